package com.mirotix.mtmm.activity;

import android.animation.Animator;
import android.view.View;

/**
 * Last step of the header flip started by toNormalHeader: shows the header shadow again and clears
 * the animating flag so the next flip is accepted.
 */
class IconSortedFlipEndInListener implements Animator.AnimatorListener {
    final IconSortedFlipEndListener listener;
    private final View view;

    IconSortedFlipEndInListener(IconSortedFlipEndListener iconSortedFlipEndListener, View view) {
        listener = iconSortedFlipEndListener;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // ヘッダーシャドウを戻す
        view.setVisibility(View.VISIBLE);
        listener.activity.headerAnimating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
