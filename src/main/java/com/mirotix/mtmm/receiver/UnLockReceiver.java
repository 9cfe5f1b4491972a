/*
 * Starts WatchingService when the user unlocks the device (ACTION_USER_PRESENT); other actions
 * return silently. The Context is stored before startWatchService reads it. If the service is
 * already running, startService only delivers another onStartCommand.
 */
package com.mirotix.mtmm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.service.WatchingService;

/***
 * 端末ロック解除時にwatchingserviceを起動するレシーバークラス
 * Receiver class that launches "watchingservice" when mobile terminal lock is released
 */
public class UnLockReceiver extends BroadcastReceiver{

	private Context context = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if(!Intent.ACTION_USER_PRESENT.equals(intent.getAction())){
		    return;
		}
		Logger.logDebug("shikato", "after action check unlock");

		this.context = context;

		//該当アプリのサービスを開始
		startWatchService();
	}

	private void startWatchService(){
		Intent i = new Intent(context, WatchingService.class);
		this.context.startService(i);
	}
}
