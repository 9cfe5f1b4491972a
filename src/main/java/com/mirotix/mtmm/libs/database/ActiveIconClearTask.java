/*
 * Deletes every row of the active icon table in one callBatchTasks run, then removes the table's
 * sqlite_sequence entry so new AUTOINCREMENT ids start over. Finally it sets the memo reload flag
 * through MemoReloadPrefs, using the context held by the owning ActiveIconDao.
 */
package com.mirotix.mtmm.libs.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.helpers.MemoReloadPrefs;

import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * Dao ActiveIcon全件クリアタスク
 * dao.callBatchTasksで使用
 */
class ActiveIconClearTask implements Callable<Object> {

    /**
     * 親クラス
     */
    final ActiveIconDao activeIconDao;

    private final Dao dao;

    /**
     * コンストラクタ
     * @param _dao
     */
    ActiveIconClearTask(ActiveIconDao activeIconDao, Dao _dao){
        this.activeIconDao = activeIconDao;
        this.dao = _dao;
    }

    @Override
    public Object call() throws SQLException {
        DeleteBuilder<ActiveIconData, Integer> builder = dao.deleteBuilder();
        // reset clears any earlier builder state, so no where clause limits the delete and every
        // row goes.
        builder.reset();
        builder.delete();
        // AUTOINCREMENTをリセット
        dao.executeRaw("DELETE FROM sqlite_sequence WHERE name = 'active_icon'");
        // Reached only if both deletes succeed; an SQLException skips the flag, and deleteAll then
        // returns false.
        MemoReloadPrefs.setMemoReload(activeIconDao.context,true);
        return null;
    }
}
