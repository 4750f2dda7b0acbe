/*
 * Runs a push and request engine inside an Android bound service and lets client processes drive
 * it over a binder. onCreate builds the PushService; onBind reads paths, a version string and a
 * mode flag from the binding intent, sets the static storage prefix when external storage is
 * mounted, then initializes the service and installs a listener before returning the stub. Most
 * calls on the stub are forwarded to PushService, with int request ids usually boxed into Integer
 * objects. Results, logins and pushed data come back through the listener, which turns native
 * structures into byte arrays and broadcasts them to every registered PushCallback.
 */
package com.syvitix.pushclient;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.MarketUtil;

import java.io.File;

public class PushServiceShell extends Service {
    /**
     * Built in onCreate and used by the listener and every stub method; Android runs onCreate
     * before onBind, so it is set by the time a client can call in.
     */
    protected PushService pushService;

    @Override
    public void onCreate() {
        super.onCreate();
        MarketUtil.logError("","==MSG==PushService=onCreate=="+this);
        pushService = new PushService(PushServiceShell.this);
    }

    /**
     * RemoteCallbackList keys clients by their binder, drops entries whose process dies, and gives
     * each broadcast a snapshot between beginBroadcast and finishBroadcast; every relaying
     * listener method below uses it that way.
     */
    private RemoteCallbackList<PushCallback> callbacks=new RemoteCallbackList<PushCallback>();

