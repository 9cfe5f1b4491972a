package com.mirotix.mtmm.libs.icons;

/**
 * Posted to the handler. Reports status 1 when the reference icon JSON cannot be read.
 */
class ReferenceLoadStatus1Task implements Runnable {

    //
    // Fields
    //

    final ReferenceIconLoadTask loadTask;


    //
    // Constructors
    //

    ReferenceLoadStatus1Task(ReferenceIconLoadTask loadTask) {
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
