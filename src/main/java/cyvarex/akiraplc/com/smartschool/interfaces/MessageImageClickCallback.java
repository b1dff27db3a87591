/*
 * Declares click and close callbacks, and each one receives the view, the position and the item of
 * type T.
 */
package cyvarex.akiraplc.com.smartschool.interfaces;

import android.view.View;

public interface MessageImageClickCallback<T> {
    void onItemClick(View v, int position, T item);
    void onItemClose(View v, int position, T item);
}
