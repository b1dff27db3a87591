/*
 * TextView that shows its text in Gilroy_Bold.otf from the app's assets, applied by init at the
 * end of all three constructors.
 */
package cyvarex.akiraplc.com.smartschool.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class GilroyTextViewBold extends TextView {


    public GilroyTextViewBold(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GilroyTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GilroyTextViewBold(Context context) {
        super(context);
        init();
    }

    public void init()
    {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Gilroy_Bold.otf");
        // Style 1 is Typeface.BOLD; when the loaded face is not flagged bold, Android may fake
        // extra weight on top of it.
        setTypeface(tf ,1);
    }
}
