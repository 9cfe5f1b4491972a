package com.mirotix.mtmm.libs.icons;

/**
 * Posted when saving rebuilt active icons fails. It reports the same status 3 as a reference
 * failure.
 */
class SyncActiveIconFailedTask implements Runnable {

    //
    // Fields
    //

    final ActiveIconSyncTask syncTask;


    //
    // Constructors
    //

    SyncActiveIconFailedTask(ActiveIconSyncTask syncTask) {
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
