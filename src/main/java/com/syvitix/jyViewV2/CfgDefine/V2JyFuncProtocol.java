/*
 * Turns trade action strings into trade screens, login and lock dialogs, and web pages.
 * ProcessJyAction looks an action id up in the static mJyFuncMap, which InitJyFuncMap fills with
 * JyFuncType ordinals. It records the function with SetCxType, then opens a view through
 * OpenJyView, shows a dialog, or posts a message with what 1342177281 and a view type in arg1 to
 * mHandler. Trade views open only while mCanOpenJYDialog is true: each opening branch clears it
 * and onNotify sets it again on message 1342177313. Login requests pass through LoginJy, whose
 * route depends on the frame config values DXZC, VERIFY01, PHONECHECKNEW and JYLOGINMODE.
 */
package com.syvitix.jyViewV2.CfgDefine;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.syvitix.AndroidCore.ActivityResultHost;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JyFuncProtocol;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.AndroidCore.SessionManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.DialogViewV2.V2JyLoginDialog;
import com.syvitix.DialogViewV2.V2LockJyDialog;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.jyuser.ServiceLocator;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends JyFuncProtocol and uses its members mJyFuncMap, mHandler, mCanOpenJYDialog,
 * mAcceptJjkhxy, OpenJyView, SetCxType, OpenDialog and OpenDialogEx; the constructor must run at
 * least once so that the shared map exists before ProcessJyAction looks anything up.
 */
public class V2JyFuncProtocol extends JyFuncProtocol {

	/**
	 * Function codes are the ordinals of these constants, so they follow declaration order:
	 * inserting a constant shifts the code of every constant after it. The map and the dispatch
	 * below both compute ordinals at run time and so stay in step with each other. TM_NOITEM has
	 * ordinal 0 and is never put into the map.
	 */
	public static enum JyFuncType {
		TM_NOITEM,		//没有定义
		TM_MRWT,
		TM_MRWT_PL,
		TM_MCWT,
		TM_MCWT_PL,
		TM_BGMRWT,
		TM_BGMCWT,
		TM_CDCX,
		TM_GGGDCX,
		TM_GGGD,
		TM_GGZHXQ,
		TM_GGGPDZL,
		TM_GGZ2YZZ,
		TM_GGZZCX,
		TM_LSCJ,
		TM_LSWT,
		TM_GDCX,
		TM_ZQ_CX,
		TM_JGD,
		TM_DZD,
		TM_GFCX,
		TM_ZJCX,
		TM_DRWT,
		TM_DRCJ,
		TM_ETFYW,
		TM_ZJLS,
		TM_ZJMX,
		TM_PHCX,
		TM_CJHZ,

		TM_IPOSQEDCX,
		TM_IPOSQPHCX,
		TM_GGXJWL,
		TM_GGGPWL,
		TM_GGHBJY,
		TM_GGIPO,
		TM_GGIPOSQ,
		TM_GGIPOWT,
		TM_GGDZJSDCX,
		TM_GGXGMM,

		TM_JJRG,
		TM_JJSG,
		TM_JJSH,
		TM_JJKH,
		TM_JJFXCP,
		TM_JJZH,
		TM_JJDT,
		TM_JJDTCX,
		TM_JJGSCX,
		TM_JJDMCX,
		TM_JJFECX,
		TM_JJZHCX,
		TM_JJCDCX,
		TM_JJDRCJCX,
		TM_JJLSCJCX,
		TM_JJDRWTCX,
		TM_JJLSWT,
		TM_JJFJYDRWTCX,
		TM_JJFXXXCX,
		TM_JJFJYLSWTCX,
		TM_JJFHSZ,
		TM_JJFXPC,
		TM_JJWTCX,
		TM_JJCJCX,
		TM_KJYJJDMCX,

		TM_ETFWTCD,
		TM_ETFCLCX,
		TM_ETFCJCX,
		TM_ETF_K_SG,
		TM_ETF_D_SG,
		TM_ETF_K_SH,
		TM_ETF_D_SH,

		TM_LZMR,
		TM_LZMC,
		TM_ETF_D_XJRG,
		TM_ETF_D_GPRG,
		TM_ETF_K_XJRG,
		TM_ETF_K_GPRG,
		TM_ETF_RGCX,
		TM_ETFSGSH,

		TM_LCDMCX,
		TM_LCZHCX,
		TM_LCCJCX,
		TM_LCWTCX,
		TM_LCLSCJCX,
		TM_LCLSWTCX,
		TM_LCFECX,
		TM_CYLC,
		TM_TCLC,
		TM_LCCD,
		TM_LCGSCX,
		TM_LCCDCX,

		TM_XGMM,
		TM_XGZJMM,
		TM_CHZJZH,
		TM_TCJY,
		TM_QZXQ,

		TM_Y2ZZZ,	// 银证转账
		TM_Z2YZZ,
		TM_YHYE,
		TM_ZZCX,
		TM_ZJZZ,	// 资金转账
		TM_ZJZZLSCX,
		TM_ZJDBLS,
		TM_MORE,


		TM_XJZZJHJY,
		TM_XJZZJHQY,
		TM_XJZZJHXG,

		TM_YYGK,
		TM_YYGKCD,

		TM_GPCX,
		TM_JJCX,
		TM_LCCX,
		TM_YZYW,

		TM_GFHZCX,

		TM_QHJY,
		TM_QHPC,
		TM_DTLPGL,
		TM_QDTZ,
		TM_LPXXCX,
		TM_LPSJTB,	// 时间同步
		TM_LPSYCX,
		TM_DYHGL,	// 多银行管理
		TM_DTLPXXCX,
		//融资融券信用交易
		TM_XYZCXXCX,    // 信用资产信息查询 XYZCXXCX
		TM_RZMRPTCX,       //  融资买入普通查询	RZMRPTCX
		TM_RQMCPTCX,       //  融券卖出普通查询	RQMCPTCX
		TM_DBPBDCX,       //  担保品划转查询	DBPBDCX
		TM_RZRQZHXXCX,       //  融资融券账户查询	RZRQZHXXCX
		TM_XYMCHKPTCX,       //  信用卖出还款(普通)	XYMCHKPTCX
		TM_XYMRHQPTCX,       //  信用买入还券(普通)	XYMRHQPTCX
		TM_XYDBZCPTCX,       //  信用担保证券买入(普通)	XYDBZCPTCX
		TM_XYDBZRPTCX,       //  信用担保证券卖出(普通)	XYDBZRPTCX
		TM_RZMR,
		TM_RQMC,
		TM_MQHQ,
		TM_XQHQ,
		TM_ZJHK,
		TM_MQHK,
		TM_DBZQTJ,
		TM_DBZQTJJZ, //担保证券调剂(集中度)
		TM_XYRZHYCX,   // 信用融资合约查询
		TM_XYRQHYCX,   //信用融券合约查询
		TM_LXYECX,   //利息余额查询
		TM_RZYECX,   //融资余额查询 RZYECX
		TM_RQYECX,   //融券余额查询 RQYECX
		TM_FJYZHCX,   //非交易账户查询 FJYZHCX
		TM_MQHQPTCX,   // QXHBDJZPTCX 买券还券普通查询
		TM_MQHKPTCX,   // XYHQHKCX 卖券还款业务查询
		TM_XQHQPTCX,   // HQHLXCX 现券还券业务查询
		TM_RZFZCX,       //  融资负债查询	RZFZCX
		TM_RQFZCX,       //  融券负债查询	RQFZCX
		TM_RZFZMXCX,       //  融资负债明细查询(剩余合约查询)	RZFZMXCX
		TM_RQFZMXCX,       //  融券负债明细查询(剩余合约查询)	RQFZMXCX
		TM_XYZCCX,       //  信用资产查询	XYZCCX
		TM_XYFZCX,       //  信用负债查询	XYFZCX
		TM_FZLSCX,       //  负债历史查询	FZLSCX
		TM_XYBDZQCX_RZ,       //  信用标的证券查询(融资)	XYBDZQCX_RZ
		TM_XYBDZQCX_RQ,
		TM_RQWLHYCX,   //融券无利息费用合约查询 RQWLHYCX
		TM_RZWLHYCX,   //融资无利息费用合约查询 RZWLHYCX

