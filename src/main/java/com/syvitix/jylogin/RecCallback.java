/*
 * Declares the callback shapes the session layer calls: listener interfaces for login results,
 * connection changes and pushed data, and a class whose methods a request object overrides to
 * receive its own replies.
 */
package com.syvitix.jylogin;

import com.syvitix.tdxJniBridge.JIXCommon;

public class RecCallback {
    public interface LoginListener {
        void onTdxJyLoginResult(int nErrFlag, String szErrInfo, int nLoginType, String szSessionName, JIXCommon theJIXComm);
    }

    /**
     * Empty by default; SessionManager calls it only when the object sent with the request is a
     * RecCallback.
     */
    public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm) {
    }

    public void OnHqRec(int nErrFlag, String szFuncName, String szJsonResult, String szSendMark, Object objRec) {
    }

    public void OnTaapiServiceRec(int nErrFlag, String szTaapiServiceName, String szSendJsonParam, String szAnsCont, Object objServiceInfo) {
    }

    public interface ConnListener {
        void OnTdxTxConn(String szSessionName, int nReConnFlag);
    }

    public interface PushListener {
        int onPush(String szSessionName, int nPushType, String szFuncName, String szCont, JIXCommon theJIXComm);
    }
}
