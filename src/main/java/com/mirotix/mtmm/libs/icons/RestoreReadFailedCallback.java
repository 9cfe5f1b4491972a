/*
 * Lets restore code report a failure to its BackupListener later, as a Runnable. Both references
 * are fixed at construction, and each run() reports again.
 */
package com.mirotix.mtmm.libs.icons;

/**
 * Runnable that reports status 5 to the listener when run. The owner is only stored.
 */
class RestoreReadFailedCallback implements Runnable {

    //
    // Fields
    //

    private final BackupListener listener;
    final RestoreTask owner;


    //
    // Constructors
    //

    RestoreReadFailedCallback(RestoreTask owner, BackupListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    //
    // Methods
    //

    @Override
    public void run() {
        listener.onRestoreFailed(5);
    }

}
