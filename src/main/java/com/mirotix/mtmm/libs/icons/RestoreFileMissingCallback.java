package com.mirotix.mtmm.libs.icons;

class RestoreFileMissingCallback implements Runnable {
    final RestoreTask owner;
    private final SyncListener listener;
    /**
     * Runnable that only calls onStatus(6) on the listener; run() never reads the owner.
     */
    RestoreFileMissingCallback(RestoreTask owner, SyncListener listener) {
        this.owner = owner;
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.onStatus(6);
    }
}
