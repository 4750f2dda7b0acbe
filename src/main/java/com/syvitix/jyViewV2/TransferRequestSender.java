/*
 * Sends a transfer request as one native record under function id 908. sendTransfer adds the
 * currency value to the caller's params and passes them to sendRequest, which packs the session,
 * function id, send mark and parameters into a TdxJsonObject. sendJson then unpacks that object,
 * writes each numeric field into a JIXCommon record bound to the session's cache, and sends it on
 * the route "ts_newonex.908". Each failure returns -1; a successful send returns the session
 * manager's result.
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

public class TransferRequestSender {

    public static int sendTransfer(Object objRec, String szSessionName, String strSendMark, RequestParams theFixReqParam,
                                  Integer nMmflag, String strCode, String bz, String yhdm,
                                  String zzfx, String zzfs, String zzqd, String czbz, int qsxh) {

        // Null params return -1 before anything is written or sent.
        if (theFixReqParam == null)
            return -1;

        // bz goes into field 132 of the passed params object itself before the request is built
        // from it.
        theFixReqParam.put(132, bz);

        return sendRequest(objRec, szSessionName,  908, strSendMark, theFixReqParam);
    }
    /**
     * A JSONException while packing the wrapper object becomes -1.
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
                // Keys must parse as integers, for example "132". Any key or value failure returns
                // -1 at once, and the partly filled record is dropped unsent.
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

        // These two marks close the record; they are reached only when every field was written.
        theJIXCommon.addEol();
        theJIXCommon.setEor();

        // The route is the fixed prefix plus the id, so function 908 goes out as "ts_newonex.908".
        return theTdxSessionMgrProtocol.SendX5BridgeData(szSessionName, "ts_newonex." + nFuncId, theJIXCommon.getIXCommonPtr(), szSendMak, objRec);
    }
}
