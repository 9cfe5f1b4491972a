/*
 * Base for every screen. Each onCreate opens the shared AppDatabaseHelper for writing. Only when
 * the helper reports a pending upgrade flag does it block the screen with a loading dialog and
 * start creating missing tables, handing completion to an ActivityFinishListener built on this
 * activity.
 */
package com.mirotix.mtmm.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.libs.database.AppDatabaseHelper;

/**
 * 全Activityの基底クラス
 * DB更新後の初回起動では、不足テーブルを作成する間ローディングダイアログを表示し、
 * 完了後にActivityFinishListenerがトップ画面を開きます
 */
public class BaseActivity extends FragmentActivity {
    //アプリケーションコンテキスト
    Context appContext = null;

    //ローディングダイアログ
    Dialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();

        AppDatabaseHelper helper = AppDatabaseHelper.getInstance(appContext);
        // DBを開くとonUpgradeが更新フラグを立てます
        helper.getWritableDatabase();
        if (helper.consumeUpgradeFlag()) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(R.layout.loading_dialog);
            // The dialog is not cancelable, so back cannot close it while tables are still being
            // created.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            helper.createMissingTables(new ActivityFinishListener(this));
        }
    }
}
