package com.mirotix.mtmm.activity;

import java.util.TimerTask;

class TutorialTimerTask extends TimerTask {
    final TutorialActivity activity;

    TutorialTimerTask(TutorialActivity tutorialActivity) {
        activity = tutorialActivity;
    }

    @Override
    public void run() {
        // TimerTask runs on the Timer's thread, so the work is posted to the activity's handler
        // instead.
        activity.handler.post(new TutorialTimerRunnable(this));
    }
}
