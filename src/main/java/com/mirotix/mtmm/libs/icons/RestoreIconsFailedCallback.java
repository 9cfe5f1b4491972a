/*
 * Defers one restore failure report as a Runnable. Status 7 is also what the memo save and delete
 * callbacks send, so the listener cannot tell these apart by code.
 */
package com.mirotix.mtmm.libs.icons;

class RestoreIconsFailedCallback implements Runnable {
    final RestoreTask owner;
    private final BackupListener listener;
    /**
     * Runnable that only calls onRestoreFailed(7) on the listener; run() never reads the owner.
     */
    RestoreIconsFailedCallback(RestoreTask owner, BackupListener listener) {
        this.owner = owner;
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.onRestoreFailed(7);
    }
}
