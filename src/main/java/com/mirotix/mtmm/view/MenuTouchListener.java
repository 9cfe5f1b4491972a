/*
 * Consumes overlay touches while the menu animates; otherwise it closes an open menu and consumes
 * the touch, or lets the touch through when the menu is closed.
 */
package com.mirotix.mtmm.view;

import android.view.MotionEvent;
import android.view.View;

class MenuTouchListener implements View.OnTouchListener {
	final SpreadMenu menu;

	MenuTouchListener(SpreadMenu menu) {
		this.menu = menu;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!menu.animating) {
			if (menu.opened) {
				menu.toggle();
				return true;
			}
			return false;
		}
		return true;
	}
}
