/*
 * No-op StatusCallback that AppDatabaseHelper.onCreate passes to the reference icon load; it
 * ignores both progress and completion.
 */
package com.mirotix.mtmm.libs.database;

import com.mirotix.mtmm.libs.icons.StatusCallback;

/**
 * データベース初期化で画面へのプログレス表示へのコールバックが
 * 必要ない場合に用いる。何もしない
 */
class EmptyInitCallback implements StatusCallback {

    /**
     * 親クラス
     */
    final AppDatabaseHelper databaseHelper;

    /**
     * コンストラクタ
     * @param databaseHelper
     */
    EmptyInitCallback(AppDatabaseHelper databaseHelper){
        // The helper is stored, but neither method reads it.
        this.databaseHelper = databaseHelper;
    }

    @Override
    public void onStatus(int prog) {

    }

    @Override
    public void onComplete() {

    }
}
