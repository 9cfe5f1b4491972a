/*
 * Handles the edit button of IconTagFragment by showing a fixed message through MessageHelper and
 * then toggling between normal and edit mode. The toggle does nothing while an animation is still
 * running.
 */
package com.mirotix.mtmm.detail;

import android.view.View;

import com.mirotix.mtmm.libs.icons.MessageHelper;

/**
 * 編集ボタンのリスナクラスです。
 */
class EditButtonClickListener implements View.OnClickListener {

    final IconTagFragment owner;

    EditButtonClickListener(IconTagFragment owner) {
        super();
        this.owner = owner;
    }

    /**
     * クリックされた場合の処理を実行します。
     *
     * @param v ビュー
     */
    @Override
    public void onClick(View v) {

        MessageHelper.showMessage(this.owner.context, "02003033");

        // 編集モードを変更します。
        this.owner.toggleEditMode(this.owner.editMode);
    }
}