		//cn基金
		TM_CNKFSJJ,
		TM_WPCHYCX,
		TM_YPCHYCX,
		TM_DBPZQCX,
		TM_DBPHZCX,
		TM_DBPCX,
		TM_DBPHZCDCX,
		TM_CN_JJRG,
		TM_CN_JJHB,
		TM_CN_JJFC,
		TM_CN_JJSG,
		TM_CN_JJSH,
		TM_DRZJZZCX,// 当日资金转账查询

		TM_LOGIN,	// 登陆交易
		TM_SJYZM,	// 数据验证码
		TM_JYWEBVIEW,//打开交易web页
		//港股通
		TM_GGTMR,		//港股通买入
		TM_GGTZSMC,	//港股通整手卖出
		TM_GGTSGMC,	//港股通碎股手卖出
		TM_HGMRWT,	//沪港市场买入委托
		TM_HGMCWT,	//沪港市场卖出委托

		TM_LOFSG,
		TM_LOFHB,
		TM_LOFRG,
		TM_ETFXJRG,
		TM_HBJJSG,
		TM_HBJJSH,
		TM_XGSG,
		TM_CJQRMR,
		TM_CJQRMC,
		TM_DJMR,
		TM_DJMC,
		TM_HBCJQRMR,
		TM_HBCJQSMC,
		TM_XJMR,
		TM_XJMC,
		TM_DYHYE,
		TM_ZJDB,
		TM_ZJGJ,
		TM_DYHYZZZ,
		TM_GGTMMBUY,
		TM_GGTMMSELL,
		TM_GGY2ZZZ
	}

	private static boolean mJyDialogOpenFlag = false;

	/**
	 * Used for the "undefined function" Toast messages and to build the lock dialog; the login
	 * dialog is built on the activity from AppManager instead.
	 */
	private Context mContext;

	/**
	 * Builds the shared action map on first construction; later instances reuse it, because
	 * InitJyFuncMap does nothing once the static map is non-null.
	 */
	public V2JyFuncProtocol(Context context) {
		super(context);
		mContext = context;

		InitJyFuncMap();
	}

