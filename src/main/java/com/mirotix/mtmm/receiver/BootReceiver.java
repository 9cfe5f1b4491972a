/*
 * Starts WatchingService once the device finishes booting. onReceive logs any other action and
 * ignores it. For a boot broadcast it stores the receiver's Context in a field and only then calls
 * startWatchService, which reads that field, so the assignment must come first.
 */
package com.mirotix.mtmm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.service.WatchingService;

/***
 * 端末起動時にwatchingserviceを起動するレシーバークラス
 * Receiver class that launches "watchingservice" at startup
 */
public class BootReceiver extends BroadcastReceiver{

	private Context context = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if(!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
		    Logger.logDebug("shikato", "boot rec"+ intent.getAction());
		    return;
		}
		Logger.logDebug("shikato", "after action check boot");

		this.context = context;

		//該当アプリのサービスを開始
		startWatchService();
	}



	private void startWatchService(){
		Intent i = new Intent(context, WatchingService.class);
		this.context.startService(i);
	}
}
