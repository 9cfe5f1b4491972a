/*
 * Holds the load task so that, when run, it reaches the manager's callback through
 * loadTask.manager and reports the failure status there.
 */
package com.mirotix.mtmm.libs.icons;

/**
 * Posted to the handler. Reports status 5 when icon colors fail to import.
 */
class LoadColorImportFailedTask implements Runnable {

    //
    // Fields
    //

    final ReferenceIconLoadTask loadTask;


    //
    // Constructors
    //

    LoadColorImportFailedTask(ReferenceIconLoadTask loadTask) {
        this.loadTask = loadTask;
    }


    //
    // Methods
    //

    @Override
    public void run() {
        this.loadTask.manager.callback.onStatus(5);
    }

}
