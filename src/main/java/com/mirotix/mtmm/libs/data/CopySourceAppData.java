/*
 * Maps one row of the "copy_source_app" table, keyed by a name that also serves as a drawable
 * resource name, with an optional package name.
 */
package com.mirotix.mtmm.libs.data;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "copy_source_app")
public class CopySourceAppData {

    private int _mResourceId = -1;

    /**
     * Primary key; getResourceId looks up a drawable with exactly this name.
     */
    @DatabaseField(columnName = "name", id = true)
    private String _mName;

    @DatabaseField(columnName = "pgk_name")
    private String _mPkgName = null;

    /**
     * Resolves the drawable id on every call and caches it; getIdentifier yields 0 when no
     * drawable matches.
     */
    public int getResourceId(Context context) {

        _mResourceId = context.getResources().getIdentifier(getName(), "drawable", context.getPackageName());

        return _mResourceId;

    }

    public void setResourceId(int resourceId) {

        _mResourceId = resourceId;

    }

    public String getName() {
        return _mName;
    }

    public void setName(String name) {
        _mName = name;
    }

    public String getPkgName() {
        return _mPkgName;
    }

    public void setPkgName(String pkgName) {
        _mPkgName = pkgName;
    }

    @Override
    public String toString() {

        StringBuilder stringBuilder = new StringBuilder();

        return stringBuilder.toString();

    }

}
