/*
 * Serves as a framework module that the app core drives through string keys. initialize registers
 * it with AppManager and builds a CoreCallbackBridge, and getHandle hands that bridge out. query2
 * answers synchronous lookups, while requestWithCallback and executeWithCallback dispatch on a
 * command name and reply through MessageCallback or ResultCallback. Commands cover skin and status
 * bar setup, voice input, Alipay and WeChat payment, WeChat login, calendar events, trade login
 * and locking, settings, sharing and update checks. The "CopyFileFinish" request must come first
 * because it creates updateManager and the session managers, and "tdxGetWeChatInfo" creates the
 * code store and pending-request map that a later "WXState" request reads.
 */
package com.syvitix.tdxframework;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.syvitix.AndroidCore.ActivityResultHost;
import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppHost;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.DataService;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.IntentLauncher;
import com.syvitix.AndroidCore.MainViewManager;
import com.syvitix.AndroidCore.PageManager;
import com.syvitix.AndroidCore.SessionManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.TradeSessionManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.Android.NoticeManager;
import com.syvitix.Android.UpdateManager;
import com.syvitix.Control.CalendarUtil;
import com.syvitix.Control.SettingsManager;
import com.syvitix.DialogView.PasswordDialog;
import com.syvitix.callback.DataCallback;
import com.syvitix.dialog.MessageDialog;
import com.syvitix.javaControl.BadgeImageButton;
import com.syvitix.javaControlV2.ItemDispatcher;
import com.syvitix.javaControlV2.ShareHelper;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.menu.SkinManager.SkinInfo;
import com.syvitix.permission.PermissionCallback;
import com.syvitix.permission.PermissionRequester;
import com.syvitix.qsinfo.QsTradeManager;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.tdxUtil.CommonHelper;
import com.syvitix.tdxUtil.FileZipUtil;
import com.syvitix.tdxUtil.ImagePicker;
import com.syvitix.tdxUtil.JsonResultBuilder;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.PreferenceStore;
import com.syvitix.tdxUtil.StatusBarTint;
import com.syvitix.tdxUtil.UserImageReceiver;
import com.syvitix.tdxUtil.VoiceInput;
import com.syvitix.tdxUtil.VoiceRecognizer;
import com.syvitix.toolbar.UITopBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import softKeyboard.EditTextBinder;

import tdx.com.tdxbdrecord.ui.MessageStatusRecogListener;

/**
 * mContext starts as the context passed to initialize and is replaced by the current activity on
 * "CopyFileFinish", so later dialogs, toasts and startActivity calls use that activity when one
 * existed at that moment.
 */
public class TdxFrameworkModule implements DataService {
	/**
	 * Created on "CopyFileFinish" and registered with AppManager as the list item click listener;
	 * it stays null until then.
	 */
	private ItemDispatcher mTdxZdyListViewClickProcess;
	private AppHost appCore;
	private Context mContext;

	// 更新相关
	private UpdateManager updateManager;

	// 通用回调实现类
	private CoreCallbackBridge moduleBridge;

	/**
	 * Assigned a new store on each tdxGetWeChatInfo call, or by tdxRemoveWeChatInfo when still
	 * null. The "WXState" request writes into it, so it relies on one of those calls having run
	 * before.
	 */
	private PreferenceStore wxCodeStore;//存放微信返回的code

	/**
	 * Built on the first login request that finds no cached code. Entries are keyed by the state
	 * string sent to WeChat and are removed once "WXState" answers them.
	 */
	private Map<String,WxPendingRequest> pendingWxRequests;//按state索引的待返回微信登录请求

	@Override
	public void initialize(final AppHost theAppCoreIn, Context context) {
		mContext = context;
		appCore = theAppCoreIn;
		// The module registers itself under "tdxFrameworkModule" before the views are registered.
		// The bridge is only created here if getHandle has not built it already.
		AppManager.getInstance().registerModule("tdxFrameworkModule",this);
		MainViewManager.registerViews();
		if (moduleBridge == null) {
			moduleBridge = new CoreCallbackBridge();
		}

	}

	@Override
	public void close(Context context) {

	}

	/**
	 * Page-facing callbacks returned by getHandle: menu item lookup through MenuConfigManager,
	 * voice input binding and soft keyboard binding.
	 */
	protected class CoreCallbackBridge implements PageManager {

		@Override
		public MenuItem getMenuItem(String strKey) {
			return MenuConfigManager.getInstance().getItemInfo(strKey);
		}

		//绑定语音输入
		@Override
		public void bindPageListener(ActivityResultHost theUIViewBase, DataService.MessageCallback callback) {
			// Does nothing without a callback. Recognition starts before the result listener is
			// attached, and the listener is only attached when a page is given. Recognizer errors
			// reported to this callback are ignored.
			if (callback != null) {
				// 开始识别
				VoiceRecognizer.getInstance().startRecognition(AppManager.getInstance().getActivity(),
						new VoiceRecognizer.ResultCallback() {
							@Override
							public void onError(int errcode, String text) {
							}
						});
				// 绑定结果监听
				if(theUIViewBase!= null){
					theUIViewBase.SetTdxUIViewBaseActivityResultListener(new ActivityResultHost.ActivityResultListener(){
						@Override
						public int onActivityResult(int requestCode, int resultCode, Intent data){
							// Only results for App.BD_YUYIN are consumed. They return 0 and stop
							// recognition whatever the result code was, while any other request
							// code returns 1 untouched.
							if (requestCode == App.BD_YUYIN) {
								if (resultCode == Activity.RESULT_OK ) {
									ArrayList<String> results = data.getStringArrayListExtra("results");
									// Only the first recognized string is forwarded, as
									// onMessage("0", text, ""). A cancelled result, a null list or
									// an empty list sends nothing.
									if (results != null && results.size() > 0) {
										String szText = results.get(0);//取第0条结果
										if (callback != null) {
											callback.onMessage("0", szText, "");
										}
									}
								}
								VoiceRecognizer.getInstance().stopRecognition();
								return 0;
							}
							return 1;
						}
					});
				}
			}
		}

		@Override
		public void SetKeyBoardEdit(EditText edit, View theKeyBoardView){
			// The keyboard view is bound only when it implements EditTextBinder; a null edit, a
			// null view or any other view type is ignored.
			if (edit != null && theKeyBoardView != null && theKeyBoardView instanceof EditTextBinder) {
				((EditTextBinder) theKeyBoardView).bindEditText(edit);
			}
		}

	}

	/**
	 * Each recognized key replaces the default "#NoProcess#" with its answer, and a null or empty
	 * key returns that default at once. Only "GetSDKSkin" is matched ignoring case; the other keys
	 * must match exactly.
	 */
	@Override
	public String query2(String szkey, String szParam) {

		String szResult = "#NoProcess#";
		if (szkey == null || szkey.isEmpty()){
			return szResult;
		}
			// Returns the current skin's directory, falling back to "black" when no current skin
			// is configured.
			if (szkey.equalsIgnoreCase("GetSDKSkin")) {
				SkinInfo theCurSkinInfo = MenuConfigManager.getInstance().getSkinConfig().getCurrentSkin();
				if (theCurSkinInfo!= null){
					szResult = theCurSkinInfo.getDir();
                }else {
					szResult = "black";
                }
			} else if (szkey.equals("tdxGetRegTel")) {
				SessionManager theSessionManager = SessionManager.getInstance();
				szResult = theSessionManager.getBindPhone();
			} else if (szkey.equals("GetStateTitleHegiht")) {
				int nHeight = StatusBarTint.getStatusBarHeight(this.mContext);
				// The status bar height is returned as a plain decimal string, e.g. a height of 72
				// becomes "72".
				szResult = String.format("%d",nHeight);
			}else if (szkey.equals("GetLevel2Limits")) {
				// Concatenating with an empty string turns the remaining-day count into text.
				szResult = "" + CommonHelper.getL2RemainingDays();
			}
		return szResult;
	}

