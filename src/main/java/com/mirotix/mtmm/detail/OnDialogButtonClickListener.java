/*
 * Callback for the dialog's positive and negative button clicks, set on AlertDialogFragment
 * through setButtonListener.
 */
package com.mirotix.mtmm.detail;

import android.content.DialogInterface;

public interface OnDialogButtonClickListener {

    public void onPositiveClick(DialogInterface dialog, int which);

    public void onNegativeClick(DialogInterface dialog, int which);
}
