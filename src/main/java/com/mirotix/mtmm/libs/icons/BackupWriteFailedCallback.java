package com.mirotix.mtmm.libs.icons;

class BackupWriteFailedCallback implements Runnable {

	final BackupTask owner;

	private final SyncListener listener;

	BackupWriteFailedCallback(BackupTask owner, SyncListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onStep(5);
	}
}
