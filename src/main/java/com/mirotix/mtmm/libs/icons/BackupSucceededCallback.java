package com.mirotix.mtmm.libs.icons;

class BackupSucceededCallback implements Runnable {

	final BackupTask owner;

	private final SyncListener listener;

	BackupSucceededCallback(BackupTask owner, SyncListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onStart();
	}
}
