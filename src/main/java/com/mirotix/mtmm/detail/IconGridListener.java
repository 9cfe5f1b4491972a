/*
 * Handles taps on both icon grids and branches on the owner's editMode, not on which grid was
 * tapped. In edit mode an add cell (EMPTY_ID) opens the icon dialog, and any other cell opens the
 * change/delete menu. The tapped entry then becomes selectedIcon, which the delete confirmation
 * and IconResetTask act on. In normal mode, icons with zero memos are ignored and others open
 * IconSortedActivity for that id. A long press vibrates and toggles the mode. Positions index
 * editIcons or normalIcons directly, so each grid's cells must keep its list's order.
 */
package com.mirotix.mtmm.detail;

import com.mirotix.mtmm.activity.IconSortedActivity;
import com.mirotix.mtmm.adapter.IconListener;
import com.mirotix.mtmm.libs.data.ActiveIconData;

/**
 * アイコンのクリック処理を実装するリスナクラス
 */
class IconGridListener implements IconListener {
    final IconTagFragment owner;

    /**
     * コンストラクタ
     *
     * @param owner 所有オブジェクト
     */
    IconGridListener(IconTagFragment owner) {
        super();
        this.owner = owner;
    }

    /**
     * アイコンをクリックした時の処理を実行します。
     *
     * @param position ポジション
     */
    @Override
    public void onIconClick(int position) {

        // 編集モード
        if (owner.editMode == IconTagFragment.EDIT_MODE_EDITING) {

            // 追加ボタンの場合
            if (owner.editIcons.get(position).getId() == ActiveIconData.EMPTY_ID) {

                // アイコン編集処理
                owner.showIconDialog(position);
            } else {
                // アイコンメニューを表示します。
                owner.showIconMenu(IconTagFragment.EDIT_MODE_NORMAL, position);
            }

            // 選択されたアイコンを更新
            owner.selectedIcon = owner.editIcons.get(position);

        } else {

            // メモが0件の場合は何もしない
            if (owner.normalIcons.get(position).getMemoCount(
                    owner.context) == 0) {
                // なにもしない。
                return;
            }

            // アイコン別画面へ遷移します。
            IconSortedActivity.start(
                    owner.context, owner.normalIcons.get(position).getId());
        }

    }

    /**
     * アイコンをロングクリックした場合の処理を実行します。
     * (編集モードを切り替えます)
     *
     * @param position ポジション
     */
    @Override
    public void onIconLongClick(int position) {

        // バイブレーション
        owner.vibrate();

        // 編集モードを変更します。
        owner.toggleEditMode(owner.editMode);

    }

}
