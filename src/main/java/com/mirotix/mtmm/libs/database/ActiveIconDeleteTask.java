/*
 * Deletes the active icon row whose id matches the given data object, running as the
 * callBatchTasks callable of ActiveIconDao.delete. It then sets the memo reload flag with the
 * DAO's context.
 */
package com.mirotix.mtmm.libs.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.helpers.MemoReloadPrefs;

import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * Dao ActiveIcon削除タスク
 * dao.callBatchTasksで使用
 */
class ActiveIconDeleteTask implements Callable<Object> {

    /**
     * 親クラス
     */
    final ActiveIconDao activeIconDao;

    private final Dao dao;
    private final ActiveIconData data;

    /**
     * コンストラクタ
     * @param activeIconDao
     * @param _dao
     */
    ActiveIconDeleteTask(ActiveIconDao activeIconDao, Dao _dao, ActiveIconData data){
        this.activeIconDao = activeIconDao;
        this.dao = _dao;
        this.data = data;
    }

    @Override
    public Object call() throws SQLException {
        DeleteBuilder<ActiveIconData, Integer> builder = dao.deleteBuilder();
        // Clears builder state before the id condition is attached, so only that condition
        // applies.
        builder.reset();
        Where<ActiveIconData, Integer> where = builder.where();
        where.eq("id", data.getId());

        // Deletes zero rows without error when no row has that id, and the reload flag is still
        // set.
        builder.delete();
        MemoReloadPrefs.setMemoReload(activeIconDao.context,true);
        return null;
    }
}
