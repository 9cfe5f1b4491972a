/*
 * Packages one restore failure report as a Runnable bound to a single BackupListener, so the call
 * can be queued and run later, once or repeatedly.
 */
package com.mirotix.mtmm.libs.icons;

class RestoreFileMissingCallback implements Runnable {
    final RestoreTask owner;
    private final BackupListener listener;
    /**
     * Runnable that only calls onRestoreFailed(6) on the listener; run() never reads the owner.
     */
    RestoreFileMissingCallback(RestoreTask owner, BackupListener listener) {
        this.owner = owner;
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.onRestoreFailed(6);
    }
}
