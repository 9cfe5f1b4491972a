/*
 * Owns the app's ORMLite SQLite database as a lazily created singleton. On first creation it makes
 * all tables plus an FTS4 virtual table and seeds icons, copy sources and reference icons; on
 * upgrade it records migrations. startInitialization stores a listener and runs InitDataCheckTask
 * on a new thread. When stored data looks incomplete, that task calls runInitCheck, which clears
 * three tables and reloads reference icons, while InitCompletionCallback forwards progress and
 * completion to the listener. The mtmm_db_helper preference store carries the upgrade and
 * init-done flags between these steps.
 */
package com.mirotix.mtmm.libs.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.CopySourceAppData;
import com.mirotix.mtmm.libs.data.IconColorData;
import com.mirotix.mtmm.libs.data.IconData;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.data.ReferenceIconData;
import com.mirotix.mtmm.libs.helpers.DbConfig;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.helpers.PrefStore;
import com.mirotix.mtmm.libs.icons.ActiveIconManager;
import com.mirotix.mtmm.libs.icons.CopySourceManager;
import com.mirotix.mtmm.libs.icons.IconColorManager;
import com.mirotix.mtmm.libs.icons.IconManager;
import com.mirotix.mtmm.libs.icons.MemoManager;
import com.mirotix.mtmm.libs.icons.ReferenceIconManager;
import com.mirotix.mtmm.libs.icons.StatusCallback;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * ORMLiteのヘルパー
 * DBの作成とバージョンアップを行う
 * シングルトン
 */