    @Override
    public IBinder onBind(Intent intent) {
        intent.getBooleanExtra("ResDebugFlag",false);
        // getStringExtra returns null for an extra the client omits; these three values are passed
        // to initialize without any check.
        String szRootPath = intent.getStringExtra("UserRootPath");
        String szCachePath = intent.getStringExtra("CachePath");
        String szCurVersion = intent.getStringExtra("VersionInfo");
        if(pushService != null) {
            // A missing extra defaults to 0, so the mode is 0 unless the client supplies the flag.
            int iNewDyzx = intent.getIntExtra("Dyzx_Openflag",0); //新订阅中心判定标志
            pushService.setDyzxMode(iNewDyzx);
        }
        {
            final boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
            if (sdCardExist) {
                File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
                // The prefix is static and shared with all PushService code; it is assigned only
                // when storage is mounted, so an unmounted card leaves any earlier value in place.
                // Example: a storage root of /sdcard yields "/sdcard/Android/".
                PushService.sdcardRootPrefix = sdDir + "/Android/";
            }
        }
        // Runs whenever onBind runs, so a later bind initializes again with its own intent's paths
        // and replaces the listener installed by an earlier bind.
        pushService.initialize(szCurVersion,szRootPath,szCachePath);
        pushService.setListener(new PushService.PushListener() {
            @Override
            public void onTaapiServiceRec(int nErrFlag, String szTaapiServiceName, String szSendJsonParam, String szAnsCont,
                    Object RevObj, Object objServiceInfo) {
                // Only an Integer tag yields an id; null or any other type reaches clients as -1,
                // since the callback takes plain ints.
                int nReqID = -1;
                if(RevObj instanceof Integer)
                    nReqID = (Integer) RevObj;
                int nObjServiceID = -1;
                if(objServiceInfo instanceof  Integer)
                    nObjServiceID = (Integer) objServiceInfo;

                // beginBroadcast and finishBroadcast must pair on every path, and no other
                // broadcast may begin until finishBroadcast runs. A RemoteException skips only the
                // failing client; the rest still receive this event.
                int nCallBackNum = callbacks.beginBroadcast();
                for (int i = 0; i < nCallBackNum; i++) {
                    try {
                        // Each entry is checked for null before the call; within one broadcast,
                        // getBroadcastItem returns the same entry for the same index, so the
                        // second call reaches the checked client.
                        if(null !=     callbacks.getBroadcastItem(i)) {
                            callbacks.getBroadcastItem(i).onTaapiServiceRec(nErrFlag, szTaapiServiceName, szSendJsonParam, szAnsCont, nReqID, nObjServiceID);
                        }
                    } catch (RemoteException e) {
                        Log.e("", "", e);
                        continue;
                    }
                }
                callbacks.finishBroadcast();
            }

            // Connect and disconnect events are not relayed; clients hear only about TAAPI
            // replies, pushed data, login results and query results.
            @Override
            public void OnConn(String szSessionName, int nReConnFlag) {


            }

            /**
             * 收到服务器主动推送的消息
             */
            @Override
            public void onPushData(String szSessionName,int nPushType,String szFuncName,String szCont, JIXCommon theJIXComm) {
                // Field 5324 decides where the push goes; with no structure the string stays
                // empty, so the message falls through to handlePushMessage.
                String szIMS = "";
                if (theJIXComm != null) {
                    szIMS = theJIXComm.getItemValueFromId(5324);
                }
                MarketUtil.logError("","==MSG==IMS=="+szIMS+"=PushType="+nPushType+"=FuncName="+szFuncName);
                //资讯推送,回调给客户端
                if(szIMS != null && szIMS.contains("IMS.")) {
                    // GetCIXCommData copies the native structure behind the pointer into a byte
                    // array, which can cross the process boundary where the pointer cannot.
                    byte[] RecData =  pushService.getSessionProtocol().GetCIXCommData(theJIXComm.getIXCommonPtr());
                    String strStructID ="";
                    // The function id string travels with the bytes so each client receives both
                    // together.
                    strStructID = theJIXComm.getFuncIdStr();
                    int nCallBackNum = callbacks.beginBroadcast();
                    for (int i = 0; i < nCallBackNum; i++) {
                        try {
                            if(null !=     callbacks.getBroadcastItem(i)) {
                                callbacks.getBroadcastItem(i).onPushData(szSessionName,
                                        nPushType, szFuncName, szCont,strStructID,RecData);
                            }
                        } catch (RemoteException e) {
                            Log.e("", "", e);
                            continue;
                        }
                    }
                    callbacks.finishBroadcast();
                }
                else {
                    pushService.handlePushMessage(szCont);
                }

            }

            @Override
            public void onLoginResult(int nErrFlag, String szErrInfo, int nLoginType, String szSessionName,JIXCommon theJIXComm) {
                // Every client gets the same byte array and structure id together with the error
                // flag, login type and session name.
                byte[] RecData = pushService.getSessionProtocol().GetCIXCommData(theJIXComm.getIXCommonPtr());
                String strStructID = "";
                strStructID = theJIXComm.getFuncIdStr();

                int nCallBackNum = callbacks.beginBroadcast();
                for (int i = 0; i < nCallBackNum; i++) {
                    try {
                        if(null !=     callbacks.getBroadcastItem(i)) {
                            callbacks.getBroadcastItem(i).onLoginRet(nErrFlag,szErrInfo,nLoginType,szSessionName,strStructID,RecData);
                        }
                    } catch (RemoteException e) {
                        Log.e("", "", e);
                        continue;
                    }
                }
                callbacks.finishBroadcast();
            }

            @Override
            public void OnDisConn(String szSessionName) {

            }

            @Override
            public void onRecResult(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark
                    , Object RevObj,JIXCommon theJIXComm) {
                // Same tag rule as onTaapiServiceRec: only an Integer tag becomes the request id,
                // anything else is -1.
                int nReqID = -1;
                if(RevObj instanceof Integer)
                    nReqID = (Integer) RevObj;
                byte[] RecData = new byte[0];
                String strStructID = "";
                // A zero pointer means no native structure came with the result; clients then get
                // an empty array and an empty structure id instead of null, so they can test the
                // length.
                if(theJIXComm.getIXCommonPtr() != 0)
                {
                    RecData =  pushService.getSessionProtocol().GetCIXCommData(theJIXComm.getIXCommonPtr());
                    strStructID = theJIXComm.getFuncIdStr();
                }


                int nCallBackNum = callbacks.beginBroadcast();
                for (int i = 0; i < nCallBackNum; i++) {
                    try {
                        if(null !=     callbacks.getBroadcastItem(i)) {
                            callbacks.getBroadcastItem(i).onRecTqlData(szSessionName,szTqlName,nErrFlag,
                                    szResult,szSendMark,nReqID,strStructID,RecData);
                        }
                    } catch (RemoteException e) {
                        Log.e("", "", e);
                        continue;
                    }
                }
                callbacks.finishBroadcast();
            }
        });
        // The same stub instance is returned to every binding client, so all clients share one
        // PushService and one callback list.
        return remote;
    }

