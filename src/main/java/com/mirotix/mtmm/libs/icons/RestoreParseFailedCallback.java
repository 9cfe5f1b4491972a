package com.mirotix.mtmm.libs.icons;

class RestoreParseFailedCallback implements Runnable {
    final RestoreTask owner;
    private final SyncListener listener;
    /**
     * Runnable that only calls onStep(5) on the listener; run() never reads the owner.
     */
    RestoreParseFailedCallback(RestoreTask owner, SyncListener listener) {
        this.owner = owner;
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.onStep(5);
    }
}
