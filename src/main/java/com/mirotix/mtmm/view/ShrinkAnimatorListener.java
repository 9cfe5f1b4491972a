/*
 * Clears the spread menu's pressed item once a shrink animation finishes, ending the press cycle
 * begun in ItemTouchListener. The -1 fails the selectedIndex == index check for every item with a
 * non-negative tag.
 */
package com.mirotix.mtmm.view;

import android.animation.Animator;

class ShrinkAnimatorListener implements Animator.AnimatorListener {
	final SpreadMenu menu;

	ShrinkAnimatorListener(SpreadMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The pressed item is back to its normal size, so none is pressed any more.
		menu.selectedIndex = -1;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
