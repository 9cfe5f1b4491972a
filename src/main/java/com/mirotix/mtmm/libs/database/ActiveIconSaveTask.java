/*
 * Creates or updates each element of the list in one callBatchTasks run for ActiveIconDao.saveAll,
 * then sets the memo reload flag.
 */
package com.mirotix.mtmm.libs.database;

import com.j256.ormlite.dao.Dao;
import com.mirotix.mtmm.libs.helpers.MemoReloadPrefs;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Dao ActiveIcon保存タスク
 * dao.callBatchTasksで使用
 */
class ActiveIconSaveTask implements Callable<Object> {

    /**
     * 親クラス
     */
    final ActiveIconDao activeIconDao;

    private final List items;
    private final Dao dao;

    /**
     * コンストラクタ
     * @param items
     * @param _dao
     */
    ActiveIconSaveTask(ActiveIconDao activeIconDao, List items, Dao _dao){
        this.activeIconDao = activeIconDao;
        this.items = items;
        this.dao = _dao;
    }

    @Override
    public Object call() throws SQLException {
        for (Object obj : items) {
            // createOrUpdate updates a row whose id already exists and inserts otherwise. The
            // first element that throws ends the loop, so the reload flag is not set.
            dao.createOrUpdate(obj);
        }
        MemoReloadPrefs.setMemoReload(activeIconDao.context,true);
        return null;
    }
}
