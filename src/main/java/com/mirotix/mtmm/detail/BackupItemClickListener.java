/*
 * Turns a tap in the backup selection list into a restore confirmation. The tapped position picks
 * the raw backup name, which goes to showRestoreConfirm, and then the selection dialog is
 * dismissed.
 */
package com.mirotix.mtmm.detail;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class BackupItemClickListener implements AdapterView.OnItemClickListener {
    final SettingFragment fragment;
    private final List candidateList;
    private final AlertDialogFragment selectionDialog;

    BackupItemClickListener(SettingFragment fragment, List candidateList, AlertDialogFragment selectionDialog) {
        this.fragment = fragment;
        this.candidateList = candidateList;
        this.selectionDialog = selectionDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position also indexes candidateList because showRestoreDialog builds the displayed
        // list from it in the same order.
        String selected = (String) candidateList.get(position);
        fragment.showRestoreConfirm(selected);
        selectionDialog.dismiss();
    }
}
