/*
 * Declares the calls a client makes on the push service, and the binder stub that serves them. A
 * call never depends on declaration order: BinderCalls sorts these methods by toGenericString, and
 * each call's transaction code is FIRST_CALL_TRANSACTION plus its index in that order. Adding,
 * removing or renaming a method, or changing a parameter list, therefore shifts the codes of the
 * methods after it, so both processes must be built from the same interface. Arguments are written
 * and read back in declaration order as Parcel values. The int results cross boxed as Integer.
 */
package com.syvitix.pushclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of PushServiceShell: the calls a client (LoginManager in remote mode) makes
 * on the push service, which may run in another process. Request ids are ints; replies come back
 * through the registered PushCallback carrying the same id.
 */
public interface RemotePushService extends IInterface {
    /**
     * The callback crosses as its binder. On the service side BinderCalls turns it back into a
     * PushCallback with PushCallback.Stub.asInterface, which gives a proxy when the client runs in
     * another process.
     */
    void registerCallback(PushCallback callback) throws RemoteException;
    void unregisterCallback(PushCallback callback) throws RemoteException;
    void quitSession(String szSession) throws RemoteException;
    void switchSession(String szSessionName) throws RemoteException;
    /**
     * In the sorted order, every int-returning method comes before every void one, because "public
     * abstract int" sorts before "public abstract void". Among the int methods, LoginServer sorts
     * first since its capital L sorts before lowercase letters.
     */
    int loginNmSession(String szZh, String szMachineInfo, String ptoken) throws RemoteException;
    int LoginServer(int nSiteId, String szSessionName, String szJsonParam) throws RemoteException;
    int sendTql(String szTqlName, String szJsonParam, String szSendMark, int nReqID) throws RemoteException;
    int sendClientPmContent(String szSendMark, String szMsgID, int nReqID) throws RemoteException;
    int setReadFlag(String szSendMark, String szMsgID, String szReadFlag, int nReqID) throws RemoteException;
    int getColumns(String szSendMark, String szBeginPos, String szPageSize, String szStatusFilter, String szSimpleInfo, int nReqID) throws RemoteException;
    int getSubColumns(String szSendMark, int nReqID) throws RemoteException;
    int queryColumnMessages(String szSendMark, String szCount, String szPos, String szRead, String szCategory, int theRecObj, String szPost) throws RemoteException;
    void connectSession() throws RemoteException;
    int checkYzm(String szSendMark, String szPhoneNo, String szYzm, int nReqID) throws RemoteException;
    int requestYzm(String szSendMark, String szPhoneNo, int nReqID, String funId, String type) throws RemoteException;
    int registerAccount(String szSendMark, String strAcc, String strPwd, String szYzm, int nReqID, int strZcWay, String strParamEx) throws RemoteException;
    int loginByPassword(String strMsgZh, String strPwd, String strParamEx, String pToken) throws RemoteException;
    void switchToSmSession() throws RemoteException;
    int subscribe(String szSendMark, String szJsonParam, int nObjReqID) throws RemoteException;
    int subscribeColumn(String szSendMark, String szColid, String szSubscribe, String szComment, String szSeq, int nObjReqID) throws RemoteException;
    int changePassword(String szSendMark, String strAID, String strOPwd, String strNPwd, String strXGFS, String strYZM, String strYZZH, int ObjReqID) throws RemoteException;
    int queryMsgCount(String szSendMark, String szCategory, String szTotal, int ObjReqID) throws RemoteException;
    int connectAccount(String szSendMark, String szQSID, String szSID, String szATYPE, String szZH, String szPSWD, String szLOGINYYB, String szREALYYB, String szOPT, String szNiceName, String szAccList, int ObjReqID) throws RemoteException;
    int getZhConnect(String szSendMark, String szAID, String szATYPE, String szQSID, int ObjReqID) throws RemoteException;
    int stockSubscribe(String szSendMark, String szCode, String szSetCode, String szName, String subFlag, String unsubFlag, int theRecObj) throws RemoteException;
    int getStockSubscribes(String szSendMark, String szFlag, int theRecObj) throws RemoteException;
    int subscribe2(String szSendMark, String szJsonParam, int theRecObj) throws RemoteException;
    int getSubColumns2(String szSendMark, String szColFrom, int theRecObj) throws RemoteException;
    int getColumns2(String szSendMark, String szBeginpos, String szPagesize, String szStatusFilter, String szColfrom, String szSimpleInfo, int theRecObj) throws RemoteException;
    int loginRedirect(String szSendMark, String szFlat, int theRecObj) throws RemoteException;
    int callBackJson(String szSendMark, String szAccessToken, String szOpenId, String szFlat, int theRecObj) throws RemoteException;
    int applySso(String szSendMark, String szTDXID, String szYYB, String szZHLB, String szSSOMode, int theRecObj) throws RemoteException;
    int applySn(String szSendMark, int theRecObj) throws RemoteException;
    int tryBind(String szSendMark, String szPHONEID, String szMACHINEID, String szBusiType, int theRecObj) throws RemoteException;
    int loginByToken(String strZh, String szToken, String strParamEx, String pToken) throws RemoteException;
    /**
     * The byte[] is sent with Parcel.writeValue alongside the struct id string, and the receiving
     * side reads it back in the same order.
     */
    int sendStructTql(String szTqlName, String strStructID, byte[] retdata, String szSendMark, int theRecObj) throws RemoteException;
    int sendTaapiRequest(String szTaapiServiceName, String szJsonParam, int RevObj, int objServiceInfo) throws RemoteException;
    int loginByYzm(String strZh, String szYzm, String strParamEx, String pToken) throws RemoteException;
    int loginByTokenAlt(String strZh, String szToken, String strParamEx, String pToken) throws RemoteException;
    int resetPassword(String szSendMark, String strAID, String strNPwd, String strYZM, String macInfo, int theRecObj) throws RemoteException;
    int delColumn(String szSendMark, String szColId, int theRecObj) throws RemoteException;
    int checkPassword(String szSendMark, String strAID, String strPwd, int theRecObj) throws RemoteException;
    int delMsg(String szSendMark, String szMsgId, int theRecObj) throws RemoteException;
    int jyzhZtcx(String szZhType, String szTradeacc, String szQsid, String szSendMark, int theRecObj) throws RemoteException;
    int jyzhBd(String szZhType, String szTradeacc, String szQsid, String szPhone, String szYybid, String szLoginInfo, String szAccList, String szSendMark, String szToken, String szOpt, int theRecObj) throws RemoteException;
    int getUserProductBat(String szPhoneL2ZH, String szSendMark, int theRecObj) throws RemoteException;
    int queryCloudDetail(String szUrlId, String szSendMark, int theRecObj) throws RemoteException;
    int queryCms1018(String szSendMark, String szMsgId, int theRecObj) throws RemoteException;
    int queryCms1036(String szSendMark, String szPos, String szCount, int theRecObj) throws RemoteException;
    int initDyzxDb(String tdxId) throws RemoteException;
    int readColumnFlag(String szSendMark, String szColumnId, String szReadFlag, int theRecObj) throws RemoteException;

