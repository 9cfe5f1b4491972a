/*
 * Runnable that enables the ShareIntentReceiveActivity component without stopping the app's
 * process (DONT_KILL_APP), then records "isEnable" as true in the fragment's intentPrefs so the
 * enabled state is remembered.
 */
package com.mirotix.mtmm.detail;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.mirotix.mtmm.activity.ShareIntentReceiveActivity;

class EnableShareReceiverTask
	implements Runnable
{

	final ImageGridFragment fragment;

	EnableShareReceiverTask(ImageGridFragment imageGridFragment)
	{
		fragment = imageGridFragment;
	}

	@Override
	public void run()
	{
		ComponentName componentName = new ComponentName(fragment.context, ShareIntentReceiveActivity.class);
		fragment.packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		fragment.intentPrefs.putBoolean("isEnable", true);
	}
}
