/*
 * Posted 10 s after each startSensor call. It releases the sensors only on the last pending
 * timeout, e.g. with runs 2 the first run reaches tick 1 and returns, and the second reaches tick
 * 2 and resets.
 */
package com.mirotix.mtmm.service;

import com.mirotix.mtmm.libs.helpers.Logger;

class SensorTimeoutTask implements Runnable {
    final WatchingService service;
    SensorTimeoutTask(WatchingService service) {
        this.service = service;
    }
    @Override
    public void run(){
        service.sensorTicks++;

        // ラストでなければ何もしない。
        if (service.sensorTicks != service.sensorRuns){
            return;
        }
        Logger.logDebug("shikato", "sensor finish");
        service.resetSensors();
    }
}
