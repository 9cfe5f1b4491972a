package com.mirotix.mtmm.libs.database;

/**
 * Receives reload progress and completion from InitCompletionCallback during database
 * initialization.
 */
public interface InitListener {
    void onInitComplete();
    void onProgress(int prog);
}
