/*
 * The success counterpart of the restore failure callbacks. It is built with the same RestoreTask
 * and BackupListener pair and, when run, ends the restore through the completion method instead of
 * a status code.
 */
package com.mirotix.mtmm.libs.icons;

/**
 * Runnable that calls the listener's onRestoreCompleted when run. The owner is only stored.
 */
class RestoreSucceededCallback implements Runnable {

    //
    // Fields
    //

    private final BackupListener listener;
    final RestoreTask owner;


    //
    // Constructors
    //

    RestoreSucceededCallback(RestoreTask owner, BackupListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    //
    // Methods
    //

    @Override
    public void run() {
        listener.onRestoreCompleted();
    }

}
