/*
 * Posted by BackupTask when writing the backup file throws; it reports failure code 5, which
 * differs from the build failure's code 1.
 */
package com.mirotix.mtmm.libs.icons;

class BackupWriteFailedCallback implements Runnable {

	final BackupTask owner;

	private final BackupListener listener;

	BackupWriteFailedCallback(BackupTask owner, BackupListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onBackupFailed(5);
	}
}
