/*
 * Moves memos between their stored JSON form and app objects. A memo body is an object whose
 * "memo" array holds items tagged by an integer "type": 1 has "text", 2 is a link with "url" and
 * metadata, and 3 has a "uri". The extract methods flatten that array into strings or a URI list,
 * parseInnerMemos maps each item to InnerMemoData, and buildMemoJson joins several memo bodies
 * into one. buildBackupJson writes a backup object with "backup" (memos) and "icon_backup" (active
 * icons) arrays, and restoreMemos and restoreActiveIcons read those arrays back, resolving icon
 * names and ids through the icon managers. Builders and restore methods log failures and return
 * null, while extract and parse methods throw.
 */
package com.mirotix.mtmm.libs.json;

import android.content.Context;
import android.text.TextUtils;

import com.mirotix.mtmm.libs.icons.ActiveIconManager;
import com.mirotix.mtmm.libs.icons.IconColorManager;
import com.mirotix.mtmm.libs.icons.IconManager;
import com.mirotix.mtmm.libs.icons.ReferenceIconManager;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.InnerMemoData;
import com.mirotix.mtmm.libs.data.MemoData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemoJsonConverter {

    /**
     * One character emitted by extractDisplayText for every type 3 item, so the display text keeps
     * a slot for each URI item.
     */
    public static final String placeholder = String.valueOf('\uFFFC');

    /**
     * Concatenates the text of type 1 items and the url of type 2 items in array order, with no
     * separator. Type 3 and unknown types add nothing.
     */
    public static String extractText(JSONObject jsonObj) throws JsonParseException {
        StringBuilder plainTxt = new StringBuilder();

        try {
            JSONArray cols = jsonObj.getJSONArray("memo");
            int len = cols.length();
            for (int i = 0; i < len; i++) {
                JSONObject c = cols.getJSONObject(i);
                // The type is read through its string form, so both 1 and "1" are accepted. A
                // non-integer form such as "1.0" raises NumberFormatException, which this catch
                // does not convert.
                int type = Integer.parseInt(c.get("type").toString());
                switch (type) {
                    case 1:
                        plainTxt.append(c.get("text").toString());
                        break;
                    case 2:
                        plainTxt.append(c.get("url").toString());
                }
            }
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }

        return plainTxt.toString();
    }

    /**
     * Same walk as extractText, except that link items add their title straight after the url.
     */
    public static String extractTextWithTitles(JSONObject jsonObj) throws JsonParseException {
        StringBuilder plainTxt = new StringBuilder();

        try {
            JSONArray cols = jsonObj.getJSONArray("memo");
            int len = cols.length();
            for (int i = 0; i < len; i++) {
                JSONObject c = cols.getJSONObject(i);
                int type = Integer.parseInt(c.get("type").toString());
                switch (type) {
                    case 1:
                        plainTxt.append(c.get("text").toString());
                        break;
                    case 2:
                        plainTxt.append(c.get("url").toString());
                        plainTxt.append(c.get("title").toString());
                }
            }
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }

        return plainTxt.toString();
    }

    /**
     * Collects the "uri" of every type 3 item in array order. Duplicates are kept, and a memo with
     * no such items gives an empty list.
     */
    public static List<String> extractUris(JSONObject jsonObj) throws JsonParseException {
        List<String> uris = new ArrayList<>();

        try {
            JSONArray cols = jsonObj.getJSONArray("memo");
            int len = cols.length();
            for (int i = 0; i < len; i++) {
                JSONObject c = cols.getJSONObject(i);
                int type = Integer.parseInt(c.get("type").toString());
                switch (type) {
                    case 3:
                        uris.add(c.get("uri").toString());
                }
            }
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }

        return uris;
    }

    /**
     * Parses each memo's stored JSON text and copies its items into one "memo" array, adding a
     * newline text item after every memo. For example, memos with items [A] and [B, C] give [A,
     * "\n", B, C, "\n"]. An empty list gives {"memo": []}. A memo whose text cannot be parsed
     * makes the whole result null after logging.
     */
    public static JSONObject buildMemoJson(List<MemoData> memoList) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (MemoData memo : memoList) {
                JSONObject obj = new JSONObject(memo.getJsonText());

                JSONArray cols = obj.getJSONArray("memo");
                int len = cols.length();
                for (int i = 0; i < len; i++) {
                    jsonArray.put(cols.getJSONObject(i));
                }
                // The separator follows every memo, including the last, so flattened text keeps
                // each memo on its own lines.
                jsonArray.put(MemoJsonConverter.textItem("\n"));
            }
            jsonObject.put("memo", jsonArray);
        } catch (JSONException e) {
            Logger.logException(e);
            jsonObject = null;
        }

        return jsonObject;
    }


    public static String extractDisplayText(JSONObject jsonObj) throws JSONException {
        StringBuilder text = new StringBuilder();
        JSONArray cols = jsonObj.getJSONArray("memo");
        int len = cols.length();
        for (int i = 0; i < len; i++) {
            JSONObject col = cols.getJSONObject(i);
            int type = Integer.parseInt(col.get("type").toString());
            if (type == 1) {
                // Appending an empty string changes nothing, so this check only skips a no-op. A
                // missing "text" key still throws from get.
                if (!TextUtils.isEmpty(col.get("text").toString())) {
                    text.append(col.get("text").toString());
                }
            } else if (type == 3) {
                text.append(placeholder);
            } else if (type == 2) {
                text.append(col.get("url").toString());
            }
        }

        return text.toString();
    }

    /**
     * Gives one InnerMemoData per item, each tagged with the given memoId. Types other than 1, 2
     * or 3 still produce an entry, carrying only id and type.
     */
    public static List<InnerMemoData> parseInnerMemos(JSONObject jsonObj,
                                                      int memoId) throws JSONException {
        JSONArray cols = jsonObj.getJSONArray("memo");
        List<InnerMemoData> innerMemos = new ArrayList<InnerMemoData>();

        int len = cols.length();
        for (int i = 0; i < len; i++) {
            JSONObject col = cols.getJSONObject(i);

            int type = Integer.parseInt(col.get("type").toString());
            InnerMemoData innerMemoData = new InnerMemoData();
            innerMemoData.setId(memoId);
            // The same value as type above. The branches below fill only the fields that belong to
            // that type.
            innerMemoData.setType(Integer.parseInt(col.get("type").toString()));
            if (type == 1) {
                innerMemoData.setText(col.get("text").toString());
            } else if (type == 3) {
                innerMemoData.setUri(col.get("uri").toString());
            } else if (type == 2) {
                innerMemoData.setUrl(col.get("url").toString());
                innerMemoData.setTitle(col.get("title").toString());
                // Values are read through toString, so a JSON null is stored as the text "null"
                // rather than as Java null.
                innerMemoData.setDescription(col.get("description").toString());
                innerMemoData.setImageThumbnail(col.get("image").toString());
                innerMemoData.setContentType(col.get("contentType").toString());
                // status, created and updated must hold integer text. Otherwise
                // NumberFormatException escapes, since this method catches nothing.
                innerMemoData.setStatusCode(Integer.parseInt(col.get("status").toString()));
                innerMemoData.setCreated(Long.parseLong(col.get("created").toString()));
                innerMemoData.setUpdated(Long.parseLong(col.get("updated").toString()));
            }
            innerMemos.add(innerMemoData);
        }

        return innerMemos;
    }

    /**
     * Rebuilds memos from the "backup" array. Each element needs id, text, json_text, is_read,
     * created and updated, and its icon and active icon are resolved through the managers. A
     * failure on any element, including one inside a manager lookup, is logged and makes the
     * result null instead of a partial list.
     */
    public static List<MemoData> restoreMemos(Context context, JSONObject jsonObj) {
        List<MemoData> memos;
        try {
            memos = new ArrayList<>();
            JSONArray cols = jsonObj.getJSONArray("backup");
            IconManager iconManager = new IconManager(context);
            ActiveIconManager activeIconManager = new ActiveIconManager(context);
            int len = cols.length();
            for (int i = 0; i < len; i++) {
                MemoData entry = new MemoData();
                JSONObject c = cols.getJSONObject(i);
                entry.setId(c.getInt("id"));
                entry.setText(c.getString("text"));
                entry.setJsonText(c.getString("json_text"));
                entry.setIsRead(c.getBoolean("is_read"));
                entry.setCreated(c.getLong("created"));
                entry.setUpdated(c.getLong("updated"));
                // Set Icon Data
                if (c.has("icon_name")) {
                    // The icon is looked up by the name the backup stored.
                    entry.setIconData(iconManager.findIcon(c.getString("icon_name")));
                    // Set ActiveIconData
                    if (c.has("active_icon_id")) {
                        // An id that no longer resolves falls back to the active icon with id -2,
                        // the same id buildBackupJson writes when a memo has none.
                        ActiveIconData activeIconData = activeIconManager.findActiveIconById(c.getInt("active_icon_id"));
                        if (activeIconData == null) {
                            ActiveIconData newIcon = activeIconManager.findActiveIconById(-2);
                            entry.setActiveIconData(newIcon);
                        } else {
                            entry.setActiveIconData(activeIconData);
                        }
                    } else {
                        // Backups without "active_icon_id" find the active icon by the memo's icon
                        // name instead.
                        ActiveIconData activeIconData = activeIconManager.findActiveIconByName(c.getString("icon_name"));
                        if (activeIconData == null) {
                            ActiveIconData newIcon = activeIconManager.findActiveIconById(-2);
                            entry.setActiveIconData(newIcon);
                        } else {
                            entry.setActiveIconData(activeIconData);
                        }
                    }
                } else {
                    // Memos without "icon_name" get the icon named "none", the name
                    // buildBackupJson writes for a memo with no icon.
                    entry.setIconData(new IconManager(context).findIcon("none"));
                    if (c.has("active_icon_id")) {
                        ActiveIconData activeIconData = activeIconManager.findActiveIconById(c.getInt("active_icon_id"));
                        if (activeIconData == null) {
                            ActiveIconData newIcon = activeIconManager.findActiveIconById(-2);
                            entry.setActiveIconData(newIcon);
                        } else {
                            entry.setActiveIconData(activeIconData);
                        }
                    } else {
                        // With neither key present, the memo gets the id -2 fallback.
                        ActiveIconData newIcon = activeIconManager.findActiveIconById(-2);
                        entry.setActiveIconData(newIcon);
                    }
                }
                memos.add(entry);
            }
        } catch (Exception e) {
            Logger.logException(e);
            memos = null;
        }

        return memos;
    }

    public static List<ActiveIconData> restoreActiveIcons(Context context, JSONObject jsonObj) {
        List<ActiveIconData> entries;
        try {
            if (!jsonObj.has("icon_backup")) {
                // Backups written without an "icon_backup" array get the icons the manager
                // currently returns from getTopActiveIcons, not an empty list.
                entries = new ActiveIconManager(context).getTopActiveIcons();
            } else {

                JSONArray cols = jsonObj.getJSONArray("icon_backup");
                ReferenceIconManager referenceIconManager = new ReferenceIconManager(context);
                IconColorManager iconColorManager = new IconColorManager(context);

                entries = new ArrayList<>();
                int len = cols.length();
                for (int i = 0; i < len; i++) {
                    ActiveIconData entry = new ActiveIconData();
                    JSONObject c = cols.getJSONObject(i);
                    entry.setId(c.getInt("id"));
                    // Each active icon is rebuilt from its reference icon name and colour id. Any
                    // exception in the loop makes the whole result null.
                    entry.setReferenceIconData(referenceIconManager.findReferenceIcon(c.getString("reference_icon_name")));
                    entry.setIconColorData(iconColorManager.findIconColor(c.getInt("icon_color_id")));
                    entries.add(entry);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
            entries = null;
        }

        return entries;
    }

    /**
     * Writes each memo's fields under the keys restoreMemos reads, and each active icon as id,
     * reference_icon_name and icon_color_id, the keys restoreActiveIcons reads. Any exception,
     * including one from the getters, is logged and makes the result null.
     */
    public static JSONObject buildBackupJson(Context context, List<MemoData> memoList, List<ActiveIconData> activeIcons) {
        JSONObject jsonObject = new JSONObject();
        JSONArray memoJsonList = new JSONArray();
        JSONArray activeIconJsonList = new JSONArray();
        try {
            for (MemoData memoData : memoList) {
                JSONObject memoJson = new JSONObject();

                memoJson.put("id", memoData.getId());
                memoJson.put("text", memoData.getText());
                memoJson.put("is_read", memoData.getIsRead());
                memoJson.put("created", memoData.getCreated());
                memoJson.put("updated", memoData.getUpdated());
                memoJson.put("json_text", memoData.getJsonText());
                // Backup icon data
                if (memoData.getIconData(context) != null) {
                    memoJson.put("icon_name", memoData.getIconData(context).getName());
                } else {
                    // Memos without an icon are stored under the name "none", which restoreMemos
                    // resolves with findIcon.
                    memoJson.put("icon_name", "none");
                }
                if (memoData.getActiveIconData(context) != null) {
                    memoJson.put("active_icon_id", memoData.getActiveIconData(context).getId());
                } else { // There is no active icon
                    // -2 is the same fallback id restoreMemos uses when an active icon cannot be
                    // resolved.
                    memoJson.put("active_icon_id", -2);
                }

                memoJsonList.put(memoJson);
            }
            for (ActiveIconData activeIconData : activeIcons) {
                JSONObject iconJson = new JSONObject();

                iconJson.put("id", activeIconData.getId());
                iconJson.put("reference_icon_name", activeIconData.getReferenceIconData(context).getName());
                iconJson.put("icon_color_id", activeIconData.getIconColorData(context).getId());

                activeIconJsonList.put(iconJson);
            }
            // put memo list
            jsonObject.put("backup", memoJsonList);
            jsonObject.put("icon_backup", activeIconJsonList);
            // Time the backup was built, in milliseconds since the epoch. Neither restore method
            // reads it.
            jsonObject.put("created", System.currentTimeMillis()); // Backup time stamp
        } catch (Exception e) {
            Logger.logException(e);
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Builds a type 1 item. buildMemoJson uses it for the newline between memos.
     */
    public static JSONObject textItem(String str) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", 1);
        json.put("text", str);

        return json;
    }

    /**
     * Builds a type 3 item, the kind extractUris collects and extractDisplayText shows as the
     * placeholder.
     */
    public static JSONObject uriItem(String uri) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", 3);
        json.put("uri", uri);

        return json;
    }

    // //////////////////////////////////////////////////
    // //////////////////////////////////////////////////
    // Utility methods
    // //////////////////////////////////////////////////
    // //////////////////////////////////////////////////
    public static String extractTextFromString(String json) throws JsonParseException, JSONException {
        // Malformed text throws JSONException straight from the constructor, unwrapped, which is
        // why these helpers declare both exception types.
        return extractText(new JSONObject(json));
    }

    public static String extractTextWithTitlesFromString(String json) throws JsonParseException, JSONException {
        return extractTextWithTitles(new JSONObject(json));
    }

    public static String extractPlainTextFromString(String json) throws JsonParseException, JSONException {
        // Returns the output of extractDisplayText, so URI items appear as the placeholder
        // character.
        return extractDisplayText(new JSONObject(json));
    }

    public static List<InnerMemoData> parseInnerMemosFromString(String json, int memoId) throws
            JsonParseException, JSONException {
        return parseInnerMemos(new JSONObject(json), memoId);
    }

    public static List<String> extractUrisFromString(String json) throws JsonParseException, JSONException {
        return extractUris(new JSONObject(json));
    }

    public static List<MemoData> restoreMemosFromString(Context context, String json) {
        List<MemoData> memos;
        try {
            // restoreMemos already returns null on its own errors, so null here covers both
            // unreadable text and bad content.
            memos = restoreMemos(context, new JSONObject(json));
        } catch (Exception e) {
            Logger.logException(e);
            memos = null;
        }

        return memos;
    }

    public static List<ActiveIconData> restoreActiveIconsFromString(Context context, String json) {
        List<ActiveIconData> entries;
        try {
            JSONObject jsonObj = new JSONObject(json);
            // Text that is not a JSON object ends as null, the same as a failure inside
            // restoreActiveIcons.
            entries = restoreActiveIcons(context, jsonObj);
        } catch (Exception e) {
            Logger.logException(e);
            entries = null;
        }

        return entries;
    }
}
