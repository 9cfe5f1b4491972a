/*
 * Callbacks HomeFragment uses to show, hide, lock and unlock the selection menu.
 */
package com.mirotix.mtmm.detail;

public interface HomeFragmentHost
{

	public abstract void showSelectionMenu();

	public abstract void hideSelectionMenu();

	public abstract void lockSelection();

	public abstract void unlockSelection();
}
