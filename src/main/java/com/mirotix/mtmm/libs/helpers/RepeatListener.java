package com.mirotix.mtmm.libs.helpers;

/**
 * onPreTick and onPostTick run on the timer thread; onTick runs on the Handler's Looper thread.
 */
public interface RepeatListener {
  /**
   * タイマー処理が呼び出される前に呼び出されるメソッド。 timer で実行する処理以外の処理が必要な場合、 このメソッドをオーバーライドする。
   */
  public void onPreTick();

  /**
   * タイマー処理呼び出し
   */
  public void onTick();

  /**
   * タイマー処理が呼び出された後に呼び出されるメソッド。 timer で実行する処理以外の処理が必要な場合、 このメソッドをオーバーライドする。
   */
  public void onPostTick();
}
