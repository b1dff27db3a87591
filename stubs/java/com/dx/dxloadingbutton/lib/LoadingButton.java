// Stand-in for the dxloadingbutton library's LoadingButton (not served here): a button with
// loading, failed and reset states, shown through its text and enabled state.
package com.dx.dxloadingbutton.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoadingButton extends Button {

    public enum AnimationType { SUCCESSFUL, FAILED }

    public interface AnimationEndListener {
        void onAnimationEnd(AnimationType animationType);
    }

    private CharSequence label;
    private AnimationEndListener animationEndListener;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = getText();
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        animationEndListener = listener;
    }

    /** Shows that the work started; taps are ignored until it ends. */
    public void startLoading() {
        setText("…");
        setClickable(false);
    }

    /** Shows that the work failed, then takes taps again. */
    public void loadingFailed() {
        setText(label);
        setClickable(true);
        if (animationEndListener != null) {
            animationEndListener.onAnimationEnd(AnimationType.FAILED);
        }
    }

    /** Back to the first state. */
    public void reset() {
        setText(label);
        setClickable(true);
    }
}
