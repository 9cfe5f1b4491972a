/*
 * Runnable that selects list position 0, the header row, to jump to the top.
 */
package com.mirotix.mtmm.detail;

class ScrollToTopTask
	implements Runnable
{

	final HomeFragment fragment;

	ScrollToTopTask(HomeFragment homeFragment)
	{
		fragment = homeFragment;
	}

	@Override
	public void run()
	{
		fragment.listView.setSelection(0);
	}
}
