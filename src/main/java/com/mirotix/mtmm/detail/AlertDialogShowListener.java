/*
 * Styles the alert dialog's buttons once it is shown, when getButton can return them. It sets
 * fixed text colours and size, then chooses backgrounds by which buttons the fragment asked for.
 */
package com.mirotix.mtmm.detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.mirotix.mtmm.R;

/**
 * AlertDialogのshowListener
 */
class AlertDialogShowListener implements DialogInterface.OnShowListener {
    /**
     * The owning fragment, used for resources and its hasPositive and hasNegative flags; the
     * onShow parameter of the same name shadows it, hence this.dialog below.
     */
    final AlertDialogFragment dialog;

    AlertDialogShowListener(AlertDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {

        Button positive = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        Button negative = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);

        positive.setTextColor(this.dialog.getResources().getColor(R.color.main_color));
        positive.setTextSize(15);
        negative.setTextColor(this.dialog.getResources().getColor(R.color.text_color));
        negative.setTextSize(15);

        // Example: with both buttons set, the right and left selectors form a pair; with only one
        // set, both get the single-button selector.
        if (this.dialog.hasNegative && this.dialog.hasPositive) {
            positive.setBackgroundResource(R.drawable.dialog_right_button_selector);
            negative.setBackgroundResource(R.drawable.dialog_left_button_selector);
        } else {
            positive.setBackgroundResource(R.drawable.dialog_button_selector);
            negative.setBackgroundResource(R.drawable.dialog_button_selector);
        }
    }
}
