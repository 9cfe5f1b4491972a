/*
 * Posted by ReferenceIconLoadTask when saving the reference icons fails. It reports status 3 to
 * the manager's callback on the handler's thread.
 */
package com.mirotix.mtmm.libs.icons;

class ReferenceMismatchTask implements Runnable {

    //
    // Fields
    //

    final ReferenceIconLoadTask loadTask;


    //
    // Constructors
    //

    ReferenceMismatchTask(ReferenceIconLoadTask loadTask) {
        this.loadTask = loadTask;
    }


    //
    // Methods
    //

    @Override
    public void run() {
        this.loadTask.manager.callback.onStatus(3);
    }

}
