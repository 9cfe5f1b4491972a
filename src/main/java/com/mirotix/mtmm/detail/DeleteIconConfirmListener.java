package com.mirotix.mtmm.detail;

import android.content.DialogInterface;

/**
 * アイコン削除用の確認ダイアログリスナです。
 */
class DeleteIconConfirmListener implements OnDialogButtonClickListener {

    final IconTagFragment owner;

    /**
     * コンストラクタ
     *
     * @param owner 所有者
     */
    DeleteIconConfirmListener(IconTagFragment owner) {
        super();
        this.owner = owner;
    }

    /**
     * ポジティブボタンを押した場合の処理
     *
     * @param dialog ダイアログ
     * @param which  位置
     */
    public void onPositiveClick(DialogInterface dialog, int which) {
        // リセット処理を実行します。
        this.owner.startIconReset();

        // 指定されたフィールドに設定された値でメッセージ処理を呼び出します。
        this.owner.copyFieldValue(this.owner.selectedIcon.getReferenceIconData(this.owner.context).getName());
    }

    /**
     * ネガティブボタンを押した場合の処理
     *
     * @param dialog ダイアログ
     * @param which  位置
     */
    public void onNegativeClick(DialogInterface dialog, int which) {

    }
}
