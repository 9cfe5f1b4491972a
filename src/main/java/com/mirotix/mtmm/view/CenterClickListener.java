/*
 * Handles taps on the spread menu's center button. It opens or closes the menu through toggle()
 * and tells the SpreadMenuListener only when the tap closed it.
 */
package com.mirotix.mtmm.view;

import android.view.View;

class CenterClickListener implements View.OnClickListener {
	final SpreadMenu menu;

	CenterClickListener(SpreadMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		// Ignored while the items are moving. Closing through this button is reported to the
		// listener; closing through the overlay is not.
		if (!menu.animating) {
			// Read before toggle(), so the report follows the state the tap began in.
			boolean closing = menu.opened;
			menu.toggle();
			if (closing && menu.itemClickListener != null) {
				menu.itemClickListener.onMenuClosed();
			}
		}
	}
}
