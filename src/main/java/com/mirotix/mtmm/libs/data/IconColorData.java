/*
 * Maps one row of the "icon_color" table: a color string with a sort order.
 */
package com.mirotix.mtmm.libs.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "icon_color")
public class IconColorData {

    /**
     * Negative sentinel ids; NONE_COLOR_ID names the case of no color.
     */
    public static final int EMPTY_ID = -1;
    public static final int NONE_COLOR_ID = -2;

    @DatabaseField(generatedId = true, columnName = "id", allowGeneratedIdInsert = true)
    private int _mId;

    @DatabaseField(columnName = "order")
    private int _mOrder = -1;

    /**
     * ActiveIconData passes this to Color.parseColor, so it must be a form that method accepts,
     * such as "#RRGGBB".
     */
    @DatabaseField(columnName = "color")
    private String _mColor;

    public IconColorData() {

    }

    public int getId() {
        return _mId;
    }

    public void setId(int id) {
        _mId = id;
    }

    public String getColor() {
        return _mColor;
    }

    public void setColor(String color) {
        _mColor = color;
    }

    public int getOrder() {
        return _mOrder;
    }

    public void setOrder(int order) {
        _mOrder = order;
    }

    @Override
    public String toString() {

        StringBuilder stringBuilder = new StringBuilder();

        return stringBuilder.toString();

    }

}
