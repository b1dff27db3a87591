package cyvarex.akiraplc.com.smartschool.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class GilroyEdittextSemiBold extends EditText {


    public GilroyEdittextSemiBold(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GilroyEdittextSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GilroyEdittextSemiBold(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls this. Gilroy_SemiBold.otf must be in assets or createFromAsset
     * throws, and each instance loads its own copy.
     */
    public void init()
    {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Gilroy_SemiBold.otf");
        // Style 0 is Typeface.NORMAL, so no bold or italic is synthesized on top of the font.
        setTypeface(tf ,0);
    }
}
