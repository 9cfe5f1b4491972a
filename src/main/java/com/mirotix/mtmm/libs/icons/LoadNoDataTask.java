/*
 * Wraps a ReferenceIconLoadTask so the no-data status can be delivered later, on the handler's
 * thread, through the task's manager callback.
 */
package com.mirotix.mtmm.libs.icons;

/**
 * Posted to the handler. Reports status 1 when the reference icon JSON cannot be read.
 */
class LoadNoDataTask implements Runnable {

    //
    // Fields
    //

    final ReferenceIconLoadTask loadTask;


    //
    // Constructors
    //

    LoadNoDataTask(ReferenceIconLoadTask loadTask) {
        this.loadTask = loadTask;
    }


    //
    // Methods
    //

    @Override
    public void run() {
        this.loadTask.manager.callback.onStatus(1);
    }

}
