/*
 * Posted to a cell's top text view after binding, so the line count is read once layout has run.
 * It reveals the "see more" label when the text wraps past two lines.
 */
package com.mirotix.mtmm.adapter;

import android.view.View;

class LineCountRunnable implements Runnable {
	final MemoListAdapter adapter;

	private final ViewHolder holder;

	LineCountRunnable(MemoListAdapter memoListAdapter, ViewHolder viewHolder) {
		adapter = memoListAdapter;
		holder = viewHolder;
	}

	/**
	 * This only ever makes the label visible. getView hides it during its reset, before this runs.
	 */
	public void run() {
		if (holder.textTop.getLineCount() > 2) {
			holder.seeMore.setVisibility(View.VISIBLE);
		}
	}
}
