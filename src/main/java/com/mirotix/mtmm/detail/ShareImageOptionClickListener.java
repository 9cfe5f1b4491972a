/*
 * Handles taps in the single-item dialog from showImageShareOptions. The position is ignored: any
 * item shares the stored URI through shareImageUri, then dismisses the dialog.
 */
package com.mirotix.mtmm.detail;

import android.view.View;
import android.widget.AdapterView;

/** 画像共有シート選択ボタンのタッチリスナー */
class ShareImageOptionClickListener implements AdapterView.OnItemClickListener {

	/** 表示元オブジェクトの参照 */
	final MemoDetailFragment fragment;

	/** 画像のURIのパス */
	private final String path;

	/** 表示中のダイアログオブジェクト */
	private final AlertDialogFragment dialog;

	ShareImageOptionClickListener(MemoDetailFragment fragment, String path,
			AlertDialogFragment dialog) {
		this.fragment = fragment;
		this.path = path;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 画像を共有
		fragment.shareImageUri(path);
		dialog.dismiss();
	}

}
