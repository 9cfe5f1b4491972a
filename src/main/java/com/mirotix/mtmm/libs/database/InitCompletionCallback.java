/*
 * StatusCallback built by AppDatabaseHelper.runInitCheck. It forwards reload progress to the
 * helper's InitListener. On completion it makes sure the active icon with id -2 exists, marks the
 * init data as loaded in the mtmm_db_helper preferences, and then tells the listener.
 */
package com.mirotix.mtmm.libs.database;

import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.helpers.PrefStore;
import com.mirotix.mtmm.libs.icons.ActiveIconManager;
import com.mirotix.mtmm.libs.icons.IconColorManager;
import com.mirotix.mtmm.libs.icons.ReferenceIconManager;
import com.mirotix.mtmm.libs.icons.StatusCallback;

/**
 * データベース初期化完了コールバック
 */
class InitCompletionCallback implements StatusCallback {

    /**
     * 親クラス
     */
    final AppDatabaseHelper databaseHelper;

    /**
     * アクティブアイコン
     */
    private final ActiveIconManager activeIconStore;

    /**
     * リファレンスアイコンローダー
     */
    private final ReferenceIconManager referenceIconLoader;

    /**
     * アイコンカラーローダー
     */
    private final IconColorManager iconColorLoader;

    /**
     * コンストラクタ
     * @param activeIconStore
     * @param referenceIconLoader
     * @param iconColorLoader
     */
    InitCompletionCallback(AppDatabaseHelper databaseHelper,
            ActiveIconManager activeIconStore,
            ReferenceIconManager referenceIconLoader, IconColorManager iconColorLoader) {
        this.databaseHelper = databaseHelper;
        this.activeIconStore = activeIconStore;
        this.referenceIconLoader = referenceIconLoader;
        this.iconColorLoader = iconColorLoader;
    }

    @Override
    public void onStatus(int prog) {
        // listener stays null if startInitialization was never called; this check skips forwarding
        // in that case.
        if(databaseHelper.listener!=null) {
            databaseHelper.listener.onProgress(prog);
        }
    }

    @Override
    public void onComplete() {

        // activeIconデータがない場合作成
        ActiveIconData activeIconData = activeIconStore.findActiveIconById(-2);
        if(activeIconData==null) {
            activeIconData = new ActiveIconData();
            activeIconData.setId(-2);
            activeIconData.setReferenceIconData(referenceIconLoader.findReferenceIcon("none"));
            activeIconData.setIconColorData(iconColorLoader.findIconColor(-2));
            activeIconStore.saveActiveIcon(activeIconData);
        }

        // ロード完了のセット
        PrefStore store = new PrefStore(databaseHelper.context, "mtmm_db_helper");
        // Written before the listener is notified, so on the next start InitDataCheckTask finds
        // the flag set and skips its checks.
        store.putBoolean("is_ok_init_data", true);

        // 画面へコールバック
        if(databaseHelper.listener!=null) {
            databaseHelper.listener.onInitComplete();
        }
    }
}
