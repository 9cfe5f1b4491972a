/*
 * Turns a JSON object whose "entry" array holds objects with string "name" and "pkg_name" fields
 * into a list of CopySourceAppData, one per element, in array order. parseEntriesFromString parses
 * the text first and then passes the object to parseEntries. Both methods report any org.json
 * failure as JsonParseException, keeping only the message.
 */
package com.mirotix.mtmm.libs.json;

import com.mirotix.mtmm.libs.data.CopySourceAppData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CopySourceJsonParser {

    public static List<CopySourceAppData> parseEntries(JSONObject jsonObj) throws JsonParseException {
        List<CopySourceAppData> entries = new ArrayList<>();
        try {
            // A missing "entry" key, or one that is not an array, throws here. An empty array
            // gives an empty list.
            JSONArray cols = jsonObj.getJSONArray("entry");
            int len = cols.length();
            for (int i = 0; i < len; i++) {
                JSONObject c = cols.getJSONObject(i);
                CopySourceAppData entry = new CopySourceAppData();
                entry.setName(c.getString("name"));
                entry.setPkgName(c.getString("pkg_name"));
                // One element missing "name" or "pkg_name" leaves the loop through the catch, so
                // entries already read are discarded and nothing is returned.
                entries.add(entry);
            }
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }

        return entries;
    }

    public static List<CopySourceAppData> parseEntriesFromString(String json) throws JsonParseException {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }

        return parseEntries(jsonObj);
    }

}
