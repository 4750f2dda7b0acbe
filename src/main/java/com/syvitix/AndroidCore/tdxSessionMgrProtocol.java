/*
 * Each instance creates one native session manager in its constructor and keeps its address in
 * mnNativePtr. Every request method passes that address and its own arguments to the matching
 * native call and returns the native result unchanged. Native code calls the private on* methods,
 * and each one forwards to the single listener stored for that event kind. An event that arrives
 * before its listener is set is therefore dropped. Exit releases the native side, so all requests
 * belong between construction and Exit.
 */
package com.syvitix.AndroidCore;

import com.syvitix.tdxJniBridge.JIXCommon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java side of the native session manager: logins, TQL, quote and service requests by session
 * name. Sends return 1 when the request was handed to the engine; the result comes back later
 * through the listeners, with the object given at send time.
 */
public class tdxSessionMgrProtocol {
	/**
	 * Holds the address returned by nativeCreate, and is 0 once Exit has run.
	 */
	private int mnNativePtr = 0;

	/**
	 * Each listener field holds at most one listener; a null field means events of that kind are
	 * dropped.
	 */
	private LoginListener mLoginListener = null;
	private RecListener mRecListener = null;
	private HqRecListener mHqRecListener = null;
	private HqConnectedListener mHqConnectedListener = null;
	private DisconnListener mDisconnListener = null;
	private SessionConnListener mSessionConnListener = null;
	private PushDataListener mPushDataListener = null;
	private TaapiServiceRecListener mTaapiServiceRecListener = null;

	public tdxSessionMgrProtocol() {
		// Same as passing false, for a manager that runs outside the push service.
		this(false);
	}

	/**
	 * @param bInService true when the manager runs inside the push service
	 */
	public tdxSessionMgrProtocol(boolean bInService) {
		// Passing this lets native code call the private on* methods of this object.
		mnNativePtr = nativeCreate(bInService, this);
	}

	/**
	 * Releases the native manager. Later calls reach it with address 0.
	 */
	public void Exit() {
		// The check makes a second Exit do nothing, so nativeExit never runs twice for one
		// manager.
		if (mnNativePtr != 0) {
			nativeExit(mnNativePtr);
			mnNativePtr = 0;
		}
	}

	/**
	 * Wraps a TQL call for the quote session's web proxy (HQREQ_WEBTQLPROXY).
	 */
	public static String CreateHqTqlJsonParam(String strFuncName, String strFuncData, String strCallBack, String tdxPageID) throws JSONException {
		// For arguments "f", "d", "cb" and "p" the result holds tqlname f, tqldata d, JSCALLBACK
		// cb and WEBID p; a null value leaves its key out of the object.
		JSONObject theJsonParam = new JSONObject();
		theJsonParam.put("tqlname", strFuncName);
		theJsonParam.put("tqldata", strFuncData);
		theJsonParam.put("JSCALLBACK", strCallBack);
		theJsonParam.put("WEBID", tdxPageID);
		return theJsonParam.toString();
	}

	/**
	 * All arguments, nFlag included, go to native code unchanged, and the return value is the
	 * native one.
	 */
	public int ConnSession(int nSiteId, String szSessionName, int nFlag) {
		return nativeConnSession(mnNativePtr, nSiteId, szSessionName, nFlag);
	}

	/**
	 * The login result comes back later through LoginListener.onLoginResult, not through this
	 * return value.
	 */
	public int LoginServer(int nSiteId, String szSessionName, String szJsonParam) {
		return nativeLoginServer(mnNativePtr, nSiteId, szSessionName, szJsonParam);
	}

	public int LoginJy(int nSiteId, String szSessionName, String szRouteStr, String szJsonParam) {
		return nativeLoginJy(mnNativePtr, nSiteId, szSessionName, szRouteStr, szJsonParam);
	}

	public int LoginGGQQ(int nSiteId, String szSessionName, String szRouteStr, String szJsonParam) {
		return nativeLoginGGQQ(mnNativePtr, nSiteId, szSessionName, szRouteStr, szJsonParam);
	}

	public int LoginCTPQH(int nSiteId, String szSessionName, String szJsonParam) {
		return nativeLoginCTPQH(mnNativePtr, nSiteId, szSessionName, szJsonParam);
	}

	/**
	 * Ends the named session in the native manager.
	 */
	public int QuiteSession(String szSessionName) {
		return nativeQuitSession(mnNativePtr, szSessionName);
	}

	public int SetSessionOpt(String szSessionName, String szOptName, String szOptValue) {
		return nativeSetSessionOpt(mnNativePtr, szSessionName, szOptName, szOptValue);
	}

	/**
	 * Reads back an option stored under szOptName for the session, as a string.
	 */
	public String GetSessionOpt(String szSessionName, String szOptName) {
		return nativeGetSessionOpt(mnNativePtr, szSessionName, szOptName);
	}

	public String GetRouteStrBySessionName(String szSessionName) {
		return nativeGetRouteStr(mnNativePtr, szSessionName);
	}

