/*
 * Dismisses a dialog as soon as it appears; AlertDialogFragment uses it for a dialog that has
 * neither a message nor a custom view.
 */
package com.mirotix.mtmm.detail;

import android.content.DialogInterface;

/**
 * 表示と同時にダイアログを閉じる
 */
class DialogDismissOnShowListener implements DialogInterface.OnShowListener {
	final AlertDialogFragment dialog;

	DialogDismissOnShowListener(AlertDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface d) {
		d.dismiss();
	}
}
