/*
 * Maps one row of the icon table through ORMLite annotations: the name column is the key, and the
 * order and two colour strings are stored beside it. Memo count and size group live only in
 * memory. The count comes from MemoManager each time it is asked for, with a Context supplied on
 * each call.
 */
package com.mirotix.mtmm.libs.data;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mirotix.mtmm.libs.icons.MemoManager;

/**
 * Old tag icon, keyed by name; memo.icon_name refers to it. Loaded from data/json/icon/icon.json.
 */
@DatabaseTable(tableName = "icon")
public class IconData {

    /**
     * As the id column, the name must be unique; ORMLite finds and updates rows by it, so two
     * icons with one name share a row.
     */
    @DatabaseField(columnName = "name", id = true)
    private String _mName;

    /**
     * -1 marks an order not yet given by the data.
     */
    @DatabaseField(columnName = "order")
    private int _mOrder = -1;

    @DatabaseField(columnName = "color_on")
    private String _mBackgroundColorOnStr;

    @DatabaseField(columnName = "color_off")
    private String _mBackgroundColorOffStr;

    // 以下はDBに保存しない情報
    private long _mMemoCount = -1;
    private int _mSizeGroup = -1;

    public IconData() {

    }

    public String getName() {
        return _mName;
    }

    public void setName(String name) {
        _mName = name;
    }

    public int getOrder() {
        return _mOrder;
    }

    public void setOrder(int order) {
        _mOrder = order;
    }

    public void setBackgroundColorOnStr(String backgroundColorOnStr) {
        _mBackgroundColorOnStr = backgroundColorOnStr;
    }

    public void setBackgroundColorOffStr(String backgroundColorOffStr) {
        _mBackgroundColorOffStr = backgroundColorOffStr;
    }

    /**
     * Counts with a fresh query on every call.
     */
    public long getMemoCount(Context context) {
        // The result also overwrites _mMemoCount, replacing its -1 start value.
        _mMemoCount = new MemoManager(context).countMemosByIcon(this);
        return _mMemoCount;
    }

    public void setSizeGroup(int sizeGroup) {

        _mSizeGroup = sizeGroup;

    }

    @Override
    public String toString() {

        StringBuilder stringBuilder = new StringBuilder();

        return stringBuilder.toString();

    }

}
