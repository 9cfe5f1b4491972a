/*
 * Handles the delete confirmation from showConfirmDialog. The positive button passes a fixed
 * message code to MessageHelper, then deletes the memo and finishes the activity. Cancelling does
 * nothing.
 */
package com.mirotix.mtmm.detail;

import android.content.DialogInterface;

import com.mirotix.mtmm.libs.icons.MessageHelper;

/** メモ削除の確認ダイアログのクリックリスナー */
class DeleteConfirmListener implements OnDialogButtonClickListener {

	/** 表示元オブジェクトの参照 */
	final MemoDetailFragment fragment;

	DeleteConfirmListener(MemoDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPositiveClick(DialogInterface dialog, int which) {
		MessageHelper.showMessage(fragment.context, "02006008");
		fragment.deleteMemo();
	}

	@Override
	public void onNegativeClick(DialogInterface dialog, int which) {
	}

}
