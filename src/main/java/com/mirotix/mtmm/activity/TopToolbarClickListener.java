package com.mirotix.mtmm.activity;

import android.view.View;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.detail.HomeFragment;
import com.mirotix.mtmm.libs.icons.MessageHelper;

/**
 * Handles the memo list toolbar. Each button's tag is its action number as a decimal string.
 */
class TopToolbarClickListener implements View.OnClickListener {
    final TopActivity activity;

    TopToolbarClickListener(TopActivity topActivity) {
        activity = topActivity;
    }

    @Override
    public void onClick(View view) {
        final int tag = Integer.parseInt(view.getTag().toString());

        // Fetched for every click, but only actions 3, 4 and 6 use it.
        HomeFragment homeFragment = activity.pagerAdapter.getFirstTab();

        switch (tag) {
            // メモ新規作成
            case 1:
                EditMemoActivity.getInstance(activity.appContext);
                // 02003012 メモ一覧＞新規作成ボタン
                MessageHelper.showMessage(activity.appContext, "02003012");
                break;
            // メモ一括選択終了
            case 2:
                // 02003015 メモタグ一括編集のキャンセルボタン
                MessageHelper.showMessage(activity.appContext, "02003015");
                // Home is restored only when the header transition reports success.
                if (activity.transitionToHeader(R.id.bulkEditHeader, true)) {
                    activity.resetToHome();
                }
                break;
            // メモ一括削除
            case 3:
                if (homeFragment.getCheckedCount() == 0) {
                    // 未選択時はメッセージを表示する
                    activity.showMessage(
                            activity.getResources().getString(R.string.confirm_no_checked));
                } else {
                    // 確認後に実行する処理
                    activity.pendingAction = 3;

                    // pendingAction tells TopDialogListener which action to run after the user
                    // confirms; 3 is delete.
                    activity.confirmBulkAction(
                            activity.getResources().getString(R.string.confirm_bulk_delete));
                }
                break;
            // メモタグマージ
            case 4:
                // Merging needs two or more checked memos. Counts of 0 and 1 each get their own
                // message.
                if (homeFragment.getCheckedCount() == 1) {
                    // １件だけの場合はメッセージを表示する
                    activity.showMessage(
                            activity.getResources().getString(R.string.confirm_one_checked));
                } else if (homeFragment.getCheckedCount() == 0) {
                    // 未選択時はメッセージを表示する
                    activity.showMessage(
                            activity.getResources().getString(R.string.confirm_no_checked));
                } else {
                    // 確認後に実行する処理
                    activity.pendingAction = 4;

                    activity.confirmBulkAction(
                            activity.getResources().getString(R.string.confirm_merge));
                }
                break;
            case 5:
                // Action 5 goes to the icon tag fragment rather than the home fragment.
                activity.pagerAdapter.getSecondTab().toggleEditMode(1);
                break;
            // メモ一括移動
            case 6:
                if (homeFragment.getCheckedCount() == 0) {
                    // 未選択時はメッセージを表示する
                    activity.showMessage(
                            activity.getResources().getString(R.string.confirm_no_checked));
                } else {
                    // Moving opens icon selection in mode 3 directly, with no confirmation and no
                    // change to pendingAction.
                    IconSelectionActivity.start(activity.appContext, 3);
                }
                break;
        }
    }
}
