/*
 * Runs a third-party account login chain through the MsgZx manager and reports the outcome to a
 * handler or listener. requestZhConnect either logs in directly or queries account info, depending
 * on the "isBind" preference read at construction. Replies come back to OnRecTqlData and are
 * routed by their send mark. For a connect reply, the first type-340 row's AID is kept in
 * pendingAid and a follow-up SSO query is sent. The SSO reply stores the token, installs the
 * session listener and logs in with pendingAid; if no type-340 row appears, notifyResult posts a
 * message instead.
 */
package com.syvitix.AndroidNew.wxapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxMsgZx.LoginManager;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.jylogin.RecCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SfdlLoginHelper extends RecCallback{

	private Context mContext = null;
	private App myApp = null;
	private Handler mHandler = null;
	/**
	 * Read once in the constructor and never refreshed, so a later change to the preference needs
	 * a new helper.
	 */
	private boolean isBound;
	private LoginListener listener = null;
	/**
	 * Written by handleZhConnectResult and read by handleSsoApplyResult, so it links a connect
	 * reply to the later SSO reply.
	 */
	private String pendingAid = "";

	public SfdlLoginHelper(Context context){
		mContext = context;
		myApp = (App)context.getApplicationContext();
		mHandler = AppManager.getInstance().getHandler();
		isBound = mContext.getSharedPreferences("SFDL", Context.MODE_PRIVATE).getBoolean("isBind", false);
	}

	/**
	 * Registers this callback with the manager on every call and returns the ID it gives, or -1
	 * when there is no manager.
	 */
	public int GenServiceSendID() {
		if(AppManager.getInstance().getMsgZxManager() == null)
			return -1;
		return AppManager.getInstance().getMsgZxManager().registerRequest(this);
	}

	/**
	 * Sends nothing when the manager or its active service is missing, and exceptions are printed
	 * and swallowed, so the caller never learns of a failure.
	 */
	public void requestZhConnect(String szSendMark, String szAID,String szATYPE,String szQSID,String szSID) {
		if( (AppManager.getInstance().getMsgZxManager() == null) ||
			(AppManager.getInstance().getMsgZxManager().getActiveService() == null))
			return;
		try {
			if(isBound){
				AppManager.getInstance().getMsgZxManager().loginAccount(szSendMark, szQSID, szSID, szATYPE, szAID, "", "","","1",szSID,"",GenServiceSendID());
			}else {
				AppManager.getInstance().getMsgZxManager().queryAccountInfo(szSendMark,szAID,szATYPE,szQSID,GenServiceSendID());  
			}	
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag,
			String szResult, String szSendMark, JIXCommon theJIXComm) {
		super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, theJIXComm);
		// Any nonzero error flag shows a toast and stops here, and marks not listed below are
		// ignored.
		if(nErrFlag != 0 ){
			AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("返回数据错误。"));
			return;
		}
		if(szSendMark.equals("SM_SFDLCTROLLER_GETZHCONNECT_WX") || szSendMark.equals("SM_SFDLCTROLLER_GETZHCONNECT_QQ")
				|| szSendMark.equals("SM_SFDLCTROLLER_GETZHCONNECT_XLWB")){
			handleZhConnectResult(szSendMark, theJIXComm);
		}else if (szSendMark.equals("SM_SFDLCTROLLER_SSOAPPLYSSO")) {
			handleSsoApplyResult(szResult);
		}
	}

	/**
	 * szResult is a JSON array: element 0 is a JSON-array string [errNo, errInfo], and element 3
	 * is a JSON-array string whose element 0 is the token. A missing element 0 becomes "", which
	 * throws JSONException when parsed and is only printed. An empty head array gives errNo -1 and
	 * a toast.
	 */
	private void handleSsoApplyResult(String szResult) {
		try {
			JSONArray jsArray = new JSONArray(szResult);
			String szHeadInfo = jsArray.optString(0,"");
			JSONArray jsHeadInfo = new JSONArray(szHeadInfo);
			int nErrNo =  jsHeadInfo.optInt(0,-1);
			String szErrInfo = jsHeadInfo.optString(1,"");
			if(nErrNo != 0){
				AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(szErrInfo));
			}else {
				String szContent = jsArray.optString(3,"");
				JSONArray jsContent = new JSONArray(szContent);
				String szToken = jsContent.optString(0,"");
				if( (AppManager.getInstance().getMsgZxManager() == null) ||
						(AppManager.getInstance().getMsgZxManager().getActiveService() == null))
					return;
				// The listener is installed before loginWithTokenCode is sent, so the session
				// event for this login has a handler.
				registerLoginListener();
				try{
					SharedPreferences sharedPrefs = mContext.getSharedPreferences("SHARED_YHTINFO",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPrefs.edit();
					// An empty token is not written, so any earlier KEY_SMTOKEN stays in place.
					if ((szToken != null) && (szToken.length() > 0)) 
						editor.putString("KEY_SMTOKEN", szToken);

					editor.commit();

					JSONObject theJson = new JSONObject();  
					// The machine info is built from the same pendingAid and token that go into
					// the login call.
					theJson.put("MobileMachineInfo", AppManager.getInstance().genMachineInfo(pendingAid, szToken));
					AppManager.getInstance().getMsgZxManager().loginWithTokenCode(pendingAid,szToken,theJson.toString(),AppManager.getInstance().getAndroidCore().getDevId());
				} catch (Exception e) {
					e.printStackTrace();
				}  
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads rows with a cursor: it moves to the first row, then reads each row and moves on. At
	 * most 20 rows are checked, so a 25-row reply examines 20. Once a type-340 row is found, this
	 * method neither hides the waiting state nor notifies, and the flow continues in the SSO
	 * reply.
	 */
	private void handleZhConnectResult(String szSendMark,JIXCommon theJIXComm) {
		int nErrNo = theJIXComm.getReturnNo();
		int nTolNums = theJIXComm.getTotalReturn();
		boolean hasPhoneType = false;
		if( (nErrNo == 0) && (nTolNums != 0) ){
			theJIXComm.moveToFirst();
			for (int i = 0; i< MarketUtil.MIN(nTolNums, 20);i++) { 
				String szATYPE = theJIXComm.getItemValueFromKey("ATYPE");
				String szAID = theJIXComm.getItemValueFromKey("AID");
				String szREALYYB = theJIXComm.getItemValueFromKey("REALYYB");
				theJIXComm.moveNext();
				// Only the first type-340 row sends a query. pendingAid holds its AID, and the
				// reply's login uses that value.
				if(szATYPE.equals("340") && !hasPhoneType){//手机帐号类型为340
					hasPhoneType = true;
					if( (AppManager.getInstance().getMsgZxManager() != null) &&
							(AppManager.getInstance().getMsgZxManager().getActiveService() != null)) {
						try {
							pendingAid = szAID;
							AppManager.getInstance().getMsgZxManager().queryTradeAccount("SM_SFDLCTROLLER_SSOAPPLYSSO", pendingAid, szREALYYB, szATYPE, "2",GenServiceSendID());
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			} 
			// No type-340 row among those checked ends the flow here, in the same way as an error
			// or an empty reply.
			if(!hasPhoneType){
				if(listener != null) listener.hideWaiting();
				notifyResult(szSendMark);
			}
		}else {
			if(listener != null) listener.hideWaiting();
			notifyResult(szSendMark);
		}
	}

	/**
	 * Does nothing without a handler. The atype is 310, 320 or 311 for the WX, XLWB and QQ marks
	 * and is left unset for any other mark. The bundle is attached only in the unbound branch, and
	 * the bound message carries no data.
	 */
	private void notifyResult(String szSendMark) {
		if(mHandler != null){
			Bundle data = new Bundle();
			data.putInt("key_openviewid",
					1661140992);
			if (szSendMark.equals("SM_SFDLCTROLLER_GETZHCONNECT_WX")) {// 微信
				data.putInt("atype", 310);

			} else if(szSendMark.equals("SM_SFDLCTROLLER_GETZHCONNECT_XLWB")){ // 新浪微博
				data.putInt("atype", 320);

			}else if(szSendMark.equals("SM_SFDLCTROLLER_GETZHCONNECT_QQ")){
				data.putInt("atype", 311);
			}
			if(!isBound) {
				Message msg = new Message();
				msg.what = 1342177281;
				msg.arg1 = 1667235840;
				msg.arg2 = 2;
				msg.setData(data);
				mHandler.sendMessage(msg);
			}else {
				Message msg = new Message();
				msg.what = 1342177281;
				msg.arg1 = 1668284416;
				msg.arg2 = 1;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Replaces the manager's session listener. On success, it marks the session logged in, fills a
	 * ZhInfo from the reply, calls the listener with true and saves OID, TDXID, ZH, HavePWD and a
	 * non-empty token. Every failure path only shows a toast, and the listener is not called.
	 */
	private void registerLoginListener() {
		if( (AppManager.getInstance().getMsgZxManager() == null) ||
				(AppManager.getInstance().getMsgZxManager().getActiveService() == null))
			return;
		LoginManager.SessionListener loginReusltListener = new LoginManager.SessionListener(){
			@Override
			public void onSessionEvent(int nErrFlag, String szErrInfo,
					int nLoginType, String szSessionName, JIXCommon theJIXComm) {
				if (nErrFlag == 0) {
					int nErrNo = theJIXComm.getReturnNo();
					if (nErrNo == 0) {
						AppManager.getInstance().getMsgZxManager().setLoginState(true, szSessionName);

						String szTdxId = theJIXComm.getItemValueFromKey("TDXID");
						String szZh = theJIXComm.getItemValueFromKey("ZH");
						String szZhmc = theJIXComm.getItemValueFromKey("ZHMC");

						String szToken = theJIXComm.getItemValueFromKey("Token");
						String szOid = theJIXComm.getItemValueFromKey("OID");
						String szRightEx = theJIXComm.getItemValueFromKey("RightEx");
						int nHavePwd = theJIXComm.getItemFlagValueFromKey("HavePWD");
						LoginManager.ZhInfo info = AppManager.getInstance().getMsgZxManager()
								.createZhInfo(szZh, "");

						info.tdxId = szTdxId;
						info.token = szToken;
						info.sessionName = szSessionName;
						info.zhName = szZhmc;
						info.havePwd = nHavePwd;
						info.rightEx = szRightEx;
						info.setRemark(theJIXComm.getItemValueFromKey("Remark"));
						AppManager.getInstance().getMsgZxManager().setZhInfo(info);
						
						if(listener != null) listener.onLoginResult(true);//登录成功
						SharedPreferences sharedPrefs = mContext.getSharedPreferences("SHARED_YHTINFO",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putString("KEY_OID", szOid);
						editor.putString("KEY_SMTDXID", szTdxId);
						editor.putString("KEY_SMDLZH", szZh);
						editor.putInt("KEY_SMHAVEPWD", nHavePwd);
						if ((szToken != null) && (szToken.length() > 0)) 
							editor.putString("KEY_SMTOKEN", szToken);

						editor.commit();
					} else {
						String szErr = theJIXComm.getErrmsg();
						AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(szErr));
					}
				}else {
					AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("登录错误."));
				}
			}
		};
		AppManager.getInstance().getMsgZxManager().setSessionListener(loginReusltListener);
	}

	/**
	 * hideWaiting is called when the connect flow ends without an SSO login, and onLoginResult is
	 * called only with true.
	 */
	public interface LoginListener {
		void onLoginResult(boolean isSuccess);
		void hideWaiting();
	}

	/**
	 * May be null, since every use checks for null first.
	 */
	public void setListener(LoginListener l){
		this.listener = l;
	}
}
