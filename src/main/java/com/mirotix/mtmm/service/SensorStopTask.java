/*
 * Ends a sensor window at once: it clears sensorBusy, releases both detectors and zeroes the
 * counters through resetSensors, then cancels any pending timeoutTask so it cannot fire later.
 */
package com.mirotix.mtmm.service;

import com.mirotix.mtmm.libs.helpers.Logger;

class SensorStopTask implements Runnable {
    final WatchingService service;
    SensorStopTask(WatchingService service) {
        this.service = service;
    }

    @Override
    public void run(){
        Logger.logDebug("shikato", "sensor finish");
        this.service.sensorBusy = false;
        this.service.resetSensors();
        this.service.handler.removeCallbacks(this.service.timeoutTask);
    }
}
