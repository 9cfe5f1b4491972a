package com.mirotix.mtmm.activity;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Same flip sequence as IconSortedFlipListener, but it hands the incoming layout to
 * IconSortedFlipEndInListener and skips the invalidate.
 */
class IconSortedFlipEndListener implements Animator.AnimatorListener {
    final IconSortedActivity activity;
    private final View headerShadow;
    private final RelativeLayout flipInLayout;
    private final RelativeLayout flipOutLayout;

    IconSortedFlipEndListener(IconSortedActivity iconSortedActivity,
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

        // Cleared before the instant reset so that the reset does not re-enter this listener.
        flipOutLayout.animate().setListener(null);
        flipOutLayout.animate().setDuration(0);
        // Returns the hidden layout to its upright angle with no visible animation.
        flipOutLayout.animate().rotationXBy(-90);

        // 次を表示する
        flipInLayout.setVisibility(View.VISIBLE);

        flipInLayout.animate().setListener(new IconSortedFlipEndInListener(this, headerShadow));
        flipInLayout.animate().setDuration(150);
        flipInLayout.animate().rotationXBy(90);

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
