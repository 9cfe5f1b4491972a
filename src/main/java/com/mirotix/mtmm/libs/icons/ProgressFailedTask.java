package com.mirotix.mtmm.libs.icons;

/**
 * Runnable that calls the listener's onSuccess when run. The owner is only stored.
 */
class ProgressFailedTask implements Runnable {

    //
    // Fields
    //

    private final SyncListener listener;
    final RestoreTask owner;


    //
    // Constructors
    //

    ProgressFailedTask(RestoreTask owner, SyncListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    //
    // Methods
    //

    @Override
    public void run() {
        listener.onSuccess();
    }

}
