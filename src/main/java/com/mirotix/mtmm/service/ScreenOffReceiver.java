/*
 * WatchingService registers this for ACTION_SCREEN_OFF. On each broadcast it logs and calls the
 * service's onDestroy directly, which releases the clipboard listener, sensors, pending callbacks
 * and file observers.
 */
package com.mirotix.mtmm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirotix.mtmm.libs.helpers.Logger;

class ScreenOffReceiver extends BroadcastReceiver {
    final WatchingService service;
    ScreenOffReceiver(WatchingService service) {
        this.service = service;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logDebug("shikato", "screen off");
        this.service.onDestroy();
    }
}
