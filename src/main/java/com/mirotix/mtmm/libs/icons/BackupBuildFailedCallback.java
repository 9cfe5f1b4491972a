package com.mirotix.mtmm.libs.icons;

class BackupBuildFailedCallback implements Runnable {

	final BackupTask owner;

	private final SyncListener listener;

	BackupBuildFailedCallback(BackupTask owner, SyncListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onStep(1);
	}
}
