package com.mirotix.mtmm.libs.icons;

/**
 * Posted when saving active icons fails. The callback cannot tell this apart from a failed
 * reference save.
 */
class ActiveIconSaveFailedTask implements Runnable {

    //
    // Fields
    //

    final ReferenceIconLoadTask loadTask;


    //
    // Constructors
    //

    ActiveIconSaveFailedTask(ReferenceIconLoadTask loadTask) {
        this.loadTask = loadTask;
    }


    //
    // Methods
    //

    @Override
    public void run() {
        this.loadTask.manager.callback.onStatus(3); // Use same status as reference mismatch
    }

}
