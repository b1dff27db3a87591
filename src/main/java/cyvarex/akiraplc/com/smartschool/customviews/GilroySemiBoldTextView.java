/*
 * TextView that shows its text in Gilroy_SemiBold.otf from the app's assets, set by init at the
 * end of each constructor and overriding any XML typeface.
 */
package cyvarex.akiraplc.com.smartschool.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class GilroySemiBoldTextView extends TextView {


    public GilroySemiBoldTextView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GilroySemiBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GilroySemiBoldTextView(Context context) {
        super(context);
        init();
    }

    public void init()
    {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Gilroy_SemiBold.otf");
        // Style 1 is Typeface.BOLD, so Android may synthesize extra weight if the face it returns
        // is not marked bold.
        setTypeface(tf ,1);
    }
}
