/*
 * Removes every reference icon row and the reference_icon sqlite_sequence entry in one
 * callBatchTasks run for ReferenceIconDao.deleteAll. Because the emptied table has no sequence
 * entry, new ids start again from 1.
 */
package com.mirotix.mtmm.libs.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.mirotix.mtmm.libs.data.ReferenceIconData;

import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * Dao ReferenceIcon全件クリアタスク
 * dao.callBatchTasksで使用
 */
class ReferenceIconClearTask implements Callable<Object> {

    /**
     * 親クラス
     */
    final ReferenceIconDao referenceIconDao;

    /**
     * Dao
     */
    private final Dao dao;
    ReferenceIconClearTask(ReferenceIconDao referenceIconDao, Dao dao){
        this.referenceIconDao = referenceIconDao;
        this.dao = dao;
    }

    @Override
    public Object call() throws SQLException {
        DeleteBuilder<ReferenceIconData, Integer> builder = dao.deleteBuilder();
        // reset clears builder state, so no where clause limits the delete.
        builder.reset();
        builder.delete();
        dao.executeRaw("DELETE FROM sqlite_sequence WHERE name = 'reference_icon'");
        return null;
    }
}
