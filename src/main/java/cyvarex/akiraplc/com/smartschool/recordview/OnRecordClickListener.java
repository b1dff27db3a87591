/*
 * Single click callback receiving the clicked View, with the same shape as View.OnClickListener
 * but a separate type.
 */
package cyvarex.akiraplc.com.smartschool.recordview;

import android.view.View;

public interface OnRecordClickListener {
    void onClick(View v);
}
