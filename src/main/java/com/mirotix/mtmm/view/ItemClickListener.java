/*
 * Delivers a chosen spread menu item to the SpreadMenuListener, gated by the opened, enabled and
 * animating flags that the animator listeners keep.
 */
package com.mirotix.mtmm.view;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final SpreadMenu menu;

	ItemClickListener(SpreadMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		// Only a fully opened, resting menu takes a choice. The menu closes, then the listener gets
		// the item's index (its Integer tag).
		if (menu.opened && menu.enabled && !menu.animating) {
			menu.toggle();
			if (menu.itemClickListener != null) {
				// A tag that is not an Integer throws ClassCastException, and a null tag throws
				// when unboxed.
				menu.itemClickListener.onItemSelected((Integer) v.getTag());
			}
		}
	}
}