    /**
     * Base of the service side. asInterface gives the stub itself when the binder lives in this
     * process, and a proxy that sends each call as a transaction otherwise.
     */
    abstract class RemotePushStub extends Binder implements RemotePushService {
        /**
         * Written as the interface token of every transaction and checked by enforceInterface in
         * dispatch, so it must be identical in the client and the service.
         */
        private static final String DESCRIPTOR = "com.syvitix.pushclient.RemotePushService";

        public RemotePushStub() {
            // Registering the stub under the descriptor lets queryLocalInterface find it when
            // caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        public static RemotePushService asInterface(IBinder obj) {
            // A null binder gives a null service, not a proxy.
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // Within the same process the stub is returned directly, so calls run as plain method
            // calls with no parcelling.
            if (local instanceof RemotePushService) {
                return (RemotePushService) local;
            }
            // For a binder from another process, each call goes through a reflective proxy that
            // sends it as one transaction and waits for the reply.
            return BinderCalls.proxy(RemotePushService.class, DESCRIPTOR, obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The interface query is answered with the descriptor itself.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // A RuntimeException thrown by an implementation is written into the reply and
            // rethrown in the caller by readException. Other exceptions thrown by the
            // implementation surface in the service as RemoteException. A code outside the method
            // list makes dispatch return false, so the call falls through to the base Binder.
            return BinderCalls.dispatch(this, RemotePushService.class, DESCRIPTOR, code, data, reply)
                    || super.onTransact(code, data, reply, flags);
        }
    }
}
