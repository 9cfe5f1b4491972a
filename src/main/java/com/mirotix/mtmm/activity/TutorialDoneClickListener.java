package com.mirotix.mtmm.activity;

import android.view.View;

import com.mirotix.mtmm.libs.helpers.PrefStore;

class TutorialDoneClickListener implements View.OnClickListener {
    final TutorialActivity activity;

    TutorialDoneClickListener(TutorialActivity tutorialActivity) {
        activity = tutorialActivity;
    }

    @Override
    public void onClick(View view) {
        // チュートリアル終了
        new PrefStore(activity.appContext, "tutorial")
                .putBoolean("isViewTutorial", true);
        // The tutorial is marked as viewed in the tutorial preferences first, and only then is the
        // screen closed.
        activity.finish();
    }
}
