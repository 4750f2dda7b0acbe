/*
 * Builds a JSON message from a MSGTYPE string and numbered parameters PARAM0, PARAM1 and so on, in
 * the order they are added. Each setter returns 0 on success and -1 when the put throws. The index
 * advances only after a successful put, so a failed add leaves no gap in the numbering.
 * toJsonString serializes the current state, and getJson exposes the live object.
 */
package com.syvitix.AndroidCore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMessage {
    /**
     * Number of the next parameter key. It is never reset, so adding "a" and then 3 gives
     * PARAM0="a" and PARAM1=3.
     */
    private int paramIndex = 0;

    public JSONObject json = new JSONObject();

    public JsonMessage() {

    }
    public JsonMessage(String szMsgType){
        try {
            json.put("MSGTYPE", szMsgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Overwrites any type already set, including one from the constructor.
     */
    public int setMsgType(String szMsgType)
    {
        int nRet=0;
        try {
            json.put("MSGTYPE", szMsgType);
        } catch (JSONException e) {
            e.printStackTrace();
            nRet=-1;
        }
        return nRet;
    }
    public int addStringParam(String szParam)
    {
        int nRet=0;
        try {
            json.put("PARAM"+paramIndex,szParam);
            paramIndex++;
        } catch (JSONException e) {
            e.printStackTrace();
            nRet=-1;
        }
        return nRet;
    }
    public int addIntParam(int nParam)
    {
        int nRet=0;
        try {
            json.put("PARAM"+paramIndex,nParam);
            paramIndex++;
        } catch (JSONException e) {
            e.printStackTrace();
            nRet=-1;
        }
        return nRet;
    }

    public int addObjectParam(JSONObject theJsonObj)
    {
        int nRet=0;
        try {
            json.put("PARAM"+paramIndex,theJsonObj);
            paramIndex++;
        } catch (JSONException e) {
            e.printStackTrace();
            nRet=-1;
        }
        return nRet;
    }

    public int addArrayParam(JSONArray theJsonArray)
    {
        int nRet=0;
        try {
            json.put("PARAM"+paramIndex,theJsonArray);
            paramIndex++;
        } catch (JSONException e) {
            e.printStackTrace();
            nRet=-1;
        }
        return nRet;
    }

    public String toJsonString()
    {
        return json.toString();
    }

    /**
     * Returns the object itself, so changes made through it show up in later toJsonString output.
     */
    public JSONObject getJson()
    {
        return json;
    }
}
