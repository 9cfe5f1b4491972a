/*
 * Keeps the spread menu's enabled flag false while the center button's open animation runs;
 * ItemClickListener needs it true before it takes a choice.
 */
package com.mirotix.mtmm.view;

import android.animation.Animator;

class OpenAnimatorListener implements Animator.AnimatorListener {
	final SpreadMenu menu;

	OpenAnimatorListener(SpreadMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		// Items cannot be chosen until the center button has finished turning open.
		menu.enabled = false;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Also reached after a cancel, since Android animators call onAnimationEnd after
		// onAnimationCancel.
		menu.enabled = true;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
