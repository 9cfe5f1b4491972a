package com.mirotix.mtmm.activity;

import com.mirotix.mtmm.libs.icons.StatusCallback;

/**
 * Both callbacks end the same way: close this screen, open the top screen, and dismiss any visible
 * loading dialog. The status value is ignored.
 */
class ActivityFinishListener implements StatusCallback {
    final BaseActivity activity;

    ActivityFinishListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onStatus(int status) {
        activity.finish();
        TopActivity.getInstance(activity.appContext);
        // The dialog may never have been created, or it may already be hidden.
        if (activity.loadingDialog != null) {
            if (activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onComplete() {
        activity.finish();
        TopActivity.getInstance(activity.appContext);
        if (activity.loadingDialog != null) {
            if (activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        }
    }
}
