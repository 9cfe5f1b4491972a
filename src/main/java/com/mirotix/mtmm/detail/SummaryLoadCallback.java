/*
 * Receives SummaryFetcher results for one summary cell that setupContent started, keeping that
 * cell's layout and requested URL.
 */
package com.mirotix.mtmm.detail;

import android.widget.LinearLayout;

import com.mirotix.mtmm.libs.data.SummaryData;
import com.mirotix.mtmm.libs.helpers.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** サマリ表示コールバック */
class SummaryLoadCallback implements Callback<List<SummaryData>> {

		/** 表示元オブジェクトの参照 */
		final MemoDetailFragment fragment;

		/** 対象のレイアウト */
		private final LinearLayout layout;

		/** 対象のURL */
		private final String url;

		SummaryLoadCallback(MemoDetailFragment fragment, LinearLayout layout,
				String url) {
			this.fragment = fragment;
			this.layout = layout;
			this.url = url;
		}

		@Override
		public void onResult(List<SummaryData> data) {
			// Only the first summary is used. It is saved for this memo under its own URL, then
			// bound; bindSummary drops it if that URL differs from the cell's tag.
			if (data.size() == 0) { // 有効なサマリが返ってこなかったときはとくに何もしない
			} else {
				SummaryData summary = data.get(0);
				Map<String, SummaryData> map = new HashMap<String, SummaryData>();
				map.put(summary.getUrl(), summary);
				// サマリを適用
				fragment.memoStore.applySummaries(
						fragment.memo.getId(), map);
				fragment.bindSummary(layout, summary);
			}
		}

		@Override
		public void onError(int errorCode) {
			// Only error -9 is recorded. A placeholder with status 400 is saved under the
			// requested URL, so the next setupContent takes the stored path instead of fetching
			// again. The cell itself is not updated.
			if (errorCode == -9) {
				SummaryData summary = new SummaryData();
				summary.setStatus(400);
				summary.setCreated(System.currentTimeMillis());
				summary.setUpdated(System.currentTimeMillis());
				Map<String, SummaryData> map = new HashMap<String, SummaryData>();
				map.put(url, summary);
				// サマリを適用
				fragment.memoStore.applySummaries(
						fragment.memo.getId(), map);
			}
		}

	}
