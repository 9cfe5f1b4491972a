package com.mirotix.mtmm.libs.icons;

/**
 * Posted when saving relinked memos fails. Active icons are already saved by then.
 */
class SyncMemoFailedTask implements Runnable {

    //
    // Fields
    //

    final ActiveIconSyncTask syncTask;


    //
    // Constructors
    //

    SyncMemoFailedTask(ActiveIconSyncTask syncTask) {
        this.syncTask = syncTask;
    }


    //
    // Methods
    //

    @Override
    public void run() {
        this.syncTask.manager.callback.onStatus(3); // Use same status as reference mismatch
    }

}