	/**
	 * Asynchronous command dispatcher. szResult carries the command's parameter, usually a JSON
	 * string, and replies go to callback. Handled keys mostly return "#ProcessED#", a few return
	 * "" or a computed string, and some handled branches fall through to the final return, so the
	 * caller still sees "#NoProcess#".
	 */
	@Override
	public String requestWithCallback(String szkey, final String szResult, final MessageCallback callback) {
		String strResult = "#NoProcess#";
		if (szkey == null)
			return strResult;
		if (szkey.isEmpty())
			return strResult;
			// Deferred setup that other branches depend on. mContext switches to the current
			// activity when there is one. The update manager, item dispatcher, trade session,
			// session manager and trade manager are then created in that order. Sending it again
			// builds a fresh UpdateManager and dispatcher.
			if (szkey.equalsIgnoreCase("CopyFileFinish")) {
				if(appCore.getActivity()!= null){
					mContext = appCore.getActivity();
				}
				updateManager = new UpdateManager(mContext);// 版本检测
				mTdxZdyListViewClickProcess = new ItemDispatcher(mContext);
				AppManager.getInstance().setItemClickListener(mTdxZdyListViewClickProcess);
				TradeSessionManager.init(mContext);
				// 初始化session 管理器
				SessionManager.init(mContext);
				QsTradeManager.getInstance(mContext);//初始化数据
			} else if (szkey.equalsIgnoreCase("SetSDKSkin")) {
				String strSkinType = szResult;//保存至公共属性中
				if(MenuConfigManager.getInstance()!=null)
					MenuConfigManager.getInstance().getSkinConfig().setCurrentSkin(strSkinType);
				// The new skin is stored, pushed to the native root view and followed by a picture
				// reload. The cached bindinfo.xml is then deleted, and an empty string is returned
				// rather than "#ProcessED#".
				AppManager.getInstance().getRootView().NotifyNdkRoot(16898, strSkinType);
				AppManager.getInstance().refreshPictures();
				FileZipUtil.getInstance().removeFile("bindinfo.xml");//切换皮肤时去除缓存记录
				strResult = "";

			}else if (szkey.equals("WXState")) { // 微信回调
				// The raw JSON reply is cached as the WeChat code before parsing, so the next
				// tdxGetWeChatInfo call answers from this cache without a new login. Its state
				// field selects the request stored in executeWithCallback, e.g. "noneTest1". A
				// missing or unknown state finds nothing and notifies nobody.
				wxCodeStore.setString("WxCode",szResult);
				try {
					JSONObject JsObj = new JSONObject(szResult);
					String state = JsObj.optString("state","");
					WxPendingRequest pendingRequest= pendingWxRequests.get(state);
					if(pendingRequest != null ){
						// The cached value is read back rather than passing szResult directly. The
						// request is answered with code 0 and then removed, so a repeated reply
						// with the same state is ignored.
						pendingRequest.resultListener.onResult(pendingRequest.pageId,pendingRequest.funcName,pendingRequest.callBack,0,wxCodeStore.getString("WxCode"),"[RESULT]");
						pendingWxRequests.remove(state);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} else if (szkey.equalsIgnoreCase("IntentProcessBack")) {
				// 调用第三方App完成，返回主App
				if(IntentLauncher.getInstance(null) != null){
					IntentLauncher.getInstance(null).launchTargetApp();
				}
				return "";
			}else if (szkey.equals("tdxStartRecording")){ // 启动语音识别
				// AUDIOMODE defaults to 1, so VoiceInput is used only when the config sets it to
				// 0. Both of its result paths forward the error code and text unchanged.
				if (AppManager.getInstance().getFrameIntConfig("AUDIOMODE",1) ==0){
					VoiceInput.getInstance().startVoiceInput(AppManager.getInstance().getActivity(), new VoiceInput.RecognizeCallback() {
						@Override
						public void onResult(int errcode, String szResult) {

							if (callback != null) {
								if (errcode == 0) {// 识别成功
									callback.onMessage(""+errcode,szResult,"");
								}else{
									callback.onMessage(""+errcode,szResult,"");
								}
							}
						}
					});
				}else {
					try {
						JSONObject jsonObject = new JSONObject(szResult);
						String mStartWithNoView = jsonObject.optString("StartWithNoView");
						String mStopRecord = jsonObject.optString("StopRecord");
						// StartWithNoView is checked before StopRecord, so a parameter with both
						// set to "1" only starts recognition. optString yields "" for missing
						// fields, so a parameter with neither flag does nothing.
						if (mStartWithNoView.equals("1")) {
							// An empty listener instance is passed. Only errors reach the caller,
							// and each error also stops recognition.
							MessageStatusRecogListener.tdxRecordResultListener theRecordResultListener = new MessageStatusRecogListener.tdxRecordResultListener() {
							};
							VoiceRecognizer.getInstance().startRecognition(this.mContext, theRecordResultListener, new VoiceRecognizer.ResultCallback() {
								@Override
								public void onError(int errcode, String text) {
									if (callback != null) {
										callback.onMessage("" + errcode, text, "");
									}
									VoiceRecognizer.getInstance().stopRecognition();
								}
							});
						} else if (mStopRecord.equals("1")) {
							VoiceRecognizer.getInstance().stopRecognition();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			return "#ProcessED#";	// 已处理标识
			}
			else if(szkey.equals("SetStatusBarState")){// 设置状态栏状态
				try {
					JSONObject jsobj = new JSONObject(szResult);
					int showHideFlag = jsobj.optInt("ShowFlag"); // 1为隐藏 其他为显示
					if (showHideFlag == 1) {
						CommonHelper.applyStatusBarStyle(mContext,0);
					}else {
						int color = jsobj.optInt("Color"); // 状态栏颜色

						// optInt returns 0 for a missing Color, so a missing value and an explicit
						// 0 are treated alike and both take the top bar background.
						if(color == 0){//未指定时取背景色
							color = ThemeManager.getInstance().getTopBarColor("BackColor");
						}
						StatusBarTint.applyTint(
								AppManager.getInstance().getActivity(),
								TradeSessionManager.getInstance().getSlidingMenu(),
								color,
								0
						);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return "#ProcessED#";

			}else if(szkey.equals("StartScan")){ //打开二维码扫描
				CommonHelper.openCameraForScan(AppManager.getInstance().getActivity());
				return "#ProcessED#";
			}
			// 切换账号中心
			else if(szkey.equals("tdxGotoAccountCenter")) {
				// The side menu is loaded and opened only while it is closed. A second call while
				// it shows leaves it open instead of toggling it shut.
				if(!TradeSessionManager.getInstance().getSlidingMenu().isMenuShowing()){
					// 加载侧边栏页面
					CommonHelper.loadSideMenu(mContext,AppManager.getInstance().getHandler());
					TradeSessionManager.getInstance().getSlidingMenu().toggle();
				}
				return "#ProcessED#";

			} else if (szkey.equals("tdxConfirmPay")){
				try {
					JSONObject jsobj = new JSONObject(szResult);
					final String szCid = jsobj.optString("cid"); // 订单ID
					final String szOrderinfo=jsobj.optString("orderInfo"); // 订单字符串
					Log.e("szOrderinfoszOrderinfo",szOrderinfo);

					// 获取支付方式
					int payType =jsobj.optInt("payType");

					// 获取L2账号
					String szL2Acc = jsobj.optString("L2Account");
					// The L2 account is cached only when the stored phoneL2Zh is empty and a
					// non-empty account was passed, so the first one stored is kept. payHandler
					// reads it back after a successful Alipay payment.
					if(AppManager.getInstance().getMsgZxManager() != null
							&& AppManager.getInstance().getMsgZxManager().getZhInfo() != null
							&& AppManager.getInstance().getMsgZxManager().getZhInfo().phoneL2Zh.isEmpty())
					{
						// 缓存L2账号，供支付完成后使用
						if(!TextUtils.isEmpty(szL2Acc)){
							AppManager.getInstance().getMsgZxManager().getZhInfo().phoneL2Zh = szL2Acc;
						}
					}
					if(payType == 0 ){ // 支付宝支付
						 // payV2 returns its result map directly, so it runs on a separate thread.
						 // The map comes back to payHandler as message 1, with the order id in the
						 // message's data bundle.
						 Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
								PayTask alipay = new PayTask(AppManager.getInstance().getActivity());
								Map<String, String> result = alipay.payV2(szOrderinfo, true);
								Bundle data = new Bundle();
								data.putString("cid",szCid);
								Message msg = new Message();
								msg.what = 1;
								msg.obj = result;
								msg.setData(data);
								payHandler.sendMessage(msg);
							}
						};
						Thread payThread = new Thread(payRunnable);
						payThread.start();
					}
					else  if(payType == 1){ //微信支付
						// 本地保存订单号
						PreferenceStore sharedReferences = new PreferenceStore(mContext);
						sharedReferences.setString("OrderNumber",szCid);

						// The app id is read from the APPIDWX frame config, which has a fallback
						// default value.
						IWXAPI api = WXAPIFactory.createWXAPI(mContext, AppManager.getInstance().getFrameStringConfig("APPIDWX","YOUR_WECHAT_APP_ID"),true);
						if (!api.isWXAppInstalled()) {
							Toast.makeText(mContext, "您还没安装微信哦！", Toast.LENGTH_SHORT).show();
							return "#ProcessED#";
						}
						if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
							Toast.makeText(mContext, "微信版本太低，请先升级", Toast.LENGTH_SHORT).show();
							return "#ProcessED#";
						}
						// Here orderInfo is itself a JSON string whose "xml" object holds the
						// signed fields. getString throws on any missing field, which lands in the
						// JSONException handler, so no request is sent.
						JSONObject jsonObject = new JSONObject(szOrderinfo);
						JSONObject jsonCon = jsonObject.getJSONObject("xml");
						PayReq req = new PayReq();
						req.appId = jsonCon.getString("appid");
						req.partnerId = jsonCon.getString("partnerid");
						req.prepayId = jsonCon.getString("prepayid");
						req.nonceStr = jsonCon.getString("noncestr");
						req.timeStamp = jsonCon.getString("timestamp");
						req.packageValue = jsonCon.getString("package");
						req.sign = jsonCon.getString("sign");
						api.sendReq(req);
					}else if(payType == 2){ // 按地址跳转支付
						// startsWith("http") already covers "https" addresses. Anything else
						// returns "" with no callback.
						if(!szOrderinfo.startsWith("http") && !szOrderinfo.startsWith("https")){ // 非地址时直接返回
							return "";
						}
						PayTask alipay = new PayTask(AppManager.getInstance().getActivity());

						if(!alipay.payInterceptorWithUrl(szOrderinfo, true, new H5PayCallback() {
							@Override
							public void onPayResult(final H5PayResultModel result) {
								// When the SDK intercepts the URL, the page only hears back if the
								// payment yields a non-empty return URL, which is sent with code
								// "0".
								String resultUrl = result.getReturnUrl();
								if(!TextUtils.isEmpty(resultUrl)){
									callback.onMessage("0",resultUrl,"");
								}
							}
						})){
							// 未被拦截时返回原始地址
							callback.onMessage("1",szOrderinfo,"");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return "#ProcessED#";
			} else if (szkey.equals("tdxManipulateData")){ // 操作数据
				try {
					JSONObject jsobj = new JSONObject(szResult);
					String szAccount = jsobj.optString("account", ""); // 获取账号
					// A missing option becomes -1 and matches no branch, so nothing happens.
					// Option 2 opens the dialer with the number filled in but does not place the
					// call.
					int optionType = jsobj.optInt("option", -1); // 获取操作类型
					if (optionType == 0) { // 复制账号
						ClipboardManager clipManager = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
						ClipData data = ClipData.newPlainText("account", szAccount); // 复制账号到粘贴板
						clipManager.setPrimaryClip(data);
						Toast.makeText(mContext, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
					} else if (optionType == 1) { // 添加到通讯录
						String szName = jsobj.optString("contactName", ""); // 获取联系人名字
						Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION,
								Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
						intent.setType("vnd.android.cursor.dir/person");
						intent.putExtra(ContactsContract.Intents.Insert.NAME, szName);
						intent.putExtra(ContactsContract.Intents.Insert.PHONE, szAccount);
						if (!TextUtils.isDigitsOnly(szAccount)) { // 非数字形式作为邮箱添加
							intent.putExtra(ContactsContract.Intents.Insert.EMAIL, szAccount);
						}
						mContext.startActivity(intent);
					} else if (optionType == 2) { // 立刻拨打
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + szAccount));
						// NEW_TASK lets the dial screen start even when mContext is not an
						// activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return "#ProcessED#";
			}else if (szkey.equals("tdxIsTradeLocked")) {
					// A locked session answers "1" at once and opens the unlock screen. It answers
					// again with "0" only if the unlock succeeds, so the callback can fire twice.
					// An unlocked session answers "0" at once. This branch falls through to the
					// final return, so the caller receives "#NoProcess#".
					if (SessionManager.getInstance().isTradeLocked()) {
						callback.onMessage("1", "", "");

						V2JyFuncProtocol jyFuncManage = new V2JyFuncProtocol(mContext);
						jyFuncManage.ProcessJyActionEx("TM_LOCKJY", null, new ActivityResultHost.OnDataListener() {
							@Override
							public void onData(String szMsgId, String strMsg) {
								if(szMsgId.equals("UnLockJySuc")){
									callback.onMessage("0", "", "");	// 解锁成功
								}
							}
						});

					} else {
						callback.onMessage("0", "", "");
					}
			}
			else if (szkey.equals("tdxFlushJYLockTime")) { // 刷新交易锁定时间
				SessionManager.getInstance().resetIdleCounter();
				return "#ProcessED#";

			}
			else if (szkey.equals("tdxOpenJyFunc")) { //打开交易模块 szResult=param
				// szResult is passed as the function parameter, and the other arguments stay empty
				// because openJyFunc only reads the parameter.
				openJyFunc("",szResult,"","");
				return "#ProcessED#";
			}
			else if (szkey.equals("tdxAddCalendarEvent")) { //添加日历
				// Read access is requested first. If it is granted, write access is requested with
				// calendarCallback as its handler. A read refusal calls calendarCallback with
				// false directly, so the event code runs only after both permissions were granted.
				String szPermission = Manifest.permission.READ_CALENDAR;
				String mStrPermission = "日历";
				PermissionRequester mtdxPerMissionFunction = new PermissionRequester(AppManager.getInstance().getActivity());
				final PermissionCallback calendarCallback = new PermissionCallback() {//权限结果回调
					@Override
					public void onResult(boolean granted, int requestCode, String[] permissions, int[] grantResults) {
						// The parameter JSON is parsed only after permission is granted. getString
						// and getInt throw on any missing field, and every exception is caught
						// below and only printed, so the page gets no reply.
						if (granted == true) {
							try {
								SimpleDateFormat sdfStart = new SimpleDateFormat("yyyyMMddHHmm");
								SimpleDateFormat sdfEnd = new SimpleDateFormat("yyyyMMddHHmm");
								JSONObject jsObj = new JSONObject(szResult);
								String mTitle=jsObj.getString("title"); // 标题
								String mDescription=jsObj.getString("description"); //描述
								String mReminderTime=jsObj.getString("reminderTime"); //事件提醒时间
								String mEndTime=jsObj.getString("endTime"); //事件结束时间
								int type = jsObj.getInt("type"); // 0为添加事件 其他为查询已存在的提醒事件
								String szZqCode = jsObj.getString("zqCode"); // 证券代码
								Log.e("tdxCalendarEvent",szResult);
								// Separators are stripped before parsing, so a time with dashes,
								// spaces and colons between its digits reduces to the 12 digits
								// that yyyyMMddHHmm expects. Times are read in the device's
								// default time zone.
								long startTime = sdfStart.parse(mReminderTime.replaceAll("[[\\s-:punct:]]","")).getTime(); //去掉时间中的冗余符号
								long endTime = sdfEnd.parse(mEndTime.replaceAll("[[\\s-:punct:]]","")).getTime();
								if(type == 0) {// 添加事件
									// A return of 1 from CalendarUtil.addCalendarEvent means
									// success; any other value shows the failure toast.
									int nResult = CalendarUtil.addCalendarEvent(
											TdxFrameworkModule.this.mContext,
											mTitle,
											mDescription,
											startTime,
											endTime,
											0
									);
									if (nResult == 1) { //添加成功
										AppManager.getInstance().getRootView().tdxMessageBox(0, "提醒", "已添加提醒到您的手机日历，在申购日当天将会提醒您进行新股申购",
												"好的", "查看日历",
												new UIDialogBase.DialogClickListener() {
													@Override
													public void onButtonClick(int nBtnId) {

														// Any button other than id 1 opens the calendar app.
														// NEW_TASK with CLEAR_TASK starts it as a fresh
														// task.
														if (nBtnId != 1) {
															Intent t_intent = new Intent(Intent.ACTION_VIEW);
															t_intent.addCategory(Intent.CATEGORY_DEFAULT);
															t_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
																	| Intent.FLAG_ACTIVITY_CLEAR_TASK
																	| Intent.FLAG_ACTIVITY_TASK_ON_HOME);
															String t_szUri = "content://com.android.calendar/";

															t_intent.setDataAndType(Uri.parse(t_szUri), "time/epoch");
															TdxFrameworkModule.this.mContext.startActivity(t_intent);
														}
													}
												});

									} else {
										Toast.makeText(TdxFrameworkModule.this.mContext, "添加日程失败", Toast.LENGTH_SHORT).show();// 添加失败
									}
								}else {//查询事件是否已存在
									ContentResolver cr = TdxFrameworkModule.this.mContext.getContentResolver();
									// A null cursor leaves bFound false, so the page is told the
									// event does not exist.
									boolean bFound = false;
									Cursor eventCursor = cr.query(Uri.parse("content://com.android.calendar/events"), null, null,
											null, null);
									if (eventCursor == null) {
										if (eventCursor != null) {
											eventCursor.close();
										}
									} else {

										try {

											// Rows are scanned in order, and the first whose title
											// equals the requested title ends the search; an empty
											// requested title never matches. The third argument of
											// onMessage carries the answer: "1" for found and "0"
											// for not found.
											if (eventCursor.getCount() > 0) {

												// 得到第一个日历事件
												eventCursor.moveToFirst();
												// 循环遍历所有的日历事件
												while (!eventCursor.isAfterLast()) {

													String eventTitle = eventCursor.getString(eventCursor

															.getColumnIndex("title"));// 得到事件的标题
													if(!TextUtils.isEmpty(mTitle) && mTitle.equals(eventTitle)){
														eventCursor.getInt(eventCursor

																.getColumnIndex("_id"));// 得到事件的id
														callback.onMessage("0", "RESULT", "1");
														bFound = true;
														break;
													}
													eventCursor.moveToNext();// 移动游标到下一条
												}
											}
										} finally {

											if (eventCursor != null) {
												eventCursor.close();
											}

										}

									}
									if (!bFound) {
										callback.onMessage("0", "RESULT", "0");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(AppManager.getInstance().getActivity(), "请开启日历权限", Toast.LENGTH_SHORT).show();
						}
					}
				};
				// 读日历权限给了再申请写日历权限，添加事件要写日历
				mtdxPerMissionFunction.requestPermission(szPermission, new PermissionCallback() {
					@Override
					public void onResult(boolean granted, int requestCode, String[] permissions, int[] grantResults) {
						if (granted)
							mtdxPerMissionFunction.requestPermission(Manifest.permission.WRITE_CALENDAR, calendarCallback, mStrPermission);
						else
							calendarCallback.onResult(false, requestCode, permissions, grantResults);
					}
				},mStrPermission);
			} else if (szkey.equals("tdxLoginTrade")) {
				try {
					JSONObject jsObj = new JSONObject(szResult);
					// Every field is optional: optInt gives 0 and optString gives "" when missing.
					// ReplaceViewFlag is only copied when a FundAccount is given, and the account
					// fields are only added when non-empty; the remaining fields are always put
					// into the bundle.
					int nHosttype=jsObj.optInt("yhxxdlfs");
					int nJyLoginSwitchFlag = jsObj.optInt("SwitchFlag");
					Bundle data = new Bundle();
					String szFundAccount = jsObj.optString("FundAccount", "");	//默认为空
					String szAccount = jsObj.optString("yhxxdlzh", "");
					if (!TextUtils.isEmpty(szFundAccount)){
						data.putString("FundAccount", szFundAccount);
						data.putInt("ReplaceViewFlag", jsObj.optInt("ReplaceViewFlag", 0));
					}
					if (!TextUtils.isEmpty(szAccount)){
						data.putString("yhxxdlzh", szAccount);
					}

					data.putInt("JudgeLoginStat", jsObj.optInt("JudgeLoginStat",0));
					data.putInt("JyLoginSwitchFlag", nJyLoginSwitchFlag);
					data.putInt("yhxxdlfs", nHosttype);
					data.putInt("NeedCallBack", jsObj.optInt("NeedCallBack"));
					data.putString("jyloginedaction", jsObj.optString("jyloginedaction"));
					data.putString("jyloginedparam", jsObj.optString("jyloginedparam"));

					V2JyFuncProtocol jyManage = new V2JyFuncProtocol(mContext);
					// Every message from the login flow is forwarded unchanged as (id, message,
					// "").
					jyManage.ProcessJyActionEx("TM_LOGINJY", data, new ActivityResultHost.OnDataListener() {
						@Override
						public void onData(String szMsgId, String strMsg) {
							if(callback != null){
								callback.onMessage(szMsgId, strMsg, "");
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return "#ProcessED#";
			} else if (szkey.equals("tdxLockJy")) {
				V2JyFuncProtocol jyManage = new V2JyFuncProtocol(mContext);
				// No listener is passed, so the page gets no reply about the lock.
				jyManage.ProcessJyActionEx("TM_LOCKJY", null, null);
				return "#ProcessED#";
			}
			else if(szkey.equals("tdxJumpQsTrade")){ //打开券商App

				QsTradeManager theQsTradeManager = QsTradeManager.getInstance(this.mContext);
				// The field currentTradeInfo is checked for null, while the later checks go
				// through getCurrentTradeInfo(). A broker with no package or activity name, or
				// whose package is not installed, stops here with a toast.
				if(theQsTradeManager.currentTradeInfo == null){
					AppManager.getInstance().ToastTs("请选择券商");
					return "#ProcessED#";
				}
				if(theQsTradeManager.getCurrentTradeInfo().packageName == null
						|| theQsTradeManager.getCurrentTradeInfo().packageName.isEmpty()
						|| theQsTradeManager.getCurrentTradeInfo().activityName == null
						|| theQsTradeManager.getCurrentTradeInfo().activityName.isEmpty()
				  ){ // 缺少包名或类名
					AppManager.getInstance().ToastTs("配置错误");
					return "#ProcessED#";
				}
				if (!MarketUtil.isAppInstalled(this.mContext, theQsTradeManager.getCurrentTradeInfo().packageName)){
					AppManager.getInstance().ToastTs(String.format("应用:%s 未安装,请先安装应用",theQsTradeManager.getCurrentTradeInfo().mStrQsName));
					return "#ProcessED#";
				}
				Intent intent = new Intent();
				ComponentName componentName = new ComponentName(theQsTradeManager.getCurrentTradeInfo().packageName,theQsTradeManager.getCurrentTradeInfo().activityName);
				// The page's tdxUIID is mapped through mapTradeId and sent with the raw
				// tdxTradeInfo string. Both travel as one JSON object in the "tdxIntentParam"
				// extra.
				JSONObject theJsonInfo = new JSONObject(); // 传给第三方的参数
				try{
					JSONObject theJsonParam = new JSONObject(szResult);
					String strJumpUIID = theJsonParam.optString("tdxUIID");
					theJsonInfo.put("tdxUIID",QsTradeManager.getInstance(mContext).mapTradeId(strJumpUIID));

					theJsonInfo.put("tdxTradeInfo",theJsonParam.optString("tdxTradeInfo"));
					Bundle bundle = new Bundle();
					bundle.putString("tdxIntentParam",theJsonInfo.toString());
					intent.putExtras(bundle);
					intent.setComponent(componentName);
					this.mContext.startActivity(intent);
				}catch (JSONException e){
					e.printStackTrace();
				}catch (ActivityNotFoundException e){ // 应用未安装
					AppManager.getInstance().ToastTs("应用未安装");
				}
				return "#ProcessED#";

			}
			else if (szkey.equals("tdxOpenShare")) { //开启第三方分享
				// The popup is shown before the share JSON is loaded and the result listener is
				// set. Each finished share reports its error code and text to the page.
				ShareHelper sfShare = new ShareHelper(mContext);
				sfShare.showSharePopup("WebMore");
				sfShare.loadShareInfoJson(szResult);
				sfShare.setShareResultListener(new ShareHelper.ShareResultListener() {
					@Override
					public void onShareFinished(int type, int errCode, String szErrorInfo) {
						if (callback != null) {
							callback.onMessage(""+errCode,szErrorInfo,"");
						}
					}
				});
				return "#ProcessED#";

			} else if (szkey.equals("tdxOpenPwdDialog")) { //打开密码对话框 缓存密码
				PasswordDialog dialog = new PasswordDialog(mContext);
				// handleRequest returning true means the dialog took over the request. Success
				// then sends code "0" with the literal "content" as text and the typed value as
				// the third argument; any other type sends "-1".
				if (dialog.handleRequest(szResult, new PasswordDialog.InputListener() {@Override
					public void onInput(int type, String content) {
						if (type == 0) { // 成功
							if (callback != null) {
								callback.onMessage("" + type, "content", content);
							}
						} else { // 取消提示
							if (callback != null) {
								callback.onMessage("-1", "操作取消", "");
							}
						}
					}
			})){
					return "#ProcessED#";
				} else{ // 走默认对话框设置
					// Otherwise the module flag decides: "0" shows the built-in dialog, and any
					// other value reports success at once without asking.
					String szDialogFlag = AppManager.getInstance().queryModules("query_curjypwddialogflag","");	// 查询当前是否需要弹框
					if (szDialogFlag.equals("0")) {
						dialog.show();
						dialog.setInputType(0);
						dialog.setInputListener(new PasswordDialog.InputListener() {@Override
						public void onInput(int type, String content) {
								if (type == 0) {
									// An empty entry only shows a toast and sends no reply. A
									// typed password is stored encrypted under "JYPassword", and
									// the page receives only the fixed strings "password" and
									// "passwordstr", never the password itself.
									if (content.length() < 1) {
										AppManager.getInstance().ToastTs("请输入当前账号交易密码");
									} else {
										AppManager.getInstance().setEncryptPwd("JYPassword", content);
										if (callback != null) {
											callback.onMessage("0", "password", "passwordstr");
										}
									}
								} else {
									if (callback != null) {
										callback.onMessage("-1", "操作取消", "");
									}
								}
							}
					});
				} else {
						if (callback != null) {
							callback.onMessage("0", "password", "passwordstr");
						}
					}
				}
				return "#ProcessED#";
			} else if (szkey.equals("SetNotice")) {
				try {
					JSONObject jsobj = new JSONObject(szResult);
					// optInt returns 0 for a missing BtnType, and that 0 is still passed on to the
					// notice view.
					int nBtnType = jsobj.optInt("BtnType");
					if (updateManager != null) {
						NoticeManager noticeController = updateManager.getUpdateView();
						if (noticeController != null) {
							noticeController.onButtonClicked(nBtnType);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return "#ProcessED#";
			} else if(szkey.equals("ToggleSlidingMenu")) {
				// Only ever closes the menu: when it is not showing, nothing happens and no reply
				// is sent.
				if (TradeSessionManager.getInstance().getSlidingMenu() != null && TradeSessionManager.getInstance().getSlidingMenu().isMenuShowing()) {
					TradeSessionManager.getInstance().getSlidingMenu().toggle();
					if (callback != null) {
						callback.onMessage("0", "", "");
					}
				}
				return "#ProcessED#";
			} else if(szkey.equals("ExitViewToggleSLidingMenu")) {
				if(TradeSessionManager.getInstance().getSlidingMenu() != null){
					android.view.View view = TradeSessionManager.getInstance().getSlidingMenu().getMenu();
					// An empty ViewGroup menu is left alone. A ViewGroup with children, or a
					// non-null view of another type, is toggled.
					if(view instanceof  ViewGroup){
						ViewGroup mViewGroup = (ViewGroup) view;
						if(mViewGroup!=null && mViewGroup.getChildCount()>0){
							TradeSessionManager.getInstance().getSlidingMenu().toggle();
						}
					}else if (view!=null){
						TradeSessionManager.getInstance().getSlidingMenu().toggle();
					}
				}
				return "#ProcessED#";
			} else if(szkey.equals("OPENDIALOG")) {
				try {
					// The parameter is a JSON array whose first object holds the title, the
					// content and a buttons string that is passed on unparsed. An empty array or
					// bad JSON shows the parameter error toast. Each button press reports its
					// function name as the first argument.
					JSONArray jsonArray = new JSONArray(szResult);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					String szTitle = jsonObject.optString("title");
					String szContent = jsonObject.optString("content");
					String jsonArr_btn = jsonObject.optString("buttons");
					MessageDialog webDialog = MessageDialog.getInstance();
					webDialog.show(AppManager.getInstance().getActivity(), szTitle, szContent, jsonArr_btn);
					webDialog.setDialogListener(new MessageDialog.DialogListener() {
						@Override
						public void onButtonClick(String szFunc) {
							if (callback != null) {
								callback.onMessage(szFunc, "", "");
							}
						}
					});
				} catch (JSONException e) {
					AppManager.getInstance().ToastTs("参数传递错误");
				}
				return "#ProcessED#";
			} else if (szkey.equals("TdxCheckVersion")) {
				// 检测服务器版本信息
				if(updateManager != null){
					updateManager.checkVersion();
				}
				return "#ProcessED#";

			}
			else if (szkey.equals("UpdateCallBack")) {
				if(updateManager != null){
					try {
						// optInt gives 0 for a missing id or choice, and those zeros are still
						// passed to UpdateDlgCallBack.
						JSONObject theparam = new JSONObject(szResult);
						int nDialogID = theparam.optInt("nDialogID");
						int nChoiceFlag = theparam.optInt("nChoiceFlag");
						updateManager.UpdateDlgCallBack(nDialogID,nChoiceFlag);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return "#ProcessED#";

			}
			else if (szkey.equals("ProcessZxgInfo")) { // 处理自选股信息
				try{
					JSONArray jsonArray = new JSONArray(szResult);
					// Returns the filtered array as a JSON string. Any exception, including
					// malformed input, returns "[]".
					return ZdyFxtSettings.filterByGroup(jsonArray).toString();

				}catch (Exception ex){
					return "[]";
				}
			}
			else if (szkey.equals("#GetColorSet#")){ // 查询皮肤配色信息
				return MenuConfigManager.getInstance().getSkinConfig().getSkinName(szResult);
			}
			else if (szkey.equals("tdxGetTradeMarkInfo")) { // 获取注册手机号
				return SessionManager.getInstance().getBindPhone();
			}
			else if (szkey.equals("tdxGetXTSet")) {
				try {
					// Every reply goes through the callback as a JSON string in the first
					// argument, and the return value is "#ProcessED#" in all cases.
					JSONObject jsObj = new JSONObject(szResult);
					String szKey = jsObj.optString("SetType");
					if (szKey == null) {
						String szRet = JsonResultBuilder.buildErrorResult(-1,"key为NULL");
						callback.onMessage(szRet, "", "");
					} else if (szKey.equals("HqRefreshTime") || szKey.equals("#GetHqRefreshTime#")) { // 行情刷新时间
						// Both keys read the native view value 16593, which the setter below also
						// writes. Only "HqRefreshTime" names the value field "value"; the other
						// key leaves the field name empty.
						String szTime = AppManager.getInstance().getRootView().GetViewStringInfo(16593);
						// 返回结果
						String szResultKey = "";
						if(szKey.equals("HqRefreshTime")) {
							szResultKey = "value";
						}
						String szRet = JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, szResultKey, szTime);
						callback.onMessage(szRet, "", "");
					}else if (szKey.equals("#GetJYLockTime#")) { // 交易锁屏时间获取
						// The timeout is kept in seconds and returned in whole minutes by integer
						// division, e.g. 300 seconds gives "5" and 90 gives "1".
						int nTime = SessionManager.getInstance().getTimeoutSeconds();
						// 返回分钟数
						String szRet = JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "RESULT", String.format("%d",nTime/60));
						callback.onMessage(szRet, "", "");
					}
					else {
						// Any other key is looked up in SettingsManager. A null or empty answer is
						// reported as unsupported, with the key in the message.
						String sResult = SettingsManager.getInstance().getSettingOptions(szKey);
						if (sResult == null || sResult.isEmpty()) {
							String szRet = JsonResultBuilder.buildErrorResult(-1, String.format("(%s)不支持", szKey));
							callback.onMessage(szRet, "", "");
						} else {
							String szRet = JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "RESULT", sResult);
							callback.onMessage(szRet, "", "");
						}
					}
				} catch (JSONException e) {
					String szRet = JsonResultBuilder.buildErrorResult(-1,String.format("(%s)异常",szResult));
					callback.onMessage(szRet, "", "");
				}
				return "#ProcessED#";
			}
			else if (szkey.equals("tdxSetXTSet")) {
				try {
					JSONObject jsObj = new JSONObject(szResult);
					String szKey = jsObj.optString("SetType");
					if (szKey == null || szKey.isEmpty()) {
						String szRet = JsonResultBuilder.buildErrorResult(-1,"key为空");
						callback.onMessage(szRet, "", "");
						return "#ProcessED#";
					} // 获取设置KEY
					if (szKey.equals("HqRefreshTime") || szKey.equals("#GetHqRefreshTime#")) { // 行情刷新时间
						String s = jsObj.optString("SetValue");
						int nSetValue;
						// SetValue is read as text and must parse as an integer. Otherwise an
						// error naming the whole parameter is returned and nothing changes.
						try {
							nSetValue = Integer.parseInt(s);
						} catch (Exception e) {
							String szRet = JsonResultBuilder.buildErrorResult(-1,String.format("(%s)获取设置值异常",szResult));
							callback.onMessage(szRet, "", "");
							return "#ProcessED#";
						}
						// Values below 3, including 0 and negatives, are raised to 3 with a toast,
						// so "1" is stored as 3.
						if (nSetValue < 3) {
							nSetValue = 3;
							AppManager.getInstance().ToastTs("行情刷新时间最少3秒！");
						}

						AppManager.getInstance().getRootView().NotifyNdkRoot(16593,"" + nSetValue);
						String szRet = JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "",String.format("(%s)设置成功",szKey));
						callback.onMessage(szRet, "", "");
						return "#ProcessED#";
					}
					else if (szKey.equals("#GetJYLockTime#")){ // 交易锁定时间 1分钟为单位
						String s = jsObj.optString("SetValue");
						int nSetValue;
						try {
							nSetValue = Integer.parseInt(s);
						} catch (Exception e) {
							String szRet = JsonResultBuilder.buildErrorResult(-1,String.format("(%s)获取设置值异常",szResult));
							callback.onMessage(szRet, "", "");
							return "#ProcessED#";
						}
						// The lock time is in minutes. Anything below 1 is raised to 1, so "0" or
						// "-5" becomes 1.
						if (nSetValue < 1) {
							nSetValue = 1;
							AppManager.getInstance().ToastTs("交易锁屏时间最少1分钟！");
						}
						AppManager.getInstance().getRootView().NotifyNdkRoot(16595,"" + nSetValue);
						String szRet = JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "",String.format("(%s)设置成功",szKey));
						callback.onMessage(szRet, "", "");

					}else { // 其他设置项
						// Other keys take the option index CurNo, which is 0 when missing.
						// setSetting must return a positive value for the change to count as a
						// success.
						int nNo = jsObj.optInt("CurNo");
						if (SettingsManager.getInstance().setSetting(szKey, nNo) > 0) {
							String szRet = JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "",String.format("(%s)设置成功",szKey));
							callback.onMessage(szRet, "", "");
						} else {
							String szRet = JsonResultBuilder.buildErrorResult(-1,String.format("(%s)设置失败",szKey));
							callback.onMessage(szRet, "", "");
						}
					}
				} catch (JSONException e) {
					String szRet = JsonResultBuilder.buildErrorResult(-1,String.format("(%s)异常",szResult));
					callback.onMessage(szRet, "", "");
				}
				return "#ProcessED#";
			}
			else if (szkey.equals("tdxGetYhtTx")) {  //获取用户头像
				// A logged-in user's picture is fetched asynchronously and reported under the
				// field "YhtTx". Otherwise the bundled "yht_tx" drawable is encoded to Base64 and
				// sent at once.
				if(AppManager.getInstance().getMsgZxManager() != null && AppManager.getInstance().getMsgZxManager().isLoggedIn()){
					final UserImageReceiver util = new UserImageReceiver(this.mContext);
					util.setListener(new UserImageReceiver.OnImageReadyListener() {
					@Override
					public void onImageReady(String szTxData){
						String szResult = JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "YhtTx", szTxData);
						callback.onMessage(szResult, "", "");
					} });util.requestUserImage();
				}
				else{// 使用默认头像
					String szTxData = CommonHelper.bitmapToBase64(((BitmapDrawable)AppManager.getInstance().getDrawable("yht_tx")).getBitmap());
					String szRet = JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "YhtTx", szTxData);
					callback.onMessage(szRet, "", "");
				}
				return "#ProcessED#";
			}
			else if (szkey.equals("tdxSetCustomNavIcon")) {  //修改导航栏按钮图片
				try {
					JSONObject jsonObject = new JSONObject(szResult);
					String id = jsonObject.optString("ItemID");// 按钮ID
					String image = jsonObject.optString("Image"); // 按钮图片

					UITopBar topBar = AppManager.getInstance().getViewManager().getTopBar();
					if (topBar != null) {
						// 获取按钮视图
						View view = topBar.GetShowView();
						if (view != null) {
							// Buttons are found by a view tag equal to ItemID. Only
							// BadgeImageButton targets change, and the same image is used for both
							// of their states.
							View target =  view.findViewWithTag(id);
							if(target instanceof BadgeImageButton){
								BadgeImageButton theTarget = (BadgeImageButton) target;
								theTarget.setStateImage(image, image);
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				return "#ProcessED#";
			}
			else if (szkey.equals("tdxGetZxgFzInfo")) {  //获取当前自选股分组
				return ZdyFxtSettings.groupState.currentGroupId;
			}
		else if (szkey.equals("tdxChangeSkin")) {  //切换皮肤时
			CommonHelper.applyStatusBarStyle(this.mContext,0);
			return "#ProcessED#";
		}
			else if (szkey.equals("tdxOpenPictures")) { //调用系统相册选取图片
				ImagePicker imagePicker = ImagePicker.getInstance();
				// The pick callback is registered before the picker opens. A picked image sends
				// the result code and the original content path, while a cancel sends nothing.
				// This branch and the next fall through to "#NoProcess#".
				imagePicker.pick(new ImagePicker.PickCallback() {
					@Override
					public void onPicked(int result, String originalContentPath, String newContentPath, int flag) {
						callback.onMessage(""+result,originalContentPath,"");
					}

					@Override
					public void onCancelled(String originalContentPath, int flag) {
					}
				}, 1);

				imagePicker.open(this.mContext,AppManager.getInstance().getTmpPath());
			} else if (szkey.equalsIgnoreCase("tdxGetQrqmInfo")) {
				AppManager.getInstance().getRootView().GetJsonInfoByParam("QueryPulByTime");
			}
		return strResult;
	}

	/**
	 * Built with the deprecated no-argument constructor, so it runs on the looper of the thread
	 * that constructs this module. It receives the Alipay result from the payment thread.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("HandlerLeak")
	private Handler payHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: {
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    String mapResult = map.get("result");
                    String status = map.get("resultStatus");
                    // Only status "9000" counts as success: the current page exits, then the order
                    // id and the cached L2 phone account ("" if none) go to the L2 permission
                    // check. Any other status shows the failure toast only.
                    if (TextUtils.equals(status, "9000")) {
                        Toast.makeText(TdxFrameworkModule.this.mContext, "支付成功", Toast.LENGTH_SHORT).show();
						// 退出当前页面
						AppManager.getInstance().getViewManager().getCurrentView().ExitByGoBack();
						// 获取订单ID
						String szCid = msg.getData().getString("cid");

						String szYhtPhone = "";
						if(AppManager.getInstance().getMsgZxManager() != null && AppManager.getInstance().getMsgZxManager().getZhInfo() != null){
							szYhtPhone = AppManager.getInstance().getMsgZxManager().getZhInfo().phoneL2Zh;
						}
						// 调用L2权限检查
						AppManager.getInstance().getRootView().onL2QxCheck(szCid,szYhtPhone);

                    } else {
                        Toast.makeText(TdxFrameworkModule.this.mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

                }
                default:
                    break;
            }

        }
    };
	/**
	 * Dispatcher for page functions that answer through ResultCallback, echoing back the page id,
	 * function name and callback name. Only tdxCheckVersion and tdxUpdateApk return "#ProcessED#";
	 * the other branches return "#NoProcess#" even after they ran.
	 */
	@Override
	public String executeWithCallback(String tdxFuncName, String tdxFuncParam, String tdxCallBack, String tdxPageID, final ResultCallback callback){
		String szResult = "#NoProcess#";
		if (tdxFuncName == null)
			return szResult;
		if (tdxFuncName.isEmpty())
			return szResult;
		if (tdxFuncName.equals("tdxCheckVersion")) {
			// The version check is sent as an "MPCHECKVERSION" request carrying an empty JSON
			// object.
			tdxSessionMgrProtocol thSessionMgrProtocol = SessionHolder.instance.getProtocol();
			JSONObject theparam = new JSONObject();
			int rc = thSessionMgrProtocol.SendHqReq("MPCHECKVERSION", theparam.toString(), new DataCallback() {

				@Override
				public void onResponse(Object theRecObj, int nErrFlag, String szFuncName, String szJsonResult, String szSendMark) {
					try {
						// The three reply fields are joined raw and unquoted into a bracket list,
						// e.g. UpdateFlag 1, UpdateInfo abc and UpdateUrl xyz give "[1,abc,xyz]".
						// JSONObject.get throws when any field is missing, and that is reported as
						// code -1.
						JSONObject theJsonResult = new JSONObject(szJsonResult);
						String strResult = String.format("[%s,%s,%s]", theJsonResult.get("UpdateFlag"),
								theJsonResult.get("UpdateInfo"), theJsonResult.get("UpdateUrl"));
						if (callback != null) {
							callback.onResult(tdxPageID, tdxFuncName, tdxCallBack, 0, strResult, "[RESULT,INFO,URL]");
						}
					} catch (JSONException e) {
						if (callback != null) {
							callback.onResult(tdxPageID, tdxFuncName, tdxCallBack, -1,"应答结果处理异常", "");
						}
					}
				}
				@Override
				public void onResult(int nErrCode, String szErrMsg) {
					if (callback != null) {
						callback.onResult(tdxPageID, tdxFuncName, tdxCallBack, -1,"请求应答失败", "");
					}
				}
			});

			// A negative return code means the request was never sent and is reported as -1. A
			// successful send leaves the reply to the DataCallback.
			if (rc < 0) {
				if (callback != null) {
					callback.onResult(tdxPageID, tdxFuncName, tdxCallBack, -1,"发送请求失败", "");
				}
			}
			return "#ProcessED#";

		}
		else if (tdxFuncName.equals("tdxUpdateApk")) {
			if(updateManager != null){
				// The version-info flag is set before the check. Nothing happens when
				// "CopyFileFinish" has not yet created the update manager.
				updateManager.setFromVersionInfo(true);
				updateManager.checkVersion();
			}
			return "#ProcessED#";
		}
		else if (tdxFuncName.equals("tdxShareToWeChat")) { // 分享到微信
			try {
				// 参数为Base64编码的JSON
				byte[] decode = Base64.decode(tdxFuncParam, Base64.DEFAULT);
				String tdxFuncParam1 = new String(decode);
				JSONObject jsObj = new JSONObject(tdxFuncParam1);
				String imageURL = jsObj.getString("ImageData");	// 图片地址
				ShareHelper tdxSfShare = new ShareHelper(mContext);
				URL url = new URL(imageURL);

				// The download runs off the main thread, and only an HTTP 200 answer is decoded.
				// The share is posted back to the main looper, with the bitmap passed through the
				// shareBitmap field. No result is sent to the page either way.
				new Thread(new Runnable() {
					@Override
					public void run() {
						URLConnection connection = null;
						try {
							connection = url.openConnection();// 创建URLConnection对象
						} catch (IOException e) {
							e.printStackTrace();
						}

						// If openConnection failed, connection is still null and the cast yields
						// null, which the check below skips.
						HttpURLConnection httpConnection = (HttpURLConnection) connection;
						InputStream stream = null;
						try {
							if ((httpConnection != null) && (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK)) {
								stream = httpConnection.getInputStream();
								shareBitmap = BitmapFactory.decodeStream(stream);//将输入流转化为图片
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										tdxSfShare.shareImageToWx(shareBitmap);
									}
								});
							}
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							closeConnection(stream, httpConnection);
						}
					}
				}).start();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

		}
		else if (tdxFuncName.equals("tdxGetWeChatInfo")) {
			// A new preference store is created on each call. A null or empty cached code starts a
			// WeChat login; otherwise the cached code is returned at once with code 0.
			wxCodeStore = new PreferenceStore(mContext);
			// 无缓存的code时发起微信登录
			if(wxCodeStore.getString("WxCode")== null ||wxCodeStore.getString("WxCode").equals("")){
				ShareHelper tdxSfShare = new ShareHelper(mContext);
				String state = "noneTest";

				// Each login gets its own state by appending the incremented counter, e.g. the
				// first gives "noneTest1" and the second "noneTest2". The request is kept under
				// that state until "WXState" answers it.
				wxStateCounter = wxStateCounter +1;
				state += wxStateCounter;
				tdxSfShare.requestWxLogin(state);

				WxPendingRequest pendingRequest = new WxPendingRequest();
				pendingRequest.funcParam = tdxFuncParam;
				pendingRequest.funcName = tdxFuncName;
				pendingRequest.callBack = tdxCallBack;
				pendingRequest.pageId = tdxPageID;
				pendingRequest.resultListener = callback;

				if (pendingWxRequests == null) {
					pendingWxRequests = new HashMap<String,WxPendingRequest>();
				}
				pendingWxRequests.put(state,pendingRequest);
			}else {
				callback.onResult(tdxPageID, tdxFuncName, tdxCallBack, 0,wxCodeStore.getString("WxCode"),"[RESULT]"); // 返回缓存的code
			}
		}
		else if(tdxFuncName.equals("tdxAddImageToAlbum")){
			try {
				// 参数为Base64编码的JSON
				byte[] decode = Base64.decode(tdxFuncParam, Base64.DEFAULT);
				String tdxFuncParam1 = new String(decode);
				JSONObject jsObj = new JSONObject(tdxFuncParam1);
				String imageURL = jsObj.getString("imageStr");	// 图片地址
				URL url = new URL(imageURL);
				ShareHelper tdxSfShare = new ShareHelper(mContext);

				// Saving happens on the download thread, and only the toast is posted to the main
				// looper. The page always gets code 0, with the outcome in the value: "0" when
				// saved, "1" for a non-200 answer or an I/O failure. The callback runs on the
				// download thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						URLConnection connection = null;
						try {
							connection = url.openConnection();
						} catch (IOException e) {
							e.printStackTrace();
						}

						HttpURLConnection httpConnection = (HttpURLConnection) connection;
						InputStream stream = null;
						try {
							if ((httpConnection != null) && (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK)) {
								stream = httpConnection.getInputStream();

								Bitmap mBitmap = BitmapFactory.decodeStream(stream);//将输入流转化为图片

								tdxSfShare.saveImageToGallery(mContext,mBitmap);
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(mContext,"已保存图片到相册",Toast.LENGTH_SHORT).show();
									}
								});

								callback.onResult(tdxPageID, tdxFuncName, tdxCallBack, 0,"0","[RESULT]");
							}
							else
							{
								callback.onResult(tdxPageID, tdxFuncName, tdxCallBack, 0,"1","[RESULT]");
							}
						} catch (IOException e) {
							e.printStackTrace();
							callback.onResult(tdxPageID, tdxFuncName, tdxCallBack, 0,"1","[RESULT]");
						} finally {
							closeConnection(stream, httpConnection);
						}
					}
				}).start();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		else if (tdxFuncName.equals("tdxRemoveWeChatInfo")) { // 解绑微信

			if(wxCodeStore == null) {
				wxCodeStore = new PreferenceStore(mContext);
			}
			if(wxCodeStore != null) {
				// An empty code counts as no cache, so the next tdxGetWeChatInfo starts a fresh
				// login.
				wxCodeStore.setString("WxCode","");
				// 微信缓存清除了
				callback.onResult(tdxPageID, tdxFuncName, tdxCallBack, 0, "0", "[RESULT]");
				Toast.makeText(mContext, "绑定解除", Toast.LENGTH_SHORT).show();
			}
		}
		return szResult;
	}

	// 分享到微信的图片
	private Bitmap shareBitmap;

	/**
	 * Closes the stream when one was opened, only logging a close failure, then disconnects.
	 * Either argument may be null.
	 */
	private static void closeConnection(InputStream stream, HttpURLConnection httpConnection) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (httpConnection != null) {
			httpConnection.disconnect();
		}
	}

	/**
	 * 打开交易功能模块
	 */
	protected void openJyFunc(final String tdxFuncName, final String tdxFuncParam, final String tdxCallBack, final String tdxPageID) {
		Bundle data = new Bundle();
		data.putBoolean("fromwebv2", true);
		// Only the parameter is read. It must be JSON with a non-empty OpenID, otherwise the call
		// returns without effect. OpenParam is optional, and an empty one is treated as {}.
		if (tdxFuncParam != null && !tdxFuncParam.isEmpty()) {
			try {
				JSONObject jsObj = new JSONObject(tdxFuncParam);//解析参数
				String theModuleId = jsObj.optString("OpenID");
				if(theModuleId == null || theModuleId.isEmpty()){
					return;
				}
				String theOpenParam = jsObj.optString("OpenParam");
				JSONObject jsParam = theOpenParam.isEmpty() ? new JSONObject() : new JSONObject(theOpenParam);
				// HostType defaults to -1. isJyLogin receives it as is, and it becomes 0 when a
				// login has to be started.
				int nHostType = jsParam.optInt("HostType",-1);															//要求登录方式
				// 账号是否锁定处理
				if (SessionManager.getInstance().isTradeLocked()) {
						V2JyFuncProtocol jyFuncManage = new V2JyFuncProtocol(this.mContext);
						jyFuncManage.ProcessJyActionEx("TM_LOCKJY", null, null);
				}
				else {
					if (!AppManager.getInstance().isJyLogin(nHostType)){	//未登录交易时前往登录
						Bundle data1= new Bundle();
						if (nHostType != -1){
							data1.putInt("yhxxdlfs", nHostType);
						}else{
							data1.putInt("yhxxdlfs", 0);
						}
						V2JyFuncProtocol jyManage = new V2JyFuncProtocol(mContext);
						jyManage.ProcessJyActionEx("TM_LOGINJY", data1, null);
					}
					else{					// 跳转交易模块
						// Only tdxJycc is handled: the trade account is set for the host type,
						// then host type 1 reads the HQGGCC_XY page and any other type reads
						// HQGGCC_PT, both defaulting to the same position page. The page is opened
						// through a message to the app handler, and other OpenID values do
						// nothing.
						if (theModuleId.equalsIgnoreCase("tdxJycc")) {  //持仓菜单
							AppManager.getInstance().requestFromModules("set_curjyzhinfo", nHostType+"",this);															//设置当前交易账号
							String szFileUrl = "";
							if (nHostType == 1){
								szFileUrl = AppManager.getInstance().getHqStringConfig("HQGGCC_XY","jyhtml/works/stock/ggcc.html");
							}
							else{
								szFileUrl = AppManager.getInstance().getHqStringConfig("HQGGCC_PT","jyhtml/works/stock/ggcc.html");
							}

							AppManager.getInstance().setWebPage(szFileUrl);
							Bundle data1 = new Bundle();
							data1.putString("name", "持仓查询");
							data1.putString("webpage", szFileUrl);
							Message msg = new Message();
							msg.what = 1342177281;
							msg.arg1 = 839254016;
							msg.arg2 = 2;
							msg.setData(data1);
							AppManager.getInstance().getHandler().sendMessage(msg);

						}

					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 待返回结果的微信登录请求
	 */
	public class WxPendingRequest {
		/**
		 * Values echoed back to resultListener when the matching WeChat reply arrives.
		 */
		String funcName;
		String funcParam;
		String callBack;
		String pageId;
		ResultCallback resultListener;
	}
	/**
	 * Increases by one per login request and is never reset, so state strings stay distinct while
	 * the module lives.
	 */
	int wxStateCounter = 0;
	/**
	 * Returns the same bridge that initialize creates, building it first if getHandle runs before
	 * initialize.
	 */
	@Override
	public Object getHandle() {
		if (moduleBridge == null) {
			moduleBridge = new CoreCallbackBridge();
		}
		return moduleBridge;
	}
}
