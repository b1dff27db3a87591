// Stand-in for the SwipeRevealLayout library's ViewBinderHelper (not served here): the app binds no
// row to it, so it has no open rows to keep; the calls the app makes do nothing.
package com.chauthai.swipereveallayout;

import android.os.Bundle;

public class ViewBinderHelper {

    public void setOpenOnlyOne(boolean openOnlyOne) {
    }

    public void saveStates(Bundle outState) {
    }

    public void restoreStates(Bundle inState) {
    }
}
