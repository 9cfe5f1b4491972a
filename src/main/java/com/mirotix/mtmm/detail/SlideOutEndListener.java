/*
 * Counts finished row slides from HomeFragment.moveSelected. After the last one it smooth-scrolls
 * to the top over 200 ms and posts SlideOutEndTask for 300 ms later, after the scroll ends.
 */
package com.mirotix.mtmm.detail;

import android.animation.Animator;

class SlideOutEndListener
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
		if(fragment.animatedCount == fragment.checkedCount)
		{
			fragment.listView.smoothScrollToPositionFromTop(0, 0, 200);
			fragment.handler.postDelayed(new SlideOutEndTask(this), 300L);
		}
	}

	@Override
	public void onAnimationCancel(Animator animation)
	{
	}

	SlideOutEndListener(HomeFragment homeFragment)
	{
		fragment = homeFragment;
	}
}
