/*
 * Lets a RestoreTask hand a failure report to a BackupListener as a Runnable, so the call can be
 * queued and run on another thread. A null listener would throw when run.
 */
package com.mirotix.mtmm.libs.icons;

/**
 * Runnable that reports status 7 to the listener when run. The owner is only stored.
 */
class RestoreMemoDeleteFailedCallback implements Runnable {

    //
    // Fields
    //

    private final BackupListener listener;
    final RestoreTask owner;


    //
    // Constructors
    //

    RestoreMemoDeleteFailedCallback(RestoreTask owner, BackupListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    //
    // Methods
    //

    @Override
    public void run() {
        listener.onRestoreFailed(7);
    }

}
