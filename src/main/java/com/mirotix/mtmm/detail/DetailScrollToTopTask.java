/*
 * Runnable that, when run, moves the held ScrollView to its top with fullScroll(FOCUS_UP), which
 * also moves focus to the topmost focusable child if there is one.
 */
package com.mirotix.mtmm.detail;

import android.view.View;
import android.widget.ScrollView;

/** 一番上にスクロールする処理 */
class DetailScrollToTopTask implements Runnable {

	/** 表示元オブジェクトの参照 */
	final MemoDetailFragment fragment;

	private final ScrollView scrollView;

	DetailScrollToTopTask(MemoDetailFragment fragment, ScrollView scrollView) {
		this.fragment = fragment;
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		// Runs once, 100 ms after setupContent posts it, so the memo opens at its first part.
		scrollView.fullScroll(View.FOCUS_UP);
	}

}
