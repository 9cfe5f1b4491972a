/*
 * Builds ReferenceIconData from the "entry" array, reading a name and the integers category_order,
 * category and init_icon_color_id for each element, in array order. parseReferenceIconsFromString
 * parses raw text and passes the object to parseReferenceIcons. A JSON failure in either step
 * reaches the caller as JsonParseException, and no partial list is returned.
 */
package com.mirotix.mtmm.libs.json;

import com.mirotix.mtmm.libs.data.ReferenceIconData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferenceIconJsonParser {

    public static List<ReferenceIconData> parseReferenceIcons(JSONObject jsonObj) throws JsonParseException {
        List<ReferenceIconData> icons = new ArrayList<>();
        try {
            JSONArray cols = jsonObj.getJSONArray("entry");
            int len = cols.length();
            for (int i = 0; i < len; i++) {
                JSONObject c = cols.getJSONObject(i);
                ReferenceIconData entry = new ReferenceIconData();
                entry.setName(c.getString("name"));
                // A missing or non-integer category_order, category or init_icon_color_id aborts
                // the parse, and the entries built so far are dropped.
                entry.setCategoryOrder(c.getInt("category_order"));
                entry.setCategory(c.getInt("category"));
                entry.setInitIconColorId(c.getInt("init_icon_color_id"));
                icons.add(entry);
            }
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }

        return icons;
    }

    // //////////////////////////////////////////////////
    // //////////////////////////////////////////////////
    // Utility methods
    // //////////////////////////////////////////////////
    // //////////////////////////////////////////////////

    public static List<ReferenceIconData> parseReferenceIconsFromString(String json) throws JsonParseException {
        JSONObject jsonObj;
        try {
            // Text that is not a JSON object fails here and is rewrapped, so callers deal with a
            // single exception type.
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }

        return parseReferenceIcons(jsonObj);
    }

}
