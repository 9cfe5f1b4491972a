/*
 * Opens a keyword search screen: a custom search view at the top with the soft keyboard forced
 * open, and a type 3 list fragment below it. onCreate sets appContext first, then configures the
 * search view, wires the back button, adds the fragment, logs a notification and enables
 * swipe-back. Query text changes go to a listener built with this activity, and the back button
 * has its own listener, also built with it.
 */
package com.mirotix.mtmm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.detail.HomeFragment;
import com.mirotix.mtmm.libs.icons.MessageHelper;
import com.mirotix.mtmm.utils.SwipeBackHelper;
import com.mirotix.mtmm.view.MtmmSearchView;

/**
 * SearchActivity表示クラス
 */
public class SearchActivity extends BaseActivity {
    /**
     * Application context; it must be set before setupSearchView reads resources through it.
     */
    Context appContext = null;

    MtmmSearchView searchView = null;
    //HomeFragmentの格納先
    HomeFragment searchFragment = null;

    //検索テキストを監視する
    private SearchView.OnQueryTextListener queryListener = new SearchQueryListener(this);
    //戻るクリックリスナー
    private View.OnClickListener backClickListener = new SearchToolbarClickListener(this);

    /**
     * A null caller is ignored; NEW_TASK and CLEAR_TOP let a non-activity context start it and
     * reuse an existing instance.
     */
    public static void getInstance(Context caller) {
        if (caller != null) {
            Intent intent = new Intent();
            intent.setClass(caller, SearchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            caller.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Assigned before setupSearchView, which calls appContext.getResources().
        appContext = getApplicationContext();

        //検索バー
        setupSearchView();

        //戻るボタン
        setupBackButton();

        showSearchFragment();

        //ロード通知
        MessageHelper.showMessage(appContext, "02005001");

        //スワイプ戻る設定
        SwipeBackHelper swipeHelper = new SwipeBackHelper(this, findViewById(R.id.swipe_back_layout));
        swipeHelper.show();
    }

    /**
     * 検索バーのセットアップ
     */
    public void setupSearchView() {
        //検索バーの設定
        searchView = (MtmmSearchView) findViewById(R.id.searchView);
        // The query listener is attached before the programmatic search-button click below.
        searchView.setOnQueryTextListener(queryListener);
        //ヒントテキスト
        String hint = appContext.getResources().getString(R.string.search_by_keyword);
        // The hint, background, text colour and 15 sp text size are applied before the search
        // button is clicked in code. The window is then set to always show the soft keyboard.
        searchView.setQueryHint(hint);
        //背景設定
        searchView.setBackgroundResource(R.drawable.cell_drop_shadow);
        //文字色
        searchView.getQueryText().setTextColor(
                appContext.getResources().getColor(R.color.text_color));
        //文字サイズ適用
        searchView.getQueryText().setTextSize(15.0f);

        //初期動作
        searchView.getSearchButton().performClick();
        //キーボードを表示する
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Uses add rather than replace, so any fragment already in fragmentArea stays there. The new
     * fragment is tagged by its class string, and the commit runs asynchronously.
     */
    private void showSearchFragment() {
        FragmentManager fm = getSupportFragmentManager();
        searchFragment = HomeFragment.newInstanceOfType(3);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fragmentArea, searchFragment,
                            searchFragment.getClass().toString());
        transaction.commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * ツールバーの初回セットアップ
     */
    private void setupBackButton() {
        LinearLayout backButton = (LinearLayout) findViewById(R.id.backButton);
        // Tag 1 is the same value the icon-sorted screen gives its back button.
        backButton.setTag(Integer.valueOf(1));
        backButton.setOnClickListener(backClickListener);
    }

    /**
     * 画面を閉じる処理
     */
    final void closeScreen() {
        finish();
    }

    /**
     * 戻るボタンの処理
     *
     * @param keyCode キーコード
     * @param event   キーイベント
     * @return スーパークラスの処理結果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //キーが押された通知
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Logs on every BACK key-down, then leaves the normal handling, including closing the
            // screen, to the superclass.
            MessageHelper.showMessage(appContext, "02005003");
        }
        return super.onKeyDown(keyCode, event);
    }
}
