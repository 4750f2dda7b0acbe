/*
 * Logs an account in to a session server and turns the reply into app state. loginWithPassword and
 * loginWithToken both go through login, which registers this object with SessionHolder as a login
 * listener and sends a JSON request on the "absssession" session. The reply arrives later in
 * onTdxJyLoginResult, which fills the shared YhtLoginInfo, keeps or clears the stored token, and
 * notifies the root view and login view. Call setLoginView before login so dialogs and messages
 * can be shown.
 */
package com.syvitix.yht;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.DialogView.LoadingDialog;
import com.syvitix.jylogin.RecCallback;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.JsonObjectWrapper;

import org.json.JSONException;

public class YhtLoginController extends RecCallback implements RecCallback.LoginListener, RecCallback.ConnListener {
	private UIYhtLoginView loginView = null;
	private tdxSessionMgrProtocol mtdxSessionMgrProtocol = null; //java session
	private App myApp = null;
	private Context mContext = null;
	/**
	 * Set by each login call and read by the result callback; when true, the loading dialog is
	 * neither shown nor dismissed and a successful reply does not store a token.
	 */
	private boolean useToken = false;
	private LoadingDialog mTdxSsggLoginDialog = null;

	/**
	 * Sends the root view the same notification a successful login sends, but with "0", then quits
	 * the session.
	 */
	public void logout(){
		AppManager.getInstance().setSkinFlag(false);
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, "0");
		AppManager.getInstance().getRootView().OnViewNotify(268464170, param);
		if (mtdxSessionMgrProtocol != null)
			mtdxSessionMgrProtocol.QuiteSession("absssession");
		if (!useToken && mTdxSsggLoginDialog != null && mTdxSsggLoginDialog.isShowing()){
			mTdxSsggLoginDialog.dismiss();
		}
	}

	public void removeLoginListener(){
		SessionHolder.instance.removeLoginListener((RecCallback.LoginListener) this);
	}

	public YhtLoginController(Context context){
		mContext = context;
		mtdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
		myApp = (App)context.getApplicationContext();
	}

	public void setLoginView(UIYhtLoginView view)
 	{
 		loginView = view;
		// The dialog comes from the view, so until this runs it stays null and every dialog step
		// is skipped.
		mTdxSsggLoginDialog = loginView.GetSsggLoadingDoalog();
    }

	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName,int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm) {
		if(szSendMark.equals("CheckPassword")){
		}
	}

	public int loginWithPassword(String strAcc,String strPwd){
		return login(false, strAcc, strPwd);
	}

	public int loginWithToken(){
		String szToken = mContext.getSharedPreferences("SHARED_YHT", 0)
				.getString("KEY_TOKEN", "");
		// Token login runs only when the "SSGG" config is 1 and a token is stored; otherwise this
		// returns 0 without sending anything.
		if(AppManager.getInstance().getHqIntConfig("SSGG", 0) == 1 && szToken.length() >= 1)
			return login(true, "", "");
		return 0;
	}

	public int login(boolean bUseToken, String strAcc,String strPwd)
 	{
		useToken = bUseToken;
		int nRet = -1;
		// In password mode, an empty account or password returns -1 before any listener is added
		// or request sent.
		if (!useToken && (strAcc.isEmpty() || strPwd.isEmpty())){
			if(loginView != null){
				loginView.tdxMessageBox("请输入用户名密码!");
			}
			return nRet;
		}
		if (!useToken && mTdxSsggLoginDialog != null && !mTdxSsggLoginDialog.isShowing()) {
			mTdxSsggLoginDialog.show();
		}
		//登录
		SessionHolder.instance.addLoginListener((RecCallback.LoginListener) this);
		JsonObjectWrapper jsonWrapper = new JsonObjectWrapper();
		try {
			// 机器码
			String strMachineInfo = AppManager.getInstance().genMachineInfo(strAcc, strAcc);
			// In token mode, the request carries the stored token with the empty account and
			// password from loginWithToken.
			if (useToken) {
				String szToken = mContext.getSharedPreferences("SHARED_YHT", 0)
						.getString("KEY_TOKEN", "");
				jsonWrapper.putObject("Token", szToken);
			}
			jsonWrapper.putObject("InputZH", strAcc);
			jsonWrapper.putObject("PWD", strPwd);
			jsonWrapper.putObject("InputZHLB", "290");
			jsonWrapper.putObject("SSOMode", "2");
			jsonWrapper.putObject("YWLX", "0");
			jsonWrapper.putObject("MobileMachineInfo", strMachineInfo);

			// This only reports the send; the login outcome comes through the callback. If
			// building the JSON throws, nothing is sent and -1 is returned.
			nRet = mtdxSessionMgrProtocol.LoginServer(200, "absssession", jsonWrapper.toJsonString());
			if (nRet == 1) {
				Log.e("mTdxSessionMgrProtocol", "Conn Suc");
			} else {
				Log.e("mTdxSessionMgrProtocol", "Conn  Faile:" + nRet);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nRet;
 	}

	@Override
 	public void onTdxJyLoginResult(int nErrFlag,String szErrInfo,int nLoginType,String szSessionName,JIXCommon theJIXComm){
		if (nErrFlag != 0){
			theJIXComm.getErrmsg();
			if (loginView != null) {
				loginView.tdxMessageBox(szErrInfo);
				loginView.onLoginFailed();
			}
			if (!useToken && mTdxSsggLoginDialog != null && mTdxSsggLoginDialog.isShowing()) {
				mTdxSsggLoginDialog.dismiss();
			}
		}else{
			int nRet = theJIXComm.getReturnNo();
			// A return number of 0 means success; fields come from the first result row.
			if (nRet == 0){
				theJIXComm.moveToFirst();
				YhtLoginInfo theYhtUserInfo = YhtLoginInfoHolder.getInstance();
				theYhtUserInfo.accountId = theJIXComm.getItemValueFromKey("TDXID");
				theYhtUserInfo.userName = theJIXComm.getItemValueFromKey("ZH");
				theYhtUserInfo.accountName = theJIXComm.getItemValueFromKey("ZHMC");
				theYhtUserInfo.brokerId = theJIXComm.getItemValueFromKey("QSID");
				theYhtUserInfo.branchId = theJIXComm.getItemValueFromKey("YYB");
				theYhtUserInfo.groupId = theJIXComm.getItemValueFromKey("GID");
				theYhtUserInfo.groupName = theJIXComm.getItemValueFromKey("GName");
				theYhtUserInfo.expireTime = theJIXComm.getItemValueFromKey("RightEx");
				theYhtUserInfo.mToken = theJIXComm.getItemValueFromKey("Token");
				// A password login saves the returned token for later token logins; a token login
				// instead removes this listener, deferred through the app handler.
				if(!useToken){
					SharedPreferences sharedPrefs = mContext.getSharedPreferences("SHARED_YHT", 0);
					SharedPreferences.Editor editor = sharedPrefs.edit();
					editor.putString("KEY_TOKEN", theYhtUserInfo.mToken);
					editor.commit(); //提交修改
				}else{
					AppManager.getInstance().getHandler().post(new Runnable() {
						@Override
						public void run() {
							removeLoginListener();
						}
					});
				}
				// Access needs "H" in the expiry string; the root view then gets "2" if "U" is
				// also present, else "1" (for example, "HU" gives "2"). Without "H", the session
				// is logged out and the stored token is cleared, so loginWithToken sends nothing
				// until the next password login.
				if(theYhtUserInfo.expireTime.contains("H")){
					AppManager.getInstance().setSkinFlag(true);
					tdxParam param = new tdxParam();
					String szRightEx = "1";
					if(theYhtUserInfo.expireTime.contains("U")){
						szRightEx = "2";
					}
					param.setTdxParam(0, 0, szRightEx);
					AppManager.getInstance().getRootView().OnViewNotify(268464170, param);
					if (loginView != null)
						loginView.onLoginSuc();
				}else{
					logout();
					AppManager.getInstance().ToastTs("登陆失败,账号权限有误！");
					SharedPreferences sharedPrefs = mContext.getSharedPreferences("SHARED_YHT", 0);
					SharedPreferences.Editor editor = sharedPrefs.edit();
					editor.putString("KEY_TOKEN", "");
					editor.commit(); //提交修改
				}
			}else{
				// Without a view, a failed return number shows no message and leaves the dialog
				// open.
				if (loginView!=null) {
					String szErrMsg = theJIXComm.getErrmsg();
					loginView.tdxMessageBox(szErrMsg);
					loginView.onLoginFailed();
					if (!useToken && mTdxSsggLoginDialog != null && mTdxSsggLoginDialog.isShowing()) {
						mTdxSsggLoginDialog.dismiss();
					}
				}
			}
		}
 	}

	@Override
	public void OnTdxTxConn(String szSessionName, int nReconnFlag) {
	}
}
