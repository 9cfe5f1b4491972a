/*
 * Callable for callBatchTasks that creates or updates each element of the list with the given DAO.
 * Unlike the active icon tasks, it sets no reload flag. A null list or failed write propagates to
 * CopySourceAppDao.saveAll, which returns false.
 */
package com.mirotix.mtmm.libs.database;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * コピー元アプリ保存タスク
 */
class CopySourceAppSaveTask implements Callable<Object> {

    /**
     * 親クラス
     */
    final CopySourceAppDao copySourceAppDao;

    /**
     * データリスト
     */
    private final List items;

    /**
     * Dao
     */
    private final Dao dao;

    /**
     * コンストラクタ
     * @param items
     * @param _dao
     */
    CopySourceAppSaveTask(CopySourceAppDao copySourceAppDao, List items, Dao _dao){
        this.copySourceAppDao = copySourceAppDao;
        this.items = items;
        this.dao = _dao;
    }

    @Override
    public Object call() throws SQLException {
        for (Object obj : items) {
            dao.createOrUpdate(obj);
        }
        return null;
    }
}
