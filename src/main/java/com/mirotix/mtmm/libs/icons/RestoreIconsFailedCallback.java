package com.mirotix.mtmm.libs.icons;

class RestoreIconsFailedCallback implements Runnable {
    final RestoreTask task;
    private final SyncListener worker;
    /**
     * Runnable that only calls onStatus(7) on the listener; run() never reads the task.
     */
    RestoreIconsFailedCallback(RestoreTask param, SyncListener worker) {
        this.task = param;
        this.worker = worker;
    }
    @Override
    public void run() {
        worker.onStatus(7);
    }
}
