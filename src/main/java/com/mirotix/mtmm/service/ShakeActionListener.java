/*
 * Reacts to a shake by running the action chosen in icon settings, read fresh each time. It then
 * blocks further shakes through the service's busy flag until the service's stop task runs.
 */
package com.mirotix.mtmm.service;

import com.mirotix.mtmm.libs.icons.IconSettings;
import com.mirotix.mtmm.libs.helpers.ShakeListener;

/**
 * Class to define behavior on detecting a shake event.
 */
class ShakeActionListener implements ShakeListener {
    final WatchingService owner;

    ShakeActionListener(WatchingService owner)
    {
        this.owner = owner;
    }

    /**
     * Runs the action chosen in the icon setting: 1 opens icon selection, 2 saves a memo, other
     * values do nothing.
     */
    @Override
    public void onShake() {
        /* Disregard excessive signals */
        if (owner.sensorBusy) {
            return;
        }

        /* Determine action based on the current setting */
        switch (IconSettings.loadIconSetting(owner.context)) {
            case 1:
                owner.openIconSelection();
                break;
            case 2:
                owner.saveMemo();
                break;
            default:
                break;
        }

        /* Prevent excessive responses */
        owner.sensorBusy = true;
        // Posted once per accepted shake. While sensorBusy stays true, no second post comes from
        // here.
        owner.handler.postDelayed(owner.stopTask, 800);
    }
}
