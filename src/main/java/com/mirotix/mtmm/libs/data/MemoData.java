/*
 * Maps one row of the "memo" table. The memo body is stored as JSON, and each text, image or
 * inner-memo getter parses it again through MemoJsonConverter, logging any parse failure and
 * returning null. The icon, active icon and copy-source getters reload their foreign objects
 * through their managers on each non-null call. Timestamps are kept as epoch milliseconds and
 * turned into locale-ordered date strings only when read.
 */
package com.mirotix.mtmm.libs.data;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.json.JsonParseException;
import com.mirotix.mtmm.libs.json.MemoJsonConverter;
import com.mirotix.mtmm.libs.icons.IconManager;
import com.mirotix.mtmm.libs.icons.ActiveIconManager;
import com.mirotix.mtmm.libs.icons.CopySourceManager;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

@DatabaseTable(tableName = "memo")
public class MemoData {

    public static final int JSON_TYPE_TEXT = 1;
    public static final int JSON_TYPE_SUMMARY = 2;
    public static final int JSON_TYPE_IMG = 3;

    /**
     * Starts at -1 on a new object.
     */
    @DatabaseField(generatedId = true, columnName = "id", allowGeneratedIdInsert = true)
    private int _mId = -1;

    @DatabaseField(columnName = "text")
    private String _mText;

    /**
     * JSON source for getPlainTextOnly, getTextForEditInitComparison, getImageUriList and
     * getInnerMemoDataList; getText reads the separate "text" column instead.
     */
    @DatabaseField(columnName = "json_text")
    private String _mJsonText;

    @DatabaseField(columnName = "is_read")
    private boolean _mIsRead;

    @DatabaseField(columnName = "created")
    private long _mCreated;

    @DatabaseField(columnName = "updated")
    private long _mUpdated;

    @DatabaseField(columnName = "icon_name", canBeNull = true, foreign = true)
    private IconData _mIconData = null;

    @DatabaseField(columnName = "active_icon_id", canBeNull = true, foreign = true)
    private ActiveIconData _mActiveIconData = null;

    @DatabaseField(columnName = "copy_source_app_name", canBeNull = true, foreign = true)
    private CopySourceAppData _mCopySourceAppData = null;


    public MemoData() {

    }

    public int getId() {
        return _mId;
    }

    public void setId(int id) {
        _mId = id;
    }

    public String getText() {

        return _mText;

    }

    /**
     * Returns null when the JSON cannot be parsed, which toString passes on.
     */
    public String getPlainTextOnly(){

        try {
            return MemoJsonConverter.extractTextFromString(getJsonText());

        } catch (JsonParseException jsonDataParseException) {
            Logger.logException(jsonDataParseException);
        } catch (JSONException e) {
            Logger.logException(e);
        }

        return null;

    }

    public String getTextForEditInitComparison(){

        try {
            return MemoJsonConverter.extractPlainTextFromString(getJsonText());

        } catch (JsonParseException jsonDataParseException) {
            Logger.logException(jsonDataParseException);
        } catch (JSONException e) {
            Logger.logException(e);
        }

        return null;

    }

    /**
     * Null here means a parse failure, which callers must tell apart from an empty list.
     */
    public List<String> getImageUriList(){
        try {
            return MemoJsonConverter.extractUrisFromString(getJsonText());

        } catch (JsonParseException jsonDataParseException) {
            Logger.logException(jsonDataParseException);
        } catch (JSONException e) {
            Logger.logException(e);
        }

        return null;

    }
    
    public void setText(String text) {
        _mText = text;
        
    }
    
    public String getJsonText(){
        
        return _mJsonText;
        
    }
    
    public void setJsonText(String text){
        
        _mJsonText = text;
        
    }

    public boolean getIsRead() {
        return _mIsRead;
    }

    public void setIsRead(boolean isRead) {
        _mIsRead = isRead;
    }

    public long getCreated() {
        return _mCreated;
    }

    public void setCreated(long created) {
        _mCreated = created;
    }

    public long getUpdated() {
        return _mUpdated;
    }

    public void setUpdated(long updated) {
        _mUpdated = updated;
    }

    /**
     * Reloads the icon by name on each call when one is set.
     */
    public IconData getIconData(Context context) {

        if(_mIconData != null) {

            _mIconData = new IconManager(context).findIcon(_mIconData.getName());

        }

        return _mIconData;

    }

    public void setIconData(IconData iconData) {

        _mIconData = iconData;

    }

    /**
     * Reloads the active icon by id, so changes to its color or reference made elsewhere are seen.
     */
    public ActiveIconData getActiveIconData(Context context) {

        if(_mActiveIconData != null) {

            _mActiveIconData = new ActiveIconManager(context).findActiveIconById(_mActiveIconData.getId());

        }

        return _mActiveIconData;

    }

    public void setActiveIconData(ActiveIconData activeIconData) {

        _mActiveIconData = activeIconData;

    }

    /**
     * Passes this memo's id to the parser along with the JSON; returns null on a parse failure.
     */
    public List<InnerMemoData> getInnerMemoDataList() {

        try {

            return MemoJsonConverter.parseInnerMemosFromString(getJsonText(),getId());

        } catch (JsonParseException jsonDataParseException) {

            Logger.logException(jsonDataParseException);

        } catch (JSONException e) {

            Logger.logException(e);

        }

        return null;

    }

    /**
     * Reloads the copy source by name on each call when one is set.
     */
    public CopySourceAppData getCopySourceAppData(Context context) {

        if(_mCopySourceAppData != null) {

            _mCopySourceAppData = new CopySourceManager(context).findCopySource(_mCopySourceAppData.getName());

        }

        return _mCopySourceAppData;

    }

    public String getUpdateDate() {

        return _getDate(_mUpdated);

    }

    public String getCreatedDate() {

        return _getDate(_mCreated);

    }

    public void setCopySourceAppData(CopySourceAppData copySourceAppData) {

        _mCopySourceAppData = copySourceAppData;

    }
    
    @Override
    public String toString() {

        // Can return null when the JSON fails to parse.
        return getPlainTextOnly();

    }

    /**
     * Uses the default time zone; Calendar.MONTH counts from 0, hence the +1. Parts are not
     * zero-padded, so month 3, day 7 gives "3/7/" plus the year in most locales.
     */
    private String _getDate(long msec) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(msec);

        StringBuilder stringBuilder = new StringBuilder();

        // Locale.equals needs an exact match: Locale.JAPAN is ja_JP, so a plain "ja" locale gets
        // the month/day/year order.
        if(Locale.getDefault().equals(Locale.JAPAN) || Locale.getDefault().equals(Locale.TAIWAN)) {

            stringBuilder.append(cal.get(Calendar.YEAR));
            stringBuilder.append("/");
            stringBuilder.append(cal.get(Calendar.MONTH) + 1);
            stringBuilder.append("/");
            stringBuilder.append(cal.get(Calendar.DAY_OF_MONTH));

        }else{

            stringBuilder.append(cal.get(Calendar.MONTH) + 1);
            stringBuilder.append("/");
            stringBuilder.append(cal.get(Calendar.DAY_OF_MONTH));
            stringBuilder.append("/");
            stringBuilder.append(cal.get(Calendar.YEAR));

        }

        return stringBuilder.toString();

    }

}
