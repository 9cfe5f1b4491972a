/*
 * Progress listener passed with each summary image load in bindSummary; it ignores every progress
 * update.
 */
package com.mirotix.mtmm.detail;

import android.view.View;

/** サマリの画像のプログレスリスナー */
class SummaryImageProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {

	/** 表示元オブジェクトの参照 */
	final MemoDetailFragment fragment;

	SummaryImageProgressListener(MemoDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current,
			int total) {
	}

}
