/*
 * Gives each spread menu item a press effect. A press records the item in selectedIndex and starts
 * its enlarge animator, and a release starts its shrink animator, both taken from lists indexed by
 * the item's tag.
 */
package com.mirotix.mtmm.view;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {
	final SpreadMenu menu;

	ItemTouchListener(SpreadMenu menu) {
		this.menu = menu;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While animating, every touch is consumed, so no click follows. Otherwise the pressed
		// image grows and shrinks back on release, and the touch goes on to ItemClickListener.
		if (menu.animating) {
			return true;
		}
		// The Integer tag is the item's index, set in bindMenu.
		int index = (Integer) v.getTag();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				menu.selectedIndex = index;
				menu.enlargeAnimators.get(index).start();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// ShrinkAnimatorListener resets selectedIndex to -1, and another item's press may
				// have replaced it. Only the item still marked as pressed shrinks.
				if (menu.selectedIndex == index) {
					menu.shrinkAnimators.get(index).start();
				}
				break;
			default:
				break;
		}
		return false;
	}
}