	/**
	 * Reads the FUN field of the JSON text in szParam and opens view 1376321536 titled 搜索 with the
	 * same bundle only when FUN equals DMSS. Example: {"FUN":"DMSS"} opens the view and returns
	 * true; {"FUN":"X"}, malformed JSON, or null or empty text return false. A true result makes
	 * ProcessJyAction return before it sets the web page.
	 */
	public boolean WebToYDM(String szParam, Bundle dataParam) {
		boolean bool = false;
		if(szParam == null || szParam.length() == 0)return bool;
		JSONObject jsonWt = null;
		// Starts as an empty string, so a parse failure leaves a value that simply fails the DMSS
		// test instead of a null.
		String szFun = "";
		try {
			jsonWt = new JSONObject(szParam);
			// optString gives an empty string when FUN is absent, so a missing key also ends with
			// false.
			szFun = jsonWt.optString("FUN");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(szFun.equals("DMSS")){
			OpenJyView(1376321536,dataParam,"搜索");
			bool = true;
		}
		return bool;
	}

	/**
	 * Dispatches the three string actions that are not keys of the function map: lock, login and
	 * open web view. A null, empty or any other id is ignored without any feedback.
	 * ProcessJyAction routes TM_LOGIN here with a null listener.
	 */
	@Override
	public void ProcessJyActionEx(String szActionId, Bundle dataParam, ActivityResultHost.OnDataListener listener)
	{
		if(szActionId == null || szActionId.isEmpty())return;
		if(szActionId.equals("TM_LOCKJY"))
		{
			LockJy(dataParam, listener);
		}
		else if(szActionId.equals("TM_LOGINJY"))
		{
			LoginJy(dataParam, listener);
		}
		else if(szActionId.equals("TM_OPENJYWEBVIEW"))
		{
			OpenJyWebView(dataParam, listener);
		}
	}

	/**
	 * Falls back from the current user to the last user. With neither, it clears the trade-locked
	 * flag and shows nothing; otherwise it shows the lock dialog for the user it found.
	 */
	public void LockJy(Bundle dataParam, ActivityResultHost.OnDataListener listener)
	{
		JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if(theV2JyUserInfo == null)
		{
			theV2JyUserInfo = ServiceLocator.sessionManager.getLastUser();
		}
		if(theV2JyUserInfo == null)
		{
			SessionManager.getInstance().setTradeLocked(false);
		}
		else
		{
			V2LockJyDialog lockJyDialog = new V2LockJyDialog(mContext, theV2JyUserInfo);
			// The caller's listener is handed to the dialog rather than called by this method.
			lockJyDialog.SetTdxCreatorListener(listener);
			lockJyDialog.showDialog();
		}

	}

	/**
	 * Chooses the login route. When DXZC is 1 (also its default) and the trade state is not 1,
	 * VERIFY01 picks a verification screen: UP posts view 1895956480, DOWN posts 1897070592 or
	 * 1661206528 depending on PHONECHECKNEW, and any other value falls back to OpenJyLoginDialog,
	 * as does the outer else. Example: DXZC 1, state 0, VERIFY01 DOWN, PHONECHECKNEW 1 posts arg1
	 * 1897070592.
	 */
	public void LoginJy(Bundle dataParam, ActivityResultHost.OnDataListener listener)
	{
		if(AppManager.getInstance().getFrameIntConfig("DXZC", 1) == 1
				&& SessionManager.getInstance().getTradeState() != 1)
		{
			if(AppManager.getInstance().getFrameStringConfig("VERIFY01", "").equals("UP"))
			{
				// Returns without posting when the current view already has this type, so a
				// repeated request does not open a second copy.
				if(AppManager.getInstance().getViewManager().getCurrentView() != null
						&& AppManager.getInstance().getViewManager().getCurrentView().mViewType == 1895956480)
				{
					return;
				}
				// A null bundle is replaced so the extras can be set; a bundle from the caller is
				// changed in place, so the caller sees tdxItemInfo and fromtoyhtlogin afterwards.
				if(dataParam == null)
				{
					dataParam = new Bundle();
				}
				dataParam.putString("tdxItemInfo", "GRZL");
				dataParam.putInt("fromtoyhtlogin", 1);
				// what 1342177281, with a view type in arg1, a mode in arg2 and optional extras,
				// is the request format of every message this class sends to mHandler.
				Message msg = new Message();
				msg.what = 1342177281;
				msg.arg1 = 1895956480;
				msg.arg2 = 2;
				msg.setData(dataParam);
				mHandler.sendMessage(msg);
			}
			else if(AppManager.getInstance().getFrameStringConfig("VERIFY01", "").equals("DOWN"))
			{
				// This check compares only with 1661206528, even when PHONECHECKNEW selects
				// 1897070592 below.
				if(AppManager.getInstance().getViewManager().getCurrentView() != null && AppManager.getInstance().getViewManager().getCurrentView().mViewType == 1661206528)
				{
					return;
				}
				if(dataParam == null)
				{
					dataParam = new Bundle();
				}
				dataParam.putString("tdxItemInfo", "GRZL");
				dataParam.putInt("fromtoyhtlogin", 1);
				Message msg = new Message();
				msg.what = 1342177281;
				// In this branch the listener travels with the message in obj, unlike the UP
				// branch above.
				msg.obj = listener;
				if(AppManager.getInstance().getFrameIntConfig("PHONECHECKNEW", 0) == 1)//1是新手机验证，0是老的
					msg.arg1 = 1897070592;
				else
					msg.arg1 = 1661206528;
				msg.arg2 = 2;
				msg.setData(dataParam);
				mHandler.sendMessage(msg);
			}
			else
			{
				OpenJyLoginDialog(dataParam, listener);
			}
		}
		else
		{
			OpenJyLoginDialog(dataParam, listener);
		}

	}

	/**
	 * Shows the login UI unless V2JyLoginDialog reports it is already open. In that case the
	 * request is dropped, except that a bundle with FromOther, while the current view has type
	 * 1342242816 (the type this method posts below), makes that view receive notification
	 * 1342177450.
	 */
	protected void OpenJyLoginDialog(Bundle dataParam, ActivityResultHost.OnDataListener listener)
	{
		if(V2JyLoginDialog.IsJyLoginOpened())
		{
			if(dataParam != null && dataParam.containsKey("FromOther")
					&& (AppManager.getInstance().getViewManager().getCurrentView() != null && AppManager.getInstance().getViewManager().getCurrentView().mViewType == 1342242816))
			{
				AppManager.getInstance().getViewManager().getCurrentView().onNotify(1342177450, null, 0);
			}
		}
		else
		{
			// yhxxdlfs selects the host type passed to getStatusByType; -1 is used when the bundle
			// or the key is missing.
			int nHostType = -1;
			if(dataParam != null)
				nHostType = dataParam.getInt("yhxxdlfs", -1);
			// A missing bundle or a nonzero JudgeLoginStat always shows the login UI. Otherwise
			// the login UI is shown unless the host type is already logged in ("1").
			if(dataParam == null || dataParam.getInt("JudgeLoginStat", 0) != 0 ||
					ServiceLocator.sessionManager.getStatusByType(nHostType).equals("1") == false)
			{
				//易登录方式支持客户端在页面方式和弹出方式之间互换
				int nLoginFlag = AppManager.getInstance().getFrameIntConfig("JYLOGINMODE", 0);
				if (nLoginFlag > 0)    //nLoginFlag大于0 则认为互换生效
				{
					// Dialog mode builds a new V2JyLoginDialog on the current activity and
					// forwards the listener; its dismiss callback is empty, so closing it triggers
					// nothing here.
					V2JyLoginDialog loginJy = new V2JyLoginDialog(AppManager.getInstance().getActivity());
					loginJy.SetTdxCreatorListener(listener);
					loginJy.SetOnJyDialogDismiss(new V2JyLoginDialog.JyDialogDismissListener() {
						@Override
						public void onDialogDismiss() {

						}
					});
					if (dataParam != null)
					{
						loginJy.setBundleData(dataParam);
					}

					loginJy.showDialog();
				}
				else
				{
					// Page mode posts view 1342242816. arg2 is 1 only when ReplaceViewFlag is 1;
					// getInt returns 0 for a missing key, so the usual value is 2.
					Message msg = new Message();
					msg.obj = listener;
					msg.what = 1342177281;
					msg.arg1 = 1342242816;
					if (dataParam != null && dataParam.getInt("ReplaceViewFlag") == 1)
					{
						msg.arg2 = 1;
					} else
					{
						msg.arg2 = 2;
					}
					if (dataParam != null)
						msg.setData(dataParam);
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Handles three cases in order. A locked trade session shows the unlock dialog through LockJy
	 * with null arguments, so the caller's bundle and listener are not passed on. A session that
	 * is not logged in goes to LoginJy with jyloginedaction set to openjywebview. A logged-in
	 * session posts view 839254016 with the bundle.
	 */
	public void OpenJyWebView(Bundle dataParam, ActivityResultHost.OnDataListener listener)
	{
		if(SessionManager.getInstance().isTradeLocked())
		{
			LockJy(null, null);
		}
		else if(AppManager.getInstance().isJyLogin(-1) == false)
		{
			if(dataParam == null)
				dataParam = new Bundle();
			dataParam.putString("jyloginedaction", "openjywebview");
			LoginJy(dataParam, listener);
		}
		else
		{
			Message msg = new Message();
			msg.what = 1342177281;
			msg.arg1 = 839254016;
			msg.arg2 = 2;
			msg.setData(dataParam);
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void ProcessJyAction(String szActionId, String szWebpage, Bundle dataParam) {

		// The base handling runs first for every id, including ids that later end in the undefined
		// toast.
		super.ProcessJyAction(szActionId, szWebpage, dataParam);

		if(szActionId != null && szActionId.compareTo("TM_DEFAULTCX") == 0)
		{
			// TM_DEFAULTCX is tested before the map and is not a map key, so this branch is its
			// only route: it posts view 1342570496 with arg2 4 and no bundle, then has the root
			// view update the top bar with the action id.
			Message msg = new Message();
			msg.what = 1342177281;
			msg.arg1 = 1342570496;
			msg.arg2 = 4;
			mHandler.sendMessage(msg);
			tdxParam param = new tdxParam();
			param.setTdxParam(0, 3, szActionId);
			AppManager.getInstance().getRootView().OnViewNotify(RootView.MSG_SETJYCXTOPBARINFO, param);
		}
		else if(szWebpage != null && "html".length() < szWebpage.length())
		{
			// The web path is taken when szWebpage is longer than four characters, the length of
			// "html": a.html (6) qualifies, html (4) and null do not. A param2 JSON request that
			// WebToYDM handles ends the call here, before the page is stored.
			if (dataParam!=null) {
				String szParam = dataParam.getString("param2");
				if (szParam != null && szParam.length() > 0) {
					if(WebToYDM(szParam, dataParam) == true)return;
				}
			}
			AppManager.getInstance().setWebPage(szWebpage);
			// In layout mode one the page opens as view 839254016, or as 1594884096 when the
			// bundle has fromwo true (getBoolean gives false for a missing key). In other layouts
			// only the function code is set, to TM_JYWEBVIEW.
			if(AppManager.getInstance().isLayoutModeOne())
			{
				Message msg = new Message();
				msg.what = 1342177281;
				msg.arg1 = 839254016;
				msg.arg2 = 2;
				boolean mbFromWo = false;
				if (dataParam!=null) {
					mbFromWo = dataParam.getBoolean("fromwo");
				}
				if (mbFromWo) {
					msg.arg1 = 1594884096;
				}
				msg.setData(dataParam);
				mHandler.sendMessage(msg);
			}
			else
			{
				SetCxType(JyFuncType.TM_JYWEBVIEW.ordinal());
			}
			// The top bar is updated on both layout routes, and the return keeps the map lookup
			// below from running.
			tdxParam param = new tdxParam();
			param.setTdxParam(0, 3, szActionId);
			AppManager.getInstance().getRootView().OnViewNotify(RootView.MSG_SETJYCXTOPBARINFO, param);
			return;
		}
		else
		{
			// An id missing from the map shows a toast and stops before SetCxType, so the current
			// function code is left unchanged.
			Integer jyType = mJyFuncMap.get(szActionId);
			if(jyType == null)
			{
				Toast.makeText(mContext, "该功能未定义！", Toast.LENGTH_SHORT).show();
				return;
			}
			int nType = jyType.intValue();
			// The function code is set before the branches; several branches then call SetCxType
			// again with a related query code, such as TM_GFCX for the single buy and sell
			// screens.
			SetCxType(nType);

			// Login goes to LoginJy through ProcessJyActionEx with a null listener; the function
			// code TM_LOGIN has already been set.
			if(JyFuncType.TM_LOGIN.ordinal() == nType)
			{
				ProcessJyActionEx("TM_LOGINJY", dataParam, null);
				return;
			}
			else if (JyFuncType.TM_MRWT.ordinal() == nType)
			{
				// Every view-opening branch is gated on mCanOpenJYDialog and clears it before
				// opening, so further requests are dropped silently until onNotify receives
				// 1342177313 and sets it back to true.
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_GFCX.ordinal());
					Bundle data = new Bundle();
					// mmflag is written to the caller's bundle when one is given, otherwise to the
					// fresh one; either way it reaches OpenJyView. The values used with view
					// 1342308352 are 0 with 买入, 1 with 卖出, 10 with 批量买入 and 11 with 批量卖出.
					data.putInt("mmflag", 0);
					if(dataParam == null)
						dataParam = data;
					dataParam.putInt("mmflag", 0);
					OpenJyView(1342308352, dataParam, "买入");
				}
			}
			else if (JyFuncType.TM_MCWT.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					SetCxType(JyFuncType.TM_GFCX.ordinal());
					mCanOpenJYDialog = false;
					Bundle data = new Bundle();
					data.putInt("mmflag", 1);
					if(dataParam == null)
						dataParam = data;
					dataParam.putInt("mmflag", 1);
					OpenJyView(1342308352, dataParam, "卖出");
				}

			}
			else if (JyFuncType.TM_GGTMR.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_GFCX.ordinal());
					Bundle data = new Bundle();
					// ggtwtflag picks the variant of view 1375928320: 0 with 买入, 2 with 整手卖出 and 3
					// with 碎股手卖出; TM_GGTMMBUY and TM_GGTMMSELL below reuse 0 and 2 with their own
					// titles.
					data.putInt("ggtwtflag", 0);
					if(dataParam == null)
						dataParam = data;
					dataParam.putInt("ggtwtflag", 0);
					OpenJyView(1375928320, dataParam, "买入(港股通)");
				}
			}
			else if (JyFuncType.TM_GGTZSMC.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_GFCX.ordinal());
					Bundle data = new Bundle();
					data.putInt("ggtwtflag", 2);
					if(dataParam == null)
						dataParam = data;
					dataParam.putInt("ggtwtflag", 2);
					OpenJyView(1375928320, dataParam, "整手卖出(港股通)");
				}
			}
			else if (JyFuncType.TM_GGTSGMC.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_GFCX.ordinal());
					Bundle data = new Bundle();
					data.putInt("ggtwtflag", 3);
					if(dataParam == null)
						dataParam = data;
					dataParam.putInt("ggtwtflag", 3);
					OpenJyView(1375928320, dataParam, "碎股手卖出(港股通)");
				}
			}
			else if (JyFuncType.TM_MRWT_PL.ordinal() == nType)
			{
				// The batch branches keep nType as the function code, unlike the single buy and
				// sell branches, which switch it to TM_GFCX.
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					Bundle data = new Bundle();
					if(dataParam == null)
						dataParam = data;
					dataParam.putInt("mmflag", 10);
					OpenJyView(1342308352, dataParam, "批量买入");
				}
			}
			else if (JyFuncType.TM_MCWT_PL.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					Bundle data = new Bundle();
					if(dataParam == null)
						dataParam = data;
					dataParam.putInt("mmflag", 11);
					OpenJyView(1342308352, dataParam, "批量卖出");
				}

			}
			else if (JyFuncType.TM_BGMRWT.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					// bgwt is put only into the new bundle, so the view gets it only when the
					// caller passed no bundle; mmflag is set in both cases.
					Bundle data = new Bundle();
					data.putInt("mmflag", 0);
					data.putBoolean("bgwt", true);
					if(dataParam == null)
						dataParam = data;
					dataParam.putInt("mmflag", 0);
					OpenJyView(1342308352, dataParam, "B股买入");
				}
			}
			else if (JyFuncType.TM_BGMCWT.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					// For B-share selling the new bundle carries only bgwt, and mmflag 1 is then
					// added to whichever bundle is used.
					Bundle data = new Bundle();
					data.putBoolean("bgwt", true);
					if(dataParam == null)
						dataParam = data;
					dataParam.putInt("mmflag", 1);
					OpenJyView(1342308352, dataParam, "B股卖出");
				}
			}
			else if (JyFuncType.TM_GGIPOWT.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					OpenJyView(1344274432, dataParam, "IPO申请");
				}
			}
			else if (JyFuncType.TM_GGGD.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					OpenJyView(1344208896, dataParam, "港股改单");
				}
			}
			else if (JyFuncType.TM_Y2ZZZ.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					OpenJyView(1363148800, dataParam, "银证转账");
				}
			}
			else if (JyFuncType.TM_Z2YZZ.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					OpenJyView(1342701568, dataParam, "银证转账");
				}
			}
			else if (JyFuncType.TM_YHYE.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					OpenJyView(1342767104, dataParam, "银行余额");
				}
			}
			else if (JyFuncType.TM_DYHYE.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					// Opens the same view 1342767104 as TM_YHYE, told apart by YHYEFLAG set to
					// DYH.
					if(dataParam == null)
						dataParam = new Bundle();
					dataParam.putString("YHYEFLAG", "DYH");
					OpenJyView(1342767104, dataParam, "多银行余额");
				}
			}
			else if (JyFuncType.TM_JJRG.ordinal() == nType)
			{
				// wtflag 0 goes with 基金认购 on view 1342832640; TM_JJSH below uses wtflag 2 on view
				// 1394802688, and TM_JJSG passes the bundle on unchanged.
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					Bundle data = new Bundle();
					if(dataParam == null)
						dataParam = data;
					dataParam.putInt("wtflag", 0);
					OpenJyView(1342832640, dataParam, "基金认购");
				}
			}
			else if (JyFuncType.TM_JJSG.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					OpenJyView(1343684608, dataParam, "基金申购");
				}
			}
			else if (JyFuncType.TM_JJSH.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					Bundle data = new Bundle();
					if(dataParam == null)
						dataParam = data;
					dataParam.putInt("wtflag", 2);
					OpenJyView(1394802688, dataParam, "基金赎回");
				}
			}
			else if (JyFuncType.TM_RZMR.ordinal() == nType)//融资买入
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					// Each margin trading screen sets its matching ordinary query code before
					// opening, for example TM_RZMR sets TM_RZMRPTCX and TM_RQMC sets TM_RQMCPTCX.
					SetCxType(JyFuncType.TM_RZMRPTCX.ordinal());
					OpenJyView(1342898176, dataParam, "融资买入");
				}
			}
			else if (JyFuncType.TM_RQMC.ordinal() == nType)//融券卖出
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_RQMCPTCX.ordinal());
					OpenJyView(1342963712, dataParam, "融券卖出");
				}
			}
			else if(JyFuncType.TM_MQHQ.ordinal() == nType)//买券还券
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_MQHQPTCX.ordinal());
					OpenJyView(1343029248, dataParam, "买券还券");
				}
			}
			else if(JyFuncType.TM_MQHK.ordinal() == nType)//卖券还款
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_MQHKPTCX.ordinal());
					OpenJyView(1343094784, dataParam, "卖券还款");
					return;
				}
			}
			else if(JyFuncType.TM_ZJHK.ordinal() == nType)//现金还款
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					OpenJyView(1343160320, dataParam, "现金还款");
				}
			}
			else if(JyFuncType.TM_XQHQ.ordinal() == nType)//现券还券
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_XQHQPTCX.ordinal());
					OpenJyView(1343225856, dataParam, "现券还券");
				}
			}
			else if(JyFuncType.TM_DBZQTJ.ordinal() == nType)//担保证券划转
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_XYDBZCPTCX.ordinal());
					SetCxType(JyFuncType.TM_XYDBZRPTCX.ordinal());
					OpenJyView(1343291392, dataParam, "担保品划转");
				}
			}
			else if(JyFuncType.TM_JJFHSZ.ordinal() == nType)//基金分红设置
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					// Fund dividend setting and fund conversion both set TM_JJFECX with the extra
					// value 43707 through the two-argument SetCxType, then open their own views.
					SetCxType(JyFuncType.TM_JJFECX.ordinal(),43707);
					OpenJyView(1394933760, dataParam, "基金分红");
				}
			}
			else if (JyFuncType.TM_JJZH.ordinal() == nType)//基金转换
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_JJFECX.ordinal(),43707);
					OpenJyView(1394868224, dataParam, "基金转换");
				}
			}
			else if (JyFuncType.TM_CN_JJHB.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					Bundle data = new Bundle();
					if(dataParam == null)
						dataParam = data;
					// cnjjjytype numbers the fund operations: 1 合并, 2 分拆, 3 认购, 4 申购, 5 赎回. 申购
					// shares view 1343684608 with TM_JJSG, which sets no such flag.
					dataParam.putInt("cnjjjytype", 1);
					OpenJyView(1343488000, dataParam, "基金合并");
				}
			}
			else if (JyFuncType.TM_CN_JJFC.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					Bundle data = new Bundle();
					if(dataParam == null)
						dataParam = data;
					dataParam.putInt("cnjjjytype", 2);
					OpenJyView(1343553536, dataParam, "基金分拆");
				}
			}
			else if (JyFuncType.TM_CN_JJRG.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					Bundle data = new Bundle();
					if(dataParam == null)
						dataParam = data;
					dataParam.putInt("cnjjjytype", 3);
					OpenJyView(1343619072, dataParam, "基金认购");
				}
			}
			else if (JyFuncType.TM_CN_JJSG.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					Bundle data = new Bundle();
					if(dataParam == null)
						dataParam = data;
					dataParam.putInt("cnjjjytype", 4);
					OpenJyView(1343684608, dataParam, "基金申购");
				}
			}
			else if (JyFuncType.TM_CN_JJSH.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					Bundle data = new Bundle();
					if(dataParam == null)
						dataParam = data;
					dataParam.putInt("cnjjjytype", 5);
					OpenJyView(1343750144, dataParam, "基金赎回");
				}
			}
			else if (JyFuncType.TM_JJKH.ordinal() == nType)//基金开户
			{
				if(mCanOpenJYDialog)
				{
					// Opening a fund account needs the agreement first: while mAcceptJjkhxy is
					// false, dialog 32 is shown and mCanOpenJYDialog stays true. When onNotify
					// gets that dialog id it sets the flag and calls ProcessJyAction for TM_JJKH
					// again with a null bundle, so the caller's original bundle does not reach the
					// view. Nothing in this class sets the flag back to false.
					if(mAcceptJjkhxy == false)
					{
						OpenDialogEx(32, "开户协议", "基金开户协议书", "接受", "不接受", -1, -16777216, -1, -1,AppManager.getInstance().GetWidth(),AppManager.getInstance().GetHeight(),1.0F,null);
					}
					else
					{
						mCanOpenJYDialog = false;
						SetCxType(JyFuncType.TM_JJGSCX.ordinal());
						OpenJyView(1344077824, dataParam, "基金开户");
					}
				}
			}
			else if(JyFuncType.TM_JJFXPC.ordinal() == nType)//风险评测
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					OpenJyView(1344012288, dataParam, "风险评测");
				}
			}
			else if(JyFuncType.TM_XGMM.ordinal() == nType)//修改密码
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					OpenJyView(1343815680, dataParam, "修改密码");
				}
			}
			else if(JyFuncType.TM_XGZJMM.ordinal() == nType)//修改资金密码
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					OpenJyView(1362100224, dataParam, "修改资金密码");
				}
			}
			else if(JyFuncType.TM_ZJZZ.ordinal() == nType)//资金转账
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					OpenJyView(1343881216, dataParam, "资金转账");
				}
			}
			else if(JyFuncType.TM_ZJGJ.ordinal() == nType)//资金归集
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					OpenJyView(1343946752, dataParam, "资金归集");
				}
			}
			else if(JyFuncType.TM_ZJDB.ordinal() == nType)//资金调拨
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					// Opens the same view 1343881216 as TM_ZJZZ, with a different title.
					OpenJyView(1343881216, dataParam, "资金调拨");
				}
			}
			else if(JyFuncType.TM_DYHYZZZ.ordinal() == nType)//多银行_银证转账
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					if(dataParam == null)
						dataParam = new Bundle();
					// Opens the same view 1363148800 as TM_Y2ZZZ, marked by DYHYZZZFLAG set to
					// DYH.
					dataParam.putString("DYHYZZZFLAG", "DYH");
					OpenJyView(1363148800, dataParam, "多银行_银证转账");
				}
			}
			else if(JyFuncType.TM_TCJY.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					// Dialog id 8193 is answered through onNotify, which clears all sessions when
					// message 1342177297 names this id.
					OpenDialog(8193, "退出交易",  "确定退出交易？","确定","取消");
				}
			}
			else if(JyFuncType.TM_CYLC.ordinal() == nType)	//参与理财
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					Bundle data = new Bundle();
					if(dataParam == null)
						dataParam = data;
					dataParam.putInt("wtflag", 1);
					// wtflag 1 for 参与理财 and 2 for 退出理财 share view 1348468736; they set the query
					// codes TM_LCDMCX and TM_LCFECX respectively.
					SetCxType(JyFuncType.TM_LCDMCX.ordinal());
					OpenJyView(1348468736, dataParam, "参与理财");
				}
			}
			else if(JyFuncType.TM_TCLC.ordinal() == nType)	//退出理财
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					Bundle data = new Bundle();
					if(dataParam == null)
						dataParam = data;
					dataParam.putInt("wtflag", 2);
					SetCxType(JyFuncType.TM_LCFECX.ordinal());
					OpenJyView(1348468736, dataParam, "退出理财");
				}
			}
			else if(JyFuncType.TM_QDTZ.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_DTLPXXCX.ordinal());
					OpenJyView(1349517312, dataParam, "启用/停用");
				}
			}
			else if(JyFuncType.TM_LPSJTB.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_DTLPXXCX.ordinal());
					OpenJyView(1350565888, dataParam, "时间同步");
				}
			}
			else if(JyFuncType.TM_ETFSGSH.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					// This branch and the ETF, LOF, money fund, new share, confirmation, pricing
					// and limit branches below each set TM_DTLPXXCX and differ only in view type
					// and title.
					SetCxType(JyFuncType.TM_DTLPXXCX.ordinal());
					OpenJyView(1392508928, dataParam, "ETF申购赎回");
				}
			}
			else if(JyFuncType.TM_ETFXJRG.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_DTLPXXCX.ordinal());
					OpenJyView(1393557504, dataParam, "ETF现金认购");
				}
			}
			else if(JyFuncType.TM_ETFWTCD.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_DTLPXXCX.ordinal());
					OpenJyView(1397751808, dataParam, "ETF现金认购撤单");
				}
			}
			else if(JyFuncType.TM_LOFSG.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_DTLPXXCX.ordinal());
					OpenJyView(1394606080, dataParam, "LOF申赎");
				}
			}
			else if(JyFuncType.TM_LOFHB.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_DTLPXXCX.ordinal());
					OpenJyView(1395654656, dataParam, "LOF拆合");
				}
			}
			else if(JyFuncType.TM_LOFRG.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_DTLPXXCX.ordinal());
					OpenJyView(1396703232, dataParam, "LOF认购");
				}
			}
			else if(JyFuncType.TM_HBJJSG.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_DTLPXXCX.ordinal());
					OpenJyView(1401946112, dataParam, "货币基金申购");
				}
			}
			else if(JyFuncType.TM_HBJJSH.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_DTLPXXCX.ordinal());
					OpenJyView(1393623040, dataParam, "货币基金赎回");
				}
			}
			else if(JyFuncType.TM_XGSG.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_DTLPXXCX.ordinal());
					OpenJyView(1394999296, dataParam, "新股申购");
				}
			}
			else if(JyFuncType.TM_CJQRMR.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_DTLPXXCX.ordinal());
					OpenJyView(1395195904, dataParam, "成交确认买入");
				}
			}
			else if(JyFuncType.TM_CJQRMC.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_DTLPXXCX.ordinal());
					OpenJyView(1395720192, dataParam, "成交确认卖出");
				}
			}
			else if(JyFuncType.TM_DJMR.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_DTLPXXCX.ordinal());
					OpenJyView(1395916800, dataParam, "定价买入");
				}
			}
			else if(JyFuncType.TM_DJMC.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_DTLPXXCX.ordinal());
					OpenJyView(1395982336, dataParam, "定价卖出");
				}
			}
			else if(JyFuncType.TM_HBCJQRMR.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_DTLPXXCX.ordinal());
					OpenJyView(1394081792, dataParam, "互报成交确认买入");
				}
			}
			else if(JyFuncType.TM_HBCJQSMC.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_DTLPXXCX.ordinal());
					OpenJyView(1394147328, dataParam, "互报成交确认卖出");
				}
			}
			else if(JyFuncType.TM_XJMR.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_DTLPXXCX.ordinal());
					OpenJyView(1395785728, dataParam, "限价买入");
				}
			}
			else if(JyFuncType.TM_XJMC.ordinal() == nType)
			{
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_DTLPXXCX.ordinal());
					OpenJyView(1395851264, dataParam, "限价卖出");
				}
			}
			else if (JyFuncType.TM_GGTMMBUY.ordinal() == nType) {
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_GFCX.ordinal());
					Bundle data = new Bundle();
					data.putInt("ggtwtflag", 0);
					if(dataParam == null)
						dataParam = data;
					dataParam.putInt("ggtwtflag", 0);
					OpenJyView(1375928320, dataParam, "港股通买入");
				}
			}
			else if (JyFuncType.TM_GGTMMSELL.ordinal() == nType) {
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_GFCX.ordinal());
					Bundle data = new Bundle();
					data.putInt("ggtwtflag", 2);
					if(dataParam == null)
						dataParam = data;
					dataParam.putInt("ggtwtflag", 2);
					OpenJyView(1375928320, dataParam, "港股通卖出");
				}
			}
			else if (JyFuncType.TM_GGY2ZZZ.ordinal() == nType) {
				if(mCanOpenJYDialog)
				{
					mCanOpenJYDialog = false;
					SetCxType(JyFuncType.TM_DTLPXXCX.ordinal());
					// Reuses view type 1396703232, the same one TM_LOFRG opens, under its own
					// title.
					OpenJyView(1396703232, dataParam, "港股银证转账");
				}
			}
			else
			{
				// Handles mapped codes without their own branch, such as the query functions: the
				// loop only confirms that nType is the ordinal of some constant, and ordinals are
				// unique, so at most one match occurs. In layout mode one it posts view 1342570496
				// with arg2 2 and updates the top bar; in other layouts only the earlier SetCxType
				// takes effect. A code that matches no constant shows the undefined toast.
				boolean bFound = false;
				for(JyFuncType type : JyFuncType.values())
				{
					if(nType == type.ordinal())
					{
						bFound = true;
						if(AppManager.getInstance().isLayoutModeOne())
						{
							Message msg = new Message();
							msg.what = 1342177281;
							msg.arg1 = 1342570496;
							msg.arg2 = 2;
							mHandler.sendMessage(msg);
							tdxParam param = new tdxParam();
							param.setTdxParam(0, 3, szActionId);
							AppManager.getInstance().getRootView().OnViewNotify(RootView.MSG_SETJYCXTOPBARINFO, param);
						}
					}
				}
				if(bFound == false)
					Toast.makeText(mContext, "该功能未定义！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Handles two messages itself, then passes every message, these two included, to the base
	 * class.
	 */
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID)
		{
			case 1342177297:
				// Message 1342177297 is handled only with exactly two parameters whose first has
				// type 0; that first value is parsed as the dialog id, and parseInt throws
				// NumberFormatException if it is not a decimal integer.
				if(param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0)
				{
					int nDialogId = Integer.parseInt(param.getParamByNo(0));
					if(nDialogId == 8193)
					{
						ServiceLocator.sessionManager.clearSessions();
					}
					else if(nDialogId == 32)
					{
						// The flag is set before re-entering, so this time the TM_JJKH branch
						// skips the agreement dialog and opens the account view.
						mAcceptJjkhxy = true;
						this.ProcessJyAction("TM_JJKH", null, null);
					}
				}
				break;
			case 1342177313:
				// Re-arms the gate that each view-opening branch of ProcessJyAction clears.
				mCanOpenJYDialog = true;
				break;
		}

		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	/**
	 * Fills the static action map once, while it is still null; each key is spelled like the
	 * constant whose ordinal it stores. Constants left out, such as TM_NOITEM, TM_ETFYW or
	 * TM_ETF_K_SG, end in the undefined toast in ProcessJyAction. TM_LCLSCJCX and TM_LCLSWTCX are
	 * put twice, and the HashMap keeps a single entry with the same value for each.
	 */
	public static void InitJyFuncMap()
	{
		if(mJyFuncMap == null)
		{
			mJyFuncMap = new HashMap<String, Integer>();
			mJyFuncMap.put("TM_MRWT", JyFuncType.TM_MRWT.ordinal());
			mJyFuncMap.put("TM_MCWT", JyFuncType.TM_MCWT.ordinal());
			mJyFuncMap.put("TM_BGMRWT", JyFuncType.TM_BGMRWT.ordinal());
			mJyFuncMap.put("TM_BGMCWT", JyFuncType.TM_BGMCWT.ordinal());
			mJyFuncMap.put("TM_CDCX", JyFuncType.TM_CDCX.ordinal());
			mJyFuncMap.put("TM_GGGDCX", JyFuncType.TM_GGGDCX.ordinal());
			mJyFuncMap.put("TM_GGGD", JyFuncType.TM_GGGD.ordinal());
			mJyFuncMap.put("TM_GFCX", JyFuncType.TM_GFCX.ordinal());
			mJyFuncMap.put("TM_ZJCX", JyFuncType.TM_ZJCX.ordinal());
			mJyFuncMap.put("TM_DRWT", JyFuncType.TM_DRWT.ordinal());
			mJyFuncMap.put("TM_DRCJ", JyFuncType.TM_DRCJ.ordinal());
			mJyFuncMap.put("TM_CJHZ", JyFuncType.TM_CJHZ.ordinal());
			mJyFuncMap.put("TM_GDCX", JyFuncType.TM_GDCX.ordinal());
			mJyFuncMap.put("TM_ZJMX", JyFuncType.TM_ZJMX.ordinal());
			mJyFuncMap.put("TM_PHCX", JyFuncType.TM_PHCX.ordinal());
			mJyFuncMap.put("TM_YHYE", JyFuncType.TM_YHYE.ordinal());
			mJyFuncMap.put("TM_ZJDBLS", JyFuncType.TM_ZJDBLS.ordinal());
			mJyFuncMap.put("TM_DZD", JyFuncType.TM_DZD.ordinal());
			mJyFuncMap.put("TM_JGD", JyFuncType.TM_JGD.ordinal());
			mJyFuncMap.put("TM_ZQ_CX", JyFuncType.TM_ZQ_CX.ordinal());
			mJyFuncMap.put("TM_LSCJ", JyFuncType.TM_LSCJ.ordinal());
			mJyFuncMap.put("TM_LSWT", JyFuncType.TM_LSWT.ordinal());
			mJyFuncMap.put("TM_LCLSCJCX", JyFuncType.TM_LCLSCJCX.ordinal());
			mJyFuncMap.put("TM_LCLSWTCX", JyFuncType.TM_LCLSWTCX.ordinal());
			mJyFuncMap.put("TM_JJLSCJCX", JyFuncType.TM_JJLSCJCX.ordinal());
			mJyFuncMap.put("TM_JJLSWT", JyFuncType.TM_JJLSWT.ordinal());
			mJyFuncMap.put("TM_ZZCX", JyFuncType.TM_ZZCX.ordinal());
			mJyFuncMap.put("TM_ZJLS", JyFuncType.TM_ZJLS.ordinal());
			mJyFuncMap.put("TM_JJFJYLSWTCX", JyFuncType.TM_JJFJYLSWTCX.ordinal());
			mJyFuncMap.put("TM_ZJZZLSCX", JyFuncType.TM_ZJZZLSCX.ordinal());
			mJyFuncMap.put("TM_XYRZHYCX", JyFuncType.TM_XYRZHYCX.ordinal());
			mJyFuncMap.put("TM_XYRQHYCX", JyFuncType.TM_XYRQHYCX.ordinal());
			mJyFuncMap.put("TM_LXYECX", JyFuncType.TM_LXYECX.ordinal());
			mJyFuncMap.put("TM_FJYZHCX", JyFuncType.TM_FJYZHCX.ordinal());

			mJyFuncMap.put("TM_JJCDCX", JyFuncType.TM_JJCDCX.ordinal());
			mJyFuncMap.put("TM_JJDRCJCX", JyFuncType.TM_JJDRCJCX.ordinal());
			mJyFuncMap.put("TM_JJDRWTCX", JyFuncType.TM_JJDRWTCX.ordinal());
			mJyFuncMap.put("TM_JJFXXXCX", JyFuncType.TM_JJFXXXCX.ordinal());
			mJyFuncMap.put("TM_JJFJYDRWTCX", JyFuncType.TM_JJFJYDRWTCX.ordinal());
			mJyFuncMap.put("TM_ETFCJCX", JyFuncType.TM_ETFCJCX.ordinal());
			mJyFuncMap.put("TM_ETFCLCX", JyFuncType.TM_ETFCLCX.ordinal());
			mJyFuncMap.put("TM_ETFWTCD", JyFuncType.TM_ETFWTCD.ordinal());
			mJyFuncMap.put("TM_Y2ZZZ", JyFuncType.TM_Y2ZZZ.ordinal());
			mJyFuncMap.put("TM_Z2YZZ", JyFuncType.TM_Z2YZZ.ordinal());

			mJyFuncMap.put("TM_GGXJWL", JyFuncType.TM_GGXJWL.ordinal());
			mJyFuncMap.put("TM_GGGPWL", JyFuncType.TM_GGGPWL.ordinal());
			mJyFuncMap.put("TM_GGHBJY", JyFuncType.TM_GGHBJY.ordinal());
			mJyFuncMap.put("TM_GGIPO", JyFuncType.TM_GGIPO.ordinal());
			mJyFuncMap.put("TM_GGIPOSQ", JyFuncType.TM_GGIPOSQ.ordinal());
			mJyFuncMap.put("TM_GGIPOWT", JyFuncType.TM_GGIPOWT.ordinal());
			mJyFuncMap.put("TM_ETF_D_GPRG", JyFuncType.TM_ETF_D_GPRG.ordinal());
			mJyFuncMap.put("TM_ETF_D_XJRG", JyFuncType.TM_ETF_D_XJRG.ordinal());
			mJyFuncMap.put("TM_ETF_D_SH", JyFuncType.TM_ETF_D_SH.ordinal());
			mJyFuncMap.put("TM_ETF_K_GPRG", JyFuncType.TM_ETF_K_GPRG.ordinal());
			mJyFuncMap.put("TM_JJRG", JyFuncType.TM_JJRG.ordinal());
			mJyFuncMap.put("TM_JJSG", JyFuncType.TM_JJSG.ordinal());
			mJyFuncMap.put("TM_JJSH", JyFuncType.TM_JJSH.ordinal());
			mJyFuncMap.put("TM_JJGSCX", JyFuncType.TM_JJGSCX.ordinal());
			mJyFuncMap.put("TM_JJDMCX", JyFuncType.TM_JJDMCX.ordinal());
			mJyFuncMap.put("TM_JJZHCX", JyFuncType.TM_JJZHCX.ordinal());
			mJyFuncMap.put("TM_RQMCPTCX", JyFuncType.TM_RQMCPTCX.ordinal());
			mJyFuncMap.put("TM_RZMRPTCX", JyFuncType.TM_RZMRPTCX.ordinal());
			mJyFuncMap.put("TM_DBPBDCX", JyFuncType.TM_DBPBDCX.ordinal());
			mJyFuncMap.put("TM_RZRQZHXXCX", JyFuncType.TM_RZRQZHXXCX.ordinal());
			mJyFuncMap.put("TM_XYDBZCPTCX", JyFuncType.TM_XYDBZCPTCX.ordinal());
			mJyFuncMap.put("TM_XYDBZRPTCX", JyFuncType.TM_XYDBZRPTCX.ordinal());
			mJyFuncMap.put("TM_RQYECX", JyFuncType.TM_RQYECX.ordinal());
			mJyFuncMap.put("TM_MQHQPTCX", JyFuncType.TM_MQHQPTCX.ordinal());
			mJyFuncMap.put("TM_MQHKPTCX", JyFuncType.TM_MQHKPTCX.ordinal());
			mJyFuncMap.put("TM_XQHQPTCX", JyFuncType.TM_XQHQPTCX.ordinal());
			mJyFuncMap.put("TM_RZMR", JyFuncType.TM_RZMR.ordinal());
			mJyFuncMap.put("TM_RQMC", JyFuncType.TM_RQMC.ordinal());
			mJyFuncMap.put("TM_MQHQ", JyFuncType.TM_MQHQ.ordinal());
			mJyFuncMap.put("TM_MQHK", JyFuncType.TM_MQHK.ordinal());
			mJyFuncMap.put("TM_ZJHK", JyFuncType.TM_ZJHK.ordinal());
			mJyFuncMap.put("TM_XQHQ", JyFuncType.TM_XQHQ.ordinal());
			mJyFuncMap.put("TM_DBZQTJ", JyFuncType.TM_DBZQTJ.ordinal());


			mJyFuncMap.put("TM_JJFHSZ", JyFuncType.TM_JJFHSZ.ordinal());
			mJyFuncMap.put("TM_JJZH", JyFuncType.TM_JJZH.ordinal());
			mJyFuncMap.put("TM_CN_JJHB", JyFuncType.TM_CN_JJHB.ordinal());
			mJyFuncMap.put("TM_CN_JJFC", JyFuncType.TM_CN_JJFC.ordinal());
			mJyFuncMap.put("TM_CN_JJRG", JyFuncType.TM_CN_JJRG.ordinal());
			mJyFuncMap.put("TM_CN_JJSG", JyFuncType.TM_CN_JJSG.ordinal());
			mJyFuncMap.put("TM_CN_JJSH", JyFuncType.TM_CN_JJSH.ordinal());

			mJyFuncMap.put("TM_XGMM", JyFuncType.TM_XGMM.ordinal());
			mJyFuncMap.put("TM_XGZJMM", JyFuncType.TM_XGZJMM.ordinal());
			mJyFuncMap.put("TM_TCJY", JyFuncType.TM_TCJY.ordinal());

			mJyFuncMap.put("TM_MRWT_PL", JyFuncType.TM_MRWT_PL.ordinal());
			mJyFuncMap.put("TM_MCWT_PL", JyFuncType.TM_MCWT_PL.ordinal());

			mJyFuncMap.put("TM_ZJZZ", JyFuncType.TM_ZJZZ.ordinal());
			mJyFuncMap.put("TM_ZJGJ", JyFuncType.TM_ZJGJ.ordinal());
			mJyFuncMap.put("TM_XYZCCX", JyFuncType.TM_XYZCCX.ordinal());
			mJyFuncMap.put("TM_XYFZCX", JyFuncType.TM_XYFZCX.ordinal());
			mJyFuncMap.put("TM_RZFZCX", JyFuncType.TM_RZFZCX.ordinal());
			mJyFuncMap.put("TM_RQFZCX", JyFuncType.TM_RQFZCX.ordinal());
			mJyFuncMap.put("TM_RZFZMXCX", JyFuncType.TM_RZFZMXCX.ordinal());
			mJyFuncMap.put("TM_RQFZMXCX", JyFuncType.TM_RQFZMXCX.ordinal());
			mJyFuncMap.put("TM_FZLSCX", JyFuncType.TM_FZLSCX.ordinal());
			mJyFuncMap.put("TM_XYBDZQCX_RZ", JyFuncType.TM_XYBDZQCX_RZ.ordinal());
			mJyFuncMap.put("TM_XYBDZQCX_RQ", JyFuncType.TM_XYBDZQCX_RQ.ordinal());
			mJyFuncMap.put("TM_RQWLHYCX", JyFuncType.TM_RQWLHYCX.ordinal());
			mJyFuncMap.put("TM_RZWLHYCX", JyFuncType.TM_RZWLHYCX.ordinal());

			mJyFuncMap.put("TM_JJFXPC", JyFuncType.TM_JJFXPC.ordinal());
			mJyFuncMap.put("TM_JJKH", JyFuncType.TM_JJKH.ordinal());

			mJyFuncMap.put("TM_DBPHZCX", JyFuncType.TM_DBPHZCX.ordinal());
			mJyFuncMap.put("TM_DBPCX", JyFuncType.TM_DBPCX.ordinal());
			mJyFuncMap.put("TM_DBPHZCDCX", JyFuncType.TM_DBPHZCDCX.ordinal());

			mJyFuncMap.put("TM_JJFECX", JyFuncType.TM_JJFECX.ordinal());
			mJyFuncMap.put("TM_DRZJZZCX", JyFuncType.TM_DRZJZZCX.ordinal());
			mJyFuncMap.put("TM_JJWTCX", JyFuncType.TM_JJWTCX.ordinal());
			mJyFuncMap.put("TM_JJCJCX", JyFuncType.TM_JJCJCX.ordinal());
			mJyFuncMap.put("TM_KJYJJDMCX", JyFuncType.TM_KJYJJDMCX.ordinal());

			mJyFuncMap.put("TM_GFHZCX", JyFuncType.TM_GFHZCX.ordinal());

			mJyFuncMap.put("TM_XJZZJHJY", JyFuncType.TM_XJZZJHJY.ordinal());
			mJyFuncMap.put("TM_XJZZJHQY", JyFuncType.TM_XJZZJHQY.ordinal());
			mJyFuncMap.put("TM_XJZZJHXG", JyFuncType.TM_XJZZJHXG.ordinal());

			mJyFuncMap.put("TM_YYGK", JyFuncType.TM_YYGK.ordinal());
			mJyFuncMap.put("TM_YYGKCD", JyFuncType.TM_YYGKCD.ordinal());

			// 理财
			mJyFuncMap.put("TM_CYLC", JyFuncType.TM_CYLC.ordinal());
			mJyFuncMap.put("TM_TCLC", JyFuncType.TM_TCLC.ordinal());
			mJyFuncMap.put("TM_LCCD", JyFuncType.TM_LCCD.ordinal());
			mJyFuncMap.put("TM_LCFECX", JyFuncType.TM_LCFECX.ordinal());
			mJyFuncMap.put("TM_LCCJCX", JyFuncType.TM_LCCJCX.ordinal());
			mJyFuncMap.put("TM_LCGSCX", JyFuncType.TM_LCGSCX.ordinal());
			mJyFuncMap.put("TM_LCZHCX", JyFuncType.TM_LCZHCX.ordinal());
			mJyFuncMap.put("TM_LCDMCX", JyFuncType.TM_LCDMCX.ordinal());
			mJyFuncMap.put("TM_LCLSCJCX", JyFuncType.TM_LCLSCJCX.ordinal());
			mJyFuncMap.put("TM_LCLSWTCX", JyFuncType.TM_LCLSWTCX.ordinal());
			mJyFuncMap.put("TM_LCCDCX", JyFuncType.TM_LCCDCX.ordinal());


			mJyFuncMap.put("TM_DTLPXXCX", JyFuncType.TM_DTLPXXCX.ordinal());
			mJyFuncMap.put("TM_QDTZ", JyFuncType.TM_QDTZ.ordinal());				//启动停止
			mJyFuncMap.put("TM_LPSJTB", JyFuncType.TM_LPSJTB.ordinal());			//时间同步
			mJyFuncMap.put("TM_LPSYCX", JyFuncType.TM_LPSYCX.ordinal());


			mJyFuncMap.put("TM_LOGIN", JyFuncType.TM_LOGIN.ordinal());        //交易登录
			mJyFuncMap.put("TM_JYWEBVIEW", JyFuncType.TM_JYWEBVIEW.ordinal());//打开交易web页

			mJyFuncMap.put("TM_GGTMR", JyFuncType.TM_GGTMR.ordinal());		//港股通买入
			mJyFuncMap.put("TM_GGTZSMC", JyFuncType.TM_GGTZSMC.ordinal());	//港股通整手卖出
			mJyFuncMap.put("TM_GGTSGMC", JyFuncType.TM_GGTSGMC.ordinal());	//港股通碎股手卖出
			mJyFuncMap.put("TM_HGMRWT", JyFuncType.TM_HGMRWT.ordinal());	//沪港市场买入委托
			mJyFuncMap.put("TM_HGMCWT", JyFuncType.TM_HGMCWT.ordinal());	//沪港市场卖出委托

			mJyFuncMap.put("TM_LOFSG", JyFuncType.TM_LOFSG.ordinal());
			mJyFuncMap.put("TM_LOFHB", JyFuncType.TM_LOFHB.ordinal());
			mJyFuncMap.put("TM_LOFRG", JyFuncType.TM_LOFRG.ordinal());
			mJyFuncMap.put("TM_ETFXJRG", JyFuncType.TM_ETFXJRG.ordinal());

			mJyFuncMap.put("TM_HBJJSG", JyFuncType.TM_HBJJSG.ordinal());
			mJyFuncMap.put("TM_HBJJSH", JyFuncType.TM_HBJJSH.ordinal());
			mJyFuncMap.put("TM_XGSG", JyFuncType.TM_XGSG.ordinal());

			mJyFuncMap.put("TM_CJQRMR", JyFuncType.TM_CJQRMR.ordinal());
			mJyFuncMap.put("TM_CJQRMC", JyFuncType.TM_CJQRMC.ordinal());
			mJyFuncMap.put("TM_DJMR", JyFuncType.TM_DJMR.ordinal());
			mJyFuncMap.put("TM_DJMC", JyFuncType.TM_DJMC.ordinal());
			mJyFuncMap.put("TM_HBCJQRMR", JyFuncType.TM_HBCJQRMR.ordinal());
			mJyFuncMap.put("TM_HBCJQSMC", JyFuncType.TM_HBCJQSMC.ordinal());
			mJyFuncMap.put("TM_XJMR", JyFuncType.TM_XJMR.ordinal());
			mJyFuncMap.put("TM_XJMC", JyFuncType.TM_XJMC.ordinal());

			mJyFuncMap.put("TM_DYHYE", JyFuncType.TM_DYHYE.ordinal());
			mJyFuncMap.put("TM_ZJDB", JyFuncType.TM_ZJDB.ordinal());
			mJyFuncMap.put("TM_DYHYZZZ", JyFuncType.TM_DYHYZZZ.ordinal());
			mJyFuncMap.put("TM_GGTMMBUY", JyFuncType.TM_GGTMMBUY.ordinal());
			mJyFuncMap.put("TM_GGTMMSELL", JyFuncType.TM_GGTMMSELL.ordinal());
			mJyFuncMap.put("TM_GGY2ZZZ", JyFuncType.TM_GGY2ZZZ.ordinal());
		}

	}
	
	/**
	 * Opens a trade view directly through OpenJyView, with no mCanOpenJYDialog check and no
	 * SetCxType call.
	 */
	public void openView(int nJyViewType , Bundle dataParam , String szTitle){
		OpenJyView(nJyViewType, dataParam, szTitle);
	}
}
