/*
 * Builds trading-request parameter sets from the session's current user, sends them through
 * WebRequestSender under a function number and a send-mark string, and routes the replies back to
 * a bound V2JyBaseView. Most Req methods start from CreateFixInfoReqParam, which fills the
 * account, password, shareholder and page fields, then add their own keyed fields. Trading replies
 * arrive in OnRecTqlData and quote replies in OnHqRec; both hand results or error text to the
 * view. SetBaseInfo must be called before any method that touches mV2JyView, and every request
 * reads the user held by ServiceLocator.sessionManager.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.DialogView.LoadingDialog;
import com.syvitix.jylogin.RecCallback;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.protocol.RequestParams;
import com.syvitix.tdxJniBridge.JIXCommon;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class V2JyBaseViewCtroller extends RecCallback
{
	/**
	 * Message code that mLoadingDialogHandler answers by closing the loading dialog.
	 */
	public static final int DISMISS_LOADINGDIALOG = 0x100;

	protected static final String KEY_FUNCID = "funcid";
	protected static final String KEY_SENDPARAM = "sendparam";
	protected static final String KEY_SESSIONNAME = "sessionname";
	protected static final String KEY_FLAGMARK = "flagmark";

	// 定单查询
	public  static final String FLAG_DJMCCX = "djmc_1404";
	public  static final String FLAG_XJMCCX = "xjmc_1404";
	public  static final String FLAG_DJMRCX = "djmr_1408";
	public  static final String FLAG_XJMRCX = "xjmr_1408";
	public  static final String FLAG_CJQRMRCX = "cjqrmr_1406";
	//个股委托
	public  static final String FLAG_GPWT = "gpwt_202";
	//查询股东代码
	public  static final String FLAG_GFCX = "gfcx_1114";
	/**
	 * Same function as FLAG_GFCX; the "_1" suffix lets the view tell the two replies apart, since
	 * the mark is the only thing that separates them.
	 */
	public  static final String FLAG_GFCX1 = "gfcx_1114_1";
	//关联证券信息
	public  static final String FLAG_ZQXX = "zqxx_1124";
	//合并基金查询
	public  static final String FLAG_HBJJCX = "hbjjcx_1114";
	//合并基金代码查询
	public  static final String FLAG_HBJJDMCX = "hbjjdmcx_1114";
	//合并基金查询
	public  static final String FLAG_HBJJRANSOMCX = "hbjjransomcx_1114";
	//查询基金代码
	public  static final String FLAG_KFSJJDMCX = "kfsjjdmcx_2116";
	//分级基金代码查询
	public  static final String FLAG_KFSJJDMSHCX = "kfsjjdmshcx_2106";
	public  static final String FLAG_KFSJJDMZHCX = "kfsjjdmzhcx_2106";
	public  static final String FLAG_ETFRGCDCX = "etfrgcdcx_3028";
	//分级基金分红方式修改
	public static final String FLAG_KFSJJDMSIVIDENGCX = "kfsjjdmsividendcx_2106";
	//银证业务-股份查询
	public static final String FLAG_XYGFCX = "xygfcx_3202"; // 股份查询
	public static final String FLAG_XYGFCX_3202 = "xygfcx_3202_1"; //直接查询信用股东代码
	//银证业务-可融券交易日期合约证券查询
	public static final String FLAG_XYJYRQMCZQCX = "xyjyrqmczqcx_3202";


	// 计算资金算法
	public static final String FLAG_JSKMS = "jskms_110";

	// 代转、划入
	public  static final String FLAG_DZD = "dzd_122";
	//转账证券品种查询
	public  static final String FLAG_ZXRQMC = "zxrqmc_3410";

	public  static final String FLAG_HQZHZTBZ = "hqzhztbz_140";

	//场内基金认购、基金申赎
	public  static final String FLAG_CXKJYHY = "cxkjyhy_1506";
	public  static final String FLAG_CXKJYHYCCCX = "cxkjyhycccx_1502";
	public  static final String FLAG_JJSH = "jjsh_3028";

	//查询新股新债列表
	public  static final String FLAG_XGSGCX = "xgsgcx_1156";
	//查询收藏列表数据
	public  static final String FLAG_SCCX = "sccx_102";
	public  static final String FLAG_SCINFO_178 = "scinfo_178";

	/**
	 * Sent with function 102 like FLAG_SCCX, so only this mark separates ReqPkcx102 replies from
	 * ReqGghq102 replies.
	 */
	public  static final String FLAG_PKCX = "FLAG_PKCX";

	//期货部分
	public  static final String FLAG_QHWT = "qhwt_1500";
	/**
	 * These marks are plain names rather than a prefix plus a function number like the stock
	 * marks.
	 */
	public  static final String FLAG_QHKYZJ = "QryTradingAccount";
	public  static final String FLAG_QHCCCX = "QryInvestorPosition";
	public  static final String FLAG_QHHYCX = "qhhycx_1504";

	// 返回成交历史查询
	public static final String FLAG_RECEWT = "FLAG_RECEWT";
	// 查询行情股票代码
	public static final String  FLAG_QUERY_HQ_GGDM = "query_hq_gpdm";
	// 查询新股
	public static final String  FLAG_QUERY_IPO = "query_ipo";
	//查询网点代码
	public  static final String FLAG_WEBCX = "web_ydmcx";
	//港股版本号
	public static final String FLAG_GG_VERSION_HGT = "HGT";
	public static final String FLAG_GG_VERSION_SGT = "SGT";
	public static final String FLAG_GG_VERSION_MG = "USA";


	public static final String FLAG_GFCXERR = "gfcx_err";

	protected App myApp = null;
	protected Context mContext = null;
	/**
	 * Fetched once in the constructor from SessionHolder and used only for quote requests in
	 * QueryHqGpdm.
	 */
	protected tdxSessionMgrProtocol mtdxSessionMgrProtocol;
	/**
	 * Null until SetBaseInfo runs; reply handling and most request builders dereference it.
	 */
	protected V2JyBaseView mV2JyView;
	/**
	 * Stored by SetBaseInfo and not read by any method here.
	 */
	protected int mNativePtr;
	protected LoadingDialog mLoadingDialog;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the controller, so
	 * posting DISMISS_LOADINGDIALOG from another thread closes the dialog on that thread.
	 */
	protected Handler mLoadingDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DISMISS_LOADINGDIALOG: {
					dissmissDialog();
				}
				break;
			}
		}
	} ;

	public V2JyBaseViewCtroller(Context context)
	{
		super();

		mContext = context;
		// The application context must be an App, otherwise this cast throws ClassCastException.
		myApp = (App)context.getApplicationContext();
		mtdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
		mLoadingDialog = new LoadingDialog(mContext);
	}

	/**
	 * Binds the view that receives results and supplies page and shareholder state; call it before
	 * sending any request.
	 */
	public void SetBaseInfo(int nNativePtr,V2JyBaseView relView)
	{
		mNativePtr = nNativePtr;
		mV2JyView = relView;
	}

	/**
	 * This and the following hooks are empty defaults for subclasses to override; onNotify returns
	 * 0.
	 */
	public void SetUseTxmmFlag(int nFlag)
	{

	}
	public void onBtnOkClick() {
	}
	public void onBtnCancelClick() {
	}
	public void onDlgListViewClick(int dlgid,int position) {
	}
	public void onViewClick(View v)
	{
	}

	public int onNotify(int nMsgID, tdxParam param) {
		return 0;
	}

	public void onV2JyViewReActivity()
	{

	}

	public void OnSetBundle(Bundle data)
	{

	}

	public void onViewCreated()
	{

	}

	public void onExitView()
	{

	}

	public void SetGdInfo(JyUserInfo.GdInfo theGdInfo)
	{
		// Writes into the shared current user, so every later CreateFixInfoReqParam call sends
		// this shareholder's domain and account.
		ServiceLocator.sessionManager.getCurrentUser().mGdInfo = theGdInfo;
	}

	public String GetScinfo2(String strZqmc,String strZqdm,int nSetCode)
	{
		// A null code returns an empty JSON array without asking the view.
		if(strZqdm == null)
		{
			return "[]";
		}

		// Parameters go in the order code, market, name, which differs from the argument order.
		JsonMessage theMsg = new JsonMessage("SCINFO2");
		theMsg.addStringParam(strZqdm);
		theMsg.addIntParam(nSetCode);
		theMsg.addStringParam(strZqmc);
		return mV2JyView.GetJsonInfo(theMsg.toJsonString());
	}
	/**
	 *  判断及获取设置停牌价格
	 * @param strName 证券名称
	 * @param strZqdm 证券代码
	 * @param nSetCode 证券市场类型
	 * @param strClose 昨收价值
	 * @param nUp 是否为买单
	 * @param nXsflag 系数标志
	 */
	public String GetTPPrice(String strName,String strZqdm,int nSetCode,String strClose,int nUp,int nXsflag)
	{
		// Fields are packed in argument order and evaluated by the view's GetJsonInfo.
		JsonMessage theMsg = new JsonMessage("TPPRICE");
		theMsg.addStringParam(strName);
		theMsg.addStringParam(strZqdm);
		theMsg.addIntParam(nSetCode);
		theMsg.addStringParam(strClose);
		theMsg.addIntParam(nUp);
		theMsg.addIntParam(nXsflag);
		return mV2JyView.GetJsonInfo(theMsg.toJsonString());
	}

	/**
	 * 个股委托
	 * @param szCode  证券代码
	 * @param szWtjg  委托价格
	 * @param szWtsl  委托数量
	 * @param nMmflag 买卖标志
	 * @param nWtfs   委托方式
	 */
	public int ReqGpwt202(String szCode,String szWtjg,String szWtsl,int nMmflag,int nWtfs)
	{
		// Each shorter overload passes empty strings and gdInfoFlag 0 to the full version.
		return ReqGpwt202(szCode,szWtjg,szWtsl,nMmflag,nWtfs,"");
	}

	public int ReqGpwt202(String szCode,String szWtjg,String szWtsl,int nMmflag,int nWtfs,String zjmm)
	{
		return ReqGpwt202(szCode,szWtjg,szWtsl,nMmflag,nWtfs,zjmm,"");
	}
	public int ReqGpwt202(String szCode,String szWtjg,String szWtsl,int nMmflag,int nWtfs,String zjmm,String nParam)
	{
		return ReqGpwt202(szCode,szWtjg,szWtsl,nMmflag,nWtfs,zjmm,nParam,0,"");
	}
	public int ReqGpwt202(String szCode,String szWtjg,String szWtsl,int nMmflag,int nWtfs,String zjmm,String nParam,int gdInfoFlag,String nZkqNumber)
	{
		JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if(theV2JyUserInfo == null)
			return -1;
		RequestParams aV2ReqParam = null;
		// A flag of 0 sends the user's stored shareholder fields; any other value lets the view's
		// current selection decide them, see CreateFixInfoReqParam.
		if(gdInfoFlag == 0){
			aV2ReqParam = CreateFixInfoReqParam();
		}else{
			aV2ReqParam = CreateFixInfoReqParam(gdInfoFlag);
		}
		if(aV2ReqParam == null)
			return -1;

		aV2ReqParam.put(140, szCode);
		aV2ReqParam.put(145, szWtjg);
		aV2ReqParam.put(144, szWtsl);
		aV2ReqParam.put(130, nMmflag);
		aV2ReqParam.put(166, nWtfs);
		// An empty password means field 135 is left out entirely, not sent blank.
		if(zjmm != null && !zjmm.isEmpty()){//需要资金密码时传
			aV2ReqParam.put(135, zjmm);
		}

		if(nZkqNumber != null && !nZkqNumber.isEmpty()){
			aV2ReqParam.put(1227, nZkqNumber);
		}

		// nParam is a JSON object of extra fields; every "F" is stripped from each key, so
		// {"F2308":"99"} adds key "2308" with value "99". Malformed JSON is logged and the order
		// is still sent without extras.
		if(nParam != null && !nParam.isEmpty()){
			JSONObject  json;
			try {
				json = new JSONObject(nParam);
				if(json != null && json.length() > 0){
					String key = "";
					String value = " ";
					for (Iterator iterator = json.keys(); iterator.hasNext();) {
						key = iterator.next().toString();
						value = json.optString(key);
						if(key != null && key.contains("F")){
							key = key.replace("F","");
						}
						aV2ReqParam.put(key, value);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// Returns the sender's result, or -1 earlier when there is no current user or the base
		// parameters could not be built.
		return WebRequestSender.sendRequest(this,theV2JyUserInfo.sessionName, 202, FLAG_GPWT, aV2ReqParam);
	}

	/**
	 * scinfo_178 获取股票部分资料
	 * @param szCode  证券代码
	 */
	public int ReqGghq178(String szCode)
	{
		int nret = -1;
		JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if(theV2JyUserInfo != null) {
			RequestParams aV2ReqParam;
			// Built by hand rather than through CreateFixInfoReqParam, so no shareholder fields
			// 125 and 123 are sent and field 110 is "7" instead of "64".
			aV2ReqParam = new RequestParams();
			aV2ReqParam.put(120, theV2JyUserInfo.clientId);
			aV2ReqParam.put(134, theV2JyUserInfo.getPassword(mContext));
			if (theV2JyUserInfo.currentZjzh != null && theV2JyUserInfo.currentZjzh.zjzhAccount != null && theV2JyUserInfo.currentZjzh.zjzhAccount.length() > 0) {
				aV2ReqParam.put(121, theV2JyUserInfo.currentZjzh.zjzhAccount);
			} else {
				aV2ReqParam.put(121, theV2JyUserInfo.clientId);
			}
			aV2ReqParam.put(110, "7");
			if (mV2JyView != null && mV2JyView.GetBaseItemInfo() != null){
				aV2ReqParam.put(362, mV2JyView.GetBaseItemInfo().getPageId());
			}
			if (aV2ReqParam != null) {
				aV2ReqParam.put(140, szCode);
				nret = WebRequestSender.sendRequest(this, theV2JyUserInfo.sessionName, 178, FLAG_SCINFO_178, aV2ReqParam);
			}
		}
		return nret;
	}

	/**
	 * 收藏股票查询
	 * @param szCode  证券代码
	 */
	public int ReqGghq102(String szCode)
	{
		return ReqGghq102(szCode,"");
	}

	/**
	 * 收藏股票查询 sccx_102
	 * @param szCode  证券代码
	 */
	public int ReqGghq102(String szCode,String nSetCode)
	{
		int nret = -1;
		JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if(theV2JyUserInfo != null) {
			RequestParams aV2ReqParam = CreateFixInfoReqParam();
			if (aV2ReqParam != null) {
				aV2ReqParam.put(140, szCode);
				aV2ReqParam.put(113, "1");
				// The market is optional; an empty string leaves field 100 out.
				if (nSetCode != null && !nSetCode.isEmpty()) {
					aV2ReqParam.put(100, nSetCode);
				}

				aV2ReqParam.put(1217, "MOBILE");

				nret = WebRequestSender.sendRequest(this, theV2JyUserInfo.sessionName, 102, FLAG_SCCX, aV2ReqParam);
			}
		}
		return nret;
	}

	/**
	 * 获取新股新债信息请求 1156
	 * @param szStartTime  开始日期
	 * @param szEndTime    结束日期
	 */
	public int ReqQueryIPO(String szStartTime,String szEndTime)
	{
		int nret = -1;
		JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if(theV2JyUserInfo != null) {
			RequestParams aV2ReqParam = CreateFixInfoReqParam();
			if (aV2ReqParam != null) {
				// Either date bound may be empty and is then omitted.
				if(szStartTime != null && !szStartTime.isEmpty()) {
					aV2ReqParam.put(126, szStartTime);
				}
				if(szEndTime!=null && !szEndTime.isEmpty()) {
					aV2ReqParam.put(127, szEndTime);
				}
				aV2ReqParam.put(1207, "P");
				nret = WebRequestSender.sendRequest(this, theV2JyUserInfo.sessionName, 1156, FLAG_QUERY_IPO, aV2ReqParam);
			}

		}
		return nret;
	}
	/**
	 * 发送查询行情股票代码请求
	 */
	public int QueryHqGpdm(String szCode)
	{
		// Stays 0 when building the JSON fails; otherwise it is the protocol's return value, and
		// the reply arrives later in OnHqRec.
		int result = 0;
		JSONObject theJson = new JSONObject();
		try {
			theJson.put("m_szCode", szCode);
			theJson.put("m_nOffset", "0");
			// All options are sent as strings; at most 30 matches starting at offset 0 are
			// requested.
			theJson.put("m_cWantCount", "30");
			theJson.put("m_bRestrict", "1");
			theJson.put("m_bFindByClass", "1");
			theJson.put("m_bFindSHSZ", "1");
			theJson.put("m_bFindQH", "0");
			theJson.put("m_bFindHK", "0");
			theJson.put("m_bFindMG", "0");
			theJson.put("m_bFindALLOTHER", "1");
			result = mtdxSessionMgrProtocol.SendHqReq("HQREQ_MPFINDSYMBOL", theJson.toString(), this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 发送102查询请求，标记为 FLAG_PKCX
	 * @param szCode  证券代码
	 */
	public int ReqPkcx102(String szCode)
	{
		int nret = -1;
		JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if(theV2JyUserInfo != null) {
			RequestParams aV2ReqParam = CreateFixInfoReqParam();
			if (aV2ReqParam != null) {
				aV2ReqParam.put(140, szCode);
				aV2ReqParam.put(113, "1");
				nret = WebRequestSender.sendRequest(this, theV2JyUserInfo.sessionName, 102, FLAG_PKCX, aV2ReqParam);
			}
		}
		return nret;
	}
	/**
	 * 获取构建资金密码的相关信息（股份信息，融资融券相关信息，分级基金相关信息）
	 * @param strCode				  查询的证券代码/货币代码
	 * @param nCheckRiskFlag	  	  交易风险标志(股票默认0，代码为0)
	 * @param nWtfs					  委托方式(股票默认0，代码为0)
	 * @param nMmflag				  买卖标志(正向买入，逆向买出,股票默认1，代码为1)
	 * @param nCcLx                   查询非交易日卖出时传入的股份类别(包含场内基金赎回时用到的部分股份)
	 */
	public int ReqZqxx1124(String strCode,int nCheckRiskFlag,int nWtfs,int nMmflag,String nCcLx)
	{
		// Shorter overloads default gdInfoFlag to 0 and the extra JSON to null.
		return ReqZqxx1124(strCode,nCheckRiskFlag,nWtfs,nMmflag,nCcLx,0);
	}

	/**
	 * 获取构建资金密码的相关信息（股份信息，融资融券相关信息，分级基金相关信息）
	 * @param strCode				  查询的证券代码/货币代码
	 * @param nCheckRiskFlag	  	  交易风险标志(股票默认0，代码为0)
	 * @param nWtfs					  委托方式(股票默认0，代码为0)
	 * @param nMmflag				  买卖标志(正向买入，逆向买出,股票默认1，代码为1)
	 * @param nCcLx                     查询非交易日卖出时传入的股份类别(包含场内部分赎回时用到股份)
	 * @param gdInfoFlag				  股东信息标志(基金1代表联合股东信息查询,默认0)
	 */
	public int ReqZqxx1124(String strCode,int nCheckRiskFlag,int nWtfs,int nMmflag,String nCcLx,int gdInfoFlag)
	{
		return ReqZqxx1124(strCode,nCheckRiskFlag,nWtfs,nMmflag,nCcLx,gdInfoFlag,null);
	}

	/**
	 * 获取构建资金密码的相关信息（股份信息，融资融券相关信息，分级基金相关信息）
	 * @param strCode				  查询的证券代码/货币代码
	 * @param nCheckRiskFlag	  	交易风险标志(股票默认0，代码为0)
	 * @param nWtfs					  委托方式(股票默认0，代码为0)
	 * @param nMmflag				  	买卖标志(正向买入，逆向买出,股票默认1，代码为1)
	 * @param nCcLx                   	查询非交易日卖出时传入的股份类别(包含场内部分赎回时用到股份)
	 * @param gdInfoFlag				  	股东信息标志(基金1代表联合股东信息查询,默认0)
	 * @param szParam                 	 	扩展字段 传字段 如{"2308":"99","2111":"100"}
	 */
	public int ReqZqxx1124(String strCode,int nCheckRiskFlag,int nWtfs,int nMmflag,String nCcLx,int gdInfoFlag,String szParam)
	{
		JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if(theV2JyUserInfo == null)
			return -1;

		RequestParams aV2ReqParam = null;
		if(gdInfoFlag == 0){
			aV2ReqParam = CreateFixInfoReqParam();
		}else{
			aV2ReqParam = CreateFixInfoReqParam(gdInfoFlag);
		}
		if(aV2ReqParam == null)
			return -1;

		aV2ReqParam.put(130, nMmflag);
		aV2ReqParam.put(140, strCode);
		// Fields 510, 1299, 397 and 241 are always sent empty.
		aV2ReqParam.put(510, "");
		// Only null skips field 959; an empty string is still sent.
		if(nCcLx != null)
			aV2ReqParam.put(959, nCcLx);

		aV2ReqParam.put(1223, nCheckRiskFlag);
		aV2ReqParam.put(1299, "");
		aV2ReqParam.put(397, "");
		aV2ReqParam.put(241, "");
		aV2ReqParam.put(166, nWtfs);
		// Unlike ReqGpwt202, keys are copied unchanged with no "F" stripping, and entries with
		// empty keys are skipped.
		if(szParam != null && !szParam.isEmpty()){
			JSONObject json;
			try {
				json = new JSONObject(szParam);
				if(json != null && json.length() > 0){
					String key = "";
					String value = "";
					for (Iterator iterator = json.keys(); iterator.hasNext();) {
						key = iterator.next().toString();
						value = json.optString(key);
						if (key != null && !key.isEmpty() && value != null) {
							aV2ReqParam.put(key, value);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return WebRequestSender.sendRequest(this,theV2JyUserInfo.sessionName, 1124, FLAG_ZQXX, aV2ReqParam);
	}

	/**
	 * 发送交易所资金计算请求
	 */
	public int ReqJskms110(String szCode,String szKyzj,String szNow,int nMmbz)
	{
		// An nwtfs of -1 keeps field 166 out of the request, see the check below.
		return ReqJskms110(szCode,szKyzj,szNow,nMmbz,-1,0);
	}

	public int ReqJskms110(String szCode,String szKyzj,String szNow,int nMmbz,int nwtfs,int gdInfoFlag)
	{
		return ReqJskms110(szCode,szKyzj,szNow,nMmbz,nwtfs,gdInfoFlag,null);
	}

	public int ReqJskms110(String szCode,String szKyzj,String szNow,int nMmbz,int nwtfs,int gdInfoFlag,String szParam)
	{
		JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if(theV2JyUserInfo == null)
			return -1;

		RequestParams aV2ReqParam = null;
		if(gdInfoFlag == 0){
			aV2ReqParam = CreateFixInfoReqParam();
		}else{
			aV2ReqParam = CreateFixInfoReqParam(gdInfoFlag);
		}
		if(aV2ReqParam == null)
			return -1;

		aV2ReqParam.put(130, nMmbz);
		aV2ReqParam.put(140,szCode);
		aV2ReqParam.put(301, szKyzj);
		aV2ReqParam.put(949, szNow);
		if(nwtfs >= 0){
			aV2ReqParam.put(166, nwtfs);
		}
		if(szParam != null && !szParam.isEmpty()){
			JSONObject json;
			try {
				json = new JSONObject(szParam);
				if(json != null && json.length() > 0){
					String key = "";
					String value = " ";
					for (Iterator iterator = json.keys(); iterator.hasNext();) {
						key = iterator.next().toString();
						value = json.optString(key);
						if (key != null && !key.isEmpty() && value != null) {
							aV2ReqParam.put(key, value);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return WebRequestSender.sendRequest(this,theV2JyUserInfo.sessionName, 110, FLAG_JSKMS, aV2ReqParam);
	}

	/*
	代转、划入
	 */
	public int ReqDZD122()
	{
		int nret = -1;
		JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if(theV2JyUserInfo != null)
		{
			RequestParams aV2ReqParam = CreateFixInfoReqParam();
			if (aV2ReqParam != null)
			{
				aV2ReqParam.put(113, "2");
				aV2ReqParam.put(110, "0");

				nret = WebRequestSender.sendRequest(this, theV2JyUserInfo.sessionName, 122, FLAG_DZD, aV2ReqParam);
			}
		}
		return nret;
	}

	/**
	 * 账户取消托管
	 */
	public int ReqZhztbz140()
	{
		return ReqZhztbz140("0",FLAG_HQZHZTBZ);
	}
	/**
	 * The caller chooses the send mark, so one function 140 can feed different reply handlers in
	 * the view.
	 */
	public int ReqZhztbz140(String szLx,String szSendMark)
	{
		int nret = -1;
		JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if(theV2JyUserInfo != null)
		{
			RequestParams aV2ReqParam = CreateFixInfoReqParam();
			if (aV2ReqParam != null)
			{
				aV2ReqParam.put(234, szLx);

				nret = WebRequestSender.sendRequest(this, theV2JyUserInfo.sessionName, 140, szSendMark, aV2ReqParam);
			}
		}

		return nret;
	}

	/**
	 * Generic request: every key of JsonObjExtra must be a decimal field number.
	 */
	public int ReqJsCx(int nFuncId,String szSendMark,JSONObject JsonObjExtra)
	{
		return ReqJsCx(nFuncId,szSendMark,JsonObjExtra,0);
	}

	public int ReqJsCx(int nFuncId,String szSendMark,JSONObject JsonObjExtra,int gdInfoFlag)
	{
		int nret = -1;
		JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if(theV2JyUserInfo != null)
		{
			RequestParams aV2ReqParam = null;
			if(gdInfoFlag == 0){
				aV2ReqParam = CreateFixInfoReqParam();
			}else{
				aV2ReqParam = CreateFixInfoReqParam(gdInfoFlag);
			}
			if (aV2ReqParam != null)
			{
				if(JsonObjExtra != null)
				{
					int nKeyValue = 0;
					JSONObject theJsonCont = JsonObjExtra;
					try {
						for(Iterator<String> iterator = theJsonCont.keys(); iterator.hasNext();)
						{
							String key = iterator.next();
							String value = theJsonCont.getString(key);
							try {
								// A key that does not parse as an int is logged and skipped alone;
								// a getString failure ends the whole loop, but the request is
								// still sent with what was added so far.
								nKeyValue = Integer.parseInt(key);
								aV2ReqParam.put(nKeyValue, value);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				nret = WebRequestSender.sendRequest(this, theV2JyUserInfo.sessionName, nFuncId, szSendMark, aV2ReqParam);
			}
		}

		return nret;
	}
	/**
	 * 构建固定参数
	 */
	protected RequestParams CreateFixInfoReqParam()
	{
		return 	CreateFixInfoReqParam(0);
	}

	/**
	 * Returns null only when there is no current user; callers treat that as -1.
	 */
	protected RequestParams CreateFixInfoReqParam(int gdInfoFlag)
	{
		JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if(theV2JyUserInfo == null)
			return null;
		RequestParams aV2ReqParam = new RequestParams();
		aV2ReqParam.put(120, theV2JyUserInfo.clientId);
		aV2ReqParam.put(134, theV2JyUserInfo.getPassword(mContext));

		// Falls back to the client id when no fund account is selected or its account string is
		// empty.
		if(theV2JyUserInfo.currentZjzh != null && theV2JyUserInfo.currentZjzh.zjzhAccount != null && theV2JyUserInfo.currentZjzh.zjzhAccount.length() > 0){
			aV2ReqParam.put(121, theV2JyUserInfo.currentZjzh.zjzhAccount);
		}else{
			aV2ReqParam.put(121, theV2JyUserInfo.clientId);
		}

		//股东信息
		if(theV2JyUserInfo.mGdInfo != null){
			// With a nonzero flag the view's current shareholder only decides whether the user's
			// stored domain and account are sent; with none selected, the view's account type is
			// sent (empty when it is -1) and the account is blank.
			if(gdInfoFlag != 0){
				if(mV2JyView.getCurGdInfo() != null){//能取到gdInfo,认为gdInfo返回没有错误
					aV2ReqParam.put(125, theV2JyUserInfo.mGdInfo.domain);
					aV2ReqParam.put(123, theV2JyUserInfo.mGdInfo.gdAccount);
				}else{
					int zhlb = mV2JyView.getCurZhlb();
					if(zhlb != -1){
						aV2ReqParam.put(125, zhlb);
					}else {
						aV2ReqParam.put(125, "");
					}
					aV2ReqParam.put(123, "");
				}
			}else{
				aV2ReqParam.put(125, theV2JyUserInfo.mGdInfo.domain);
				aV2ReqParam.put(123, theV2JyUserInfo.mGdInfo.gdAccount);
			}
		}else{
			aV2ReqParam.put(125, "");
			aV2ReqParam.put(123, "");
		}

		// Field 110 is fixed at "64", and the page id is added only when the view has base item
		// info.
		aV2ReqParam.put(110, "64");
		if(mV2JyView != null && mV2JyView.GetBaseItemInfo() != null)
			aV2ReqParam.put(362, mV2JyView.GetBaseItemInfo().getPageId());
		return aV2ReqParam;
	}

	// 收到的交易结果，在这里处理
	@Override
	public void OnRecTqlData(String szSessionName,String szTqlName,int nErrFlag,String szResult,String szSendMark,JIXCommon theJIXComm)
	{
		// Both error paths close the loading dialog and show text; on success the dialog stays
		// open for the view to close after SetViewInfo.
		if(nErrFlag != 0) {	//交易返回错误，通知界面
			dissmissDialog();
			mV2JyView.tdxMessageBox(szResult);
		}
		else {
			//解析jix返回的消息
			int nReturnNo = theJIXComm.getReturnNo();
			if (nReturnNo < 0) {  //公式返回负数；
				dissmissDialog();
				mV2JyView.tdxMessageBox(theJIXComm.getErrmsg());
			} else {
				//给Viewctroller需要的信息，由去具体处理
				mV2JyView.SetViewInfo(szSendMark,theJIXComm);
			}
		}
	}

	public void setWtjgCtroller(String nWtjg)
	{
		// Forwards a price chosen in the controller to the view's price field.
		mV2JyView.setWtjg(nWtjg);
	}
	@Override
	/**
	 * 行情股票代码查询的返回
	 */
	public void OnHqRec(int nErrFlag,String szFuncName,String szJsonResult,String szSendMark,Object objRec)
	{
		// Error replies stop here and skip the superclass handler.
		if(nErrFlag != 0 || szFuncName == null) { //错误处理，弹出错误信息
			mV2JyView.tdxMessageBox(szJsonResult);
			return;
		}
		// Passes the fixed name used by QueryHqGpdm rather than szFuncName.
		mV2JyView.OnQueryHqGpdmResult("HQREQ_MPFINDSYMBOL", szJsonResult);
		super.OnHqRec( nErrFlag, szFuncName, szJsonResult, szSendMark, objRec);
	}

	protected void showLoadingDialog(String text)
	{
		if(mLoadingDialog != null)
		{
			// The dialog is shown before its text is set, so the text replaces whatever it showed
			// before.
			mLoadingDialog.show();
			mLoadingDialog.setText(text);
		}
	}

	public void dissmissDialog() {
		// Dismisses only a showing dialog, so repeated calls from the handler and error paths do
		// nothing.
		if(mLoadingDialog!=null&&mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}


}
