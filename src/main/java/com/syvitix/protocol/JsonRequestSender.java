/*
 * Turns a function id and a set of numeric field ids with string values into a native request
 * structure and sends it on a named session. send packs its arguments into one JSON object and
 * hands it to sendJson. sendJson reads them back, fills the structure through JIXCommon and passes
 * its pointer to the session protocol. Both return -1 on any failure they detect; otherwise they
 * return the protocol's send result.
 */
package com.syvitix.protocol;

import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.TdxJsonObject;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestSender {

    public static int send(Object objRec,String szSessionName, int nFuncId,String szSendMark,RequestParams reqParam) {

        try {
            TdxJsonObject theJson = new TdxJsonObject();
            theJson.put("sessionname", szSessionName);
            theJson.put("funcid", nFuncId);
            theJson.put("flagmark", szSendMark);
            // reqParam must not be null, because getParams is called without a check; its JSON
            // object is nested under "sendparam" as it is.
            theJson.put("sendparam",reqParam.getParams());

            return sendJson(objRec,theJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    protected static int sendJson(Object objRec,TdxJsonObject theJson) {
        //从JSON中解析
        String szSessionName = theJson.getString("sessionname");
        int  nFuncId = theJson.getInt("funcid");
        String szSendMak = theJson.getString("flagmark");
        JSONObject theSendJson = theJson.getJSONObject("sendparam");

        // Missing parameters stop the send before any native structure is created.
        if(theSendJson == null)
        {
           return -1;
        }
        JIXCommon theJIXCommon = new JIXCommon();
        tdxSessionMgrProtocol theTdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
        //获取IX缓存
        int nPtr = theTdxSessionMgrProtocol.GetIXCacheInst(szSessionName);
        theJIXCommon.setCache(nPtr);

        // If creation fails for this function id, the send returns -1; initBuffer runs only after
        // a successful create.
        if(theJIXCommon.createStructToNodeWriteById(nFuncId)) //创建写入Ｃ结构
        {
            theJIXCommon.initBuffer();
        }
        else
            return -1;


        Iterator keys = theSendJson.keys();
        String key;
        while(keys.hasNext()) //依次遍历　将统一填入框架中
        {
            key = (String) keys.next();
            try {
                String value = theSendJson.getString(key);

                // Every key must parse as an int field id; a key like "abc" throws
                // NumberFormatException, the second catch returns -1, and the structure is left
                // partly filled and never sent.
                int nKey = Integer.parseInt(key);
                theJIXCommon.setItemValueById(nKey,value);
            } catch (JSONException e) {
                e.printStackTrace();
                return -1;
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                return -1;
            }
        }

        // addEol and setEor run only after the loop, so they close the structure once every field
        // is written.
        theJIXCommon.addEol();
        theJIXCommon.setEor();
        String szRouteStr =  theTdxSessionMgrProtocol.GetRouteStrBySessionName(szSessionName);
        // The request mark is the session's route string with the function id appended, e.g. route
        // "abc" and id 1217 give "abc1217".
        String szReqMark = szRouteStr + nFuncId;
        return theTdxSessionMgrProtocol.SendX5BridgeData(szSessionName, szReqMark, theJIXCommon.getIXCommonPtr(), szSendMak, objRec);
    }
}
