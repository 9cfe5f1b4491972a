/*
 * Callback interface through which backup and restore work reports one of two successes or a
 * failure status.
 */
package com.mirotix.mtmm.libs.icons;

/**
 * Receives the result of a backup or a restore; a failure carries its status code, such as 4 or 5.
 */
public interface BackupListener {

    void onBackupCreated();
    void onRestoreCompleted();
    void onBackupFailed(int status);
    void onRestoreFailed(int status);
}
