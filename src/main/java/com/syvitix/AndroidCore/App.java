/*
 * Application subclass that loads three native libraries when the class initializes, then wires
 * itself into the AppManager singleton and forwards most of its calls to it. Startup runs in a
 * fixed order: CrashApplication.onCreate sets up crash capture, this App is attached as
 * AppManager's context, and a first-refresh callback is registered. When that callback fires,
 * OemInit marks OEM init as done and tells the InitOverListener. For exit, notifyExit calls each
 * registered ExitListener, while ExitApplication stops the native core and ends the process.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用入口，负责初始化
 * 
 */
public class App extends CrashApplication {
	// ///////////////////////////////Global Const/////////////
	public static final String APPCFG_HQTHML = "mainhtml/";
	public static final String APPCFG_JYHTML = "jyhtml/";
	public static final String APPCFG_ZXHTML = "mainhtml/zxinfo/";
	/** 百度语音识别请求码 */
	public static final int BD_YUYIN = 15;
	/** 定义摄像头 */
	public static final int CAMERA = 9;
	public static final String DEDULT_URL = "http://www.stockapp.example/";// 默认主页
	public static final float FF_xs = 1.0F;
	public static final String FROMTO_IMCHATROOMVIEW = "fromtoimchatroomview";
	public static final int FXTZDYZQ_NUM = 4;
	public static final int HQGG_LEVEL2_SS = 0;
	public static final int HQGG_LEVEL2_ZK = 1;
	public static final int HQGG_SHOW2 = 2;
	public static final int HQGG_SHOW3 = 3;
	/** 定义本地相冊 */
	public static final int IMAGE = 10;
	public static final int KCSHGS_420 = 420;
	public static final int KCSHGS_560 = 560;
	public static final int KCSHGS_700 = 700;
	public static final int KLINE_KX = 0;
	public static final int KLINE_SX = 1;
	public static final int KLINE_USA = 2;
	public static final int MAX_DRZSTRCNUM = 6;
	public static final int MAX_FXTRCNUM = 6;
	public static final int MAX_ZSTRCNUM = 6;
	// NDK 接口函数
	/** 获取 股票代码长度Len */
	public static final int NDK_GPDMLEN = 12;
	/** 获取主视图宽 */
	public static final int NDK_MAINVIEW_WIDTH = 14;
	/** 获取 股票模式 */
	public static final int NDK_STKMODE = 13;
	public static final int RC_ALBUM = 11;

	/* //////////////////////////////变量//////////////////////// */
	private InitOverListener mTdxAppInitOverListener;
	private boolean mbChangeHpSkin = false;
	private boolean mbExitApp = false;
	/**
	 * Running product of every AdjustFontRate factor, starting at 1.0.
	 */
	private float mfLongScreenAddjustRate = 1.0F;
	/**
	 * Kept in registration order; an ArrayList also keeps duplicates, so a listener added twice is
	 * called twice.
	 */
	private ArrayList<ExitListener> mExitListenerList = new ArrayList<>();

	static {
		// Loaded in the static initializer, so the libraries are present before any App code runs.
		// If a library is missing, System.loadLibrary throws UnsatisfiedLinkError and the class
		// cannot initialize.
		System.loadLibrary("TdxAndroidCore");
		System.loadLibrary("TdxAndroid");
		System.loadLibrary("TdxAndroidOemJy");
	}

	/**
	 * Keeps the local flag and the AppManager copy in step. IsExitApp reads only the local one.
	 */
	public void SetExitApp(boolean bExitApp) {
		mbExitApp = bExitApp;
		AppManager.getInstance().SetExitApp(bExitApp);
	}

	public boolean IsExitApp() {
		return mbExitApp;
	}

	public void OemInit(Context context) {
		AppManager.getInstance().setOemInitState(true);
		// A listener set after the first refresh has already run is not called here unless OemInit
		// runs again.
		if (mTdxAppInitOverListener != null) {
			mTdxAppInitOverListener.onInitOver();
		}
	}

	public void InitData() {
		AppManager.getInstance().refreshLayout();
	}

	public void DestroyNative() {
		AppManager.getInstance().onDestroy();
	}

