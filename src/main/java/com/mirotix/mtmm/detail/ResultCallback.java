/*
 * Callback with a single method that receives a boolean result.
 */
package com.mirotix.mtmm.detail;

/**
 * 
 * 結果コールバック
 *
 */
public interface ResultCallback {
	void onResult(boolean result);
}
