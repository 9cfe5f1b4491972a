/*
 * Forwards a negative-button click, together with the clicked button's which value, to the
 * fragment's buttonListener; while that is null, the click is not forwarded.
 */
package com.mirotix.mtmm.detail;

import android.content.DialogInterface;

class DialogNegativeClickListener implements DialogInterface.OnClickListener {
    final AlertDialogFragment dialog;

    DialogNegativeClickListener(AlertDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialog.buttonListener != null) {
            dialog.buttonListener.onNegativeClick(dialogInterface, which);
        }
    }
}
