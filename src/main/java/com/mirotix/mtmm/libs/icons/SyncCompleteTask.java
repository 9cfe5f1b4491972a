/*
 * Posted by ActiveIconSyncTask after the updated memos are saved. It calls the manager's callback
 * onComplete on the handler's thread.
 */
package com.mirotix.mtmm.libs.icons;

class SyncCompleteTask implements Runnable {

    //
    // Fields
    //

    final ActiveIconSyncTask syncTask;


    //
    // Constructors
    //

    SyncCompleteTask(ActiveIconSyncTask syncTask) {
        this.syncTask = syncTask;
    }


    //
    // Methods
    //

    @Override
    public void run() {
        this.syncTask.manager.callback.onComplete();
    }

}
