/*
 * Keeps a memo-list reload flag and a last-update time in the private shared preferences file
 * named by CONF. Each call goes through a fresh PrefStore, whose writes commit at once. Setting
 * the flag also stamps the current time.
 */
package com.mirotix.mtmm.libs.helpers;

import android.content.Context;

public class MemoReloadPrefs {
  final static private String CONF = "mtmm_memo_reload";          // Preferenceの識別子
  final static private String IS_RELOAD = "isMemoReload";           // リスト更新要求の有無
  final static private String LAST_UPDATE = "lastUpdate";         // 最終アップデートミリ秒

  /**
   * リスト更新要求の有無状態を更新
   *
   * @param context
   * @param isMemoReload
   */
  public static void setMemoReload(Context context, boolean isMemoReload) {
    PrefStore pref = new PrefStore(context, CONF);
    pref.putBoolean(IS_RELOAD, isMemoReload);

    // 最終update時刻を更新
    updateLastUpdate(context);
  }

  /**
   * @param context
   */
  public static void updateLastUpdate(Context context) {
    PrefStore pref = new PrefStore(context, CONF);
    pref.putLong(LAST_UPDATE, System.currentTimeMillis());
  }

  /**
   * リスト更新要求の有無を取得
   *
   * @param context
   * @return
   */
  public static boolean isMemoReload(Context context) {
    PrefStore pref = new PrefStore(context, CONF);
    // Defaults to true, so a reload is requested until the flag has been stored.
    boolean result = pref.getBoolean(IS_RELOAD, true);
    return result;
  }

  /**
   * 最終アップデートのミリ秒を取得する
   *
   * @param context
   * @return
   */
  public static long getLastUpdate(Context context) {
    PrefStore pref = new PrefStore(context, CONF);
    // A value of -1 means no time has been stored yet.
    long result = pref.getLong(LAST_UPDATE, -1);
    return result;
  }
}
