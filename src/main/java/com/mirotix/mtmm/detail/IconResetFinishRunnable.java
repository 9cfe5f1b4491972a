/*
 * Last step of IconResetTask: through the task's owner, it reloads the grids and then dismisses
 * the owner's loading dialog, so the dialog covers the reload.
 */
package com.mirotix.mtmm.detail;

class IconResetFinishRunnable implements Runnable {
    final IconResetTask task;

    /**
     * コンストラクタ
     *
     * @param task タスク
     */
    IconResetFinishRunnable(IconResetTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        // Runs on the handler's thread, so touching the grids here is allowed.
        task.owner.refreshGrids();
        task.owner.loadingDialog.dismiss();
    }
}
