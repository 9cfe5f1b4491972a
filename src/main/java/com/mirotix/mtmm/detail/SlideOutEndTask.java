/*
 * Runnable run after the final slide: it sets needsRefresh for the next reload, hides the
 * selection menu and ends the adapter's selection mode.
 */
package com.mirotix.mtmm.detail;

class SlideOutEndTask
	implements Runnable
{

	final SlideOutEndListener listener;

	@Override
	public void run()
	{
		listener.fragment.needsRefresh = true;
		listener.fragment.host.hideSelectionMenu();
		listener.fragment.adapter.setSelectionMode(false);
	}

	SlideOutEndTask(SlideOutEndListener slideOutEndListener)
	{
		listener = slideOutEndListener;
	}
}
