/*
 * Handles clicks on the settings screen's back button: tag 1, set by bindBackButton, passes a
 * fixed code to MessageHelper.showMessage and then finishes the hosting activity through
 * closeScreen.
 */
package com.mirotix.mtmm.detail;

import android.view.View;

import com.mirotix.mtmm.libs.icons.MessageHelper;

class BackButtonListener implements View.OnClickListener {
    final SettingFragment fragment;

    BackButtonListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (Integer.parseInt(v.getTag().toString())) {
            case 1: // 戻るボタン
                MessageHelper.showMessage(fragment.context, "02011006");
                fragment.closeScreen();
                break;
        }
    }
}
