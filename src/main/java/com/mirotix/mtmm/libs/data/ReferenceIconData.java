/*
 * Maps one row of the "reference_icon" table, keyed by a name that also builds the names of its
 * large and small drawables. Rows carry a category and an order within it; the initial color id
 * and the drawable id are held in memory only. ActiveIconData references these rows by name and
 * reloads them through ReferenceIconManager.
 */
package com.mirotix.mtmm.libs.data;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "reference_icon")

public class ReferenceIconData {

    public static final int CATEGORY_TYPE1 = 1;
    public static final int CATEGORY_TYPE2 = 2;
    public static final int CATEGORY_TYPE3 = 3;

    /**
     * Same values as ActiveIconData's constants; getResourceId(Context) passes
     * ActiveIconData.ICON_TYPE_LARGE, which works only because both equal 1.
     */
    public static final int ICON_TYPE_LARGE = 1;
    public static final int ICON_TYPE_SMALL = 2;

    private static final String FILE_NAME_PREFIX = "tag_";
    private static final String FILE_NAME_LARGE_PREFIX = "large_";
    private static final String FILE_NAME_SMALL_PREFIX = "small_";

    /**
     * Primary key, stored by ActiveIconData in its reference_icon_name column.
     */
    @DatabaseField(columnName = "name", id = true)
    private String _mName;

    @DatabaseField(columnName = "category_order")
    private int _mCategoryOrder = -1;

    @DatabaseField(columnName = "category")
    private int _mCategory;

    /**
     * Not annotated as a column, so it is not saved; it stays -1 until setInitIconColorId is
     * called.
     */
    private int _mInitIconColorId = -1;

    // 以下はDBに保存しない情報
    // drawableに存在するアイコン図像のIDをセット
    private int _mResourceId = -1;

    public String getName() {
        return _mName;
    }

    public void setName(String name) {
        _mName = name;
    }

    public int getCategoryOrder() {
        return _mCategoryOrder;
    }

    public void setCategoryOrder(int categoryOrder) {
        _mCategoryOrder = categoryOrder;
    }

    public int getCategory() {
        return _mCategory;
    }

    public void setCategory(int category) {
        _mCategory = category;
    }

    public int getInitIconColorId() {
        return _mInitIconColorId;
    }

    public void setInitIconColorId(int iconColorId) {
        _mInitIconColorId = iconColorId;
    }

    public void setResourceId(int resourceId) {

        _mResourceId = resourceId;

    }

    public int getResourceId(Context context) {

        return getResourceId(context, ActiveIconData.ICON_TYPE_LARGE);

    }

    /**
     * Builds "tag_" plus "small_" or "large_" plus the name: name "home" with type 2 gives
     * "tag_small_home". An unknown type adds no size part. The result, or 0 when no drawable
     * matches, overwrites any id given to setResourceId.
     */
    public int getResourceId(Context context, int iconType) {

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(FILE_NAME_PREFIX);

        if(iconType == ICON_TYPE_SMALL) {
            stringBuilder.append(FILE_NAME_SMALL_PREFIX);
        }else if(iconType == ICON_TYPE_LARGE) {
            stringBuilder.append(FILE_NAME_LARGE_PREFIX);
        }

        stringBuilder.append(getName());
        _mResourceId = context.getResources().getIdentifier(stringBuilder.toString(), "drawable", context.getPackageName());

        return _mResourceId;

    }

    /**
     * Always returns an empty string.
     */
    @Override
    public String toString() {

        StringBuilder stringBuilder = new StringBuilder();

        return stringBuilder.toString();

    }

}
