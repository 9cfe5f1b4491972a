/*
 * Counts finished row fade-outs started by HomeFragment.deleteSelected. When animatedCount equals
 * checkedCount, the number of rows faded, it restores the selection UI the same way deleteSelected
 * does when no row was visible.
 */
package com.mirotix.mtmm.detail;

import android.animation.Animator;

class FadeOutEndListener
	implements android.animation.Animator.AnimatorListener
{

	final HomeFragment fragment;

	@Override
	public void onAnimationStart(Animator animation)
	{
	}

	@Override
	public void onAnimationRepeat(Animator animation)
	{
	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		fragment.animatedCount++;
		// An equality test, so the restore runs once; e.g. with checkedCount 3 it runs on the
		// third end.
		if(fragment.animatedCount == fragment.checkedCount)
		{
			fragment.host.unlockSelection();
			fragment.host.hideSelectionMenu();
			fragment.adapter.setSelectionMode(false);
		}
	}

	@Override
	public void onAnimationCancel(Animator animation)
	{
	}

	FadeOutEndListener(HomeFragment homeFragment)
	{
		fragment = homeFragment;
	}
}
