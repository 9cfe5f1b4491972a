package com.mirotix.mtmm.activity;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.libs.icons.MessageHelper;
import com.mirotix.mtmm.view.SpreadMenuListener;

/**
 * Handles the spread menu on the memo list. Positions outside 0 to 3 are ignored.
 */
class TopMenuListener implements SpreadMenuListener {
    final TopActivity activity;

    TopMenuListener(TopActivity topActivity) {
        activity = topActivity;
    }

    @Override
    public void onItemSelected(int position) {
        switch (position) {
            case 0:
                // Positions 0 and 1 open the same screen, with modes 2 and 1.
                GeneralActivity.start(activity.appContext, 2);
                MessageHelper.showMessage(activity.appContext, "02003007");
                break;
            case 1:
                GeneralActivity.start(activity.appContext, 1);
                MessageHelper.showMessage(activity.appContext, "02003008");
                break;
            // 検索
            case 2:
                SearchActivity.getInstance(activity.appContext);
                // 02003009 メモ検索画面
                MessageHelper.showMessage(activity.appContext, "02003009");
                break;
            // 一括編集
            case 3:
                // 02003010 メモタグ一括編集
                MessageHelper.showMessage(activity.appContext, "02003010");

                // List type 4 marks bulk editing, so this item toggles between bulk and normal
                // mode. The message above is sent either way.
                if (activity.pagerAdapter.getFirstTab().getListType() == 4) {
                    // 既に一括選択の場合は戻る
                    if (activity.transitionToHeader(R.id.bulkEditHeader, true)) {
                        activity.resetToHome();
                    }
                } else {
                    // 一括編集開始
                    if (activity.transitionFromHeader(R.id.bulkEditHeader)) {
                        activity.enterBulkEditMode();
                    }
                }
                break;
        }
    }

    @Override
    public void onMenuClosed() {
        // 02003006 スプレットメニューを閉じる
        MessageHelper.showMessage(activity.appContext, "02003006");
    }
}