	/**
	 * The reply comes back through RecListener.onRecResult, which receives szSendMark and recObj
	 * alongside the result.
	 */
	public int SendTqlData(String szSessionName, String szTqlName, String szJsonParam, String szSendMark, Object recObj) {
		return nativeSendTqlData(mnNativePtr, szSessionName, szTqlName, szJsonParam, szSendMark, recObj);
	}

	/**
	 * Sends the request built in the IX record at nIXCommPtr.
	 */
	public int SendTqlDataByJIXComm(String szSessionName, String szTqlName, int nIXCommPtr, String szSendMark, Object recObj) {
		// Unlike SendTqlData, the request body is taken from an IX record built beforehand rather
		// than from a JSON string.
		return nativeSendTqlDataByIX(mnNativePtr, szSessionName, szTqlName, nIXCommPtr, szSendMark, recObj);
	}

	public int SendX5BridgeData(String szSessionName, String szFuncName, int nIXCommPtr, String szSendMark, Object recObj) {
		return nativeSendX5BridgeData(mnNativePtr, szSessionName, szFuncName, nIXCommPtr, szSendMark, recObj);
	}

	/**
	 * Same as the four-argument overload with an empty send mark.
	 */
	public int SendHqReq(String szReqName, String szJsonParam, Object recObj) {
		return SendHqReq(szReqName, szJsonParam, "", recObj);
	}

	/**
	 * The reply comes back through HqRecListener.OnHqRec, along with szSendMark and recObj.
	 */
	public int SendHqReq(String szReqName, String szJsonParam, String szSendMark, Object recObj) {
		return nativeSendHqReq(mnNativePtr, szReqName, szJsonParam, szSendMark, recObj);
	}

	/**
	 * The reply comes back through TaapiServiceRecListener, which receives both recObj and
	 * objServiceInfo as well as the JSON sent.
	 */
	public int SendTaapiServiceReq(String szSessionName, String szServiceName, String szJsonParam, Object recObj, Object objServiceInfo) {
		return nativeSendTaapiServiceReq(mnNativePtr, szSessionName, szServiceName, szJsonParam, recObj, objServiceInfo);
	}

	/**
	 * Address of the session's IX dictionary cache, for JIXCommon.setCache.
	 */
	public int GetIXCacheInst(String szSessionName) {
		// The address is an int handed back from native code and is meaningful only to native
		// calls.
		return nativeGetIXCacheInst(mnNativePtr, szSessionName);
	}

	/**
	 * Builds an IX record for reading from raw reply data; returns its address.
	 */
	public int CreateStructToNodeRead(String szStructID, byte[] data) {
		// szStructID and the raw bytes go to native code, which builds the record and returns its
		// address as an int.
		return nativeCreateStructToNodeRead(mnNativePtr, szStructID, data);
	}

	/**
	 * Raw data of the IX record at nIXCommPtr.
	 */
	public byte[] GetCIXCommData(int nIXCommPtr) {
		// Gives back the bytes the native record holds.
		return nativeGetCIXCommData(mnNativePtr, nIXCommPtr);
	}

	/**
	 * Each setter replaces the listener before it, and passing null stops delivery of that event
	 * kind.
	 */
	public void SetLoginListener(LoginListener l) {
		mLoginListener = l;
	}

	public void SetRecListener(RecListener l) {
		mRecListener = l;
	}

	public void SetHqRecListener(HqRecListener l) {
		mHqRecListener = l;
	}

	public void SetHqConnectedListener(HqConnectedListener l) {
		mHqConnectedListener = l;
	}

	public void SetDisconnListener(DisconnListener l) {
		mDisconnListener = l;
	}

	public void SetSessionConnListener(SessionConnListener l) {
		mSessionConnListener = l;
	}

	public void SetPushDataListener(PushDataListener l) {
		mPushDataListener = l;
	}

	public void SetSessionTaapiServiceRecListener(TaapiServiceRecListener l) {
		mTaapiServiceRecListener = l;
	}

	/* Called by native code; each passes its event on to the listener set for it. */
	private void onLoginResult(int nErrFlag, String szErrInfo, int nLoginType, String szSessionName, JIXCommon theJIXComm) {
		// This null check, repeated in every on* method, drops the event rather than queueing it
		// when no listener is set.
		if (mLoginListener != null)
			mLoginListener.onLoginResult(nErrFlag, szErrInfo, nLoginType, szSessionName, theJIXComm);
	}

	/**
	 * recObj is the object given to the send call that started the request.
	 */
	private void onRecResult(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark,
			Object recObj, JIXCommon theJIXComm) {
		if (mRecListener != null)
			mRecListener.onRecResult(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, recObj, theJIXComm);
	}

	private void onHqRec(int nErrFlag, String szFuncName, String szJsonResult, String szSendMark, Object recObj) {
		if (mHqRecListener != null)
			mHqRecListener.OnHqRec(nErrFlag, szFuncName, szJsonResult, szSendMark, recObj);
	}

