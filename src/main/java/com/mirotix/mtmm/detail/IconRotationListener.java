/*
 * End handler for the icon rotation animations of IconTagFragment. Each listener carries three
 * fixed flags. finishing picks the one animation that ends the whole run, and toNormal decides
 * whether that end also leaves edit mode. refresh asks for a grid reload independently of the
 * other two.
 */
package com.mirotix.mtmm.detail;

import android.animation.Animator;
import android.view.View;

/**
 * アイコン回転アニメーションのリスナです。
 *
 */
class IconRotationListener implements Animator.AnimatorListener {

    final IconTagFragment owner;

    /**
     * 終了フラグ
     */
    private final boolean finishing;

    /**
     * アイコンの状態
     */
    private final boolean toNormal;

    /**
     * アニメーション終了時にアイコンをリロードするかどうか
     */
    private final boolean refresh;

    /**
     * コンストラクタ
     *
     * @param owner 所有者
     */
    IconRotationListener(IconTagFragment owner, boolean finishing, boolean toNormal, boolean refresh) {
        // toNormal has no effect unless finishing is true. For example, (true, true, false) clears
        // animating and leaves edit mode without reloading.
        super();
        this.owner = owner;
        this.finishing = finishing;
        this.toNormal = toNormal;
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

        // Only the animation flagged as last clears animating. On the way back to normal it also
        // notifies the host and swaps the grids back.
        if (this.finishing) {

            this.owner.animating = false;

            // 編集モードを抜ける
            if (this.toNormal) {
                this.owner.editModeListener.exitEditMode();
                // INVISIBLE keeps the edit grid's layout space while the normal grid is shown.
                this.owner.editGrid.setVisibility(View.INVISIBLE);
                this.owner.normalGrid.setVisibility(View.VISIBLE);
            }
        }

        // アイコン更新
        if (this.refresh) {
            this.owner.refreshGrids();
        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // 何もしない
    }

}
