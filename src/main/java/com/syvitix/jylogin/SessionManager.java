/*
 * Connects the tdxSessionMgrProtocol callbacks to app-level listener lists and to per-request
 * callback objects. The constructor creates the send queue and the lists before it registers any
 * protocol handler, so every handler can rely on those fields. Login, connect and disconnect
 * events fan out to the listener lists. Replies are routed back to the object that was sent with
 * the request, after the send queue has had the chance to hold them back for a retry. Queued sends
 * go through whichever manager SessionHolder holds, not necessarily this one.
 */
package com.syvitix.jylogin;

import android.content.Context;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.tdxJniBridge.JIXCommon;

import java.util.ArrayList;

public class SessionManager {

    protected tdxSessionMgrProtocol mtdxSessionMgrProtocol;
    protected TqlSendQueue sendQueue;

    /**
     * Plain ArrayList semantics: adding the same listener twice makes it receive each event twice,
     * and remove drops only one occurrence.
     */
    protected ArrayList<RecCallback.LoginListener> loginListeners;
    protected ArrayList<RecCallback.ConnListener> connListeners;
    protected ArrayList<RecCallback.PushListener> pushListeners;

    public TqlSendQueue getSendQueue() {
        return sendQueue;
    }

    public tdxSessionMgrProtocol getProtocol() {
        return mtdxSessionMgrProtocol;
    }

    public void exit() {
        mtdxSessionMgrProtocol.Exit();
    }

    public void addLoginListener(RecCallback.LoginListener object) {
        loginListeners.add(object);
    }

    public void removeLoginListener(RecCallback.LoginListener object) {
        loginListeners.remove(object);
    }

    public void addConnListener(RecCallback.ConnListener object) {
        connListeners.add(object);
    }

    public void removeConnListener(RecCallback.ConnListener object) {
        connListeners.remove(object);
    }

    public void addPushListener(RecCallback.PushListener object) {
        pushListeners.add(object);
    }

