/*
 * Forwards a page's function request to the trading server and returns the reply as a JSON array
 * string. queryFunc resolves which session to use and checks that it is logged in, then stores
 * that user in mReqUserInfo. It converts the page's key/value data with parseJsonMulti into a
 * [[keys],[values]] pair and sends it with sendWebRequest. The reply arrives in OnRecTqlData,
 * which wraps the error flag together with either the error text or a table built by
 * parseResultTable. Results and session errors go to the callback given to setCallback; with none
 * set, they are dropped.
 */
package com.syvitix.jyViewV2;

import android.content.Context;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.jylogin.RecCallback;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JyFuncBridge extends RecCallback
{
    private Context mContext;
    private App myApp;
    /**
     * User of the latest queryFunc call; parseJsonMulti reads it to substitute #KHH#, so it is
     * assigned before the data is converted.
     */
    private JyUserInfo mReqUserInfo;

    public JyFuncBridge(Context context) {
        mContext= context;
        myApp = (App)context.getApplicationContext();
    }

    //szSessionID=CurrentPT or CurrentXY or szSessionID
    public void queryFunc(String strFuncName, String strFuncData, String strOptParam,String strCallBack,String tdxPageID,String szSessionID)
    {
        // Any null argument other than the session id ends the call silently, with no callback.
        if(strFuncName == null || strFuncData==null || strOptParam==null || strCallBack==null || tdxPageID==null) return;
        if(szSessionID==null) szSessionID="";
        // Empty means the current session, and "CurrentPT" and "CurrentXY" map to the session of
        // type 0 and type 1; any other value is used as a session id as is. Each named case first
        // reports -1 with a message and stops when getStatusByType returns "0".
        if(szSessionID.isEmpty())
        {
            if(ServiceLocator.sessionManager.getStatusByType(-1).equals("0"))
            {
                if(resultCallback != null)
                    resultCallback.onResult(String.format("[\"%d\",\"%s\"]", -1, "\u951f\u65a4\u62f7\u524d\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u672a\u951f\u65a4\u62f7\u5f55!"));
                return;
            }
            szSessionID = ServiceLocator.sessionManager.getCurrentSession();
        }
        else if(szSessionID.equals("CurrentPT"))
        {
            if(ServiceLocator.sessionManager.getStatusByType(0).equals("0"))
            {
                if(resultCallback != null)
                    resultCallback.onResult(String.format("[\"%d\",\"%s\"]", -1, "\u951f\u65a4\u62f7\u524d\u951f\u65a4\u62f7\u901a\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u672a\u951f\u65a4\u62f7\u5f55!"));
                return;
            }
            szSessionID = ServiceLocator.sessionManager.getSessionIdByType(0);
        }
        else if(szSessionID.equals("CurrentXY"))
        {
            if(ServiceLocator.sessionManager.getStatusByType(1).equals("0"))
            {
                if(resultCallback != null)
                    resultCallback.onResult(String.format("[\"%d\",\"%s\"]", -1, "\u951f\u65a4\u62f7\u524d\u951f\u65a4\u62f7\u951f\u77eb\u65a4\u62f7\u951f\u65a4\u62f7\u672a\u951f\u65a4\u62f7\u5f55!"));
                return;
            }
            szSessionID = ServiceLocator.sessionManager.getSessionIdByType(1);
        }


        // The resolved id must name a known user; otherwise -1 and a message containing the id are
        // reported.
        JyUserInfo theJysUserInfo = ServiceLocator.sessionManager.findUser(szSessionID);
        if(theJysUserInfo == null) {
            if(resultCallback != null)
                resultCallback.onResult(String.format("[\"%d\",\"%s\"]", -1, String.format("sessionID(%s)\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7",szSessionID)));
            return;
        }

        mReqUserInfo = theJysUserInfo;
        String szSendData = parseJsonMulti(strFuncData);
        String szFuncId = strFuncName;
        // A name like "FuncID:1234" becomes "1234" by dropping the prefix length; names without
        // "FuncID" pass through unchanged.
        if(strFuncName.contains("FuncID")) {
            szFuncId = strFuncName.substring("FuncID:".length());
        }
        // Request parameters are built from the resolved session, the context and the current
        // view, and strCallBack travels with the request.
        WebRequestSender.sendWebRequest(this, ServiceLocator.sessionManager.buildReqParam(szSessionID, mContext, AppManager.getInstance().getViewManager().getCurrentView()), tdxPageID, szFuncId, szSendData, strCallBack);
    }

    //1, "passwordstr"按当前密码框标志替换
    //2, 要特殊处理#KHH#
    private String parseJsonMulti(String strResult)
    {
        // Input is a JSON array of objects; every key/value pair across all objects is flattened
        // in order into two parallel arrays returned as [[keys],[values]]. For example,
        // [{"F120":"x"},{"7":"y"}] gives [["120","7"],["x","y"]]. On a parse error the default
        // "[[],[]]" is returned.
        String retultStr="[[],[]]";
        try
        {
            JSONArray JsonResultArray=new JSONArray();
            JSONArray JsonArrayKey=new JSONArray();
            JSONArray jsonArrayValue=new JSONArray();
            JSONArray jsonObjs = new JSONArray(strResult);
            int nJsonObjsLen = jsonObjs.length();

            Iterator<String> keys;
            for(int i=0;i<nJsonObjsLen;i++)
            {
                JSONObject tmpObj=jsonObjs.getJSONObject(i);
                keys=tmpObj.keys();
                while(keys.hasNext())
                {
                    String szKey=keys.next();
                    String szValue=tmpObj.getString(szKey);
                    // A leading "F" is stripped from keys, so "F120" and "120" send the same key.
                    if(szKey.startsWith("F")) {
                        String szNewKey = szKey.substring(1);
                        JsonArrayKey.put(szNewKey);
                    }
                    else JsonArrayKey.put(szKey);
                    // The placeholder "passwordstr" becomes the stored JYPassword value only when
                    // query_curjypwddialogflag returns "0"; otherwise an empty string is sent.
                    if(szValue.equals("passwordstr"))
                    {
                        String nCurJypwdDialogFlag= AppManager.getInstance().queryModules("query_curjypwddialogflag","");
                        if(nCurJypwdDialogFlag.equals("0"))
                        {
                            String szNewValue = AppManager.getInstance().getEncryptPwd("JYPassword", 1);
                            jsonArrayValue.put(szNewValue);
                        }
                        else {
                            jsonArrayValue.put("");
                        }
                    } else if(szValue.contains("#KHH#"))
                    {
                        // Every #KHH# is replaced with the request user's clientId, e.g. "#KHH#_1"
                        // with clientId 88 becomes "88_1".
                        JyUserInfo jyUserInfo = mReqUserInfo;
                        if(jyUserInfo != null)
                            jsonArrayValue.put(szValue.replace("#KHH#", jyUserInfo.clientId));
                    }
                    else
                        jsonArrayValue.put(szValue);
                }
            }
            JsonResultArray.put(JsonArrayKey);
            JsonResultArray.put(jsonArrayValue);
            retultStr=JsonResultArray.toString();
        }
        catch (JSONException e)
        {
            System.out.println("Jsons parse error !");
            e.printStackTrace();
        }
        return retultStr;
    }


    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm) {
        // The reply is [errFlag, payload]: on a transport error the payload is szResult; with
        // return number 0 it is the table from parseResultTable; otherwise it is a string holding
        // a table-shaped JSON text.
        if(resultCallback != null) {
            JSONArray jsonArr = new JSONArray();
            jsonArr.put(nErrFlag);

            if (nErrFlag != 0)
            {
                jsonArr.put(szResult);
            }
            else
            {
                if(theJIXComm.getReturnNo() == 0) {
                    JSONArray theResult = null;
                    try {
                        theResult = parseResultTable(theJIXComm);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArr.put(theResult);
                }
                else
                {
                    // JSONObject.quote escapes the message so that the embedded text stays valid
                    // JSON; e.g. return number -5 with message err gives
                    // [["-5","err","0","",""],[],[],[]].
                    String theResult = String.format("[[\"%d\",%s,\"0\",\"\",\"\"],[],[],[]]", theJIXComm.getReturnNo(),JSONObject.quote(theJIXComm.getErrmsg()));
                    jsonArr.put(theResult);
                }
            }
            resultCallback.onResult(jsonArr.toString());
        }
    }

    /**
     * Layout: row 0 is the return info, row 1 the field ids prefixed with "F", row 2 one
     * descriptor per field, then one row per record. In the return info the server message sits in
     * slot 1 when there are no records and in slot 4 otherwise; e.g. 2 records give
     * ["0","","2","",msg].
     */
    private JSONArray parseResultTable(JIXCommon theJIXComm) throws JSONException {
        int nColNum = theJIXComm.getFieldNum();
        int nTotalNum = theJIXComm.getTotalReturn();

        JSONArray theResult = new JSONArray();

        JSONArray theReturnInfo = new JSONArray();
        theReturnInfo.put("0");
        if(nTotalNum == 0)
            theReturnInfo.put(theJIXComm.getErrmsg());
        else
            theReturnInfo.put("");
        theReturnInfo.put(""+nTotalNum);
        theReturnInfo.put("");
        if(nTotalNum == 0)
            theReturnInfo.put("");
        else
            theReturnInfo.put(theJIXComm.getErrmsg());
        theResult.put(theReturnInfo);

        JSONArray theFileJson = new JSONArray();
        JSONArray theFileJsonEx = new JSONArray();
        for(int i=0;i<nColNum;i++)
        {
            theFileJson.put("F"+theJIXComm.getFieldIdAt(i));
            String szFiledInfo = theJIXComm.getFieldInfoAt(i);
            // Each field's info is itself a JSON array; its entries 0, 4, 1, 2, 5 and 6 are
            // reordered into the descriptor, with "F" plus entry 0 second and "" sixth. Info with
            // fewer than 7 entries, or that is not JSON, throws JSONException out of this method.
            JSONArray theJsonFiledInfo = new JSONArray(szFiledInfo);

            JSONArray theFileJsonExLine = new JSONArray();
            theFileJsonExLine.put(theJsonFiledInfo.get(0));
            theFileJsonExLine.put("F"+theJsonFiledInfo.get(0));
            theFileJsonExLine.put(theJsonFiledInfo.get(4));
            theFileJsonExLine.put(theJsonFiledInfo.get(1));
            theFileJsonExLine.put(theJsonFiledInfo.get(2));
            theFileJsonExLine.put("");
            theFileJsonExLine.put(theJsonFiledInfo.get(5));
            theFileJsonExLine.put(theJsonFiledInfo.get(6));
            theFileJsonEx.put(theFileJsonExLine);
        }
        theResult.put(theFileJson);
        theResult.put(theFileJsonEx);

        // Records are 1-based in JIXCommon, so output record i reads line i+1, and cells are read
        // by column position.
        for(int i=0;i<nTotalNum;i++)
        {
            theJIXComm.moveToLine(i+1);
            JSONArray theContJson = new JSONArray();
            for(int j=0;j<nColNum;j++)
                theContJson.put(theJIXComm.getItemValueAt(j));
            theResult.put(theContJson);
        }
        return theResult;
    }

    public interface FuncCallback
    {
        public void onResult(String jsonRes);
    }
    /**
     * Set through setCallback; while it is null, OnRecTqlData builds nothing and queryFunc's
     * session errors go unreported.
     */
    private JyFuncBridge.FuncCallback resultCallback;
    public void setCallback(JyFuncBridge.FuncCallback callback) {
        this.resultCallback = callback;
    }
}
