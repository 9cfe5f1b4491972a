package com.mirotix.mtmm.libs.icons;

/**
 * Receives sync progress as plain int codes, such as 5 and 7.
 */
public interface SyncListener {

    void onStart();
    void onSuccess();
    void onStep(int step);
    void onStatus(int statusCode);
}
