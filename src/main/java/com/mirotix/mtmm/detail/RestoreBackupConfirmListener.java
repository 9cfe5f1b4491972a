/*
 * Confirms a restore of the backup chosen in the selection list. OK passes a fixed code to
 * MessageHelper, opens the loading dialog (type 2), which cannot be canceled, and starts
 * MemoManager.restoreFromBackup with the shared callback.
 */
package com.mirotix.mtmm.detail;

import android.content.DialogInterface;

import com.mirotix.mtmm.libs.icons.MemoManager;
import com.mirotix.mtmm.libs.icons.MessageHelper;

class RestoreBackupConfirmListener implements OnDialogButtonClickListener {
    final SettingFragment fragment;
    /**
     * This is the raw backup name from listBackupNames, not the formatted text shown in the list.
     */
    private final String selected;

    RestoreBackupConfirmListener(SettingFragment fragment, String selected) {
        this.fragment = fragment;
        this.selected = selected;
    }

    @Override
    public void onPositiveClick(DialogInterface dialog, int which) {
        MessageHelper.showMessage(fragment.context, "02011027");
        fragment.showLoading(2);
        MemoManager manager = new MemoManager(fragment.context);
        manager.restoreFromBackup(fragment.backupCallback, selected);
    }

    @Override
    public void onNegativeClick(DialogInterface dialog, int which) {
        // void
    }
}
