package com.mirotix.mtmm.libs.helpers;

/** ロガー（出力は無効化されている） */
public class Logger {
	/**
	 * Every output method here has an empty body, so anything passed in is dropped.
	 */
	public static void logException(Throwable t) {
	}

	/**
	 * デバッグログ（何も出力しない）
	 *
	 * @param Tag
	 * @param message
	 */
	public static void logDebug(String Tag, String message) {
	}

	/**
	 * デバッグログ（文字列に変換して渡す）
	 *
	 * @param Tag
	 * @param message
	 */
	public static void logDebug(String Tag, Object message) {
		// msg is declared as String, so the String overload is called and not this one again.
		String msg = null;
		if (message == null) {
			logDebug(Tag, msg);
		} else {
			msg = message.toString();
			logDebug(Tag, msg);
		}
	}

	/**
	 * デバッグログ（文字列に変換して渡す）
	 *
	 * @param Tag
	 * @param value
	 */
	public static void logDebug(String Tag, long value) {
		// Converts the number to text and hands it to the String overload.
		String msg = Long.toString(value);
		logDebug(Tag, msg);
	}

	/**
	 * エラーログ（何も出力しない）
	 *
	 * @param Tag
	 * @param message
	 */
	public static void logError(String Tag, String message) {
	}
}
