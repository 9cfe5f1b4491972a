/*
 * Callback to which DialogDismissListener forwards each dismiss of the dialog.
 */
package com.mirotix.mtmm.detail;

import android.content.DialogInterface;

public interface OnDialogDismissListener {

	public void onDismiss(DialogInterface dialog);

}
