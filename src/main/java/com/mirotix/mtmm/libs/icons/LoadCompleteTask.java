/*
 * Posted by ReferenceIconLoadTask after the active icons are saved. It calls the manager's
 * callback onComplete on the handler's thread.
 */
package com.mirotix.mtmm.libs.icons;

class LoadCompleteTask implements Runnable {

    //
    // Fields
    //

    final ReferenceIconLoadTask loadTask;


    //
    // Constructors
    //

    LoadCompleteTask(ReferenceIconLoadTask loadTask) {
        this.loadTask = loadTask;
    }


    //
    // Methods
    //

    @Override
    public void run() {
        this.loadTask.manager.callback.onComplete();
    }

}
