package com.mirotix.mtmm.activity;

import com.mirotix.mtmm.libs.icons.MessageHelper;
import com.mirotix.mtmm.view.SpreadMenuListener;

/**
 * Handles the spread menu items on the icon-sorted screen. Positions outside 0 to 3 are ignored.
 */
class IconSortedMenuListener implements SpreadMenuListener {
    final IconSortedActivity activity;

    IconSortedMenuListener(IconSortedActivity iconSortedActivity) {
        activity = iconSortedActivity;
    }

    @Override
    public void onItemSelected(int position) {
        switch (position) {
            case 0:
                // Positions 0 and 1 open the same screen, with modes 2 and 1.
                GeneralActivity.start(activity.appContext, 2);
                MessageHelper.showMessage(activity.appContext, "02004003");
                break;
            case 1:
                GeneralActivity.start(activity.appContext, 1);
                MessageHelper.showMessage(activity.appContext, "02004004");
                break;
            // 検索
            case 2:
                SearchActivity.getInstance(activity.appContext);
                // 02004005 メモ検索画面
                MessageHelper.showMessage(activity.appContext, "02004005");
                break;
            // 一括選択
            case 3:
                // 02004006 アイコンタグメモ一括選択
                MessageHelper.showMessage(activity.appContext, "02004006");
                // List type 5 marks bulk selection, so this item toggles between bulk and normal
                // mode. The message above is sent before the toggle, whether or not the header
                // switch succeeds.
                if (activity.iconFragment.getListType() == 5) {
                    // 既に一括選択の場合は戻る
                    if (activity.toBulkHeader()) {
                        activity.showNormalMode();
                    }
                } else {
                    // 一括選択開始
                    if (activity.toNormalHeader()) {
                        activity.showBulkEditMode();
                    }
                }
                break;
        }
    }

    @Override
    public void onMenuClosed() {
        // 02004002: スプレットメニューを閉じる
        MessageHelper.showMessage(activity.appContext, "02004002");
    }
}
