package com.mirotix.mtmm.libs.icons;

/**
 * Runnable that calls the listener's onSuccess when run. The owner is only stored.
 */
class RestoreSucceededCallback implements Runnable {

    //
    // Fields
    //

    private final SyncListener listener;
    final RestoreTask owner;


    //
    // Constructors
    //

    RestoreSucceededCallback(RestoreTask owner, SyncListener listener) {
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
