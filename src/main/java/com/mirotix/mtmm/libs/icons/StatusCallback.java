package com.mirotix.mtmm.libs.icons;

//
// Status callback for loading reference icons.
//

public interface StatusCallback {

    /**
     * Runs on the handler's thread, once per load or sync that succeeds.
     */
    void onComplete();
    void onStatus(int statusCode);
}
