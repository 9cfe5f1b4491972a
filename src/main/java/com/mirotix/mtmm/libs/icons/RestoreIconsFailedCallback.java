package com.mirotix.mtmm.libs.icons;

class RestoreIconsFailedCallback implements Runnable {
    final RestoreTask owner;
    private final SyncListener listener;
    /**
     * Runnable that only calls onStatus(7) on the listener; run() never reads the owner.
     */
    RestoreIconsFailedCallback(RestoreTask owner, SyncListener listener) {
        this.owner = owner;
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.onStatus(7);
    }
}
