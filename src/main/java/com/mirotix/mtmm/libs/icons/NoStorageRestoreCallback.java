package com.mirotix.mtmm.libs.icons;

class NoStorageRestoreCallback implements Runnable {

	final MemoManager owner;

	private final SyncListener listener;

	NoStorageRestoreCallback(MemoManager owner, SyncListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onStep(4);
	}
}
