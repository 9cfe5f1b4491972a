/*
 * Turns motion events from the service's sensor helper into the same actions a shake runs. It
 * reads and sets the service's sensorBusy flag and posts its stopTask on its handler, so motion
 * and shake listeners on one service share one lockout.
 */
package com.mirotix.mtmm.service;

import com.mirotix.mtmm.libs.helpers.MotionListener;
import com.mirotix.mtmm.libs.icons.IconSettings;

class MotionActionListener implements MotionListener {
    final WatchingService service;
    MotionActionListener(WatchingService service) {
        this.service = service;
    }

    @Override
    public void onMotion(int val){
        // Only events with bit 0 set act. sensorBusy blocks repeats until SensorStopTask runs 800
        // ms later.
        if((val & 1) > 0){
            // For example, val 3 passes the bit test and reaches here, while val 2 is dropped
            // before sensorBusy is read.
            if(this.service.sensorBusy){
                return;
            }
            // Icon setting 1 opens selection and 2 saves. Other values still mark busy and
            // schedule the stop.
            int setting = IconSettings.loadIconSetting(this.service.context);
            // The setting is read on every accepted event, so a changed setting applies from the
            // next motion.
            switch(setting){
            case 1:
                this.service.openIconSelection();
                break;
            case 2:
                this.service.saveMemo();
                break;
            default:
                break;
            }
            // Set only after the action returns, so an exception in openIconSelection or saveMemo
            // leaves the flag clear.
            this.service.sensorBusy = true;
            this.service.handler.postDelayed(this.service.stopTask, 800);
        }
    }
}
