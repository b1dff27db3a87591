/*
 * Context-bound UI helpers: two methods build and show a dialog from a layout with a message text
 * and an OK button, and one restyles a menu item title with a font loaded from assets. Every call
 * uses the context given to the constructor, so it must be able to host a dialog, such as an
 * Activity. Each dialog call creates a new Dialog, so repeated calls stack dialogs on screen.
 */
package cyvarex.akiraplc.com.smartschool.newcode.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.CustomTypefaceSpan;

public class CommonFunctions {
   Context mContext;
    public CommonFunctions(Context context) {
        mContext=context;
    }
    /**
     * Inflates error_doaloge_box, which must contain tv_message and tv_ok; otherwise findViewById
     * returns null and the following setText or listener call throws.
     */
    public void errorDialogBox(String message){

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.error_doaloge_box);
        TextView tvMess=  dialog.findViewById(R.id.tv_message);
        tvMess.setText(message);
        TextView tv_ok=  dialog.findViewById(R.id.tv_ok);
        tvMess.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // In the platform Dialog, enabling cancel-on-outside-touch also sets cancelable back to
        // true. After this line, back-press and outside taps both dismiss the dialog, as well as
        // the OK button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    /**
     * Same flow as errorDialogBox but inflates success_doaloge_box, which needs the same
     * tv_message and tv_ok ids.
     */
    public void successDialoge(String message){

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.success_doaloge_box);
        TextView tvMess=  dialog.findViewById(R.id.tv_message);
        tvMess.setText(message);
        TextView tv_ok=  dialog.findViewById(R.id.tv_ok);
        tvMess.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Reloads the font from assets on every call, and createFromAsset throws if the file is
     * missing. The whole current title, from 0 to length(), is then wrapped in a
     * CustomTypefaceSpan.
     */
    public  void applyFontToMenuItem(MenuItem menuItem) {
        Typeface font = Typeface.createFromAsset(mContext.getAssets(),  "Gilroy_SemiBold.otf");
        SpannableString mNewTitle = new SpannableString(menuItem.getTitle());
        // INCLUSIVE_INCLUSIVE means text later inserted at either end of the title also takes the
        // font.
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0 , mNewTitle.length(),  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(mNewTitle);
    }
}
