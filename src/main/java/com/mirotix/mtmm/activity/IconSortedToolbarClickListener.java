package com.mirotix.mtmm.activity;

import android.view.View;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.libs.icons.MessageHelper;

/**
 * Handles the icon-sorted toolbar. Each button's tag holds its action number as a decimal string.
 */
class IconSortedToolbarClickListener implements View.OnClickListener {
    final IconSortedActivity activity;

    IconSortedToolbarClickListener(IconSortedActivity iconSortedActivity) {
        activity = iconSortedActivity;
    }

    @Override
    public void onClick(View view) {
        // A missing tag throws NullPointerException and a non-numeric one throws
        // NumberFormatException. Unknown numbers do nothing.
        final int tag = Integer.parseInt(view.getTag().toString());

        switch (tag) {
            // 一覧画面に戻る
            case 1:
                // 02004011 アイコンタグに設定された一覧から一覧選択に戻る
                MessageHelper.showMessage(activity.appContext, "02004011");
                activity.closeScreen();
                break;
            // 一括選択終了
            case 2:
                // Normal mode is shown only if the header switch succeeds.
                if (activity.toBulkHeader()) {
                    activity.showNormalMode();
                    // 02004010 アイコンタグメモ一括選択モード　キャンセル
                    MessageHelper.showMessage(activity.appContext, "02004010");
                }
                break;
            // 一括削除
            case 3:
                if (activity.iconFragment.getCheckedCount() == 0) {
                    // 未選択時はメッセージを表示する
                    activity.showMessageDialog(
                            activity.getResources().getString(R.string.confirm_no_checked));
                } else {
                    // 確認後に実行する処理
                    activity.pendingAction = 3;

                    // pendingAction tells IconSortedDialogListener which action to run when the
                    // confirmation is accepted.
                    activity.showCountConfirmDialog(
                            activity.getResources().getString(R.string.confirm_bulk_delete));
                }
                break;
            // 一括マージ
            case 4:
                // Merging needs at least two checked items. Counts of 0 and 1 each get their own
                // message.
                if (activity.iconFragment.getCheckedCount() == 1) {
                    // １件だけの場合はメッセージを表示する
                    activity.showMessageDialog(
                            activity.getResources().getString(R.string.confirm_one_checked));
                } else if (activity.iconFragment.getCheckedCount() == 0) {
                    // 未選択時はメッセージを表示する
                    activity.showMessageDialog(
                            activity.getResources().getString(R.string.confirm_no_checked));
                } else {
                    // 確認後に実行する処理
                    activity.pendingAction = 4;

                    activity.showCountConfirmDialog(
                            activity.getResources().getString(R.string.confirm_merge));
                }
                break;
            // 一括移動
            case 5:
                if (activity.iconFragment.getCheckedCount() == 0) {
                    // 未選択時はメッセージを表示する
                    activity.showMessageDialog(
                            activity.getResources().getString(R.string.confirm_no_checked));
                } else {
                    // Moving opens icon selection in mode 3 instead of a confirmation, so
                    // pendingAction stays unchanged.
                    IconSelectionActivity.start(activity.appContext, 3);
                }
                break;
        }
    }
}
