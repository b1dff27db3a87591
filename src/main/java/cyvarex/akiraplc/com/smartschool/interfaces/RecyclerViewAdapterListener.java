/*
 * Declares an item-click callback that receives the view, position and item, plus a callback that
 * reports whether the list is empty.
 */
package cyvarex.akiraplc.com.smartschool.interfaces;

import android.view.View;

public interface RecyclerViewAdapterListener<T> {
    void onItemClick(View v, int position, T item);

    void emptyView(boolean isEmpty);
}
