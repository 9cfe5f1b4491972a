/*
 * Fills a SummaryData from a flat link-summary object holding url, status, contentType,
 * description, title and image. Each key must exist, but a value is copied only when isPresent
 * accepts it. Updated is always set to the current time, while created keeps the input value
 * unless it is absent or -1. A JSON failure is logged and then rethrown as JsonParseException.
 */
package com.mirotix.mtmm.libs.json;

import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.data.SummaryData;

import org.json.JSONException;
import org.json.JSONObject;

public class SummaryJsonParser {

    public static SummaryData parseSummary(JSONObject jsonObj) throws JsonParseException {
        SummaryData summary = new SummaryData();
        try {
            // getString requires the key, so a missing one fails the whole summary, while an empty
            // or "null" value only leaves the field unset.
            String url = jsonObj.getString("url");
            if (isPresent(url)) {
                summary.setUrl(jsonObj.getString("url"));
            }

            String status = jsonObj.getString("status");
            if (isPresent(status)) {
                // The value is checked as text but stored through getInt, so both 200 and "200"
                // work, while "OK" throws.
                summary.setStatus(jsonObj.getInt("status"));
            }

            String contentType = jsonObj.getString("contentType");
            if (isPresent(contentType)) {
                summary.setContentType(jsonObj.getString("contentType"));
            }

            String desc = jsonObj.getString("description");
            if (isPresent(desc)) {
                summary.setDescription(jsonObj.getString("description"));
            }

            String title = jsonObj.getString("title");
            if (isPresent(title)) {
                summary.setTitle(jsonObj.getString("title"));
            }

            String image = jsonObj.getString("image");
            if (isPresent(image)) {
                summary.setImage(jsonObj.getString("image"));
            }

            // Set on every parse, whatever the input holds.
            summary.setUpdated(System.currentTimeMillis());

            // Created is stamped with the current time only when the key is absent or holds -1;
            // any other value is kept.
            if (jsonObj.has("created")) {
                if (jsonObj.getLong("created") == -1) {
                    summary.setCreated(System.currentTimeMillis());
                } else {
                    summary.setCreated(jsonObj.getLong("created"));
                }
            } else {
                summary.setCreated(System.currentTimeMillis());
            }

        } catch (JSONException e) {
            Logger.logException(e);
            throw new JsonParseException(e.getMessage());
        }

        return summary;
    }

    /**
     * Treats null, the empty string and the literal text "null" as absent. JSON null values come
     * back from getString as that text.
     */
    private static boolean isPresent(String attr) {
        return attr != null && !"".equals(attr) && !"null".equals(attr);
    }
}
