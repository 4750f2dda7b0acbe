/*
 * Bridges a web page and the trading session layer: page requests arrive as handler messages or as
 * OnSendJyData calls and go out through WebRequestSender or the session protocol. Replies come
 * back through OnRecTqlData and reach the page as a JavaScript callback run with loadUrl.
 * tdxWebViewHandleMessage dispatches three message codes and hands any other code to the
 * superclass. The send mark carries the page id and callback name from request to reply, in one of
 * two forms, and OnRecTqlData uses the form to pick its parsing path. Results are built as
 * [returnInfo, fieldKeys, fieldDetails, row...] and then encoded by encodeResultForPage according
 * to a suffix in the page id.
 */
package com.syvitix.webview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.Control.WebCallBridge;
import com.syvitix.Control.tdxWebView;
import com.syvitix.javaControl.Logger;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.jyViewV2.WebRequestSender;
import com.syvitix.JyGgqqView.TradeParamBuilder;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxJniBridge.JIXCommon;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JyWebView extends tdxWebView
{
    /**
     * Holds no state of its own; every argument goes straight to the tdxWebView constructor.
     */
    public JyWebView(Handler aHandler, Context context, UIViewBase ViewOwener, int nViewPtr, int nWebId) {
        super(aHandler, context, ViewOwener, nViewPtr, nWebId);
    }

    /**
     * The three request cases set the result to 1, and case 11 also sets it to 1. The direct JIX
     * send returns the send call's own result, and unknown codes return whatever the superclass
     * returns.
     */
    @Override
    protected int tdxWebViewHandleMessage(Message msg) {
        int nResult = 1;
        switch (msg.what) {
            // Runs the "TM_TCJY" action on a fresh V2JyFuncProtocol with null extra arguments.
            case 11:
                V2JyFuncProtocol jyManage = new V2JyFuncProtocol(mContext);
                jyManage.ProcessJyAction("TM_TCJY", null, null);
                nResult = 1;
                break;
            case 1342177292: {
                String szId = msg.getData().getString("id");
                int funcid = msg.getData().getInt("funcid");
                msg.getData().getInt("ndkPtr");
                String szCont = msg.getData().getString("data");
                String szCallBack = msg.getData().getString("callback");
                // The request parameters come from the current session, and the int funcid is
                // turned into a string by concatenation.
                WebRequestSender.sendWebRequest(this, ServiceLocator.sessionManager.buildCurrentReqParam(mContext,mOwnerView), szId, "" + funcid, szCont, szCallBack);
                nResult = 1;
                }
                break;
            case 1342177359: {
                String szId = msg.getData().getString("id");
                int nOemFlag = msg.getData().getInt("oemflag");
                String szCallBack = msg.getData().getString("callback");
                // The user info reply is sent back to the page with loadUrl inside sendUserInfo,
                // before this case returns.
                sendUserInfo(szId,nOemFlag,szCallBack);
                nResult = 1;
                }
                break;
            case 1342177440: {
                String szId = msg.getData().getString("id");
                String szFuncName = msg.getData().getString("funcid");
                String szCont = msg.getData().getString("data");
                String szCallBack = msg.getData().getString("callback");
                JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
                // With no current user this returns 1 at once, nothing is sent, and the page's
                // callback is never called.
                if( null == theV2JyUserInfo )
                    return 1;
                String szQsjc = theV2JyUserInfo.cfgInfo.qsAbbr;
                // Every "tdxqq" in the function name is replaced by the user's qsAbbr, so
                // "tdxqq_q" with qsAbbr "ab" becomes "ab_q".
                szFuncName = szFuncName.replace("tdxqq",szQsjc);
                tdxSessionMgrProtocol theTdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
                JIXCommon JIXComm =TradeParamBuilder.buildJixParams(theV2JyUserInfo,mContext);
                // The password is set right after the common parameters, before any of the page's
                // own items are set on the same object.
                JIXComm.setItemValue("password", theV2JyUserInfo.getPassword(mContext));
                JSONObject tmpObj;
                try{
                    // The data must be a JSON array of objects; only the first key that each
                    // object's iterator returns is read, together with its value as a string.
                    JSONArray jsonObjs = new JSONArray(szCont);
                    for( int i = 0; i < jsonObjs.length(); ++i){
                        tmpObj = jsonObjs.getJSONObject(i);
                        String szKey = tmpObj.keys().next();
                        String szValue =  tmpObj.getString(szKey);
                        JIXComm.setItemValue(szKey,szValue);
                    }
                }catch(JSONException e){
                    System.out.println("Jsons parse error !");
                    e.printStackTrace();
                    // A malformed array ends the case with 1, without sending anything and without
                    // calling back.
                    return 1;
                }
                // Both markers are set after all items and before the pointer is handed to the
                // send call.
                JIXComm.addEol();
                JIXComm.setEor();
                // The mark is "##TdxWebViewQqMark##_<id>|<callback>", for example
                // "##TdxWebViewQqMark##_p1|cb", and OnRecTqlData splits it apart again.
                String szSendMark = String.format("%s_%s|%s","##TdxWebViewQqMark##",szId,szCallBack);
                nResult = theTdxSessionMgrProtocol.SendTqlDataByJIXComm(ServiceLocator.sessionManager.getCurrentSession(), szFuncName, JIXComm.getIXCommonPtr(), szSendMark, this);
            }
            break;
            default:
                nResult = super.tdxWebViewHandleMessage(msg);
                break;
        }

        return nResult;
    }

    @Override
    public void OnSendJyData(String strFuncName, String strFuncData, String strOptParam, String strCallBack,
                             String tdxPageID, String szSessionID) {

        // If any argument or the controller is null, the request is dropped without an error
        // callback.
        if( strFuncName == null ||  strFuncData == null ||
                strOptParam == null ||  strCallBack == null || tdxPageID == null
                ||mTdxWebViewCtroller == null){
            return;
        }
        if( szSessionID == null ){
            szSessionID = "";
        }
        // An empty session id means "use the current session", but only after the status for type
        // -1 is not "0"; otherwise the page gets a not-logged-in error.
        if( szSessionID.isEmpty() ){
            String nOnlySessionnum = ServiceLocator.sessionManager.getStatusByType(-1);
            //没有交易 不允许发交易数据
            if (nOnlySessionnum.equals("0")) {
                String szErr="当前交易未登录!";
                mTdxWebViewCtroller.postErrorCallback(tdxPageID,strFuncName,strCallBack,szErr);
                return;
            }
            szSessionID = ServiceLocator.sessionManager.getCurrentSession();
        }else {
            //普通交易
            if( szSessionID.equals("CurrentPT")){
                String nOnlySessionnum = ServiceLocator.sessionManager.getStatusByType(0);
                if (nOnlySessionnum.equals("0")) {
                    String szErr="当前普通交易未登录!";
                    mTdxWebViewCtroller.postErrorCallback(tdxPageID,strFuncName,strCallBack,szErr);
                    return;
                }
                szSessionID = ServiceLocator.sessionManager.getSessionIdByType(0);
            } else if( szSessionID.equals("CurrentXY")){
                String nOnlySessionnum = ServiceLocator.sessionManager.getStatusByType(1);
                if (nOnlySessionnum.equals("0")) {
                    String szErr="当前信用交易未登录!";
                    mTdxWebViewCtroller.postErrorCallback(tdxPageID,strFuncName,strCallBack,szErr);
                    return;
                }
                szSessionID = ServiceLocator.sessionManager.getSessionIdByType(1);
            }
        }
        // An explicit id that matches no user, or a resolved one that does not, gets an error
        // callback that quotes the id.
        JyUserInfo theJysUserInfo = ServiceLocator.sessionManager.findUser(szSessionID);
        if( null == theJysUserInfo ){
            String szErr= String.format("sessionID(%s)不存在", szSessionID);
            mTdxWebViewCtroller.postErrorCallback(tdxPageID,strFuncName,strCallBack,szErr);
            return;
        }
        // Flattens the page's list of single-key objects into [keys, values] and substitutes
        // placeholders; see parseJsonMulti.
        String szSendData = parseJsonMulti(strFuncData);
        String szFuncId = strFuncName;
        // For "FuncID:1234" the first seven characters are removed, leaving "1234"; a name without
        // "FuncID" is sent unchanged.
        if( strFuncName.contains("FuncID") ){
            int nExLen = "FuncID:".length();
            szFuncId = strFuncName.substring(nExLen);
        }
        WebRequestSender.sendWebRequest(this, ServiceLocator.sessionManager.buildReqParam(szSessionID,mContext,mOwnerView),
                tdxPageID, szFuncId,szSendData, strCallBack);
    }
    @Override
    public void OnRecTqlData(String szSessionName,String szTqlName,int nErrFlag,String szResult,String szSendMark,JIXCommon theJIXComm){
        // The marker prefix means the request came from the direct JIX send in
        // tdxWebViewHandleMessage; otherwise the mark is parsed as JSON.
        if( szSendMark.contains("##TdxWebViewQqMark##")){
            int nCallBackPos = szSendMark.lastIndexOf('|');
            // The prefix has no underscore, so the first '_' is the separator, and the last '|'
            // separates the callback. The id may itself contain '_' or '|':
            // "##TdxWebViewQqMark##_p_1|cb" gives id "p_1" and callback "cb".
            String strWebId  = szSendMark.substring(szSendMark.indexOf('_') + 1, nCallBackPos);
            String strCallBack  = szSendMark.substring(nCallBackPos + 1);
            if( nErrFlag != 0 ){
                // Backslashes and double quotes in the message are escaped so it stays a valid
                // JSON string; a null message becomes "null". The three empty arrays give the same
                // shape as a successful result with no fields and no rows.
                String theResult = String.format("[[\"-1\",\"%s\",\"0\",\"\",\"\"],[],[],[]]",String.valueOf(szResult).replace("\\","\\\\").replace("\"","\\\""));
                theResult = encodeResultForPage(strWebId,theResult);
                // After encoding, line breaks become <br>, and backslashes and single quotes are
                // escaped so the text fits inside the single-quoted JavaScript argument.
                theResult=theResult.replace("\r\n","<br>").replace("\n","<br>").replace("\\","\\\\").replace("'","\\'");
                // The callback always receives (page id, "FuncID:" plus the query name, flag,
                // result); in this branch the flag is always 0.
                String szJsFunc = "javascript:" + strCallBack + "('" + strWebId + "','FuncID:"+szTqlName+"',"+0+",'" + theResult + "')";
                loadUrl(szJsFunc);
            }else {
                // A return number of 0 means the query succeeded and its rows are sent; any other
                // number is reported with the server's message.
                if( theJIXComm.getReturnNo() == 0 ){
                    try {
                        JSONArray theResult = buildQueryResult(theJIXComm);
                        String thestrResult  = encodeResultForPage(strWebId, theResult.toString());
                        // nErrFlag is 0 on this branch, so the page sees the same flag as in the
                        // error branches.
                        String  szJsFunc = "javascript:" + strCallBack + "('" + strWebId + "','FuncID:"+szTqlName+"',"+nErrFlag+",'" + thestrResult + "')";
                        szJsFunc=szJsFunc.replace("\r\n","<br>").replace("\n","<br>");
                        loadUrl(szJsFunc);

                        Logger.e("OnRecTqlData",theResult.toString());
                    }catch (JSONException e) {
                        e.printStackTrace();
                        // A field description that fails to parse is reported to the page as code
                        // -1 with a data parse error message.
                        String szErrResult = encodeResultForPage(strWebId,"[[\"-1\",\"数据解析错误\",\"0\",\"\",\"\"],[],[],[]]");
                        String szErrFunc = "javascript:" + strCallBack + "('" + strWebId + "','FuncID:"+szTqlName+"',"+0+",'" + szErrResult + "')";
                        loadUrl(szErrFunc);
                    }
                }else {
                    // The non-zero return number goes into the first slot of the return info, as a
                    // string, in place of -1.
                    String theResult = String.format("[[\"%d\",\"%s\",\"0\",\"\",\"\"],[],[],[]]",theJIXComm.getReturnNo(),String.valueOf(theJIXComm.getErrmsg()).replace("\\","\\\\").replace("\"","\\\""));
                    theResult = encodeResultForPage(strWebId,theResult).replace("\\","\\\\").replace("'","\\'");
                    String szJsFunc = "javascript:" + strCallBack + "('" + strWebId + "','FuncID:"+szTqlName+"',"+0+",'" + theResult + "')";
                    szJsFunc=szJsFunc.replace("\r\n","<br>").replace("\n","<br>");
                    loadUrl(szJsFunc);
                }

            }
        }else {
            // Here the mark must be a JSON object with "webid" and "callback"; if it does not
            // parse, or lacks either key, the error is only printed and the page gets no callback.
            if( nErrFlag != 0 ){
                try {
                    JSONObject theWebInfo = new JSONObject(szSendMark);
                    String strWebId  = theWebInfo.getString("webid");
                    String strCallBack  = theWebInfo.getString("callback");
                    String theResult = String.format("[[\"-1\",\"%s\",\"0\",\"\",\"\"],[],[],[]]",String.valueOf(szResult).replace("\\","\\\\").replace("\"","\\\""));
                    theResult = encodeResultForPage(strWebId,theResult);
                    theResult=theResult.replace("\r\n","<br>").replace("\n","<br>").replace("\\","\\\\").replace("'","\\'");
                    String szJsFunc = "javascript:" + strCallBack + "('" + strWebId + "','FuncID:"+szTqlName+"',"+0+",'" + theResult + "')";
                    loadUrl(szJsFunc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                if( theJIXComm.getReturnNo() == 0 ){
                    try {
                        // This path uses the detailed builder, which takes keys from field ids and
                        // puts the server message in the return info; the marked path uses
                        // buildQueryResult.
                        JSONArray theResult = buildQueryResultDetailed(theJIXComm);
                        JSONObject theWebInfo = new JSONObject(szSendMark);
                        String strWebId  = theWebInfo.getString("webid");
                        String strCallBack  = theWebInfo.getString("callback");
                        String thestrResult  = encodeResultForPage(strWebId, theResult.toString());
                        String  szJsFunc = "javascript:" + strCallBack + "('" + strWebId + "','FuncID:"+szTqlName+"',"+nErrFlag+",'" + thestrResult + "')";
                        loadUrl(szJsFunc);

                        Logger.e("OnRecTqlData",theResult.toString());
                    }catch (JSONException e) {
                        e.printStackTrace();
                        // The mark is parsed again in this nested try because the first parse may
                        // be the step that failed.
                        try {
                            JSONObject theWebInfo = new JSONObject(szSendMark);
                            String strWebId  = theWebInfo.getString("webid");
                            String szErrResult = encodeResultForPage(strWebId,"[[\"-1\",\"数据解析错误\",\"0\",\"\",\"\"],[],[],[]]");
                            loadUrl("javascript:" + theWebInfo.getString("callback") + "('" + strWebId + "','FuncID:"+szTqlName+"',"+0+",'" + szErrResult + "')");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }else {
                    String theResult = String.format("[[\"%d\",\"%s\",\"0\",\"\",\"\"],[],[],[]]",theJIXComm.getReturnNo(),String.valueOf(theJIXComm.getErrmsg()).replace("\\","\\\\").replace("\"","\\\""));
                    try {
                        JSONObject theWebInfo = new JSONObject(szSendMark);
                        String strWebId  = theWebInfo.getString("webid");
                        String strCallBack  = theWebInfo.getString("callback");
                        theResult = encodeResultForPage(strWebId,theResult).replace("\\","\\\\").replace("'","\\'");
                        String szJsFunc = "javascript:" + strCallBack + "('" + strWebId + "','FuncID:"+szTqlName+"',"+0+",'" + theResult + "')";
                        loadUrl(szJsFunc);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

        }
    }

    /**
     * Input is a JSON array of objects and output is [[keys],[values]], with the entries of every
     * object appended in order. Duplicate keys are kept, and a parse failure yields "[[],[]]". For
     * example, [{"F120":"1"},{"F121":"#KHH#x"}] with clientId "9" becomes
     * [["120","121"],["1","9x"]].
     */
    @Override
    protected String parseJsonMulti(String strResult) {
        String s = null;
        try{
            JSONArray JsonResultArray = new JSONArray();
            JSONArray JsonArrayKey = new JSONArray();
            JSONArray jsonArrayValue = new JSONArray();
            JSONArray jsonObjs = new JSONArray(strResult);

            int nJsonObjsLen = jsonObjs.length();
            String szNewKey;
            String szNewValue;
            for( int i = 0; i < nJsonObjsLen; ++i){

                JSONObject tmpObj = jsonObjs.getJSONObject(i);

                for (Iterator<String> keys = tmpObj.keys(); keys.hasNext(); ) {
                    String szKey = keys.next();

                    String szValue =  tmpObj.getString(szKey);

                    // Only one leading "F" is removed, from any key that starts with it.
                    if( szKey.startsWith("F")){
                        szNewKey = szKey.substring(1);
                        JsonArrayKey.put(szNewKey);
                    }else {
                        JsonArrayKey.put(szKey);
                    }

                    //这是自定义密码
                    if( szValue.equals("passwordstr")){
                        // The literal value "passwordstr" is replaced by the stored encrypted
                        // password only when the module flag query returns "0"; otherwise it is
                        // replaced by an empty string.
                        if( AppManager.getInstance().queryModules("query_curjypwddialogflag", "").equals("0")){
                            szNewValue = AppManager.getInstance().getEncryptPwd("JYPassword", 1);
                            jsonArrayValue.put(szNewValue);
                        }else{
                            jsonArrayValue.put("");
                        }
                    }else if(szValue.contains("#KHH#")){
                        JyUserInfo jyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
                        if(jyUserInfo != null){
                            jsonArrayValue.put(szValue.replace("#KHH#",jyUserInfo.clientId));
                        }else{
                            jsonArrayValue.put(szValue.replace("#KHH#",""));
                        }
                    }else {
                        jsonArrayValue.put(szValue);
                    }
                }
            }
            JsonResultArray.put(JsonArrayKey);
            JsonResultArray.put(jsonArrayValue);
            s = JsonResultArray.toString();
        }catch (JSONException e) {
            System.out.println("Jsons parse error !");
            e.printStackTrace();
            s = "[[],[]]";
        }
        return s;
    }

    /**
     * The result is [returnInfo, fieldKeys, fieldDetails, row1 ... rowN], so 2 columns and 3 rows
     * give 6 elements. Return info is ["0", msg, total, "", ""] when there are no rows and ["0",
     * "", total, "", msg] otherwise.
     */
    protected JSONArray buildQueryResultDetailed(JIXCommon theJIXComm) throws JSONException{
        int nColNum = theJIXComm.getFieldNum();
        int nTotalNum = theJIXComm.getTotalReturn();
        JSONArray theResult = new JSONArray();
        JSONArray theReturnInfo = new JSONArray();
        theReturnInfo.put("0");
        if( nTotalNum == 0 ){
            theReturnInfo.put(theJIXComm.getErrmsg());
        }else {
            theReturnInfo.put("");
        }
        theReturnInfo.put(""+nTotalNum);
        theReturnInfo.put("");
        if( nTotalNum == 0 ){
            theReturnInfo.put("");
        }else {
            theReturnInfo.put(theJIXComm.getErrmsg());
        }
        theResult.put(theReturnInfo);

        JSONArray theFileJson  = new JSONArray();
        JSONArray theFileJsonEx  = new JSONArray();
        for( int i=0; i<nColNum; i++ ){
            // Header keys are "F" followed by the field id, the same prefix that parseJsonMulti
            // removes from request keys.
            theFileJson.put("F"+theJIXComm.getFieldIdAt(i));
            String szFiledInfo = theJIXComm.getFieldInfoAt(i);
            // Each field info string must parse to a JSON array with at least seven entries,
            // because entries 0 to 6 are read. A shorter or malformed one throws JSONException to
            // the caller.
            JSONArray theJsonFiledInfo = new JSONArray(szFiledInfo);
            JSONArray theFileJsonExLine = new JSONArray();
            // The detail line is [info0, "F"+info0, info4, info1, info2, "", info5, info6].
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
        for(int i=0; i<nTotalNum; i++ ){
            // Lines are addressed from 1, so row i reads line i+1 before its column values are
            // collected.
            theJIXComm.moveToLine(i+1);
            JSONArray theContJson = new JSONArray();
            for( int j=0; j<nColNum; j++){
                theContJson.put(theJIXComm.getItemValueAt(j));
            }
            theResult.put(theContJson);
        }
        return theResult;
    }
    /**
     * Same layout as buildQueryResultDetailed, except that field keys come from getFieldKeyAt and
     * both message slots of the return info are always empty.
     */
    protected JSONArray buildQueryResult(JIXCommon theJIXComm) throws JSONException{
        int nColNum = theJIXComm.getFieldNum();
        int nTotalNum = theJIXComm.getTotalReturn();
        JSONArray theResult = new JSONArray();
        JSONArray theReturnInfo = new JSONArray();
        theReturnInfo.put("0");
        theReturnInfo.put("");
        theReturnInfo.put(""+nTotalNum);
        theReturnInfo.put("");
        theReturnInfo.put("");
        theResult.put(theReturnInfo);

        JSONArray theFileJson  = new JSONArray();
        JSONArray theFileJsonEx  = new JSONArray();
        for( int i=0; i<nColNum; i++ ){
            theFileJson.put(theJIXComm.getFieldKeyAt(i));
            String szFiledInfo = theJIXComm.getFieldInfoAt(i);
            JSONArray theJsonFiledInfo = new JSONArray(szFiledInfo);
            JSONArray theFileJsonExLine = new JSONArray();
            // The key fills the first three detail slots, where the detailed builder uses info
            // entries.
            theFileJsonExLine.put(theJIXComm.getFieldKeyAt(i));
            theFileJsonExLine.put(theJIXComm.getFieldKeyAt(i));
            theFileJsonExLine.put(theJIXComm.getFieldKeyAt(i));
            theFileJsonExLine.put(theJsonFiledInfo.get(1));
            theFileJsonExLine.put(theJsonFiledInfo.get(2));
            theFileJsonExLine.put("");
            theFileJsonExLine.put(theJsonFiledInfo.get(5));
            theFileJsonExLine.put(theJsonFiledInfo.get(6));
            theFileJsonEx.put(theFileJsonExLine);
        }
        theResult.put(theFileJson);
        theResult.put(theFileJsonEx);
        for(int i=0; i<nTotalNum; i++ ){
            theJIXComm.moveToLine(i+1);
            JSONArray theContJson = new JSONArray();
            for( int j=0; j<nColNum; j++){
                theContJson.put(theJIXComm.getItemValueAt(j));
            }
            theResult.put(theContJson);
        }
        return theResult;
    }
    /**
     * Builds one JSON object and passes it to the callback as (id, "uinfo", 0, json). The two
     * version flags are always present, and the account fields are added only when a current user
     * exists. On a JSONException nothing is sent.
     */
    protected void sendUserInfo(String strId,int OemFlag,String strCallBack){
        JSONObject theJsonResult = new JSONObject();
        try {
            if( AppManager.getInstance().isFtVersion() ){
                theJsonResult.put("UseFT","1");
            }else {
                theJsonResult.put("UseFT","0");
            }
            if( AppManager.getInstance().isZldhVersion() ){
                theJsonResult.put("UseZLDH","1");
            }else {
                theJsonResult.put("UseZLDH","0");
            }
            JyUserInfo theCurJyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
            if( null != theCurJyUserInfo ){
                if( theCurJyUserInfo.currentZjzh != null ){
                    // When there is no current zjzh, the "zjzh" field falls back to the clientId.
                    theJsonResult.put("zjzh",theCurJyUserInfo.currentZjzh.zjzhAccount);
                }else {
                    theJsonResult.put("zjzh",theCurJyUserInfo.clientId);
                }
                theJsonResult.put("khh",theCurJyUserInfo.clientId);
                theJsonResult.put("gddm",theCurJyUserInfo.getGdInfoSummary());
                theJsonResult.put("wtfs",theCurJyUserInfo.tradeAccount);
                theJsonResult.put("qsid",theCurJyUserInfo.mQsid);
                theJsonResult.put("fzdm",theCurJyUserInfo.accountPassword);
                theJsonResult.put("khdm",theCurJyUserInfo.extraInfo);
                if( AppManager.getInstance().isModeOne() ){
                    // isModeOne forces jylx to 3; otherwise jylx takes the user's host type.
                    theJsonResult.put("jylx",3);
                }else {
                    theJsonResult.put("jylx",theCurJyUserInfo.mHostType);
                }
                ArrayList<JyUserInfo.YhInfo> qqYhInfos=theCurJyUserInfo.yhInfoList;
                JSONArray yhJsonArr = new JSONArray();
                // A null list still produces an empty "yhinfo" array, so the key is present
                // whenever a user exists.
                if( qqYhInfos != null ){
                    for( JyUserInfo.YhInfo info:qqYhInfos ){
                        JSONObject yhJsObj = new JSONObject();
                        yhJsObj.put("account_id",info.yhAccount);
                        yhJsObj.put("bank_name",info.yhNote);
                        yhJsObj.put("bank_id",info.yhBranch);
                        yhJsonArr.put(yhJsObj);
                    }
                }

                theJsonResult.put("yhinfo",yhJsonArr);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String szCont = theJsonResult.toString();
        String szJsFunc = "javascript:" + strCallBack + "('" + strId + "','uinfo',0,'" + szCont + "')";
        loadUrl(szJsFunc);
    }

    /**
     * Picks the encoding from a substring of the page id, checking "_Base64" before "_UrlEncode",
     * so an id with both gets Base64. If either argument is null the result is "", and an id with
     * neither suffix gets the text back unchanged.
     */
    private String encodeResultForPage(String strTdxPageId, String strResult) {
        String encodeResult = "";
        if (strTdxPageId != null && strResult != null) {
            if (strTdxPageId.contains("_Base64")) {
                // The bytes use the platform default charset, and NO_WRAP keeps the output on one
                // line so it fits inside the JavaScript string.
                encodeResult = Base64.encodeToString(strResult.getBytes(), Base64.NO_WRAP);
            } else {
                if (strTdxPageId.contains("_UrlEncode")) {
                    //处理空格、
                    strResult = strResult.replace(" ","&nbsp;");
                    // Both the app's target SDK and the running device must be at level 19 or
                    // higher to get double encoding; otherwise the text is encoded once.
                    if (mContext.getApplicationInfo().targetSdkVersion >= 19 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        //要encode两遍
                        encodeResult = WebCallBridge.toURLEncoded(WebCallBridge.toURLEncoded(strResult));
                    } else {
                        encodeResult = WebCallBridge.toURLEncoded(strResult);
                    }
                }else {
                    encodeResult = strResult;
                }
            }
        }
        return encodeResult;
    }

}
