/*
 * Button that draws its text in Gilroy_Medium.otf from the app's assets, set in init by the
 * attribute constructor so it replaces any typeface the XML chose.
 */
package cyvarex.akiraplc.com.smartschool.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class GilroyButtonMedium extends Button {


    public GilroyButtonMedium(Context context) {
        super(context);
    }

    public GilroyButtonMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init()
    {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Gilroy_Medium.otf");
        // Style 0 is Typeface.NORMAL, so the medium face is drawn as it is.
        setTypeface(tf ,0);
    }
}