    public SessionManager(Context context) {
        sendQueue = new TqlSendQueue(context);
        loginListeners = new ArrayList<>();
        connListeners = new ArrayList<>();
        pushListeners = new ArrayList<>();

        mtdxSessionMgrProtocol = new tdxSessionMgrProtocol();
        mtdxSessionMgrProtocol.SetLoginListener(new tdxSessionMgrProtocol.LoginListener() {

            @Override
            public void onLoginResult(int nErrFlag, String szErrInfo, int nLoginType, String szSessionName, JIXCommon theJIXComm) {
                // The loop runs over a copy, so a listener may add or remove listeners during the
                // callback without disturbing this pass.
                ArrayList<RecCallback.LoginListener> listeners = new ArrayList<>(loginListeners);
                int nNum = listeners.size();
                for(int i = 0; i < nNum; i++) {
                    listeners.get(i).onTdxJyLoginResult(nErrFlag, szErrInfo, nLoginType, szSessionName, theJIXComm);
                }
            }
        });
        mtdxSessionMgrProtocol.SetRecListener(new tdxSessionMgrProtocol.RecListener() {

            @Override
            public void onRecResult(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark, Object RevObj, JIXCommon theJIXComm) {
                // When a message manager exists, the object it returns for RevObj replaces it, and
                // that replacement is what the queue matches and what gets called back.
                if(AppManager.getInstance().getMsgZxManager() != null) {
                    RevObj = AppManager.getInstance().getMsgZxManager().takeRequestObject(RevObj);
                }
                // The queue must see the reply first. For example, if a queued query fails with a
                // negative error number on its first attempt, rc is 4352 and nothing is called.
                // The second reply is delivered whatever its outcome, because the retry count is
                // then used up.
                int rc = sendQueue.onSessionResult(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, theJIXComm, RevObj);
                // 4352: 请求已进入重试, 暂不回调
                if(rc != 4352 && RevObj instanceof RecCallback) {
                    ((RecCallback) RevObj).OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, theJIXComm);
                }
            }
        });
        mtdxSessionMgrProtocol.SetHqRecListener(new tdxSessionMgrProtocol.HqRecListener() {

            @Override
            public void OnHqRec(int nErrFlag, String szFuncName, String szJsonResult, String szSendMark, Object objRec) {
                // Market replies bypass both the message manager and the send queue; the request
                // object is also passed to itself as the last argument.
                if (objRec instanceof RecCallback) {
                    ((RecCallback) objRec).OnHqRec(nErrFlag, szFuncName, szJsonResult, szSendMark, objRec);
                }
            }
        });
        mtdxSessionMgrProtocol.SetHqConnectedListener(new tdxSessionMgrProtocol.HqConnectedListener() {
            @Override
            public void onHqConnected(int nFlag) {
                // The connection is reported to the root view as an hqconn JSON message carrying
                // nFlag. ConnListeners are then notified under the fixed session name hqsession.
                JsonMessage theMsg = new JsonMessage("hqconn");
                theMsg.addIntParam(nFlag);
                AppManager.getInstance().getRootView().SendCallBackMsg(theMsg.getJson());

                ArrayList<RecCallback.ConnListener> listeners = new ArrayList<>(connListeners);
                int nNum = listeners.size();
                for(int i = 0; i < nNum; i++) {
                    listeners.get(i).OnTdxTxConn("hqsession", nFlag);
                }
            }
        });
        mtdxSessionMgrProtocol.SetDisconnListener(new tdxSessionMgrProtocol.DisconnListener() {
            @Override
            public void OnDisConn(String szSessionName) {
                // The queue is told first. Listeners then receive -1 through the same callback
                // that connects use.
                sendQueue.onDisconnect(szSessionName);

                ArrayList<RecCallback.ConnListener> listeners = new ArrayList<>(connListeners);
                int nNum = listeners.size();
                for(int i = 0; i < nNum; i++) {
                    listeners.get(i).OnTdxTxConn(szSessionName, -1);
                }
            }
        });
        mtdxSessionMgrProtocol.SetSessionConnListener(new tdxSessionMgrProtocol.SessionConnListener() {
            @Override
            public void OnConn(String szSessionName, int nReConnFlag) {
                ArrayList<RecCallback.ConnListener> listeners = new ArrayList<>(connListeners);
                int nNum = listeners.size();
                for(int i = 0; i < nNum; i++) {
                    listeners.get(i).OnTdxTxConn(szSessionName, nReConnFlag);
                }
            }
        });
        mtdxSessionMgrProtocol.SetPushDataListener(new tdxSessionMgrProtocol.PushDataListener() {
            @Override
            public void onPushData(String szSessionName, int nPushType, String szFuncName, String szCont, JIXCommon theJIXComm) {
                // The size is read once, so a listener added during dispatch is not called for
                // this push; the int returned by onPush is ignored.
                int nNum = pushListeners.size();
                for(int i = 0; i < nNum; i++)      {
                    pushListeners.get(i).onPush(szSessionName, nPushType, szFuncName, szCont, theJIXComm);
                }
            }
        });
        mtdxSessionMgrProtocol.SetSessionTaapiServiceRecListener(new tdxSessionMgrProtocol.TaapiServiceRecListener() {
            @Override
            public void onTaapiServiceRec(int menFlag, String mstrServiceName, String mstrSendJsonParam, String mstrAnsJsonCont, Object mSendObj, Object msvrInfo) {
                // This is the same substitution as for Tql replies, but with no send-queue step,
                // so Taapi replies are never held back for a retry.
                if(AppManager.getInstance().getMsgZxManager() != null) {
                    mSendObj = AppManager.getInstance().getMsgZxManager().takeRequestObject(mSendObj);
                }

                // The last argument the callback receives is the service info, not the request
                // object.
                if (mSendObj instanceof RecCallback) {
                    ((RecCallback) mSendObj).OnTaapiServiceRec(menFlag, mstrServiceName, mstrSendJsonParam, mstrAnsJsonCont, msvrInfo);
                }
            }
        });
    }

}
