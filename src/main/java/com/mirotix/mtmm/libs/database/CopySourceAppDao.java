/*
 * Stores and looks up copy source app rows through the shared AppDatabaseHelper, batching list
 * saves through CopySourceAppSaveTask. Both methods swallow errors: saveAll reports them as false
 * and getByName as null.
 */
package com.mirotix.mtmm.libs.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mirotix.mtmm.libs.data.CopySourceAppData;

import java.sql.SQLException;
import java.util.List;

/**
 * コピー元アプリDAO
 */
public class CopySourceAppDao {

    /**
     * アプリデータベースヘルパー
     */
    private AppDatabaseHelper databaseHelper = null;

    /**
     * コンテキスト
     */
    private Context context = null;

    /**
     * コンストラクタ
     * @param context
     */
    public CopySourceAppDao(Context context){
        databaseHelper = AppDatabaseHelper.getInstance(context);
        this.context = context;
    }

    /**
     * すべてのコピー元アプリ情報を保存する
     * @param list
     * @return
     */
    public boolean saveAll(List<CopySourceAppData> list) {
        // Returns true only when the batch finished without an exception; a null list or a failed
        // write gives false.
        boolean status = false;
        try {
            Dao<CopySourceAppData, Integer> dao = databaseHelper.getDao(CopySourceAppData.class);
            dao.callBatchTasks(new CopySourceAppSaveTask(this, list, dao));
            status = true;
        }catch(Exception e){
        }
        return status;
    }

    /**
     * コピー元アプリをnameから取得する
     * @param _name
     * @return
     */
    public CopySourceAppData getByName(String _name){
        // Returns the first row whose name column equals _name, or null when none matches or the
        // query fails.
        CopySourceAppData data = null;
        try {
            List<CopySourceAppData> list;

            Dao<CopySourceAppData, Integer> dao = databaseHelper.getDao(CopySourceAppData.class);
            QueryBuilder<CopySourceAppData, Integer> builder = dao.queryBuilder();
            Where<CopySourceAppData, Integer> where = builder.where();
            where.eq("name", _name);
            PreparedQuery<CopySourceAppData> query = where.prepare();
            list = dao.query(query);

            // When several rows share the name, only the first one returned is used.
            if(list.size()>0) {
                data = list.get(0);
            }

        } catch (SQLException e) {
        }

        return data;
    }
}
