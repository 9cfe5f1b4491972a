/*
 * Saves and reads icon rows through the shared AppDatabaseHelper, with list saves run as one
 * callBatchTasks call using IconSaveTask. Errors are caught and turned into false or null.
 */
package com.mirotix.mtmm.libs.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mirotix.mtmm.libs.data.IconData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * アイコンDAO
 */
public class IconDao {

    private AppDatabaseHelper databaseHelper;

    public IconDao(Context context){
        databaseHelper = AppDatabaseHelper.getInstance(context);
    }
    /**
     * すべてのアイコンを保存する
     * @param list
     * @return
     */
    public boolean saveAll(List<IconData> list) {
        // Returns false if getting the DAO or any createOrUpdate throws, including for a null
        // list.
        boolean status = false;
        try {
            Dao<IconData, Integer> dao = databaseHelper.getDao(IconData.class);
            dao.callBatchTasks(new IconSaveTask(this, list, dao));
            status = true;
        }catch(Exception e){
        }
        return status;
    }

    /**
     * アイコンをすべて取得する
     * @return
     */
    public List<IconData> getAll() {
        // Returns all rows with no ordering: null when the query throws, otherwise a list that may
        // be empty.
        List<IconData> list = null;
        try {
            Dao<IconData, Integer> dao = databaseHelper.getDao(IconData.class);
            QueryBuilder<IconData, Integer> builder = dao.queryBuilder();
            list = builder.query();
            if (list.size() == 0) {
                list = new ArrayList<>();
            }
        } catch (SQLException e) {
        }
        return list;
    }

    /**
     * アイコンをnameから取得する
     * @param _name
     * @return
     */
    public IconData getByName(String _name){
        // Returns the first row whose name column equals _name, or null when none matches or the
        // query fails.
        IconData data = null;
        try {
            List<IconData> list;

            Dao<IconData, Integer> dao = databaseHelper.getDao(IconData.class);
            QueryBuilder<IconData, Integer> builder = dao.queryBuilder();
            Where<IconData, Integer> where = builder.where();
            where.eq("name", _name);
            PreparedQuery<IconData> query = where.prepare();
            list = dao.query(query);

            if(list.size()>0) {
                data = list.get(0);
            }

        } catch (SQLException e) {
        }

        return data;
    }

}
