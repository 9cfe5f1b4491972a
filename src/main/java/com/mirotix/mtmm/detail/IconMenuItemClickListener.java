package com.mirotix.mtmm.detail;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.mirotix.mtmm.R;

/**
 * アイコンメニュークリック時処理
 */
class IconMenuItemClickListener implements AdapterView.OnItemClickListener {
    final IconTagFragment owner;
    private final ArrayAdapter<String> adapter;
    private final String menuChange;
    private final int position;
    private final String menuDelete;
    private final String menuChoice;
    private final AlertDialogFragment fragment;

    /**
     * コンストラクタ
     *
     * @param owner      所有者
     * @param adapter    アダプタ
     * @param menuChange メニュー名(変更)
     * @param position   ポジション
     * @param menuDelete メニュー名(削除)
     * @param menuChoice メニュー名(選択)
     * @param fragment   フラグメント
     */
    IconMenuItemClickListener(IconTagFragment owner,
                              ArrayAdapter<String> adapter, String menuChange,
                              int position, String menuDelete, String menuChoice, AlertDialogFragment fragment) {
        this.owner = owner;
        this.adapter = adapter;
        this.menuChange = menuChange;
        // This is the grid position of the icon; the onItemClick parameter of the same name is the
        // menu row.
        this.position = position;
        this.menuDelete = menuDelete;
        this.menuChoice = menuChoice;
        this.fragment = fragment;
    }

    /**
     * アイテムクリック処理
     *
     * @param parent   リスト
     * @param view     ビュー
     * @param position ポジション
     * @param id       ID
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        // メニュー名を取得
        String menuTitle = adapter.getItem(position);

        // Rows are matched by title text. Change and choose both open the edit dialog for the
        // stored grid position.
        if (menuChange.equals(menuTitle)) {
            // アイコン編集処理
            owner.showIconDialog(this.position);
        } else if (menuDelete.equals(menuTitle)) {

            // Returns a Resources instance.
            Resources res = this.owner.context.getResources();

            // 確認ダイアログを表示
            owner.showConfirmDialog(res.getString(R.string.confirm_delete2));

        } else if (menuChoice.equals(menuTitle)) {

            // アイコン編集処理
            owner.showIconDialog(this.position);
        }

        // メニューダイアログを閉じます。
        fragment.dismiss();
    }

}
