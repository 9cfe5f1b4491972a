/*
 * Routes clicks on the tagged rows of the settings screen. Tags 2 to 5 open the shake options list
 * for groups 1 to 4, together with that row's label view. Tag 6 opens the create-backup
 * confirmation and tag 7 the restore selection.
 */
package com.mirotix.mtmm.detail;

import android.view.View;
import android.widget.TextView;

import com.mirotix.mtmm.R;

class SettingRowClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    SettingRowClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Tags come from bindViews as Integers. Any tag outside 2 to 7 is ignored, and a view
        // without a tag would throw at toString.
        switch (Integer.parseInt(v.getTag().toString())) {
            case 2: {
                // The label view is handed over so that the chosen option's text is written
                // straight back into this row.
                TextView valueText = (TextView) fragment.rootView.findViewById(R.id.textCopyShakeText);
                fragment.showShakeOptions(valueText, 1);
                break;
            }
            case 3: {
                TextView valueText = (TextView) fragment.rootView.findViewById(R.id.cameraShakeText);
                fragment.showShakeOptions(valueText, 2);
                break;
            }
            case 4: {
                TextView valueText = (TextView) fragment.rootView.findViewById(R.id.screenShotoShakeText);
                fragment.showShakeOptions(valueText, 3);
                break;
            }
            case 5: {
                TextView valueText = (TextView) fragment.rootView.findViewById(R.id.imageDownloadShakeText);
                fragment.showShakeOptions(valueText, 4);
                break;
            }
            case 6: {
                fragment.showCreateBackupDialog();
                break;
            }
            case 7: {
                fragment.showRestoreDialog();
                break;
            }
        }
    }
}
