/*
 * Dispatches toolbar taps by the integer tag set in bindActionButtons. Edit and back also pass a
 * fixed message code to MessageHelper; share opens the share options, and delete opens the
 * confirmation dialog.
 */
package com.mirotix.mtmm.detail;

import android.view.View;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.libs.icons.MessageHelper;

/** ツールバーのクリックリスナー */
class ToolbarClickListener implements View.OnClickListener {

	/** 表示元オブジェクトの参照 */
	final MemoDetailFragment fragment;

	ToolbarClickListener(MemoDetailFragment fragment) {
		this.fragment = fragment;
	}

	/** タッチイベント */
	@Override
	public void onClick(View v) {
		// The tag is read through toString, so an Integer tag works. A value outside 1 to 5 does
		// nothing.
		switch (Integer.parseInt(v.getTag().toString())) {
		// 編集ボタン
		case (1):
			MessageHelper.showMessage(fragment.context, "02006006");
			fragment.openEditor();
			break;
		// 共有ボタン
		case (2):
			fragment.showShareOptions();
			break;
		// 削除ボタン
		case (3):
			fragment.showConfirmDialog(fragment.context.getResources()
					.getString(R.string.confirm_delete));
			break;
		// 戻るボタン
		case (4):
			MessageHelper.showMessage(fragment.context, "02006002");
			fragment.closeScreen();
			break;
		// 新規編集ボタン
		case (5):
			fragment.openNewEditor();
			break;
		}
	}
}
