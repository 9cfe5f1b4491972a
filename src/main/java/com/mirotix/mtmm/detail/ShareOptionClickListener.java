package com.mirotix.mtmm.detail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/** 共有オプションの選択ダイアログのクリックリスナー */
class ShareOptionClickListener implements AdapterView.OnItemClickListener {

	/** 表示元オブジェクトの参照 */
	final MemoDetailFragment fragment;

	/** 表示中のアダプターオブジェクト */
	private final ArrayAdapter<String> adapter;

	/** 表示するラベル */
	private final String l3;

	/** 表示するラベル */
	private final String l1;

	/** 表示するラベル */
	private final String l2;

	/** 表示中のダイアログオブジェクト */
	private final AlertDialogFragment dialog;

	ShareOptionClickListener(MemoDetailFragment fragment,
			ArrayAdapter<String> adapter, String l3, String l1, String l2,
			AlertDialogFragment dialog) {
		this.fragment = fragment;
		this.adapter = adapter;
		this.l3 = l3;
		this.l1 = l1;
		this.l2 = l2;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Chooses by label, not position; l3 is tested first. The dialog is dismissed after any
		// tap, even one matching no label.
		String label = (String) adapter.getItem(position);
		if (l3.equals(label)) {
			// テキストをコピー
			fragment.copyText(fragment.memo.getPlainTextOnly());
		} else if (l1.equals(label)) {
			// テキストを共有
			fragment.shareText();
		} else if (l2.equals(label)) {
			// 画像を共有
			fragment.shareImage();
		}
		dialog.dismiss();
	}
}
