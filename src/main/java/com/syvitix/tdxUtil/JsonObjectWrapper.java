/*
 * Wraps a single org.json JSONObject that is never null after construction: null input or
 * unparsable text leaves an empty object. Puts report 1 on success and 0 for a null key, and gets
 * fall back to defaults instead of throwing on missing keys.
 */
package com.syvitix.tdxUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectWrapper {
    private JSONObject json = null;

    public JsonObjectWrapper(String szJsonStr) {
        if (szJsonStr != null) {
            try {
                json = new JSONObject(szJsonStr);
            } catch (JSONException e) {
                json = new JSONObject();
                e.printStackTrace();
            }
        } else {
            json = new JSONObject();
        }
    }

    /**
     * With bArray true, only element 0 of the array is kept. An empty array throws JSONException
     * and yields an empty object.
     */
    public JsonObjectWrapper(String szJsonStr, boolean bArray) {
        try {
            if (szJsonStr != null) {
                if (bArray == false) {
                    json = new JSONObject(szJsonStr);
                } else {
                    // Use the first object of the array
                    JSONArray jsonArray = new JSONArray(szJsonStr);
                    json = jsonArray.getJSONObject(0);
                }
            } else {
                json = new JSONObject();
            }
        } catch (JSONException e) {
            json = new JSONObject();
            e.printStackTrace();
        }
    }

    public JsonObjectWrapper() {
        json = new JSONObject();
    }

    /**
     * A null key returns 0 and changes nothing. org.json can still throw, for example for a NaN
     * number value.
     */
    public int putObject( String szKey ,Object objValue) throws JSONException {
        if (null == szKey) {
            return 0;
        }
        json.put(szKey ,objValue) ;
        return 1;
    }

    public int putInt(String szKey, int nValue) throws JSONException {
        if (szKey == null) {
            return 0;
        }
        json.put(szKey, nValue);
        return 1;
    }

    public int getInt(String szKey) throws JSONException {
        // Uses optInt, so a missing or non-numeric key gives 0 and not an exception.
        return (szKey == null) ? 0 : json.optInt(szKey);
    }

    public String getString(String szKey) throws JSONException {
        return (szKey == null) ? "" : json.optString(szKey);
    }

    public String toJsonString() {
        return (json == null) ? "{}" : json.toString();
    }

    /**
     * For example, {"a":1} becomes [{"a":1}].
     */
    public String toJsonArrayString() {
        return (json == null) ? "[{}]" : "["+json.toString()+"]";
    }

    public JSONObject getJsonObject() {
        return json;
    }
}
