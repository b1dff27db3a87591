/*
 * TextView that shows its text in Gilroy_Regular.otf from the app's assets, set by init after each
 * of its three constructors, replacing any XML typeface.
 */
package cyvarex.akiraplc.com.smartschool.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class GilroyTextViewRegular extends TextView {


    public GilroyTextViewRegular(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GilroyTextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GilroyTextViewRegular(Context context) {
        super(context);
        init();
    }

    public void init()
    {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Gilroy_Regular.otf");
        // Style 0 is Typeface.NORMAL; createFromAsset throws if the file is missing from assets.
        setTypeface(tf ,0);
    }
}
