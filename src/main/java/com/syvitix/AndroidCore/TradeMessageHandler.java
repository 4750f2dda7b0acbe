/*
 * Routes three kinds of input into UI work on the shared screen: Android Handler messages in
 * handleMessage, numeric root-view notifications in onNotify2, and JSON OEM messages in
 * handleOemMessage. The view manager, layout manager, Handler and root view are fetched once from
 * the AppManager singleton and shared by every path. onNotify2 mostly repacks notification
 * parameters into Messages and posts them to that Handler, using the same codes handleMessage
 * switches on. handleMessage opens or restores views through ViewManager, hands them to
 * PageLayoutManager, resets the Activity content view and refreshes the top and bottom bars.
 * checkTradeLock counts idle ticks in SessionManager to lock or end the trade session.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.syvitix.Control.WebCallBridge;
import com.syvitix.javaControlV2.ItemDispatcher;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UIPadBottomBar;
import com.syvitix.toolbar.UIPhoneBottomBarV3;
import com.syvitix.toolbar.UIPhoneTopBar;
import com.syvitix.toolbar.UIPhoneTopBarV2;
import com.syvitix.toolbar.UITopBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most handled codes in handleMessage return 1 and unknown codes return 0, but several forwarding
 * cases also return 0; onNotify2 returns 0 in every case.
 */
public class TradeMessageHandler implements MessageDispatcher.NotifyListener {
	private Context mContext;

	private Activity mActivity = null;

	protected ViewManager mViewManager = null;

	protected PageLayoutManager mLayoutManager = null;

	/**
	 * Posting here defers work; the codes put on it match the cases in handleMessage, so several
	 * paths below reach their final step only by queueing a second message.
	 */
	public Handler mHandler = null;

	private RootView mRootView = null;
	/**
	 * Lock delay in minutes, converted with minutesToSeconds in checkTradeLock; the default 0
	 * turns off the forced-quit branch there, which needs a value of at least 1.
	 */
	private int mLockTime = 0;

	/**
	 * The context must be an Activity for the cases that set content, finish or change
	 * orientation; otherwise mActivity stays null. AppManager must already hold the managers, the
	 * handler and the root view.
	 */
	public TradeMessageHandler(Context context) {
		this.mContext = context;

		if (context instanceof Activity) {
			mActivity = (Activity) context;
		}

		// 获取管理类对象
		mViewManager = AppManager.getInstance().getViewManager();

		mLayoutManager = AppManager.getInstance().getLayoutManager();

		mHandler = AppManager.getInstance().getHandler();

		mRootView = AppManager.getInstance().getRootView();

		// Installs the OEM listener on the root view; each view opened later in handleMessage gets
		// its own copy so JSON messages from either end up in handleOemMessage.
		mRootView.SetTdxViewOemListener(new UIViewBase.OemListener() {

			@Override
			public String handleOemMessage(JSONObject jsonMsg) {
				return TradeMessageHandler.this.handleOemMessage(jsonMsg);
			}
		});
		// Read after the managers are cached, so a missing JYLOCKTIME entry simply leaves the
		// forced-quit timer off.
		mLockTime = AppManager.getInstance().getFrameIntConfig("JYLOCKTIME", 0);
	}

