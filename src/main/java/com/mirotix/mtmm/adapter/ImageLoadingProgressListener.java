package com.mirotix.mtmm.adapter;

import android.view.View;

/**
 * bindSummary hands this to displayImage; its only method does nothing.
 */
class ImageLoadingProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
	final MemoListAdapter adapter;

	ImageLoadingProgressListener(MemoListAdapter memolistadapter) {
		adapter = memolistadapter;
	}

	public void onProgressUpdate(String s, View view, int i, int j) {
	}
}
