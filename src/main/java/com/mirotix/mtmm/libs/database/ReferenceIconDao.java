/*
 * Reads, saves and clears reference icon rows through the singleton AppDatabaseHelper, with batch
 * work handed to ReferenceIconSaveTask and ReferenceIconClearTask inside callBatchTasks.
 * Exceptions are swallowed and reported as false or null.
 */
package com.mirotix.mtmm.libs.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mirotix.mtmm.libs.data.ReferenceIconData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ReferenceIconDao {

    private AppDatabaseHelper databaseHelper;

    public ReferenceIconDao(Context context){
        databaseHelper = AppDatabaseHelper.getInstance(context);
    }

    /**
     * True only when the batch ran without an exception; a null list or failed write gives false.
     */
    public boolean saveAll(List<ReferenceIconData> list) {
        boolean status = false;
        try {
            Dao<ReferenceIconData, Integer> dao = databaseHelper.getDao(ReferenceIconData.class);
            dao.callBatchTasks(new ReferenceIconSaveTask(this, list, dao));
            status = true;
        }catch(Exception e){
        }
        return status;
    }

    /**
     * Any value other than -1 filters on the category column and sorts ascending by
     * category_order; for example, 2 returns only category 2 rows in that order.
     */
    public List<ReferenceIconData> getByCategory(int category) {
        List<ReferenceIconData> list = null;
        try {
            Dao<ReferenceIconData, Integer> dao = databaseHelper.getDao(ReferenceIconData.class);
            QueryBuilder<ReferenceIconData, Integer> builder = dao.queryBuilder();
            // -1 の場合は絞り込み・並び替えなしで全件取得
            if (category!=-1) {
                builder.orderBy("category_order", true);
                builder.where().eq("category", category);
            }
            // An empty result becomes a new list, while an SQLException leaves null.
            list = builder.query();
            if (list.size() == 0) {
                list = new ArrayList<>();
            }
        } catch (SQLException e) {
        }
        return list;
    }

    /**
     * Returns the first row whose name column equals name, or null when none matches or the query
     * fails.
     */
    public ReferenceIconData getByName(String name){
        ReferenceIconData data = null;
        try {
            List<ReferenceIconData> list;
            Dao<ReferenceIconData, Integer> dao = databaseHelper.getDao(ReferenceIconData.class);
            QueryBuilder<ReferenceIconData, Integer> builder = dao.queryBuilder();
            Where<ReferenceIconData, Integer> where = builder.where();
            where.eq("name",name);
            PreparedQuery<ReferenceIconData> query = where.prepare();
            list = dao.query(query);
            if(list.size()>0) {
                data = list.get(0);
            }
        } catch (SQLException e) {
        }
        return data;
    }

    /**
     * Clears rows and the reference_icon id sequence; returns false on any failure.
     */
    public boolean deleteAll() {
        boolean status = false;
        try {
            Dao<ReferenceIconData, Integer> dao = databaseHelper.getDao(ReferenceIconData.class);
            dao.callBatchTasks(new ReferenceIconClearTask(this, dao));
            status = true;
        }catch(Exception e){
        }
        return status;
    }
}
