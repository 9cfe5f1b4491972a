/*
 * Tracks whether the spread menu's item animations are running, sharing animating and lastIndex
 * with the menu so the touch and click listeners ignore input until every item has stopped.
 */
package com.mirotix.mtmm.view;

import android.animation.Animator;

class ItemAnimatorListener implements Animator.AnimatorListener {
	final SpreadMenu menu;

	ItemAnimatorListener(SpreadMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		menu.animating = true;
	}

	/**
	 * All item sets have the same length and start 30 ms apart, so they end in item order.
	 * lastIndex counts the ends; the end of the last item finishes the spread or close.
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		// With four items, the first three ends raise lastIndex from 0 to 3, and the fourth sees 3
		// >= 3 and resets. With no items, 0 >= -1 resets at once.
		if (menu.lastIndex >= menu.items.size() - 1) {
			menu.lastIndex = 0;
			menu.animating = false;
		} else {
			menu.lastIndex++;
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
