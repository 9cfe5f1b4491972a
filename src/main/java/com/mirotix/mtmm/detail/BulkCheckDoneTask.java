/*
 * Runnable that sets needsRefresh for the next reload, then unlocks and hides the host's selection
 * menu and ends the adapter's selection mode.
 */
package com.mirotix.mtmm.detail;

class BulkCheckDoneTask
	implements Runnable
{

	final HomeFragment fragment;

	@Override
	public void run()
	{
		fragment.needsRefresh = true;
		fragment.host.unlockSelection();
		fragment.host.hideSelectionMenu();
		fragment.adapter.setSelectionMode(false);
	}

	BulkCheckDoneTask(HomeFragment homeFragment)
	{
		fragment = homeFragment;
	}
}
