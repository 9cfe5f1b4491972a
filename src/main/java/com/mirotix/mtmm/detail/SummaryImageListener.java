/*
 * Receives Universal Image Loader events for a summary thumbnail that bindSummary starts. A
 * completed load shows the bitmap and makes the ImageView visible; start and cancel events are
 * ignored.
 */
package com.mirotix.mtmm.detail;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.mirotix.mtmm.libs.data.SummaryData;

import java.util.HashMap;
import java.util.Map;

/** サマリの画像表示リスナー */
class SummaryImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

		/** 表示元オブジェクトの参照 */
		final MemoDetailFragment fragment;

		/** 対象のサマリ */
		private final SummaryData summary;

		SummaryImageListener(MemoDetailFragment fragment, SummaryData summary) {
			this.fragment = fragment;
			this.summary = summary;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		/** 読み込み失敗時 */
		@Override
		public void onLoadingFailed(String imageUri, View view,
				com.nostra13.universalimageloader.core.assist.FailReason failReason) {
			// ローカルの画像が削除されていた場合の処理
			if (failReason != null && failReason.getCause() != null
					&& failReason.getCause().toString() != null
					&& failReason
							.getCause()
							.toString()
							.indexOf("java.io.FileNotFoundException") != -1) {
				// Only a cause whose text names FileNotFoundException is handled. The summary's
				// image becomes an empty string and is saved for this memo, so a later
				// setupContent binds it without starting an image load. Other failures change
				// nothing.
				summary.setImage("");
				Map<String, SummaryData> applyMap = new HashMap<String, SummaryData>();
				applyMap.put(summary.getUrl(), summary);
				fragment.memoStore.applySummaries(fragment.memo.getId(),
						applyMap);
			}
		}

		/** 読み込んだ画像を表示 */
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			ImageView v = (ImageView) view;
			v.setImageBitmap(loadedImage);
			v.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

	}
