/*
 * Checks the three password inputs read from the view, then builds a request for function 108 and
 * sends it through the session protocol. onBtnOkClick runs the checks in a fixed order, puts the
 * passwords into RequestParams under numeric keys, and wraps those with the session name, function
 * id and send mark in a JSON object. sendReqXgmm then writes each key and value into a JIXCommon
 * structure and hands it to SendX5BridgeData. Replies come back to OnRecTqlData, which either
 * shows an error and clears the view or passes the result to the view's SetViewInfo.
 */
package com.syvitix.jyViewV2;

import android.content.Context;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.protocol.RequestParams;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.TdxJsonObject;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class V2JyXgZjmmViewController extends V2JyBaseViewCtroller{
	/**
	 * Must match the view's mark, because OnRecTqlData forwards the returned send mark to
	 * SetViewInfo.
	 */
	private final static String XGMM= "xgmm_108";
	// 输入信息类型定义
	private static final int INFOTYPE_YSMM = 1;
	private static final int INFOTYPE_XMM  = 2;
	private static final int INFOTYPE_QRMM = 3;
	private static final int JYTYPE	= 7;  // 交易类型

	// 构造函数
	public V2JyXgZjmmViewController(Context context){
		super(context);
	}
	public void onBtnOkClick(){
		super.onBtnOkClick();

		// Checks run in order, and the first failure shows one dialog and stops; a mismatch or a
		// reuse of the original password clears only the new fields.
		if(mV2JyView.GetJavaViewInfo(INFOTYPE_YSMM).length()==0) { // 原始密码
			mV2JyView.tdxMessageBox(8192,"提示","请输入原始密码","确定",null);
		}else if(mV2JyView.GetJavaViewInfo(INFOTYPE_XMM).length()==0) { // 新密码
			mV2JyView.tdxMessageBox(8192, "提示", "请输入新资金密码",
					"确定", null);
		}else if(mV2JyView.GetJavaViewInfo(INFOTYPE_QRMM).length()==0) { // 再次输入新密码
			mV2JyView.tdxMessageBox(8192, "提示", "请输入确认新密码",
					"确定", null);
		}else if(!mV2JyView.GetJavaViewInfo(INFOTYPE_XMM).equals(mV2JyView.GetJavaViewInfo(INFOTYPE_QRMM))){
			// 两次密码不一样
			mV2JyView.tdxMessageBox(8192, "提示", "两次密码输入不一致,请重新输入",
					"确定", null);
			((V2JyXgZjmmView)mV2JyView).cleanView();
		}else if(mV2JyView.GetJavaViewInfo(INFOTYPE_XMM).equals(mV2JyView.GetJavaViewInfo(INFOTYPE_YSMM))){
			// 不能和原始密码相同
			mV2JyView.tdxMessageBox(8192, "提示", "新密码不要和原密码相同",
					"确定", null);
			((V2JyXgZjmmView)mV2JyView).cleanView();
		}else {
			// Length must fall inside the trade-config window, both ends defaulting to 6; with a
			// minimum of 6 and a maximum of 8, a length of 7 passes and 5 is rejected.
			int mmLength = mV2JyView.GetJavaViewInfo(INFOTYPE_XMM).length();
			int cfgMaxLength = AppManager.getInstance().getTradeIntConfig(mV2JyView.GetCurJyQsID(), "XGMMMAXNUM", 6);
			int cfgMinLength = AppManager.getInstance().getTradeIntConfig(mV2JyView.GetCurJyQsID(), "XGMMMINNUM", 6);
			int hostType = 0; // JYTYPE
			try{
				// If the host type does not parse, hostType stays 0 and the digits-only message is
				// chosen.
				hostType = Integer.valueOf(mV2JyView.GetJavaViewInfo(JYTYPE)).intValue();
			}catch(Exception ex){

			}
			if(cfgMaxLength >= mmLength && cfgMinLength <= mmLength){
				//发送修改密码请求
				ReqXgmm_108(this, ServiceLocator.sessionManager.getCurrentSession(), XGMM,CreateFixInfoReqParam(),mV2JyView.GetJavaViewInfo(INFOTYPE_YSMM),mV2JyView.GetJavaViewInfo(INFOTYPE_XMM));
			}else {
				String strShow = "";
				// The built-in message depends on whether the host type is 3, and a non-empty
				// XGMMTS config replaces either one.
				if (hostType != 3) {
					strShow = "密码长度必须为6位，且0-9的数字(不能使用非法字符和字母)";
				} else {
					strShow = "密码长度必须为6位";
				}
				String szShowTs = "";
				szShowTs = AppManager.getInstance().getTradeStringConfig(mV2JyView.GetCurJyQsID(), "XGMMTS", "");
				if (szShowTs.length() > 0) {
					strShow = szShowTs;
				}
				mV2JyView.tdxMessageBox(8192, "提示", strShow, "确定", null);
				((V2JyXgZjmmView)mV2JyView).cleanView();
			}
		}
	}

	public void OnRecTqlData(String szSessionName, String szTqlName,
							 int nErrFlag,String szResult, String szSendMark, JIXCommon fixCommon){
		// Both a transport error flag and a non-zero return number show a message and clear all
		// three fields; only a clean reply reaches the view.
		if(nErrFlag!=0)
		{
			mV2JyView.tdxMessageBox(szResult);
			((V2JyXgZjmmView)mV2JyView).cleanAllView();
		}else {
			int nReturnNo = fixCommon.getReturnNo();
			if (nReturnNo == 0) {
				mV2JyView.SetViewInfo(szSendMark, fixCommon);
			}else {
				mV2JyView.tdxMessageBox(fixCommon.getErrmsg());
				((V2JyXgZjmmView)mV2JyView).cleanAllView();
			}
		}
	}

	private int ReqXgmm_108(Object objRec,String szSessionName,String strSendMark,
							RequestParams theFixReqParam,String zjmm,String xzjmm){
		// A null parameter object from CreateFixInfoReqParam aborts with -1 and nothing is sent.
		if(theFixReqParam==null){
			return -1;
		}
		// Keys must be numeric, because sendReqXgmm parses each key with Integer.parseInt to get
		// the field id.
		theFixReqParam.put(135,zjmm);
		theFixReqParam.put(137,xzjmm);
		theFixReqParam.put(110,7);
		return sendReqXgmm(objRec,szSessionName,108,strSendMark,theFixReqParam);
	}

	private int sendReqXgmm(Object objRec, String szSessionName,int anFuncID, String szSendDataMark, RequestParams jsparam){
		// Stays -1 if building the JSON wrapper throws.
		int nRet=-1;
		try {
			TdxJsonObject theJson = new TdxJsonObject();
			theJson.put("sessionname", szSessionName);
			theJson.put("funcid", anFuncID);
			theJson.put("flagmark", szSendDataMark);
			theJson.put("sendparam", jsparam.getParams());

			nRet = sendReqXgmm(objRec, theJson);

		} catch (JSONException e) {
			e.printStackTrace();
			return nRet;
		}
		return nRet;
	}
	/**
	 * 发送修改密码请求数据
	 * @param objRec 接收方
	 * @param theJson 请求内容
	 * @return 发送结果,失败返回-1
	 * {"sessionname":"","flagmark":"",
	 * "funcid":123456,
	 * "sendparam":{key(key;value):...,key(key;value):...,}
	 * }
	 */
	private int sendReqXgmm(Object objRec, TdxJsonObject theJson){
		String szSessionName = theJson.getString("sessionname");
		int anFuncID = theJson.getInt("funcid");
		String szSendMak = theJson.getString("flagmark");
		JSONObject theSendJson= theJson.getJSONObject("sendparam");
		if(theSendJson==null)
			return -1;

		JIXCommon theJIXCommon = new JIXCommon();
		tdxSessionMgrProtocol theTdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
		// The session's cache handle is bound before the structure for the function id is created,
		// and if creation fails the method returns -1 before writing any field.
		int nPtr = theTdxSessionMgrProtocol.GetIXCacheInst(szSessionName);
		theJIXCommon.setCache(nPtr);
		if(!theJIXCommon.createStructToNodeWriteById(anFuncID))
			return -1;
		theJIXCommon.initBuffer();
		//逐项写入请求参数
		Iterator<?> it = theSendJson.keys();
		// Any value that cannot be read or any key that is not an integer aborts the whole request
		// with -1, and the partly written buffer is never sent.
		while (it.hasNext()) {
			String strKey = (String) it.next();
			String strValue="";
			try {

				strValue=theSendJson.getString(strKey);
				int nKey=Integer.parseInt(strKey);
				theJIXCommon.setItemValueById(nKey, strValue);
			} catch (JSONException e) {
				e.printStackTrace();
				return -1;
			}catch(Exception e){
				e.printStackTrace();
				return -1;
			}
		}

		// End markers are added only after every field has been written, just before sending.
		theJIXCommon.addEol();
		theJIXCommon.setEor();

		// Target name is the prefix plus the function id, for example "ts_newonex.108".
		String strName = "ts_newonex." + anFuncID;

		return theTdxSessionMgrProtocol.SendX5BridgeData(szSessionName,
				strName, theJIXCommon.getIXCommonPtr(), szSendMak,objRec);
	}
}
