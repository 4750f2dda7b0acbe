/*
 * Routes a selected menu item to the screen or action it stands for. executeActionWithCallback
 * first runs its gates in order: edit and note items, the login requirement, the suitability
 * check, and a forced or suggested password change for trade items. It then picks a view id from
 * the item's kind and either posts it as a message to the app's event bean or passes it to an
 * injected ViewCreator. Tool items and the "Trade" tab recurse into executeAction with a resolved
 * item, and command items go to handleSpecialFunc. Deferred gates re-enter executeAction from
 * their callbacks, and flags carried in the Bundle let the retried call get past them.
 */
package com.syvitix.javaControlV2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import com.karics.library.zxing.android.CaptureActivity;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.JyActionExecutor;
import com.syvitix.AndroidCore.ActivityResultHost.OnDataListener;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.AndroidCore.QueryResponse;
import com.syvitix.AndroidCore.ResultParser;
import com.syvitix.AndroidCore.SessionManager;
import com.syvitix.AndroidCore.TradeSessionManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.Control.WebCallBridge.WebCallback;
import com.syvitix.menu.FuncIdRegistry;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.permission.PermissionCallback;
import com.syvitix.permission.PermissionRequester;
import com.syvitix.tdxUtil.CommandConstants;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.NumberParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemDispatcher implements JyActionExecutor{
	protected Context mContext;
	/**
	 * Static, so every instance shares it, and each construction points it at the registry's map
	 * again. It maps a native item's runTag to its view id.
	 */
	protected static HashMap<String, Integer> mMapMainBarFuncId;
	/**
	 * Set only on the ViewCreator path. The message path leaves it untouched.
	 */
	protected UIViewBase currentView;
	/**
	 * When set, it is called in place of putLoginStatParam, so that step is skipped.
	 */
	protected OpenCallback openCallback = null;

	/**
	 * When null, views open by dispatching a message. When set, the view is created directly and
	 * no message is sent.
	 */
	protected ViewCreator viewFactory = null;

	/**
	 * The context is used for toasts, starting activities, permission requests and protocol
	 * objects.
	 */
	public ItemDispatcher(Context context) {
		mContext = context;
		mMapMainBarFuncId = FuncIdRegistry.mMapMainBarFuncId;
	}

	/**
	 * Opens the item with no caller data and no listener.
	 */
	public int openItem(MenuItem theItemInfo) {
		return executeActionWithCallback(theItemInfo, null, null);
	}

	@Override
	public int executeAction(MenuItem theItemInfo, Bundle theDefultData) {
		return executeActionWithCallback(theItemInfo, theDefultData, null);
	}

	/**
	 * Returns 1 when the item was handled or needs no action, and 0 for a null item. It returns -1
	 * when a gate took over or the item is an unregistered native function, so the item was not
	 * opened here. The order matters: edit and note items return before any login check, and the
	 * suitability check runs only once the login gate passes. The password check skips the "Trade"
	 * container and the "GG.xgmm" item itself, so the change-password screen is never blocked by
	 * its own check.
	 */
	@Override
	public int executeActionWithCallback(MenuItem theItemInfo, Bundle theDefultData, OnDataListener theListener){
		int nErrorCode = 0;
		if (theItemInfo == null) {
			return nErrorCode;
		} else if (theItemInfo.isEdit()){
			nErrorCode = 1;	//直接可以执行
			return nErrorCode;
		} else if (theItemInfo.isNote()){
			nErrorCode = 1;	//直接可以执行
			return nErrorCode;
		} else if (checkLoginRequired(theItemInfo, theDefultData) > 0) {
			nErrorCode = -1;
			return nErrorCode;
		} else if (checkSdxRisk(theItemInfo, theDefultData, theListener) > 0) {
			nErrorCode = -1;
			return nErrorCode;
		}else if (!theItemInfo.id.equals("Trade") && theItemInfo.isTradeItem() && !theItemInfo.id.equals("GG.xgmm")) {
			// 交易功能,需要判断是否修改密码
			String szQzxgmmFlag = AppManager.getInstance().queryModules("query_curjyqzxgmmflag", "");
			// Flag "1" shows a single-button dialog that opens the change-password screen. Flag
			// "2" offers cancel or confirm. Any other value lets the item open as usual.
			if (szQzxgmmFlag.equals("1")) {
				// 强制修改密码
				String szXgmmTs = AppManager.getInstance().queryModules("query_curjyqzxgmmts", "");
				// A missing or empty prompt from the module falls back to the default text.
				if (szXgmmTs == null || szXgmmTs.isEmpty()) {
					szXgmmTs = "请先修改密码";
				}
				AppManager.getInstance().getViewManager().getCurrentView().tdxMessageBox(0, "提示", szXgmmTs, "确定", null, new UIDialogBase.DialogClickListener() {
					@Override
					public void onButtonClick(int nBtnId) {
						Message msg = new Message();
						Bundle data = new Bundle();
						data.putInt("FromQzxgmm", 1);
						msg.what = 1342177281;
						// The GGQZXGMMVIEW frame setting chooses which change-password item and
						// view id open. FromQzxgmm tells that screen how it was reached.
						if (AppManager.getInstance().getFrameIntConfig("GGQZXGMMVIEW", 0) == 1) {
							data.putString("tdxItemInfo", "GG.xgmm");
							msg.arg1 = 1343815680; // 功能号
						} else {
							data.putString("tdxItemInfo", "GG.ggxgmm");
							msg.arg1 = 1356857344; // 功能号
						}
						msg.arg2 = 2;
						msg.setData(data);
						AppManager.getInstance().getHandler().sendMessage(msg);
					}
				});
				return -1;
			} else if (szQzxgmmFlag.equals("2")) {
				// 提示修改密码
				String szXgmmTs = AppManager.getInstance().queryModules("query_curjyqzxgmmts", "");
				if (szXgmmTs == null || szXgmmTs.isEmpty()) {
					szXgmmTs = "请先修改密码";
				}
				AppManager.getInstance().getViewManager().getCurrentView().tdxMessageBox(0, "提示", szXgmmTs, "取消", "确定", new UIDialogBase.DialogClickListener() {
					@Override
					public void onButtonClick(int nBtnId) {
						// Button 1 only resets the dialog flag through a module request, and any
						// other button opens the change-password screen. In both cases the
						// original item stays closed.
						if (nBtnId == 1) {
							AppManager.getInstance().requestFromModules("ResetCURJYPWDDIALOGFLAG", "", null);
						} else {
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putInt("FromQzxgmm", 1);
							msg.what = 1342177281;
							if (AppManager.getInstance().getFrameIntConfig("GGQZXGMMVIEW", 0) == 1) {
								data.putString("tdxItemInfo", "GG.xgmm");
								msg.arg1 = 1343815680; // 功能号
							} else {
								data.putString("tdxItemInfo", "GG.ggxgmm");
								msg.arg1 = 1356857344; // 功能号
							}
							msg.arg2 = 2;
							msg.setData(data);
							AppManager.getInstance().getHandler().sendMessage(msg);
						}
					}
				});
				return -1;
			}
		}

		// When the caller passes a Bundle, that same object is filled in below. The caller's data
		// therefore gains webpage, tdxItemInfo and the other keys.
		Bundle data = theDefultData;
		if(data == null) {
			data = new Bundle();
		}
		if (openCallback != null){
			openCallback.onItemOpen(theItemInfo, data);
		} else {
			putLoginStatParam(theItemInfo, data);
		}

        // Set before the kind is checked, so items that later return early still carry it in data.
        data.putString("webpage", theItemInfo.runTag);

		Message msg = new Message();
		msg.what = 1342177281;
		int nViewID = 0;
		// The first matching kind wins, so the order of these checks decides what opens.
		if (theItemInfo.isViewLayout()) {
			nViewID = 791412736; // 功能号
			data.putString("tdxItemInfo", theItemInfo.id);

		}
		else if (theItemInfo.isMutexTabView()){
			// The "Trade" tab resolves to "Trade.Credit" only when query_curjytype returns "1".
			// Null, empty, "0" or any other value gives "Trade.Stock"; for example, "3" yields
			// "Trade.Stock". The resolved item goes back through executeAction and all its gates.
			// Any other mutex tab returns 1 without opening anything.
			if(theItemInfo.id.equals("Trade")){
				String szFuncID = "Stock";
				String szCurType = AppManager.getInstance().queryModules("query_curjytype", "");
				if(szCurType != null && !szCurType.isEmpty() && !szCurType.equals("0")) {
					if(szCurType.equals("1"))
						szFuncID = "Credit";
					else
						szFuncID = "Stock";
				}

				String szJyID = "Trade." + szFuncID;

				MenuItem theJyItemInfo = MenuConfigManager.getInstance().lookupItemById(szJyID);
				if (theJyItemInfo == null){
					nErrorCode = 1;
					return nErrorCode;
				}
				nErrorCode = executeAction(theJyItemInfo, data);
				return nErrorCode;
			}
			nErrorCode = 1;
			return nErrorCode;
		}
		else if (theItemInfo.isTool()) {
			// A tool's runTag names the item it opens. That item inherits the tool's trade flag
			// and gets the tool as its parent, so the tab branch below can read FirstItem and
			// Funid from the tool.
			MenuItem theToolItemInfo = MenuConfigManager.getInstance().getItemInfo(theItemInfo.runTag);
			if (theToolItemInfo == null){
				nErrorCode = 1;
				return nErrorCode;
			}

			if(theItemInfo.isTradeItem())
				theToolItemInfo.setTradeFlag(true);
			theToolItemInfo.parent = theItemInfo;
			nErrorCode = executeAction(theToolItemInfo, data);
			return nErrorCode;
		}
		else if (theItemInfo.isTab()) {
			if(theItemInfo.isTradeTab() || theItemInfo.isTradeItem())
			nViewID = 791937024;
			else
			nViewID = 791478272; // 功能号

			//设置默认选择索引
			MenuItem theParantItemInfo = theItemInfo.parent;
			// The default tab is taken from the tool's FirstItem run param when it is non-empty.
			// Otherwise it is the tool's index among its parent's children, with -1 (not found)
			// raised to 0. For example, a tool that is the third child gives "2".
			if(theParantItemInfo != null && theParantItemInfo.isTool()){
				String szNo = theParantItemInfo.getRunParam("FirstItem");
				if(szNo != null && !szNo.isEmpty()){
					data.putString("TabFirstNo", szNo);
				}else if(theParantItemInfo.parent != null && theParantItemInfo.parent.children != null){
					int nNo = theParantItemInfo.parent.children.indexOf(theParantItemInfo);
					if(nNo < 0)
						nNo = 0;
					data.putString("TabFirstNo", "" + nNo);
				}

				// 设置funid
				String szFunid = theParantItemInfo.getRunParam("Funid");
				// Copied even when the run param is absent.
				data.putString("Funid", szFunid);
			}

			data.putString("tdxItemInfo", theItemInfo.id);
		}
		else if (theItemInfo.isHqZones() && !AppManager.getInstance().isOemMode()) {
			nViewID = 791543808; // 功能号
			data.putString("tdxItemInfo", theItemInfo.id);
		}
		else if (theItemInfo.isFrameSec()) {
			nViewID = 791609344;
			data.putString("tdxItemInfo", theItemInfo.id);
		}
		else if (theItemInfo.isJyUrl()) {
			nViewID = 839254016;
			data.putString("tdxItemInfo", theItemInfo.id);
		}
		else if(theItemInfo.isSegment()){
			// 是分类,不响应
			nErrorCode = 1;
			return nErrorCode ;
		}
		else if (theItemInfo.isCommand()) {
			// 直接调用
			nErrorCode = handleSpecialFunc(theItemInfo);
			return nErrorCode;
		} else if (theItemInfo.isOemCommand()) {
			// The item id and runParam go to the root view as a JSON notification. No view is
			// opened.
			JsonMessage theOemCallBackMsg = new JsonMessage("OemCommand");
			theOemCallBackMsg.addStringParam(theItemInfo.id);
			theOemCallBackMsg.addStringParam(theItemInfo.runParam);
			AppManager.getInstance().getRootView().SendOemNotify(theOemCallBackMsg.getJson());
			nErrorCode = 1;
			return nErrorCode;
		} else if (theItemInfo.isNative()) {
			// 原生功能检查
			Integer theViewId = mMapMainBarFuncId.get(theItemInfo.runTag);
			if(theViewId == null){
				Toast.makeText(mContext,"功能:"+ theItemInfo.title +"("+theItemInfo.id+")未注册." , Toast.LENGTH_SHORT).show();
				return -1;
			}
			nViewID = theViewId;
			data.putString("tdxItemInfo", theItemInfo.id);
		}
		else {
			// The view id used for any item kind not matched above.
			nViewID = 838926336;
			data.putString("tdxItemInfo", theItemInfo.id);
		}
		if (viewFactory == null){
			msg.arg1 = nViewID;
			// arg2 is 4 for trade items, 1 when ViewOpenType parses to 1, and 2 otherwise. For
			// example, ViewOpenType "1" gives 1, while "0" or absent gives 2.
			if (theItemInfo.isTrade())
				msg.arg2 = 4;
			else if (data != null) {
				String replace = data.getString("ViewOpenType");
				if (replace != null && !replace.isEmpty() && NumberParser.parseInt(replace) == 1)
					msg.arg2 = 1;
				else
					msg.arg2 = 2;
			}
			else
				msg.arg2 = 2;
			msg.setData(data);
			// The caller's listener travels to the opened view inside msg.obj.
			msg.obj = theListener;
			AppManager.getInstance().getEventBean().dispatchMessage(msg);
		} else {
			// On this path the listener and the open mode are not used.
			currentView = viewFactory.createView(nViewID, data);
		}
		nErrorCode = 1;	//直接可以执行
		return nErrorCode;
	}

	/**
	 * Only for preParam "#UrlYhtLoginStat#": it writes LoginStat=1 when the message manager
	 * exists, has account info and reports logged in. Otherwise it writes LoginStat=0. Any
	 * existing URLPARAM is replaced.
	 */
	protected void putLoginStatParam(MenuItem theItemInfo, Bundle theData) {
		if (theItemInfo != null) {
			if (theItemInfo.preParam != null && theData != null && theItemInfo.preParam.equals("#UrlYhtLoginStat#")) {
				if (AppManager.getInstance().getMsgZxManager() == null ||
						AppManager.getInstance().getMsgZxManager().getZhInfo()== null ||
						!AppManager.getInstance().getMsgZxManager().isLoggedIn())
					theData.putString("URLPARAM", "LoginStat=0");
				else
					theData.putString("URLPARAM", "LoginStat=1");
			}
		}
	}

	/**
	 * A result above 0 tells the caller this method has taken over, by unlocking, opening a login
	 * screen or starting a login, so the item must not open now. It returns 0 to go on and -1 for
	 * a null item. Unknown preIf values and #IFCanUseZnkf# always give 0.
	 */
	protected int checkLoginRequired(final MenuItem theItemInfo, final Bundle theDefultData) {
		int nRetFlag = 0;
		if (theItemInfo == null) {
			nRetFlag = -1;
		} else if (theItemInfo.preIf != null && !theItemInfo.preIf.isEmpty()) {
			boolean bWillLogin = false;
			boolean bJyLogined = false;
			//拦截
			//交易检查
			if (theItemInfo.preIf.equals("#IFPtJyLogin#") || theItemInfo.preIf.equals("#IFXyJyLogin#") || theItemInfo.preIf.equals("#IFQqJyLogin#")
            || theItemInfo.preIf.equals("#IFQhJyLogin#") || theItemInfo.preIf.equals("#IFJyLogin#")) {
				//交易检查
				if (SessionManager.getInstance().isTradeLocked()) {
					//锁了需先解锁
					nRetFlag = 1;
					// Starts the unlock flow. When it reports "UnLockJySuc", the item is
					// dispatched again from the top with the same data.
					V2JyFuncProtocol jyManage = new V2JyFuncProtocol(mContext);
					jyManage.ProcessJyActionEx("TM_LOCKJY", null, new OnDataListener() {
						@Override
						public void onData(String szMsgId, String strMsg) {
							if (szMsgId.equals("UnLockJySuc")) {
								executeAction(theItemInfo, theDefultData);
							}
						}
					});
					return nRetFlag;
				}

				// isJyLogined can also switch the current account type as a side effect.
				bWillLogin = !isJyLogined(theItemInfo);
			} else if (theItemInfo.preIf.equals("#IFYhtLogin#")) {
				//检查一户通是否已经登录
				bJyLogined = isYhtLogined(theItemInfo);
				if (!bJyLogined) {
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("tdxItemInfo", "GRZLYHTDL");
					msg.what = 1342177281;
					if (AppManager.getInstance().getFrameIntConfig("LOGINVIEWMODE", 0) == 2) {
						msg.arg1 = 1897070592;
						data.putString("tdxItemInfo", "GRZL");
					} else {
						msg.arg1 = 1661140992;
					}
					msg.arg2 = 2;
					data.putBoolean("SlidingMenuToggle", true);
					String szFunid = theItemInfo.getRunParam("Funid");
					if (szFunid != null && !szFunid.isEmpty() && szFunid.equals("TM_SINGLEYHTDL")) {
						data.putString("FUNID", "TM_SINGLEYHTDL");
					}
					msg.setData(data);
					AppManager.getInstance().getHandler().sendMessage(msg);
					if (TradeSessionManager.getInstance().getSlidingMenu() != null &&
							TradeSessionManager.getInstance().getSlidingMenu().isMenuShowing())
						TradeSessionManager.getInstance().getSlidingMenu().toggle();
					nRetFlag = 1;
					return nRetFlag;
				}
			} else if (theItemInfo.preIf.equals("#IFCanUseZnkf#")) {
				//检查是否可以使用在线客服(在线客服不需要登录了)
			} else if (theItemInfo.preIf.equals("#IFCanUseWdtg#")) {
				//检查是否可以使用委托查询(委托查询要调用一户通的功能,所以得登录一户通)
				bJyLogined = isYhtLogined(theItemInfo);
				// This works like the branch above but shows a toast first and does not forward
				// Funid.
				if (!bJyLogined) {
					AppManager.getInstance().ToastTs("一户通未登录.");
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("tdxItemInfo", "GRZLYHTDL");
					msg.what = 1342177281;
					if (AppManager.getInstance().getFrameIntConfig("LOGINVIEWMODE", 0) == 2) {
						msg.arg1 = 1897070592;
						data.putString("tdxItemInfo", "GRZL");
					} else {
						msg.arg1 = 1661140992;
					}
					msg.arg2 = 2;
					data.putBoolean("SlidingMenuToggle", true);
					msg.setData(data);
					AppManager.getInstance().getHandler().sendMessage(msg);
					if (TradeSessionManager.getInstance().getSlidingMenu() != null &&
							TradeSessionManager.getInstance().getSlidingMenu().isMenuShowing())
						TradeSessionManager.getInstance().getSlidingMenu().toggle();
					nRetFlag = 1;
					return nRetFlag;
				}
			}

			// The caller's data is copied into a new Bundle. Together with jyloginedaction and
			// jyloginedparam, it lets the login flow reopen this item by id once login finishes.
			// yhxxdlfs is 1, 4, 2 or 0 for the Xy, Qq, Qh and Pt preIf values, and it is not set
			// for #IFJyLogin#.
			if(bWillLogin){
				//直接登录,后面点击哪个直接再转入哪个
				Bundle data = new Bundle();
				if (theDefultData != null) {
					data.putAll(theDefultData);
				}

				Message msg = new Message();
				msg.what = 1342177281;
				msg.arg1 = 1342242816;
				if (theItemInfo.isTrade()){
					msg.arg2 = 4;
				}
				else{
					msg.arg2 = 2;
					data.putString("tdxItemInfo", theItemInfo.id);
				}
				if (theItemInfo.preIf.equals("#IFXyJyLogin#"))
					data.putInt("yhxxdlfs", 1); //信用登录方式
				else if (theItemInfo.preIf.equals("#IFQqJyLogin#"))
					data.putInt("yhxxdlfs", 4); //期权登录方式
				else if (theItemInfo.preIf.equals("#IFQhJyLogin#"))
					data.putInt("yhxxdlfs", 2); //期货登录方式
				else if (theItemInfo.preIf.equals("#IFPtJyLogin#"))
					data.putInt("yhxxdlfs", 0); //普通登录方式

				//登陆后执行,等登录完后再打开点击的页面.
				data.putString("jyloginedaction", "jymenu");
				data.putString("jyloginedparam", theItemInfo.id);
				if (theDefultData != null){
					String szZqdm = theDefultData.getString("zqdm");
					if(szZqdm != null && !szZqdm.isEmpty()){
						data.putString("zqdm", szZqdm);
					}
				}
				msg.setData(data);

				// The login starts through the protocol with this data. The sliding menu is closed
				// after a 15 ms delay on the handler.
				V2JyFuncProtocol jyManage = new V2JyFuncProtocol(mContext);
				jyManage.ProcessJyActionEx("TM_LOGINJY", data, null);

				AppManager.getInstance().getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (TradeSessionManager.getInstance().getSlidingMenu() != null &&
								TradeSessionManager.getInstance().getSlidingMenu().isMenuShowing())
							TradeSessionManager.getInstance().getSlidingMenu().toggle();
					}
				}, 15);
				nRetFlag = 1;
			}
		}
		return nRetFlag;
	}

	/**
	 * It maps preIf to the account type passed to isJyLogin: #IFJyLogin# gives -1, Pt 0, Xy 1, Qh
	 * 2 and Qq 4. Any other or empty preIf counts as logged in.
	 */
	private boolean isJyLogined(MenuItem menuItem) {
    	boolean bOk = true;
        if( menuItem.preIf != null && !menuItem.preIf.isEmpty()) {
			if (menuItem.preIf.equals("#IFJyLogin#")) {
				if (!AppManager.getInstance().isJyLogin(-1))
					bOk = false;
			}
			if (menuItem.preIf.equals("#IFPtJyLogin#")) {
				if (!AppManager.getInstance().isJyLogin(0))
					bOk = false;
			}
			if (menuItem.preIf.equals("#IFXyJyLogin#")) {
				if (!AppManager.getInstance().isJyLogin(1))
					bOk = false;
			}
			if (menuItem.preIf.equals("#IFQhJyLogin#")) {
				if (!AppManager.getInstance().isJyLogin(2))
					bOk = false;
			}
			if (menuItem.preIf.equals("#IFQqJyLogin#")) {
				if (!AppManager.getInstance().isJyLogin(4))
					bOk = false;
			}

			// 已登录时,按配置设置当前交易账号类型
			if (bOk) {
				int nLoginType = -1;
				if (AppManager.getInstance().getFrameIntConfig("JYIFLOGINJUMP", 0) > 0) {
					if (menuItem.preIf.equals("#IFPtJyLogin#")) {
						nLoginType = 0;
					} else if (menuItem.preIf.equals("#IFXyJyLogin#")) {
						nLoginType = 1;
					} else if (menuItem.preIf.equals("#IFQqJyLogin#")) {
						nLoginType = 4;
					} else if (menuItem.preIf.equals("#IFQhJyLogin#")) {
						nLoginType = 2;
					}
				}

				if (nLoginType >= 0)
					AppManager.getInstance().requestFromModules("set_curjyzhinfo", "" + nLoginType, null);
			}
		}
		return bOk;
	}

	/**
	 * It returns true when preIf is null or empty. Otherwise it needs the message manager, its
	 * account info, and a logged-in state.
	 */
	private boolean isYhtLogined(MenuItem menuItem) {
		boolean bOk = true;
		if (menuItem.preIf != null && !menuItem.preIf.isEmpty()){
			if(AppManager.getInstance().getMsgZxManager() == null ||
					AppManager.getInstance().getMsgZxManager().getZhInfo() == null ||
					!AppManager.getInstance().getMsgZxManager().isLoggedIn())
				bOk = false;
		}

		return bOk;
	}

	/**
	 * The operation info is recorded on the root view before the runTag branch for every non-null
	 * item. It returns 1 for LockTrade, ZSKH and OpenZSKH, and for OEMZXKF except when the class
	 * name is empty, which returns 0. It returns -1 for null and QCHC, and 0 for the other
	 * commands.
	 */
	public int handleSpecialFunc(MenuItem theItemInfo) {
		if (theItemInfo == null) {
			return -1;
		} else {
			AppManager.getInstance().getRootView().SetClientOperInfo(theItemInfo.id, theItemInfo.runTag, "", CommandConstants.cmd,
					theItemInfo.runParam, "");
		}
		// Button 1 of the confirm dialog only shows a toast. The method returns -1 before the
		// dialog is answered.
		if (theItemInfo.runTag.equals("QCHC")) {
			AppManager.getInstance().getRootView().tdxMessageBox(0, "提示", "确定清除缓存数据?", "确定", "取消", new UIDialogBase.DialogClickListener() {
				@Override
				public void onButtonClick(int nBtnId) {
					if (nBtnId == 1) {
						Toast.makeText(mContext, "缓存内容已经清空！", Toast.LENGTH_LONG).show();
					}
				}
			});
			return -1;
		} else if (theItemInfo.runTag.equals("LockTrade")) {
			// Reports the trade login or lock state in a toast only.
			if (!AppManager.getInstance().isJyLogin(-1))
				Toast.makeText(mContext, "交易未登陆！", Toast.LENGTH_LONG).show();
			else
				Toast.makeText(mContext, "交易已经锁定!", Toast.LENGTH_LONG).show();
			return 1;
		} else if (theItemInfo.runTag.equals("OEMZXKF")) {
			// 在线客服
			int nType = AppManager.getInstance().getFrameIntConfig("OEMZXKFTYPE", 0); // 0未配置 1切换类型
			if (nType == 0) {
				AppManager.getInstance().ToastTs("在线客服参数未配置");
			} else if (nType == 1) {
				String szParamStr = AppManager.getInstance().getFrameStringConfig("OEMZXKFPARAM","");
				if(szParamStr == null || szParamStr.isEmpty()) {
					AppManager.getInstance().ToastTs("在线客服参数错误");
					return 1;
				}

				// 解析在线客服参数
				String[] szParam = szParamStr.split("\\|",2);

				Intent intent=new Intent();
				if(szParam.length > 1) {
					if (szParam[1] != null)
						intent.putExtra("URLPARAM", szParam[1]);
				}

				try {
					String className = szParam[0];
					// An empty class part, as in "|x", returns 0 without a toast.
					if (className == null || className.length() < 1)
						return 0;
					Class c = Class.forName(className);
					intent.setClass(mContext, c);
					mContext.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					AppManager.getInstance().ToastTs("打开在线客服功能错误");
				}
			}
			return 1;
		} else if (theItemInfo.runTag.equals("ZSKH")) {
			int nZsKhFlag = AppManager.getInstance().getFrameIntConfig("ZSKHFLAG", 0);

			// With ZSKHFLAG 1, the activity named by KHCLASSNAME starts with the fixed type and
			// channel extras plus each key:value run param. "a:b:c" becomes key "a" with value
			// "b:c", and entries without a colon are dropped.
			if (nZsKhFlag == 1) {
				Intent intent=new Intent();

				intent.putExtra("type" , 1);
				intent.putExtra("channel" , "thskrT");

				if (!theItemInfo.runParam.isEmpty()) {
					String[] paramStr = theItemInfo.runParams;
					for (int i=0; i<paramStr.length; i++){
						String[] strKeyValParam = paramStr[i].split(":", 2);
						if (strKeyValParam != null && strKeyValParam.length == 2)
							intent.putExtra(strKeyValParam[0], strKeyValParam[1]);
					}
				}

				try {
					String className = AppManager.getInstance().getFrameStringConfig("KHCLASSNAME","");
					if (className == null || className.length() < 1 ) {
						Toast.makeText(mContext, "开户无法跳转(类名未知)", Toast.LENGTH_SHORT).show();
						return 1;
					}
					Class c = Class.forName(className);
					intent.setClass(mContext, c);
					mContext.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

			} else {
				//检查是否安装了开户包
				if (MarketUtil.isAppInstalled(mContext,AppManager.getInstance().getFrameStringConfig("PACKAGENAME",""))){
					// Otherwise the external app is started by PACKAGENAME and KHCLASSNAME in a
					// new task. If it is not installed, a toast is shown and URLNAME, when set,
					// opens in a viewer.
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClassName(AppManager.getInstance().getFrameStringConfig("PACKAGENAME",""),AppManager.getInstance().getFrameStringConfig("KHCLASSNAME","") );
					mContext.startActivity(intent);
				}else{
					Toast.makeText(mContext, "未安装开户应用", Toast.LENGTH_SHORT).show();
					String szUrlName = AppManager.getInstance().getFrameStringConfig("URLNAME","");
					if (szUrlName != null && !szUrlName.isEmpty()) {
						Uri uri = Uri.parse(szUrlName);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						mContext.startActivity(intent);
					}
				}
			}
			return 1;
		} else {
			if (theItemInfo.runTag.equals("OEMCOMMAND")){
				// The dispatcher itself is passed as the executor, so the module can call back
				// into executeAction.
				AppManager.getInstance().requestFromModules(theItemInfo.runTag, theItemInfo.runParam, this);
			} else if (theItemInfo.runTag.equals("ZXING")) {
				String szPermission = Manifest.permission.CAMERA;
				// Once the camera permission is granted, the capture activity starts with request
				// code 17. Its result is delivered to the app's activity, not to this class.
				PermissionRequester mtdxPerMissionFunction = new PermissionRequester(mContext);
				// 调用mtdxPerMissionFunction类中申请单个权限方法，在回调函数中写入要申请权限之后要执行的方法
				mtdxPerMissionFunction.requestPermission(szPermission, new PermissionCallback() {
					@Override
					public void onResult(boolean granted, int requestCode, String[] permissions, int[] grantResults) {
						if(granted){
							// 用户同意使用相机
							Intent intent = new Intent(AppManager.getInstance().getActivity(), CaptureActivity.class);
							AppManager.getInstance().getActivity().startActivityForResult(intent, 17);
						}else{
							AppManager.getInstance().ToastTs("相机权限申请失败.");
						}
					}
				}, "相机");
			} else if (theItemInfo.runTag.startsWith("http")) {
				// A runTag starting with "http" opens through the tdxOpenUrl web call in browser
				// mode, with the item title as its name.
				String szUrlAddr = theItemInfo.runTag;
				JSONObject jsobj = new JSONObject ();
				try {
					jsobj.put ("OpenName", theItemInfo.title);
					jsobj.put ("OpenUrl", szUrlAddr);
					jsobj.put ("OpenType", "browser");

					AppManager.getInstance().postWebCall("", "tdxOpenUrl", jsobj.toString(), null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (theItemInfo.runTag.equals("OpenZSKH")) {
				AppManager.getInstance().requestFromModules(theItemInfo.runTag, theItemInfo.runParam, null);
				// Unlike the other commands in this group, it returns 1.
				return 1;
			}else if (theItemInfo.runTag.equals("ScanCode")) {
				Intent innerIntent = new Intent();
				// Below API 19 the image is fetched with GET_CONTENT, otherwise with PICK. The
				// chooser result comes back with request code 34.
				if (Build.VERSION.SDK_INT < 19) {
					innerIntent.setAction(Intent.ACTION_GET_CONTENT);
				} else {
					innerIntent.setAction(Intent.ACTION_PICK);
				}
				innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

				Intent wrapperIntent = Intent.createChooser(innerIntent, "选择二维码图片");
				AppManager.getInstance().getActivity().startActivityForResult(wrapperIntent, 34);
			}
			else {
				AppManager.getInstance().requestFromModules(theItemInfo.runTag, theItemInfo.runParam, this);
			}

			return 0;
		}
	}

	/**
	 * Returns 0 to go on when the SDXCheck run param is absent, empty or "0", or when the data
	 * already carries SDXCheckSUC. Otherwise it posts an asynchronous check and returns 1 so the
	 * caller stops. A JSONException also leaves the result at 1 without any check being sent.
	 */
	protected int checkSdxRisk(final MenuItem theItemInfo, final Bundle theDefultData, final OnDataListener theListener) {
		int nRetFlag = 1;
		if (theItemInfo != null) {
			// 需要检查
			String szSDXCheck = theItemInfo.getRunParam("SDXCheck");
			if (szSDXCheck == null || szSDXCheck.isEmpty() || szSDXCheck.equals("0")) {
				return 0;
			}

			if (theDefultData != null) {
				//是否已经检查过
				boolean bSDXCheckSuc = theDefultData.getBoolean("SDXCheckSUC");
				if (bSDXCheckSuc)
					return 0;
			}

			JSONObject theJsonParam = new JSONObject();
			try {
				theJsonParam.put ("362", theItemInfo.getPageId());
				theJsonParam.put ("1217", "SDX.CHECK_RISK_ACCOUNT,");

				AppManager.getInstance().postWebCall(theItemInfo.getPageId(), "tdxSdxCheckUp", theJsonParam.toString(), new WebCallback() {
					@Override
					public void onCallBackListener(String tdxMark, String tdxFuncName, int nErrFlag, String tdxResult) {
						QueryResponse theResult = ResultParser.parse(tdxResult);
						if (theResult == null) {
							AppManager.getInstance().ToastTs("适当性检测错误");
							return;
						}

						// On error code 0 the item is dispatched again with the original listener
						// and SDXCheckSUC set. The login gate runs again on that pass, but this
						// check is skipped. A non-zero code with an empty message ends silently.
						if (theResult.mErrorCode == 0) {
							Bundle theData = new Bundle();
							if (theDefultData != null) {
								theData.putAll(theDefultData);
							}
							theData.putBoolean("SDXCheckSUC", true);

							executeActionWithCallback(theItemInfo, theData, theListener);
							return;
						}

						// 有错误，显示错误
						if (theResult.message != null && !theResult.message.isEmpty()) {
							AppManager.getInstance().ToastTs(theResult.message);
							return;
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return nRetFlag;
	}

	/**
	 * Receives the chosen view id and the filled Bundle in place of message dispatch.
	 */
	public interface ViewCreator {
		UIViewBase createView(int viewId, Bundle bundle);
	}


	/**
	 * Called with the Bundle before webpage and tdxItemInfo are added, so it can add its own
	 * entries.
	 */
	public interface OpenCallback{
		public void onItemOpen(MenuItem theItemInfo, Bundle data);
	}

	/**
	 * 设置再打开方法前哪个方法.
	 */
	public void setOpenCallback(OpenCallback openCallback){
		// Passing null brings back the putLoginStatParam step.
		this.openCallback = openCallback;
	}

}
