/*
 * Turns a failure into one deferred listener call. Listeners that react only in onRestoreFailed
 * will not see this report.
 */
package com.mirotix.mtmm.libs.icons;

class RestoreParseFailedCallback implements Runnable {
    final RestoreTask owner;
    private final BackupListener listener;
    /**
     * Runnable that only calls onBackupFailed(5) on the listener; run() never reads the owner.
     */
    RestoreParseFailedCallback(RestoreTask owner, BackupListener listener) {
        this.owner = owner;
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.onBackupFailed(5);
    }
}
