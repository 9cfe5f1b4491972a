package com.mirotix.mtmm.activity;

import android.animation.Animator;
import android.view.View;

/**
 * Last step of a header flip on the top screen: shows the header shadow again and clears the
 * animating flag so the next flip is accepted.
 */
class TopFlipInListener implements Animator.AnimatorListener {
    final TopFlipListener listener;
    private final View view;

    TopFlipInListener(TopFlipListener topFlipListener, View view) {
        listener = topFlipListener;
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
