/*
 * Posted by ActiveIconSyncTask when its run throws. It reports status 4 to the manager's callback
 * on the handler's thread.
 */
package com.mirotix.mtmm.libs.icons;

class SyncExceptionTask implements Runnable {

    //
    // Fields
    //

    final ActiveIconSyncTask syncTask;


    //
    // Constructors
    //

    SyncExceptionTask(ActiveIconSyncTask syncTask) {
        this.syncTask = syncTask;
    }


    //
    // Methods
    //

    @Override
    public void run() {
        this.syncTask.manager.callback.onStatus(4);
    }

}
