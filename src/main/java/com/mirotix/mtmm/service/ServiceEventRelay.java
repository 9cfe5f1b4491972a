/*
 * Forwards each tick of a RepeatListener to the owner's handleClipChange. The pre-tick and
 * post-tick callbacks do nothing.
 */
package com.mirotix.mtmm.service;

import com.mirotix.mtmm.libs.helpers.RepeatListener;

/**
 * Relays events to the service.
 */
class ServiceEventRelay implements RepeatListener {
    final WatchingService owner;

    ServiceEventRelay(WatchingService owner) {
        this.owner = owner;
    }

    @Override
    public void onPreTick() {
    }

    @Override
    public void onTick() {
        owner.handleClipChange();
    }

    @Override
    public void onPostTick() {
    }
}
