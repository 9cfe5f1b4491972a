/*
 * Callable for IconDao.saveAll that runs createOrUpdate on every list element inside
 * callBatchTasks. It stops at the first exception and lets it propagate, so saveAll returns false.
 */
package com.mirotix.mtmm.libs.database;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * アイコン保存タスク
 */
class IconSaveTask implements Callable<Object> {

    /**
     * 親クラス
     */
    final IconDao iconDao;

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
    IconSaveTask(IconDao iconDao, List items, Dao _dao){
        this.iconDao = iconDao;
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
