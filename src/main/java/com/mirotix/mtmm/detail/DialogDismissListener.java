/*
 * Forwards the dialog's dismiss event to the fragment's dismissListener, doing nothing while that
 * is null.
 */
package com.mirotix.mtmm.detail;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	final AlertDialogFragment dialog;

	DialogDismissListener(AlertDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {

		if(dialog.dismissListener != null) {
			dialog.dismissListener.onDismiss(dialogInterface);
		}
	}
}
