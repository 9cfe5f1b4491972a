/*
 * Animator listener whose only work happens at the end of an animation; start, cancel and repeat
 * are empty. Android's Animator also calls onAnimationEnd after a cancel, so the shadow and the
 * flag are restored either way.
 */
package com.mirotix.mtmm.activity;

import android.animation.Animator;
import android.view.View;

/**
 * Last step of the header flip started by toNormalHeader: shows the header shadow again and clears
 * the animating flag so the next flip is accepted.
 */
class IconSortedFlipEndInListener implements Animator.AnimatorListener {
    final IconSortedFlipEndListener listener;
    private final View headerShadow;

    IconSortedFlipEndInListener(IconSortedFlipEndListener iconSortedFlipEndListener, View headerShadow) {
        listener = iconSortedFlipEndListener;
        this.headerShadow = headerShadow;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // ヘッダーシャドウを戻す
        headerShadow.setVisibility(View.VISIBLE);
        // Clearing this flag reopens the guard that refuses a new flip while one is running.
        listener.activity.headerAnimating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
