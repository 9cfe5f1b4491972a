/*
 * Runs on the worker thread started by startIconReset. It deletes the selected active icon and,
 * only if that succeeds, gives every memo that used it the NONE_ID icon and saves them. It then
 * posts the finish step back through the handler.
 */
package com.mirotix.mtmm.detail;

import android.os.Handler;

import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.MemoData;

import java.util.List;

/**
 * アイコン割当解除をするためのスレッドタスクです。
 */
class IconResetTask implements Runnable {
    final IconTagFragment owner;
    /**
     * Bound to the thread that called startIconReset; here it is used only to post the finish
     * step.
     */
    private final Handler handler;

    /**
     * コンストラクタ
     *
     * @param owner 所有者
     * @param handler ハンドラ
     */
    IconResetTask(IconTagFragment owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    /**
     * 割り当て解除処理を実行(スレッド)します。
     */
    @Override
    public void run() {
        // selectedIcon is read from the worker thread, both here and again for the memo lookup
        // below.
        boolean result = this.owner.iconRepository.deleteActiveIcon(this.owner.selectedIcon);

        if (result) {

            // メモ情報をロード
            List<MemoData> memos = this.owner.memoRepository.getMemosByIcon(this.owner.selectedIcon);

            // アイコン変更の対象となったメモをデフォルトに変更
            for (int i = 0; i < memos.size(); i++) {

                // アクティブアイコンデータを取得して、
                memos.get(i).setActiveIconData(this.owner.iconRepository.findActiveIconById(ActiveIconData.NONE_ID));
            }

            // メモを保存
            this.owner.memoRepository.saveMemos(memos);

            // Posted on both outcomes, so the handler's thread always receives the finish step,
            // whether or not the delete succeeded.
            handler.post(new IconResetFinishRunnable(this));

        } else {
            handler.post(new IconResetFinishRunnable(this));
        }

    }
}
