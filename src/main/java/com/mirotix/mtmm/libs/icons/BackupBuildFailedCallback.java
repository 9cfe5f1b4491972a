/*
 * Posted by BackupTask when the backup JSON cannot be built; it reports failure code 1 to the
 * listener.
 */
package com.mirotix.mtmm.libs.icons;

class BackupBuildFailedCallback implements Runnable {

	final BackupTask owner;

	private final BackupListener listener;

	BackupBuildFailedCallback(BackupTask owner, BackupListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onBackupFailed(1);
	}
}