	@Override
	public void onCreate() {
		// super.onCreate runs first so CrashApplication installs the crash handler before
		// AppManager init starts.
		super.onCreate();
		AppManager.getInstance().attachContext(this);
		// OemInit is reached only through this callback from AppManager.
		AppManager.getInstance().setFirstRefreshListener(new AppManager.RefreshListener() {
			@Override
			public void onRefresh() {
				App.this.OemInit(App.this);
			}
		});
		// With this property false, Java name lookups return IPv4 addresses ahead of IPv6 ones.
		System.setProperty("java.net.preferIPv6Addresses", "false");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	public void ExitApplication() {
		AppManager.getInstance().getAndroidCore().Exit();
		// The process ends right after the native Exit call, so ExitListeners run only if a caller
		// invoked notifyExit before this.
		System.exit(0);
	}

	/**
	 * The rate accumulates across calls: 1.0, then ×1.1, then ×1.1 gives 1.21. That product goes
	 * to the root view as text, but AppManager gets only this call's factor.
	 */
	protected void AdjustFontRate(Float fRate) {
		mfLongScreenAddjustRate *= fRate;
		if (AppManager.getInstance().getRootView() != null) {
			tdxParam theParam = new tdxParam();
			theParam.setTdxParam(0, 1, "" + mfLongScreenAddjustRate);
			AppManager.getInstance().getRootView().OnViewNotify(RootView.MSG_SETLONGSCREENADJUSTRATE, theParam);
		}
		AppManager.getInstance().AdjustFontRate(fRate);
	}

	public Bundle ConverParamToWebBundle(String strWeParam) {
		Bundle theWebFuncBundle = new Bundle();
		try {
			// Keys are copied one at a time, and any getX throws JSONException on a missing key or
			// wrong type. The bundle then keeps only the keys copied before the failure, and
			// malformed JSON gives an empty bundle. It is returned either way.
			JSONObject theJsonWebParam = new JSONObject(strWeParam);
			theWebFuncBundle.putBoolean("fromweb", theJsonWebParam.getBoolean("fromweb"));
			theWebFuncBundle.putString("action", theJsonWebParam.getString("action"));
			theWebFuncBundle.putString("name", theJsonWebParam.getString("name"));
			theWebFuncBundle.putString("webpage", theJsonWebParam.getString("webpage"));
			theWebFuncBundle.putString("param1", theJsonWebParam.getString("param1"));
			theWebFuncBundle.putString("param2", theJsonWebParam.getString("param2"));
			theWebFuncBundle.putString("param3", theJsonWebParam.getString("param3"));
			theWebFuncBundle.putInt("target", theJsonWebParam.getInt("target"));
			theWebFuncBundle.putInt("domain", theJsonWebParam.getInt("domain"));
			theWebFuncBundle.putString("coltype", theJsonWebParam.getString("coltype"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return theWebFuncBundle;
	}

	public String GetCacheLogPath() {
		// Built from the package name, e.g. package "a.b" gives "/sdcard/Android/a.b/logdebug/".
		// The trailing slash lets callers append a file name directly.
		return "/sdcard/Android/" + getPackageName() + "/logdebug/";
	}

	public void SetTdxAppInitOverListener(InitOverListener l) {
		mTdxAppInitOverListener = l;
	}

	public String tdxWebInvokingJavaFunction(Context context, String tdxFuncName, String tdxFuncParam) {
		// Always returns an empty string, whatever the function name and parameter.
		return "";
	}

	public static void tdxSendData(String tdxMark, String tdxFuncName, String tdxFuncData, String tdxOptParam,
			com.syvitix.Control.WebCallBridge.HqResultListener l) {
		AppManager.getInstance().tdxSendData(tdxMark, tdxFuncName, tdxFuncData, tdxOptParam, l);
	}

	public View OnGetOemTopBarItem(Context context, String strName, com.syvitix.menu.MenuItem theItemInfoID) {
		// Always returns null here, so no OEM top-bar view is supplied.
		return null;
	}

	/**
	 * Returns an empty string when AppManager has no context yet.
	 */
	public String getApplicationName() {
		String s;
		if (AppManager.getInstance().getContext() == null) {
			s = "";
		} else {
			PackageManager packageManager = null;
			ApplicationInfo applicationInfo = null;
			try {
				packageManager = AppManager.getInstance().getContext().getApplicationContext().getPackageManager();
				applicationInfo = packageManager.getApplicationInfo(AppManager.getInstance().getContext().getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {}
			s = (String) packageManager.getApplicationLabel(applicationInfo);
		}
		return s;
	}

	protected void AddTDXMoudleInterface(String szName, DataService listener) {
		AppManager.getInstance().addModule(listener);
	}

	public void addExitListener(ExitListener l) {
		mExitListenerList.add(l);
	}

	public void removeExitListener(ExitListener l) {
		mExitListenerList.remove(l);
	}

	public void notifyExit() {
		// Listeners must not add or remove listeners inside exit(). The for-each iterator over the
		// ArrayList would then throw ConcurrentModificationException.
		for (ExitListener listener : mExitListenerList) {
			listener.exit();
		}
	}

	@Deprecated
	public String GetUserDataPath() {
		return AppManager.getInstance().GetUserDataPath();
	}

	@Deprecated
	public void DoBack() {
		// Message is dropped silently when AppManager has no handler.
		Message msg = new Message();
		msg.what = 1342177300;
		if (AppManager.getInstance().getHandler() != null) {
			AppManager.getInstance().getHandler().sendMessage(msg);
		}
	}

	@Deprecated
	public void ToastTs(String szTs) {
		AppManager.getInstance().ToastTs(szTs);
	}

	@Deprecated
	public String genMachineInfo(String strYhm, String strPhoneNo) {
		return AppManager.getInstance().genMachineInfo(strYhm, strPhoneNo);
	}

	public AppHost GetTdxAppCoreIn() {
		// Returns the AppManager singleton itself, typed as the AppHost it implements.
		return AppManager.getInstance();
	}

	// ///////////////////////////InnerClass/////////////////////
	public interface ExitListener {
		void exit();
	}

	public interface InitOverListener {
		void onInitOver();
	}
}
