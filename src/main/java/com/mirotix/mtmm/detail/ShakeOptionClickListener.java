/*
 * Applies a choice from the shake options list for one group. The tapped text is matched against
 * the three option labels, and the matching value is saved through IconGroupSettings. The row
 * label is then updated and MessageHelper gets the matching code through logShakeEvent. After that
 * the dialog is closed and WatchingService is started, whatever was tapped.
 */
package com.mirotix.mtmm.detail;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.libs.icons.IconGroupSettings;

class ShakeOptionClickListener implements AdapterView.OnItemClickListener {
    final SettingFragment fragment;
    private final ArrayAdapter<String> adapter;
    private final String shakeText;
    private final int type;
    /**
     * Label of the row that opened the list, updated in place.
     */
    private final TextView valueText;
    private final Resources res;
    private final String statusBarText;
    private final String offText;
    private final AlertDialogFragment dialog;

    ShakeOptionClickListener(SettingFragment fragment, ArrayAdapter<String> adapter, String shakeText, int type, TextView valueText, Resources res, String statusBarText, String offText, AlertDialogFragment dialog) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.shakeText = shakeText;
        this.type = type;
        this.valueText = valueText;
        this.res = res;
        this.statusBarText = statusBarText;
        this.offText = offText;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is matched by text rather than position. If two labels had equal text, the
        // first matching branch would win.
        String selected = adapter.getItem(position);
        if (shakeText.equals(selected)) {
            IconGroupSettings.saveGroupSetting(fragment.context, type, 1);
            valueText.setText(res.getString(R.string.shake));
            fragment.logShakeEvent(type, 1);
        } else if (statusBarText.equals(selected)) {
            // Status bar is stored as 4, off as 2 and shake as 1. These are the numbers
            // setShakeText and logShakeEvent read.
            IconGroupSettings.saveGroupSetting(fragment.context, type, 4);
            valueText.setText(res.getString(R.string.status_bar));
            fragment.showMessage(fragment.context.getResources().getString(R.string.explain_notification));
            fragment.logShakeEvent(type, 4);
        } else if (offText.equals(selected)) {
            IconGroupSettings.saveGroupSetting(fragment.context, type, 2);
            valueText.setText(res.getString(R.string.off));
            fragment.logShakeEvent(type, 2);
        }
        // Runs even when no label matched, so the list always closes and startWatchingService is
        // always called.
        dialog.dismiss();
        fragment.startWatchingService();
    }
}
