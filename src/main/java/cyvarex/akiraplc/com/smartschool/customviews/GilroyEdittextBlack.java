package cyvarex.akiraplc.com.smartschool.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class GilroyEdittextBlack extends EditText {


    public GilroyEdittextBlack(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GilroyEdittextBlack(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GilroyEdittextBlack(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls this. Gilroy_Heavy.otf must be in assets or createFromAsset
     * throws, and each instance loads its own copy.
     */
    public void init()
    {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Gilroy_Heavy.otf");
        // Style 0 is Typeface.NORMAL, so no bold or italic is synthesized on top of the font.
        setTypeface(tf ,0);
    }
}
