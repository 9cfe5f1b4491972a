package com.mirotix.mtmm.libs.icons;

/**
 * Posted by ReferenceIconLoadTask when its run throws. It reports status 4 to the manager's
 * callback on the handler's thread.
 */
class LoadExceptionTask implements Runnable {

    //
    // Fields
    //

    final ReferenceIconLoadTask loadTask;


    //
    // Constructors
    //

    LoadExceptionTask(ReferenceIconLoadTask loadTask) {
        this.loadTask = loadTask;
    }


    //
    // Methods
    //

    @Override
    public void run() {
        this.loadTask.manager.callback.onStatus(4);
    }

}
