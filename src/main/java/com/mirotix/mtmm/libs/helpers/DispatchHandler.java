/*
 * Runs CallbackDispatcher messages on the looper it was given and routes them by the Bundle's
 * action: 1 unwraps the DispatchPayload and calls onResult, and 2 passes the error code to
 * onError.
 */
package com.mirotix.mtmm.libs.helpers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handlerからのメッセージ呼び出し
 *
 */
class DispatchHandler extends Handler {
  final CallbackDispatcher owner;

  DispatchHandler(CallbackDispatcher owner, Looper looper) {
    super(looper);
    this.owner = owner;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void handleMessage(Message msg) {
    // リスナーへメッセージ通知
    switch (msg.getData().getInt("action")) {
      case 1:
        // Exceptions from the cast or from onResult are caught and logged.
        try {
          DispatchPayload p = (DispatchPayload) msg.getData().getSerializable("data");
          owner.callback.onResult(p.getPayload());
        } catch (Exception e) {
          Logger.logException(e);
        }
        break;
      case 2:
        int code = msg.getData().getInt("code");
        owner.callback.onError(code);
        break;

      default:
        assert false;
    }
  }
}
