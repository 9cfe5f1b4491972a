/*
 * Returns the settings preference name stored under "preference_name.settings" in AppConfig, or
 * null when it is absent.
 */
package com.mirotix.mtmm.libs.helpers;

/**
 * Preference の名前を管理するクラス。
 *
 */
public class PrefNames {
	// 定義セクション名
	private static String PREFIX = "preference_name";

	// 設定
	public static String getSettingsName() {
		String result = null;
		result = AppConfig.getNamespacedProperty(PREFIX, "settings");
		return result;
	}
}
