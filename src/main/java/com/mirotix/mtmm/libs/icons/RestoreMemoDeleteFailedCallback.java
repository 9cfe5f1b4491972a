package com.mirotix.mtmm.libs.icons;

/**
 * Runnable that reports status 7 to the listener when run. The owner is only stored.
 */
class RestoreMemoDeleteFailedCallback implements Runnable {

    //
    // Fields
    //

    private final SyncListener listener;
    final RestoreTask owner;


    //
    // Constructors
    //

    RestoreMemoDeleteFailedCallback(RestoreTask owner, SyncListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    //
    // Methods
    //

    @Override
    public void run() {
        listener.onStatus(7);
    }

}
