/*
 * Maps one row of the "active_icon" table, which pairs a reference icon with a color, and turns
 * that pair into drawables. getDrawable takes the color from getIconColorData and the image id
 * from getResourceId, then stacks a colored background under the icon image in a LayerDrawable.
 * getReferenceIconData and getIconColorData replace the stored foreign object with a fresh lookup
 * through their managers on each non-null call, so every drawable build queries them again. The
 * memo count is also queried on demand, not stored in the table.
 */
package com.mirotix.mtmm.libs.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mirotix.mtmm.libs.DrawableIds;
import com.mirotix.mtmm.libs.icons.IconColorManager;
import com.mirotix.mtmm.libs.icons.MemoManager;
import com.mirotix.mtmm.libs.icons.ReferenceIconManager;

@DatabaseTable(tableName = "active_icon")
public class ActiveIconData {
    
    /**
     * Type 1 selects the icon_bg background and the "large_" name part; type 2 selects the
     * white-stroke background and the "small_" name part.
     */
    public static final int ICON_TYPE_LARGE = 1;
    public static final int ICON_TYPE_SMALL = 2;

    public static final int BACKGROUND_TYPE_NORMAL = 1;
    public static final int BACKGROUND_TYPE_WHITE_STROKE = 2;

    public static final int EMPTY_ID = -1;
    public static final int NONE_ID = -2; // アイコンなしの事
    public static final int INVISIBLE_ID = -3;

    /**
     * allowGeneratedIdInsert lets ORMLite insert an id already set through setId; otherwise the
     * database assigns it.
     */
    @DatabaseField(generatedId = true, columnName = "id", allowGeneratedIdInsert = true)
    private int _mId;

    /**
     * ORMLite stores the referenced object's id field here, which for ReferenceIconData is its
     * name.
     */
    @DatabaseField(columnName = "reference_icon_name",canBeNull = false, foreign = true)
    private ReferenceIconData _mReferenceIconData = null;
    
    @DatabaseField(columnName = "icon_color_id",canBeNull = false, foreign = true)
    private IconColorData _mIconColorData = null;

    /**
     * The next four fields are not table columns; they cache the last computed value, and -1 means
     * nothing has been computed yet.
     */
    private Drawable _mDrawable = null;
    private int _mResourceId = -1;
    private long _mMemoCount = -1;
    private int _mSizeGroup = -1;

    private static final String FILE_NAME_PREFIX = "tag_";
    private static final String FILE_NAME_LARGE_PREFIX = "large_";
    private static final String FILE_NAME_SMALL_PREFIX = "small_";


    public ActiveIconData() {

    }

    public int getId() {
        return _mId;
    }

    public void setId(int id) {
        _mId = id;
    }

    /**
     * Runs a count query on every call and overwrites any value given to setMemoCount.
     */
    public long getMemoCount(Context context) {
        _mMemoCount = new MemoManager(context).countMemosByActiveIcon(this);
        return _mMemoCount;
    }

    public void setMemoCount(long memoCount) {
        _mMemoCount = memoCount;
    }

    public void setDrawable(Drawable drawable) {
        _mDrawable = drawable;
    }

    public Drawable getDrawable(Context context) {
        return getDrawable(context, ActiveIconData.ICON_TYPE_LARGE);
    }

    /**
     * Any iconType other than 1 or 2 leaves bgResId at -1, and Resources.getDrawable then throws
     * NotFoundException.
     */
    public Drawable getDrawable(Context context, int iconType) {
        int bgResId = -1;
        if(iconType == ICON_TYPE_LARGE) {
            bgResId = DrawableIds.icon_bg;
        }else if(iconType == ICON_TYPE_SMALL) {
            bgResId = DrawableIds.icon_white_stroke_bg;
        }

        Resources r = context.getResources();
        // mutate() gives this copy its own state, so setColor does not recolor other drawables
        // loaded from the same resource; Color.parseColor throws IllegalArgumentException if the
        // stored color string cannot be parsed.
        GradientDrawable background = (GradientDrawable) r.getDrawable(bgResId).mutate();
        background.setColor(Color.parseColor(getIconColorData(context).getColor()));
        GradientDrawable unpressedBackground = (GradientDrawable) r.getDrawable(bgResId).mutate();
        unpressedBackground.setColor(Color.parseColor(getIconColorData(context).getColor()));

        // 背景
        StateListDrawable backDrawable = new StateListDrawable();
        // Only the not-pressed state is registered, so this layer draws the color only while the
        // view is not pressed.
        backDrawable.addState(new int[] {-android.R.attr.state_pressed}, unpressedBackground);


        // アイコン画像
        int resId = getResourceId(context, iconType);
        // getIdentifier yields 0 when no drawable has the sized name, so the large name is tried
        // next; a missing reference icon yields -1, which skips this fallback and makes
        // getDrawable throw.
        if(resId == 0) {
            resId = getResourceId(context);
        }
        Drawable icon = r.getDrawable(resId);



        Drawable[] drawableArray = { backDrawable, icon };
        // Each call builds a new LayerDrawable and overwrites the cached one.
        _mDrawable = new LayerDrawable(drawableArray);


        return _mDrawable;
    }

