/*
 * Click listener for TextFragment's back button: it reads the clicked view's tag as an integer and
 * calls goBack only when the tag is 1.
 */
package com.mirotix.mtmm.detail;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
    final TextFragment fragment;

    /**
     * コンストラクタ
     *
     * @param fragment フラグメント
     */
    BackButtonClickListener(TextFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // The tag goes through toString before parsing, so a missing tag throws
        // NullPointerException and a non-numeric one throws NumberFormatException.
        int btnIndex = Integer.parseInt(v.getTag().toString());

        switch (btnIndex) {

            case 1:
                // 戻る処理を実行します。
                this.fragment.goBack();
                break;

            default:
                break;

        }

    }
}
