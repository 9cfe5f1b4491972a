/*
 * A progress listener handed to the image loader with each thumbnail request. It ignores every
 * progress update.
 */
package com.mirotix.mtmm.adapter;

import android.view.View;

class ImageLoadingProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {
	final MemoListAdapter adapter;

	ImageLoadingProgressListener(MemoListAdapter memoListAdapter) {
		adapter = memoListAdapter;
	}

	public void onProgressUpdate(String imageUri, View view, int current, int total) {
	}
}
