/*
 * Reads the default display's metrics from a Context and derives the screen size in pixels, a
 * density scale and a dp-to-pixel conversion. Each call fetches the metrics anew.
 */
package com.mirotix.mtmm.libs.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 画面のサイズを管理するクラス。
 *
 */
public class DisplayUtil extends Activity {

	/**
	 * 引数のコンテキストからディスプレイの定数を取得する
	 *
	 * @param context
	 * @return
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		disp.getMetrics(metrics);
		return metrics;
	}

	/**
	 * 画面の幅をピクセル単位でで返す
	 *
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics metrics = getDisplayMetrics(context);
		return metrics.widthPixels;
	}

	/**
	 * 画面の高さをピクセル単位で返す
	 *
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics metrics = getDisplayMetrics(context);
		return metrics.heightPixels;
	}

	/**
	 * DPを取得
	 *
	 * @param context
	 * @return
	 */
	public static float getDensity(Context context) {
		DisplayMetrics metrics = getDisplayMetrics(context);
		// Divides densityDpi by the 160 baseline: 480 dpi gives 3.0, and 240 dpi gives 1.5.
		return metrics.densityDpi / 160f;
	}

	/**
	 * Dpをピクセルに変換する
	 *
	 * @param context
	 * @param value
	 * @return
	 */
	public static int dpToPx(Context context, float value) {
		// Adding 0.5 before truncation rounds to nearest for positive values: 11 dp at a density
		// of 1.5 gives 16.5 + 0.5, which is 17 px.
		return (int) (getDensity(context) * value + 0.5f);
	}
}
