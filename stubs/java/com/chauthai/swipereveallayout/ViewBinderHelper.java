// Stand-in for the SwipeRevealLayout library's ViewBinderHelper (not served here): keeps which
// rows are open, across a saved instance state.
package com.chauthai.swipereveallayout;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ViewBinderHelper {

    private static final String OPEN_ROWS = "swipe_reveal_open_rows";
    private final Set<String> openRows = new HashSet<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
        if (openOnlyOne && openRows.size() > 1) {
            openRows.clear();
        }
    }

    public void saveStates(Bundle outState) {
        if (outState != null) {
            outState.putStringArrayList(OPEN_ROWS, new ArrayList<>(openRows));
        }
    }

    public void restoreStates(Bundle inState) {
        if (inState != null && inState.getStringArrayList(OPEN_ROWS) != null) {
            openRows.clear();
            openRows.addAll(inState.getStringArrayList(OPEN_ROWS));
        }
    }
}