public class AppDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * シングルトンのインスタンス
     */
    private static AppDatabaseHelper instance = null;

    /**
     * コンテキスト
     */
    Context context = null;

    /**
     * データベース初期化時のリスナー
     */
    InitListener listener = null;

    /**
     * コンストラクタ
     * @param context
     */
    private AppDatabaseHelper(Context context){
        // Name and version come from DbConfig; a higher version than the one on disk makes Android
        // call onUpgrade.
        super(context, DbConfig.getName(), null, DbConfig.getVersion() );
        this.context = context;
    }

    /**
     * シングルトンを返す
     * @param c
     * @return
     */
    public static AppDatabaseHelper getInstance(Context c){
        // The context of the first call is stored; later calls return the same instance and ignore
        // their argument.
        if(instance==null) {
            instance = new AppDatabaseHelper(c);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        try {
            // Runs only when the database file is new. An SQLException stops all later steps,
            // including seeding, and is only logged.
            TableUtils.createTable(connectionSource, MemoData.class);
            TableUtils.createTable(connectionSource, IconData.class);
            TableUtils.createTable(connectionSource, CopySourceAppData.class);
            TableUtils.createTable(connectionSource, IconColorData.class);
            TableUtils.createTable(connectionSource, ReferenceIconData.class);
            TableUtils.createTable(connectionSource, ActiveIconData.class);

            // FTS4作成
            Dao<MemoData, Integer > dao = getDao(MemoData.class);
            dao.executeRaw("CREATE VIRTUAL TABLE memo_virtual USING fts4( memo_id TEXT, words TEXT, PRIMARY KEY(memo_id) );");

            // 標準アイコンロード
            IconManager iconManager = new IconManager(context);
            iconManager.loadIconsFromJson();

            // コピー元アプリロード
            CopySourceManager copySourceManager = new CopySourceManager(context);
            copySourceManager.loadCopySources();

            // リファレンスアイコン
            ReferenceIconManager referenceIconManager = new ReferenceIconManager(context);
            // A no-op callback is enough here because no screen waits on this load.
            referenceIconManager.loadReferenceIcons(new EmptyInitCallback(this));
        }catch(SQLException e){
            Logger.logException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // The two checks are independent, so a version 1 database gets both the read-flag
        // migration and the ver3 flag.
        if(oldVersion==1){
            // migration from ver1 to ver2
            migrateMemoReadFlags();
        }
        if(oldVersion<3){
            // migration from ver1and2 to ver3
            PrefStore store = new PrefStore( context, "mtmm_db_helper");
            // consumeUpgradeFlag later reads this flag once and clears it.
            store.putBoolean("is_db_updated_ver3",true);
        }
    }

    /**
     * version1→2の移行 全メモの既読化
     * 先頭300件をチェックする
     */
    private void migrateMemoReadFlags() {
        boolean updated = false;
        MemoManager manager = new MemoManager(context);
        // Only the memos returned by this single call are checked and saved.
        List<MemoData> memos = manager.getMemos(0, 300);
        List<MemoData> newMemos = new ArrayList<MemoData>();
        if(memos==null || memos.size()==0) {
            return;
        }

        for(MemoData memo : memos){
            if(!memo.getIsRead()){
                updated = true;
                memo.setIsRead(true);
            }
            newMemos.add(memo);
        }
        // Writes the batch back only when at least one memo changed from unread to read.
        if(updated){
            manager.saveMemos(newMemos);
        }
    }

    /**
     * バージョン3のapply
     * データベースの作成と初期化
     * @param callback
     */
    public void createMissingTables(StatusCallback callback){
        // createTableIfNotExists leaves existing tables alone. The ALTER TABLE throws if memo
        // already has active_icon_id, and the catch then sends status 4 and skips the reference
        // reload.
        try {
            ConnectionSource connectionSource = getConnectionSource();
            TableUtils.createTableIfNotExists(connectionSource, IconColorData.class);
            TableUtils.createTableIfNotExists(connectionSource, ReferenceIconData.class);
            TableUtils.createTableIfNotExists(connectionSource, ActiveIconData.class);

            Dao<MemoData, Integer > dao = getDao(MemoData.class);
            dao.executeRaw("ALTER TABLE `memo` ADD COLUMN `active_icon_id` INTEGER;");

            // リファレンスを作成
            ReferenceIconManager referenceIconManager = new ReferenceIconManager(context);
            referenceIconManager.reloadReferenceIcons(callback);
        }catch(SQLException e){
            callback.onStatus(4);
            Logger.logException(e);
        }
    }

    /**
     * DB更新チェック  false=更新不要, true=更新した
     * @return
     */
    public boolean consumeUpgradeFlag() {
        // 明示的に更新した場合のチェック
        PrefStore store = new PrefStore( context, "mtmm_db_helper");
        // Reading and then clearing means this returns true for at most one call after each
        // upgrade.
        boolean result =  store.getBoolean( "is_db_updated_ver3", false);
        if(result){
            store.putBoolean("is_db_updated_ver3",false);
        }
        return result;
    }

    /**
     * DB初期化を開始する
     * @param listener
     */
    public void startInitialization(InitListener listener){
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, normally the main thread.
        Handler handler = new Handler();
        this.listener = listener;
        // listener is assigned before the thread starts, so the callbacks can see it.
        new Thread(new InitDataCheckTask(this, handler)).start();
    }

    /**
     * データベース初期化のチェック
     * @param handler
     */
    void runInitCheck(Handler handler) {
        IconColorManager iconColorManager = new IconColorManager(context);
        ReferenceIconManager referenceIconManager = new ReferenceIconManager(context);
        ActiveIconManager activeIconManager = new ActiveIconManager(context);

        // Short-circuit order: active icons first, then icon colors, then reference icons. If any
        // clear returns false, the rest are skipped, and neither the reload nor any listener
        // callback happens.
        if (!activeIconManager.deleteAllActiveIcons() || !iconColorManager.deleteAllIconColors() || !referenceIconManager.deleteAllReferenceIcons()) {
            return;
        }

        // 再リロードチェック
        StatusCallback callback = new InitCompletionCallback(this,
                activeIconManager, referenceIconManager, iconColorManager);
        // The handler from startInitialization is passed along with the completion callback.
        referenceIconManager.loadReferenceIconsWithHandler(callback, handler);
    }
}
