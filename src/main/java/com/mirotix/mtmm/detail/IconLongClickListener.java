/*
 * Long press on the normal grid vibrates the device and toggles edit mode through the owning
 * fragment.
 */
package com.mirotix.mtmm.detail;

import android.view.View;
import android.widget.AdapterView;

/**
 * 長押しでのイベント処理を実装するクラスです。
 */
class IconLongClickListener implements AdapterView.OnItemLongClickListener {
    final IconTagFragment owner;

    /**
     * コンストラクタ
     *
     * @param owner 所有者
     */
    IconLongClickListener(IconTagFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // バイブレーション
        this.owner.vibrate();

        // 編集モードを変更します。
        this.owner.toggleEditMode(this.owner.editMode);
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }
}
