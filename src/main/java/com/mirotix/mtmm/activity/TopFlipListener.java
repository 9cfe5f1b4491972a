package com.mirotix.mtmm.activity;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Second half of a header flip on the top screen. The incoming layout rotates 90 degrees over 150
 * ms, then TopFlipInListener takes over.
 */
class TopFlipListener implements Animator.AnimatorListener {
    final TopActivity activity;
    private final RelativeLayout flipInLayout;
    private final View headerShadow;
    private final RelativeLayout flipOutLayout;

    TopFlipListener(TopActivity topActivity,
                    RelativeLayout flipOutLayout, RelativeLayout flipInLayout, View headerShadow) {
        activity = topActivity;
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

        // Cleared before the zero-duration reset so the reset does not re-trigger this listener.
        flipOutLayout.animate().setListener(null);
        flipOutLayout.animate().setDuration(0);
        flipOutLayout.animate().rotationXBy(-90);

        // 次を表示する
        flipInLayout.setVisibility(View.VISIBLE);

        flipInLayout.animate().setListener(new TopFlipInListener(this, headerShadow));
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
