/*
 * Builds one native request record from a RequestParams and hands it to the session manager for
 * sending. sendRequest packs the session name, function id, send mark and parameter map into a
 * TdxJsonObject. sendJson unpacks that object, fills a JIXCommon record field by field, and sends
 * it on the route "ts_newonex." followed by the function id. Each failure returns -1; otherwise
 * the caller gets whatever SendX5BridgeData returns.
 */
package com.syvitix.jyViewV2;

import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.protocol.RequestParams;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.TdxJsonObject;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a RequestParams into one native request record and sends it on the route
 * "ts_newonex.<funcid>".
 */
public class OnexRequestSender {

    /**
     * A JSONException while packing becomes -1, so callers see the same error code whether packing
     * or sending failed.
     */
    public static int sendRequest(Object objRec, String szSessionName, int nFuncId, String szSendMark, RequestParams reqParam) {
        int result;
        try {
            TdxJsonObject theJson = new TdxJsonObject();
            theJson.put("sessionname", szSessionName);
            theJson.put("funcid", nFuncId);
            theJson.put("flagmark", szSendMark);
            theJson.put("sendparam", reqParam.getParams());
            result = sendJson(objRec, theJson);
        } catch (JSONException e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    public static int sendJson(Object objRec, TdxJsonObject
            theJson) {
        String szSessionName = theJson.getString("sessionname");
        int nFuncId = theJson.getInt("funcid");
        String szSendMak = theJson.getString("flagmark");
        JSONObject theSendJson = theJson.getJSONObject("sendparam");
        // A missing parameter object returns -1 before any native record is created.
        if (theSendJson == null) return -1;

        JIXCommon theJIXCommon = new JIXCommon();
        tdxSessionMgrProtocol theTdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
        int nPtr = theTdxSessionMgrProtocol.GetIXCacheInst(szSessionName);
        theJIXCommon.setCache(nPtr);
        // If no structure can be created for the function id, -1 is returned and nothing is sent.
        if (theJIXCommon.createStructToNodeWriteById(nFuncId)) {
            theJIXCommon.initBuffer();
        } else {
            return -1;
        }

        Iterator<?> it = theSendJson.keys();
        while (it.hasNext()) {
            // Each key must be a decimal field id such as "120". A non-numeric key or an
            // unreadable value returns -1 at once, and the partly filled record is never sent.
            String key = (String) it.next();
            String value;
            try {
                int nKey;
                value = theSendJson.getString(key);
                nKey = Integer.parseInt(key);
                theJIXCommon.setItemValueById(nKey, value);

            } catch (JSONException e) {
                e.printStackTrace();
                return -1;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        // These end marks close the record and are written only after every field has been set.
        theJIXCommon.addEol();
        theJIXCommon.setEor();

        // For function id 908 the route is "ts_newonex.908".
        return theTdxSessionMgrProtocol.SendX5BridgeData(szSessionName, "ts_newonex." + nFuncId, theJIXCommon.getIXCommonPtr(), szSendMak, objRec);
    }
}
