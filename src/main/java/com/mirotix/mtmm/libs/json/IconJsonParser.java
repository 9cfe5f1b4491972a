/*
 * Builds IconData objects from the "entry" array of a JSON object, reading "name", integer "order"
 * and the two strings "color_on" and "color_off" for each element, in array order.
 * parseIconsFromString turns text into an object and passes it to parseIcons. Errors from either
 * step reach the caller as JsonParseException.
 */
package com.mirotix.mtmm.libs.json;

import com.mirotix.mtmm.libs.data.IconData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IconJsonParser {

    public static List<IconData> parseIcons(JSONObject jsonObj) throws JsonParseException {
        List<IconData> icons = new ArrayList<IconData>();
        try {
            JSONArray cols = jsonObj.getJSONArray("entry");
            int len = cols.length();
            for (int i = 0; i < len; i++) {
                JSONObject c = cols.getJSONObject(i);
                IconData icon = new IconData();
                icon.setName(c.getString("name"));
                icon.setOrder(c.getInt("order"));
                // Both colour values are passed to the setters as the strings read. A missing key
                // throws and voids the whole list.
                icon.setBackgroundColorOnStr(c.getString("color_on"));
                icon.setBackgroundColorOffStr(c.getString("color_off"));
                icons.add(icon);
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

    public static List<IconData> parseIconsFromString(String json) throws JsonParseException {
        JSONObject jsonObj;
        try {
            // Text that is not a JSON object fails here, before parseIcons runs. It is reported as
            // the same JsonParseException type, so one catch handles both kinds of failure.
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }

        return parseIcons(jsonObj);
    }
}
