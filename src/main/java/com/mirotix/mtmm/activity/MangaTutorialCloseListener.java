package com.mirotix.mtmm.activity;

import android.view.View;

class MangaTutorialCloseListener implements View.OnClickListener {
    final MangaTutorialActivity activity;

    MangaTutorialCloseListener(MangaTutorialActivity mangaTutorialActivity) {
        activity = mangaTutorialActivity;
    }

    @Override
    public void onClick(View v) {
        // Closing only finishes the tutorial activity; this listener stores nothing about it being
        // seen.
        activity.finish();
    }
}
