/*
 * Shows the splash layout, applies settings switches carried by a VIEW intent URI, runs
 * first-launch setup, and posts navigateRunnable to run after 500 ms. The URI can turn logging on
 * or off in the "mtmm_log" preferences, or set all four icon groups to value 1 or 3. The handler
 * field is shared by onCreate, which posts the delayed Runnable, and onPause, which cancels it,
 * clears the field and finishes the screen.
 */
package com.mirotix.mtmm.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.helpers.PrefStore;
import com.mirotix.mtmm.libs.icons.ActiveIconManager;
import com.mirotix.mtmm.libs.icons.IconGroupSettings;
import com.mirotix.mtmm.libs.icons.MemoManager;
import com.mirotix.mtmm.libs.icons.MessageHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SplashActivity表示クラス
 * スプラッシュページとその後の初期化処理機構を担当します
 */
public class SplashActivity extends BaseActivity {
    //コンテキスト
    private Context appContext = null;

    //Handler
    Handler handler = null;

    //初期化フラグ
    boolean initRequired = false;

    //遅延実行するRunnable
    private Runnable navigateRunnable = new SplashTimeoutRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        appContext = getApplicationContext();

        //URIによる設定切り替え
        Intent intent = getIntent();
        // Only VIEW intents are checked. The URI's full string form is compared exactly, so any
        // other scheme, host or path matches no branch.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            PrefStore store = new PrefStore(appContext, "mtmm_log");
            //ログオフ
            if ("mtmm-log-off://notes.example".equals(uri.toString())) {
                store.putBoolean("is_log_on", false);
            //ログオン
            } else if ("mtmm-log-on://notes.example".equals(uri.toString())) {
                store.putBoolean("is_log_on", true);
            }

