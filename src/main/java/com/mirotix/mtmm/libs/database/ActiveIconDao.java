/*
 * Reads and writes the active icon table through ORMLite DAOs taken from the shared
 * AppDatabaseHelper singleton. Writes go through callBatchTasks with one of four task classes
 * (save list, upsert, delete, clear), and each task sets the memo reload flag using this object's
 * context field. Most methods swallow exceptions and report failure as false or null; delete is
 * the exception and rethrows.
 */
package com.mirotix.mtmm.libs.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mirotix.mtmm.libs.data.ActiveIconData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ActiveIconDao {

    private AppDatabaseHelper databaseHelper;
    /**
     * Package-visible so the task classes can hand it to MemoReloadPrefs.
     */
    Context context;

    public ActiveIconDao(Context context){
        databaseHelper = AppDatabaseHelper.getInstance(context);
        this.context = context;
    }

    /**
     * Returns true only if the whole batch ran without an exception; a null list or any failed
     * createOrUpdate gives false.
     */
    public boolean saveAll(List<ActiveIconData> list) {
        boolean status = false;
        try {
            Dao<ActiveIconData, Integer> dao = databaseHelper.getDao(ActiveIconData.class);
            dao.callBatchTasks(new ActiveIconSaveTask(this, list, dao));
            status = true;
        }catch(Exception e){
        }
        return status;
    }

    public boolean save(ActiveIconData data){
        boolean status = false;
        try {
            Dao<ActiveIconData, Integer> dao = databaseHelper.getDao(ActiveIconData.class);
            dao.callBatchTasks(new ActiveIconUpsertTask(this, dao, data));
            status = true;
        }catch(Exception e){
        }
        return status;
    }

    /**
     * Returns all rows in query order, or a new empty list when there are none; on SQLException it
     * returns null, so callers must handle null.
     */
    public List<ActiveIconData> getAll() {
        List<ActiveIconData> list = null;
        try {
            Dao<ActiveIconData, Integer> dao = databaseHelper.getDao(ActiveIconData.class);
            QueryBuilder<ActiveIconData, Integer> builder = dao.queryBuilder();
            list = builder.query();
            if (list.size() == 0) {
                list = new ArrayList<>();
            }
        } catch (SQLException e) {
        }
        return list;
    }

    /**
     * Matches the id column and returns the first hit, or null when nothing matches or the query
     * fails.
     */
    public ActiveIconData getById(int id){
        ActiveIconData data = null;
        try {
            List<ActiveIconData> list;
            Dao<ActiveIconData, Integer> dao = databaseHelper.getDao(ActiveIconData.class);
            QueryBuilder<ActiveIconData, Integer> builder = dao.queryBuilder();
            Where<ActiveIconData, Integer> where = builder.where();
            where.eq("id",id);
            PreparedQuery<ActiveIconData> query = where.prepare();
            list = dao.query(query);
            if (list.size()>0){
                data = list.get(0);
            }
        } catch (SQLException e) {
        }
        return data;
    }

    /**
     * Unlike the other writers this rethrows, so it either returns true or throws; data must be
     * non-null because the task reads its id.
     */
    public boolean delete(ActiveIconData data) throws Exception {
        boolean status = false;
        try {
            Dao<ActiveIconData, Integer> dao = databaseHelper.getDao(ActiveIconData.class);
            dao.callBatchTasks(new ActiveIconDeleteTask(this, dao, data));
            status = true;
        }catch(Exception e){
            throw e;
        }
        return status;
    }

    /**
     * Clears the table and its id sequence; any failure is swallowed and reported as false.
     */
    public boolean deleteAll() {
        boolean status = false;
        try {
            Dao<ActiveIconData, Integer> dao = databaseHelper.getDao(ActiveIconData.class);
            dao.callBatchTasks(new ActiveIconClearTask(this, dao));
            status = true;
        }catch(Exception e){
        }
        return status;
    }

    /**
     * Returns the first row whose reference_icon_name column equals name, or null when none
     * matches or the query fails.
     */
    public ActiveIconData getByReferenceIconName(String name){
        ActiveIconData data = null;
        try {
            List<ActiveIconData> list;
            Dao<ActiveIconData, Integer> dao = databaseHelper.getDao(ActiveIconData.class);
            QueryBuilder<ActiveIconData, Integer> builder = dao.queryBuilder();
            Where<ActiveIconData, Integer> where = builder.where();
            where.eq("reference_icon_name",name);
            PreparedQuery<ActiveIconData> query = where.prepare();
            list = dao.query(query);
            if(list.size()>0) {
                data = list.get(0);
            }
        } catch (SQLException e) {}
        return data;
    }
}
