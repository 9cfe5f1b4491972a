package com.mirotix.mtmm.activity;

/**
 * Opens the manga tutorial when the delayed post from TopDialogListener.onNegativeClick fires.
 */
class TopDelayedTutorialRunnable implements Runnable {
    final TopDialogListener listener;

    TopDelayedTutorialRunnable(TopDialogListener topDialogListener) {
        listener = topDialogListener;
    }

    @Override
    public void run() {
        MangaTutorialActivity.getInstance(listener.activity.appContext);
    }
}
