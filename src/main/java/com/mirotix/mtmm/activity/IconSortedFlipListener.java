package com.mirotix.mtmm.activity;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Second half of a header flip: hides the outgoing layout, turns it back, and rotates the incoming
 * one into view.
 */
class IconSortedFlipListener implements Animator.AnimatorListener {
    final IconSortedActivity activity;
    private final View headerShadow;
    private final RelativeLayout flipInLayout;
    private final RelativeLayout flipOutLayout;

    IconSortedFlipListener(IconSortedActivity iconSortedActivity,
                           RelativeLayout flipOutLayout, RelativeLayout flipInLayout, View headerShadow) {
        activity = iconSortedActivity;
        this.flipOutLayout = flipOutLayout;
        this.flipInLayout = flipInLayout;
        this.headerShadow = headerShadow;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 戻す
        flipOutLayout.setVisibility(View.GONE);

        // The listener is cleared first; otherwise the zero-duration reset below would end by
        // calling this listener again.
        flipOutLayout.animate().setListener(null);
        flipOutLayout.animate().setDuration(0);
        // Undoes the 90 degree turn at once so the layout is upright the next time it is shown.
        // The 0 duration stays on this view's animator for later animations.
        flipOutLayout.animate().rotationXBy(-90);

        // 次を表示する
        flipInLayout.setVisibility(View.VISIBLE);

        // The incoming layout turns 90 degrees over 150 ms, and IconSortedFlipInListener takes
        // over when it ends.
        flipInLayout.animate().setListener(new IconSortedFlipInListener(this, headerShadow));
        flipInLayout.animate().setDuration(150);
        flipInLayout.animate().rotationXBy(90);

        flipInLayout.invalidate();

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
