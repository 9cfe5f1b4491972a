/*
 * Saves the icon display setting each time the switch changes and shows a matching message, both
 * through the fragment's context.
 */
package com.mirotix.mtmm.detail;

import android.widget.CompoundButton;

import com.mirotix.mtmm.libs.icons.IconSettings;
import com.mirotix.mtmm.libs.icons.MessageHelper;

class IconViewSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment fragment;

    IconViewSwitchListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked saves 1 and unchecked saves 2, the codes bindViews reads back to set the switch.
        if (isChecked) {
            // CompoundButton also calls this when setChecked changes the state in code, so such a
            // change also saves and shows a message.
            IconSettings.saveIconSetting(fragment.context, 1);
            MessageHelper.showMessage(fragment.context, "02011004");
        } else {
            IconSettings.saveIconSetting(fragment.context, 2);
            MessageHelper.showMessage(fragment.context, "02011005");
        }
    }
}
