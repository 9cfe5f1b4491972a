/*
 * Reads and writes icon color rows through the singleton AppDatabaseHelper, handing saves and the
 * full clear to IconColorSaveTask and IconColorClearTask inside callBatchTasks. Failures are
 * swallowed and show up as false or null.
 */
package com.mirotix.mtmm.libs.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mirotix.mtmm.libs.data.IconColorData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class IconColorDao {

    private AppDatabaseHelper databaseHelper;

    public IconColorDao(Context context){
        databaseHelper = AppDatabaseHelper.getInstance(context);
    }

    /**
     * True only when the whole batch ran without an exception; a null list or failed write gives
     * false.
     */
    public boolean saveAll(List<IconColorData> list) {
        boolean status = false;
        try {
            Dao<IconColorData, Integer> dao = databaseHelper.getDao(IconColorData.class);
            dao.callBatchTasks(new IconColorSaveTask(this, list, dao));
            status = true;
        }catch(Exception e){
        }
        return status;
    }

    /**
     * Sorted ascending by the order column. An empty result becomes a new list, while an
     * SQLException returns null, so callers must check for null.
     */
    public List<IconColorData> getAll() {
        List<IconColorData> list = null;
        try {
            Dao<IconColorData, Integer> dao = databaseHelper.getDao(IconColorData.class);
            QueryBuilder<IconColorData, Integer> builder = dao.queryBuilder();
            builder.orderBy("order", true);
            list = builder.query();
            if (list.size() == 0) {
                list = new ArrayList<>();
            }
        } catch (SQLException e) {
        }
        return list;
    }

    /**
     * Returns the first row whose id equals id, or null when none matches or the query fails.
     */
    public IconColorData getById(int id){
        IconColorData data = null;
        try {
            List<IconColorData> list;
            Dao<IconColorData, Integer> dao = databaseHelper.getDao(IconColorData.class);
            QueryBuilder<IconColorData, Integer> builder = dao.queryBuilder();
            Where<IconColorData, Integer> where = builder.where();
            where.eq("id",id);
            PreparedQuery<IconColorData> query = where.prepare();
            list = dao.query(query);
            if(list.size()>0) {
                data = list.get(0);
            }
        } catch (SQLException e) {
        }

        return data;
    }

    /**
     * Matches the value stored in the order column, not a list position; for example,
     * getByOrder(3) returns the row whose order field is 3, or null if there is none.
     */
    public IconColorData getByOrder(int order){
        IconColorData data = null;
        try {
            List<IconColorData> list;
            Dao<IconColorData, Integer> dao = databaseHelper.getDao(IconColorData.class);
            QueryBuilder<IconColorData, Integer> builder = dao.queryBuilder();
            Where<IconColorData, Integer> where = builder.where();
            where.eq("order",order);
            PreparedQuery<IconColorData> query = where.prepare();
            list = dao.query(query);
            if(list.size()>0) {
                data = list.get(0);
            }
        } catch (SQLException e) {
        }

        return data;
    }

    /**
     * Clears rows and the id sequence; returns false on any failure.
     */
    public boolean deleteAll() {
        boolean status = false;
        try {
            Dao<IconColorData, Integer> dao = databaseHelper.getDao(IconColorData.class);
            dao.callBatchTasks(new IconColorClearTask(this, dao));
            status = true;
        }catch(Exception e){
        }
        return status;
    }
}