	@Override
	public int handleMessage(Message msg) {
		// Cases that use mActivity, such as content-view resets, finish and orientation changes,
		// require the constructor to have been given an Activity.
		switch (msg.what) {
		// First-screen message: marks the layout ready, then falls through into the normal open
		// path; the check on msg.what further down is the only place the two codes differ
		// afterwards.
		case 1342177449:
			mLayoutManager.onViewReady();
			// 继续按普通方式打开首屏
		case 1342177281: {
			Bundle data = msg.getData();

			// arg1 is the view id and arg2 the open mode; if openView yields null the message is
			// dropped with result 0 and no bar, layout or content change happens.
			UIViewBase testView = mViewManager.openView(mActivity, msg.arg1, msg.arg2, data);

			if (testView == null) {
				return 0;
			}

			// The bundle already went to openView; setBundleData hands it to the view again so a
			// reused view also sees the new data.
			if (data != null) {
				testView.setBundleData(data);
			}

			// msg.obj is used only when it is an OnDataListener; any other object is ignored.
			if (msg.obj != null) {
				if (msg.obj instanceof ActivityResultHost.OnDataListener) {
					testView.SetTdxCreatorListener((ActivityResultHost.OnDataListener) msg.obj);
				}
			}

			// Bar type is set from the requested id before the content view is reset, so the
			// rebuilt root layout uses the new bar type.
			AppManager.getInstance().getAndroidCore().SetBarType(msg.arg1);

			mActivity.setContentView(mLayoutManager.getRootView());

			// A view returned for the first time builds its layout with InitView; a view that was
			// already initialized only resets its state, keeping its existing view tree.
			if (!testView.IsInitialized()) {
				testView.InitView(mHandler, mActivity);
			} else {
				testView.InitState();
			}

			// 设置子view，并显示
			mLayoutManager.setViewBase(testView);
			// 更新菜单
			ViewManager.updateBars(mContext, testView);

			// Fires the page-shown callback, then re-installs the OEM listener on the new view so
			// its JSON messages reach handleOemMessage like the root view's do.
			testView.tdxActivity();//页面显示回调

			//加载新界面后，重新注入消息处理
			testView.SetTdxViewOemListener(new UIViewBase.OemListener() {

				@Override
				public String handleOemMessage(JSONObject jsonMsg) {
					return TradeMessageHandler.this.handleOemMessage(jsonMsg);
				}
			});

			// Only the first-screen path tells the main Activity that the first view is loaded,
			// and only when the Activity is a tdxMainActivity.
			if (msg.what == 1342177449) {
				if (mActivity != null && mActivity instanceof tdxMainActivity) {
					((tdxMainActivity) mActivity).onFisrtViewLoaded();
				}
			}
			return 1;
		}
		case 1342177283:
			mViewManager.dispatchMessage(msg);
			return 1;
		// Startup handling. With a layout mode other than one, it queues the first view as the
		// main page and then a fixed side view in mode 5. In mode one, a configured first menu
		// item takes over and the method returns 0 early, skipping the warning box, pending
		// message and share link steps below. Otherwise it queues the first-screen code so the
		// main page opens through the fall-through path.
		case 1342177285: {
			if (AppManager.getInstance().isLayoutModeNotOne()) {
				mLayoutManager.onViewReady();
				// The two messages are posted in order, so the main view is opened before the side
				// view is attached.
				Message mymsg = new Message(); // 创建新的消息
				mymsg.what = 1342177281;
				mymsg.arg1 = mViewManager.getFirstViewId(null);

				mymsg.arg2 = 2;
				mHandler.sendMessage(mymsg); // 向消息队列投递消息

				Message mymsg2 = new Message(); // 创建新的消息
				mymsg2.what = 1342177317;
				mymsg2.arg1 = 551550976;
				mymsg2.arg2 = 5;
				mHandler.sendMessage(mymsg2); // 向消息队列投递消息
			} else {
				// getFirstViewId receives this bundle and the same bundle is attached to the
				// queued message, so anything it puts in reaches the opened view; the other branch
				// passes null instead.
				Bundle data1 = new Bundle();
				if (MenuConfigManager.getInstance() != null) {
					MenuItem theFirstItemInfo = MenuConfigManager.getInstance().getFirstItemInfo();
					if (theFirstItemInfo != null) {
						mLayoutManager.onViewReady();
						ItemDispatcher theZdyListViewClickProcess = new ItemDispatcher(this.mContext);
						theZdyListViewClickProcess.executeAction(theFirstItemInfo, null);
						return 0;
					}
				}
				int nFirstViewId = mViewManager.getFirstViewId(data1);
				Message mymsg = new Message(); // 创建新的消息
				mymsg.what = 1342177449;
				mymsg.arg1 = nFirstViewId;
				mymsg.arg2 = 2;
				mymsg.setData(data1);
				mHandler.sendMessage(mymsg); // 向消息队列投递消息
			}

			// With JYCSVER set to 1, a fixed risk notice is shown in a message box after the first
			// screen has been queued.
			if (AppManager.getInstance().getFrameIntConfig("JYCSVER", 0) == 1) {
				// 重大风险紧急警示提示
				String strCont = "重大风险紧急警示提示\r\n" + "尊敬的投资者：\r\n" + "    欣泰电气（现名称“*欣泰”，代码“300372”）因欺诈发行及信息披露违法违规受到中国证监会行政处罚，现该股进入退市程序，风险较大。根据《创业板上市规则》，欣泰电气欺诈发行暂停上市后不能恢复上市，且创业板没有重新上市的制度安排，提醒投资者密切关注该股投资风险。为了防止误操作情况发生，保护投资者合法权益，如投资者需要买入该股票，请及时联系您开户营业部或示例投资客户服务热线400-000-0000进行咨询。\r\n"
						+ "    示例投资郑重提示投资者：投资有风险，入市需谨慎！\r\n" + "\t\t\t\t\t示例投资集团\r\n"
						+ "\t\t\t\t\t2016年7月13日";
				mRootView.tdxMessageBox(strCont);
			}
			// A non-empty pending message id from AppManager opens a fixed view with that id and a
			// fixed item tag; null or empty ids skip this step.
			if (AppManager.getInstance().getMsgId() != null && AppManager.getInstance().getMsgId().length() > 0) {
				Bundle data1 = new Bundle();
				data1.putString("msgzx_msgid", AppManager.getInstance().getMsgId());
				data1.putString("tdxItemInfo", "XXZXContent");
				msg = new Message();
				msg.what = 1342177281;
				msg.arg1 = 1670381568;
				msg.arg2 = 2;
				msg.setData(data1);
				mHandler.sendMessage(msg); // 向消息队列投递消息
			}
			// The AppManager Activity must be a tdxMainActivity here, since the cast has no check;
			// a non-empty share id is appended as the id query of a fixed relative page that opens
			// in a web view titled with the detail caption.
			String szUri = ((tdxMainActivity) AppManager.getInstance().getActivity()).GetZxingShareUrl();
			if (szUri != null && !szUri.isEmpty()) {
				Bundle	data1 = new Bundle();
				data1.putString("webpage", "zbshare/zb/detail.html?id="+szUri);
				data1.putString("name", "指标详情");
				// Reassigns the local msg parameter only; the message being handled by the caller
				// is not changed.
				msg = new Message();
				msg.what = 1342177281;
				msg.arg1 = 839254016;
				msg.arg2 = 2;
				msg.setData(data1);
				mHandler.sendMessage(msg); // 向消息队列投递消息
			}
			return 1;
		}
		// Sets the top bar type from arg1 for the current layout mode; without a top bar nothing
		// is redrawn and the content view stays as it is.
		case 1342177286: {
			UITopBar topbar = mViewManager.getTopBar();
			if (topbar != null) {
				topbar.SetToolbarType(msg.arg1, mLayoutManager.getLayoutMode());
				mActivity.setContentView(mLayoutManager.getRootView());
			}
			return 1;
		}
		// arg1 0 hides and 1 shows the layout part; any other value only resets the content view.
		case 1342177293:
			if (msg.arg1 == 0) {
				mLayoutManager.onHide();
			} else if (msg.arg1 == 1) {
				mLayoutManager.onShow();
			}
			mActivity.setContentView(mLayoutManager.getRootView());
			return 1;
		// Forwards an empty tdxParam to the bottom bar under the same code.
		case 1342177294: {
			tdxParam param = new tdxParam();
			UIBottomBar BottomBar = mViewManager.getBottomBar();
			if (BottomBar != null) {
				BottomBar.onNotify(1342177294, param, 0);
			}
			return 1;
		}
		case 1342177295:
		case 1342177296: {
			// msg.obj must be a UIViewBase for the cast to succeed; the notification is sent only
			// when both the view and the "text" string are present. getData returns an empty
			// Bundle when none was set, so a missing text just skips the send.
			UIViewBase  aView = (UIViewBase) msg.obj;
			String szData = msg.getData().getString("text");
			if(aView != null && szData != null){
				aView.SendNotify(msg.what, msg.arg1, szData, 0);
			}
			return 1;
		}

		// 返回消息
		case 1342177300: {
			// Back handling. In a split layout with the current view of that one type, the
			// full-screen height is recomputed and a toolbar refresh is queued before navigating.
			if (mViewManager.getCurrentView() != null
					&& mViewManager.getCurrentView().mViewType == 552599552
					&& AppManager.getInstance().isLayoutModeNotOne()) {
				mLayoutManager.getFullScreenHeight(false);
				Message msg1 = new Message();
				msg1.what = 1342177334;
				mHandler.sendMessage(msg1);
			}

			// In layout mode one, unless arg1 is 1, the current view may consume the back key
			// itself; if its onKeyDown returns true no navigation happens. Passing arg1 1 forces
			// goBack.
			if (mViewManager.getCurrentView() != null && AppManager.getInstance().isLayoutModeOne() && msg.arg1 != 1
					&& mViewManager.getCurrentView().onKeyDown(KeyEvent.KEYCODE_BACK, null)) {
				return 1;
			}

			// Only a goBack result of 3 with a current view that has a shown view re-attaches that
			// view; for any other result only the queued refresh above, if any, follows.
			int nBackType = mViewManager.goBack();
			if (nBackType == 3 && mViewManager.getCurrentView() != null) {
				if (mViewManager.getCurrentView().GetShowView() != null) {
					// Same order as opening a view: bar type, content view, layout view, bars,
					// then the bottom bar focus is moved to the restored view's type.
					AppManager.getInstance().getAndroidCore().SetBarType(mViewManager.getCurrentView().mViewType);
					mActivity.setContentView(mLayoutManager.getRootView());
					mLayoutManager.setViewBase(mViewManager.getCurrentView());

					// 更新菜单
					ViewManager.updateBars(mContext, mViewManager.getCurrentView());
					// 更新选中项目
					mViewManager.getBottomBar().SetFoucsBtn(mViewManager.getCurrentView().mViewType);
					// tdxActivity runs before tdxReActivity, so the restored view gets the normal
					// shown callback first and then the return callback.
					mViewManager.getCurrentView().tdxActivity();
					mViewManager.getCurrentView().tdxReActivity();//页面显示回调
				}
			}

			return 1;
		}
		case 1342177303: {
			String szTxt = msg.getData().getString("txt");
			int nSetType = msg.getData().getInt("int");

			// A missing "txt" leaves the title alone; this text comes from the 268464136
			// notification.
			if (szTxt != null) {
				UITopBar topBar = mViewManager.getTopBar();

				if (topBar != null) {
					if (mViewManager.getCurrentView() != null) {
						UIViewBase aViewBase = mViewManager.getCurrentView();
						// The current view is asked first; only a result of 0 lets the bar take
						// the message text, any other result leaves the title as the view set it.
						int nRet = aViewBase.SetTopbarText();
						if (nRet == 0) {
							topBar.SetToolBarText(szTxt);
						}
					} else {
						topBar.SetToolBarText(szTxt);
					}

					mActivity.setContentView(mLayoutManager.getRootView());
				}
			}
			return 1;
		}
		case 1342177309:
			AppManager.getInstance().getRootView().ExitJy();
			// arg1 1 with arg2 0 also queues the code that clicks the "SY" bottom-bar button; the
			// exit-dialog confirm in onNotify2 posts exactly this combination.
			if (msg.arg1 == 1 && msg.arg2 == 0) {
				mHandler.sendEmptyMessage(1342177345);
			}
			return 1;
		// Side-view open: the view is opened in mode 5 and attached with onViewAttached rather
		// than setViewBase, and InitView runs on every open.
		case 1342177317: {
			UIViewBase testView = mViewManager.openView(mActivity, msg.arg1, 5);
			// Only this one target view receives the message's bundle.
			if (msg.arg1 == 1342439424) {
				testView.setBundleData(msg.getData());
			}
			View layoutView = testView.InitView(mHandler, mActivity);
			mLayoutManager.onViewAttached(layoutView);
			// 更新菜单
			ViewManager.updateBars(mContext, testView);
			testView.tdxActivity();

			return 1;
		}
		case 1342177318:
			mLayoutManager.onBackPressed();
			return 1;
		// Refresh state: both the current and the secondary view return to normal size, and the
		// toolbar follows the current view.
		case 1342177319: {
			mLayoutManager.onRefresh();
			mViewManager.getCurrentView().OnNormalState();
			if (mViewManager.getSecondaryView() != null) {
				mViewManager.getSecondaryView().OnNormalState();
			}
			int nViewType = mViewManager.getCurrentView().GetViewID();
			mViewManager.getTopBar().SetToolbarType(nViewType, mLayoutManager.getLayoutMode());
			return 1;
		}
		// Hide state: the current view shrinks and the secondary view grows; the toolbar follows
		// the secondary view when one exists, otherwise the current view.
		case 1342177320: {
			mLayoutManager.onHide();
			mViewManager.getCurrentView().OnMinState();
			if (mViewManager.getSecondaryView() != null) {
				mViewManager.getSecondaryView().OnMaxState();
			}
			int nViewType = mViewManager.getSecondaryView() != null ? mViewManager.getSecondaryView().GetViewID()
					: mViewManager.getCurrentView().GetViewID();
			mViewManager.getTopBar().SetToolbarType(nViewType, mLayoutManager.getLayoutMode());
			return 1;
		}
		// Show state mirrors the hide case: the current view grows, the secondary view shrinks and
		// the toolbar follows the current view.
		case 1342177321: {
			mLayoutManager.onShow();
			mViewManager.getCurrentView().OnMaxState();
			if (mViewManager.getSecondaryView() != null) {
				mViewManager.getSecondaryView().OnMinState();
			}
			int nViewType = mViewManager.getCurrentView().GetViewID();
			mViewManager.getTopBar().SetToolbarType(nViewType, mLayoutManager.getLayoutMode());
			return 1;
		}
		case 1342177322: {
			UIBottomBar bottomBar = mViewManager.getBottomBar();

			if (bottomBar != null) {
				String szInfo = msg.getData().getString("ZSINFO");
				bottomBar.SetZsInfo(szInfo, msg.arg1);
			}
			return 1;
		}
		case 1342177325:
			// Forwarded only while the current view has this one view type; other views ignore the
			// code.
			if (mViewManager.getCurrentView().mViewType == 552599552) {
				mViewManager.getCurrentView().SendNotify(1342177325, msg.arg1, 0, 0);
			}
			return 1;
		case 1342177326: {
			int nAction = msg.arg1;
			String szText = msg.getData().getString("titlebtn");
			mViewManager.getTopBar().SetTitleBtnInfo(szText, nAction);
			return 1;
		}
		// arg1 10 forces portrait, 11 forces landscape and any other value toggles from the
		// current configuration. Example: arg1 0 while portrait requests landscape, tells the
		// layout manager 11 and rebuilds the toolbar for the current view id.
		case 1342177327:
			if (msg.arg1 == 10) {
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				mViewManager.getTopBar().SetTopBarPortrait();
				mLayoutManager.setOrientation(10);
			} else if (msg.arg1 == 11) {
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				mLayoutManager.setOrientation(11);
				int nViewType = mViewManager.getCurrentView().GetViewID();
				mViewManager.getTopBar().SetToolbarType(nViewType, mLayoutManager.getLayoutMode());
			} else {
				if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					mLayoutManager.setOrientation(11);
					int nViewType = mViewManager.getCurrentView().GetViewID();
					mViewManager.getTopBar().SetToolbarType(nViewType, mLayoutManager.getLayoutMode());
				} else {
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					mViewManager.getTopBar().SetTopBarPortrait();
					mLayoutManager.setOrientation(10);
				}
			}
			return 1;
		case 1342177328: {
			tdxParam param = new tdxParam();
			// arg1 travels to the root view as a decimal string, for example 3 becomes "3".
			param.setTdxParam(0, 0, String.valueOf(msg.arg1));
			AppManager.getInstance().getRootView().OnViewNotify(RootView.MSG_CONNECTHQ, param);
			return 1;
		}
		case 1342177329:
			AppManager.getInstance().getRootView().SendNotify(268464133, 5120, 0, 0);
			return 1;
		case 1342177330:
			mActivity.finish();
			return 1;
		case 1342177332:
			AppManager.getInstance().getRootView().SendNotify(268464133, 5376, 0, 0);
			return 1;
		case 1342177333:
			mLayoutManager.refreshLayout();
			return 1;
		// In layout mode 3 the toolbar type is taken from the secondary view instead of the
		// current one.
		case 1342177334: {
			int nViewType = mViewManager.getCurrentView().GetViewID();
			if (mLayoutManager.getLayoutMode() == 3) {
				nViewType = mViewManager.getSecondaryView().GetViewID();
			}
			mViewManager.getTopBar().SetToolbarType(nViewType, mLayoutManager.getLayoutMode());
			return 1;
		}
		case 1342177335:
			mViewManager.getBottomBar().UnSetBtnFoucs();
			return 1;
		case 1342177336:
			mViewManager.getBottomBar().SetLastFoucsBtnSel();
			return 1;
		case 1342177344: {
			UIBottomBar aBar = mViewManager.getBottomBar();
			// Only the pad bottom bar has this dialog; other bar types ignore the code, as in the
			// case further down that hides it without going back.
			if(aBar instanceof UIPadBottomBar) {
				((UIPadBottomBar)aBar).HideXtDlg();
			}
			return 1;
		}
		case 1342177345: {
			UIBottomBar BottomBar = mViewManager.getBottomBar();
			if (BottomBar != null) {
				BottomBar.OnClickBtn("SY");
			}
			return 1;
		}
		case 1342177346:
			AppManager.getInstance().getRootView().OpenDialog(5632, "提示1",
					"未检查到可用网络，请您先设置好网络！", "确定", null, null);
			return 1;
		case 1342177351: {
			UIBottomBar aBar = mViewManager.getBottomBar();
			if(aBar instanceof UIPadBottomBar) {
				((UIPadBottomBar)aBar).HideXtDlgNoBack();
			}
			return 1;
		}
		case 1342177352: {
			tdxParam param = new tdxParam();
			UIBottomBar BottomBar = mViewManager.getBottomBar();
			if (BottomBar != null) {
				BottomBar.onNotify(1342177352, param, 0);
			}
			return 1;
		}
		case 1342177360: {
			UITopBar aTopBar = mViewManager.getTopBar();
			// Only the phone top bar takes a type change; other top bars ignore this code.
			if(aTopBar instanceof UIPhoneTopBar)
			{
				((UIPhoneTopBar)aTopBar).SetTopBarType(msg.arg1);
			}
			return 1;
		}
		case 1342177361: {
			Bundle bundle = msg.getData();
			String szText = bundle.getString("topbartxt");
			UITopBar topBar = mViewManager.getTopBar();
			// A missing "topbartxt" leaves the title unchanged.
			if(szText != null) {
				topBar.SetToolBarText(szText);
			}
			return 1;
		}
		case 1342177370:
			AppManager.getInstance().getRootView().OpenDialog(0, "提示", "尚未添加功能",
					null, "取消", null);
			return 1;
		case 1342177376:
			if (mViewManager.getCurrentView() != null) {
				mViewManager.getCurrentView().GetShowView().invalidate();
			}
			return 1;
		case 1342177395:
			if (mViewManager.getCurrentView() != null) {
				tdxParam param = new tdxParam();
				param.setTdxParam(0, 0, "" + msg.arg1);
				mViewManager.getCurrentView().onNotify(1342177395, param, 0);
			}
			return 1;
		// These two forward a bare notification to the current view yet return 0.
		case 1342177396:
			if (mViewManager.getCurrentView() != null) {
				mViewManager.getCurrentView().SendNotify(1342177396, 0, 0, 0);
			}
			return 0;
		case 1342177399:
			if (mViewManager.getCurrentView() != null) {
				mViewManager.getCurrentView().SendNotify(1342177399, 0, 0, 0);
			}
			return 0;
		case 1342177403: {
			Bundle data = msg.getData();
			Message msg2 = new Message();
			UIViewBase aCurView = mViewManager.getCurrentView();

			// Trade entry data. While the pending flag is set the data only goes to the current
			// view, if any, and nothing is opened.
			if (AppManager.getInstance().isPendingFlag()) {
				if (aCurView != null) {
					aCurView.SetWtData(data);
				}
				return 0;
			}

			// If the target view is already current it receives the data directly; otherwise it is
			// opened with the data as its bundle through the normal open code.
			if (aCurView != null && aCurView.mViewType == 1361051648) {
				aCurView.SetWtData(data);
				return 0;
			}
			msg2.what = 1342177281;
			msg2.arg1 = 1361051648;
			msg2.arg2 = 2;
			msg2.setData(data);
			mHandler.sendMessage(msg2);
			return 0;
		}
		case 1342177415: {
			Bundle data = msg.getData();
			Message msg2 = new Message();
			UIViewBase aCurView = mViewManager.getCurrentView();

			// Same routing as the entry-data case but without the pending check, delivering the
			// data through SetXychData.
			if (aCurView != null && aCurView.mViewType == 1361051648) {
				aCurView.SetXychData(data);
				return 0;
			}
			msg2.what = 1342177281;
			msg2.arg1 = 1361051648;
			msg2.arg2 = 2;
			msg2.setData(data);
			mHandler.sendMessage(msg2);
			return 0;
		}
		case 1342177431: {
			Bundle data = msg.getData();
			new Message();
			UIViewBase aCurView = mViewManager.getCurrentView();
			// Delivers to whatever view is current and never opens a view.
			if (aCurView != null) {
				aCurView.SetXychData(data);
			}
			return 0;
		}
		case 1342177442: {
			Bundle theData = msg.getData();
			if (theData != null) {
				String szJyLoginedAction = theData.getString("jyloginedaction");
				String szJyLoginedParam = theData.getString("jyloginedparam");
				// Post-login actions by name: "jymenu" runs a menu item, "openjywebview" opens the
				// web view with the whole bundle, "oemlogin" and "weblogin" notify a WebCallBridge
				// with codes 1 and 0, and any other name goes to the current view. A null or empty
				// action does nothing.
				if (szJyLoginedAction != null && !szJyLoginedAction.isEmpty()) {
					if (szJyLoginedAction.equals("jymenu")) {
						MenuItem theItemInfo = MenuConfigManager.getInstance().getItemInfo(szJyLoginedParam);
						if (theItemInfo != null) {
							ItemDispatcher theZdyListViewClickProcess = new ItemDispatcher(mContext);
							theZdyListViewClickProcess.executeAction(theItemInfo, theData);
						}
					} else if (szJyLoginedAction.equals("openjywebview")) {
						// The full login bundle becomes the web view's data, so keys it carries
						// reach the opened page.
						Message themsg = new Message();
						themsg.what = 1342177281;
						themsg.arg1 = 839254016;
						themsg.arg2 = 2;
						themsg.setData(theData);
						mHandler.sendMessage(themsg);
					} else if (szJyLoginedAction.equals("oemlogin")) {
						String szAns = theData.getString("jyLoginAns");
						WebCallBridge theWebViewCtroller = WebCallBridge.getInstanceByKey(szJyLoginedParam);
						if (theWebViewCtroller != null) {
							// The bridge is looked up by the same parameter string that is passed
							// back in the callback; no bridge under that key means no callback.
							theWebViewCtroller.notifyLoginCallback(1, szJyLoginedParam, szAns);
						}
					} else if (szJyLoginedAction.equals("weblogin")) {
						String szAns = theData.getString("jyLoginAns");
						WebCallBridge theWebViewCtroller = WebCallBridge.getInstanceByKey(szJyLoginedParam);
						if (theWebViewCtroller != null) {
							theWebViewCtroller.notifyLoginCallback(0, szJyLoginedParam, szAns);
						}
					} else if (mViewManager.getCurrentView() != null) {
						// Unknown action names are forwarded with both strings so the current view
						// can handle its own actions.
						mViewManager.getCurrentView().SendNotify(1342177442, szJyLoginedAction, szJyLoginedParam, 0);
					}
				}
			}
			return 1;
		}
		case 1342181502:
			if (mViewManager.getCurrentView() != null) {
				// Passes what, arg1 and arg2 through unchanged.
				mViewManager.getCurrentView().SendNotify(msg.what, msg.arg1, msg.arg2, 0);
			}
			return 1;
		default:
			return 0;
		}
	}

	public void checkTradeLock() {

		// Each call adds one to the idle counter; both checks below compare that count with limits
		// in seconds. The call for this comes from the 268484641 notification in onNotify2.
		SessionManager.getInstance().incrementIdleCounter();

		//判断锁屏
		if(SessionManager.getInstance().getTimeoutSeconds() < SessionManager.getInstance().getIdleCounter()
				&& !SessionManager.getInstance().isTradeLocked() &&
				AppManager.getInstance().isJyLogin(-1) && !AppManager.getInstance().queryModules("query_curjytype","").equals("99")
				) {
			// The lock applies once the count exceeds the session timeout, the session is not
			// already locked, a trade login exists and the current trade type is not "99"; setting
			// the locked flag keeps the toast from repeating.
			AppManager.getInstance().ToastTs("交易已锁定");
			SessionManager.getInstance().setTradeLocked(true);
			UIBottomBar BottomBar = mViewManager.getBottomBar();
			if (BottomBar != null) {
				String szTzItem = AppManager.getInstance().getFrameStringConfig("LOCKJYTZ", "SY");
				// LOCKJYTZ defaults to "SY". The value "Trade" is acted on only with the V3 phone
				// bar and only when that menu id is already current; any other value is clicked as
				// a normal bottom-bar button.
				if (szTzItem.equals("Trade")) {
					if (BottomBar instanceof UIPhoneBottomBarV3) {
						if (szTzItem.equals(UIPhoneBottomBarV3.getCurMenuId()))
							((UIPhoneBottomBarV3)BottomBar).onClickImgBtn(szTzItem, true);
					}
				}
				else
					BottomBar.OnClickBtn(szTzItem);
			}
		}

		// Forced quit after mLockTime minutes idle, with the same login and trade-type conditions;
		// it does not depend on the lock flag, and it clears that flag after quitting.
		if(mLockTime >= 1 && SessionManager.getInstance().minutesToSeconds(mLockTime) < SessionManager.getInstance().getIdleCounter() &&
				AppManager.getInstance().isJyLogin(-1) && !AppManager.getInstance().queryModules("query_curjytype","").equals("99"))
		{
			AppManager.getInstance().requestFromModules("QuitTrade", "", this);
			SessionManager.getInstance().setTradeLocked(false);
			// Button id 1 starts a fresh trade login tagged "oemlogin"; any other button only
			// closes the box.
			AppManager.getInstance().getRootView().tdxMessageBox(0, "温馨提示", "连接已关闭，请重新登录", "确定",null, new UIDialogBase.DialogClickListener() {
				@Override
				public void onButtonClick(int nBtnId) {
					if(1 == nBtnId) {
						V2JyFuncProtocol jyManage = new V2JyFuncProtocol(mContext);
						Bundle bundle = new Bundle();
						bundle.putString("jyloginedaction", "oemlogin");
						jyManage.ProcessJyActionEx("TM_LOGINJY", bundle, new ActivityResultHost.OnDataListener() {
							 @Override
								public void onData(String szMsgId, String strMsg) {
								 // The idle count restarts only when the login flow reports back
								 // through this listener.
								 SessionManager.getInstance().resetIdleCounter();
							 }
						});
					}
				}
			});
		}
	}

	// 处理消息
	@Override
	public int onNotify2(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
		case RootView.MSG_ZSREFRESH:
			// Needs exactly two parameters, a type-0 count then a type-3 text; a count that is not
			// an integer makes parseInt throw out of this method.
			if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0 && param.getParamTypeByNo(1) == 3) {
				int nNum = Integer.parseInt(param.getParamByNo(0));
				String szZsInfo = param.getParamByNo(1);
				Message msg = new Message();
				msg.what = 1342177322;
				msg.arg1 = nNum;
				Bundle aBundle = new Bundle();
				aBundle.putString("ZSINFO", szZsInfo);
				msg.setData(aBundle);
				mHandler.sendMessage(msg);
			}
			break;
		case RootView.MSG_SETTOPBARBTN: {
			Message msg = new Message();
			msg.what = 1342177326;
			msg.arg1 = 2;
			Bundle data = new Bundle();
			// The current domain string becomes the title-button text with action 2; when the
			// domain is null the key is stored with a null value.
			String szDomain = AppManager.getInstance().getRootView().GetViewStringInfo(RootView.SYS_STR_CURDOMAIN);
			if (szDomain != null) {
				data.putString("titlebtn", szDomain);
			} else {
				data.putString("titlebtn", null);
			}
			msg.setData(data);
			mHandler.sendMessage(msg);
			break;
		}
		case RootView.MSG_EXITAPP: {
			Message mymsg = new Message(); // 创建新的消息
			// Finishing is queued to the handler rather than done here, so it runs after messages
			// already in the queue.
			mymsg.what = 1342177330;
			mHandler.sendMessage(mymsg); // 向消息队列投递消息
			break;
		}
		case RootView.MSG_ASKEXITAPP:
			mRootView.OpenAskExitDlg();
			break;
		case RootView.MSG_OPENL2KT: {
			// The second parameter is appended unchanged as the khh query value of a fixed web
			// page opened in a dialog.
			String szBase64Khh = param.getParamByNo(1);
			AppManager.getInstance().getRootView().OpenWebViewDialog(UIDialogBase.DIALOG_TYPE_L2KT, "L2权限开通",
					"https://broker.example/app/pages/level2/regshow.html?khh="+szBase64Khh+"&imei=0000000000");
			break;
		}
		case RootView.MSG_SETYHTLOGINSTAT: {
			String szFlag = param.getParamByNo(0);
			// Only parsed flags 1 and 2 are kept; null, empty, "0", other numbers and non-numeric
			// text all store 0. Example: "2" stores 2, "5" stores 0, "x" throws inside the try and
			// stores 0.
			if (szFlag != null && !szFlag.isEmpty() && !szFlag.equals("0")) {
				try {
					int nFlag = Integer.parseInt(szFlag);
					if (nFlag != 1 && nFlag != 2) {
						AppManager.getInstance().setLevelFlag(0);
					} else {
						AppManager.getInstance().setLevelFlag(nFlag);
					}
				} catch (Exception e) {
					AppManager.getInstance().setLevelFlag(0);
				}
			} else {
				AppManager.getInstance().setLevelFlag(0);
			}
			// The V2 phone top bar shows the stored flag; other bars ignore it.
			UITopBar topBar = AppManager.getInstance().getViewManager().getTopBar();
			if (topBar instanceof UIPhoneTopBarV2) {
				((UIPhoneTopBarV2) topBar).setLevelSwitchText(AppManager.getInstance().getLevelFlag());
			}
			break;
		}
		case 268464129:
			if (param.getParamNum() == 2 && param.getParamTypeByNo(1) == 3) {
				String szTxt = param.getParamByNo(1);
				if (szTxt != null) {
					Message msg = new Message();
					msg.what = 1342177287;
					Bundle bundle = new Bundle();
					bundle.putString("txt", szTxt);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
			}
			break;
		case 268464130:
		case 268464131:
		case 268464132:
		case 268464134:
			// Both parameters must be type 0. Layout mode one opens the first value as the main
			// view with the second as its mode; other modes attach it as a side view in mode 5 and
			// ignore the second value.
			if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0 && param.getParamTypeByNo(1) == 0) {
				Message msg = new Message();
				if (AppManager.getInstance().isLayoutModeOne()) {
					msg.what = 1342177281;
					msg.arg1 = Integer.parseInt(param.getParamByNo(0));
					msg.arg2 = Integer.parseInt(param.getParamByNo(1));
				} else {
					msg.what = 1342177317;
					msg.arg1 = Integer.parseInt(param.getParamByNo(0));
					msg.arg2 = 5;
				}
				mHandler.sendMessage(msg);
			}
			break;
		case 268464136:
			// Repacks the number and text for the title-update code handled in handleMessage.
			if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0 && param.getParamTypeByNo(1) == 3) {
				int bIn = Integer.parseInt(param.getParamByNo(0));
				String szTxt = param.getParamByNo(1);
				if (szTxt != null) {
					Message msg = new Message();
					msg.what = 1342177303;
					Bundle bundle = new Bundle();
					bundle.putString("txt", szTxt);
					bundle.putInt("int", bIn);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
			}
			break;
		case 268464137:
			if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0 && param.getParamTypeByNo(1) == 0) {
				// CallPhone is called with null whenever the second parameter is present.
				String szTxt = param.getParamByNo(1);
				if (szTxt != null) {
					mRootView.CallPhone(null);
				}
			}
			break;
		case 268464140:
			// The first parameter names the trade action and the second is a code; the code goes
			// in as gpdm only when its length matches AppManager's code length, and mmflag is
			// always 1 here.
			if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 3) {
				String szJyTm = param.getParamByNo(0);
				String szJyDm = param.getParamByNo(1);
				if (szJyTm != null) {
					Bundle bundle = new Bundle();
					bundle.putInt("mmflag", 1);
					if (szJyDm.length() == AppManager.getInstance().getCodeLength()) {
						bundle.putString("gpdm", szJyDm);
					}
					V2JyFuncProtocol jyManage = new V2JyFuncProtocol(mContext);
					jyManage.ProcessJyAction(szJyTm, null, bundle);
				}
			}
			break;
		case 268464141:
			if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0 && param.getParamTypeByNo(1) == 0) {
				// The dialog cases below drive the root view's progress dialog: maximum, progress,
				// cancel and init.
				mRootView.SetDlgMax(Integer.parseInt(param.getParamByNo(0)));
			}
			break;
		case 268464142:
			if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0 && param.getParamTypeByNo(1) == 0) {
				mRootView.SetDlgProgress(Integer.parseInt(param.getParamByNo(0)));
			}
			break;
		case 268464143:
			mRootView.CancelDlg();
			break;
		case 268464144:
			mRootView.InitProDlg();
			break;
		case 268464147: {
			Message msg = new Message();
			msg.what = 1342177281;
			// Parses both parameters without the count and type checks the other cases use.
			msg.arg1 = Integer.parseInt(param.getParamByNo(0));
			msg.arg2 = Integer.parseInt(param.getParamByNo(1));
			mHandler.sendMessage(msg);
			break;
		}
		case 268464148:
			if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0 && param.getParamTypeByNo(1) == 0) {
				// mmflag is 0 only for 0 and 1 for any other value; loginaction is 1 when the
				// second value is 0 and 8 otherwise.
				int nMmFlag = Integer.parseInt(param.getParamByNo(0));
				int nActiontFlag = Integer.parseInt(param.getParamByNo(1));
				V2JyFuncProtocol jyManage = new V2JyFuncProtocol(mContext);
				Bundle data = new Bundle();
				if (nMmFlag == 0) {
					data.putInt("mmflag", 0);
				} else {
					data.putInt("mmflag", 1);
				}
				if (nActiontFlag == 0) {
					data.putInt("loginaction", 1);
				} else {
					data.putInt("loginaction", 8);
				}
				jyManage.ProcessJyAction("TM_LOGIN", null, data);
			}
			break;
		case 268464149:
			// Three parameters with a type-0 buy/sell flag first; a domain that fails to parse
			// stays -1. Both branches queue the trade-entry code with the same keys, differing
			// only in mmflag 0 or 1.
			if (param.getParamNum() == 3 && param.getParamTypeByNo(0) == 0) {
				int nMmFlag = Integer.parseInt(param.getParamByNo(0));
				String szCode = param.getParamByNo(1);
				int nDomain = -1;
				try {
					nDomain = Integer.parseInt(param.getParamByNo(2));
				} catch (Exception e) {
				}
				new V2JyFuncProtocol(mContext);
				Bundle data = new Bundle();
				data.putBoolean("hasInfo", true);
				data.putString("zqdm", szCode);
				data.putInt("domain", nDomain);
				if (nMmFlag == 0) {
					data.putBoolean("fromksmm", true);
					data.putInt("mmflag", 0);
					Message msg2 = new Message();
					msg2.what = 1342177403;
					msg2.setData(data);
					mHandler.sendMessage(msg2);
				} else {
					data.putBoolean("fromksmm", true);
					data.putInt("mmflag", 1);
					Message msg2 = new Message();
					msg2.what = 1342177403;
					msg2.setData(data);
					mHandler.sendMessage(msg2);
				}
			}
			break;
		case 268464150:
			if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0) {
				// The first parameter is used directly as the what code of an empty Handler
				// message.
				int nMsgId = Integer.parseInt(param.getParamByNo(0));
				mHandler.sendEmptyMessage(nMsgId);
			}
			break;
		case 268464151:
		case 268464152:
		case 268464153:
			// Each of the three codes sets a different scrollview value; all open the same view
			// with the current row and the second value stored as phctrlptr.
			if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0 && param.getParamTypeByNo(1) == 0) {
				int nCurRow = Integer.parseInt(param.getParamByNo(0));
				int nNativePtr = Integer.parseInt(param.getParamByNo(1));
				Bundle aData = new Bundle();
				aData.putInt("phctrlptr", nNativePtr);
				aData.putInt("currow", nCurRow);
				if (nMsgID == 268464151) {
					aData.putInt("scrollview", 738197504);
				} else if (nMsgID == 268464152) {
					aData.putInt("scrollview", 788856832);
				} else if (nMsgID == 268464153) {
					aData.putInt("scrollview", 537133056);
				}
				AppManager.getInstance().openView(788987904, 2, aData);
			}
			break;
		case 268464154:
			if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0 && param.getParamTypeByNo(1) == 3) {
				Message msg = new Message();
				msg.what = 1342177327;
				// A nonzero first value means portrait (10) and 0 means landscape (11); the
				// portrait flag in AppManager is updated before the orientation message is queued.
				if (Integer.parseInt(param.getParamByNo(0)) != 0) {
					msg.arg1 = 10;
					AppManager.getInstance().setPortrait(true);
				} else {
					msg.arg1 = 11;
					AppManager.getInstance().setPortrait(false);
				}
				mHandler.sendMessage(msg);
			}
			break;
		case 268464155:
			// Turns the notification into the back code, going through the same back handling as
			// other callers.
			if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0 && param.getParamTypeByNo(1) == 3) {
				Message msg = new Message();
				msg.what = 1342177300;
				mHandler.sendMessage(msg);
			}
			break;
		case 268464156:
			mHandler.sendEmptyMessage(1342177376);
			break;
		case 268464162: {
			Bundle data = new Bundle();
			// Opens the trade entry path with only the towtcd flag set.
			data.putBoolean("towtcd", true);
			Message msg2 = new Message();
			msg2.what = 1342177403;
			msg2.setData(data);
			mHandler.sendMessage(msg2);
			break;
		}
		case 268464163:
			mHandler.sendEmptyMessage(1342177399);
			break;
		case 268464169:
			// Refreshes only when the current view type lies in the inclusive range and its item
			// info is missing or not resident.
			if (mViewManager.getCurrentView() != null && mViewManager.getCurrentView().mViewType >= 754974720
					&& mViewManager.getCurrentView().mViewType <= 793772032
					&& (mViewManager.getCurrentView().GetBaseItemInfo() == null || !mViewManager.getCurrentView().GetBaseItemInfo().isResident())) {
				mViewManager.getCurrentView().onHqRefresh();
			}
			break;
		case 268464173:
			if (mViewManager.getCurrentView() != null) {
				mViewManager.getCurrentView().SendNotify(nMsgID, param, 0);
			}
			break;
		case 268464175: {
			// Second parameter names the session, third is the box text. The quit request runs
			// 1000 ms later on the handler while the box is shown at once.
			String szSessionName = param.getParamByNo(1);
			String szQuitTradeBoxTxt = param.getParamByNo(2);
			// 延迟退出交易会话
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					AppManager.getInstance().requestFromModules("QuitTradeSession", szSessionName, null);
				}
			}, 1000L);
			// TextUtils.isEmpty treats null and "" alike, so either falls back to the built-in
			// relogin text.
			if (TextUtils.isEmpty(szQuitTradeBoxTxt)) {
				szQuitTradeBoxTxt = "您的账号已在其他地方登陆，请重新登录！";
			}
			AppManager.getInstance().getRootView().tdxMessageBox(szQuitTradeBoxTxt, new UIDialogBase.DialogClickListener() {
				@Override
				public void onButtonClick(int nBtnId) {
					// Any button click switches the bottom bar to the JYKICKOUTPAGEID page,
					// "Trade" by default.
					String szPageId = AppManager.getInstance().getFrameStringConfig("JYKICKOUTPAGEID", "Trade");
					TradeMessageHandler.this.mViewManager.getBottomBar().onClickImgBtn(szPageId, true);
				}
			});
			break;
		}
		case 268464178: {
			String szAcCode = param.getParamByNo(1);
			AppManager.getInstance().requestFromModules("DelCyzb", szAcCode, null);
			break;
		}
		case 268484622:
			mHandler.sendEmptyMessage(1342177345);
			break;
		case 268484641:
			checkTradeLock();
			break;
		case 1342177283:
			mRootView.OnViewNotify(268464135, param);
			break;
		case 1342177297: {
			int nDialogId = Integer.parseInt(param.getParamByNo(0));
			// Confirm-button routing by dialog id taken from the first parameter; unknown ids do
			// nothing.
			switch(nDialogId){
			case RootView.DLGROOTVIEW_LOGINNEXTJYZZ:
				mRootView.OnViewNotify(RootView.MSG_LOGINNEXTJYZZQR, param);
				break;
			// Exit posts code 1342177309 with arg1 1 and arg2 0, which also clicks "SY", then
			// queues hiding the pad dialog.
			case RootView.DLGROOTVIEW_EXITJY: {
				Message msg1 = new Message();
				msg1.what = 1342177309;
				msg1.arg1 = 1;
				mHandler.sendMessage(msg1);
				mHandler.sendEmptyMessage(1342177344);
				break;
			}
			// Same exit sequence, then a new trade login starts at once, before the queued exit
			// messages run.
			case RootView.DLGROOTVIEW_CHGJYZH: {
				Message msg1 = new Message();
				msg1.what = 1342177309;
				msg1.arg1 = 1;
				mHandler.sendMessage(msg1);
				mHandler.sendEmptyMessage(1342177344);

				V2JyFuncProtocol aJyManage = new V2JyFuncProtocol(mContext);
				aJyManage.ProcessJyAction("TM_LOGIN", null, null);
				break;
			}
			case RootView.DLGROOTVIEW_LOGINNEXTHQZZ:
				mRootView.OnViewNotify(RootView.MSG_LOGINNEXTHQZZQR, param);
				break;
			case RootView.DLGROOTVIEW_ASKOPENL2QXKT:
				mRootView.OnViewNotify(RootView.MSG_KTL2QX, param);
				break;
			case RootView.DLGROOTVIEW_FORCEUPDATE:
				// The update dialogs report 1 here for confirm; the cancel routing below reports
				// 0.
				mRootView.UpdateDlgCallBack(RootView.DLGROOTVIEW_FORCEUPDATE, 1);
				break;
			case RootView.DLGROOTVIEW_SUGGSETUPDATE:
				mRootView.UpdateDlgCallBack(RootView.DLGROOTVIEW_SUGGSETUPDATE, 1);
				break;
			case 268488713:
				mRootView.OnViewNotify(RootView.MSG_CZZXGFILE, param);
				break;
			default:
				break;
			}
			break;
		}
		case 1342177302: {
			int nDialogId = Integer.parseInt(param.getParamByNo(0));
			// Cancel-button routing by dialog id; only three ids react.
			switch(nDialogId){
			case RootView.DLGROOTVIEW_LOGINNEXTJYZZ:
				mRootView.OnViewNotify(RootView.MSG_LOGINNEXTJYZZQX, param);
				break;
			case RootView.DLGROOTVIEW_FORCEUPDATE:
				mRootView.UpdateDlgCallBack(RootView.DLGROOTVIEW_FORCEUPDATE, 0);
				break;
			case RootView.DLGROOTVIEW_SUGGSETUPDATE:
				mRootView.UpdateDlgCallBack(RootView.DLGROOTVIEW_SUGGSETUPDATE, 0);
				break;
			default:
				break;
			}
			break;
		}
		case 1342177452: {
			// The parameter is captured so the root view handles it later on the handler, followed
			// by a sync-time change of 1500.
			final tdxParam theParam = param;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					TradeMessageHandler.this.mRootView.OnViewNotify(RootView.MSG_RECSYNCPUSHMSG, theParam);
					AppManager.getInstance().getRootView().NotifySyncTimeChanged(1500);
				}
			});
			break;
		}
		default:
			break;
		}

		return 0;
	}

	// 本地化部分的OEM消息处理接口
	protected String handleOemMessage(JSONObject jsonMsg){

		try {
			// getString and getJSONArray throw JSONException when a key is missing; the catch at
			// the end swallows it, so a missing required PARAM aborts that one message after
			// whatever steps already ran. The opt calls fall back to 0 or "" instead.
			String szMsgType = jsonMsg.getString("MSGTYPE");
			// MSGTYPE is matched without regard to case.
			if(szMsgType.equalsIgnoreCase("GGHPCLOSE")) {
				AppManager.getInstance().getHandler().sendEmptyMessage(1342177300);
				// Back is queued, while the portrait request happens immediately.
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			else if(szMsgType.equalsIgnoreCase("FULLTICK")) {
				String szInfo = jsonMsg.getString("PARAM0");

				Bundle aData = new Bundle();
				aData.putString("zqinfo",szInfo);
				AppManager.getInstance().openView(620756992,2,aData);
			}
			else if(szMsgType.equalsIgnoreCase("GGHPVIEW")) {
				AppManager.getInstance().setHintShown(false);
				// PARAM0 is wrapped as a string parameter of a "gghpxx" JSON message, and that
				// JSON text is what the view receives; the screen is then forced to landscape.
				JsonMessage theCallBackMsg = new JsonMessage("gghpxx");
				theCallBackMsg.addStringParam(jsonMsg.getString("PARAM0"));
				Bundle aData = new Bundle();
				aData.putString("GGHPXX", theCallBackMsg.toJsonString());
				AppManager.getInstance().openView(789053440,2,aData);
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			else if(szMsgType.equalsIgnoreCase("GGVIEW")) {
				JSONArray szCodeInfo = jsonMsg.getJSONArray("PARAM0");
				int nCurNo = jsonMsg.getInt("PARAM1");
				Bundle aData = new Bundle();
				aData.putInt("scrollview",738197504);
				aData.putInt("currow",nCurNo);
				aData.putString("scrolldata",szCodeInfo.toString());
				AppManager.getInstance().openView(788987904,2,aData);
			}else if(szMsgType.equalsIgnoreCase("GGVIEWEx")) {
				JSONArray szCodeInfo = jsonMsg.getJSONArray("PARAM0");
				// Only PARAM0 is required here. Example: with PARAM3 missing, optInt gives 0 and
				// ReloadFlag becomes false; any positive value sets it true.
				int nCurNo = jsonMsg.optInt("PARAM1");
				String szMutexFlag = jsonMsg.optString("PARAM2");
				int nReLoadFlag = jsonMsg.optInt("PARAM3");
				Bundle aData = new Bundle();
				aData.putInt("scrollview",738197504);
				aData.putInt("currow",nCurNo);
				aData.putString("scrolldata",szCodeInfo.toString());
				aData.putString("MutexFlag",szMutexFlag);
				if(nReLoadFlag > 0) {
					aData.putBoolean("ReloadFlag",true);
				}
				else {
					aData.putBoolean("ReloadFlag",false);
				}
				AppManager.getInstance().openView(788987904,2,aData);
			}
			else if(szMsgType.equalsIgnoreCase("GGQQVIEW")) {
				String szSetCode = jsonMsg.getString("PARAM0");
				String szCode = jsonMsg.getString("PARAM1");
				String szName = jsonMsg.getString("PARAM2");
				String szLongMonth = jsonMsg.getString("PARAM3");
				String szMonthInfo = jsonMsg.getString("PARAM4");
				String szCurRow = jsonMsg.getString("PARAM5");
				Bundle aData = new Bundle();
				aData.putString("domain",szSetCode);
				aData.putString("zqdm",szCode);
				aData.putString("name",szName);
				aData.putString("longmonth",szLongMonth);
				aData.putString("qqmonthinfo",szMonthInfo);
				aData.putString("currow",szCurRow);

				AppManager.getInstance().openView(791150592,2,aData);
			}
			else if(szMsgType.equalsIgnoreCase("SHPMVIEW")||szMsgType.equalsIgnoreCase("BKPMVIEW")) {
				// Both list types build the same bundle from optional parameters and differ only
				// in the target view.
				Bundle aData = new Bundle();
				aData.putString("name",jsonMsg.optString("PARAM0"));
				aData.putInt("domain",jsonMsg.optInt("PARAM1"));
				aData.putInt("sortcolid",jsonMsg.optInt("PARAM2"));
				aData.putString("sorttype",jsonMsg.optString("PARAM3"));
				aData.putInt("target",jsonMsg.optInt("PARAM4"));
				aData.putString("coltype",jsonMsg.optString("PARAM5"));
				aData.putString("subcode",jsonMsg.optString("PARAM6"));
				if(szMsgType.equalsIgnoreCase("SHPMVIEW"))
					AppManager.getInstance().openView(537395200,2,aData);
				else
					AppManager.getInstance().openView(789184512,2,aData);
			}
			else if(szMsgType.equalsIgnoreCase("HQZXVIEW")) {
			}
			else if(szMsgType.equalsIgnoreCase("BKZSSUB")) {
				String szBkmc = jsonMsg.getString("PARAM0");
				String szDomain = jsonMsg.getString("PARAM1");

				Bundle aData = new Bundle();
				aData.putString("name",szBkmc);
				aData.putString("domain",szDomain);

				AppManager.getInstance().openView(543162368,2,aData);
			}
			else if(szMsgType.equalsIgnoreCase("XGRLVIEW")) {
				AppManager.getInstance().openView(790560768,2,null);
			}
			else if(szMsgType.equalsIgnoreCase("LZBKXXVIEW")) {
				String szBlockType = jsonMsg.getString("PARAM0");
				Bundle aData = new Bundle();
				aData.putString("blocktype",szBlockType);
				aData.putString("name",jsonMsg.getString("PARAM1"));
				aData.putString("flphcoltype",jsonMsg.getString("PARAM2"));
				aData.putString("BKZhangsu",jsonMsg.getString("PARAM3"));

				AppManager.getInstance().openView(790626304,2,aData);
			}
			else if(szMsgType.equalsIgnoreCase("HQSCEDIT") || szMsgType.equalsIgnoreCase("HQSCMORE")) {
			}
			else if(szMsgType.equalsIgnoreCase("WEBMENUMSG")) {
			}else if(szMsgType.equalsIgnoreCase("ZXGVIEWADDZXG")) {
				String szParam = jsonMsg.getString("PARAM0");
				AppManager.getInstance().requestFromModules("openpyxgdialog", szParam,null);
			}else if(szMsgType.equalsIgnoreCase("GGWTJY")){

			}
			else if(szMsgType.equalsIgnoreCase("OPENBKGG")) {
				String szBkSetCode = jsonMsg.getString("PARAM0");
				String szDomain = jsonMsg.getString("PARAM1");
				String szBkName = jsonMsg.getString("PARAM2");
				String szColName = jsonMsg.getString("PARAM3");
				String szSortType = jsonMsg.getString("PARAM4");
				String szTarget = jsonMsg.getString("PARAM5");
				Bundle aData = new Bundle();
				aData.putString("setcode", szBkSetCode);
				aData.putString("domain", szDomain);
				aData.putString("zqname",szBkName);
				aData.putString("ColName", szColName);
				aData.putString("sorttype", szSortType);
				aData.putString("target", szTarget);
				AppManager.getInstance().openView(543162368,2,aData);
			}else if(szMsgType.equalsIgnoreCase("CLICKIMGGINFO")){
				String imGgInfo = jsonMsg.getString("PARAM0");
				// PARAM0 holds a JSON object encoded as a string; all four keys are required, so a
				// missing one ends the handling through the outer catch.
				JSONObject imGgInfoObj = new JSONObject(imGgInfo);
				if(null != imGgInfoObj && imGgInfoObj.length() > 0){
					String imGgInfoType = imGgInfoObj.getString("IMGGINFOCLICKTYPE");
					String setCode = imGgInfoObj.getString("setcode");
					String szCode = imGgInfoObj.getString("zqdm");
					String content = imGgInfoObj.getString("zqname");
					if(null != imGgInfoType && !(imGgInfoType.isEmpty())){
						if(imGgInfoType.equals("ADDZXG")){
							try {
								// A setcode that is not an integer makes valueOf throw, which
								// shows the failure toast instead of the success one.
								AppManager.getInstance().AddZxg(szCode,Integer.valueOf(setCode));
								AppManager.getInstance().ToastTs("添加自选成功");
							} catch (Exception e) {
								AppManager.getInstance().ToastTs("股票市场错误，添加自选失败");
							}
						}
						else if(imGgInfoType.equals("JYWTBUY")){
							// Buy maps to 0 and sell to 1 in openBuySellItem.
							openBuySellItem(0,szCode);
						}
						else if(imGgInfoType.equals("JYWTSELL")){
							openBuySellItem(1,szCode);
						}else if(imGgInfoType.equals("GGXQ")){

						}
					}
				}
			}else if(szMsgType.equalsIgnoreCase("OPENUIConfigID")) {//通过主菜单id打开界面
				// Opens whatever menu item has this id; an unknown id does nothing.
				String szUIID = jsonMsg.getString("PARAM0");
				MenuItem theItemInfo = null;
				theItemInfo = MenuConfigManager.getInstance().getItemInfo(szUIID);
				if(theItemInfo != null)
				{
					ItemDispatcher theZdyListViewClickProcess = new ItemDispatcher(mContext);
					theZdyListViewClickProcess.executeAction(theItemInfo, null);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns an empty string whenever the method completes normally, whatever was handled.
		return "";
	}

	private void openBuySellItem(int nJyType, String szCode) {

		// Chooses the buy or sell menu item by current trade type: "1" picks the credit items,
		// while "0" and every other value pick the stock items. nJyType 0 means buy, any other
		// value sell.
		String szHostType = AppManager.getInstance().queryModules("query_curjytype","");
		MenuItem theItemInfo = null;
		Bundle theDefultData = new Bundle();
		theDefultData.putString("zqdm", szCode);
		// Every branch stores rzrqflag false next to the code.
		if(szHostType.equals("0"))
		{
			if(nJyType == 0) {
				theItemInfo = MenuConfigManager.getInstance().getItemInfo("Stock.buy1");
			}
			else {
				theItemInfo = MenuConfigManager.getInstance().getItemInfo("Stock.sell1");
			}

			theDefultData.putBoolean("rzrqflag",false);
		}
		else if(szHostType.equals("1"))
		{
			if(nJyType == 0) {
				theItemInfo = MenuConfigManager.getInstance().getItemInfo("DBP.Credit.buy1");
			}
			else {
				theItemInfo = MenuConfigManager.getInstance().getItemInfo("DBP.Credit.sell1");
			}

			theDefultData.putBoolean("rzrqflag",false);
		}
		else
		{
			if(nJyType == 0) {
				theItemInfo = MenuConfigManager.getInstance().getItemInfo("Stock.buy1");
			}
			else {
				theItemInfo = MenuConfigManager.getInstance().getItemInfo("Stock.sell1");
			}
			theDefultData.putBoolean("rzrqflag",false);
		}
		// The chosen item runs with the code bundle as its default data.
		ItemDispatcher theZdyListViewClickProcess = new ItemDispatcher(mContext);
		theZdyListViewClickProcess.executeAction(theItemInfo, theDefultData);
	}
}
