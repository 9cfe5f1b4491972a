/*
 * Receives the outcome of a backup or restore started from the settings screen and shows it in the
 * UI. While the fragment is resumed, a failure dismisses loadingDialog and opens an error dialog.
 * A success dismisses the dialog, and after a backup it also refreshes the last-backup label.
 * Otherwise the result is only recorded for onResume() to apply.
 */
package com.mirotix.mtmm.detail;

import android.widget.TextView;
import android.widget.Toast;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.libs.icons.BackupListener;

/**
 * Single callback for backup creation and restore. While the fragment is not resumed, each method
 * only sets pendingBackupRefresh and leaves the views for onResume().
 */
class BackupResultListener implements BackupListener {
    final SettingFragment fragment;

    BackupResultListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRestoreFailed(int status) {
        if (!fragment.resumed) {
            fragment.pendingBackupRefresh = true;
        } else {
            fragment.loadingDialog.dismiss();

            String errMsg = "";
            switch (status) {
                // Status 4 gets the unable_backup text in both failure callbacks. Every other
                // status falls back to the failed_restore_backup text here.
                case 4:
                    errMsg = fragment.context.getResources().getString(R.string.unable_backup);
                    break;
                default:
                    errMsg = fragment.context.getResources().getString(R.string.failed_restore_backup);
                    break;
            }
            fragment.showMessage(errMsg);
        }
    }

    @Override
    public void onRestoreCompleted() {
        // The toast is shown in both branches, before the resumed check.
        Toast.makeText(fragment.context, fragment.context.getResources().getString(R.string.comp_restore_backup),
                Toast.LENGTH_SHORT).show();
        if (!fragment.resumed) {
            fragment.pendingBackupRefresh = true;
        } else {
            fragment.loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackupFailed(int status) {
        if (!fragment.resumed) {
            fragment.pendingBackupRefresh = true;
        } else {
            fragment.loadingDialog.dismiss();

            String errMsg = "";
            // Same status rule as onRestoreFailed, but the fallback is the failed-create text.
            switch (status) {
                case 4:
                    errMsg = fragment.context.getResources().getString(R.string.unable_backup);
                    break;
                default:
                    errMsg = fragment.context.getResources().getString(R.string.failed_create_backup);
                    break;
            }
            fragment.showMessage(errMsg);
        }
    }

    @Override
    public void onBackupCreated() {
        Toast.makeText(fragment.context, fragment.context.getResources().getString(R.string.comp_create_backup),
                Toast.LENGTH_SHORT).show();
        if (!fragment.resumed) {
            fragment.pendingBackupRefresh = true;
        } else {
            fragment.loadingDialog.dismiss();

            // Reading the label through rootView and showLastBackup makes the newly created backup
            // show up as the latest name.
            TextView textView = (TextView) fragment.rootView.findViewById(R.id.createBackupText);
            fragment.showLastBackup(textView);
        }
    }
}
