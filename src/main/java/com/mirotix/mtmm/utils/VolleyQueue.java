/*
 * Keeps one process-wide Volley RequestQueue built from the application context, and offers
 * methods to stop it and cancel tagged requests, or to start it again.
 */
package com.mirotix.mtmm.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

//VolleyQueueの管理をします
public class VolleyQueue {
  
  private String tag = "MtmmVolleyQueue"; //キューに付与するタグ
  private RequestQueue requestQueue = null; //リクエストキュー
  private Context context = null; //コンテキスト
  
  //シングルトンインスタンス
  private static VolleyQueue instance = null;
  
  //シングルトンインスタンス取得
  public static VolleyQueue getInstance(Context context) {
    if (instance == null) {
      // Created on the first call; later calls ignore their context argument and return the same
      // instance.
      instance = new VolleyQueue(context);
    }
    return instance;
  }
  
  //VolleyQueueの再起動
  public void restart() {
    // Runs cancelPending first, then calls requestQueue.start().
    cancelPending();
    requestQueue.start();
  }
  
  //VolleyQueueを止め、タグ付きのリクエストをキャンセルします
  public void cancelPending() {
    requestQueue.stop();
    // Cancels only the requests that carry this tag string.
    requestQueue.cancelAll(tag);
  }
  
  //コンストラクタ
  private VolleyQueue(Context context) {
    this.context = context.getApplicationContext();
    requestQueue = Volley.newRequestQueue(this.context);
  }
}
