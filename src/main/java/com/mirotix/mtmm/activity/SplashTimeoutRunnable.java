package com.mirotix.mtmm.activity;

import android.content.Intent;

class SplashTimeoutRunnable implements Runnable {
    final SplashActivity activity;

    SplashTimeoutRunnable(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        // A null handler marks that this timeout has already run.
        activity.handler = null;
        if (activity.initRequired) {
            activity.createTutorialMemo();
        }
        // 時間が経過した場合は、一覧画面に移行する
        Intent intent = new Intent(activity.getApplicationContext(), TopActivity.class);
        activity.startActivity(intent);
        // Finishing after starting TopActivity removes the splash screen from the back stack.
        activity.finish();
    }
}
