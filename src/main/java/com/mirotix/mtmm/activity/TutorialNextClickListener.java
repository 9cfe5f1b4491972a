package com.mirotix.mtmm.activity;

import android.view.View;

import com.mirotix.mtmm.libs.icons.MessageHelper;

class TutorialNextClickListener implements View.OnClickListener {
    final TutorialActivity activity;

    TutorialNextClickListener(TutorialActivity tutorialActivity) {
        activity = tutorialActivity;
    }

    @Override
    public void onClick(View view) {
        activity.balloonView.setVisibility(View.GONE);
        activity.otherAppView.setVisibility(View.VISIBLE);
        MessageHelper.showMessage(activity.appContext, "02002004");
        // Records that the tutorial has moved on to step 4 after the balloon is swapped for the
        // other-app view.
        activity.step = 4;
    }
}
