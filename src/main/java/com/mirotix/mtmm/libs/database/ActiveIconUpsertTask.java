/*
 * Creates or updates a single active icon row for ActiveIconDao.save, running inside
 * callBatchTasks. It then sets the memo reload flag with the DAO's context.
 */
package com.mirotix.mtmm.libs.database;

import com.j256.ormlite.dao.Dao;
import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.helpers.MemoReloadPrefs;

import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * Dao ActiveIcon保存タスク
 * dao.callBatchTasksで使用
 */
class ActiveIconUpsertTask implements Callable<Object> {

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
    ActiveIconUpsertTask(ActiveIconDao activeIconDao, Dao _dao, ActiveIconData data){
        this.activeIconDao = activeIconDao;
        this.dao = _dao;
        this.data = data;
    }

    @Override
    public Object call() throws SQLException {
        // If this throws, the flag is left unchanged and save reports false.
        dao.createOrUpdate(data);
        MemoReloadPrefs.setMemoReload(activeIconDao.context,true);
        return null;
    }
}
