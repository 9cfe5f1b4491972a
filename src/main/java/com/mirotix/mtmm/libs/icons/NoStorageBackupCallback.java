/*
 * Posted by backupToStorage when external storage is absent; it reports code 4 through
 * onBackupFailed, the same code used for the restore case.
 */
package com.mirotix.mtmm.libs.icons;

class NoStorageBackupCallback implements Runnable {

	final MemoManager owner;

	private final BackupListener listener;

	NoStorageBackupCallback(MemoManager owner, BackupListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onBackupFailed(4);
	}
}