	/**
	 * Called by native code when the quote connection changes, with nFlag passed on unchanged.
	 */
	private void onHqConnected(int nFlag) {
		if (mHqConnectedListener != null)
			mHqConnectedListener.onHqConnected(nFlag);
	}

	/**
	 * Reports the name of the session that was disconnected.
	 */
	private void onDisConn(String szSessionName) {
		if (mDisconnListener != null)
			mDisconnListener.OnDisConn(szSessionName);
	}

	/**
	 * nReConnFlag is passed to the listener unchanged.
	 */
	private void onConn(String szSessionName, int nReConnFlag) {
		if (mSessionConnListener != null)
			mSessionConnListener.OnConn(szSessionName, nReConnFlag);
	}

	/**
	 * Push messages arrive here without any earlier send call on the Java side.
	 */
	private void onPushData(String szSessionName, int nPushType, String szFuncName, String szCont, JIXCommon theJIXComm) {
		if (mPushDataListener != null)
			mPushDataListener.onPushData(szSessionName, nPushType, szFuncName, szCont, theJIXComm);
	}

	/**
	 * Both objects given to SendTaapiServiceReq are handed back here.
	 */
	private void onTaapiServiceRec(int nErrFlag, String szServiceName, String szSendJsonParam, String szAnsCont,
			Object recObj, Object objServiceInfo) {
		if (mTaapiServiceRecListener != null)
			mTaapiServiceRecListener.onTaapiServiceRec(nErrFlag, szServiceName, szSendJsonParam, szAnsCont, recObj, objServiceInfo);
	}

	public interface LoginListener {
		void onLoginResult(int nErrFlag, String szErrInfo, int nLoginType, String szSessionName, JIXCommon theJIXComm);
	}

	public interface RecListener {
		void onRecResult(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark,
				Object RevObj, JIXCommon theJIXComm);
	}

	public interface HqRecListener {
		void OnHqRec(int nErrFlag, String szFuncName, String szJsonResult, String szSendMark, Object objRec);
	}

	public interface HqConnectedListener {
		void onHqConnected(int nFlag);
	}

	public interface DisconnListener {
		void OnDisConn(String szSessionName);
	}

	public interface SessionConnListener {
		void OnConn(String szSessionName, int nReConnFlag);
	}

	public interface PushDataListener {
		void onPushData(String szSessionName, int nPushType, String szFuncName, String szCont, JIXCommon theJIXComm);
	}

	public interface TaapiServiceRecListener {
		void onTaapiServiceRec(int nErrFlag, String szTaapiServiceName, String szSendJsonParam, String szAnsCont,
				Object RevObj, Object objServiceInfo);
	}

	/**
	 * The address this returns is stored in mnNativePtr and passed as the first argument of every
	 * other native method.
	 */
	private native int nativeCreate(boolean bInService, tdxSessionMgrProtocol protocol);
	/**
	 * Called only from Exit, and only while the address is non-zero.
	 */
	private native void nativeExit(int nPtr);
	private native int nativeConnSession(int nPtr, int nSiteId, String szSessionName, int nFlag);
	private native int nativeLoginServer(int nPtr, int nSiteId, String szSessionName, String szJsonParam);
	private native int nativeLoginJy(int nPtr, int nSiteId, String szSessionName, String szRouteStr, String szJsonParam);
	private native int nativeLoginGGQQ(int nPtr, int nSiteId, String szSessionName, String szRouteStr, String szJsonParam);
	private native int nativeLoginCTPQH(int nPtr, int nSiteId, String szSessionName, String szJsonParam);
	private native int nativeQuitSession(int nPtr, String szSessionName);
	private native int nativeSetSessionOpt(int nPtr, String szSessionName, String szOptName, String szOptValue);
	private native String nativeGetSessionOpt(int nPtr, String szSessionName, String szOptName);
	private native String nativeGetRouteStr(int nPtr, String szSessionName);
	private native int nativeSendTqlData(int nPtr, String szSessionName, String szTqlName, String szJsonParam, String szSendMark, Object recObj);
	private native int nativeSendTqlDataByIX(int nPtr, String szSessionName, String szTqlName, int nIXCommPtr, String szSendMark, Object recObj);
	private native int nativeSendX5BridgeData(int nPtr, String szSessionName, String szFuncName, int nIXCommPtr, String szSendMark, Object recObj);
	private native int nativeSendHqReq(int nPtr, String szReqName, String szJsonParam, String szSendMark, Object recObj);
	private native int nativeSendTaapiServiceReq(int nPtr, String szSessionName, String szServiceName, String szJsonParam, Object recObj, Object objServiceInfo);
	private native int nativeGetIXCacheInst(int nPtr, String szSessionName);
	private native int nativeCreateStructToNodeRead(int nPtr, String szStructID, byte[] data);
	private native byte[] nativeGetCIXCommData(int nPtr, int nIXCommPtr);
}