    /**
     * Builds the same colored background as getDrawable without the icon layer; it also overwrites
     * _mDrawable.
     */
    public Drawable getBackgroundDrawable(Context context, int type) {
        int bgResId = -1;
        if(type == ICON_TYPE_LARGE) {
            bgResId = DrawableIds.icon_bg;
        }else if(type == ICON_TYPE_SMALL) {
            bgResId = DrawableIds.icon_white_stroke_bg;
        }

        Resources r = context.getResources();
        GradientDrawable background = (GradientDrawable) r.getDrawable(bgResId).mutate();
        background.setColor(Color.parseColor(getIconColorData(context).getColor()));
        GradientDrawable unpressedBackground = (GradientDrawable) r.getDrawable(bgResId).mutate();
        unpressedBackground.setColor(Color.parseColor(getIconColorData(context).getColor()));


        // 背景
        StateListDrawable backDrawable = new StateListDrawable();
        backDrawable.addState(new int[] {-android.R.attr.state_pressed}, unpressedBackground);

        Drawable[] drawableArray = { backDrawable };
        _mDrawable = new LayerDrawable(drawableArray);

        return _mDrawable;

    }

    public void setResourceId(int resourceId) {

        _mResourceId = resourceId;

    }

    public int getResourceId(Context context) {

        return getResourceId(context, ActiveIconData.ICON_TYPE_LARGE);

    }

    /**
     * For a reference named "home" and type 2 the name is "tag_small_home"; for type 1 it is
     * "tag_large_home"; any other type gives "tag_home". The id found, or 0, is cached in
     * _mResourceId.
     */
    public int getResourceId(Context context, int iconType) {

        if(getReferenceIconData(context) == null) {

            return -1; // 画像無し

        }else {

            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append(FILE_NAME_PREFIX);

            if(iconType == ICON_TYPE_SMALL) {
                stringBuilder.append(FILE_NAME_SMALL_PREFIX);
            }else if(iconType == ICON_TYPE_LARGE) {
                stringBuilder.append(FILE_NAME_LARGE_PREFIX);
            }

            stringBuilder.append(getReferenceIconData(context).getName());
            _mResourceId = context.getResources().getIdentifier(stringBuilder.toString(), "drawable", context.getPackageName());

        }

        return _mResourceId;

    }

    public void setSizeGroup(int sizeGroup) {

        _mSizeGroup = sizeGroup;

    }

    public int getSizeGroup() {

        return _mSizeGroup;

    }

    /**
     * A non-null stored icon is swapped for the manager's result by name, and later calls use that
     * result.
     */
    public ReferenceIconData getReferenceIconData(Context context) {
        
        if(_mReferenceIconData != null) {

            _mReferenceIconData = new ReferenceIconManager(context).findReferenceIcon(_mReferenceIconData.getName());

        }

        return _mReferenceIconData;

    }

    public void setReferenceIconData(ReferenceIconData referenceIconData) {
        
        _mReferenceIconData = referenceIconData;
        
    }

    /**
     * A non-null stored color is swapped for the manager's result by id, so a changed color string
     * is seen on the next call.
     */
    public IconColorData getIconColorData(Context context) {

        if (_mIconColorData != null) {

            _mIconColorData = new IconColorManager(context).findIconColor(_mIconColorData.getId());

        }

        return _mIconColorData;

    }

    public void setIconColorData(IconColorData iconColorData) {

        _mIconColorData = iconColorData;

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
