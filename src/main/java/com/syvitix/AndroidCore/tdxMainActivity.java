/*
 * Hosts the whole app as one activity: it builds the native core, then asks for storage and then
 * phone permission, and finishes if either is refused. Two events must both happen before the UI
 * can start: the phone-permission grant opens the init view, and the second-refresh callback marks
 * the files as copied. Whichever of them comes second calls CopyFileOver, which loads the skin and
 * layout, wraps the root view in a locked drawer, sets it as content and hands the handler to the
 * init view. Lifecycle callbacks and keys are passed to tdxAndroidCore. Resume and pause report
 * online time. Notification extras, scan results and permission results are routed from here.
 * Accelerometer readings drive a shake feature that vibrates and opens a configured item.
 */
package com.syvitix.AndroidCore;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.StrictMode;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.karics.library.zxing.QRCode.QRCodeDecoder;
import com.syvitix.Control.SettingsManager;
import com.syvitix.Control.WebCallBridge;
import com.syvitix.drawer.DrawerContainer;
import com.syvitix.javaControlV2.ItemDispatcher;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.ui.PanelLayout;
import com.syvitix.permission.PermissionCallback;
import com.syvitix.permission.PermissionRequester;
import com.syvitix.tdxUtil.CommandConstants;
import com.syvitix.tdxUtil.CommonHelper;
import com.syvitix.tdxUtil.DebugLogger;
import com.syvitix.tdxUtil.PreferenceStore;
import com.syvitix.javaControlV2.ShareHelper;
import com.syvitix.tdxUtil.StatusBarTint;
import com.syvitix.theme.ThemedPageLayout;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UIPhoneBottomBarV3;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import softKeyboard.tdxKeyBoardViewReal;

/**
 * Implements SensorEventListener so that accelerometer events reach onSensorChanged once
 * setSensorManager has registered the activity.
 */
