/*
 * Callable for ReferenceIconDao.saveAll that creates or updates each list element inside
 * callBatchTasks. The first exception ends the loop and propagates, so saveAll returns false.
 */
package com.mirotix.mtmm.libs.database;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Dao ReferenceIcon保存タスク
 * dao.callBatchTasksで使用
 */
class ReferenceIconSaveTask implements Callable<Object> {

    /**
     * 親クラス
     */
    final ReferenceIconDao referenceIconDao;

    private final List items;
    private final Dao dao;

    /**
     * コンストラクタ
     * @param items
     * @param _dao
     */
    ReferenceIconSaveTask(ReferenceIconDao referenceIconDao, List items, Dao _dao){
        this.referenceIconDao = referenceIconDao;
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
