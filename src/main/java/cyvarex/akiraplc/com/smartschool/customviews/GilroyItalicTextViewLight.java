/*
 * TextView that shows its text in the Gilroy_RegularItalic.otf face from the app's assets. All
 * three constructors call init after the superclass, so this font replaces any typeface set by XML
 * attributes.
 */
package cyvarex.akiraplc.com.smartschool.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class GilroyItalicTextViewLight extends TextView {


    public GilroyItalicTextViewLight(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GilroyItalicTextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GilroyItalicTextViewLight(Context context) {
        super(context);
        init();
    }

    public void init()
    {
        // Every instance reads the asset again; a missing file makes createFromAsset throw, so the
        // view cannot be constructed.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Gilroy_RegularItalic.otf");
        // Style is Typeface.NORMAL. The italic comes only from the font file, and no
        // style is synthesized.
        setTypeface(tf ,Typeface.NORMAL);
    }
}
