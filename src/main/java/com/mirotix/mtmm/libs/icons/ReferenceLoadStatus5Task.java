package com.mirotix.mtmm.libs.icons;

/**
 * Posted to the handler. Reports status 5 when icon colors fail to import.
 */
class ReferenceLoadStatus5Task implements Runnable {

    //
    // Fields
    //

    final ReferenceIconLoadTask loadTask;


    //
    // Constructors
    //

    ReferenceLoadStatus5Task(ReferenceIconLoadTask loadTask) {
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
