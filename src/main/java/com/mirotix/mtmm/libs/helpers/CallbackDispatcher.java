/*
 * Delivers results and error codes from any thread to a Callback. Each call packs an action into a
 * Bundle, 1 for a result and 2 for an error, and sends it to a DispatchHandler, which unpacks it
 * and calls onResult or onError. Nothing is sent while stopped is set or the callback is null.
 */
package com.mirotix.mtmm.libs.helpers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CallbackDispatcher<E> {
  private final String tag = this.getClass().getName();

  Callback<E> callback;

  private Handler handler;

  private boolean stopped;

  /**
   * Result dispatcher callback.
   */
  public CallbackDispatcher(Callback<E> callback) {
    this.callback = callback;

    // Bound to the main looper, so callbacks run on the main thread whatever thread dispatches.
    handler = new DispatchHandler(this, Looper.getMainLooper());

    stopped = false;
  }

  public void dispatchResult(E data) {
    if (!stopped && callback != null) {
      Bundle values = new Bundle();
      values.putInt("action", 1);
      // The result is wrapped so that a value of any type E can go under a Serializable key.
      values.putSerializable("data", new DispatchPayload(this, data));

      Message msg = handler.obtainMessage();
      msg.setData(values);

      handler.sendMessage(msg);
    }
  }

  public void dispatchError(int code) {

    // Every error code is logged first, even when nothing is sent; codes outside -1 to -8 are
    // logged as unknown.
    switch (code) {
      case -1:
        Logger.logError(tag, "file load error.");
        break;
      case -2:
        Logger.logError(tag, "network error.");
        break;
      case -3:
        Logger.logError(tag, "http error.");
        break;
      case -4:
        Logger.logError(tag, "timeout error.");
        break;
      case -5:
        Logger.logError(tag, "db error.");
        break;
      case -6:
        Logger.logError(tag, "parse error.");
        break;
      case -7:
        Logger.logError(tag, "no data error.");
        break;
      case -8:
        Logger.logError(tag, "location error.");
        break;
      default:
        Logger.logError(tag, "unknown error.");
        break;
    }

    if (!stopped && callback != null) {
      Bundle values = new Bundle();
      values.putInt("action", 2);
      values.putInt("code", code);

      Message msg = handler.obtainMessage();
      msg.setData(values);
      handler.sendMessage(msg);
    }
  }
}
