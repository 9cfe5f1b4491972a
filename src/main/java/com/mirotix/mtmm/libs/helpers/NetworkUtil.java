/*
 * Tells whether the device has a usable connection right now by asking the system
 * ConnectivityManager for its active network.
 */
package com.mirotix.mtmm.libs.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * ネットワークの状態を確認するクラス。
 *
 */
public class NetworkUtil {

	/**
	 * 接続済みのネットワークがあればtrueを返す
	 *
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, counted as not connected. A network that is still
		// connecting also gives false.
		return info != null && info.isConnected();
	}

}
