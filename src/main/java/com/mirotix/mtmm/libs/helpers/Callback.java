package com.mirotix.mtmm.libs.helpers;

/**
 * CallbackDispatcher calls both methods on the main thread.
 */
public  interface Callback<E> {
  /**
	 * 結果を通知する
	 * @param res 結果を意味するオブジェクト。
	 */
	public void onResult(E res);

  /**
	 * エラーコードを通知する
	 * @param err エラーコード
	 */
	public void onError(int err);
  
}
