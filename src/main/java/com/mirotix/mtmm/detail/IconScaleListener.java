/*
 * Handles the end of each grow or shrink animation on IconTagFragment's icons, using flags fixed
 * at construction. Several of these may run at once. The one built with finishing true resets
 * animating and, on the shrink path, tells the host to leave edit mode and swaps the grids.
 * refresh reloads the grids on its own.
 */
package com.mirotix.mtmm.detail;

import android.animation.Animator;
import android.view.View;

/**
 * アイコン拡大・縮小アニメーションのリスナです。
 *
 */
class IconScaleListener implements Animator.AnimatorListener {

    final IconTagFragment owner;

    /**
     * 終了フラグ
     */
    private final boolean finishing;

    /**
     * 編集モード
     */
    private final boolean toEdit;

    /**
     * アニメーション終了時にアイコンをリロードするかどうか
     */
    private final boolean refresh;

    /**
     * コンストラクタ
     *
     * @param owner 所有者
     */
    IconScaleListener(IconTagFragment owner, boolean finishing, boolean toEdit, boolean refresh) {
        // For example, (true, false, true) ends edit mode, swaps the grids and then reloads them,
        // while (false, true, true) only reloads.
        super();
        this.owner = owner;
        this.finishing = finishing;
        this.toEdit = toEdit;
        this.refresh = refresh;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // 何もしない
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // 何もしない
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Only the finishing animation clears the flag. toEdit false means the shrink path, which
        // ends edit mode and swaps the grids.
        if (this.finishing) {
            this.owner.animating = false;

            // 編集モードを抜ける
            if (!this.toEdit) {
                // activityに通知
                this.owner.editModeListener.exitEditMode();
                // The normal grid reappears only here, so the shrinking add buttons stay visible
                // until they reach zero.
                this.owner.editGrid.setVisibility(View.INVISIBLE);
                this.owner.normalGrid.setVisibility(View.VISIBLE);
            }

        }

        // アイコン更新
        if (this.refresh) {
            // This runs after the grid swap, so on the shrink path the reload comes after the
            // normal grid is shown again.
            this.owner.refreshGrids();
        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // 何もしない
    }
}
