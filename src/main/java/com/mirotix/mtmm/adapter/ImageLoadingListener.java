package com.mirotix.mtmm.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.mirotix.mtmm.libs.data.SummaryData;

import java.util.HashMap;

class ImageLoadingListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	private final SummaryData summary;
	private final int position;
	private final int memoId;
	final MemoListAdapter adapter;
	
	ImageLoadingListener(MemoListAdapter memolistadapter, SummaryData sumdata, int i, int j) {
		adapter = memolistadapter;
		summary = sumdata;
		position = i;
		memoId = j;
	}

	public void onLoadingStarted(String s, View view) {
	}

	/**
	 * A FileNotFoundException in the failure text clears the image, then caches and persists the
	 * summary, so later binds skip the thumbnail.
	 */
	public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason loadfailreason) {
		if (loadfailreason != null && loadfailreason.getCause() != null
				&& loadfailreason.getCause().toString() != null
				&& loadfailreason.getCause().toString().indexOf("java.io.FileNotFoundException") != -1) {
			summary.setImage("");
			adapter.summaryCache.put(position, summary);
			HashMap<String, SummaryData> hashmap = new HashMap<String, SummaryData>();
			hashmap.put(summary.getUrl(), summary);
			adapter.summaryLoader.applySummaries(memoId, hashmap);
		}
	}

	/**
	 * Shows the thumbnail that bindSummary left invisible.
	 */
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		ImageView imageview = (ImageView) view;
		imageview.setImageBitmap(bitmap);
		imageview.setVisibility(View.VISIBLE);
	}

	public void onLoadingCancelled(String s, View view) {
	}
}
