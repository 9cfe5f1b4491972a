package com.mirotix.mtmm.libs.icons;

/**
 * Receives sync progress as plain int codes, such as 5 and 7.
 */
public interface BackupListener {

    void onBackupCreated();
    void onRestoreCompleted();
    void onBackupFailed(int status);
    void onRestoreFailed(int status);
}
