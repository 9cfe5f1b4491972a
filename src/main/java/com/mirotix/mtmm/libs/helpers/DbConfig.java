/*
 * Reads the database version and file name from AppConfig under the "db" section.
 */
package com.mirotix.mtmm.libs.helpers;

/**
 * DB設定を管理するクラス
 *
 */
public class DbConfig {
	// 設定定義のセクション名
	private static String SECTION = "db";

	/**
	 * DBのバージョンを取得する。
	 *
	 * @return
	 */
	public static int getVersion() {
		int result = 0;
		// A missing or non-numeric db.version makes parseInt throw, and 0 is returned.
		try {
			result = Integer.parseInt(AppConfig
					.getNamespacedProperty(SECTION, "version"));
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * DB ファイル名を取得する。
	 *
	 * @return
	 */
	public static String getName() {
		String result = null;
		result = AppConfig.getNamespacedProperty(SECTION, "name");
		return result;
	}

}
