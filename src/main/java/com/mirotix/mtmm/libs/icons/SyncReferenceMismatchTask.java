/*
 * Posted by ActiveIconSyncTask when saving the reference icons fails. It reports status 3 to the
 * manager's callback on the handler's thread.
 */
package com.mirotix.mtmm.libs.icons;

class SyncReferenceMismatchTask implements Runnable {

    //
    // Fields
    //

    final ActiveIconSyncTask syncTask;


    //
    // Constructors
    //

    SyncReferenceMismatchTask(ActiveIconSyncTask syncTask) {
        this.syncTask = syncTask;
    }


    //
    // Methods
    //

    @Override
    public void run() {
        this.syncTask.manager.callback.onStatus(3);
    }

}