            // 各グループ設定をOFF
            if ("mtmm-pray-off://notes.example".equals(uri.toString())) {
                // Groups 1 to 4 all get value 1, followed by one notification per group.
                IconGroupSettings.saveGroupSetting(appContext, 1, 1);
                IconGroupSettings.saveGroupSetting(appContext, 2, 1);
                IconGroupSettings.saveGroupSetting(appContext, 3, 1);
                IconGroupSettings.saveGroupSetting(appContext, 4, 1);
                //グループ設定OFF通知
                MessageHelper.showMessage(appContext, "02011009");
                MessageHelper.showMessage(appContext, "02011013");
                MessageHelper.showMessage(appContext, "02011017");
                MessageHelper.showMessage(appContext, "02011021");
                // 各グループ設定をON
            } else if ("mtmm-pray-on://notes.example".equals(uri.toString())) {
                // Groups 1 to 4 all get value 3, followed by one notification per group.
                IconGroupSettings.saveGroupSetting(appContext, 1, 3);
                IconGroupSettings.saveGroupSetting(appContext, 2, 3);
                IconGroupSettings.saveGroupSetting(appContext, 3, 3);
                IconGroupSettings.saveGroupSetting(appContext, 4, 3);
                //グループ設定ON通知
                MessageHelper.showMessage(appContext, "02011008");
                MessageHelper.showMessage(appContext, "02011012");
                MessageHelper.showMessage(appContext, "02011016");
                MessageHelper.showMessage(appContext, "02011020");
            }
        }
        // A Handler built with no arguments uses the current thread's looper, so the posted
        // Runnable runs on this main thread.
        handler = new Handler();

        //スプラッシュアクティビティでは、初回起動時のためのイニシャライザとしても機能します
        initRequired = checkFirstLaunch();

        //初回起動時の初期化
        if (initRequired) {
            // Only on first launch is getTopActiveIcons called, and its result is discarded;
            // initRequired keeps the first-launch result afterwards.
            ActiveIconManager activeIconManager = new ActiveIconManager(appContext);
            activeIconManager.getTopActiveIcons();
        }

        //0.5秒後にRunnableを実行
        handler.postDelayed(navigateRunnable, 500);

        //ロード通知
        MessageHelper.showMessage(appContext, "02001001");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // スプラッシュの起動スケジューラーをここで止めます
        if (handler != null) {
            // Locks on the handler object, cancels the pending Runnable and nulls the field.
            // Leaving before 500 ms therefore closes the splash without navigateRunnable ever
            // running.
            synchronized (handler) {
                handler.removeCallbacks(navigateRunnable);
                //不要の印をつけます
                handler = null;
            }
            // finish sits inside the null check, so only the first pause finishes the screen; a
            // later pause finds handler null and does nothing.
            finish();
        }
    }

    /**
     * チュートリアルメモの作成
     */
    final void createTutorialMemo() {
        getResources().getString(R.string.tutorial_init_memo);

        //テキストベースの初期化
        MemoManager memoManager = new MemoManager(appContext);
        MemoData tutorialData = new MemoData();
        tutorialData.setCreated(System.currentTimeMillis());
        tutorialData.setIsRead(true);

        JSONObject memoObject = new JSONObject();
        JSONArray memoArray = new JSONArray();

        // The title is the tutorial string plus a newline. It is used both as the first JSON text
        // item and as the memo's plain text.
        StringBuilder titleBuilder = new StringBuilder();
        titleBuilder.append(getResources().getString(R.string.tutorial));
        titleBuilder.append("\n");

        //メモの中身初期化
        memoArray.put(memoManager.buildTextItem(titleBuilder.toString()));
        // Seven image URI items, manga00 to manga06, follow the title, each one after the first
        // preceded by a newline text item. The result is wrapped as {"memo":[...]} below.
        memoArray.put(memoManager.buildUriItem("android.resource://com.mirotix.mtmm/drawable/manga00"));
        memoArray.put(memoManager.buildTextItem("\n"));
        memoArray.put(memoManager.buildUriItem("android.resource://com.mirotix.mtmm/drawable/manga01"));
        memoArray.put(memoManager.buildTextItem("\n"));
        memoArray.put(memoManager.buildUriItem("android.resource://com.mirotix.mtmm/drawable/manga02"));
        memoArray.put(memoManager.buildTextItem("\n"));
        memoArray.put(memoManager.buildUriItem("android.resource://com.mirotix.mtmm/drawable/manga03"));
        memoArray.put(memoManager.buildTextItem("\n"));
        memoArray.put(memoManager.buildUriItem("android.resource://com.mirotix.mtmm/drawable/manga04"));
        memoArray.put(memoManager.buildTextItem("\n"));
        memoArray.put(memoManager.buildUriItem("android.resource://com.mirotix.mtmm/drawable/manga05"));
        memoArray.put(memoManager.buildTextItem("\n"));
        memoArray.put(memoManager.buildUriItem("android.resource://com.mirotix.mtmm/drawable/manga06"));
        try {
            memoObject.put("memo", memoArray);
        } catch (JSONException e) {
            // If the array cannot be stored under "memo", no memo is saved.
            return;
        }
        tutorialData.setJsonText(memoObject.toString());
        tutorialData.setText(titleBuilder.toString());
        tutorialData.setUpdated(System.currentTimeMillis());
        tutorialData.setIsRead(true);
        // The tutorial memo is saved with the active icon looked up by ActiveIconData.NONE_ID.
        tutorialData.setActiveIconData(new ActiveIconManager(appContext)
                                                .findActiveIconById(ActiveIconData.NONE_ID));
        memoManager.saveMemo(tutorialData);
    }

    private boolean checkFirstLaunch() {
        boolean isFirstLaunch = false;
        PrefStore store = new PrefStore(appContext, "splash_activity");
        // isInit defaults to true, so the first call with no stored value returns true and writes
        // false. Every later call returns false: the first run gives true, and the second run
        // gives false.
        if (store.getBoolean("isInit", true)) {
            isFirstLaunch = true;
            store.putBoolean("isInit", false);
        }
        return isFirstLaunch;
    }
}
