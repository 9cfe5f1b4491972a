package com.mirotix.mtmm.activity;

import android.content.DialogInterface;
import android.os.Handler;

import com.mirotix.mtmm.detail.OnDialogButtonClickListener;

/**
 * pendingAction is set by the toolbar before the confirmation: 3 for delete, 4 for merge.
 */
class TopDialogListener implements OnDialogButtonClickListener {
    final TopActivity activity;

    TopDialogListener(TopActivity topActivity) {
        activity = topActivity;
    }

    @Override
    public void onPositiveClick(DialogInterface dialog, int which) {
        switch (activity.pendingAction) {
            // メモ削除
            case 3:
                if (!activity.deleteCheckedMemos()) {
                }
                break;
            // メモタグマージ
            case 4:
                if (!activity.mergeCheckedMemos()) {
                }
                break;
        }
    }

    @Override
    public void onNegativeClick(DialogInterface dialog, int which) {
        // The Handler is bound to the calling thread's looper, so the tutorial opens on that
        // thread half a second later.
        if (activity.isTutorialViewed() && activity.showTutorialAfterDialog) {
            // 漫画解説画面を表示する
            new Handler().postDelayed(new TopDelayedTutorialRunnable(this), 500);
        }
    }
}
