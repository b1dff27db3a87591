// Stand-in for the SwipeRevealLayout library (not served here): a layout whose main view (its
// last child) slides aside on a horizontal swipe to reveal the view behind it (its first child).
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The main view jumps aside only when a finger lifts more than 24 pixels from where it went down;
 * unlike the library, it does not follow the finger during the drag.
 */
public class SwipeRevealLayout extends FrameLayout {

    private boolean lockDrag;
    private float downX;

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public void close(boolean animation) {
        slide(false, animation);
    }

    private void slide(boolean toOpen, boolean animation) {
        if (getChildCount() < 2) {
            return;
        }
        View main = getChildAt(getChildCount() - 1);
        float x = toOpen ? -getChildAt(0).getWidth() : 0;
        if (animation) {
            main.animate().translationX(x).setDuration(200).start();
        } else {
            main.setTranslationX(x);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return !lockDrag && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > 24;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > 24) {
                slide(dx < 0, true);
            }
        }
        return true;
    }
}
