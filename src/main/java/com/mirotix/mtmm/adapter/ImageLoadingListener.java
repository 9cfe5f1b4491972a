/*
 * Receives Universal Image Loader results for an article thumbnail. A successful load shows the
 * bitmap. A failure whose cause text contains FileNotFoundException clears the summary's image,
 * caches the summary at the row position and writes it back through the adapter's MemoManager, so
 * later binds skip the thumbnail. Other failures, and start and cancel events, do nothing.
 */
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
	
	ImageLoadingListener(MemoListAdapter memoListAdapter, SummaryData summary, int position, int memoId) {
		adapter = memoListAdapter;
		this.summary = summary;
		this.position = position;
		this.memoId = memoId;
	}

	public void onLoadingStarted(String imageUri, View view) {
	}

	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		if (failReason != null && failReason.getCause() != null
				&& failReason.getCause().toString() != null
				&& failReason.getCause().toString().indexOf("java.io.FileNotFoundException") != -1) {
			// An empty image string makes bindSummary skip displayImage on the next bind, because
			// it only loads non-empty thumbnail URIs.
			summary.setImage("");
			adapter.summaryCache.put(position, summary);
			HashMap<String, SummaryData> summaries = new HashMap<String, SummaryData>();
			summaries.put(summary.getUrl(), summary);
			adapter.summaryLoader.applySummaries(memoId, summaries);
		}
	}

	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// The view is the articleThumb passed to displayImage, which bindSummary leaves INVISIBLE
		// until this point.
		ImageView imageView = (ImageView) view;
		imageView.setImageBitmap(bitmap);
		imageView.setVisibility(View.VISIBLE);
	}

	public void onLoadingCancelled(String imageUri, View view) {
	}
}
