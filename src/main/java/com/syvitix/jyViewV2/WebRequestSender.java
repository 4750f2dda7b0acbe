/*
 * Sends requests that arrive as JSON text, with field ids and values in parallel arrays, as one
 * native record on the current session. sendWebRequest merges those pairs into the given
 * RequestParams and builds a send mark holding the callback and web id. sendRequest packs the
 * session, function id, mark and parameters into a TdxJsonObject, and sendJson writes each field
 * into a JIXCommon record and sends it. Unlike the fixed-route senders, the route is the session's
 * own route prefix followed by the function id. Each failure returns -1.
 */
package com.syvitix.jyViewV2;

import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.protocol.RequestParams;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.TdxJsonObject;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebRequestSender {
    public static int sendWebRequest(Object objRec, RequestParams theFixReqParam, String strId, String strFuncName,String strCont,String strCallBack){
        if (theFixReqParam == null)
            return -1;

        // strFuncName must be a decimal number. A non-numeric value throws NumberFormatException
        // out of this method, because only JSONException is caught below.
        int nFuncId = Integer.parseInt(strFuncName);
        try {
            // strCont must be an array of two arrays, ids first and values second, paired by
            // index. For example, [[120,121],["a","b"]] puts "a" in field 120 and "b" in field
            // 121.
            JSONArray theJsonCont =  new JSONArray(strCont);
            JSONArray JsonArrayKey = theJsonCont.getJSONArray(0);
            JSONArray JsonArrayValue = theJsonCont.getJSONArray(1);
            int nNum = JsonArrayKey.length();
            for (int index = 0; index < nNum; index++) {
                int nKey;
                try {
                    // An id that cannot be read as an int is skipped together with its value. A
                    // values array shorter than the ids throws JSONException, which returns -1.
                    nKey = JsonArrayKey.getInt(index);
                }
                catch(Exception e)
                {
                    continue;
                }

                theFixReqParam.put(nKey,JsonArrayValue.getString(index));
            }

            // The mark is a JSON string with callback and webid keys, sent along as the request's
            // flag mark.
            JSONObject theSendMarkJson =  new JSONObject();
            theSendMarkJson.put("callback",strCallBack);
            theSendMarkJson.put("webid",strId);
            // The session comes from the current session in ServiceLocator rather than from a
            // parameter.
            return WebRequestSender.sendRequest(objRec,
                    ServiceLocator.sessionManager.getCurrentSession(),
                    nFuncId,
                    theSendMarkJson.toString(),
                    theFixReqParam);

        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }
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

    protected static int sendJson(Object objRec, TdxJsonObject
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
        // If no structure exists for the function id, -1 is returned and nothing is sent.
        if (theJIXCommon.createStructToNodeWriteById(nFuncId)) {
            theJIXCommon.initBuffer();
        } else {
            return -1;
        }

        Iterator<?> it = theSendJson.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value;
            try {
                int nKey;
                value = theSendJson.getString(key);
                // Each key must parse as an integer. The first failure returns -1, and the record
                // is never sent.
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

        theJIXCommon.addEol();
        theJIXCommon.setEor();

        // The route prefix is joined to the function id with nothing in between, so a prefix "p."
        // and id 5 give "p.5".
        return theTdxSessionMgrProtocol.SendX5BridgeData(szSessionName,
                theTdxSessionMgrProtocol.GetRouteStrBySessionName(szSessionName)+nFuncId,
                theJIXCommon.getIXCommonPtr(), szSendMak, objRec);
    }
}
