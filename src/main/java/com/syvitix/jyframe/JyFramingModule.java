/*
 * Registers trade view classes and function ids with the app framework when initialized. It then
 * answers string-keyed queries in query2 and runs commands in requestWithCallback for other
 * modules, mostly by reading or changing the session manager held in ServiceLocator. Queries
 * return a plain string: empty when no matching user exists, or "#NoProcess#" when the key is not
 * handled. Commands may open popups or dialogs and report back through the MessageCallback they
 * were given. As a login listener, it reacts to a failed credit-account login on the active
 * session by dropping that session and starting a normal login with the same details. initialize
 * must run first, because it stores the context and host and creates the ServiceLocator instances
 * that every other method reads.
 */
package com.syvitix.jyframe;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.ActivityResultHost;
import com.syvitix.AndroidCore.AppHost;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.DataService;
import com.syvitix.AndroidCore.DataService.MessageCallback;
import com.syvitix.AndroidCore.DataService.ResultCallback;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.AndroidCore.TradeSessionManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.DialogView.JyWtQrMsgDialog;
import com.syvitix.DialogView.WebViewDialog;
import com.syvitix.DialogViewV2.V2JyLoginDialog;
import com.syvitix.DialogViewV2.V2JyLoginSilence;
import com.syvitix.DialogViewV2.V2LockJyDialog;
import com.syvitix.JyGgqqView.UIGgqqViewJy;
import com.syvitix.JyHqViewV2.JyMobileFst;
import com.syvitix.JyViewV3.ChooseQSView;
import com.syvitix.JyViewV3.JyUISearchGgView;
import com.syvitix.JyViewV3.SuitabilityCheckView;
import com.syvitix.JyViewV3.UIJymxView;
import com.syvitix.JyViewV3.UITdxZdyGuideViewJy;
import com.syvitix.JyViewV3.V3JyModifyPasswordView;
import com.syvitix.View.SearchGgDialog2;
import com.syvitix.View.UITdxFrameSecView;
import com.syvitix.View.UITdxZdyListView;
import com.syvitix.View.UIXySearchGgView;
import com.syvitix.View.tdxWebJySearchGgView;
import com.syvitix.javaControl.AccountPickerPopup;
import com.syvitix.jyView.AccountSwitchPopup;
import com.syvitix.jyView.TradeAccountListView;
import com.syvitix.jyView.UIJyDlzhglViewEx;
import com.syvitix.jyView.UIJyMcDmSearchView;
import com.syvitix.jyView.UIJyXzqsView;
import com.syvitix.jyView.UIJyXzyybView;
import com.syvitix.jyView.UIJyzhglGjglView;
import com.syvitix.jyView.UIJyzhglViewEx;
import com.syvitix.jyViewV2.CfgDefine.QsConfig;
import com.syvitix.jyViewV2.GdxxQuery;
import com.syvitix.jyViewV2.JyFuncBridge;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.jyViewV2.V2JyMcCxView;
import com.syvitix.jyViewV2.V2JyXgmmView;
import com.syvitix.jyViewV2.tdxV2LJSZView;
import com.syvitix.jyViewV2.tdxZTMFAYZView;
import com.syvitix.jylogin.RecCallback.LoginListener;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.jyuser.UserRecordStore;
import com.syvitix.jyuser.UserRecordStore.UserRecord;
import com.syvitix.menu.FuncIdRegistry;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.AccountMasker;
import com.syvitix.tdxUtil.JsonResultBuilder;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.StockRecord;
import com.syvitix.toolbar.UIPhoneTopBarV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JyFramingModule implements DataService, LoginListener {
	/**
	 * Replaced by the host activity when a CopyFileFinish command arrives and an activity exists;
	 * used to build requests and popups.
	 */
	private Context mContext;
	private AppHost appCore;
	/**
	 * Created on the first WEBKEYBOAEDELVES command and reused after that, so a request that
	 * arrives while it is still showing is refused.
	 */
	private SearchGgDialog2 webKeyboard = null;
	@Override
	public void initialize(AppHost theAppCoreIn, Context context) {
		mContext = context;
		appCore = theAppCoreIn;
		// Registers under the name tdxJyFramingModule; each call below maps a numeric view id to a
		// view class, and the ids 0x53530000 and 0x53540000 share one class.
		AppManager.getInstance().registerModule("tdxJyFramingModule", this);
		ViewManager.registerView(0x300B0000,V2LockJyDialog.class);
		ViewManager.registerView(0x30A00000,WebViewDialog.class);
		ViewManager.registerView(0x30B00000,JyWtQrMsgDialog.class);
		ViewManager.registerView(0x50010000,V2JyLoginDialog.class);
		ViewManager.registerView(0x51800000,UIJyXzqsView.class);
		ViewManager.registerView(0x51900000,UIJyXzyybView.class);
		ViewManager.registerView(0x51E00000,UIJyMcDmSearchView.class);
		ViewManager.registerView(0x52020000,V2JyMcCxView.class);
		ViewManager.registerView(0x63200000,UIJyzhglViewEx.class);
		ViewManager.registerView(0x2F170000,UIJyDlzhglViewEx.class);

		ViewManager.registerView(0x62E00000,tdxV2LJSZView.class);
		ViewManager.registerView(0x63700000,UIJyzhglGjglView.class);

		ViewManager.registerView(0x2F350000,UITdxZdyListView.class);    //自定义页面
		ViewManager.registerView(0x52120000,JyMobileFst.class);
		ViewManager.registerView(0x50190000,V2JyXgmmView.class); 
		ViewManager.registerView(0x53440000,UIXySearchGgView.class); 
		ViewManager.registerView(0x53480000,UIGgqqViewJy.class); 

		ViewManager.registerView(0x52220000,JyUISearchGgView.class);//交易的搜索股票

		ViewManager.registerView(0x520B0000,V2JyLoginSilence.class);

		ViewManager.registerView(0x53500000,UIJymxView.class);
		
		ViewManager.registerView(0x53510000,tdxWebJySearchGgView.class); //交易股票搜索

		ViewManager.registerView(0x71120000,ChooseQSView.class);
		ViewManager.registerView(0x53530000,V3JyModifyPasswordView.class);
		ViewManager.registerView(0x53540000,V3JyModifyPasswordView.class);
		ViewManager.registerView(0x53550000,tdxZTMFAYZView.class);
		ViewManager.registerView(0x2F340000,UITdxZdyGuideViewJy.class);

		// String function names map to ids registered above, so TM_XGMM2 and TM_XGZJMM2 reach the
		// same view class through different ids.
		FuncIdRegistry.putFuncId("TM_XGMM",0x50190000);
		FuncIdRegistry.putFuncId("TM_JYMX",0x53500000);
		FuncIdRegistry.putFuncId("TM_XGMM2",0x53530000);
		FuncIdRegistry.putFuncId("TM_XGZJMM2",0x53540000);
		// Creates the shared instances, including sessionManager, that the queries and commands
		// below go through; it runs after all registration.
		ServiceLocator.initInstances(context);
	}

	@Override
	public void close(Context context) {
		// Closing drops every trade session held by the shared session manager.
		ServiceLocator.sessionManager.clearSessions();
	}
	@Override
	public String query2(String szKey, String szParam) {
		String szDlzh;
		// A null key is never handled; keys not matched below reach the final #NoProcess# return.
		if (szKey==null) return "#NoProcess#";
		if (szKey.equals("query_curjytype") ) {
			com.syvitix.jyViewV2.JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
			// With no current user the answer is empty; otherwise the numeric host type is
			// returned as text.
			if (theV2JyUserInfo==null)return "";
			return theV2JyUserInfo.mHostType+"";
		}
		if (szKey.equals("query_jylogin") ) {
			szDlzh="";
			try {
			  // A non-numeric or null parameter throws inside the try and is swallowed, so the
			  // result stays empty.
			  int nType=Integer.parseInt(szParam);
			  szDlzh=ServiceLocator.sessionManager.getStatusByType(nType);
			}catch (Exception e) {}
			return szDlzh;
		}
		
		if (szKey.equals("query_curjyzhinfofortitle")) {
			JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
			if (theV2JyUserInfo==null) 
			{
				 // With no user, the session manager's trade type name is returned. With a user of
				 // host type 0, 1 or 4, the display name is returned after a spaces-and-CRLF
				 // prefix; any other host type falls through the remaining checks to #NoProcess#.
				 return ServiceLocator.sessionManager.getJyTypeName();
			}
			else
			{
				if (theV2JyUserInfo.mHostType == 0)
				    return "   \r\n"+theV2JyUserInfo.getDisplayName();
				else if (theV2JyUserInfo.mHostType == 1)
					return "   \r\n"+theV2JyUserInfo.getDisplayName();
				else if (theV2JyUserInfo.mHostType == 4)
					return "   \r\n"+theV2JyUserInfo.getDisplayName();

			}
		}
		
		if (szKey.equals("query_zxgsynczh")){
			return ServiceLocator.sessionManager.getZxgSyncAccount();
		}
		
		if (szKey.equals("query_enumtradeacc")){
			return ServiceLocator.sessionManager.toAccountsJson();
		}
		
		if (szKey.equals("query_curjysession")){
		   return ServiceLocator.sessionManager.getCurrentSession();
		}

		if (szKey.equals("query_curjydroptitle")){
			//返回脱敏账号和交易类型名称
			com.syvitix.jyViewV2.JyUserInfo v2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
			// Without a user the fallback order is the type name if non-empty, then szParam if
			// non-empty, then the name of the first configured trade type; szParam must not be
			// null here and the type list must hold at least one entry.
			if (v2JyUserInfo==null) {
				if (!ServiceLocator.sessionManager.getJyTypeName().isEmpty())
					return ServiceLocator.sessionManager.getJyTypeName();
				if (!szParam.isEmpty())
				    return szParam;
				else
				     return QsConfig.getTradeTypeName(TradeSessionManager.getInstance().getTradeTypes().get(0).key);
			}
			
			else
			{
                //更新下边栏的
				selectFrameSecTab(v2JyUserInfo.mHostType);

				// The bottom tab bar is first told which tab matches the host type. The label is
				// the masked client id, optionally followed by the masked fund account in
				// brackets, then CRLF, the trade type name and a fixed suffix.
				szDlzh = buildMaskedAccountLabel(v2JyUserInfo) + "\r\n" + QsConfig.getTradeTypeName(v2JyUserInfo.mHostType)
						+ "\u8d26\u53f7";//账号
			    return szDlzh;
				
			}
		}
				
		// These three current-user queries return one field as text; with no user, the first two
		// fall through to #NoProcess#, while query_curjyqzxgmmts returns an empty string.
		if (szKey.equals("query_curjypwddialogflag")) {
			JyUserInfo v2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
			if (v2JyUserInfo!=null){
				szDlzh=""+v2JyUserInfo.mainGdIndex;
			return szDlzh;
			}
		}else if (szKey.equals("query_curjyqzxgmmflag")) {
			JyUserInfo v2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
			if (v2JyUserInfo!=null){
				szDlzh=""+v2JyUserInfo.yhCode;
			return szDlzh;
			}
		}else if (szKey.equals("query_curjyqzxgmmts")) {
			JyUserInfo v2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
			if (v2JyUserInfo!=null){
				szDlzh = "" + v2JyUserInfo.yhName;
				return szDlzh;
			}
			return "";
		} else	if (szKey.equals("query_jysessionbytype")){
			szDlzh="";
			try {
			  int nType=Integer.parseInt(szParam);
			  // As with query_jylogin, a bad number is swallowed and the empty result is returned.
			  szDlzh=ServiceLocator.sessionManager.getSessionIdByType(nType);
			}catch (Exception e) {}
			return szDlzh;
		} else	if (szKey.equals("query_curjyzjzhbysession")){
			  String szSession=szParam;
			  // szParam is a session name; the result is empty when that session has no user or
			  // the user has no current fund account.
			  com.syvitix.jyViewV2.JyUserInfo v2JyUserInfo = ServiceLocator.sessionManager.findUser(szSession);
			  if (v2JyUserInfo==null) return "";
			  com.syvitix.jyViewV2.JyUserInfo.ZjzhInfo zjzhInfo=v2JyUserInfo.currentZjzh;
			  if(zjzhInfo==null)return "";
			  return zjzhInfo.zjzhAccount;
		} else	if (szKey.equals("query_tradeuserrecords")){
			szDlzh="";

			// With JYACCOUNTREMAIND at 0 (the default), the first stored login record whose host
			// type equals szParam supplies the account; otherwise the root view's list is scanned
			// by trade type. On every path szParam is parsed, so a non-numeric value makes
			// NumberFormatException escape from query2.
			if (AppManager.getInstance().getFrameIntConfig("JYACCOUNTREMAIND", 0) == 0){
				//历史登录账号
				UserRecordStore mtdxUserRecord = new UserRecordStore();
				mtdxUserRecord.loadRecords();
				ArrayList<UserRecord> userRecords = mtdxUserRecord.getRecordList();
				if (userRecords != null && userRecords.size() != 0) {
					for (UserRecord userInfo : userRecords
					) {
						if (userInfo.hostType != Integer.parseInt(szParam)) continue;
						szDlzh = userInfo.loginAccount;
						break;
					}
				}
			}
			else
			{
				ArrayList<StockRecord> userInfos= AppManager.getInstance().getRootView().GetJyGlUserList();
				if (userInfos!=null)
				{
					for (StockRecord glUserInfo : userInfos
					) {
						if (glUserInfo.mTradeType != Integer.parseInt(szParam)) continue;
						szDlzh = glUserInfo.mPriceText;
						break;
					}
				}
			}
			// When neither source yields an account, the branchNo of the first user logged in
			// under that type is used, or empty if there is none.
			if (szDlzh.isEmpty()) {
				String szUserZh = "";
				ArrayList<JyUserInfo> userList=ServiceLocator.sessionManager.getUsersByType(Integer.parseInt(szParam));
				if (userList!=null)
				{
					for (JyUserInfo userInfo:userList
					     ) {
						szUserZh = userInfo.branchNo;
						break;
					}
				}
				szDlzh= szUserZh;
			}
			return szDlzh;
		} else	if (szKey.equals("query_tradeusername")){
			// szParam has the form name:type; for "abc:1" with no session of type 1 the result is
			// "abc", otherwise it is the operatorNo of that session's user. A missing colon makes
			// params[1] throw, and a session with no user falls through to #NoProcess#.
			String[] params=szParam.split(":");
			String szSession=ServiceLocator.sessionManager.getSessionIdByType(Integer.parseInt(params[1]));
			if (szSession.isEmpty()){
				return params[0];
			}else{
				JyUserInfo v2JyUserInfo = ServiceLocator.sessionManager.findUser(szSession);
				if (v2JyUserInfo!=null)
					return v2JyUserInfo.operatorNo;
			}
		}
		else	if (szKey.equals("query_jyzhonline")){
			JyUserInfo v2JyUserInfo = ServiceLocator.sessionManager.findUser(szParam);
			// "1" when szParam names a session that has a user, else "0".
			szDlzh = (v2JyUserInfo != null) ? "1" : "0";
			return szDlzh;
		} else	if (szKey.equals("CurLogin_UserInfo")){
			szDlzh="";
		   // Result is session name, clientId and password joined by bars, or empty when the
		   // current session has no user.
		   String szCurSessionName = ServiceLocator.sessionManager.getCurrentSession();
		  com.syvitix.jyViewV2.JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.findUser(szCurSessionName);
		  if (theV2JyUserInfo!=null)
			  szDlzh=szCurSessionName+"|"+theV2JyUserInfo.clientId+"|"+theV2JyUserInfo.getPassword(mContext);
			return szDlzh;
		} else	if (szKey.equals("CurLogin_LoginInfo")){
			 JyUserInfo v2JyUserInfo =ServiceLocator.sessionManager.getCurrentUser();
			 szDlzh="";
			 if (v2JyUserInfo!=null)
			 {
				// Five fields joined by bars in this order: mHostType, mQsid, clientName, branchNo
				// and loginState.
				szDlzh=v2JyUserInfo.mHostType+"|"+v2JyUserInfo.mQsid+"|"+v2JyUserInfo.clientName+"|"+v2JyUserInfo.branchNo+"|"+v2JyUserInfo.loginState;
			 }
			 return szDlzh;
		} else	if (szKey.equals("Is_Khh_Login")){
			// Returns "1" as soon as any logged-in user's clientId equals szParam; returns "0" for
			// an empty map, a null szParam or no match.
			HashMap<String, JyUserInfo> v2JyUserInfoMap =ServiceLocator.sessionManager.getUserMap();
			if (v2JyUserInfoMap.isEmpty()) return "0";
			Iterator iter = v2JyUserInfoMap.entrySet().iterator();
			while (iter.hasNext()) {
				 Map.Entry<String, com.syvitix.jyViewV2.JyUserInfo> entry = (Map.Entry)iter.next();
				 Object val = entry.getValue();
				 if (val instanceof com.syvitix.jyViewV2.JyUserInfo)
				 {
					 com.syvitix.jyViewV2.JyUserInfo theUserInfo=(com.syvitix.jyViewV2.JyUserInfo)val;
					 if (theUserInfo==null) continue;
					 if (szParam==null) continue;
					 if (theUserInfo.clientId==null) continue;
					 if (theUserInfo.clientId.equals(szParam))
						 return "1";
				 }
			 }
			 return "0";
		} 
		
		return "#NoProcess#";
	}

	/**
	 * Masks clientId through AccountMasker and, when a non-empty current fund account exists,
	 * appends its masked form in brackets.
	 */
	private String buildMaskedAccountLabel(JyUserInfo v2JyUserInfo) {
		AccountMasker protection = AccountMasker.getInstance(mContext);
		String starAcc = protection.maskText(v2JyUserInfo.clientId);

		if (v2JyUserInfo.currentZjzh != null && !v2JyUserInfo.currentZjzh.zjzhAccount.isEmpty())
			starAcc += "(" + protection.maskText(v2JyUserInfo.currentZjzh.zjzhAccount) + ")";

		return starAcc;
	}

	/**
	 * Maps host type to tab index as 0→0, 1→1, 2→3 and 4→2; any other value stays -1 and is still
	 * sent. The notify goes only to a registered view of that type that is a UITdxFrameSecView;
	 * otherwise nothing happens.
	 */
	private void selectFrameSecTab(int hostType) {
		int nCurNo = -1;
		switch (hostType) {
			case 0: nCurNo = 0; break;
			case 1: nCurNo = 1; break;
			case 2: nCurNo = 3; break;
			case 4: nCurNo = 2; break;
		}
		UIViewBase theView = AppManager.getInstance().getViewManager().getViewByType(791609344);
		if (theView == null || (!(theView instanceof UITdxFrameSecView)))
			return;
		theView.SendNotify(1342177427, nCurNo, 0, 0);
	}

	@Override
	public String requestWithCallback(String szkey, String szResult,MessageCallback callback) {
		if (szkey==null) return "#NoProcess#";
		// CopyFileFinish swaps the stored context for the activity when one exists, yet still
		// reports #NoProcess#.
		if (szkey.equalsIgnoreCase("CopyFileFinish")) {
			if (appCore.getActivity() != null) {
				mContext = appCore.getActivity();
			}
			return "#NoProcess#";
		}
		if (szkey.equals("set_curjyzhinfo")){
			// Codes 0, 1, 2, 4 and 99 select a session kind, 3 leaves the session as it is, and
			// any other value falls back to securities; szResult must not be null.
			if (szResult.equals("0")){
				ServiceLocator.sessionManager.switchToSecurities();
				
			}else if (szResult.equals("1")){
				ServiceLocator.sessionManager.switchToCredit();
				
			}else if (szResult.equals("3")){//不处理
			}else if (szResult.equals("2")){
				ServiceLocator.sessionManager.switchToFutures();	
			}else if (szResult.equals("4")){
				ServiceLocator.sessionManager.switchToOptions();
			}else if (szResult.equals("99")){
				ServiceLocator.sessionManager.switchToSimulation();
			}else
				ServiceLocator.sessionManager.switchToSecurities();
			// Only when the Trade menu item uses the FrameSec2 template is the top bar title
			// refreshed from query_curjydroptitle with an empty parameter; this relies on the top
			// bar being a UIPhoneTopBarV2.
			if (MenuConfigManager.getInstance().getItemInfo("Trade").template.equals("FrameSec2"))
				((UIPhoneTopBarV2) AppManager.getInstance().getViewManager().getTopBar()).SetDropTileText(query2("query_curjydroptitle",""));
		}else if (szkey.equals("jy_processaction")){
		}else if (szkey.equals("openjydroplist")){
			// The picker builds its own content and drops down from the top bar's view.
			final AccountPickerPopup theDropListPoupWindow =new AccountPickerPopup(mContext);
			theDropListPoupWindow.buildContent();
			theDropListPoupWindow.showAsDropDown(AppManager.getInstance().getViewManager().getTopBar().GetShowView());
			// From API 23 on, the parent of the content's parent gets a translucent black
			// background; each cast is checked, so a different view hierarchy simply skips it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (theDropListPoupWindow.getContentView().getParent() instanceof  View)
				{
					//获取 下拉的view
					View view=(View) theDropListPoupWindow.getContentView().getParent();
					View pView_View = null ;
					if (view!=null && (view.getParent()  instanceof  View))
						pView_View = (View)view.getParent();
					if(pView_View!=null) pView_View.setBackgroundDrawable(new ColorDrawable(0xB0000000));
				}

			}
		}else if (szkey.equals("QuitTrade")) {
	        // After all sessions are cleared, the title is queried again through
	        // AppManager.queryModules, with the trade type name as the parameter.
	        ServiceLocator.sessionManager.clearSessions();
	        ((UIPhoneTopBarV2) AppManager.getInstance().getViewManager().getTopBar()).SetDropTileText(AppManager.getInstance().queryModules("query_curjydroptitle",ServiceLocator.sessionManager.getJyTypeName()));
		}else if (szkey.equals("QuitTradeSession")) {
			ServiceLocator.sessionManager.removeSession(szResult);
		}else if (szkey.equals("CurZhInfo")) {
			ServiceLocator.sessionManager.switchSession(szResult);
		}else if (szkey.equals("WEBKEYBOAEDELVES")) {
			// szResult is split on bars, keeping trailing empty fields; the first two fields go to
			// the dialog, and fewer than two gives an input-error toast.
			if (webKeyboard == null)
			    webKeyboard = new SearchGgDialog2();
			if (webKeyboard.isShowing()) {
				AppManager.getInstance().ToastTs("调用错误:点击太快");
				return "";
			}
			if (szResult != null) {
				String[] szResultData = szResult.split("\\|", -1);
				if (szResultData != null && szResultData.length >= 2) {
				webKeyboard.show(AppManager.getInstance().getActivity(), szResultData[0], szResultData[1], new SearchGgDialog2.SelectListener() {
					@Override
								public void onSelected(int nSetCode, String szCode, String szName,String szPageId,MessageCallback szLinster) {	
				  	                  // Replies through the listener handed back by the dialog,
				  	                  // ordered as set code, code, page id and then name.
				  	                  if (szLinster!=null) {
				  	                	  String szRes=nSetCode+"|"+szCode+"|"+szPageId+"|"+szName;
				  	                	  szLinster.onMessage(szRes, "", "");
				  	                  }	
								}
							},callback);
				}else
				{
					AppManager.getInstance().ToastTs("入参错误:"+szResult);
				}
			}
			return "";
		}else if (szkey.equals("ReFetchGDDM")) {
			// Shareholder data is fetched for szResult, and the raw result text is passed on
			// unchanged to the callback.
			GdxxQuery gdInfoReq = new GdxxQuery(mContext);
			final MessageCallback listner=callback;
			gdInfoReq.setCallback(new GdxxQuery.GdxxCallback() {
				@Override
				public void onResult(String szResult) {
					if (listner!=null) {
						listner.onMessage(szResult, "", "");
					}	
				}
			});			
			gdInfoReq.queryShareholders(szResult);
		}else if (szkey.equals("ZJZHChangeInfo")){
			// Only one account switch popup opens at a time; in mode one the TradeAccountListView
			// subclass is used, and szResult must parse as an integer.
			if (!AccountSwitchPopup.isOpened()){
				AccountSwitchPopup popWindow;
				if(AppManager.getInstance().isModeOne()){
					popWindow =new TradeAccountListView(AppManager.getInstance().getActivity(), Integer.parseInt(szResult));
				}else {
					popWindow = new AccountSwitchPopup(AppManager.getInstance().getActivity(), Integer.parseInt(szResult));
				}
				popWindow.show();
				// The login callback is attached after show(); login results are passed on as JSON
				// text.
				popWindow.setLoginCallback(new AccountSwitchPopup.LoginCallback() {
					@Override
					public void onLoginResult(String szJson) {
						if (callback!=null){
							callback.onMessage(szJson, "", "");
						}
					}
				});
			}
		}else if(szkey.equals( "SendJyData")){
			JyFuncBridge v2JySendData = new JyFuncBridge(mContext);
			try {
				// szResult is a JSON array whose first six entries go to queryFunc in order; a
				// parse error or fewer than six entries reaches the catch, which replies with [-1,
				// message]. The callback is set before the call so that the result has a receiver.
				JSONArray jsonArray = new JSONArray(szResult);
				v2JySendData.setCallback(new JyFuncBridge.FuncCallback() {
					@Override
					public void onResult(String szData) {
						if(callback!=null) {
							callback.onMessage(szData,"","");
						}
					}
				});
				v2JySendData.queryFunc(jsonArray.getString(0),jsonArray.getString(1),jsonArray.getString(2),jsonArray.getString(3),jsonArray.getString(4),jsonArray.getString(5));
			} catch (JSONException e) {
				e.printStackTrace();
				if (callback != null)
					callback.onMessage(new JSONArray().put(-1).put(String.valueOf(e.getMessage())).toString(), "", "");
			}
		}
		else if (szkey.equals("sdx_checkup")) {
			SuitabilityCheckView sdxCtroller = new SuitabilityCheckView(AppManager.getInstance().getActivity());
			sdxCtroller.setResultListener(new SuitabilityCheckView.SuitabilityResultListener() {
				@Override
				public void onResult(String szSendMark, int tdxResult, String tdxParam) {
					if (callback != null)
						callback.onMessage(tdxResult + "", szSendMark, tdxParam);
				}
			});
			// The general check passes an empty session name, and the login variant passes only
			// szResult; both forward the result code, mark and parameter to the callback.
			String sessionName = "";
		    sdxCtroller.reqSuitability(sessionName, szResult);
		} else if (szkey.equals("sdx_login_checkup")) {
			SuitabilityCheckView sdxCtroller = new SuitabilityCheckView(AppManager.getInstance().getActivity());
			sdxCtroller.setResultListener(new SuitabilityCheckView.SuitabilityResultListener() {
				@Override
				public void onResult(String szSendMark, int tdxResult, String tdxParam) {
					if (callback != null)
						callback.onMessage(tdxResult + "", szSendMark, tdxParam);
				}
			});
			sdxCtroller.reqLoginSuitability(szResult);
		} else if (szkey.equals("tdxOpenJySwitchAcc")) {
			try {
				// The JSON object becomes a Bundle for a TM_LOGINJY action; the callback fires
				// only when JYLOGINMODE is 1 and the message id is LoginCallBack. A JSON error is
				// only printed, and #ProcessED# is returned either way.
				Bundle theData = MarketUtil.jsonToBundle(new JSONObject(szResult));
				V2JyFuncProtocol jyManage = new V2JyFuncProtocol(mContext);
				jyManage.ProcessJyActionEx("TM_LOGINJY", theData, new ActivityResultHost.OnDataListener() {
					@Override
					public void onData(String szMsgId, String strMsg) {
						if (callback != null && AppManager.getInstance().getFrameIntConfig("JYLOGINMODE", 0) == 1 &&
								TextUtils.equals(szMsgId, "LoginCallBack"))
							callback.onMessage(JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "", String.format("\u5207\u6362\u64cd\u4f5c\u901a\u77e5")), null, null);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if (szkey.equals("tdxLoginJy")) {
			// On a JSON error the login still runs, with an empty Bundle and no listener.
			Bundle data = new Bundle();
	        try {
	           data=MarketUtil.jsonToBundle(new JSONObject(szResult));
	        } catch (JSONException e) {
		 e.printStackTrace();
		}
	   V2JyFuncProtocol jyManage=new V2JyFuncProtocol(mContext);
	   jyManage.ProcessJyActionEx("TM_LOGINJY", data, null);
	   return "#ProcessED#";
	}else if (szkey.equals("ResetCURJYPWDDIALOGFLAG")) {
		// Sets yhCode to "0", the value that query_curjyqzxgmmflag then reports.
		JyUserInfo v2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if (v2JyUserInfo!=null){
			v2JyUserInfo.yhCode = "0";
		}
		return  "#ProcessED#";
	}

		return "#NoProcess#";
	}

	@Override
	public String executeWithCallback(String szKey, String szParam,
			String objCallBack,String pageId, ResultCallback Listener) {
		
		// No key is handled here; null is returned for every call.
		return null;
		
	}

	@Override
	public Object getHandle() {
		return null;
	}

	@Override
	public void onTdxJyLoginResult(int nErrFlag,String szErrInfo, int nLoginType,String szSessionName, JIXCommon theJIXComm) {
		// Only failures matter: login type 2 and nErrFlag 0 return at once, as do sessions with no
		// user and users that are not credit users.
		if (nLoginType==2) return;
	    if (nErrFlag==0) return;//登陆成功
		JyUserInfo theUserInfo = ServiceLocator.sessionManager.findUser(szSessionName);
		if (theUserInfo==null) return;
		if (theUserInfo.isCredit ){
			// Error 1234567 only shows its message as a toast.
			if (nErrFlag==1234567) {
				AppManager.getInstance().ToastTs(szErrInfo); //添加提示
			}else {
				// The current session, or the last one when none is current, decides whether the
				// failed session is the active one.
				String szCurSession = ServiceLocator.sessionManager.getCurrentSession();
				if (szCurSession == null || szCurSession.isEmpty()) {
					szCurSession = ServiceLocator.sessionManager.getLastSession();
				}

				// For the active session, the credit session is removed and isCredit is cleared. A
				// new TM_LOGINJY request with loginaction 16 then reuses the user's host type,
				// branchNo, mQsid and loginState, adding the login mode type only when cfgInfo and
				// its current mode exist.
				if ((szCurSession != null && !szCurSession.isEmpty()) &&
						szCurSession.equals(szSessionName)) {
					ServiceLocator.sessionManager.removeSession(szSessionName);
					theUserInfo.isCredit = false;
					//进行登陆普通账号
					Bundle data = new Bundle();
					data.putInt("yhxxdlfs", theUserInfo.mHostType);//交易类型
					data.putString("yhxxdlzh", theUserInfo.branchNo);//交易账号
					data.putInt("loginaction", 16);
					data.putInt("yhxxqsid", theUserInfo.mQsid);//交易券商id
					data.putInt("yhxxyybid", theUserInfo.loginState);//交易营业部id
					if (theUserInfo.cfgInfo!=null && theUserInfo.cfgInfo.mCurLoginMode!=null)
						data.putInt("yhxxdllx", theUserInfo.cfgInfo.mCurLoginMode.mType);//登录的交易类型id
					V2JyFuncProtocol jyManage=new V2JyFuncProtocol(mContext);
					jyManage.ProcessJyActionEx("TM_LOGINJY", data, null);
				}
				else
				{
					// A failed credit session that is not the active one is simply removed.
					ServiceLocator.sessionManager.removeSession(szSessionName);

				}
			}
		}
	}
	
	
	
}
