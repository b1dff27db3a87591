package cyvarex.akiraplc.com.smartschool.newcode.assignment.student;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cyvarex.akiraplc.com.smartschool.activities.PdfViewActivity;

/**
 * Opens a file of an assignment from the student's screens: a PDF in PdfViewActivity, anything
 * else in the app the device has for its address.
 */
class OpenAttachment {

    static void open(Activity activity, String url) {
        if (url.endsWith(".pdf")) {
            Intent intent = new Intent(activity, PdfViewActivity.class);
            intent.putExtra("pdfUrl", url);
            activity.startActivity(intent);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
