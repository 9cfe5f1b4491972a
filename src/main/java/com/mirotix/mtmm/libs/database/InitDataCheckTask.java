/*
 * Runs on the background thread started by AppDatabaseHelper.startInitialization and decides
 * whether reference data needs reloading. When the is_ok_init_data flag is unset, it compares
 * stored icon colors and reference icons with their expected counts. A null list or a count
 * mismatch hands off to runInitCheck and returns; if both counts match, it sets the flag itself.
 */
package com.mirotix.mtmm.libs.database;

import android.os.Handler;

import com.mirotix.mtmm.libs.data.IconColorData;
import com.mirotix.mtmm.libs.data.ReferenceIconData;
import com.mirotix.mtmm.libs.helpers.PrefStore;
import com.mirotix.mtmm.libs.icons.IconColorManager;
import com.mirotix.mtmm.libs.icons.ReferenceIconManager;

import java.util.List;

/**
 * データベース初期化チェックタスク
 */
class InitDataCheckTask implements Runnable {

    /**
     * 親クラス
     */
    final AppDatabaseHelper databaseHelper;

    /**
     * ハンドラー
     */
    private final Handler handler;

    /**
     * コンストラクタ
     * @param handler
     */
    InitDataCheckTask(AppDatabaseHelper databaseHelper, Handler handler){
        this.databaseHelper = databaseHelper;
        this.handler = handler;
    }

    @Override
    public void run() {
        PrefStore store = new PrefStore(databaseHelper.context, "mtmm_db_helper");
        IconColorManager iconColorManager = new IconColorManager(databaseHelper.context);
        ReferenceIconManager referenceIconManager = new ReferenceIconManager(databaseHelper.context);

        // データをロード
        boolean flag = store.getBoolean( "is_ok_init_data", false);
        // When the flag is already true nothing runs, and the listener gets no callback from this
        // path.
        if (!flag) {
            // ロードされていないので、データロード

            // 1.アイコン色
            // 件数が一致しない場合は再チェック
            List<IconColorData> list = iconColorManager.getIconColors();
            if (list == null) {
                databaseHelper.runInitCheck(handler);
                return;
            }
            // For example, 10 stored colors against 12 in the asset triggers the full clear and
            // reload.
            if (list.size() != iconColorManager.countIconColorsInAsset()) {
                databaseHelper.runInitCheck(handler);
                return;
            }

            // 2.リファレンスアイコン
            List<ReferenceIconData> referenceIconDataList = referenceIconManager.getReferenceIcons();
            if (referenceIconDataList == null) {
                databaseHelper.runInitCheck(handler);
                return;
            }
            if (referenceIconDataList.size() != referenceIconManager.countReferenceIcons()) {
                databaseHelper.runInitCheck(handler);
                return;
            }

            // すべてロードされていれば初期化完了
            store.putBoolean("is_ok_init_data", true);
        }
    }
}
