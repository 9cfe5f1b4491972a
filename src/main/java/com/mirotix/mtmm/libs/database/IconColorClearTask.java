/*
 * Deletes every icon color row and removes the icon_color entry from sqlite_sequence so new
 * AUTOINCREMENT ids start over. It runs inside callBatchTasks for IconColorDao.deleteAll.
 */
package com.mirotix.mtmm.libs.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.mirotix.mtmm.libs.data.IconColorData;

import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * Dao IconColor全件クリアタスク
 * dao.callBatchTasksで使用
 */
class IconColorClearTask implements Callable<Object> {

    /**
     * 親クラス
     */
    final IconColorDao iconColorDao;

    /**
     * Dao
     */
    private final Dao dao;
    IconColorClearTask(IconColorDao iconColorDao, Dao dao){
        this.iconColorDao = iconColorDao;
        this.dao = dao;
    }

    @Override
    public Object call() throws SQLException {
        DeleteBuilder<IconColorData, Integer> builder = dao.deleteBuilder();
        builder.reset();
        builder.delete();
        // Runs after the row delete; unlike the active icon clear, it sets no reload flag.
        dao.executeRaw("DELETE FROM sqlite_sequence WHERE name = 'icon_color'");
        return null;
    }
}
