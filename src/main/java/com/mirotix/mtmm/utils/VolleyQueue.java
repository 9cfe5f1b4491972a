package com.mirotix.mtmm.utils;

import android.content.Context;

import com.a.a.a.v;
import com.a.a.s;

//VolleyQueueの管理をします
public class VolleyQueue {
  
  private String tag = "MtmmVolleyQueue"; //キューに付与するタグ
  private s requestQueue = null; //リクエストキュー
  private Context context = null; //コンテキスト
  
  //シングルトンインスタンス
  private static VolleyQueue instance = null;
  
  //シングルトンインスタンス取得
  public static VolleyQueue getInstance(Context context) {
    // Only the first caller's context is used; later contexts are ignored.
    if (instance == null) {
      instance = new VolleyQueue(context);
    }
    return instance;
  }
  
  //VolleyQueueの再起動
  public void restart() {
    // Runs cancelPending first, then calls requestQueue.a().
    cancelPending();
    requestQueue.a();
  }
  
  //VolleyQueueを止め、タグ付きのリクエストをキャンセルします
  public void cancelPending() {
    requestQueue.b();
    requestQueue.a(tag);
  }
  
  //コンストラクタ
  private VolleyQueue(Context context) {
    // Keeps the application context, so the singleton does not hold the passed-in Activity.
    this.context = context.getApplicationContext();
    requestQueue = v.a(this.context);
  }
}
