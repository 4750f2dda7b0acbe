/*
 * Builds a news entry from a JSON string. Missing keys give "" or 0, and malformed JSON leaves the
 * field defaults. Field initializers run before the constructor body even though they are declared
 * after it.
 */
package com.syvitix.AndroidCore;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsItem {
    public NewsItem(String JsonHqzx){
        try {
            JSONObject theJson = new JSONObject(JsonHqzx);
            mszTitle = theJson.optString("title");
            mInfoUrl = theJson.optString("info_url");
            mTimeYmd = theJson.optInt("time_ymd");
            mTimeHms = theJson.optInt("time_hms");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public String mszTitle = "";
    public String mInfoUrl = "";
    public int mTimeYmd = 0;
    public int mTimeHms = 0;
}
