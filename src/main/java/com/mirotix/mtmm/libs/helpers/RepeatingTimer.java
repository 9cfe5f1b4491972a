/*
 * Repeats a RepeatListener's tick callbacks every period milliseconds on a java.util.Timer, with
 * RepeatTask and TickRunnable carrying onTick back to a Handler. start creates a fresh Timer and
 * task each time, and stop cancels the Timer.
 */
package com.mirotix.mtmm.libs.helpers;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class RepeatingTimer {
  private boolean enabled;
  private long period;
  private boolean daemon;
  private Timer timer;
  private TimerTask task;

  RepeatListener listener;
  /**
   * Bound to the constructing thread's Looper, so the timer must be built on a Looper thread;
   * onTick runs there.
   */
  Handler handler = new Handler();

  /**
   * @param period 繰り返し時間
   * @param daemon タイマーを daemon スレッド上で実行させるかどうか。
   */
  public RepeatingTimer(long period, boolean daemon) {
    enabled = true;
    this.period = period;
    this.daemon = daemon;
  }

  /**
   * タイマーを開始する。
   */
  public void start() {
    if (enabled) {
      task = new RepeatTask(this);
      timer = new Timer(daemon);
      // period 経過後に実行し、その後一定間隔で繰り返し実行する。
      timer.scheduleAtFixedRate(task, this.period, this.period);
    }
  }

  /**
   * タイマーを停止する。
   */
  public void stop() {
    if (timer != null && task != null) {
      timer.cancel();
      timer = null;
      enabled = true;
    }
  }

  /**
   * @param listener the listener to set
   */
  public void setListener(RepeatListener listener) {
    this.listener = listener;
  }

}
