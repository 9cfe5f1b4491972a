/*
 * Click handler for a button on the app info fragment. It reads the view's tag as an integer and,
 * for 1, shows a message by its code through MessageHelper and asks the fragment to close its
 * activity.
 */
package com.mirotix.mtmm.detail;

import android.view.View;

import com.mirotix.mtmm.libs.icons.MessageHelper;

/**
 * 画面内ボタンのクリックリスナーです。
 */
class AppInfoBackClickListener implements View.OnClickListener {

    final AppInfoFragment fragment;

    /**
     * コンストラクタ
     *
     * @param fragment フラグメント
     */
    AppInfoBackClickListener(AppInfoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * クリックされた場合に呼び出されます。
     *
     * @param v ビュー
     */
    public void onClick(View v) {

        // The tag must hold an integer; a non-numeric tag throws NumberFormatException and a
        // missing tag throws NullPointerException.
        int tag = Integer.parseInt(v.getTag().toString());

        switch (tag) {
            // Only tag 1 is acted on; every other value is ignored.
            case 1:

                // Uses the fragment's context field, not the clicked view's.
                MessageHelper.showMessage(this.fragment.context, "02012007");

                this.fragment.closeActivity();

                break;

            default:
                break;
        }
    }

}
