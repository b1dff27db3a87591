/*
 * Single callback that signals an animation has finished, for callers that must act only after it
 * ends.
 */
package cyvarex.akiraplc.com.smartschool.recordview;

public interface OnBasketAnimationEnd {
    void onAnimationEnd();
}
