/*
 * Handles the two buttons of the icon selection screen, telling them apart by the integer tags set
 * in setupButtons and acting according to the fragment's type.
 */
package com.mirotix.mtmm.detail;

import android.view.View;

import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.icons.MessageHelper;

/**
 * アイコンの選択画面でOKやキャンセルをタップした場合の処理
 */
class IconSelectionClickListener implements View.OnClickListener {
    final IconSelectionFragment fragment;

    IconSelectionClickListener(IconSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The tags are Integer values, so toString gives "1" or "2"; any other value matches no
        // case and nothing happens.
        int tag = Integer.parseInt(view.getTag().toString());

        switch (tag) {
            // Tag 2 is the temporary-save button: type 1 saves the memo with the none icon, while
            // types 2 and 3 store the none icon's id under selectedIconId. Any other type does
            // nothing, not even close.
            case 2:
                if (fragment.type == 1) {
                    fragment.saveMemoWithIcon(fragment.iconRepository.findActiveIconById(ActiveIconData.NONE_ID));
                    fragment.close();
                } else if (fragment.type == 2 || fragment.type == 3) {
                    fragment.prefs.putInt("selectedIconId", fragment.iconRepository.findActiveIconById(ActiveIconData.NONE_ID).getId());
                    fragment.close();
                }
                break;
            // Tag 1 is cancel: it shows a message chosen by type, then closes for any type.
            case 1:
                if (fragment.type == 1) {
                    MessageHelper.showMessage(fragment.appContext, "02010018");
                } else if (fragment.type == 2 || fragment.type == 3) {
                    MessageHelper.showMessage(fragment.appContext, "02009018");
                }
                fragment.close();
                break;
        }
    }
}
