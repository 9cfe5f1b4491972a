package com.mirotix.mtmm.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.mirotix.mtmm.libs.data.SummaryData;

import java.util.HashMap;

class ImageLoadingListener implements com.c.a.b.f.a {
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

	public void a(String s, View view) {
	}

	/**
	 * A FileNotFoundException in the failure text clears the image, then caches and persists the
	 * summary, so later binds skip the thumbnail.
	 */
	public void a(String s, View view, com.c.a.b.a.b loadfailreason) {
		if (loadfailreason != null && loadfailreason.a() != null
				&& loadfailreason.a().toString() != null
				&& loadfailreason.a().toString().indexOf("java.io.FileNotFoundException") != -1) {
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
	public void a(String s, View view, Bitmap bitmap) {
		ImageView imageview = (ImageView) view;
		imageview.setImageBitmap(bitmap);
		imageview.setVisibility(View.VISIBLE);
	}

	public void b(String s, View view) {
	}
}
