/*
 * Posted by BackupTask after the backup file is written, so that the listener's onBackupCreated
 * runs on the Handler's thread.
 */
package com.mirotix.mtmm.libs.icons;

class BackupSucceededCallback implements Runnable {

	final BackupTask owner;

	private final BackupListener listener;

	BackupSucceededCallback(BackupTask owner, BackupListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onBackupCreated();
	}
}
