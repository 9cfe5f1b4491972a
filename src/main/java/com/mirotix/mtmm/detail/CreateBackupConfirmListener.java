/*
 * Confirms backup creation. OK passes a fixed code to MessageHelper, opens the cancelable loading
 * dialog (type 1) and starts MemoManager.backupToStorage, whose result arrives at the fragment's
 * shared BackupResultListener.
 */
package com.mirotix.mtmm.detail;

import android.content.DialogInterface;

import com.mirotix.mtmm.libs.icons.MemoManager;
import com.mirotix.mtmm.libs.icons.MessageHelper;

class CreateBackupConfirmListener implements OnDialogButtonClickListener {
    final SettingFragment fragment;

    CreateBackupConfirmListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveClick(DialogInterface dialog, int which) {
        MessageHelper.showMessage(fragment.context, "02011026");
        // showLoading must come before backupToStorage, since the callback calls dismiss() on
        // fragment.loadingDialog.
        fragment.showLoading(1);
        MemoManager manager = new MemoManager(fragment.context);
        manager.backupToStorage(fragment.backupCallback);
    }

    @Override
    public void onNegativeClick(DialogInterface dialog, int which) {
        // void
    }
}
