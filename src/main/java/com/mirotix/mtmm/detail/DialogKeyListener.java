/*
 * Passes each dialog key event to the fragment's keyListener, if one is set.
 */
package com.mirotix.mtmm.detail;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
	final AlertDialogFragment dialog;

	DialogKeyListener(AlertDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

		if(dialog.keyListener != null) {
			dialog.keyListener.onKey(dialogInterface, keyCode, event);
		}

		// Always reports the key as not handled, whatever keyListener returned, so the dialog's
		// default key handling still runs.
		return false;
	}

}
