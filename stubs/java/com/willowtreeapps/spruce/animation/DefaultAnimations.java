// Stand-in for the Spruce animation library's DefaultAnimations (not served here).
package com.willowtreeapps.spruce.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public final class DefaultAnimations {
    private DefaultAnimations() {
    }

    /** Scales the view down from a little larger to its own size. */
    public static Animator shrinkAnimator(View view, long duration) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.5f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.5f, 1f)).setDuration(duration);
    }
}
