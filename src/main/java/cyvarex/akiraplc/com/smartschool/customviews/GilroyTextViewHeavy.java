/*
 * TextView that shows its text in Gilroy_Heavy.otf from the app's assets, applied by init after
 * each constructor's superclass call.
 */
package cyvarex.akiraplc.com.smartschool.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class GilroyTextViewHeavy extends TextView {


    public GilroyTextViewHeavy(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GilroyTextViewHeavy(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GilroyTextViewHeavy(Context context) {
        super(context);
        init();
    }

    public void init()
    {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Gilroy_Heavy.otf");
        // Style 1 asks for Typeface.BOLD, so synthetic bolding may be added if the returned face
        // is not flagged bold.
        setTypeface(tf ,1);
    }
}
