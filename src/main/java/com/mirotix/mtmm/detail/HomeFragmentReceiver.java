package com.mirotix.mtmm.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeFragmentReceiver extends BroadcastReceiver
{

	final HomeFragment fragment;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// RELOAD clears checks, reloads and scrolls to top. FINISH calls finish() on getActivity(). Other
		// actions are ignored.
		if(intent.getAction().equals("com.mirotix.mtmm.fragment.HomeFragment.ACTION_RELOAD"))
			fragment.refresh(true, true, true);
		else
		if(intent.getAction().equals("com.mirotix.mtmm.fragment.HomeFragment.ACTION_FINISH"))
			fragment.getActivity().finish();
	}

	HomeFragmentReceiver(HomeFragment homeFragment)
	{
		fragment = homeFragment;
	}
}
