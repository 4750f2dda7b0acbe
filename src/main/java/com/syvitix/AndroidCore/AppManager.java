/*
 * Process-wide singleton hub that the rest of the app reaches through getInstance(). It holds the
 * Context, root view, native core, handlers and registered DataService modules, and passes
 * requests to those modules in registration order until one answers with something other than
 * "#NoProcess#". In layout mode one, attachActivity calls initScreen, which measures the display,
 * derives the scale factors, font rate and screen level, and pushes font sizes to the native core;
 * refreshLayout then applies the layout sizes and loads state driven by config. Config reads and
 * writes, group membership and password storage are JSON messages passed to the root view's
 * GetJsonInfo, so the readers fall back to their defaults while no root view is set. attachContext
 * must run before anything that uses mContext, and setAndroidCore must run before initScreen,
 * checkNetworkState or onDestroy.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.tdxUtil.CommandConstants;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.NumberParser;
import com.syvitix.tdxUtil.PreferenceStore;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import softKeyboard.tdxKeyBoardView;

public class AppManager implements AppHost{
	/**
	 * Shared by getInstance and getInstanceAsHost, so both hand out the same object whichever is
	 * called first.
	 */
	private static AppManager sInstance = null;
	// 是否隐藏自选股列表
	public static boolean hideZxgList = true;
	private RootView mRootView;
	private Context mContext;
	private ViewManager viewManager = null;
	private int flag;
    /**
     * Bound to the Looper of the thread that first creates it, in attachContext or lazily in
     * postWebCall or tdxSendData, so every posted web call runs on that thread.
     */
    private Handler uiHandler;
    private tdxAndroidCore mAndroidCore;
	private String userDataPath = null;
	private boolean portraitFlag = true;
	
	public String userImagePath = "";
	private String pendingText = null;
	private boolean sessionFlag = false;
    /**
     * Stays at 999 until setCurQsId runs; refreshLayout restores it from preferences.
     */
    private int curQsId = 999;
    protected PageLayoutManager layoutManager = null;
    private boolean ftVersion = false; //true繁体
    private boolean zldhVersion = false;//true中联
    private boolean useDomainCol2 = false;
    private int customCount = 0;
    private String webPage = null;

    /**
	 * handler 传递信息的
	 */
    private Handler mHandler = null;
    /**
     * 屏幕状态监听
     */
    private ScreenStateMonitor heartbeat = null;
    private boolean mbExitApp = false;
    private boolean oemInitState = false;
    // 控件宽高的系数
	private float scaleX = 1;
	private float scaleY = 1;
	// 控件交互帮助类
    private com.syvitix.Control.WebCallBridge controlHelper = null;
    // 界面布局模式
    private int layoutMode = 1;
	private int labelWidth = 125;
	private boolean showLabel = true;
	/**
	 * Set to 6 in every stock mode except mode 1, which sets 5; applyStkMode sends it to the
	 * native core.
	 */
	private int codeLength = 6;
	private int levelFlag = 0;
	//模式1 模式2 标识 0标准 1模式一 2模式二
	private int stkMode = 0;
	//栏目已读列表
    private ArrayList<ColumnEntry> nreadList = null;
	private int status = 0;
	private String msgId = "";
	private String version = "";
	private boolean backKeyAutoBack = false;
	//委托界面方向 标识  11横屏，10竖屏
	private int orientation = 11;
	private int tradeMode = 0;
	//界面跳转，切换皮肤
	private boolean skinFlag = false;
	//字体大小
	private int fontWidthB = 10;
	private int fontWidthD = 10;
	private int fontWidthC = 12;
	private int fontWidthA = 12;
    // 描述：控制屏幕信息.
    private Display display = null;
    /**
     * Raw display height from initScreen; setScreenHeight later replaces it with the height minus
     * the state title height.
     */
    private int mHeight = 0;
    private int mWidth = 0;
    private int dpi = 320;
    private int stateTitleHeight = 0;
    private int offsetY = 0;
    private int bottomLimit = 0;

    // 控件高度
    private int mCtrlHeight = 60;
    private int topBarHeight = 60;
    private int bottomBarHeight = 75; // 底部按钮栏高度
    private int homeListHeight = 130;
    /**
     * Copies mCtrlHeight's starting value of 60 when the object is built; later changes to
     * mCtrlHeight do not carry over.
     */
    private int dlgTopHeight = mCtrlHeight;
    private int dlgBottomHeight = mCtrlHeight;

    private int layoutWidth = 325;
    private float fontRate = 1f;
    /**
     * Extra factor for tall screens: computeScreenRate sets it, AdjustFontRate multiplies it, and
     * the scaleFontSize* methods apply it.
     */
    private float mfLongScreenAddjustRate = 1f;
    /**
     * Bucket from 0 to 4 chosen by computeScreenRate from the pixel size; 2 until then.
     */
    private int screenLevel = 2;
    /**
     * True until attachActivity runs, so a host that never attaches an activity stays in OEM mode.
     */
    private boolean mbOemMode = true;// 是否为OEM模式
    private Window mWindow = null;
    private RefreshListener refreshListener1 = null;
    private RefreshListener refreshListener2 = null;
    /**
     * Set by the first forced applyStkMode call; later calls see it and return without changing
     * the mode.
     */
    private boolean stkInited = false;
    private float normalFontSize = 16;
    private float paintFontSize = 16;
    private int kbHeight = 0;
    private tdxKeyBoardView keyBoard = null;
    /**
     * Plain string store shared through putGlobalValue, getGlobalValue and removeGlobalValue.
     */
    private HashMap<String, String> globalValues = new HashMap<String, String>();
    protected boolean pendingFlag = false;

    protected com.syvitix.tdxMsgZx.LoginManager msgZxManager;

    private int yhtDyzxMode = 0;

    private com.syvitix.tdxDyzxdatabase.DyzxMsgDao dyzxManager = null;
    public boolean resDebug = false;
    private boolean defaultFlag = true;
    private int ggJumpMode = -1;

    private boolean refreshEnabled = true;
    public HashMap<String, String> extraMap;
    // 描述：已注册的功能模块.
    private ArrayList<DataService> modules = new ArrayList<DataService>();
    /**
     * Name lookup used by getPage and requestFromModule; it is filled only by registerModule and
     * is separate from the modules list.
     */
    private HashMap<String, DataService> moduleMap = new HashMap<String, DataService>();
    // 描述：统一处理消息接口
    private MessageDispatcher.ListenerList eventBean = new MessageDispatcher.ListenerList();

    // 单例
    public static AppManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppManager();
        }
        return sInstance;
    }

    public static AppHost getInstanceAsHost() {
        if (sInstance == null) {
            sInstance = new AppManager();
        }
        return sInstance;
    }

    /**
     * Only extraMap is built here; the context, views, core and handlers stay null until the
     * attach and set methods supply them.
     */
    public AppManager() {
        extraMap = new HashMap<String, String>();
    }

	/**
	 * Closes each non-null module with the current context, stops the screen monitor and shuts
	 * down the keyboard, then tells the native core; mAndroidCore must be set or the last step
	 * throws.
	 */
	public void onDestroy(){
		for (int i = 0; i < modules.size(); i++) {
			if (modules.get(i) != null) {
				modules.get(i).close(mContext);
			}
		}
        if (heartbeat != null)
        {
            heartbeat.stop();
        }
		if(keyBoard != null){
			keyBoard.tdxUnActivity();
			keyBoard.ExitView();
		}
        mAndroidCore.OnDestroy();
	}
	
	/**
	 * The context has to be stored first, because createUserImageDir reads its package name; the
	 * UI handler is created on the calling thread only if none exists yet.
	 */
	public void attachContext(Context context) {
		mContext = context;
        createUserImageDir();
        if (uiHandler == null) {
            uiHandler = new Handler();
        }
	}
	
	public Context getContext() {
		return mContext;
	}

	/**
	 * Set once the app's OEM part has been initialised.
	 */
	public void setOemInitState(boolean bInited) {
		oemInitState = bInited;
	}

	public MessageDispatcher.ListenerList getEventBean() {
		return eventBean;
	}

    /**
     * 添加消息监听
     *
     * @param l 消息监听
     */
	public void registerEventListener(MessageDispatcher.NotifyListener l) {
		// The first registration also builds the WebCallBridge with the handler current at that
		// moment; until then postWebCall and tdxSendData post tasks that do nothing.
		eventBean.addListener(l);
        if (controlHelper == null) {
            controlHelper = new com.syvitix.Control.WebCallBridge(mContext,
                    AppManager.getInstance().getHandler(), null);
        }
	}

    /**
     * 发送框架内部消息
     *
     * @param ctrlMark    唯一标记，保证回调时取到正确的消息来源
     * @param tdxFuncName 功能名
     * @param tdxFuncData 功能参数
     * @param listener    回调接口
     */
    public void postWebCall(final String ctrlMark, final String tdxFuncName,
                            final String tdxFuncData, final com.syvitix.Control.WebCallBridge.WebCallback listener) {
        if (uiHandler == null) {
            uiHandler = new Handler();
        }
        // controlHelper is checked when the task runs, not when it is posted, so a bridge created
        // in between still receives the call.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (controlHelper != null) {
                    controlHelper.dispatchWebCall(ctrlMark, tdxFuncName,
                            tdxFuncData, listener);
                }
            }
        });
    }

    /**
     * 发送消息
     *
     * @param ctrlMark    唯一标记，保证回调时取到正确的消息来源
     * @param tdxFuncName 功能名
     * @param tdxFuncData 功能数据
     * @param tdxOptParam 自定义参数
     * @param listener    回调接口
     */
    public void tdxSendData(final String ctrlMark, final String tdxFuncName,
                            final String tdxFuncData, final String tdxOptParam,
                            final com.syvitix.Control.WebCallBridge.HqResultListener listener) {
        if (uiHandler == null) {
            uiHandler = new Handler();
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (controlHelper != null) {
                    // The fourth argument is always an empty string; ctrlMark travels with the
                    // request so the listener can tell which caller it answers.
                    controlHelper.sendWebRequest(tdxFuncName, tdxFuncData,
                            tdxOptParam, "", ctrlMark, listener);
                }
            }
        });
    }

    com.syvitix.Control.WebCallBridge getControlHelper() {
        return controlHelper;
    }
	
	// handler 设置
	public void setHandler(Handler aHander) {
		// setAndroidCore also writes this field, so whichever of the two runs last decides the
		// handler that sendOpenView and createView use.
		mHandler = aHander;
	}
	
	public Handler getHandler() {
		return mHandler;
	}

	
	public void SetExitApp(boolean bExitApp)
	{
		mbExitApp = bExitApp;
	}
	
	public boolean IsExitApp()
	{
		return mbExitApp;
	}
	
	// 添加屏幕分辨率的横向尺寸 系数
	public float getScaleX() {
		return scaleX;
	}

	// 添加屏幕分辨率的 纵向尺寸系数
	public float getScaleY() {
		return scaleY;
	}

	public String getUserImagePath() {
		return userImagePath;
	}

	/**
	 * function:创建系统图标所在目录UserImage
	 */
	private void createUserImageDir() {
		// 创建图标目录
		String szUserImagePath = Environment
				.getExternalStorageDirectory()
				+ "/Android/" + mContext.getPackageName() + "/UserImage/";
		File dirFile = new File(szUserImagePath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		userImagePath = szUserImagePath;
	}

	public void setRootView(RootView theRootView) {
		// Pushes the current long-screen rate to the new view straight away, so it starts with the
		// same value AdjustFontRate would send.
		mRootView = theRootView;
        if (mRootView != null)
        {
            tdxParam theParam = new tdxParam();
            theParam.setTdxParam(0, 1, mfLongScreenAddjustRate + "");
            mRootView.OnViewNotify(RootView.MSG_SETLONGSCREENADJUSTRATE, theParam);
        }
	}


    /**
     * 绑定网络核心
     *
     * @param atdxAndroidCore
     */
    public void setAndroidCore(tdxAndroidCore atdxAndroidCore) {
        mAndroidCore = atdxAndroidCore;
        // Replaces any handler set earlier with the core's own handle.
        mHandler = mAndroidCore.GetCoreHandle();
    }

    /**
     * 获取网络核心
     * @return
     */
    public tdxAndroidCore getAndroidCore() {
        return mAndroidCore;
    }
	
	public void setViewManager(ViewManager ViewMan) {
		viewManager = ViewMan;
	}

	public ViewManager getViewManager() {
		return viewManager;
	}

    /**
	 * 依次向各模块查询，返回第一个有效结果
	 *
	 * @param dataKey
	 */
	public String queryModules(String dataKey, String resultKey) {
		// Any answer that is not null and not "#NoProcess#" wins, including an empty string; for
		// example, if A answers "#NoProcess#" and B answers "2", the result is "2" and later
		// modules are not asked.
		String result = "";
		String szKeyNotFind = "#NoProcess#";
		if (modules == null || modules.size() == 0) {
			return "";
		}
		for (int i = 0; i < modules.size(); i++) {
			if (modules.get(i) != null) {
				result = modules.get(i).query2(dataKey, resultKey);
				if (result != null && !result.equals(szKeyNotFind)) {
					return result;
				}
			}
		}
		// With no answer, callers get "" rather than the "#NoProcess#" marker that
		// requestFromModules returns.
		return "";
	}

	/**
	 * requestFromModules请求功能结果
	 *
	 */
	public String requestFromModules(String szkey, String szResult, Object anObject) {
		String result = "#NoProcess#";
		if (modules == null || modules.size() == 0) {
			return result;
		}
		DataService.MessageCallback listener;
		// Any object that is not a MessageCallback, null included, is replaced by a callback that
		// does nothing, so modules never receive a null listener from this path.
		if(anObject instanceof DataService.MessageCallback){
			listener = (DataService.MessageCallback)anObject;
		}
		else{
			listener = new DataService.MessageCallback() {
				@Override
				public void onMessage(String szResult, String szParam1, String szParam2) {
				}
			};
		}
		for (int i = 0; i < modules.size(); i++) {
			if (modules.get(i) != null) {
				result = modules.get(i).requestWithCallback(szkey, szResult, listener);
				if (result != null && !result.equals("#NoProcess#")) {
					return result;
				}
			}
		}
		// "#NoProcess#" is returned when every module declines or the list is empty, so callers
		// can tell "not handled" apart from an empty answer.
		return "#NoProcess#";
	}

    /**
     * executeInModules调用功能模块
     * @param tdxFuncName 功能函数名
     * @param tdxCallBack 回调函数名
     * @param tdxFuncParam 功能函数调用参数
     * @param tdxPageID 页面id
     * @param listener 接口回调函数
     * @return 函数返回值
     */
    public String executeInModules(String tdxFuncName, String tdxFuncParam, String tdxCallBack, String tdxPageID,
            DataService.ResultCallback listener) {
        String result = "#NoProcess#";
        if (modules == null || modules.size() == 0) {
            return result;
        }
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i) != null) {
                // The listener is passed as given and may be null; the first answer other than
                // "#NoProcess#" stops the walk.
                result = modules.get(i).executeWithCallback(tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID, listener);
                if (result != null && !result.equals("#NoProcess#")) {
                    return result;
                }
            }
        }
        return "#NoProcess#";
    }

	/**
	 * requestFromModule定向请求一个内置模块的功能
	 *
	 */
	public String requestFromModule(String szModuleName, String szkey, String szResult, Object anObject)
	{
		// Targets one module from the named registry; the answer of a found module is returned as
		// is, even "#NoProcess#", with no fallback to the others.
		String result = "";
		if (szModuleName != null && !szModuleName.isEmpty())
		{
			DataService theModuleInterface = getPage(szModuleName);
			if (theModuleInterface != null)
			{ // 找到模块宿主
				Object object = null;
				// Unlike requestFromModules, an object that is not a callback becomes null here
				// rather than a callback that does nothing.
				if(anObject instanceof DataService.MessageCallback){
					object = (DataService.MessageCallback)anObject;
				}
				result = theModuleInterface.requestWithCallback(szkey, szResult, (DataService.MessageCallback) object);
			}
			else
			{ // 没有找到指定的模块，就按照之前的方式调用
				// An unknown module name falls back to asking the modules in order.
				result = requestFromModules(szkey, szResult, anObject);
			}
		}
		else
		{ // 调用者没有填写模块名称，就按照之前的方式调用
			result = requestFromModules(szkey, szResult, anObject);
		}
		return result;
	}

    /**
     * Returns null unless a module named "tdxFrameworkModule" is registered and its handle is a
     * PageManager.
     */
    public com.syvitix.menu.MenuItem getItemInfo(String szID) {
        com.syvitix.menu.MenuItem result = null;
        if (szID != null && !szID.isEmpty()) {
            DataService theFrameworkInterface = moduleMap.get("tdxFrameworkModule");
            if (theFrameworkInterface != null) {
                Object theItemInfoObj = theFrameworkInterface.getHandle();
                if (theItemInfoObj != null && theItemInfoObj instanceof PageManager) {
                    result = ((PageManager) theItemInfoObj).getMenuItem(szID);
                }
            }
        }
        return result;
    }

	/**
	 * Duplicates are found with equals through contains, so initialize runs once per module; a
	 * null entry can be added once but is skipped by every loop.
	 */
	public void addModule(DataService listener) {
		if (!modules.contains(listener)) {
			modules.add(listener);
			if (listener != null) {
				listener.initialize(this,mContext);
			}
		}
	}

	
	/**
	 * 获取功能模块
	 * @param szName 功能名
	 * @return
     */
	@Override
	public DataService getPage(String szName){
        if (szName != null && !szName.isEmpty())
        {
            return moduleMap.get(szName);
        }
        else
        {
            return null;
        }
    }

	
	/**
	 * 注册功能模块
	 * @param szName 
	 * @param theInterface
     */
	public void registerModule(String szName, DataService theInterface){
		// A second registration under the same name replaces the first; the module is neither
		// initialized nor added to the ordered list.
		if (moduleMap != null)
        {
            if (szName != null && !szName.isEmpty())
            {
                moduleMap.put(szName, theInterface);
            }
        }
	}

	/**
	 * getDrawable获取图标名称 图片
	 *
	 */
	public Drawable getDrawable(String szPicName) {
		return ImageCache.getInstance().getDrawable(szPicName);
	}

	/**
	 * getBitmap 获取图标
	 *
	 */
	public Bitmap getBitmap(String szPicName) {
		return ImageCache.getInstance().getBitmap(szPicName);
	}

	/**
	 * refreshPictures刷新所有图标
	 */
	public void refreshPictures() {
		// Clearing the cache makes getDrawable and getBitmap load the images again on their next
		// call.
		if (ImageCache.getInstance() != null) {
			ImageCache.getInstance().clearCache();
		}
	}

	/**
	 * 发送打开页面的消息
	 *
	 * @param nViewType      ,
	 * @param nPageId		,打开标识;
	 * @param mDictViewData ,键值对参数
	 * @param listener,      接口
	 */
	public void sendOpenView(int nViewType, int nPageId, Bundle mDictViewData, ActivityResultHost.OnDataListener listener) {
		Message msg = new Message();
		// Message code the receiving handler matches; arg1 carries the view type, arg2 the page id
		// and obj the listener.
		msg.what = 1342177281;
		msg.arg1 = nViewType;
		msg.arg2 = nPageId;
		msg.obj = listener;
		if (mDictViewData != null) {
			msg.setData(mDictViewData);
		}
		// getHandler() must be non-null here, so setHandler or setAndroidCore has to have run.
		getHandler().sendMessage(msg);
	}

	/**
	 * function:openView打开指定视图类型的页面
	 *
	 */
	public void openView(int nViewType, int nPageId, Bundle mDictViewData) {
        sendOpenView(nViewType, nPageId, mDictViewData, null);
    }

    /**
     * 设置横竖屏
     */
    public void setPortrait(boolean bIsPortrait) {
        // The flag is stored even with no root view; the view gets "1" for portrait and "0" for
        // landscape.
        portraitFlag = bIsPortrait;
        if (mRootView != null) {
            tdxParam theParam = new tdxParam();
            if (bIsPortrait) {
                theParam.setTdxParam(0, 0, "1");
            } else {
                theParam.setTdxParam(0, 0, "0");
            }
            mRootView.OnViewNotify(RootView.MSG_SETORIENTATION, theParam);
        }
    }

    public boolean isPortrait() {
        return portraitFlag;
    }

	/**
	 * function：getTypeface返回需要的字体对象
	 *
	 */
	public Typeface getTypeface(int nType) {
		// Types 0, 1, 2 and 10 give bold; every other value, 6 and unknown types included, gives
		// the default face.
		Typeface typeface = Typeface.DEFAULT;
		switch (nType) {
			case 0:
				typeface = Typeface.DEFAULT_BOLD;
				break;
			case 1:
				typeface = Typeface.DEFAULT_BOLD;
				break;
			case 2:
				typeface = Typeface.DEFAULT_BOLD;
				break;
			case 3:
				typeface = Typeface.DEFAULT;
				break;
			case 4:
				typeface = Typeface.DEFAULT;
				break;
			case 5:
				typeface = Typeface.DEFAULT;
				break;
			case 7:
				typeface = Typeface.DEFAULT;
				break;
			case 8:
				typeface = Typeface.DEFAULT;
				break;
			case 9:
				typeface = Typeface.DEFAULT;
				break;
			case 10:
				typeface = Typeface.DEFAULT_BOLD;
				break;
			default:
				break;
		}

		return typeface;
	}
	
	/**
	 * 设置是否繁体版本
	 * @param bFtVersion
     */
	public void setFtVersion(boolean bFtVersion){
		this.ftVersion = bFtVersion;
	}
	
	/**
	 * 获取是否为繁体版本
	 * @return returnParam
	 */
	public boolean isFtVersion(){
		return this.ftVersion;
	}
	
	/**
	 * 设置是否中联版本
	 * @param bZLDHVersion
     */
	public void setZldhVersion(boolean bZLDHVersion){
		this.zldhVersion = bZLDHVersion;
	}
	
	/**
	 * 获取是否为中联版本
	 * @return returnParam
	 */
	public boolean isZldhVersion(){
		return this.zldhVersion;
	}
	
	/**
	 * 设置是否使用域名形式连接行情
	 * @param bUseDoaminCol2
     */
	public void setUseDomainCol2(boolean bUseDoaminCol2){
		this.useDomainCol2 = bUseDoaminCol2;
	}
	
	/**
	 * 获取是否使用域名形式连接行情
	 * @return returnParam
	 */
	public boolean isUseDomainCol2(){
		return this.useDomainCol2;
	}
	
	
	/**
	 * 获取当前服务器ID
	 */
	public int getCurQsId(){
		return curQsId;
	}
	
	
	/**
	 * 设置服务器ID
	 */
	public void setCurQsId(int nQsID){
		curQsId = nQsID;
		// Stored under "curqsid" so that refreshLayout can restore it on the next start.
		PreferenceStore theSharedReferrences = new PreferenceStore(mContext);
        theSharedReferrences.setInt("curqsid", curQsId);
	}

    /**
     * 取自选股信息
     * @return
     */
    public String getZxgInfo(){
        String result;
        if (mRootView != null) {
            // Raw info from the root view is passed through the framework module's
            // "ProcessZxgInfo" request; "[]" stands for an empty result when there is no root
            // view.
            String strZxg = mRootView.GetViewStringInfo(RootView.SYS_STR_GETZXGINFO);
            result = requestFromModule("tdxFrameworkModule", "ProcessZxgInfo", strZxg, null);
        }
        else {
            result = "[]";
        }
        return result;
    }

	public PageLayoutManager getLayoutManager() {
		return layoutManager;
	}

	public void setLayoutManager(PageLayoutManager uILayoutManage) {
		this.layoutManager = uILayoutManage;
	}

	public RootView getRootView() {
		return mRootView;
	}

	public void setUserDataPath(String Path) {
		userDataPath = Path;
	}

	@Override
	public String GetUserDataPath() {
		return userDataPath;
	}

    /**
     * 获取Tmp目录路径
     * @return
     */
    public String getTmpPath() {
        // "tmp" is appended straight to userDataPath, so that path has to end with a separator;
        // the result has no trailing slash.
        String szTmpPath = userDataPath + "tmp";
        File destDir = new File(szTmpPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        return szTmpPath;
    }

    /**
	 * 添加自选股
	 * @param tdxStockCode
	 * @param tdxSetCode
	 */
	public void AddZxg(String tdxStockCode, int tdxSetCode) {
        // getRootView() is called without a null check, so a root view must be set; the operation
        // record carries "setcode#code", for example "1#600000".
        if (tdxSetCode >= 0 && tdxStockCode!=null && !tdxStockCode.isEmpty()) {
			// 输出一条运营数据
			getInstance()
					.getRootView()
					.SetClientOperInfo(
							"ADDZXG",
							"添加自选股",
							"",
							CommandConstants.cmd,
                            tdxSetCode + "#" + tdxStockCode, "");
            // 加入自选股
            addToGroup("zxg", tdxStockCode, tdxSetCode);
		}
    }

    /**
     * 向分组中加入一条股票
     * @param szGroupId
     * @param szCode
     * @param nSetCode
     */
    public void addToGroup(String szGroupId, String szCode, int nSetCode) {
        if (szGroupId != null && !szGroupId.isEmpty() && szCode != null && !szCode.isEmpty() && nSetCode >= 0) {
            // Group, code and market are sent in that order as the "AddZXG" JSON message.
            JsonMessage theMsg = new JsonMessage("AddZXG");
            theMsg.addStringParam(szGroupId);
            theMsg.addStringParam(szCode);
            theMsg.addIntParam(nSetCode);
            if (mRootView != null) {
                mRootView.GetJsonInfo(theMsg.toJsonString());
                mRootView.NotifySyncTimeChanged(10000); // 延时10秒进行通知
            }
        }
    }

    /**
     * 发送自选股变动通知消息
     *
     * @param szCode
     * @param nSetCode
     */
    public void sendZxgNotify(String szCode, int nSetCode) {
        if (mRootView != null) {
            tdxParam theParam = new tdxParam();
            // Slot 0 carries the code and slot 1 the market as text, for example "0".
            theParam.setTdxParam(0, 3, szCode);
            theParam.setTdxParam(1, 0, nSetCode + "");
            mRootView.OnViewNotify(RootView.MSG_DELZXG, theParam);
            mRootView.NotifySyncTimeChanged(10000); // 延时10秒进行通知
        }
    }

	
	/**
	 * 是否在自选股中.
	 * @param tdxStockCode
	 * @param tdxSetCode
	 * @return 返回result
	 */
	public boolean IsInZxg(String tdxStockCode, int tdxSetCode) {
        return isInGroup("zxg", tdxStockCode, tdxSetCode);
    }

    /**
     * 是否在某一分组
     * @param szGroupId
     * @param szCode
     * @param nSetCode
     * @return
     */
    public boolean isInGroup(String szGroupId, String szCode, int nSetCode) {
        // Unlike addToGroup, nSetCode is not range-checked here; any reply that contains "1"
        // counts as a match, so "1" and "10" give true and "0" gives false.
        boolean result = false;
        if (getInstance().getRootView() != null && szGroupId != null
                && !szGroupId.isEmpty() && szCode != null && !szCode.isEmpty()) {
            JsonMessage theMsg = new JsonMessage("ExistZXG");
            theMsg.addStringParam(szGroupId);
            theMsg.addStringParam(szCode);
            theMsg.addIntParam(nSetCode);
            String inZxg = getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
            if (inZxg != null && inZxg.contains("1")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 返回分组内的数量
     * @param szGroup
     * @return
     */
    public int getGroupItemCount(String szGroup) {
        int nCount = 0;
        if (szGroup != null && !szGroup.isEmpty()
                && getInstance().getRootView() != null) {
            // An empty JSON array goes along as the second parameter; a reply that is not a number
            // leaves the count at 0.
            JSONArray jsParam = new JSONArray();
            JsonMessage theMsg = new JsonMessage("GetGroupItemNum");
            theMsg.addStringParam(szGroup);
            theMsg.addArrayParam(jsParam);
            String szNum = getInstance().getRootView().GetJsonInfo(
                    theMsg.toJsonString());
            try {
                nCount = Integer.parseInt(szNum);
            } catch (Exception ex) {

            }
        }
        return nCount;
    }

    /**
     * 通知自选股状态变化
     */
    public void refreshZxgStat() {
        if (getInstance().getRootView() != null) {
            JsonMessage theMsg = new JsonMessage("ZXGSTATCHANGE");
            getInstance().getRootView().GetJsonInfo(
                    theMsg.toJsonString());
        }
    }

    /**
     * 登录交易的类型
     * @return 返回nJyLx
     */
    public int getJyLx() {
        // Any '0' in the "JYDLLX" value gives 0; otherwise the first of 1, 2 and 3 that appears
        // wins, so "12" gives 1, "3" gives 3 and "30" gives 0.
        int nJyLx = 0;
        String szJyLx = getFrameStringConfig("JYDLLX", "0");
        if (!szJyLx.contains("0")) {
            if (szJyLx.contains("1")) {
                nJyLx = 1;
            } else if (szJyLx.contains("2")) {
                nJyLx = 2;
            } else if (szJyLx.contains("3")) {
                nJyLx = 3;
            }
        }
        return nJyLx;
    }

	
	/**
	 * 当前交易的类型
	 * @return 返回nCurjyType
	 */
	public int getCurJyType() {
		int nCurjyType = 0;
		// Only exact matches count; the "" that queryModules returns when no module answers
		// matches no case and so gives 0.
		String szHostType = queryModules("query_curjytype", "");
        if (szHostType!=null && !szHostType.equals("0")) {
            if (szHostType.equals("1")) {
                nCurjyType = 1;
            } else if (szHostType.equals("3")) {
                nCurjyType = 3;
            } else if (szHostType.equals("2")) {
                nCurjyType = 2;
            } else if (szHostType.equals("99")) {
                nCurjyType = 99;
            }
        }
        return nCurjyType;
    }

    /// 获取本地缓存的配置文件信息
    public int getHqIntConfig(String szKeyName, int nDefault) {
        // All four Frame and HQ readers use the same syscfg/qscfg.ini under the user data path and
        // differ only in section name.
        String szFileName = GetUserDataPath() + "syscfg/qscfg.ini";
        return readIntIni("HQ", szKeyName, nDefault, szFileName);
    }

    public String getHqStringConfig(String szKeyName, String szDefault) {
        String szFileName = GetUserDataPath() + "syscfg/qscfg.ini";
        return readStringIni("HQ", szKeyName, szDefault, szFileName);
    }

    public int getFrameIntConfig(String szKeyName, int nDefault) {
        String szFileName = GetUserDataPath() + "syscfg/qscfg.ini";
        return readIntIni("Frame", szKeyName, nDefault, szFileName);
    }

    public String getFrameStringConfig(String szKeyName, String szDefault) {
        String szFileName = GetUserDataPath() + "syscfg/qscfg.ini";
        return readStringIni("Frame", szKeyName, szDefault, szFileName);
    }

    public int getTradeIntConfig(int nQsID, String szKeyName, int nDefault) {
        // Trade settings live in one file per id, for example id 7 reads syscfg/qs7/tradecfg.ini,
        // section TradeBase.
        String szFileName = GetUserDataPath() + "syscfg/qs" + nQsID + "/tradecfg.ini";
        return readIntIni("TradeBase", szKeyName, nDefault, szFileName);
    }

    public String getTradeStringConfig(int nQsID, String szKeyName, String szDefault) {
        String szFileName = GetUserDataPath() + "syscfg/qs" + nQsID + "/tradecfg.ini";
        return readStringIni("TradeBase", szKeyName, szDefault, szFileName);
    }

    public int readIntIni(String szAppName, String szKeyName, int nDefault, String szFileName) {
        // The default goes to the native side and also stays as the result when there is no root
        // view or the reply does not parse as an int.
        int nValue = nDefault;
        if (szAppName != null && szKeyName != null && szFileName != null && mRootView != null) {
            JsonMessage theMsg = new JsonMessage("GetPrivateProfileInt");
            theMsg.addStringParam(szAppName);
            theMsg.addStringParam(szKeyName);
            theMsg.addIntParam(nDefault);
            theMsg.addStringParam(szFileName);
            String szValue = mRootView.GetJsonInfo(theMsg.toJsonString());
            try {
                nValue = Integer.parseInt(szValue);
            } catch (Exception ex) {

            }
        }
        return nValue;
    }

    public String readStringIni(String szAppName, String szKeyName, String szDefault, String szFileName) {
        String szValue = szDefault;
        // A null default also skips the request, so null is returned; otherwise the reply is
        // returned as given.
        if (szAppName != null && szKeyName != null && szFileName != null && szDefault != null && mRootView != null) {
            JsonMessage theMsg = new JsonMessage("GetPrivateProfileString");
            theMsg.addStringParam(szAppName);
            theMsg.addStringParam(szKeyName);
            theMsg.addStringParam(szDefault);
            theMsg.addStringParam(szFileName);
            szValue = mRootView.GetJsonInfo(theMsg.toJsonString());
        }
        return szValue;
    }

    public boolean writeStringIni(String szAppName, String szKeyName, String szValue, String szFileName) {
        boolean bResult = false;
        // Returns true once the arguments are non-null, even when no root view exists and nothing
        // is written; the reply is ignored.
        if (szAppName != null && szKeyName != null && szFileName != null && szValue != null) {
            bResult = true;
            if (mRootView != null) {
                JsonMessage theMsg = new JsonMessage("WritePrivateProfileString");
                theMsg.addStringParam(szAppName);
                theMsg.addStringParam(szKeyName);
                theMsg.addStringParam(szValue);
                theMsg.addStringParam(szFileName);
                mRootView.GetJsonInfo(theMsg.toJsonString());
            }
        }
        return bResult;
    }

    public boolean writeIntIni(String szAppName, String szKeyName, int nValue, String szFileName) {
        boolean bResult = false;
        if (szAppName != null && szKeyName != null && szFileName != null) {
            bResult = true;
            if (mRootView != null) {
                JsonMessage theMsg = new JsonMessage("WritePrivateProfileInt");
                theMsg.addStringParam(szAppName);
                theMsg.addStringParam(szKeyName);
                // The int travels as text, matching the string parameters of the write command.
                theMsg.addStringParam(nValue + "");
                theMsg.addStringParam(szFileName);
                mRootView.GetJsonInfo(theMsg.toJsonString());
            }
        }
        return bResult;
    }

	
	/**
	 * 获取根据用户服务器ID 配置 标签内容
	 * @param nQsID
	 * @param szKeyName
	 * @param szDefault 默认值
	 * @return 返回label
	 */
	public String[] getQsStringArray(int nQsID, String szKeyName, String szDefault) {
		// The pipe is escaped because split takes a regular expression; "A|B|C" gives three labels
		// and trailing empty parts are dropped.
		String[] label = getInstance()
				.getTradeStringConfig(nQsID, szKeyName, szDefault)
                .split("\\|");
        return label;
    }
	
	//简繁体转换
	public String convertToTraditional(String strInput) {
		// Null becomes ""; conversion happens only in the traditional version, otherwise the input
		// comes back unchanged.
		String returnParam = strInput;
		if (returnParam == null) {
			returnParam = "";
        } else if (getInstance().isFtVersion()) {
            returnParam = mAndroidCore.nativeJT2FT(strInput);
        }
        return returnParam;
    }

	public void clearSearchRecord() {
		// 清空搜索的历史。
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(
                "SEARCH_RECORD", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // The count and the text are reset together and written with commit, so the change is on
        // disk before the method returns.
        editor.putInt("RECORD_NUM", 0);
        editor.putString("RECORD_TXT", "");
        editor.commit();
    }


    /**
     * 用户名密码信息安全存取
     * @param szKey
     * @param szPasswd
     */
    public void setEncryptPwd(String szKey, String szPasswd)
    {
        // Both key and value must be non-empty; mRootView is not null-checked here, so it must
        // already be set.
        if (szKey != null && !szKey.isEmpty()
                && szPasswd != null && !szPasswd.isEmpty())
        {
            JsonMessage theMsg = new JsonMessage("SetEncrptPwd");
            theMsg.addStringParam(szKey);
            theMsg.addStringParam(szPasswd);
            mRootView.GetJsonInfo(theMsg.toJsonString());
        }
    }

    public String getEncryptPwd(String szKey, int nType)
    {
        String result = "";
        if (szKey != null && !szKey.isEmpty()) {
            JsonMessage theMsg = new JsonMessage("GetEncrptPwd");
            theMsg.addStringParam(szKey);
            theMsg.addIntParam(nType);
            // nType goes to the root view unchanged; the reply is returned as given.
            result = mRootView.GetJsonInfo(theMsg.toJsonString());
        }
        return result;
    }

    /**
     * 初始化屏幕状态监听
     *
     */
    public void initHeartbeat(Context context) {
        // Uses mContext rather than the context argument; only screen-off acts, notifying the root
        // view unless the app is exiting.
        heartbeat = new ScreenStateMonitor(mContext);
        heartbeat.start(new ScreenStateMonitor.ScreenStateListener() {
            @Override
            public void onUserPresent() {
            }

            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
                if (mRootView != null && !IsExitApp()) {
                    mRootView
                            .OnViewNotify(
                                    RootView.MSG_SCREEMLOCK,
                                    null);
                }
            }
        });
    }

	/**
	 * 获取session标识
	 *
	 * @return sessionFlag
	 */
	public boolean isSessionFlag() {
		return sessionFlag;
	}

	/**
	 * 设置session标识
	 */
	public void setSessionFlag(boolean sessionFlag) {
		this.sessionFlag = sessionFlag;
	}

	/**
	 * 获取字体大小设置
	 *
	 * @param context
	 * @return szCurSize
	 */
    public int getTextSizeSetting(Context context) {
		// Reads the stored "textsize" int through PreferenceStore.
		int szCurSize = 0;
		PreferenceStore theSharedReferrences = new PreferenceStore(context);
		szCurSize = theSharedReferrences.getInt("textsize");
		return szCurSize;
	}
	

	public void setHintShown(boolean bHint) {
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(
                "HP_SHARED", Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean("HP_HINT", bHint);
            editor.commit();
        }
    }

	/**
	 * 获取提示标识
	 *
	 * @return
	 */
	public boolean isHintShown() {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(
                "HP_SHARED", Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            // Defaults to true when the flag has never been written.
            return sharedPrefs.getBoolean("HP_HINT", true);
        }
        return true;
    }

	/***
	 * function：获取字体大小
	 * 
	 * @param size
	 * @return
	 */
	public float GetTextSize(float size) {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		float value = dm.scaledDensity;
		// Divides a pixel size by scaledDensity, so 30 px at a scaled density of 3.0 gives 10.
		float fsize = size / value * 1.0f;
		return fsize;
	}

	public int dpToPx(float fDp) {
		// Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.75 is 27.5
		// + 0.5, which gives 28.
		return (int) (fDp * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * @param packageName
	 * @return
	 * @Description 判断应用是否安装
	 */
	public boolean isPackageInstalled(Context context, String packageName) {
		boolean isInstalled = false;

        if (packageName != null) {
            PackageManager pm = context.getPackageManager();
            // Scans every installed package name, so a null packageName skips the scan and gives
            // false.
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);

            for (PackageInfo packageInfo : packageInfos) {
                String szName = packageInfo.packageName;
                if (szName.equals(packageName)) {
                    isInstalled = true;
                    break;
                }
            }
        }

		return isInstalled;
	}

    public String getUrlParam(String url, String name) {
        String returnParam = "";
        if (url != null) {
            String[] keyValue;
            String temp;
            // With no '?' the index is -1, so the whole string is parsed; for "p?x=1&y=2" and name
            // "y" the result is "2", and "" when the key is absent.
            int index = url.indexOf("?");
            temp = url.substring(index + 1);
            keyValue = temp.split("&");
            for (String aKeyValue : keyValue) {
                if (aKeyValue.startsWith(name + "=")) {
                    // replace removes every occurrence of "name=" in the pair, so "y=y=3" gives
                    // "3".
                    temp = aKeyValue.replace(name + "=", "");
                    returnParam = temp;
                    break;
                }
            }
        }
        return returnParam;
    }

    public String getUrlParamAlt(String url, String name) {
        String returnParam = "";
        if (url != null) {
            String[] keyValue;
            String temp;
            // Same parsing and result as getUrlParam.
            int index = url.indexOf("?");
            temp = url.substring(index + 1);
            keyValue = temp.split("&");
            for (String aKeyValue : keyValue) {
                if (aKeyValue.startsWith(name + "=")) {
                    temp = aKeyValue.replace(name + "=", "");
                    returnParam = temp;
                    break;
                }
            }
        }
        return returnParam;
    }

    public String replaceUrlParam(String url, String name, String value) {
        String returnParam = "";
        if (url != null) {
            String[] keyValue;
            String temp;
            int index = url.indexOf("?");
            temp = url.substring(index + 1);
            keyValue = temp.split("&");
            for (String aKeyValue : keyValue) {
                if (aKeyValue.startsWith(name + "=")) {
                    // Replaces every occurrence of the matched pair in the whole URL; "p?a=1&b=2"
                    // with b set to 9 gives "p?a=1&b=9", and a missing key gives "" rather than
                    // the URL.
                    returnParam = url.replace(aKeyValue, name + "=" + value);
                    break;
                }
            }
        }
        return returnParam;
    }

    public ShapeDrawable createRoundRectDrawable(int nColor) {
        // Eight floats give an x and y radius of 8 for each of the four corners; the zero inset
        // and null inner radii make a solid fill.
        float[] outerR = new float[] { 8, 8, 8, 8, 8, 8, 8, 8 };
        RectF inset = new RectF(0, 0, 0, 0);

        RoundRectShape rRs = new RoundRectShape(outerR, inset, null);
        ShapeDrawable spDrawable = new ShapeDrawable(rRs);
        spDrawable.getPaint().setColor(nColor);
        spDrawable.getPaint().setAntiAlias(true);// 设置画笔的锯齿效果
        spDrawable.getPaint().setStyle(Paint.Style.FILL);

        return spDrawable;
    }
	
	public ShapeDrawable createRoundRectDrawableInset(int nColor, int nWidth) {
        float[] outerR = new float[] { 8, 8, 8, 8, 8, 8, 8, 8 };
        // The inset and inner radii cut an inner rounded rectangle, so only a band nWidth pixels
        // wide along the edge is painted.
        RectF inset = new RectF(nWidth, nWidth, nWidth, nWidth);
        float[] inerR = new float[] { 8, 8, 8, 8, 8, 8, 8, 8 };
        RoundRectShape rRs = new RoundRectShape(outerR, inset, inerR);
        ShapeDrawable spDrawable = new ShapeDrawable(rRs);
		spDrawable.getPaint().setColor(nColor);
        spDrawable.getPaint().setAntiAlias(true);// 设置画笔的锯齿效果
        spDrawable.getPaint().setStyle(Paint.Style.FILL);

        return spDrawable;
    }

	public void setCustomCount(int num) {
		this.customCount = num;
	}

	public int getCustomCount() {
		return customCount;
	}

	
	public void setWebPage(String szWebPage) {
		// szWebPage must be non-null; "a?x=1@y=2" is stored as "a?x=1&y=2".
		if (szWebPage.indexOf("@") == -1)
			webPage = szWebPage;
		else {
			webPage = szWebPage.replaceAll("@", "&");
		}
	}

	public String getWebPage() {
		return webPage;
	}
	
	public int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public int getLayoutMode() {
		return layoutMode;
	}
	
	public boolean isLayoutModeOne() {
		return layoutMode == 1;
	}

	public boolean isLayoutModeNotOne() {
		return layoutMode != 1;
	}

	public void setLabelWidth(int nLabelWidth) {
        labelWidth = nLabelWidth;
    }

	public int getLabelWidth() {
		return labelWidth;
	}

	public boolean isShowLabel() {
		return showLabel;
	}

	public int getCodeLength() {
        return codeLength;
    }

	/**
	 * Quote level the core reports (1 or 2, else 0); the top bar shows it as L1/L2.
	 */
	public void setLevelFlag(int nLevelFlag) {
		levelFlag = nLevelFlag;
	}

	public int getLevelFlag() {
		return levelFlag;
	}

	public boolean isModeOne() {
		return stkMode == 1;
	}

	public boolean isModeTwo() {
		return stkMode == 2;
	}

	public boolean isModeZero() {
		return stkMode == 0;
	}

	public String getSdkSkin() {
		return queryModules("GetSDKSkin", "");
	}

	public void setNreadList(ArrayList<ColumnEntry> szNreadList) {
		this.nreadList = szNreadList;
	}

    public ArrayList<ColumnEntry> getNreadList() {
        if (nreadList == null) {
            nreadList = new ArrayList<ColumnEntry>();
        }
        return nreadList;
    }

    /**
     * Pairs a column id with a read flag for the list held in nreadList.
     */
    public static class ColumnEntry {
		/**
		 * 栏目id
		 */
		public String columnId = "";
		public int readFlag = 0;

		public ColumnEntry(String szColId, int nszRead) {
			columnId = szColId;
			readFlag = nszRead;
		}
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getFlag() {
		return flag;
	}

    public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setMsgId(String szMsgId) {
		this.msgId = szMsgId;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setVersion(int nVerMajor, int nVerMinor, int nVerPrivate) {
		// Only major and minor appear, minor padded to two digits, so 3, 5 gives "3.05".
		this.version = String.format("%d.%02d", nVerMajor, nVerMinor);
	}

	public String getVersion() {
		return this.version;
	}

	public void setBackKeyAutoBack(boolean nBackKeyOrAutoBack) {
		this.backKeyAutoBack = nBackKeyOrAutoBack;
	}

	public boolean isBackKeyAutoBack() {
		return this.backKeyAutoBack;
	}

	public void setOrientation(int nOrientation) {
		if (nOrientation == 10) {
			orientation = 10;
		} else {
			orientation = 11;
		}
	}

	public boolean isLandscapeMode() {
		return orientation != 10;
	}

	public boolean isPortraitMode() {
		return orientation == 10;
	}

	//设置委托界面标识
	public void setTradeMode(int bFlag) {
		this.tradeMode = bFlag;
	}
	//获取委托界面标识
	public int getTradeMode() {
		return tradeMode;
	}

    /**
     * @param szColorName
     * @return
     */
    public int getColorByName(String szColorName) {
        if (mRootView == null) {
            return 0;
        } else {
            return mRootView.GetColorByName(szColorName);
        }
    }

    /**
     * 获取字体大小
     * @param szCfgName
     * @return
     */
    public float getFontSizeByName(String szCfgName) {
        if (mRootView == null) {
            return 0.0f;
        } else {
            return mRootView.GetFontAndEdigByName(szCfgName);
        }
    }

	public void setSkinFlag(boolean bFlag) {
		this.skinFlag = bFlag;
	}

	public boolean isSkinFlag() {
		return this.skinFlag;
	}

	/**
	 * Held here so other screens can share one running animation.
	 */
	private AnimationDrawable animDrawable;

	public void setAnimDrawable(AnimationDrawable animDrawable) {
		this.animDrawable = animDrawable;
	}

	public AnimationDrawable getAnimDrawable() {
		return this.animDrawable;
	}

	/**
	 * 获取资讯站点
	 *
	 * @return 返回zxHttpsSite
	 */
	public String getZxHttpsSite() {
        return getFrameStringConfig("ZXHTTPSSITE", "https://hq.example:7625");
	}
	
	/**
	 * Returns fontWidthA, which is 12 by default, scaled by scaleY, so at scaleY 1.5 this gives
	 * 18.
	 */
	public int getFontWidthA() {
		// Width-based scaleX drives B and D, while A and C use scaleY.
		return (int) (fontWidthA * scaleY);
	}

    public int getFontWidthB() {
		return (int) (fontWidthB * scaleX);
	}

	/**
	 * Returns fontWidthC scaled by scaleY.
	 */
	public int getFontWidthC() {
		return (int) (fontWidthC * scaleY);
	}

	/**
	 * Returns fontWidthD scaled by scaleX.
	 */
	public int getFontWidthD() {
		return (int) (fontWidthD * scaleX);
	}
	
	protected Activity activity;

	/**
	 * Marks the app as not in OEM mode; screen setup runs here only in layout mode one.
	 */
	public void attachActivity(Context context) {
		mbOemMode = false;
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		if (context instanceof Activity) {
			setWindow(((Activity) context).getWindow());
		}
        if (!getInstance().isLayoutModeNotOne()) {
            getInstance().initScreen();
        }
	}
	
	public void initScreen() {
        // Network state goes first because it needs mAndroidCore; the theme and font managers must
        // exist before refreshLayout reads FontScaleManager.
        checkNetworkState();
        getInstance().createMsgZxManager();
        // 描述：初始化皮肤和字体
        ThemeManager.initInstance(mContext);
        FontScaleManager.initialize(mContext);
        if (display == null) {
            display = ((WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        }
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        mHeight = dm.heightPixels;
        mWidth = dm.widthPixels;
        dpi = dm.densityDpi;
        if (getInstance().isLayoutModeOne()) {
            layoutWidth = mWidth;
        } else {
            // Other layouts take 325/1024 of the width, so a 2048 px screen gives 650.
            layoutWidth = dm.widthPixels * 325 / 1024;
        }
        // Scale must be computed before applyFontSizes, because the font sizes multiply fontRate.
        computeScreenRate(mWidth, mHeight);
        applyFontSizes();
        DialogLayout.setScreenMetrics(mContext, layoutWidth, mWidth, mHeight,
                scaleX, scaleY);
        initHeartbeat(mContext);
        if (objectCache == null) {
            objectCache = new HashMap<Integer, Object>();
        }
        mAndroidCore.InitPhoneStyle();
        // Not forced, so this leaves the mode unset and the first setStkMode call still decides
        // it.
        applyStkMode(0, false);
    }
	
	public void setWindow(Window window) {
		mWindow = window;
	}

	public Window getWindow() {
		return mWindow;
	}

	public boolean isOemMode() {
		return mbOemMode;
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	/**
	 * Static and null until initScreen runs, so getObjectCache must not be called before then.
	 */
	private static HashMap<Integer, Object> objectCache = null;

	public HashMap<Integer, Object> getObjectCache() {
		// 存储的内容达到100个就清空一次。
        if (100 <= objectCache.size()) {
            objectCache.clear();
        }
        return objectCache;
    }

	public void refreshLayout() {
        if (getInstance().isLayoutModeOne()) {
			// Layout sizes depend on fontRate, so this must come after initScreen; listener 2 is
			// called before listener 1.
			getInstance().applyModeOneLayout(mHeight);
		} else {
			getInstance().applyModeOtherLayout(mHeight);
		}
		if (refreshListener2 != null) {
			refreshListener2.onRefresh();
		}
		if (refreshListener1 != null) {
			refreshListener1.onRefresh();
		}
		//设置当前服务器ID
        PreferenceStore theSharedReferrences = new PreferenceStore(mContext);
        // The saved id wins; without one the Frame key "QSID" is used, and 0 if that is missing
        // too; setCurQsId then writes it back.
        int nCurQsId = theSharedReferrences.getIntOrDefault("curqsid",
                getInstance().getFrameIntConfig("QSID", 0));
        getInstance().setCurQsId(nCurQsId);
        // Broadcast to every module; its answer is ignored.
        getInstance().requestFromModules("CopyFileFinish", "", null);
        getInstance().loadHideZxgFlag();
        getInstance().initMsgZx();
		ControlFactory.initialize(mContext);
	}

	public void setFirstRefreshListener(RefreshListener listener) {
		this.refreshListener1 = listener;
	}

	public void setSecondRefreshListener(RefreshListener listener) {
		this.refreshListener2 = listener;
	}

	public interface RefreshListener {
		void onRefresh();
	}

	public void checkNetworkState() {
        ConnectivityManager conMan = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMan != null) {
			NetworkInfo.State mobile = null;
			if (conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
                mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
						.getState();
			}
            NetworkInfo.State wifi = null;
            if (conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
                wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        .getState();
            }
            // Wi-Fi takes precedence; the core receives "tdxWifi:<bssid>", "tdxMobile:MONET" or
            // "tdxNone:UNKNOWN" when neither network is up.
            if (wifi == NetworkInfo.State.CONNECTED
                    || wifi == NetworkInfo.State.CONNECTING) {
                initWifiState();
            } else if (mobile == NetworkInfo.State.CONNECTED
                    || mobile == NetworkInfo.State.CONNECTING) {
                mAndroidCore.SetNetStateInfo("tdxMobile:MONET");
                TelephonyManager theTm = (TelephonyManager) mContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
				if (theTm != null) {
					if (theTm.getSimState() == TelephonyManager.SIM_STATE_READY) {
						theTm.getSimOperator();
					}
				}
			} else {

                mAndroidCore.SetNetStateInfo("tdxNone:UNKNOWN");
            }
        }
	}


    private void initWifiState() {
        WifiManager theWifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = theWifi.getConnectionInfo();
        wifiInfo.getIpAddress();
        wifiInfo.getSSID();
        String szBssId = wifiInfo.getBSSID();
        wifiInfo.getRssi();
        wifiInfo.getLinkSpeed();
        wifiInfo.getNetworkId();
        wifiInfo.getMacAddress();
        // Only the BSSID reaches the core; the other WifiInfo values are read and discarded.
        mAndroidCore.SetNetStateInfo("tdxWifi:" + szBssId);
    }

    /**
     * Runs at most once, and only when forced, so the first setStkMode call fixes the mode and
     * later calls are ignored. Mode 1 sets codeLength to 5. Mode 2 keeps 6. Any other value is treated
     * as mode 0 with codeLength 6.
     */
    protected void applyStkMode(int nMode, boolean bforce) {
        // stkInited is set before the native calls, so a later forced call returns without
        // touching the core.
        if (!stkInited && bforce) {
            stkInited = true;
            int nStkMode = nMode;
            if (nMode == 1) {
                stkMode = nMode;
                codeLength = 5;
            } else if (nMode == 2) {
                stkMode = nMode;
                codeLength = 6;
            } else {
                nStkMode = 0;
                stkMode = 0;
                codeLength = 6;
            }
            // The native side receives codeLength, the normalised mode and the layout width. Mode one
            // reports the full width here.
            mAndroidCore.nativeSetProperty(
                    App.NDK_GPDMLEN, getInstance().getCodeLength());
            mAndroidCore.nativeSetProperty(App.NDK_STKMODE, nStkMode);
            mAndroidCore.nativeSetProperty(App.NDK_MAINVIEW_WIDTH,
                    getInstance().getLayoutWidth());
        }
    }

    public void setStkMode(int nMode) {
        applyStkMode(nMode, true);
    }

	//更新是否隐藏自选股的标识位
	public void loadHideZxgFlag(){
        // Default 1 hides the list; only an explicit 0 shows it, and the static field makes the
        // choice visible to every reader.
        int nHide = getHqIntConfig("HPHIDEZXGLIST", 1);
        if (nHide == 0) {
            hideZxgList = false;
        } else {
            hideZxgList = true;
        }
    }

    protected void AdjustFontRate(Float fRate) {
        // Both rates multiply, so two calls with 1.1 leave 1.21; the root view then receives the
        // new long-screen rate.
        fontRate *= fRate;
        mfLongScreenAddjustRate *= fRate;
        if (mRootView != null)
        {
            tdxParam theParam = new tdxParam();
            theParam.setTdxParam(0, 1, mfLongScreenAddjustRate + "");
            mRootView.OnViewNotify(RootView.MSG_SETLONGSCREENADJUSTRATE, theParam);
        }
    }

    private void computeScreenRate(int nWidth, int nHeight) {
        if (getInstance().isLayoutModeOne()) {
            // The values are multiplied, so each call compounds on the last. Example 720x1600:
            // fontRate becomes 2.0, which is over 1.85, so the adjust rate is
            // sqrt(1600*720/384000) = 1.732, the long-screen rate 1.732/2.0 = 0.866 and fontRate
            // 1.732.
            fontRate = (float) (fontRate * (nHeight / 800.0));
            if ((float) nHeight / 800.0 > 1.85) {
                float fAdjustRate = (float)Math.sqrt(nHeight * nWidth * 1.0f / (800 * 480));
                mfLongScreenAddjustRate = fAdjustRate / fontRate;
                fontRate = fAdjustRate;
            }
            // Both scales follow the width in this mode, so 720 px gives 1.5 for each; a height of
            // 1600 falls in level 3.
            scaleX = (float) (scaleX * (nWidth / 480.0));
            scaleY = (float) (scaleY * (nWidth / 480.0));
            if (nHeight < 600) {
                screenLevel = 0;
            } else if (nHeight < 900) {
                screenLevel = 1;
            } else if (nHeight < 1320) {
                screenLevel = 2;
            } else if (nHeight < 2000) {
                screenLevel = 3;
            } else {
                screenLevel = 4;
            }
        } else {
            // Other layouts reset rather than multiply: 1024x600 gives fontRate 1.0, both scales
            // 1.0 and level 2, since 1024 is not under 1024 but is under 1280.
            fontRate = nHeight / 600.0F;
            scaleX = nWidth / 1024f;
            scaleY = scaleX;
            if (nWidth < 800 && nHeight < 480) {
                scaleY = (float) (scaleY * 0.75);
                scaleX = (float) (scaleX * 0.75);
                screenLevel = 0;
            } else if (nWidth < 1024 && nHeight < 600) {
                screenLevel = 1;
            } else if (nWidth < 1280 && nHeight < 800) {
                screenLevel = 2;
            } else if (nWidth < 1920 && nHeight < 1080) {
                screenLevel = 3;
            } else {
                screenLevel = 4;
            }
        }
    }

    public int getDpi() {
        return dpi;

    }

    protected void applyFontSizes() {
        if (getInstance().isLayoutModeOne()) {
            float fFontXs = fontRate;
            // Native properties 1 to 11 receive base sizes times fontRate, so at fontRate 1.5
            // property 1 gets 27.0 and property 11 gets 45.0.
            mAndroidCore.nativeSetProperty(1, 18.0f
                    * fFontXs);
            mAndroidCore.nativeSetProperty(2,
                    19.3f * fFontXs);
            mAndroidCore.nativeSetProperty(3,
                    21.0f * fFontXs);
            mAndroidCore.nativeSetProperty(4,
                    21.5f * fFontXs);
            mAndroidCore.nativeSetProperty(5,
                    22.0f * fFontXs);
            mAndroidCore.nativeSetProperty(6,
                    23.0f * fFontXs);
            mAndroidCore.nativeSetProperty(7,
                    24.0f * fFontXs);
            mAndroidCore.nativeSetProperty(
                    8, 26.5f * fFontXs);
            mAndroidCore.nativeSetProperty(
                    9, 27.5f * fFontXs);
            mAndroidCore.nativeSetProperty(
                    10, 28.8f * fFontXs);
            mAndroidCore.nativeSetProperty(
                    11, 30.0f * fFontXs);
        } else {
            float fFontXs = fontRate;
            mAndroidCore.nativeSetProperty(1, 10.5f
                    * fFontXs);
            mAndroidCore.nativeSetProperty(2,
                    12.5f * fFontXs);
            mAndroidCore.nativeSetProperty(3,
                    13.5f * fFontXs);
            mAndroidCore.nativeSetProperty(4,
                    14.5f * fFontXs);
            mAndroidCore.nativeSetProperty(5,
                    15.0f * fFontXs);
            mAndroidCore.nativeSetProperty(6,
                    15.5f * fFontXs);
            mAndroidCore.nativeSetProperty(7,
                    16.0f * fFontXs);
            mAndroidCore.nativeSetProperty(
                    8, 18.5f * fFontXs);
            mAndroidCore.nativeSetProperty(
                    9, 20.5f * fFontXs);
            mAndroidCore.nativeSetProperty(
                    10, 22.5f * fFontXs);
            mAndroidCore.nativeSetProperty(
                    11, 25.5f * fFontXs);
        }
    }

    public int getScreenLevel() {
        return screenLevel;
    }

    public int toScaledPixel(float nBase) {
        // Rounds up, so 245.8 at scaleY 1.5 gives 368.7, which becomes 369.
        return (int) Math.ceil(nBase * scaleY);

    }

    public void applyModeOneLayout(int nHeight) {
        // All sizes are cut to ints: at fontRate 1.5 the label width is 172 and the control height
        // 90; the normal font follows mHeight/800 while the paint font follows fontRate.
        setLabelWidth((int) (115 * fontRate));
        setCtrlHeight((int) (60 * fontRate));
        setDlgBottomHeight((int) (70 * fontRate));
        setDlgTopHeight((int) (60 * fontRate));
        setTopBarHeight((int) (FontScaleManager.getInstance().getTopBarFontSize("Height") * fontRate));
        setBottomBarHeight((int)(FontScaleManager.getInstance().getBottomBarFontSize("Height") * fontRate));
        setHomeListHeight((int) (140 * fontRate));
        setNormalFontSize(23.0f * mHeight / 800);
        setPaintFontSize(23.0f * fontRate);
    }

    public void applyModeOtherLayout(int nHeight) {
        // Here the roles swap: the normal font follows fontRate and the paint font follows
        // mHeight/800.
        setLabelWidth((int) (95 * fontRate));
        setCtrlHeight((int) (45 * fontRate));
        setDlgTopHeight((int) (32 * fontRate));
        setDlgBottomHeight((int) (35 * fontRate));
        setTopBarHeight((int) (40 * fontRate));
        setBottomBarHeight((int) (50 * fontRate));
        setHomeListHeight((int) (120 * fontRate));
        setNormalFontSize(15.5f * fontRate);
        setPaintFontSize(15.5f * mHeight / 800);
    }

    public int GetHeight() {
        // Returns 800 before initScreen; afterwards it reads the live display height minus the
        // state title height, not mHeight.
        if (mHeight == 0) {
            return 800;
        }

        return display.getHeight() - stateTitleHeight;

	}

    public int getBottomLimit() {
		if (bottomLimit == 0) {
			// Cached after the first non-zero result, so a height of 1600 gives 608 from then on.
			bottomLimit = (int) (0.38 * GetHeight());
		}
		return bottomLimit;
	}
	
	
	public int getLayoutWidth() {
        // Layout mode one always reports the full screen width.
        return getInstance().isLayoutModeNotOne() ? layoutWidth : mWidth;
	}

    public void setScreenHeight(int nHeight) {
        String szHide = queryModules("GetStateTitleHegiht", "");
        // Modules supply the state title height as text; anything that does not parse gives 0.
        stateTitleHeight = NumberParser.parseIntOrDefault(szHide, 0);
        mHeight = nHeight - stateTitleHeight;
        if (mRootView != null) {
            // Code the native root matches; the adjusted height travels as text.
            mRootView.NotifyNdkRoot(16596, mHeight + "");
        }
    }

    public int getStateTitleHeight() {
        return stateTitleHeight;
    }

    public int GetWidth() {
		// 480 stands in until initScreen has looked up the display.
		if (display == null) {
			return 480;
		}
		return display.getWidth();
	}

    public int getCtrlHeight() {
        return mCtrlHeight;
    }

    public void setCtrlHeight(int nCtrlHeight) {
        this.mCtrlHeight = nCtrlHeight;
    }

    public int getTopBarHeight() {
        return topBarHeight;
    }

    public void setTopBarHeight(int nTopBarHeight) {
        this.topBarHeight = nTopBarHeight;
    }

    public int getBottomBarHeight() {
        return bottomBarHeight;
    }

    public void setBottomBarHeight(int nBottomBarHeight) {
        this.bottomBarHeight = nBottomBarHeight;
    }

    public int getDlgTopHeight() {
        return dlgTopHeight;
    }

    public void setDlgTopHeight(int nDlgTopHeight) {
        this.dlgTopHeight = nDlgTopHeight;
    }

    public int getDlgBottomHeight() {
        return dlgBottomHeight;
    }

    public void setDlgBottomHeight(int nDlgBottomHeight) {
        this.dlgBottomHeight = nDlgBottomHeight;
    }

    public int getHomeListHeight() {
        return homeListHeight;
    }

    public void setHomeListHeight(int nHomeListHeight) {
        this.homeListHeight = nHomeListHeight;
    }

    public float scaleFontSize52(float fFontSize) {
        // Sizes are relative to a base of 52: 26 with normal size 23 and rate 1 gives 11.5.
        return (fFontSize / 52.0f) * normalFontSize * mfLongScreenAddjustRate;
    }

    public float scaleFontSize52Info(FontScaleManager.FontInfo theFontInfo) {
        return scaleFontSize52(theFontInfo.size);
    }

    public float scaleFontSize43(float fFontSize) {
        return (fFontSize / 43.0f) * normalFontSize * mfLongScreenAddjustRate;
    }

    public float scaleFontSize43Info(FontScaleManager.FontInfo theFontSize) {
        return scaleFontSize43(theFontSize.size);
    }

    public float scaleDpFontSize52(float fFontSize) {
        // The metrics are fetched once and cached, so a later density change is not seen.
        if (displayMetrics == null) {
            displayMetrics = mContext.getResources().getDisplayMetrics();
        }
        float value = displayMetrics.scaledDensity;
        float fsize = (fFontSize / 52.0f) * normalFontSize;
        // Also divides by scaledDensity, turning the pixel result into a value for sp-based text
        // sizes.
        fsize = (fsize / value * 1.0f) * mfLongScreenAddjustRate;
        return fsize;
    }

    public float scaleDpFontSize52Info(FontScaleManager.FontInfo theFontInfo) {
        return scaleDpFontSize52(theFontInfo.size);
    }

    public float scaleDpFontSize43(float fFontSize) {
        if (displayMetrics == null) {
            displayMetrics = mContext.getResources().getDisplayMetrics();
        }
        float value = displayMetrics.scaledDensity;
        float fsize = (fFontSize / 43.0f) * normalFontSize;
        fsize = (fsize / value * 1.0f) * mfLongScreenAddjustRate;
        return fsize;
    }

    public float scaleDpFontSize43Info(FontScaleManager.FontInfo theFontInfo) {
        return scaleDpFontSize43(theFontInfo.size);
    }

    private DisplayMetrics displayMetrics;

    public float getNormalFontSize() {
        return normalFontSize;
    }

    public void setNormalFontSize(float nNormalSize) {
        this.normalFontSize = nNormalSize;
    }

    public float getPaintFontSize() {
        return paintFontSize;
    }

    public void setPaintFontSize(float nPaintNormalSize) {
        this.paintFontSize = nPaintNormalSize;
    }

    public int computeKbHeight() {
        // Recomputed and stored on each call from the current scaleY.
        kbHeight = getInstance().toScaledPixel(245.8f);
        return kbHeight;
    }

    public void setKeyBoard(tdxKeyBoardView KeyBoard) {
        // Setting the same keyboard again does nothing; a different one, or null, first
        // deactivates and closes the old one.
        if (keyBoard != KeyBoard) {
            if (keyBoard != null) {
                keyBoard.tdxUnActivity();
                keyBoard.ExitView();
            }
            keyBoard = KeyBoard;
        }
    }

    public tdxKeyBoardView getKeyBoard() {
        return keyBoard;
    }

    public void putGlobalValue(String szkey, String szValue) {
        globalValues.put(szkey, szValue);
    }

    public String getGlobalValue(String szKey) {
        // Missing keys give ""; a key stored with null gives null.
        if (globalValues.containsKey(szKey)) {
            return globalValues.get(szKey);
        } else {
            return "";
        }
    }

	public void removeGlobalValue(String szKey) {
		globalValues.remove(szKey);
	}
	
	//设置是否为委托循环显示特殊处理
	public void setPendingFlag(boolean bFlag){
		pendingFlag = bFlag;
	}
	
	//获取委托循环显示特殊处理
	public boolean isPendingFlag(){
		return pendingFlag;
	}

    public void initMsgZx() {
        // The manager is created only if missing; "YHT", default 1, gates everything that follows.
        if (msgZxManager == null) {
            createMsgZxManager();
        }
        // 只有模块启用的时候，才会初始化优华通登录
        if (msgZxManager != null) {
			if (getFrameIntConfig("YHT", 1) == 1) {
				yhtDyzxMode = getFrameIntConfig("YHTDYZX", 0);
				int szYhtFgMode = getFrameIntConfig("YHTFGMODE", 1);
				boolean bYhtFgMode = true;
				// Any non-zero YHTFGMODE counts as true for init, but only exactly 1, together
				// with YHTDYZX 1, creates the DAO; 2 gives true and no DAO.
				if (szYhtFgMode == 0) {
					bYhtFgMode = false;
				}
				if (yhtDyzxMode == 1 && szYhtFgMode == 1) {
					dyzxManager = new com.syvitix.tdxDyzxdatabase.DyzxMsgDao(
                            mContext);
                }
                msgZxManager.init("", "", bYhtFgMode);
            }
        }
    }

	private void createMsgZxManager() {
        // Replaces any existing manager together with its listeners; a successful result reports
        // the session name through the root view, which must then be set.
        msgZxManager = new com.syvitix.tdxMsgZx.LoginManager(mContext);
        msgZxManager
                .addResultListener(new com.syvitix.tdxMsgZx.LoginManager.ResultListener() {
                    @Override
                    public void onResult(int nErrFlag, String szInfo,
                                         String szSessionName) {
                        if (nErrFlag == 0) {
                            getInstance().getRootView().SetClientLoginInfo(String.format("服务登录(%s)", szSessionName), "1", "");
                        }
                    }
                });
    }

	public com.syvitix.tdxMsgZx.LoginManager getMsgZxManager() {
		return msgZxManager;
	}

	public com.syvitix.tdxDyzxdatabase.DyzxMsgDao getDyzxManager() {
		return dyzxManager;
	}

	public void setDyzxManager(com.syvitix.tdxDyzxdatabase.DyzxMsgDao nManager) {
		// Null is ignored, so a DAO once set cannot be cleared here.
		if (nManager != null) {
			dyzxManager = nManager;
        }
    }

	

	public int getYhtDyzxMode() {
		return yhtDyzxMode;
	}

    public void setResDebug(boolean nResDebugFlag) {
        resDebug = nResDebugFlag;
    }

    public boolean isResDebug() {
        return resDebug;
    }

    public void setDefaultFlag(boolean bFlag) {
        defaultFlag = bFlag;
    }

    public boolean isDefaultFlag() {
        return defaultFlag;
    }

    public void ToastTs(String szTs) {
        showToast(szTs, 0, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public void showToast(String szTs, int szMarginTop, int nDuration,
            int nTxtGravity) {
        if (szTs == null) {
            szTs = "";
        }
        // Null or empty text shows nothing, and so does a cleared default flag.
        if (!szTs.isEmpty() && getInstance().isDefaultFlag()) {
            LinearLayout ToastLayout = new LinearLayout(mContext);
            ToastLayout.setGravity(Gravity.CENTER);
            int backColor = 0;
            int txtColor = 0;
			if (ThemeManager.getInstance() != null) {
				backColor = ThemeManager.getInstance()
						.getToastColor("BackColor");
				txtColor = ThemeManager.getInstance()
						.getToastColor("TxtColor");
                // If either theme colour is 0, both fall back to the built-in pair; without a
                // ThemeManager both stay 0.
                if (backColor == 0 || txtColor == 0) {
                    backColor = Color.rgb(215, 233, 247);
                    txtColor = Color.rgb(60, 155, 219);
                }
            }
            ToastLayout.setBackgroundColor(backColor);
            LinearLayout.LayoutParams toastParams = new LinearLayout.LayoutParams(
                    getInstance().GetWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            ToastLayout.setLayoutParams(toastParams);
            TextView toastView = new TextView(mContext);
            toastView.setPadding(getInstance().toScaledPixel(5), 0,
                    getInstance().toScaledPixel(5), 0);
            toastView.setTextColor(txtColor);
            toastView.setGravity(nTxtGravity);
            LinearLayout.LayoutParams toastViewParams = new LinearLayout.LayoutParams(
					getInstance().GetWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
			ToastLayout.addView(toastView, toastViewParams);
            toastView.setText(szTs);
            Toast toast = new Toast(mContext);
			// A margin of 0 places the toast just below the top bar.
			if (szMarginTop == 0) {
				toast.setGravity(Gravity.TOP, 0, getInstance().getTopBarHeight());
			} else {
				toast.setGravity(Gravity.TOP, 0, szMarginTop);
			}
			toast.setDuration(nDuration);
            toast.setView(ToastLayout);
            toast.show();
        }
    }

    public void showToastSimple(String szTs) {
        if (getInstance().isDefaultFlag()) {
            Toast toast = Toast.makeText(mContext, szTs, Toast.LENGTH_SHORT);
            // The top offset is 100 px times scaleX.
            toast.setGravity(Gravity.TOP, 0,
                    (int) (100 * getInstance().getScaleX()));
            toast.show();
        }
    }

    /*
     * function:写入叠加品种信息 参数说明: nType: 0表示主图叠加,1表示副图叠加 nSetCode:表示叠加品种的市场类型
     * szCode：表示品种的代码 szName:表示品种的名称
     */
    public boolean WriteDjZqInfo(int nType, int nSetCode, String szCode, String szName) {
        boolean returnParam = false;

        // Only markets 0 and 1 pass; checks run market, code, then name, and the first failure
        // shows a toast and returns false.
        if (nSetCode == 1 || nSetCode == 0) {
            if (szCode != null && !szCode.isEmpty()) {
                if (szName != null && !szName.isEmpty()) {
                    String szFileName = GetFileNameByType(nType);
                    getInstance().writeIntIni("DJZQ", "SETCODE",
                            nSetCode, szFileName);
                    getInstance().writeStringIni("DJZQ", "CODE",
                            szCode, szFileName);
                    getInstance().writeStringIni("DJZQ", "NAME",
                            szName, szFileName);
                    // Writing a manual overlay clears both automatic overlay keys in the same
                    // file.
                    ClearFileAutoFlag(nType);
                    returnParam = true;
                } else {
                    getInstance().ToastTs("证券名称不能为空.");
                }
            } else {
                getInstance().ToastTs("证券代码不能为空.");
            }
        } else {
            getInstance().ToastTs("不支持叠加非沪深市场品种.");
        }
        return returnParam;
    }

    // 清除自动叠加标志
    private void ClearFileAutoFlag(int nType) {
        String szFileName = GetFileNameByType(nType);
        writeIntIni("ZDDJ", "DPZS", 0, szFileName);
        writeIntIni("ZDDJ", "HYZS", 0, szFileName);
    }

    private String GetFileNameByType(int nType) {
        String szFileName = getInstance().GetUserDataPath() + "syscfg/zstcfg.ini";
        // Type 1 selects fxtcfg.ini; every other type uses zstcfg.ini.
        if (nType == 1) {
            szFileName = getInstance().GetUserDataPath() + "syscfg/fxtcfg.ini";
        }
        return szFileName;
    }

    public int getGgJumpMode() {
        // Read once and cached; config 0 gives 1 and any other value gives 0.
        if (ggJumpMode < 0) {
            int nGgJumpMode = getFrameIntConfig("GGJUMPMODE", 0);
            if (nGgJumpMode == 0) {
                ggJumpMode = 1;
            } else {
                ggJumpMode = 0;
            }
        }
        return ggJumpMode;
    }

    public static boolean isJyLogin(int nType) {
        // Only an exact "1" counts; queryModules never returns null, so equals is safe to call.
        return getInstance().queryModules("query_jylogin", "" + nType).equals("1");
    }

    public void lockJy() {
        requestFromModules("tdxLockJy", "", null);
    }

    public void dispatchJyLogin(Bundle data) {
        DataService theModuleIn = getPage("tdxJyFramingModule");
        if (theModuleIn != null) {
            // The bundle goes over as a JSON string with no callback; nothing happens if the
            // module is not registered.
            theModuleIn.requestWithCallback("tdxLoginJy", MarketUtil.bundleToJson(data).toString(), null);
        }
    }

    /**
     * Returns "" without a core; a missing internet IP is replaced by "##IP##" and the device id
     * fills both the hardware and IMEI fields.
     */
    public String genMachineInfo(String strYhm, String strPhoneNo) {
        String strResultInfo = "";
        if (mAndroidCore == null) {
            return strResultInfo;
        }
        String strDevId = mAndroidCore.getDevId();
        String strMac = mAndroidCore.getDevMac();
        String strSysInfo = mAndroidCore.GetDevInfo();
        String strDevBrand = mAndroidCore.GetDevBrand();
        String strOemClienInfo = mAndroidCore.GetOemVerInfo();
        String strBuiderInfo = getBuildInfo();

        String strInternetIp = "";
        if (getInstance().getRootView() != null) {
            strInternetIp = getInstance().getRootView().GetViewStringInfo(RootView.SYS_STR_GETINTENTIP);
        }
        if (strInternetIp == null || strInternetIp.isEmpty()) {
            strInternetIp = "##IP##";
        }
        String strTYBSC = getInstance().getFrameStringConfig("TYBSC", "TDX_GPHONE");

        strResultInfo = buildMachineInfo(4, "", strDevBrand, strYhm, "", strPhoneNo, strDevId, strSysInfo,
                strInternetIp, strMac, "", strDevId, strTYBSC, strOemClienInfo, strBuiderInfo);
        return strResultInfo;
    }

    private String buildMachineInfo(int nClientType,
                                    String strNWIP,
                                    String strMachineName,
                                    String strYhm,
                                    String strMemSize,
                                    String strPhoneNo,
                                    String strHardInfo,
                                    String strSYSInfo,
                                    String strWWIP,
                                    String strMAC,
                                    String strHDSerial,
                                    String strIMEI,
                                    String strTYBSC,
                                    String strClientVer,
                                    String strBuildInfo)
    {
        String strReusltInfo = "";
        // Each of the 15 fields ends with ';' and a null becomes an empty field, so type 4
        // followed by an empty field starts "4;;".
        String strFgf = ";";

        strReusltInfo = strReusltInfo + nClientType +  strFgf;
        strReusltInfo = strReusltInfo + appendField(strNWIP);
        strReusltInfo = strReusltInfo + appendField(strMachineName);
        strReusltInfo = strReusltInfo + appendField(strYhm);
        strReusltInfo = strReusltInfo + appendField(strMemSize);
        strReusltInfo = strReusltInfo + appendField(strPhoneNo);
        strReusltInfo = strReusltInfo + appendField(strHardInfo);
        strReusltInfo = strReusltInfo + appendField(strSYSInfo);
        strReusltInfo = strReusltInfo + appendField(strWWIP);
        strReusltInfo = strReusltInfo + appendField(strMAC);
        strReusltInfo = strReusltInfo + appendField(strHDSerial);
        strReusltInfo = strReusltInfo + appendField(strIMEI);
        strReusltInfo = strReusltInfo + appendField(strTYBSC);
        strReusltInfo = strReusltInfo + appendField(strClientVer);
        strReusltInfo = strReusltInfo + appendField(strBuildInfo);

        return strReusltInfo;
    }

    private String appendField(String strInfoItem) {
        if (strInfoItem == null) {
            strInfoItem = ";";
        }
        else {
            strInfoItem = strInfoItem + ";";
        }
        return strInfoItem;
    }
    
    private String getBuildInfo() {
        String szBuildInfo = "";
        String szCoreInfo = "";
        String szBuildTime = "";
        if (mAndroidCore != null) {
            szCoreInfo = mAndroidCore.nativeGetCoreInfo();
            szBuildTime = mAndroidCore.nativeGetCoreBuildTime();
            // The build time text must be in a form Date(String) can parse, or this throws
            // IllegalArgumentException.
            Date buildDate = new Date(szBuildTime);  
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String time = formatter.format(buildDate);
            szBuildInfo = time + " " + szCoreInfo;
        }
        return szBuildInfo;
    }
    
    public boolean setSdkSkin(String szSkin) {
        // Always returns true whatever the modules answer.
        boolean bReuslt = true;
        getInstance().requestFromModules("SetSDKSkin", szSkin, null);
        return bReuslt;
    }
    
    public void disableSoftInput(EditText editText) {
        // API 11 and below blocks input with TYPE_NULL; newer versions hide the soft input for the
        // window and turn off showing it on focus by reflection.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            if (editText != null) {
                editText.setInputType(InputType.TYPE_NULL);
            }
        } else {
            Window pWindow = getWindow();
            if (pWindow != null) {
                pWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                try {
                    Class<EditText> cls = EditText.class;
                    Method setShowSoftInputOnFocus;
                    setShowSoftInputOnFocus = cls.getMethod(
                            "setShowSoftInputOnFocus", boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(editText, false);
                } catch (Exception e) {
                    // A reflection failure is printed and the window setting stays in effect.
                    e.printStackTrace();
                }
            }
        }
    }
    
    public void flushJyLockTime() {
        DataService theModuleIn = getPage("tdxFrameworkModule");
        if (theModuleIn != null) {
            theModuleIn.requestWithCallback("tdxFlushJYLockTime", "", null);
        }
    }

    public int getSoftKeyboardHeight() {
        // 获取屏幕的可用高度
        Rect frame = new Rect();
        // A window must be set; the height is the real screen height minus the bottom of the
        // visible frame, for example 2400 - 1500 = 900.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int fromToBottomHeight = frame.bottom;

        // 计算出屏幕的实际高度
        int screenHeigh = getRealScreenHeight();

        // 得到键盘的高度
        int softHeight = screenHeigh - fromToBottomHeight;
        return softHeight;
    }

    /**
     * Returns the real screen height in pixels, or 0 if the reflective call fails.
     */
    private int getRealScreenHeight() {
        int realHeight = 0;
        // An activity must be attached, since getActivity() is used without a check.
        Display display = getInstance().getActivity().getWindowManager()
                .getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            realHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return realHeight;
    }

    public int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        if (context != null && context instanceof Activity) {
            Rect frame = new Rect();
            ((Activity) context).getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(frame);
            // The top of the visible frame is taken as the status bar height; a context that is
            // not an Activity gives 0.
            statusBarHeight = frame.top;
        }
        return statusBarHeight;
    }

    /**
     * 获取外部存储下的tmp目录路径
     *
     * @return
     */
    public String getTmpDirPath() {
        String path = Environment.getExternalStorageDirectory() + "/Android/"
                + mContext.getPackageName() + "/tmp/";
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdir makes only the last level, so /Android/<package>/ must already exist, as
            // createUserImageDir's mkdirs normally ensures.
            dir.mkdir();
        }
        return path;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public UIViewBase createView(int nViewType, Bundle data) {
        UIViewBase viewBase = null;
        // Needs the context, handler and view manager; the new view gets its type, bundle and
        // handler, then is set inactive.
        if (mContext != null && getInstance().getHandler() != null
                && getInstance().getViewManager() != null) {
            viewBase = getInstance().getViewManager().createView(mContext,
                    nViewType, data);
            viewBase.mViewType = nViewType;
            viewBase.setBundleData(data);
            viewBase.InitView(getInstance().getHandler(), mContext);
            viewBase.tdxActivity(false);
        }
        return viewBase;
    }

    public void setItemClickListener(JyActionExecutor theItemClickInterface) {
        itemClickListener = theItemClickInterface;
    }

    @Override
    public JyActionExecutor getActionExecutor() {
        return itemClickListener;
    }

    public HashMap<String, String> getExtraMap() {
        return extraMap;
    }

    public void putExtra(String key, String value){
        if (extraMap != null) {
            extraMap.put(key, value);
        }
    }

    private JyActionExecutor itemClickListener;

    public void setControlListenerJ(com.syvitix.Control.ActionCallback theInterface) {
        controlListenerJ = theInterface;
    }

    public com.syvitix.Control.ActionCallback getControlListenerJ() {
        return controlListenerJ;
    }

    public void setControlListenerL(com.syvitix.Control.PermissionChecker theInterface) {
        controlListenerL = theInterface;
    }

    public com.syvitix.Control.PermissionChecker getControlListenerL() {
        return controlListenerL;
    }

    private com.syvitix.Control.ActionCallback controlListenerJ;
    private com.syvitix.Control.PermissionChecker controlListenerL;

    public String getSdCardTotalSize() {
		//判断sdcard是否存在
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
			// When storage is not mounted, the message is both toasted and returned in place of a
			// size.
			Toast.makeText(mContext, "sdcard不存在或未挂载", Toast.LENGTH_SHORT).show();
			return "sdcard不存在或未挂载";
		}
		//获取sdcard根目录
        String Path = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
		//对根目录进行统计分析
        android.os.StatFs statfs = new android.os.StatFs(Path);

        long blocksize = statfs.getBlockSize();
        long blockCount = statfs.getBlockCount();

        // Long arithmetic keeps block size times count from overflowing before formatting.
        long totalsize = blocksize * blockCount;
        String Size = Formatter.formatFileSize(mContext, totalsize);
        return Size;
    }

    /**
     * Most memory the app's heap may take, formatted like the storage sizes.
     */
    public String getMemorySize() {
        return Formatter.formatFileSize(mContext, Runtime.getRuntime().maxMemory());
    }

    /**
     * Heap memory the app uses now.
     */
    public String getUsedMemorySize() {
        Runtime runtime = Runtime.getRuntime();
        // Used memory is the heap reserved so far minus its free part.
        return Formatter.formatFileSize(mContext, runtime.totalMemory() - runtime.freeMemory());
    }

    public String getSdCardFreeSize() {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(mContext, "sdcard不存在或未挂载", Toast.LENGTH_SHORT).show();
            return "sdcard不存在或未挂载";
        }
        String szPath = Environment.getExternalStorageDirectory().getPath();
        android.os.StatFs statfs = new android.os.StatFs(szPath);
        long availableBlocks = statfs.getAvailableBlocks();
        long blockSize = statfs.getBlockSize();
        // Counts only blocks available to the app, so it can be smaller than the total free space.
        long freeSize = availableBlocks * blockSize;
        String Size = Formatter.formatFileSize(mContext, freeSize);
        return Size;
    }
}
