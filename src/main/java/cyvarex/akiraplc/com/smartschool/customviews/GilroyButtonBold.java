/*
 * Button that draws its text in Gilroy_Bold.otf from the app's assets, applied in init by the
 * attribute constructor after the superclass has read the XML attributes.
 */
package cyvarex.akiraplc.com.smartschool.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class GilroyButtonBold extends Button {


    public GilroyButtonBold(Context context) {
        super(context);
    }

    public GilroyButtonBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init()
    {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Gilroy_Bold.otf");
        // Style 0 is Typeface.NORMAL, so no bold or italic is synthesized.
        setTypeface(tf ,0);
    }
}
