/*
 * Posted by restoreFromBackup when external storage is absent; like the backup case, it reports
 * code 4 through the listener's onBackupFailed.
 */
package com.mirotix.mtmm.libs.icons;

class NoStorageRestoreCallback implements Runnable {

	final MemoManager owner;

	private final BackupListener listener;

	NoStorageRestoreCallback(MemoManager owner, BackupListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onBackupFailed(4);
	}
}
