// Stand-in for the Spruce animation library (not served here): plays the given animators on each
// child of a view group in turn, each child starting a sort's delay after the one before.
package com.willowtreeapps.spruce;

import android.animation.Animator;
import android.view.ViewGroup;

import com.willowtreeapps.spruce.sort.DefaultSort;

public final class Spruce {
    private Spruce() {
    }

    public static class SpruceBuilder {
        private final ViewGroup viewGroup;
        private DefaultSort sort = new DefaultSort(0);
        private Animator[] animators = new Animator[0];

        public SpruceBuilder(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
        }

        public SpruceBuilder sortWith(DefaultSort sort) {
            this.sort = sort;
            return this;
        }

        public SpruceBuilder animateWith(Animator... animators) {
            this.animators = animators;
            return this;
        }

        /** Starts a copy of every animator on each child, child i after i times the sort's delay. */
        public void start() {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                for (Animator animator : animators) {
                    Animator copy = animator.clone();
                    copy.setTarget(viewGroup.getChildAt(i));
                    copy.setStartDelay(i * sort.getInterObjectDelay());
                    copy.start();
                }
            }
        }
    }
}
