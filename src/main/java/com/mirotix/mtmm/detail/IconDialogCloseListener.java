/*
 * Completion callback for IconEditDialog that closes the fragment's icon dialog and reloads both
 * icon grids once an edit is done.
 */
package com.mirotix.mtmm.detail;

import com.mirotix.mtmm.view.IconEditCallback;

/**
 * ダイアログを閉じるイベントリスナです。
 */
class IconDialogCloseListener implements IconEditCallback {
    final IconTagFragment owner;

    /**
     * コンストラクタ
     *
     * @param owner 所有者
     */
    IconDialogCloseListener(IconTagFragment owner) {
        super();
        this.owner = owner;
    }

    /**
     * 完了時にリロードします。
     */
    @Override
    public void onDone() {
        // Does nothing if showIconDialog has never set iconDialog.
        if (this.owner.iconDialog != null) {
            this.owner.iconDialog.dismiss();
            this.owner.refreshGrids();
        }
    }
}
