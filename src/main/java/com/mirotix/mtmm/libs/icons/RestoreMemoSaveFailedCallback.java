/*
 * Same shape as the other restore callbacks: the constructor stores owner and listener, and run()
 * makes exactly one listener call. Running it twice reports twice.
 */
package com.mirotix.mtmm.libs.icons;

/**
 * Runnable that reports status 7 to the listener, the same code RestoreMemoDeleteFailedCallback sends.
 */
class RestoreMemoSaveFailedCallback implements Runnable {

    //
    // Fields
    //

    private final BackupListener listener;
    final RestoreTask owner;


    //
    // Constructors
    //

    RestoreMemoSaveFailedCallback(RestoreTask owner, BackupListener listener) {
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
