/*
 * TextView that shows its text in Gilroy_Medium.otf from the app's assets, applied by init at the
 * end of every constructor so it overrides XML typefaces.
 */
package cyvarex.akiraplc.com.smartschool.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class GilroyTextViewMedium extends TextView {


    public GilroyTextViewMedium(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GilroyTextViewMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GilroyTextViewMedium(Context context) {
        super(context);
        init();
    }

    public void init()
    {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Gilroy_Medium.otf");
        // Style 0 is Typeface.NORMAL, so the medium face is drawn without synthesized styling.
        setTypeface(tf ,0);
    }
}
