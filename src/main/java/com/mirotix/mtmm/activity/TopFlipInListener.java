/*
 * Closing half of a flip from the tab header to another header. When the animation ends, it undoes
 * what transitionFromHeader set at the start: the hidden shadow and the raised headerAnimating
 * flag. The other callbacks are empty.
 */
package com.mirotix.mtmm.activity;

import android.animation.Animator;
import android.view.View;

/**
 * Last step of a header flip on the top screen: shows the header shadow again and clears the
 * animating flag so the next flip is accepted.
 */
class TopFlipInListener implements Animator.AnimatorListener {
    /**
     * Kept only to reach listener.activity, whose flag is reset.
     */
    final TopFlipListener listener;
    private final View headerShadow;

    TopFlipInListener(TopFlipListener topFlipListener, View headerShadow) {
        listener = topFlipListener;
        this.headerShadow = headerShadow;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // ヘッダーシャドウを戻す
        headerShadow.setVisibility(View.VISIBLE);
        listener.activity.headerAnimating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
