package com.mirotix.mtmm.adapter;

import android.view.View;

/**
 * bindSummary hands this to displayImage; its only method does nothing.
 */
class ImageLoadingProgressListener implements com.c.a.b.f.b {
	final MemoListAdapter adapter;

	ImageLoadingProgressListener(MemoListAdapter memolistadapter) {
		adapter = memolistadapter;
	}

	public void a(String s, View view, int i, int j) {
	}
}
