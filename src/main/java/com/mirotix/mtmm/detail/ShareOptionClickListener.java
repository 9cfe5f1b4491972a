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
	private final String textCopyLabel;

	/** 表示するラベル */
	private final String textShareLabel;

	/** 表示するラベル */
	private final String imageShareLabel;

	/** 表示中のダイアログオブジェクト */
	private final AlertDialogFragment dialog;

	ShareOptionClickListener(MemoDetailFragment fragment,
			ArrayAdapter<String> adapter, String textCopyLabel, String textShareLabel, String imageShareLabel,
			AlertDialogFragment dialog) {
		this.fragment = fragment;
		this.adapter = adapter;
		this.textCopyLabel = textCopyLabel;
		this.textShareLabel = textShareLabel;
		this.imageShareLabel = imageShareLabel;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Chooses by label, not position; textCopyLabel is tested first. The dialog is dismissed after any
		// tap, even one matching no label.
		String label = adapter.getItem(position);
		if (textCopyLabel.equals(label)) {
			// テキストをコピー
			fragment.copyText(fragment.memo.getPlainTextOnly());
		} else if (textShareLabel.equals(label)) {
			// テキストを共有
			fragment.shareText();
		} else if (imageShareLabel.equals(label)) {
			// 画像を共有
			fragment.shareImage();
		}
		dialog.dismiss();
	}
}
