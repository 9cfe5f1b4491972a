package com.mirotix.mtmm.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;

/**
 * Chains animations: when the listened animator ends, the given set starts. Animator also reports
 * an end after a cancel, so a cancelled animation still starts the set.
 */
class TutorialAnimationSetStarter implements Animator.AnimatorListener {
    final TutorialActivity activity;
    private final AnimatorSet animatorSet;

    TutorialAnimationSetStarter(TutorialActivity tutorialActivity, AnimatorSet animatorSet) {
        activity = tutorialActivity;
        this.animatorSet = animatorSet;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // 終了したら渡されたアニメーションを開始する
        animatorSet.start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
