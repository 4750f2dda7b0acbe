package com.syvitix.pushclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface a client registers with RemotePushService.registerCallback. The service calls
 * it for login replies, request replies, pushed messages and taapi replies; a native struct
 * crosses as its struct id plus its bytes, a request object as the int id the client gave.
 */
public interface PushCallback extends IInterface {
    void onLoginRet(int nErrFlag, String szErrInfo, int nLoginType, String szSessionName, String strStructID, byte[] retdata) throws RemoteException;

    void onRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark, int nReqID, String strStructID, byte[] retdata) throws RemoteException;

    void onPushData(String szSessionName, int nPushType, String szFuncName, String szCont, String strStructID, byte[] retdata) throws RemoteException;

    void onTaapiServiceRec(int nErrFlag, String szTaapiServiceName, String szSendJsonParam, String szAnsCont, int nRevObjID, int nObjServiceInfoID) throws RemoteException;

    /**
     * Base of the client side. asInterface gives the stub itself in its own process and a proxy
     * in the service's process.
     */
    abstract class Stub extends Binder implements PushCallback {
        private static final String DESCRIPTOR = "com.syvitix.pushclient.PushCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PushCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PushCallback) {
                return (PushCallback) local;
            }
            return BinderCalls.proxy(PushCallback.class, DESCRIPTOR, obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return BinderCalls.dispatch(this, PushCallback.class, DESCRIPTOR, code, data, reply)
                    || super.onTransact(code, data, reply, flags);
        }
    }
}
