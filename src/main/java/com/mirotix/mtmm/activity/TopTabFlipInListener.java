/*
 * Closing half of a flip back to the tab header, begun by transitionToHeader. The end callback
 * restores the shadow hidden there and resets headerAnimating, after which back presses and menu
 * actions can flip again.
 */
package com.mirotix.mtmm.activity;

import android.animation.Animator;
import android.view.View;

/**
 * Last step of a flip back to the tab header: shows the header shadow again and clears the
 * animating flag so the next flip is accepted.
 */
class TopTabFlipInListener implements Animator.AnimatorListener {
    final TopTabFlipListener listener;
    private final View headerShadow;

    TopTabFlipInListener(TopTabFlipListener topTabFlipListener, View headerShadow) {
        listener = topTabFlipListener;
        this.headerShadow = headerShadow;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // ヘッダーシャドウを戻す
        headerShadow.setVisibility(View.VISIBLE);
        // Animator also delivers onAnimationEnd after a cancel, so this reset is reached even for
        // a cancelled flip.
        listener.activity.headerAnimating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
