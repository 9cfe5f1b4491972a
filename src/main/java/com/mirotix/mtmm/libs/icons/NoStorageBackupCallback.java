package com.mirotix.mtmm.libs.icons;

class NoStorageBackupCallback implements Runnable {

	final MemoManager owner;

	private final SyncListener listener;

	NoStorageBackupCallback(MemoManager owner, SyncListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onStep(4);
	}
}
