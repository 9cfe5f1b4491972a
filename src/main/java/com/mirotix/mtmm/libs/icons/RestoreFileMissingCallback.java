package com.mirotix.mtmm.libs.icons;

class RestoreFileMissingCallback implements Runnable {
    final RestoreTask task;
    private final SyncListener worker;
    /**
     * Runnable that only calls onStatus(6) on the listener; run() never reads the task.
     */
    RestoreFileMissingCallback(RestoreTask param, SyncListener worker) {
        this.task = param;
        this.worker = worker;
    }
    @Override
    public void run() {
        worker.onStatus(6);
    }
}
