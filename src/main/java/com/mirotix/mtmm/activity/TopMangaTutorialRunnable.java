package com.mirotix.mtmm.activity;

/**
 * Opens the manga tutorial screen with the top activity's context when run.
 */
class TopMangaTutorialRunnable implements Runnable {
    final TopActivity activity;

    TopMangaTutorialRunnable(TopActivity topActivity) {
        activity = topActivity;
    }

    @Override
    public void run() {
        MangaTutorialActivity.getInstance(activity.appContext);
    }
}
