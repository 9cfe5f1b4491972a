/*
 * Lets the active icon sync task report a colour import failure through syncTask.manager.callback,
 * sharing the status value 5 with the load-side task.
 */
package com.mirotix.mtmm.libs.icons;

/**
 * Posted to the handler. Reports status 5 when icon colors fail to import.
 */
class SyncColorImportFailedTask implements Runnable {

    //
    // Fields
    //

    final ActiveIconSyncTask syncTask;


    //
    // Constructors
    //

    SyncColorImportFailedTask(ActiveIconSyncTask syncTask) {
        this.syncTask = syncTask;
    }


    //
    // Methods
    //

    @Override
    public void run() {
        this.syncTask.manager.callback.onStatus(5);
    }

}
