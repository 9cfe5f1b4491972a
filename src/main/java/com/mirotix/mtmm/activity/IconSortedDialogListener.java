package com.mirotix.mtmm.activity;

import android.content.DialogInterface;

import com.mirotix.mtmm.detail.OnDialogButtonClickListener;

/**
 * Runs the bulk action chosen before the confirmation dialog: pendingAction 3 is set by the
 * delete button and 4 by the merge button. Cancelling does nothing.
 */
class IconSortedDialogListener implements OnDialogButtonClickListener {
    final IconSortedActivity activity;

    IconSortedDialogListener(IconSortedActivity iconSortedActivity) {
        activity = iconSortedActivity;
    }

    @Override
    public void onPositiveClick(DialogInterface dialog, int which) {
        switch (activity.pendingAction) {
            // 一括削除
            case 3:
                if (!activity.deleteCheckedMemos()) {
                }
                break;
            // 一括マージ
            case 4:
                if (!activity.mergeCheckedMemos()) {
                }
                break;
        }
    }

    @Override
    public void onNegativeClick(DialogInterface dialog, int which) {

    }
}