public class tdxMainActivity extends FragmentActivity implements
	SensorEventListener
{
	protected com.syvitix.AndroidCore.App myApp = null;
	protected tdxSessionMgrProtocol mtdxSessionMgrProtocol;
	private tdxAndroidCore mAndroidCore;
	private Context mContext;
	public Handler m_Handler;
	private UIViewBase mInitView;
	/**
	 * Set only by the second-refresh callback; together with a non-null mInitView it decides when
	 * CopyFileOver runs, so neither the permission path nor the refresh path can start the UI
	 * alone.
	 */
	private boolean mbCopyFileOver = false;
	private DataService theModuleIn;
	protected int mVerMajor = 1;
	protected int mVerMinor = 22;
	protected int nVerPrivate = 0;
	protected boolean mResDebugFlag = false;// 是否调试状态
	protected tdxReceiver mNetReceiver = null;
	protected DrawerContainer mSlidingMenu = null;
	private AppHost mAppCoreIn;
	/**
	 * True when the stored VERSION string differs from the core's OEM version info; combined with
	 * the YDY settings it decides whether the guide view replaces the init view.
	 */
	private boolean mbFirstTime = false;
	private final String VERSION = "VERSION";
	private PreferenceStore mSharedPref;// 配置文件，新版本时显示引导页使用
	private int mYdy = 0;// YDY导页关键字
	private int mYdyPicNum = 0;
	private String mSzTqID = "";// 图群ID
	private final static String DECODED_CONTENT_KEY = "codedContent";// IntentResult的key
	private final static String DECODED_BITMAP_KEY = "codedBitmap";// IntentResult的key
	public final static int REQUEST_CODE_SCAN = 0x0011;// 二维码扫码请求code
	public final static int REQUEST_PHOTO_ALBUM = 0x0022;// 相册请求code
	/**
	 * Holds the id parameter of a launch URI whose f parameter is "3"; GetZxingShareUrl returns it
	 * to callers.
	 */
	private String mZxingShareUrl = "";
	private int mNavBarHeight = 0;// 底部虚拟按键栏高度
	/**
	 * Starts true and is set false after the first pass through the notification-extras block in
	 * onResume, so those extras are dispatched at most once per activity instance.
	 */
	private boolean mNoFormToActivity = true;
	/**
	 * Written in onResume and parsed back in onPause with the same second-precision pattern to
	 * compute the online time.
	 */
	private String mstrResumeDate = "";// 在线时间上次onResume的时间
	/**
	 * Set in onKeyDown only for a consumed back press, so onKeyUp minimizes the task only after a
	 * matching down/up pair.
	 */
	private boolean mDownPressed = false;// 返回键是否已按下

	// 摇一摇功能
	protected boolean mbSupportShakeFlag = true;// 是否支持摇一摇
	private SensorManager mSensorManager;
	private Sensor mAccelerometerSensor;
	private static final int START_SHAKE = 1;// 刚刚开始摇晃
	private static final int AGAIN_SHAKE = 2;// 继续摇
	private static final int END_SHAKE = 3;// 摇晃结束
	/**
	 * Created on the main thread in onCreate, so the shake worker thread uses it to run vibration
	 * and follow-up work back on that thread.
	 */
	private VibrateHandler mHandler;
	private Vibrator mVibrator;
	private String mShakeOpenID = "";
	/**
	 * Keeps a second shake worker thread from starting while one is in progress; it is cleared on
	 * the handler thread about one second after the shake is detected.
	 */
	private boolean mIsShaking = false;// 是否正在处理一次摇晃

	public AudioManager mAudioManager;// 音量控制器

	/* 启动切换界面 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// FLAG_ACTIVITY_BROUGHT_TO_FRONT means the launch brought an existing task forward, so
		// this instance finishes at once and none of the setup below runs (mNetReceiver stays
		// null).
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
		{
			finish();
		}
		else
		{
			// Logging follows mResDebugFlag, which this class initializes to false.
			DebugLogger.setEnabled(mResDebugFlag);

			mNetReceiver = new tdxReceiver();

			// inflater绑定
			tdxGuideView.SetInflater(getLayoutInflater());

			// The root view class is set before tdxAndroidCore is constructed with the version
			// numbers and the debug flag.
			tdxAndroidCore.SetRootViewName(RootViewFramework.class);
			mAndroidCore = new tdxAndroidCore(this, mVerMajor, mVerMinor,
					nVerPrivate, mResDebugFlag);

			mContext = this;
			// The core's handler is shared with MainViewManager here and later passed to the init
			// view's InitView in CopyFileOver.
			m_Handler = mAndroidCore.GetCoreHandle();
			AppManager.getInstance().setViewManager(
					new MainViewManager(mContext, m_Handler));

			AppManager.getInstance().addModule(
					new com.syvitix.tdxframework.TdxFrameworkModule());
			IntentLauncher.getInstance(mContext);
			SettingsManager.init(mContext);

			// The cast requires the application object to be an App; onDestroy depends on it for
			// native teardown.
			myApp = (App) getApplicationContext();
			AppManager.getInstance().setResDebug(mResDebugFlag);
			AppManager.getInstance().setVersion(mVerMajor, mVerMinor,
					nVerPrivate);
			AppManager.getInstance().setAndroidCore(mAndroidCore);

			mSharedPref = new PreferenceStore(mContext);
			String strVersion = mSharedPref.getString(VERSION);
			// For example, a stored VERSION that equals the OEM version info leaves mbFirstTime
			// false, and the guide view is skipped.
			if (!strVersion.equals(mAndroidCore.GetOemVerInfo()))
				mbFirstTime = true;

			// requestWindowFeature must be called before any content is set; the content is only
			// set later, in CopyFileOver.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			// The activity is locked to portrait; any other requested orientation is replaced.
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			if (AppManager.getInstance().getSdkVersion() > Build.VERSION_CODES.GINGERBREAD)
			{
				// 允许主线程中的所有操作
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				// On SDKs above Gingerbread, permitAll lets disk and network work run on the main
				// thread without StrictMode penalties.
				StrictMode.setThreadPolicy(policy);
			}
			// 网络监控广播
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			// Registered only on this setup path and unregistered in onDestroy under the same
			// mNetReceiver null check.
			registerReceiver(mNetReceiver, filter);


			// Runs when the file copy finishes: it records that fact and initializes
			// MenuConfigManager, then calls CopyFileOver only if the phone-permission path has
			// already opened mInitView; otherwise that path calls it later.
			AppManager.getInstance().setSecondRefreshListener(
					new AppManager.RefreshListener()
					{
						@Override
						public void onRefresh()
						{
							mbCopyFileOver = true;
							MenuConfigManager.init(mContext);
							if (mInitView != null)
							{
								CopyFileOver();
							}
						}
					});

			String szPermissionLabel = "存储";
			String szPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE ;//WRITE_EXTERNAL_STORAGE
			final PermissionRequester mtdxPerMissionFunction =
					new PermissionRequester(mContext);
			// The storage request comes first. A refusal finishes the activity, and a grant chains
			// to the phone request. The answer arrives through onRequestPermissionsResult, which
			// finds this requester by request code.
			mtdxPerMissionFunction.requestPermission(szPermission,new PermissionCallback()
				{
								@Override
								public void onResult(boolean granted, int requestCode, String[] permissions, int[] grantResults)
								{
									if(!granted)
										finish();
									else
										CheckPhonePermission(mtdxPerMissionFunction);
								}
			},szPermissionLabel);

			// 摇一摇初始化
			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			// Only services and the handler are prepared here; the accelerometer listener is
			// registered later by setSensorManager from onStart and onResume.
			mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			mHandler = new VibrateHandler(this);
			if(mAudioManager == null)
				mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		}
	}

	/**
	 * Only delegates to the framework; no extra state is saved.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState,
			PersistableBundle outPersistentState)
	{
		super.onSaveInstanceState(outState, outPersistentState);
	}

	/**
	 * Second step of the startup permission chain. A refusal finishes the activity. A grant
	 * attaches the activity, opens the init view and runs CopyFileOver if the file copy already
	 * finished. A null requester does nothing.
	 */
	private void CheckPhonePermission(PermissionRequester mtdxPerMissionFunction)
	{
		String szPermissionLabel;
		String szPermission;
		if(mtdxPerMissionFunction!=null) {
			szPermissionLabel = "电话";
			szPermission = Manifest.permission.READ_PHONE_STATE;
			mtdxPerMissionFunction.requestPermission(szPermission,new PermissionCallback()
			{
				@Override
				public void onResult(boolean granted, int requestCode, String[] permissions, int[] grantResults)
				{
					if(!granted)
						finish();
					else{
						AppManager.getInstance().attachActivity(tdxMainActivity.this);
						// The view returned here becomes mInitView, which CopyFileOver requires to
						// be non-null before doing any work.
						mInitView = AppManager.getInstance().getViewManager().openView(mContext, 268500992, 2);
						if(mbCopyFileOver)
							CopyFileOver();
					}
				}
			},szPermissionLabel);
		}
	}
	
	// 只接受侧滑菜单容器作为内容视图
	@Override
	public void setContentView(View view)
	{
		// Any view that is not a DrawerLayout is silently ignored, so only the drawer container
		// built in CreateSildingMenu can become the content view.
		if (view instanceof DrawerLayout)
			super.setContentView(view);
	}

	// 生成侧边菜单
	private void CreateSildingMenu()
	{
		// Built only once; later calls keep the existing drawer and its listener.
		if (mSlidingMenu == null)
		{
			mSlidingMenu = new DrawerContainer(this);
			mSlidingMenu.setFitsSystemWindows(true);
			// 模板内容区域铺满
				mSlidingMenu.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			// 禁止滑动
			mSlidingMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

			// The layout manager's root view becomes the drawer content, so the layout manager
			// must be installed first, as CopyFileOver does.
			View content = AppManager.getInstance().getLayoutManager()
					.getRootView();
			mSlidingMenu.addContent(content);
			mSlidingMenu.setDrawerListener(new DrawerLayout.DrawerListener()
			{
				@Override
				public void onDrawerStateChanged(int arg0)
				{
				}

				// 打开DrawerLayout则调用此方法
				@Override
				public void onDrawerOpened(View arg0)
				{
					// When the drawer opens, the UIViewBase stored in the menu view's tag, if
					// there is one, gets a notify call.
					View theView = mSlidingMenu.getMenu();
					if (theView != null)
					{
						Object theViewBase = theView.getTag();
						if (theViewBase != null
								&& theViewBase instanceof UIViewBase)
						{
							((UIViewBase) theViewBase).SendNotify(
									1342177430, 0,
									0, 0);
						}
					}
				}

				// 关闭
				@Override
				public void onDrawerClosed(View arg0)
				{
				}

				// The offset runs from 0 to 1 and the content is scrolled by minus offset times
				// drawer width; for a 600 px drawer at offset 0.5, scrollTo(-300, 0) shifts the
				// content 300 px to the right.
				@Override
				public void onDrawerSlide(View drawerView, float offset)
				{
					// 内容区域随菜单滑动
					mSlidingMenu.getContent().scrollTo(
							(int) (-1 * offset * drawerView.getWidth()), 0);
				}
			});
			// TradeSessionManager keeps the same drawer instance.
			TradeSessionManager.getInstance().setSlidingMenu(mSlidingMenu);
		}
	}
	
	/*
	 * 拷贝文件完毕
	 */
	public void CopyFileOver()
	{
		// Does nothing until mInitView exists; the permission path and the refresh callback both
		// call this, and only the later call gets past both conditions.
		if (mInitView != null)
		{
			// 加载菜单导航配置
			MenuConfigManager.getInstance().loadUIConfig();
			ZdyFxtSettings.initInstance(mContext);
			ZdyFxtSettings.getInstance().loadGuideFlags();
			ZdyFxtSettings.getInstance().getHelper().load();
			TradeSessionManager.init(mContext);
			String strCurSkin = new PreferenceStore(
					mContext).getString("curskin");

			MenuConfigManager.getInstance().getSkinConfig().setCurrentSkin(strCurSkin);//得到当前皮肤主题
			// A null current skin is treated as a damaged configuration. The method shows an error
			// dialog, deletes TdxPad.bj from the user path and stops, so no layout or content view
			// is set.
			if (MenuConfigManager.getInstance().getSkinConfig().getCurrentSkin() == null)// 皮肤配置文件损坏
			{
				AppManager.getInstance().registerEventListener(new TradeMessageHandler(mContext));// 提示消息
				new AlertDialog.Builder(this)
						.setTitle("错误提示")
						.setMessage("配置文件损坏，请重新安装APP！").create().show();
				String strTdxBjFile = mAndroidCore.GetUserPath()
						+ "/TdxPad.bj";
				File file = new File(strTdxBjFile);
				if (file.isFile() && file.exists())
				{
					file.delete();
				}
			}
			else
			{
				// The root view receives the SDK skin before the layout manager is chosen.
				AppManager.getInstance().getRootView()
						.NotifyNdkRoot(16898, AppManager.getInstance().getSdkSkin());

				mAndroidCore.LoadSdcardResPicInfo();

				// PanelLayout is used when the layout mode is not one, ThemedPageLayout otherwise.
				// This must happen before CreateSildingMenu, which reads the layout manager's root
				// view.
				if (AppManager.getInstance().isLayoutModeNotOne())
					AppManager.getInstance().setLayoutManager(new PanelLayout(mContext));
				else
					AppManager.getInstance().setLayoutManager(
							new ThemedPageLayout(mContext));
				AppManager.getInstance().getLayoutManager()
						.setHandler(AppManager.getInstance().getHandler());// 保存handler

				// Shake保存配置文件
				SharedPreferences sp = getSharedPreferences("Shake",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();

				int shakeFlag = AppManager.getInstance().getFrameIntConfig(
						"ShakeFlag", 0);
				// enableShake is seeded from ShakeFlag only while nothing is stored: 1 stores "1"
				// and any other value stores "0". After that the stored value wins over later
				// config changes.
				if (sp.getString("enableShake", "").isEmpty())
				{
					if (shakeFlag == 1)
					{
						editor.putString("enableShake", "1");
						editor.commit();
					}
					else
					{
						editor.putString("enableShake", "0");
						editor.commit();
					}
				}

				// setIsShake only sets the flag; registration follows it the next time
				// setSensorManager runs.
				String Flag = sp.getString("enableShake", "");
				if (Flag.equals("1"))
					setIsShake(true);
				else
					setIsShake(false);

				mYdy = AppManager.getInstance().getFrameIntConfig(
						"YDY", 1);
				// OEM是否有YDY配置，没有默认启动YDY
				mYdyPicNum = AppManager.getInstance().getFrameIntConfig(
						"YDYPICNUM", 0);
				// 默认没有则是为0
				if (mbFirstTime == true && mYdy == 1 && mYdyPicNum != 0)
				{
					mInitView = AppManager.getInstance().getViewManager()
							.openView(mContext, 268632064, 2);
				}

				int status = 0;												
				status = AppManager.getInstance().getFrameIntConfig(
						"STATUSTRAN", 0);
				// The STATUSTRAN value (default 0) is stored; the layout listener below re-tints
				// the status bar only when it is 1.
				AppManager.getInstance().setStatus(status);

				CreateSildingMenu();
				// Accepted by the overridden setContentView because the drawer container is a
				// DrawerLayout.
				setContentView(mSlidingMenu);
				

				AppManager.getInstance().registerEventListener(new TradeMessageHandler(mContext));// 提示消息
				// The init view's InitView result is handed to the layout manager, and only then
				// is the view told it is active and notified with message 1 (init finished).
				AppManager.getInstance().getLayoutManager()
						.onInitView(mInitView.InitView(m_Handler, mContext));
				mInitView.tdxActivity();
				int JAMSG_INITFINISH = 1;
				mInitView.OnViewNotify(JAMSG_INITFINISH, null);
				// LocalFtVersion reads the current skin's name, which is non-null at this point
				// because the skin check above passed.
				LocalFtVersion();
				// 设置标准颜色
				AppManager.getInstance().getLayoutManager().SetBackColor(ThemeManager.getInstance().getDefaultColor("BackColor"));	

				// 底部虚拟按键栏高度变化时重新设置状态栏
				AppManager.getInstance().getLayoutManager().getRootView()
						.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
						{

							@Override
							public void onLayoutChange(View v, int left,
									int top, int right, int bottom,
									int oldLeft, int oldTop, int oldRight,
									int oldBottom)
							{
								// The evaluation order matters: mNavBarHeight is read before
								// getNavBarHeight refreshes it. A change from 0 to 126 px re-tints
								// once, and the next layout pass compares equal values. Tinting
								// also requires status mode 1 and a current view whose item info
								// has no top bar.
								if (AppManager.getInstance().getStatus() == 1
										&& mNavBarHeight != getNavBarHeight(mContext)
										&& AppManager.getInstance()
												.getViewManager()
												.getCurrentView()!=null &&
												AppManager.getInstance()
										.getViewManager().getCurrentView().mTdxBaseItemInfo!=null && 
										!AppManager.getInstance()
										.getViewManager().getCurrentView().mTdxBaseItemInfo.HasTopBar())
								{
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
										StatusBarTint.applyTint(AppManager.getInstance()
														.getActivity(), 0, 
														AppManager.getInstance().getLayoutManager()
																.getRootView());
								}
							}
						});
				
				// Screen_On_Mode 1 keeps the screen on while this window is visible; the default 0
				// leaves it alone.
				int nScreenMode = mSharedPref.getIntOrDefault("Screen_On_Mode",0);
				if(nScreenMode==1)
				{
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}

				// 输入键盘
				tdxKeyBoardViewReal KeyBoard = new tdxKeyBoardViewReal(mContext);
				AppManager.getInstance().setKeyBoard(KeyBoard);

				// 获取摇一摇打开板块配置
				mShakeOpenID = AppManager.getInstance().getFrameStringConfig(
						"SHAKEOPENID", "");
				AppManager.getInstance().setControlListenerL(new NotificationCenter(this, AppManager.getInstanceAsHost()));
				AppManager.getInstance().setControlListenerJ(new FmPlayerControl(this, AppManager.getInstanceAsHost()));
			}
		}
	}

	/**
	 * Only stores the flag; the sensor listener changes the next time setSensorManager runs, in
	 * onStart or onResume.
	 */
	public void setIsShake(boolean isShakeFlag)
	{
		if (!isShakeFlag)
			mbSupportShakeFlag = false;
		else
			mbSupportShakeFlag = true;
	}

	/**
	 * 判断机型是否有底部虚拟按键
	 */
	private boolean hasSoftKeys(WindowManager windowManager)
	{
		// Compares the full physical display size with the size available to the app; any gap in
		// width or height counts as soft keys. For example, 1080x2340 real against 1080x2214
		// usable returns true.
		Display d = windowManager.getDefaultDisplay();

		DisplayMetrics realDisplayMetrics = new DisplayMetrics();
		d.getRealMetrics(realDisplayMetrics);

		int realHeight = realDisplayMetrics.heightPixels;
		int realWidth = realDisplayMetrics.widthPixels;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		d.getMetrics(displayMetrics);

		int displayHeight = displayMetrics.heightPixels;
		int displayWidth = displayMetrics.widthPixels;
		return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
	}

	/**
	 * 获取底部虚拟按键栏高度，无虚拟按键时为0
	 */
	public int getNavBarHeight(Context context)
	{
		// Returns 0 when there are no soft keys or below Lollipop. Otherwise it reads the system
		// navigation_bar_height dimension, but only if checkDeviceHasNavigationBar agrees. The
		// result is always cached in mNavBarHeight, which the layout listener compares against.
		int result = 0;

		if (!hasSoftKeys((WindowManager)getSystemService(Context.WINDOW_SERVICE)))
			mNavBarHeight = result;
		else
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				Resources rs = context.getResources();
				int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
				if (id > 0)
				{
					if (checkDeviceHasNavigationBar(context))
						result = rs.getDimensionPixelSize(id);

				}
			}
			mNavBarHeight = result;
		}
		return result;
	}

	/**
	 * @param context
	 * @return 判断有无底部栏
	 */
	private boolean checkDeviceHasNavigationBar(Context context)
	{
		// Starts from the system config_showNavigationBar resource. The qemu.hw.mainkeys property,
		// read through reflection, then overrides it: "1" means no bar and "0" means a bar. Any
		// other value, or a reflection failure, keeps the resource value.
		boolean hasNavigationBar = false;
		Resources rs = context.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0)
			hasNavigationBar = rs.getBoolean(id);

		try
		{
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride))
				hasNavigationBar = false;
			else if ("0".equals(navBarOverride))
				hasNavigationBar = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return hasNavigationBar;
	}

	/**
	 * 读取本地配置并上报初始化信息
	 */
	@SuppressWarnings("deprecation")
	public void LocalFtVersion()
	{
		// The three GphoneCfg flags are read as strings from syscfg.json. Each parses to true when
		// greater than zero, so "1" turns a flag on and "0" turns it off.
		String strUseFt = AppManager.getInstance().getRootView()
				.GetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseFt");// UseFt: 1
		String strZldhColor = AppManager.getInstance().getRootView()
				.GetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseZLDH");
		String strUseDomainCol2 = AppManager.getInstance().getRootView()
				.GetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseDomainCol2");
		// One try covers all three parses, so the first failure skips every flag after it; for
		// example, a non-numeric UseFt leaves the ZLDH and DomainCol2 settings untouched.
		try
		{
			int nUseFt = Integer.parseInt(strUseFt);
			if (nUseFt > 0)
				AppManager.getInstance().setFtVersion(true);
			else
				AppManager.getInstance().setFtVersion(false);

			int nZldhColor = Integer.parseInt(strZldhColor);
			if (nZldhColor > 0)
				AppManager.getInstance().setZldhVersion(true);
			else
				AppManager.getInstance().setZldhVersion(false);
			
			int nUseDomainCol2 = Integer.parseInt(strUseDomainCol2);
			if(nUseDomainCol2>0)
				AppManager.getInstance().setUseDomainCol2(true);
			else
				AppManager.getInstance().setUseDomainCol2(false);
		}
		catch (Exception e1)
		{
		}

		// Collects the current UI settings and reports them as the tdxAndroidInit operation;
		// HQDGMode is 1 only when the hq mode equals 2.
		JSONObject theJson = new JSONObject();
		try
		{
			theJson.put("UseDomainCol2",strUseDomainCol2);
			theJson.put("Skin",MenuConfigManager.getInstance().getSkinConfig()
					.getCurrentSkin().getName());
			if (MenuConfigManager.getInstance().getHqMode() != 2)
				theJson.put("HQDGMode",0);
			else
				theJson.put("HQDGMode",1);
			
			if (ZdyFxtSettings.getInstance().isHqZsBarShown())
				theJson.put("GGZST", 1);
			else
				theJson.put("GGZST", 0);
			
			int nStyle = ZdyFxtSettings.getInstance().getKxlx();
			theJson.put("KLineStyle", nStyle);
			
			String szFileName = AppManager.getInstance().GetUserDataPath()
					+ "syscfg/hqgg.ini";

			// Reads FXTZB0 to FXTZB2 from the HQGG section of hqgg.ini under the user data path,
			// with an empty string when a key is missing.
			for(int i=0;i<3;i++)
			{
				String szValue = AppManager.getInstance()
						.readStringIni("HQGG", "FXTZB"+i, "", szFileName);
				theJson.put("FXTZB"+i, szValue);
			}

			String szZstValue = AppManager.getInstance()
					.readStringIni("HQGG", "ZSTZB2", "", szFileName);
			theJson.put("ZSTZB2", szZstValue);

			String szDrZstValue = AppManager.getInstance()
					.readStringIni("HQGG", "DRZSTZB2", "", szFileName);
			theJson.put("DRZSTZB2", szDrZstValue);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		AppManager.getInstance().getRootView()
				.SetClientOperInfo("tdxAndroidInit", "tdxAndroidInit", "",
						CommandConstants.init, "", theJson.toString());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Configuration changes go to the core after the framework handles them.
		mAndroidCore.tdxOnConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Online time is the gap between this moment and mstrResumeDate. Both use the same
		// second-precision format, so a resume at 10:00:00 and a pause at 10:05:30 give 330000 ms,
		// reported as "330". An unparseable resume time leaves diff at 0.
		String strPauseTime = "";
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		strPauseTime = sDateFormat.format(new java.util.Date());
		// 两个时间的差值
		long diff = 0;
		try
		{
			Date d1 = sDateFormat.parse(strPauseTime);
			Date d2 = sDateFormat.parse(mstrResumeDate);
			diff = d1.getTime() - d2.getTime();
		}
		catch (Exception e1)
		{
		}

		JSONObject theJson = new JSONObject();
		try
		{
			long fOnLinetime = diff / 1000;
			theJson.put("OnlineTime", String.format("%d", fOnLinetime));
			AppManager.getInstance().getRootView()
					.SetClientOperInfo("OnlineTime",
							"tdxAndroidOnlineTime", "android",
							CommandConstants.cmd,"",theJson.toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		// After the report, the core is paused, the default flag is cleared and the accelerometer
		// listener is removed, so shakes are ignored while paused.
		mAndroidCore.tdxOnPause();
		AppManager.getInstance().setDefaultFlag(false);

		if (mSensorManager != null)
			mSensorManager.unregisterListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new extras. The notification block in
		// onResume does not run again, because mNoFormToActivity is already false.
		setIntent(intent);
		if (IntentLauncher.getInstance(null) != null)
			IntentLauncher.getInstance(null).handleIntentParam();
		CommonHelper.handleLaunchIntent(intent);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 在线时间
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// Recorded before anything else in onResume so that onPause measures from here.
		mstrResumeDate = sDateFormat.format(new java.util.Date());
		AppManager.getInstance().setDefaultFlag(true);
		mAndroidCore.tdxOnResume();
		// Re-registers or removes the shake listener according to the current flag.
		setSensorManager();
		// 消息跳转
		Bundle bundle = getIntent().getExtras();
		// 社区打开消息跳转
		Intent intent = getIntent();
		if (intent != null && mNoFormToActivity == true)
		{
			String szMsgId = intent.getStringExtra("tdxmsg_msgID"); // 消息id
			String szMsgOpen = intent.getStringExtra("msgzx_msgOpen");// 打开新页面
			String szMsgType = intent.getStringExtra("tdxmsg_msgtype"); // 消息类型
			String szMsgTitle = intent.getStringExtra("tdxmsg_msgtitle");// 消息标题
			String szMsgAbstract = intent.getStringExtra("tdxmsg_msgAbstract");// 消息摘要
			String szMsgOtherId = intent.getStringExtra("tdxmsg_msgOtherID");// 资讯服务消息id
			String szMsgOtherType = intent.getStringExtra("tdxmsg_msgOtherType");// 资讯服务客户类型
			// The trade-login path needs tdxmsg_checkTradeLogin 1, a non-empty other id and an
			// other type of 1020 or 1120. The type maps to "0" or "1", giving a key such as
			// "8801:0". When that account reports "0" from Is_Khh_Login, a login web call is
			// posted; otherwise this branch opens nothing.
			if(intent.getIntExtra("tdxmsg_checkTradeLogin",0)==1
					&&szMsgOtherId!=null&&!szMsgOtherId.isEmpty()
					&&szMsgOtherType!=null&&!szMsgOtherType.isEmpty()
					&&(szMsgOtherType.equals("1020")||szMsgOtherType.equals("1120")))
			{
				if (szMsgOtherType.equals("1020"))// 1020-0
					szMsgOtherType = "0";
				else if (szMsgOtherType.equals("1120"))// 1120-1
					szMsgOtherType = "1";
				String szDlzh = szMsgOtherId+ ":" + szMsgOtherType;
				// 未登陆则先登陆交易
				if (AppManager.getInstance().queryModules("Is_Khh_Login", szDlzh).equals("0"))
				{
					JSONObject obj = new JSONObject();
					try
					{
						obj.put("HostType", szMsgOtherType);
						obj.put("JudgeLoginStat", "1");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					
					// The handler is created on the main thread, and the 2-second delay gives the
					// UI time to start before the login page is requested.
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							AppManager.getInstance().postWebCall("Mobile.Page.Notification.Login",
									"tdxLoginTrade", obj.toString(),
									new WebCallBridge.WebCallback()
									{
										@Override
										public void onCallBackListener(
												String tdxMark, String tdxFuncName,
												int nErrFlag, String tdxResult)
										{
											// The callback sends the same open-message request as
											// the plain message path, whatever nErrFlag it
											// receives.
											Bundle data = new Bundle();
											data.putString("msgzx_msgid", szMsgId);
											data.putString("tdxItemInfo", "XXZXContent");
											data.putBoolean("MsgFlag", true);
											Message msg = new Message();
											msg.what = 1342177281;
											msg.arg1 = 1670381568;
											msg.arg2 = 2;
											msg.setData(data);
											AppManager.getInstance().getHandler().sendMessage(msg);	
										}
									});
						}
					}, 2000);
					
					mNoFormToActivity = false;
					// The early return skips the bundle and URI handling below for this resume.
					return;
				}
			}
			// szMsgOpen有内容则打开H5链接，否则再区分消息跳转
			else if (!TextUtils.isEmpty(szMsgOpen))
			{
				// A non-empty msgOpen sends title, abstract and link as an XxzxOpen request after
				// 2 seconds.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							JSONObject obj = new JSONObject();
							obj.put("tdxmsg_msgtitle", szMsgTitle);
							obj.put("tdxmsg_msgAbstract", szMsgAbstract);
							obj.put("tdxmsg_msgOpen", szMsgOpen);
							AppManager.getInstance().requestFromModules("XxzxOpen",
									obj.toString(), null);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}, 2000);
			}
			else if (!TextUtils.isEmpty(szMsgId) && !TextUtils.isEmpty(szMsgType)
					&& szMsgType.equals("0"))
			{
				// 消息跳转，延迟2秒
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						Bundle data = new Bundle();
						data.putString("msgzx_msgid", szMsgId);
						data.putString("tdxItemInfo", "XXZXContent");
						data.putBoolean("MsgFlag", true);
						Message msg = new Message();
						msg.what = 1342177281;
						msg.arg1 = 1670381568;
						msg.arg2 = 2;
						msg.setData(data);
						AppManager.getInstance().getHandler().sendMessage(msg);
					}
				}, 2000);
			}
			mNoFormToActivity = false;
		}
		// 摘要跳转
		Uri uri = getIntent().getData();

		// Bundle extras are checked on every resume. The message id is stored, TQID is kept for
		// OpenImChatView, and itemid DYZXTool runs DealWithDjdl after 1.5 seconds.
		if (bundle != null)
		{
			String szMsgID = bundle.getString("tdxmsg_msgID");
			mSzTqID = bundle.getString("TQID");
			if (szMsgID != null && !szMsgID.isEmpty())
			{
				AppManager.getInstance().setMsgId(szMsgID);
			}

			String nItemId = bundle.getString("itemid");
			if (nItemId != null && !nItemId.isEmpty())
			{
				if (nItemId.equals("DYZXTool"))
				{
					final String szMsgType = bundle.getString("DjdlType");
					final String szMsgTitle = bundle.getString("tdxmsg_msgtitle");
					final String szMsgAbstract = bundle.getString("tdxmsg_msgAbstract");
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							DealWithDjdl(myApp, szMsgType, szMsgID, szMsgTitle, szMsgAbstract);
						}
					}, 1500);
				}
			}
		}

		if (uri != null)
		{
			// Only f equal to "3" is used; its id is kept for GetZxingShareUrl.
			String urlType = AppManager.getInstance().getUrlParam(uri.toString(),
					"f");
			if (urlType.equals("3"))
			{
				String urlId = AppManager.getInstance().getUrlParam(uri.toString(),
						"id");
				mZxingShareUrl = urlId;
			}
		}


	}

	/**  
	 * 处理点击消息跳转动作
	 */
	public void DealWithDjdl(Context context, String szMsgType,
			String szMsgId, String szTitle, String szAbstarct)
	{
		// Type "1" builds the page address as the ZxHttpsSite plus the message id. It saves
		// address, title and summary under SHARE_CONTENT before sending the open message, which
		// adds the skin web color. Type "2" goes to analysisRemind, type "3" only shows a toast,
		// and other types do nothing.
		ItemDispatcher theZdyListViewClickProcess = new ItemDispatcher(
				context);
		MenuConfigManager theMenuConfigManager = MenuConfigManager.getInstance();
		if (szMsgType.equals("1"))
		{
			SharedPreferences sp = context.getSharedPreferences("SHARE_CONTENT",MODE_PRIVATE);
			Bundle aData = new Bundle();
			String szWebcolor = MenuConfigManager.getInstance().getSkinConfig()
					.getCurrentSkin().getWebColor();
			String mUrl = AppManager.getInstance().getZxHttpsSite()+ szMsgId;
			aData.putString("webpage", mUrl + "&color=" + szWebcolor);
			Message msg = new Message();
			msg.setData(aData);
			msg.what = 1342177281;
			msg.arg1 = 838860800;
			msg.arg2 = 2;
			android.content.SharedPreferences.Editor editor = sp.edit();
			editor.putString("share_url", mUrl);
			editor.putString("title", szTitle);
			editor.putString("summary", szAbstarct);
			editor.commit();
			AppManager.getInstance().getHandler().sendMessage(msg);
		}
		else if (szMsgType.equals("2")) 
		{
			AppManager.getInstance().getRootView().analysisRemind(szMsgId);
		}
		else if (szMsgType.equals("3")) //成交回报, 暂时不支持
		{
			AppManager.getInstance().ToastTs("成交回报暂不支持");
		}
	}

	public String GetZxingShareUrl()
	{
		return mZxingShareUrl;
	}

	/**
	 * 重载父类的响应系统键函数
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A back press is consumed and remembered when the current view proxies the activity.
		// Other keys are offered to the core first and reach the framework only if the core
		// declines them.
		if (AppManager.getInstance().getViewManager().getCurrentView() != null
				&& AppManager.getInstance().getViewManager().getCurrentView()
						.proxyActivity() && keyCode == KeyEvent.KEYCODE_BACK)
		{
			mDownPressed = true;
			return true;
		}
		else if (mAndroidCore.tdxOnKeyDown(keyCode, event))
		{
			return true; // 按键已处理则直接返回
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event)
	{
		// A back release after a consumed press moves the task to the background instead of
		// finishing it and records MoveToTaskBack. After 200 ms it hands the key event to the
		// core's key-down handler.
		if (AppManager.getInstance().getViewManager().getCurrentView() != null
				&& AppManager.getInstance().getViewManager().getCurrentView()
						.proxyActivity()
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& mDownPressed == true)
		{
			// KEY_BACK 最小化
			moveTaskToBack(false);
			mDownPressed = false;
			mSharedPref.setBoolean("MoveToTaskBack", true);
			// 发送一个延时
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					mAndroidCore.tdxOnKeyDown(keyCode, event);
				}
			}, 200);
			return true;
		}
		else if (mAndroidCore.tdxOnKeyUp(keyCode, event))
		{
			return true; // 按键已处理则直接返回
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		// The null check limits native teardown and application exit to instances that ran the
		// full onCreate setup; an instance finished as brought-to-front skips it.
		super.onDestroy();
		if (null != mNetReceiver)
		{
			unregisterReceiver(mNetReceiver);
			myApp.DestroyNative();
			App theApp = (App) getApplicationContext();
			theApp.ExitApplication();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The hq module's ViewFactory sees every result first; a return of zero or less means it
		// handled the result, and nothing else runs.
		DataService theHqModuleInterface = AppManager.getInstance()
				.getPage("tdxHqModule");
		if (theHqModuleInterface != null)
		{
			Object theItemInfoObj = theHqModuleInterface.getHandle();
			if (theItemInfoObj != null
					&& theItemInfoObj instanceof ViewFactory)
			{
				theItemInfoObj = (ViewFactory) theItemInfoObj;

				int nResult = ((ViewFactory) theItemInfoObj)
						.handleActivityResult(requestCode, resultCode, data);
				if (nResult <= 0)
					return;
			}
		}

		int activityResult = 0;
		// The code switch below runs only when the core returns a positive value; otherwise the
		// result stops here, and super is not called either.
		activityResult = mAndroidCore.tdxOnActivityResult(requestCode,
				resultCode, data);
		if (activityResult > 0)
		{
			switch (requestCode)
			{
				// Codes 9 to 11 go to ShareHelper here. The check after the switch sends every
				// other code there too, so each code reaches ShareHelper exactly once.
				case 9:
				case 10:
				case 11:
					ShareHelper
							.onActivityResultData(requestCode, resultCode, data);
					break;

				case REQUEST_CODE_SCAN:
					if (resultCode == RESULT_OK)
					{
						if (data != null)
						{
							// The decoded text is used; the bitmap extra is read but not passed
							// on.
							String content = data.getStringExtra(DECODED_CONTENT_KEY);
							Bitmap parcelableExtra = data.getParcelableExtra(DECODED_BITMAP_KEY);
							DealWithZxingUrl(content);
						}
					}
					break;

				case REQUEST_PHOTO_ALBUM:// 调用相册后返回
					if (resultCode == RESULT_OK)
					{
						if (data != null)
						{
							// The picked image's file path is resolved through the MediaStore DATA
							// column and decoded to a bitmap. The QR code is read on a background
							// thread, and the result is shown and handled on the main thread.
							Uri selectedImage = data.getData();
							String[] filePathColumns = { MediaStore.Images.Media.DATA };
							Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
							if (c != null)
							{
								c.moveToFirst();
								int columnIndex = c.getColumnIndex(filePathColumns[0]);
								String imagePath = c.getString(columnIndex);
								c.close();
								Bitmap bmp = BitmapFactory.decodeFile(imagePath);

								// 后台解析二维码
								new AsyncTask<Void, Void, String>()
								{
									@Override
									protected String doInBackground(
											Void... params)
									{
										return QRCodeDecoder
												.syncDecodeQRCode(bmp);
									}

									@Override
									protected void onPostExecute(String result)
									{
										if (TextUtils.isEmpty(result))
											AppManager.getInstance().ToastTs("二维码解析失败");
										else
										{
											AppManager.getInstance().ToastTs(result);
											DealWithZxingUrl(result);
										}
									}
								}.execute();
							}
							else
								AppManager.getInstance().ToastTs("图片路径为空");
						}
					}
					break;

				// Only results longer than 1000 characters are stored, as taapi.xml with the
				// encoding label changed. LogLevel becomes 4 when the text contains On="1" and 1
				// otherwise.
				case 138:// 接口授权
					if (resultCode == RESULT_OK)
					{
						String result = data.getStringExtra("result");
						if (result.length() > 1000)
						{
							result = result.replace("UTF-8", "GB2312");
							AppManager.getInstance().getRootView()
									.SetLocalFile("taapi.xml", "xml", result);
							if (result.contains("On=\"1\""))
								AppManager.getInstance().getRootView()
										.SetLocalCfg("syscfg.json", "json",
												"Public", "LogLevel", 4);
							else
								AppManager.getInstance().getRootView()
										.SetLocalCfg("syscfg.json", "json",
												"Public", "LogLevel", 1);
						}
					}
					break;
			}

			// Complements the 9 to 11 case above.
			if (requestCode < 9 || requestCode > 11)
				ShareHelper.onActivityResultData(requestCode,resultCode,data);

			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * The action depends on the f parameter. 1 needs a trade login and sends an SSO request with
	 * the id as the token; without a login it switches the bottom bar to Trade. 3 opens the share
	 * page, 4 sends an id query, 2 and 5 only show a toast, and any other value opens the
	 * ZXINGWARNING item with the raw content.
	 */
	private void DealWithZxingUrl(String content)
	{
		if (content != null && !content.isEmpty())
		{
			String urlType = AppManager.getInstance().getUrlParam(content, "f");
			String urlId = AppManager.getInstance().getUrlParam(content, "id");
			if (urlType.equals("1"))// 1网站端登陆
			{
				// 未登陆交易则跳转交易登陆
				if (AppManager.getInstance().isJyLogin(-1))
				{
					if (urlId != null && !urlId.isEmpty())
					{
						try
						{
							JSONObject szParam = new JSONObject();
							szParam.put("Token", urlId);
							szParam.put("Status", 1);
							szParam.put("Password", "");
							szParam.put("Reserve", "");
							JSONArray array = new JSONArray();
							array.put(szParam);
							TradeSessionManager
									.getInstance()
									.requestTradeData(
											"SSO:setmmssostatus",
											array.toString(),
											"COMMON_5010_REQ_SETMMSSOSTATUS_ONE");
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
					else
						AppManager.getInstance().ToastTs("扫描内容错误.");
				}
				else
				{
					AppManager.getInstance().ToastTs("此功能需要先登录交易");
					// The cast requires the bottom bar to be a UIPhoneBottomBarV3.
					UIBottomBar theBottomBar = AppManager.getInstance().getViewManager().getBottomBar();
					((UIPhoneBottomBarV3)theBottomBar).onClickImgBtn("Trade", true);
				}
			}
			else if (urlType.equals("2"))// 2手机登陆
				AppManager.getInstance().ToastTs("扫一扫手机登陆" + urlId);
			else if (urlType.equals("3"))// 3网站分享
			{
				if (urlId != null && !urlId.isEmpty())
					SendShareZbWeb(urlId);
				else
					AppManager.getInstance().ToastTs("扫描内容错误.");
			}
			else if (urlType.equals("4"))// 4按id查询
			{
				if (urlId != null && !urlId.isEmpty())
					AppManager.getInstance().getRootView().SendZxingIdQuery(urlId);
				else
					AppManager.getInstance().ToastTs("扫描内容错误.");
			}
			else if (urlType.equals("5"))// 5版面分享
				AppManager.getInstance().ToastTs("版面分享" + urlId);
			else
			{
				ItemDispatcher theZdyListViewClickProcess = new ItemDispatcher(mContext);
				MenuItem theItemInfo = MenuConfigManager.getInstance().getItemInfo("ZXINGWARNING");
				Bundle bundle = new Bundle();
				bundle.putString("ZXING_URL", content);
				theZdyListViewClickProcess.executeAction(theItemInfo, bundle);
			}
		}
		else
			AppManager.getInstance().ToastTs("扫描内容出错：null");

	}

	/**
	 * For example, an id of 42 opens zbshare/zb/detail.html?id=42 titled 指标详情; null or empty ids
	 * send nothing.
	 */
	private void SendShareZbWeb(String szUri)
	{
		if (szUri != null && !szUri.isEmpty())
		{
			// 打开指标详情页
			Bundle data = new Bundle();
			data.putString("webpage", "zbshare/zb/detail.html?id=" + szUri);
			data.putString("name", "指标详情");
			Message msg = new Message();
			msg.what = 1342177281;
			msg.arg1 = 839254016;
			msg.arg2 = 2;
			msg.setData(data);
			AppManager.getInstance().getHandler().sendMessage(msg);
		}
	}

	/**
	 * 当activity再次回到前台的时候被调用
	 */
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// The core is told when the activity restarts.
		mAndroidCore.tdxReStartActivity();
	}

	/**
	 * Runs the deferred launch actions once the first view is loaded: the chat room from TQID,
	 * then any pending intent parameters.
	 */
	public void onFisrtViewLoaded(){
		// 打开图群
		OpenImChatView();
		
		if (IntentLauncher.getInstance(null) != null)
			IntentLauncher.getInstance(null).handleIntentParam();
	}
	/**
	 * 打开图群
	 */
	public void OpenImChatView()
	{
		// mSzTqID comes from the TQID extra read in onResume; when it is missing or empty, nothing
		// is opened.
		if (mSzTqID != null && !mSzTqID.isEmpty())
		{
			Bundle data = new Bundle();
			data.putString("tqid", mSzTqID);
			App myApp = this.myApp;
			data.putBoolean("fromtoimchatroomview", true);
			data.putString("tdxItemInfo", "WDTG");
			Message msg = new Message(); // 使用Message将数据寄存
			msg.setData(data);
			msg.what = 1342177281;
			msg.arg1 = 1879244800;
			msg.arg2 = 2;
			AppManager.getInstance().getHandler().sendMessage(msg);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// The result is routed to the callback stored under the request code in
		// PermissionRequester.pendingRequests, and only the first permission is checked. A grant
		// calls onResult(true). A refusal with never-ask-again shows the stored label dialog
		// without a callback, so the activity neither continues nor finishes. Any other refusal
		// calls onResult(false), which finishes the activity for the startup requests.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		/*                    ActivityCompat动态申请权限之后回调处理                      */

		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{//用户同意使用权限
			//调用回调
			if(PermissionRequester.pendingRequests!=null)
			{
				PermissionRequester mtdxPerMissionFunction = PermissionRequester.pendingRequests.get(requestCode);
				if (mtdxPerMissionFunction == null)
				{
					return;
				}
				PermissionCallback listener = mtdxPerMissionFunction.getCallback();
				if (listener == null)
				{
					return;
				}
				listener.onResult(true, requestCode, permissions, grantResults);
			}
		}
		else if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]))
		{
			// 用户拒绝且勾选了不再询问，要提示用户手动打开权限
			PermissionRequester mtdxPerMissionFunction = PermissionRequester.pendingRequests.get(requestCode);
			if (mtdxPerMissionFunction == null)
			{
				return;
			}
			ArrayList<String> list = PermissionRequester.pendingPermissionInfo.get(requestCode);
			if(list!=null) {
				// Entries 0 and 1 of the stored info list fill the dialog that tells the user to
				// turn the permission on by hand.
				mtdxPerMissionFunction.showPermissionDialog(list.get(0)+"", list.get(1)+"");
			}
		}
		else if (PermissionRequester.pendingRequests != null)
		{
			// 用户拒绝且未勾选不再询问，回调拒绝结果
			PermissionRequester mtdxPerMissionFunction = PermissionRequester.pendingRequests.get(requestCode);
			if (mtdxPerMissionFunction == null)
			{
				return;
			}
			PermissionCallback listener = mtdxPerMissionFunction.getCallback();
			if (listener == null)
			{
				return;
			}
			listener.onResult(false, requestCode,permissions, grantResults);
		}
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		// Registers the listener on start as well as on resume, following the current flag.
		setSensorManager();
	}
	
	/**
	 * When shake is enabled and the device has an accelerometer, the activity is registered at UI
	 * rate; otherwise it is unregistered. The flag set by setIsShake takes effect only through
	 * this method.
	 */
	public void setSensorManager()
	{
		// 根据配置决定是否监听摇一摇
		if(mbSupportShakeFlag)
		{
			if(mSensorManager != null)
			{
				mAccelerometerSensor =  mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				if(mAccelerometerSensor != null)
					mSensorManager.registerListener(this,mAccelerometerSensor,SensorManager.SENSOR_DELAY_UI);
			}
		}
		else
		{
			if(mSensorManager != null)
				mSensorManager.unregisterListener(this);
		}
	}
	
	/**
	 * 摇一摇功能监听事件
	 */
	@Override
	public void onSensorChanged(SensorEvent event)
	{
		int type = event.sensor.getType();
		if(type == Sensor.TYPE_ACCELEROMETER)
		{
			float[] values = event.values;
			float x = values[0];
			float y = values[1];
			float z = values[2];	
	
			// A shake starts when the absolute x or y reading exceeds 30 or z exceeds 50 and no
			// shake is in progress. For example, (2, 35, 9.8) triggers through y, while (5, 5, 45)
			// does not.
			if(!mIsShaking && (Math.abs(x) > 30 || Math.abs(y) > 30 || Math.abs(z) > 50))
			{
				mIsShaking = true;
				// The worker sleeps 500 ms, asks for a vibration, sleeps another 500 ms and sends
				// END_SHAKE, which VibrateHandler has no case for. It then posts the follow-up to
				// the main thread.
				Thread thread = new Thread(){
					@Override
					public void run(){
						super.run();
						try 
						{
							Log.d("onSensorChanged8888","onSensorChanged: 摇动");
							sleep(500);
							mHandler.obtainMessage(AGAIN_SHAKE).sendToTarget();
							sleep(500);
							mHandler.obtainMessage(END_SHAKE).sendToTarget();
							mHandler.post(new Runnable(){
								@Override
								public void run()
								{
									// Cleared on the main thread, so the next shake can start only
									// after the roughly one-second sequence.
									mIsShaking = false;
									if(mShakeOpenID != null && !mShakeOpenID.isEmpty()){
										MenuItem theShakeItemInfo = MenuConfigManager.getInstance().getItemInfo(mShakeOpenID);
										if(theShakeItemInfo != null) {
											UIViewBase theCurView = AppManager.getInstance().getViewManager().getCurrentView();
											// The configured item opens only when the current view
											// has item info and is not already showing that item.
											if(theCurView != null && theCurView.GetBaseItemInfo() != null &&
													!theCurView.GetBaseItemInfo().id.equals(mShakeOpenID))
											{
												ItemDispatcher itemDispatcher = new ItemDispatcher(mContext);
												itemDispatcher.executeAction(theShakeItemInfo, null);
											}
										}
									}
								}
							});
						} 
						catch (InterruptedException e) 
						{
							e.printStackTrace();
						}
					}
				};
				thread.start();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	/**
	 * Created on the main thread, so its messages and posted runnables run there. START_SHAKE and
	 * AGAIN_SHAKE each vibrate for 300 ms; other message codes do nothing.
	 */
	private static class VibrateHandler extends Handler
	{
		private WeakReference<tdxMainActivity> activityRef;
		/**
		 * The activity is taken from the weak reference once, in the constructor, and this field
		 * is what handleMessage uses.
		 */
		private tdxMainActivity activity;
		
		public VibrateHandler(tdxMainActivity activity)
		{
			activityRef = new WeakReference<tdxMainActivity>(activity);
			if(activityRef != null)
				this.activity = activityRef.get();
				
		}
		
		@Override
		public void handleMessage(android.os.Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
				case START_SHAKE:
					activity.mVibrator.vibrate(300);
					break;
	
				case AGAIN_SHAKE:
					activity.mVibrator.vibrate(300);
					break;
			}
		}
	}
}
