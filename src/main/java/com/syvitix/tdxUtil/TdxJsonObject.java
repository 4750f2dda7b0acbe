package com.syvitix.tdxUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject whose getters do not throw: a missing or mistyped key reads as "", 0 or null, the way
 * JsonObjectWrapper reads its values. The request senders read back what they put without a try.
 */
public class TdxJsonObject extends JSONObject {

    public TdxJsonObject() {
        super();
    }

    public TdxJsonObject(String szJson) throws JSONException {
        super(szJson);
    }

    @Override
    public String getString(String szKey) {
        return optString(szKey);
    }

    @Override
    public int getInt(String szKey) {
        return optInt(szKey);
    }

    @Override
    public JSONObject getJSONObject(String szKey) {
        return optJSONObject(szKey);
    }
}
