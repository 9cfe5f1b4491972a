/*
 * Answers the discard-confirmation dialog. A positive press makes EditMemoFragment close without
 * rechecking for changes; a negative press does nothing and leaves the editor open.
 */
package com.mirotix.mtmm.detail;

import android.content.DialogInterface;

/**
 * ダイアログの決定リスナ
 *
 */
class EditMemoDialogListener implements OnDialogButtonClickListener {
	final EditMemoFragment owner;

	EditMemoDialogListener(EditMemoFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onPositiveClick(DialogInterface dialog, int which) {
		this.owner.finishEditing(true);
	}

	@Override
	public void onNegativeClick(DialogInterface dialog, int which) {
	}
}
