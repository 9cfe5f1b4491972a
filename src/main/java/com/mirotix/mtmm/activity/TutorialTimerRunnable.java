package com.mirotix.mtmm.activity;

/**
 * Runs on the handler's thread and asks the tutorial activity to advance one step.
 */
class TutorialTimerRunnable implements Runnable {
    final TutorialTimerTask timerTask;

    TutorialTimerRunnable(TutorialTimerTask task) {
        timerTask = task;
    }

    @Override
    public void run() {
        timerTask.activity.advanceStep();
    }
}
