/*
 * Writes each icon color in the list with createOrUpdate inside one callBatchTasks run for
 * IconColorDao.saveAll. The first failing element stops the loop, and the exception propagates so
 * saveAll returns false.
 */
package com.mirotix.mtmm.libs.database;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Dao IconColor保存タスク
 * dao.callBatchTasksで使用
 */
class IconColorSaveTask implements Callable<Object> {

    /**
     * 親クラス
     */
    final IconColorDao iconColorDao;

    private final List items;
    private final Dao dao;

    /**
     * コンストラクタ
     * @param items
     * @param _dao
     */
    IconColorSaveTask(IconColorDao iconColorDao, List items, Dao _dao){
        this.iconColorDao = iconColorDao;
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
