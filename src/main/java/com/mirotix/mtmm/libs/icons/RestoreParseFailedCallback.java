package com.mirotix.mtmm.libs.icons;

class RestoreParseFailedCallback implements Runnable {
    final RestoreTask task;
    private final SyncListener worker;
    /**
     * Runnable that only calls onStep(5) on the listener; run() never reads the task.
     */
    RestoreParseFailedCallback(RestoreTask param, SyncListener worker) {
        this.task = param;
        this.worker = worker;
    }
    @Override
    public void run() {
        worker.onStep(5);
    }
}
