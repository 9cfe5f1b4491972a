package com.mirotix.mtmm.libs.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each write commits synchronously on the caller's thread, and the success result is ignored.
 */
public class PrefStore {
  // Preference
  private SharedPreferences sp;

  /**
   * コンストラクタ
   *
   * @param context
   * @param prefFileName
   */
  public PrefStore(Context context, String prefFileName) {
    // Instances opened with the same file name share the same data; the file is private to this
    // app.
    sp = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
  }

  /**
   * 文字列型で値を取得する
   *
   * @param key
   * @param defValue
   * @return
   */
  public String getString(String key, String defValue) {
    // Reading a key that was stored with a different type throws ClassCastException.
    return sp.getString(key, defValue);
  }

  /**
   * 文字列型の値へ保存する
   *
   * @param key
   * @param value
   */
  public void putString(String key, String value) {
    sp.edit().putString(key, value).commit();
  }

  /**
   * Long型の値を取得する
   *
   * @param key
   * @param defValue
   * @return
   */
  public long getLong(String key, long defValue) {
    return sp.getLong(key, defValue);
  }

  /**
   * Long型の値として保存する
   *
   * @param key
   * @param value
   */
  public void putLong(String key, long value) {
    sp.edit().putLong(key, value).commit();
  }

  /**
   * int型で値を取得する
   *
   * @param key
   * @param defValue
   * @return
   */
  public int getInt(String key, int defValue) {
    return sp.getInt(key, defValue);
  }

  /**
   * int型で値を保存する
   *
   * @param key
   * @param value
   */
  public void putInt(String key, int value) {
    sp.edit().putInt(key, value).commit();
  }

  /**
   * boolean型で値を取得する
   *
   * @param key
   * @param defValue
   * @return
   */
  public boolean getBoolean(String key, boolean defValue) {
    return sp.getBoolean(key, defValue);
  }

  /**
   * boolean型で値を保存する
   *
   * @param key
   * @param value
   */
  public void putBoolean(String key, boolean value) {
    sp.edit().putBoolean(key, value).commit();
  }

  /**
   * プリファレンス内から指定したキーの値を削除する。
   *
   * @param key
   */
  public void remove(String key) {
    // Removing a key that is absent is harmless; later reads return the default.
    sp.edit().remove(key).commit();
  }
}
