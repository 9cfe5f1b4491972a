/*
 * Supplies preference key strings from AppConfig under the "preference_key" section, one getter
 * per setting. Each call does a fresh lookup, so getShakeCopyKey reads
 * "preference_key.shake_copy_on_off_settings" and returns null when that key is absent.
 */
package com.mirotix.mtmm.libs.helpers;

/**
 * Preference の Key を管理するクラス。
 *
 */
public class PrefKeys {
	// 定義セクション名
	private static String PREFIX = "preference_key";

	// シェイク後の設定
	public static String getShakeAfterSettingsKey() {
		// The first AppConfig lookup from any class loads the XML files; later lookups read the
		// loaded values.
		String result = null;
		result = AppConfig.getNamespacedProperty(PREFIX, "shake_after_settings");
		return result;
	}

	/**
	 * ShakeのON/OFF設定 コピーのON/OFF設定
	 *
	 * @return
	 */
	public static String getShakeCopyKey() {
		String result = null;
		result = AppConfig.getNamespacedProperty(PREFIX,
				"shake_copy_on_off_settings");
		return result;

	}

	/**
	 * ShakeのON/OFF設定 カメラのON/OFF設定
	 *
	 * @return
	 */
	public static String getShakeCameraKey() {
		String result = null;
		result = AppConfig.getNamespacedProperty(PREFIX,
				"shake_camera_on_off_settings");
		return result;

	}

	/**
	 * ShakeのON/OFF設定 スクリーンショットのON/OFF設定
	 *
	 * @return
	 */
	public static String getShakeScreenshotKey() {
		String result = null;
		result = AppConfig.getNamespacedProperty(PREFIX,
				"shake_screen_shoto_on_off_settings");
		return result;

	}

	public static String getShakeImageDownloadKey() {
		String result = null;
		result = AppConfig.getNamespacedProperty(PREFIX,
				"shake_image_download_on_off_settings");
		return result;
	}
}
