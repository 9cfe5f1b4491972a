package com.mirotix.mtmm.detail;

import android.content.ComponentName;

import com.mirotix.mtmm.activity.ShareIntentReceiveActivity;

/**
 * Enables ShareIntentReceiveActivity, then stores isEnable=true in intentPrefs to remember that
 * state.
 */
class EnableShareReceiverTask
	implements Runnable
{

	final ImageGridFragment fragment;

	EnableShareReceiverTask(ImageGridFragment imagegridfragment)
	{
		fragment = imagegridfragment;
	}

	@Override
	public void run()
	{
		ComponentName componentname = new ComponentName(fragment.context, ShareIntentReceiveActivity.class);
	        fragment.packageManager.setComponentEnabledSetting(componentname, 1, 1);
		fragment.intentPrefs.putBoolean("isEnable", true);
	}
}
