package cyvarex.akiraplc.com.smartschool.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class GilroyEdittextThin extends EditText {


    public GilroyEdittextThin(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GilroyEdittextThin(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GilroyEdittextThin(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls this. Gilroy_Light.otf must be in assets or createFromAsset
     * throws, and each instance loads its own copy.
     */
    public void init()
    {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Gilroy_Light.otf");
        // Style 0 is Typeface.NORMAL, so no bold or italic is synthesized on top of the font.
        setTypeface(tf ,0);
    }
}
