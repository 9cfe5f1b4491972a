/*
 * A button listener that ignores both buttons. The fragment keeps one in its dialogListener field.
 */
package com.mirotix.mtmm.detail;

import android.content.DialogInterface;

class EmptyDialogListener implements OnDialogButtonClickListener {
    final SettingFragment fragment;

    EmptyDialogListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveClick(DialogInterface dialog, int which) {
        // void
    }

    @Override
    public void onNegativeClick(DialogInterface dialog, int which) {
        // void
    }
}
