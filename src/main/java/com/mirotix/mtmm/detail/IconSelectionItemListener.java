/*
 * Applies the icon tapped in the grid, where which indexes the fragment's iconList. For types 1 to
 * 3 it shows a message named after the icon's reference name, then saves or stores the choice and
 * closes; any other type ignores the tap.
 */
package com.mirotix.mtmm.detail;

import com.mirotix.mtmm.adapter.PositionListener;
import com.mirotix.mtmm.libs.data.ActiveIconData;

/**
 * アイコン選択のクリックリスナー
 */
class IconSelectionItemListener implements PositionListener {
    final IconSelectionFragment fragment;

    IconSelectionItemListener(IconSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositionChanged(int which) {

        // Type 1 looks the message up through Hold; types 2 and 3 look it up through Spacer.
        if(fragment.type == 1) {
            // 選択したアイコンをメモに適用
            fragment.logSettingsEvent(fragment.iconList.get(which).getReferenceIconData(fragment.appContext).getName());
            fragment.saveMemoWithIcon(fragment.iconList.get(which));
            fragment.close();

        } else if(fragment.type == 2) {
            // フィールドのフリックビューのアイコンとして適用
            fragment.logFieldEvent(fragment.iconList.get(which).getReferenceIconData(fragment.appContext).getName());
            fragment.prefs.putInt("selectedIconId", fragment.iconList.get(which).getId());
            fragment.close();

        } else if(fragment.type == 3) {
            // フィールドのフリックビューのアイコンとして適用
            fragment.logFieldEvent(fragment.iconList.get(which).getReferenceIconData(fragment.appContext).getName());
            // Type 3 writes a different key from type 2, so the two choices are kept apart.
            fragment.prefs.putInt("selectedIconIdForBulk", fragment.iconList.get(which).getId());
            fragment.close();
        }
    }
}
