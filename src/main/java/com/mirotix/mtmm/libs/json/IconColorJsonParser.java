/*
 * Reads the "entry" array into IconColorData objects, each with integer "id" and "order" and a
 * string "color", keeping array order. parseIconColorsFromString parses raw text and then passes
 * the object to parseIconColors. Any org.json failure, from either the text or a field, comes out
 * as JsonParseException.
 */
package com.mirotix.mtmm.libs.json;

import com.mirotix.mtmm.libs.data.IconColorData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IconColorJsonParser {

    public static List<IconColorData> parseIconColors(JSONObject jsonObj) throws JsonParseException {
        List<IconColorData> iconColors = new ArrayList<>();
        try {
            JSONArray cols = jsonObj.getJSONArray("entry");
            int len = cols.length();
            for (int i = 0; i < len; i++) {
                JSONObject c = cols.getJSONObject(i);
                IconColorData entry = new IconColorData();
                // A missing or non-numeric "id" or "order" ends the whole parse, so the caller
                // gets an exception and no partial list.
                entry.setId(c.getInt("id"));
                entry.setOrder(c.getInt("order"));
                entry.setColor(c.getString("color"));
                iconColors.add(entry);
            }
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }

        return iconColors;
    }

    public static List<IconColorData> parseIconColorsFromString(String json) throws JsonParseException {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }

        return parseIconColors(jsonObj);
    }
}
