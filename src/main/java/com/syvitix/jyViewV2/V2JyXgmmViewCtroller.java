/*
 * Validates the three password fields on the view and then sends the change-password request,
 * function 106, through the session protocol. Replies come back through OnRecTqlData. Each send
 * first puts values into a RequestParams, then wraps them into a TdxJsonObject, then unpacks that
 * object again. The unpacked values are written into a JIXCommon node built for the function id,
 * and the node is sent as "ts_newonex." plus that id. sendRequest can also send function 108,
 * alone or followed by 106 after 100 ms on the same RequestParams.
 */
package com.syvitix.jyViewV2;

import android.content.Context;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.protocol.RequestParams;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.TdxJsonObject;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class V2JyXgmmViewCtroller extends V2JyBaseViewCtroller {
	/**
	 * XGMM is the send mark for 106 requests and XGMM_108 the one for 108 requests. The mark comes
	 * back as szSendMark in OnRecTqlData, which hands it to SetViewInfo.
	 */
	public static final String 	XGMM 		= "xgmm_106";
	public static final String XGMM_108 = "xgmm_108";
	/**
	 * Written under field 110 in every 108 request.
	 */
	private static final int JYTYPE = 7;
	public static final int INFOTYPE_YSMM = 1;
	public static final int INFOTYPE_XMM  = 2;
	public static final int INFOTYPE_QRMM = 3;
 

	/**
	 * Read from the trade setting "XGJYMMTEXT", defaulting to "交易". It is inserted through %s into
	 * two of the prompts below.
	 */
	private String mStrCfgPwdType = "";
	public V2JyXgmmViewCtroller(Context context) {
		super(context);
		mStrCfgPwdType = AppManager.getInstance().getTradeStringConfig
				(ServiceLocator.sessionManager.getCurrentQsId(), "XGJYMMTEXT", "交易");
	}
	@Override
	public void onBtnOkClick() {
		// The checks run in a fixed order and each one stops at its first failure. A wrong
		// original password clears every field with cleanAllView. The later failures call
		// cleanView instead.
		super.onBtnOkClick();
		//校验输入数据
		if( mV2JyView.GetJavaViewInfo(INFOTYPE_YSMM).length() == 0){
			mV2JyView.tdxMessageBox(8192, "提示",
					"请输入原始密码", "确定", null);
			return;
		}

		// The typed original password must equal the stored password of the current session user.
		// This check runs before the new-password fields are looked at.
		if(!mV2JyView.GetJavaViewInfo(INFOTYPE_YSMM).equals(ServiceLocator.sessionManager.getCurrentUser().getPassword(mContext))){
			mV2JyView.tdxMessageBox(8192, "提示",
					String.format("当前%s密码不正确,请重新输入！" , mStrCfgPwdType), "确定", null);
			((V2JyXgmmView) mV2JyView).cleanAllView();
			return;
		}

		if( mV2JyView.GetJavaViewInfo(INFOTYPE_XMM).length() == 0){
			mV2JyView.tdxMessageBox(8192, "提示",
					String.format("请输入新%s密码" , mStrCfgPwdType), "确定", null);
			return;
		}

		if( mV2JyView.GetJavaViewInfo(INFOTYPE_QRMM).length() == 0){
			mV2JyView.tdxMessageBox(8192, "提示",
					"请输入确认新密码", "确定", null);
			return;
		}

		// The new and confirm fields must match exactly, and the new value must differ from the
		// original. For example, new "123456" with confirm "123465" is rejected here.
		if(!mV2JyView.GetJavaViewInfo(INFOTYPE_XMM).equals( mV2JyView.GetJavaViewInfo(INFOTYPE_QRMM))){
			mV2JyView.tdxMessageBox(8192, "提示",
					"两次密码输入不一致,请重新输入", "确定", null);
			((V2JyXgmmView) mV2JyView).cleanView();
			return ;
		}

		if( mV2JyView.GetJavaViewInfo(INFOTYPE_XMM).equals(mV2JyView.GetJavaViewInfo(INFOTYPE_YSMM))){
			mV2JyView.tdxMessageBox(8192, "提示", "新密码不要和原密码相同", "确定", null);
			((V2JyXgmmView) mV2JyView).cleanView();
			return ;
		}

		int mmLength = mV2JyView.GetJavaViewInfo(INFOTYPE_XMM).length();
		// Both length bounds come from trade settings and default to 6, so by default only a
		// length of exactly 6 passes. For example, "12345" has length 5 and the minimum 6 is
		// greater than 5, so it is rejected.
		int cfgMaxLength = AppManager.getInstance().getTradeIntConfig(mV2JyView.GetCurJyQsID(), "XGMMMAXNUM", 6);
		int cfgMinLength = AppManager.getInstance().getTradeIntConfig(mV2JyView.GetCurJyQsID(), "XGMMMINNUM",6);

		// Info type 7 is parsed as an int. If parsing fails, hostType stays 0 and the longer
		// digits-only message is chosen; only hostType 3 gets the shorter message.
		int hostType = 0 ;
		try{
			hostType = Integer.valueOf(mV2JyView.GetJavaViewInfo(7));
		} catch (Exception e){
		}

		if( cfgMaxLength < mmLength || cfgMinLength > mmLength ){
			String strMsg = "";
			if(hostType != 3){
				strMsg = "密码长度必须为6位，且0-9的数字(不能使用非法字符和字母)";
			}
			else{
				strMsg = "密码长度必须为6位";
			}

			// A non-empty "XGMMTS" setting replaces whichever built-in length message was chosen.
			if(AppManager.getInstance().getTradeStringConfig
					( mV2JyView.GetCurJyQsID(), "XGMMTS", "").length() > 0 ){
				strMsg = AppManager.getInstance().getTradeStringConfig
						( mV2JyView.GetCurJyQsID(), "XGMMTS", "");
			}
			mV2JyView.tdxMessageBox(8192,"提示", strMsg, "确定", null);
			((V2JyXgmmView) mV2JyView).cleanView();
			return;
		}

		// This is reached only when every check passed. It sends 106 with this controller as the
		// receiver and the new password.
		ReqXgmm_106(this, ServiceLocator.sessionManager.getCurrentSession(),
				XGMM, CreateFixInfoReqParam(), mV2JyView.GetJavaViewInfo(INFOTYPE_XMM));
	}

	@Override
	public void onExitView() {
		super.onExitView();
	}

	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName,
			int nErrFlag, String szResult, String szSendMark,
			JIXCommon theJIXComm) {
		// A transport error (nErrFlag) is checked first, then the server return code. Both
		// failures clear all fields. Only a clean reply reaches SetViewInfo.
		if(nErrFlag!=0){
			mV2JyView.tdxMessageBox(szResult);
			((V2JyXgmmView) mV2JyView).cleanAllView();
			return;
		}
		int nReturnNo=theJIXComm.getReturnNo();
		if(nReturnNo!=0){
			mV2JyView.tdxMessageBox(theJIXComm.getErrmsg());
			((V2JyXgmmView) mV2JyView).cleanAllView();
			return;
		}

		mV2JyView.SetViewInfo(szSendMark, theJIXComm);
	}

	/**
	 * With check true, 108 is sent at once and 106 is posted 100 ms later. The Runnable reads the
	 * view fields when it runs, and it reuses the same theFixReqParam object, which already holds
	 * the fields put in for 108.
	 */
	public void sendRequest( final int type, boolean check){
		final String szSessionName = ServiceLocator.sessionManager.getCurrentSession();
		final RequestParams theFixReqParam = CreateFixInfoReqParam();

		// With check false, type 0 sends only 106 and type 1 sends only 108. Any other type sends
		// nothing.
		if( check ){

			ReqXgmm_108(mV2JyView, ServiceLocator.sessionManager.getCurrentSession(),
					XGMM_108, theFixReqParam, mV2JyView.GetJavaViewInfo(INFOTYPE_YSMM),
					mV2JyView.GetJavaViewInfo(INFOTYPE_XMM));
			AppManager.getInstance().getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if( type == 1 ) {
						theFixReqParam.put(134, mV2JyView.GetJavaViewInfo(INFOTYPE_YSMM));
					}
					ReqXgmm_106( mV2JyView, szSessionName, XGMM,
							theFixReqParam, mV2JyView.GetJavaViewInfo(INFOTYPE_XMM));
				}
			}, 100);
		}
		else if( type == 0 ) {
			ReqXgmm_106( mV2JyView, szSessionName, XGMM,
					theFixReqParam, mV2JyView.GetJavaViewInfo(INFOTYPE_XMM));
		}
		else if( type == 1 ) {
			ReqXgmm_108(mV2JyView, ServiceLocator.sessionManager.getCurrentSession(),
					XGMM_108, theFixReqParam, mV2JyView.GetJavaViewInfo(INFOTYPE_YSMM),
					mV2JyView.GetJavaViewInfo(INFOTYPE_XMM));
		}
	}

	/**
	 * Returns -1 when theFixReqParam is null. Otherwise it puts the new password under field 136
	 * and returns what sendReqXgmm returns.
	 */
	int ReqXgmm_106( Object objRec, String szSessionName, String strSendMark, RequestParams theFixReqParam, String xjymm)
    {
        int result = -1;
        do
        {
            if (theFixReqParam == null)
                break;
            theFixReqParam.put(136, xjymm);
            result = sendReqXgmm( objRec, szSessionName, 106, strSendMark, theFixReqParam);

        } while (false);

        return result;
    }


	/**
	 * Puts the original password under 135, the new one under 137 and JYTYPE under 110. Returns -1
	 * when the params are null.
	 */
	int ReqXgmm_108(Object objRec, String szSessionName, String strSendMark,
					RequestParams theFixReqParam, String zjmm,String Xzjmm)
	{
		int result = -1;
		do
		{
			if (theFixReqParam == null)
				break;
			theFixReqParam.put(135, zjmm);
			theFixReqParam.put(137, Xzjmm);
			theFixReqParam.put(110, JYTYPE);
			result = sendReqXgmm(objRec, szSessionName, 108, strSendMark, theFixReqParam);

		} while (false);

		return result;
	}


	/**
	 * Wraps the session name, function id, send mark and parameter map into one TdxJsonObject. Any
	 * JSONException while building it gives -1.
	 */
	private int sendReqXgmm(Object objRec, String szSessionName, int nFuncId,
			String szSendMak, RequestParams reqParam) {
		int result = -1;
		try {
			TdxJsonObject theJson = new TdxJsonObject();
			theJson.put("sessionname", szSessionName);
			theJson.put("funcid", nFuncId);
			theJson.put("flagmark", szSendMak);
			theJson.put("sendparam", reqParam.getParams());
			result = sendReqXgmm(objRec, theJson);
		} catch (JSONException e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

	/**
	 * Returns -1 in four cases: the parameter map is missing, the node cannot be created for
	 * nFuncId, a key is not an integer, or a value cannot be read. For the last two it returns
	 * immediately, so nothing is sent.
	 */
	private int sendReqXgmm(Object objRec, TdxJsonObject theJson) {
		int result = -1;
		do {
			String szSessionName = theJson.getString("sessionname");
			int nFuncId = theJson.getInt("funcid");
			String szSendMak = theJson.getString("flagmark");
			JSONObject theSendJson = theJson.getJSONObject("sendparam");
			if (theSendJson == null)
				break;

			final JIXCommon theJIXCommon = new JIXCommon();
			tdxSessionMgrProtocol theTdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
			// The JIXCommon is bound to the cache of the named session before the node for the
			// function id is created.
			int nPtr = theTdxSessionMgrProtocol.GetIXCacheInst(szSessionName);
			theJIXCommon.setCache(nPtr);
			if (!theJIXCommon.createStructToNodeWriteById(nFuncId))
				break;

			theJIXCommon.initBuffer();
			Iterator<?> it = theSendJson.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				try {
					String value = theSendJson.getString(key);
					int nKey = Integer.parseInt(key);

					theJIXCommon.setItemValueById(nKey, value);

				} catch (JSONException e) {
					e.printStackTrace();
					return -1;
				} catch (Exception e) {
					e.printStackTrace();
					return -1;
				}
			}

			// The end markers are added only after every item is written. Then the node is sent
			// under a name such as "ts_newonex.106".
			theJIXCommon.addEol();
			theJIXCommon.setEor();
			result = theTdxSessionMgrProtocol.SendX5BridgeData(szSessionName, "ts_newonex."+ nFuncId,
					theJIXCommon.getIXCommonPtr(), szSendMak, objRec);

		} while (false);

		return result;
	}
}
