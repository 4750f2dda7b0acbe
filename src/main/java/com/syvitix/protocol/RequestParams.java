/*
 * Collects request fields as string key-value pairs in a JSON object that JsonRequestSender.send
 * nests into its request; each key must later parse as an integer field id. Every put returns 0 on
 * success and -1 when the JSON library rejects the entry, and a repeated key replaces the earlier
 * value.
 */
package com.syvitix.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams {

    private JSONObject params;

    public RequestParams() {
        params = new JSONObject();
    }

    public int put(int nKey, String szValue) {
        try {
            params.put(nKey + "", szValue);
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    public int put(int nKey, int nValue) {
        // The value is stored as text, e.g. put(1217, 5) stores key "1217" with value "5".
        return put(nKey, "" + nValue);
    }

    // Key given as text, e.g. "1217" from a web page's field map.
    public int put(String szKey, String szValue) {
        try {
            params.put(szKey, szValue);
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    public JSONObject getParams() {
        // Returns the live object rather than a copy, so later puts change what a following send
        // transmits.
        return params;
    }

}