    //客户端注册回调
    private RemotePushService.RemotePushStub remote = new RemotePushService.RemotePushStub() {

        @Override
        public void registerCallback(PushCallback callback)
                throws RemoteException {
            // A client receives broadcasts only after registering; unregistering removes it from
            // the following broadcasts.
            callbacks.register(callback);
        }

        @Override
        public void unregisterCallback(PushCallback callback)
                throws RemoteException {
            callbacks.unregister(callback);
        }

        @Override
        public void quitSession(String szSession)
                throws RemoteException {
            // No result is returned, so the caller cannot tell from this call whether the session
            // was left.
            pushService.quitSession(szSession);
        }

        @Override
        public void switchSession(String szSessionName)
                throws RemoteException {
            pushService.switchSession(szSessionName);
        }

        @Override
        public int loginNmSession(String szZh, String szMachineInfo, String ptoken)
                throws RemoteException {
            return pushService.loginNmSession(szZh, szMachineInfo, ptoken);
        }

        @Override
        public int LoginServer(int nSiteId,String szSessionName,String szJsonParam)
                throws RemoteException {
            // Returns -1 whatever the arguments, without contacting PushService.
            return -1;
        }

        /**
         * 发送TQL请求
         *
         * @param szTqlName         TQL名称
         * @param szJsonParam        json
         * @param nReqID          客户端标识
         */
        @Override
        public int sendTql(String szTqlName, String szJsonParam,
                             String szSendMark,int nReqID) throws RemoteException {
            // The id is boxed to an Integer, the only tag type onRecResult turns back into a
            // request id; any other tag reaches clients as -1.
            Integer theReqID = nReqID;
            return pushService.sendTql(szTqlName,szJsonParam,szSendMark,theReqID);
        }

        /***
         * 发送消息内容查询
         *
         */
        @Override
        public int sendClientPmContent(String szSendMark, String szMsgID, int nReqID) throws RemoteException {
            int iReturn = -1;
            {
                // Returns PushService's result unchanged; the bare block only scopes the call, and
                // the same pattern repeats in the methods below.
                iReturn = pushService.sendClientPmContent(szSendMark,szMsgID,Integer.valueOf(nReqID));
            }
            return iReturn;
        }

        /***
         * 消息已读/退订
         *
         */
        @Override
        public int setReadFlag(String szSendMark, String szMsgID,String szReadFlag, int nReqID) throws RemoteException {
            int iReturn = -1;
            {
                // szReadFlag is passed through as text, so which flag values are accepted depends
                // on PushService, not on this stub.
                iReturn = pushService.setReadFlag(szSendMark,szMsgID,szReadFlag,Integer.valueOf(nReqID));
            }
            return iReturn;
        }

        /***
         * 客户端消息列表查询
         *
         */
        @Override
        public int getColumns(String szSendMark, String szBeginPos, String szPageSize,
                String szStatusFilter, String szSimpleInfo, int nReqID)
                throws RemoteException {
            int iReturn = -1;
            {
                // Paging and filter values arrive as strings and are forwarded without parsing or
                // range checks.
                iReturn = pushService.getColumns(szSendMark,szBeginPos,szPageSize,szStatusFilter,szSimpleInfo,
                        Integer.valueOf(nReqID));
            }
            return iReturn;
        }

        /***
         * 普通话题订阅消息查询
         *
         */
        @Override
        public int getSubColumns(String szSendMark, int nReqID) throws RemoteException {
            int iReturn = -1;
            {
                iReturn = pushService.getSubColumns(szSendMark,Integer.valueOf(nReqID));
            }
            return iReturn;
        }

        /***
         * 普通话题消息内容查询
         *
         */
        @Override
        public int queryColumnMessages(String szSendMark, String szCount, String szPos,
                String szRead, String szCategory, int theRecObj,String szPost) throws RemoteException {
            int iReturn = -1;
            {
                iReturn = pushService.queryColumnMessages(szSendMark, szCount, szPos, szRead, szCategory,
                        Integer.valueOf(theRecObj), szPost);
            }
            return iReturn;
        }

        @Override
        public void connectSession() throws RemoteException {
            // No result is returned, and the listener's OnConn relays nothing, so this stub sends
            // nothing back to the client about connection progress.
            pushService.connectSession();
        }

        @Override
        public int checkYzm(String szSendMark, String szPhoneNo, String szYzm, int nReqID)
                throws RemoteException {
            int iReturn = -1;
            {
                iReturn = pushService.checkYzm(szSendMark,szPhoneNo,szYzm,Integer.valueOf(nReqID));
            }
            return iReturn;
        }


        @Override
        public int requestYzm( String szSendMark,String szPhoneNo,int nReqID,String funId,String type)
                throws RemoteException {
            int iReturn = -1;
            {

                // funId and type are forwarded as given, after the phone number and the boxed
                // request id.
                iReturn = pushService.requestYzm(szSendMark, szPhoneNo, Integer.valueOf(nReqID), funId, type);

            }
            return iReturn;

        }

        @Override
        public int registerAccount(String szSendMark, String strAcc, String strPwd, String szYzm, int nReqID, int strZcWay,
                String strParamEx) throws RemoteException {
            int iReturn = -1;
            {
                // strZcWay is forwarded as a plain int, while nReqID is boxed like the other
                // request tags.
                iReturn = pushService.registerAccount(szSendMark, strAcc, strPwd, szYzm, Integer.valueOf(nReqID),
                        strZcWay, strParamEx);
            }
            return iReturn;
        }

        @Override
        public int loginByPassword(String strMsgZh, String strPwd, String strParamEx,
                String pToken) throws RemoteException {
            int iReturn = -1;
            {
                // The login methods carry no request id; login outcomes that PushService reports
                // reach clients through the onLoginRet broadcast.
                iReturn = pushService.loginByPassword(strMsgZh, strPwd, strParamEx, pToken);
            }
            return iReturn;
        }


        @Override
        public void switchToSmSession() throws RemoteException {
            pushService.switchToSmSession();
        }

        @Override
        public int subscribe(String szSendMark, String szJsonParam,int nObjReqID) throws RemoteException {
            int iReturn = -1;
            {
                // Unlike the neighbouring methods, the request id is passed as an int with no
                // explicit Integer.valueOf.
                iReturn = pushService.subscribe(szSendMark,szJsonParam,nObjReqID);
            }
            return iReturn;
        }

        @Override
        public int subscribeColumn(String szSendMark, String szColid, String szSubscribe, String szComment, String szSeq,
                int nObjReqID) throws RemoteException {
            int iReturn = -1;
            {
                iReturn = pushService.subscribeColumn(szSendMark,szColid,szSubscribe,szComment,szSeq,
                        Integer.valueOf(nObjReqID));
            }
            return iReturn;
        }

        @Override
        public int changePassword(String szSendMark, String strAID, String strOPwd, String strNPwd, String strXGFS,
                String strYZM, String strYZZH, int ObjReqID) throws RemoteException {
            int iReturn = -1;
            {
                iReturn = pushService.changePassword(szSendMark, strAID, strOPwd, strNPwd, strXGFS, strYZM, strYZZH,
                        Integer.valueOf(ObjReqID));
            }
            return iReturn;
        }


        /***
         * 查询用户信息量
         *
         */
        @Override
        public int queryMsgCount(String szSendMark, String szCategory, String szTotal, int ObjReqID)
                throws RemoteException {
            int iReturn = -1;
            {
                iReturn = pushService.queryMsgCount(szSendMark,szCategory,szTotal,Integer.valueOf(ObjReqID));
            }
            return iReturn;

        }

        /***
         * 绑定非当前服务器用户
         *
         */
        @Override
        public int connectAccount(String szSendMark, String szQSID, String szSID,
                String szATYPE, String szZH, String szPSWD, String szLOGINYYB, String szREALYYB,
                String szOPT, String szNiceName, String szAccList, int ObjReqID)
                throws RemoteException {
            int iReturn = -1;
            {
                // The eleven account values are forwarded in the order received, followed by the
                // boxed request id.
                iReturn = pushService.connectAccount(szSendMark,szQSID,szSID,szATYPE,
                				szZH,szPSWD,szLOGINYYB,szREALYYB,szOPT,szNiceName,szAccList,Integer.valueOf(ObjReqID));
            }
            return iReturn;
        }

        @Override
        public int getZhConnect(String szSendMark, String szAID, String szATYPE, String szQSID,
                int ObjReqID) throws RemoteException {
            int iReturn = -1;
            {
                iReturn = pushService.getZhConnect(szSendMark,szAID,szATYPE,szQSID,Integer.valueOf(ObjReqID));
            }
            return iReturn;
        }

        @Override
        public int stockSubscribe(String szSendMark, String szCode, String szSetCode,
                String szName, String subFlag, String unsubFlag, int theRecObj) throws RemoteException {
            int iReturn = -1;
            {
                // Subscribe and unsubscribe flags are both forwarded as strings.
                iReturn = pushService.stockSubscribe(szSendMark, szCode, szSetCode, szName, subFlag, unsubFlag,
                        Integer.valueOf(theRecObj));
            }
            return iReturn;
        }

        @Override
        public int getStockSubscribes(String szSendMark, String szFlag, int theRecObj)
                throws RemoteException {
            int iReturn = -1;
            {
                iReturn = pushService.getStockSubscribes(szSendMark, szFlag, Integer.valueOf(theRecObj));
            }
            return iReturn;
        }

        @Override
        public int subscribe2(String szSendMark, String szJsonParam, int theRecObj)
                throws RemoteException {
            int iReturn = -1;
            {
                iReturn = pushService.subscribe2(szSendMark,szJsonParam,Integer.valueOf(theRecObj));
            }
            return iReturn;
        }

        @Override
        public int getSubColumns2(String szSendMark, String szColFrom, int theRecObj)
                throws RemoteException {
            int iReturn = -1;
            {
                iReturn = pushService.getSubColumns2(szSendMark, szColFrom, Integer.valueOf(theRecObj));
            }
            return iReturn;
        }

        @Override
        public int getColumns2(String szSendMark, String szBeginpos, String szPagesize,
                String szStatusFilter, String szColfrom, String szSimpleInfo,
                int theRecObj) throws RemoteException {
            int iReturn = -1;
            {
                iReturn = pushService.getColumns2(szSendMark,szBeginpos,szPagesize,szStatusFilter,szColfrom,
                        szSimpleInfo,Integer.valueOf(theRecObj));
            }
            return iReturn;

        }

        @Override
        public int loginRedirect(String szSendMark, String szFlat, int theRecObj)
                throws RemoteException {
            int iReturn = -1;
            {
                iReturn = pushService.loginRedirect(szSendMark,szFlat,Integer.valueOf(theRecObj));
            }
            return iReturn;
        }

        @Override
        public int callBackJson(String szSendMark, String szAccessToken, String szOpenId,
                String szFlat, int theRecObj) throws RemoteException {
            int iReturn = -1;
            {
                iReturn = pushService.callBackJson(szSendMark, szAccessToken, szOpenId, szFlat,
                        Integer.valueOf(theRecObj));
            }
            return iReturn;
        }

        @Override
        public int applySso(String szSendMark, String szTDXID, String szYYB,
                String szZHLB, String szSSOMode, int theRecObj) throws RemoteException {
            int iReturn = -1;
            {
                iReturn = pushService.applySso(szSendMark, szTDXID, szYYB, szZHLB, szSSOMode,
                        Integer.valueOf(theRecObj));
            }
            return iReturn;
        }

        @Override
        public int applySn(String szSendMark, int theRecObj) throws RemoteException {
            int iReturn = -1;
            {
                iReturn = pushService.applySn(szSendMark, Integer.valueOf(theRecObj));
            }
            return iReturn;
        }

        @Override
        public int tryBind(String szSendMark, String szPHONEID, String szMACHINEID,String szBusiType, int theRecObj) throws RemoteException {
            int iReturn = -1;
            {
                iReturn = pushService.tryBind(szSendMark, szPHONEID,szMACHINEID,szBusiType, Integer.valueOf(theRecObj));
            }
            return iReturn;
        }

        @Override
        public int loginByToken(String strZh, String szToken,
                String strParamEx, String pToken) throws RemoteException {
            int iReturn = -1;
            {
                iReturn = pushService.loginByToken(strZh, szToken, strParamEx, pToken);
            }
            return iReturn;
        }


        @Override
        public int sendStructTql(String szTqlName, String strStructID, byte[] retdata,
                String szSendMark, int theRecObj) throws RemoteException {

            // Structure bytes from a client go to PushService with their structure id, which is
            // the reverse direction of the GetCIXCommData copies made in the listener.
            return pushService.sendStructTql(szTqlName,strStructID,retdata,szSendMark,Integer.valueOf(theRecObj));

        }


        @Override
        public int sendTaapiRequest(String szTaapiServiceName, String szJsonParam ,int RevObj, int objServiceInfo)
                throws RemoteException {
            int iReturn = -1;
            {
                // Both ints are boxed; onTaapiServiceRec turns Integer tags back into a request id
                // and a service id, and any other type becomes -1.
                iReturn = pushService.sendTaapiRequest(szTaapiServiceName,szJsonParam,Integer.valueOf(RevObj),
                        Integer.valueOf(objServiceInfo));
            }
            return iReturn;
        }

        /****帐号服务****/
        @Override
        public int loginByYzm(String strZh, String szYzm,
                String strParamEx, String pToken) throws RemoteException {
            int iReturn = -1;
            {
                iReturn = pushService.loginByYzm(strZh, szYzm, strParamEx, pToken);
            }
            return iReturn;
        }

        @Override
        public int loginByTokenAlt(String strZh, String szToken,
                String strParamEx, String pToken) throws RemoteException {
            int iReturn = -1;
            {
                iReturn = pushService.loginByTokenAlt(strZh, szToken, strParamEx, pToken);
            }
            return iReturn;
        }
        @Override
        public int resetPassword(String szSendMark,String strAID, String strNPwd, String strYZM,String macInfo, int theRecObj) {
            int iReturn = -1;
            {
                iReturn = pushService.resetPassword(szSendMark,strAID,strNPwd,strYZM,macInfo,Integer.valueOf(theRecObj));
            }
            return iReturn;
        }
        @Override
        public int delColumn(String szSendMark, String szColId, int theRecObj) {
            int iReturn = -1;
            {
                iReturn = pushService.delColumn(szSendMark,szColId,Integer.valueOf(theRecObj));
            }
            return iReturn;
        }

        @Override
        public int checkPassword(String szSendMark, String strAID, String strPwd, int theRecObj) {
            int iReturn = -1;
            {
                iReturn = pushService.checkPassword(szSendMark,strAID,strPwd,Integer.valueOf(theRecObj));
            }
            return iReturn;
        }

        @Override
        public int delMsg(String szSendMark, String szMsgId, int theRecObj) {
            int iReturn = -1;
            {
                iReturn = pushService.delMsg(szSendMark, szMsgId, Integer.valueOf(theRecObj));
            }
            return iReturn;
        }

        /*****交易帐户经营关系*********/
        @Override
        public int jyzhZtcx(String szZhType,String szTradeacc, String szQsid, String szSendMark, int theRecObj) {
            int iReturn = -1;
            {
                iReturn = pushService.jyzhZtcx(szZhType, szTradeacc, szQsid, szSendMark, Integer.valueOf(theRecObj));
            }
            return iReturn;
        }

        @Override
        public int jyzhBd(String szZhType, String szTradeacc, String szQsid,
                String szPhone, String szYybid, String szLoginInfo, String szAccList, String szSendMark,
                String szToken, String szOpt, int theRecObj) {
            int iReturn = -1;
            {
                iReturn = pushService.jyzhBd(szZhType, szTradeacc, szQsid, szPhone, szYybid, szLoginInfo, szAccList,
                        szSendMark, szToken, szOpt, Integer.valueOf(theRecObj));
            }
            return iReturn;
        }

        @Override
        public int getUserProductBat(String szPhoneL2ZH, String szSendMark, int theRecObj) {
            int iReturn = -1;
            {
                iReturn = pushService.getUserProductBat(szPhoneL2ZH, szSendMark, Integer.valueOf(theRecObj));
            }
            return iReturn;
        }

        @Override
        public int queryCloudDetail(String szUrlId, String szSendMark, int theRecObj) {
            int iReturn = -1;
            {
                iReturn = pushService.queryCloudDetail(szUrlId, szSendMark, Integer.valueOf(theRecObj));
            }
            return iReturn;
        }

        @Override
        public int queryCms1018(String szSendMark, String szMsgId, int theRecObj) {
            int iReturn = -1;
            {
                iReturn = pushService.queryCms1018(szSendMark,szMsgId,Integer.valueOf(theRecObj));
            }
            return iReturn;
        }

        @Override
        public int queryCms1036(String szSendMark, String szPos, String szCount, int theRecObj) {
            // Returns PushService's value directly, with no local default.
            return pushService.queryCms1036(szSendMark,szPos,szCount,Integer.valueOf(theRecObj));
        }

        @Override
        public int initDyzxDb(String tdxId) throws RemoteException {

            // Forwards the id string as given and returns PushService's result directly.
            return pushService.initDyzxDb(tdxId);
        }


        @Override
        public int readColumnFlag(String szSendMark, String szColumnId, String szReadFlag,
                int theRecObj) {
            int iReturn = -1;
            {
                iReturn = pushService.readColumnFlag(szSendMark,szColumnId,szReadFlag,Integer.valueOf(theRecObj));
            }
            return iReturn;
        }
    };

    @Override
    public void onDestroy() {
        // Only logs; pushService and the registered callbacks are not touched here.
        super.onDestroy();
        MarketUtil.logError("","==MSG==PushService=onDestroy=="+this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent,flags,startId);
        MarketUtil.logError("","==MSG==PushService=onStartCommand=="+this);
        // START_STICKY asks Android to recreate the service after the system kills it;
        // onStartCommand may then receive a null intent, which this method only passes to the
        // superclass and logs.
        return START_STICKY;
    }

}
