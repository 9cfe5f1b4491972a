/*
 * Shows a title and a body text with a back button. newInstance stores both strings in the
 * arguments under TITLE and TEXT, and onCreateView reads them back to fill the header and main
 * text views. The back button is tagged 1, which BackButtonClickListener parses to call goBack.
 * goBack starts GeneralActivity with 2, using the application context taken in onCreate.
 */
package com.mirotix.mtmm.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.activity.GeneralActivity;

/**
 * テキストを表示するフラグメントです。
 */
public class TextFragment extends BaseFragment {

    /** Activity */
    private Activity activity = null;

    /** コンテキスト */
    private Context context;

    /** インフレータ */
    private LayoutInflater inflater = null;

    /** メインのビュー */
    private View rootView;

    /** バックボタン用のリスナ */
    private View.OnClickListener backListener = new BackButtonClickListener(this);

    /**
     * インスタンスを生成します。
     *
     * @param title    タイトル
     * @param bodyText 本文
     * @return フラグメント
     */
    public static Fragment newInstance(String title, String bodyText) {

        Fragment fragment = new TextFragment();

        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreateView.
        args.putString("TITLE", title);
        args.putString("TEXT", bodyText);

        fragment.setArguments(args);

        return fragment;

    }

    /**
     * 生成時処理
     *
     * @param savedInstanceState 保存されたインスタンス情報
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activity = getActivity();
        // Kept for goBack; onCreate runs before any view exists, so it is set by the time the
        // button can be pressed.
        this.context = this.activity.getApplicationContext();

    }

    /**
     * ビュー生成処理
     *
     * @param inflater           インフレータ
     * @param container          コンテナ
     * @param savedInstanceState 保存されたインスタンス情報
     * @return ビュー
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 引数からタイトルを取得
        String title = (this.getArguments() != null) ? this.getArguments().getString("TITLE") : null;
        // Each value is null when there are no arguments or the key is absent, and the text view
        // is then given null.
        String bodyText = (this.getArguments() != null) ? this.getArguments().getString("TEXT") : null;

        this.inflater = inflater;

        // ぼでぃ～
        this.rootView = inflater.inflate(R.layout.textview_fragment, null);

        TextView txtTitle = (TextView) this.rootView.findViewById(R.id.headerTitle);
        txtTitle.setText(title);

        TextView txtMain = (TextView) this.rootView.findViewById(R.id.mainText);

        txtMain.setText(bodyText);

        // 戻るボタン
        this.setupBackButton();

        return this.rootView;

    }

    /**
     * 戻るボタンのセットアップ処理を実行します。
     */
    private void setupBackButton() {

        LinearLayout btn = (LinearLayout) this.rootView.findViewById(R.id.backButton);

        // BackButtonClickListener parses this Integer 1 back into the index that calls goBack; any
        // other tag value makes the click do nothing.
        btn.setTag(1);

        // クリックリスナ
        btn.setOnClickListener(this.backListener);
    }

    /**
     * 戻る処理を実行します。
     */
    final void goBack() {
        GeneralActivity.start(this.context,
                2);
    }
}
