/*
 * TextView that shows its text in the Gilroy_Light.otf face from the app's assets. Each
 * constructor calls init after the superclass, so this face overrides any typeface from XML.
 */
package cyvarex.akiraplc.com.smartschool.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class GilroyTextviewThin extends TextView {


    public GilroyTextviewThin(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GilroyTextviewThin(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GilroyTextviewThin(Context context) {
        super(context);
        init();
    }

    public void init()
    {
        // The font is loaded anew for every instance, and a missing asset makes this call throw
        // during construction.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Gilroy_Light.otf");
        // Style is Typeface.NORMAL, so the light face is drawn as is, without synthesized bold.
        setTypeface(tf ,Typeface.NORMAL);
    }
}
