/*
 * Animator listener for the dismiss animation: when the animation ends it calls the owner's
 * finishListener, if one is set, and then finishes the owner's activity. The start, repeat and
 * cancel callbacks do nothing.
 */
package com.mirotix.mtmm.utils;

import android.animation.Animator;

class DismissListener implements Animator.AnimatorListener{
  
  SwipeBackHelper owner = null;
  
  DismissListener(SwipeBackHelper owner) {
    this.owner = owner;
  }
  @Override
  public void onAnimationCancel(Animator animation) {
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    //イベントリスナーを設定されている場合は、コールします
    if (this.owner.finishListener != null) {
      this.owner.finishListener.onSwipeFinished();
    }
    // Runs after the callback, and runs whether or not a listener is set.
    this.owner.activity.finish();
  }

  @Override
  public void onAnimationRepeat(Animator animation) {
  }
  @Override
  public void onAnimationStart(Animator animation) {
  }
}
