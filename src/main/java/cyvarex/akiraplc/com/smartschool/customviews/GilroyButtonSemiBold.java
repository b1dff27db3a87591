/*
 * Button that draws its text in Gilroy_SemiBold.otf from the app's assets, set in init by the
 * attribute constructor, which overrides any typeface from XML.
 */
package cyvarex.akiraplc.com.smartschool.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class GilroyButtonSemiBold extends Button {


    public GilroyButtonSemiBold(Context context) {
        super(context);
    }

    public GilroyButtonSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init()
    {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Gilroy_SemiBold.otf");
        // Style 0 is Typeface.NORMAL, so no extra weight is synthesized.
        setTypeface(tf ,0);
    }
}
