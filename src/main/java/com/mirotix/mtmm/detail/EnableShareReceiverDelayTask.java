package com.mirotix.mtmm.detail;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.mirotix.mtmm.activity.ShareIntentReceiveActivity;

/** 共有機能を再び有効にする処理 */
class EnableShareReceiverDelayTask implements Runnable {

	/** 表示元オブジェクトの参照 */
	final MemoDetailFragment fragment;

	EnableShareReceiverDelayTask(MemoDetailFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Posted 500 ms after a text or image share. It re-enables the receiver and sets isEnable
	 * true, so restoreShareReceiver leaves it alone.
	 */
	@Override
	public void run() {
		fragment.packageManager.setComponentEnabledSetting(
				new ComponentName(fragment.context,
						ShareIntentReceiveActivity.class),
						PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
						PackageManager.DONT_KILL_APP
				);
		fragment.shareSettings.putBoolean("isEnable", true);
	}
}
