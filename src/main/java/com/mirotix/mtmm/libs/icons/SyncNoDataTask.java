/*
 * Posted by ActiveIconSyncTask when the reference icon resource is missing. It reports status 1 to
 * the manager's callback on the handler's thread.
 */
package com.mirotix.mtmm.libs.icons;

class SyncNoDataTask implements Runnable {

    //
    // Fields
    //

    final ActiveIconSyncTask syncTask;


    //
    // Constructors
    //

    SyncNoDataTask(ActiveIconSyncTask syncTask) {
        this.syncTask = syncTask;
    }


    //
    // Methods
    //

    @Override
    public void run() {
        this.syncTask.manager.callback.onStatus(1);
    }

}
