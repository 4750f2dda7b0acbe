/*
 * Base class for screens backed by a native view object: InitView creates the native peer through
 * nativeInitViewByName and keeps its handle in nNativeViewPtr. Every later native call
 * (OnViewNotify, GetViewInfo, GetJsonInfo) passes that handle back, and ExitView destroys the peer
 * and resets the handle to 0. Views form a tree: RegistChildView links children so activation,
 * layout, exit and the listener setters cascade down the managed list, while SendParentNotify
 * climbs to the root and OnParentNotify fans a Message back down. Launch options arrive as a
 * Bundle in setBundleData and later drive the text and type of the shared static top bar when
 * tdxActivity runs. Notifications enter through the SendNotify overloads, which pack typed values
 * into a tdxParam for onNotify, and the dialog and toast helpers delegate to DialogManager and
 * Android's Toast.
 */
package com.syvitix.AndroidCore;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.syvitix.jylogin.RecCallback;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.CommandConstants;
import com.syvitix.tdxUtil.TdxToast;
import com.syvitix.toolbar.UITopBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives empty bodies to the three receive callbacks it overrides from RecCallback (OnRecTqlData,
 * OnHqRec, OnTaapiServiceRec), so a subclass overrides only the replies it consumes.
 */
public abstract class UIViewBase extends RecCallback implements ActivityResultHost {
	public static final int FLINGGESTURE_LEFT = 1;
	public static final int FLINGGESTURE_RIGHT = 2;
	/**
	 * Static, so it is shared by every instance: the first InitView in the process that creates a
	 * native peer clears it and calls nativeFirstCreateView, and no later instance repeats that
	 * call.
	 */
	protected static boolean mFirstRun = true;
	/**
	 * One top bar shared by all views. SetUITopBar sets it and ignores null, and tdxActivity and
	 * SetPhoneTobBarTxtEx write to it, so the most recent writer decides what the bar shows.
	 */
	protected static com.syvitix.toolbar.UITopBar mUITopBar = null;

	/**
	 * Filled by AddControlMap and keyed by the caller's integer; a second put with the same key
	 * replaces the earlier control.
	 */
	protected HashMap<Integer, baseContrlView> mControlMap = new HashMap<Integer, baseContrlView>();
	/**
	 * Handle of the native view peer. It is 0 before InitView and again after ExitView, and
	 * IsInitialized tests exactly this value.
	 */
	protected int nNativeViewPtr = 0;
	private boolean mDisableTouch = false;
	private boolean mbFirstActivity = true;
	public View mViewGroup = null;
	/**
	 * 安卓sdk提供的handler消息处理
	 */
	protected Handler mHandler = null;
	public int mViewType = 0;
	protected Context mContext = null;
	protected int mPhoneTopbarType = 0;
	protected String mPhoneTobBarTxt = "";
	private int mTdxId = 0;
	protected String mNativeClass = "";
	protected String mBottomBarClass = "com.syvitix.toolbar.UIPhoneBottomBarV2";
	protected String mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
	protected String mstrDefaultTitleType = "HQDeafult";
	protected AppHost mAppCoreInterface;
	protected LoginSilenceResultListener mLoginSilenceResultListener;
	protected ViewActiveListener mViewActiveListener = null;
	protected int mViewActiveListenerFlag = 0;
	protected OnDataListener mCreatorListener;
	protected OemListener mOemListener = null;
	/**
	 * Managed children: activation, layout, exit and listener propagation walk this list. A child
	 * is added here only when mbManageChildViewAuto is true at the moment it is registered.
	 */
	private ArrayList<UIViewBase> mChildViewList = null;
	/**
	 * Every registered child, managed or not; OnParentNotify dispatches messages through this
	 * list.
	 */
	private ArrayList<UIViewBase> mMsgChildViewList = null;
	protected UIViewBase mParantViewBase = null;
	protected HqggZdyViewListener mHqggZdyViewListener = null;
	public static final int INVALID_VIEWINFO_DATA = 0xf0f0f0f0;
	/**
	 * Marker the native string getters can return. GetViewStringInfo turns it into an empty
	 * string, GetJsonInfo turns it into "{}", and GetJavaViewInfo returns it as its default
	 * answer.
	 */
	public static final String INVALID_VIEWINFO_SRING = "#!!";
	protected String mstrBeFrom = "";
	protected boolean mViewActivityFlag = false;
	protected MenuItem mTdxBaseItemInfo = null;
	/**
	 * Read from the Bundle key SlidingMenuToggle; when true, ExitView asks the modules to run
	 * ExitViewToggleSLidingMenu.
	 */
	protected boolean mDoToggle = false;
	/**
	 * Split from the Bundle's comma-separated ZdyTool value. For example "a,b" gives {"a","b"},
	 * and when non-empty it replaces the item-derived bar type in tdxActivity.
	 */
	public String[] mToolBarUnit;
	/**
	 * Set by a parent's RegistChildView. A view with this flag never takes the default-title
	 * branch of tdxActivity.
	 */
	protected boolean mbChildViewFlag = false;
	/**
	 * Read only at registration time. If it is false, RegistChildView puts the child in
	 * mMsgChildViewList alone, so the child gets no cascaded calls, listeners or activation flag.
	 */
	protected  boolean mbManageChildViewAuto=true;
	protected  boolean mbUseZdyTitle=false;
	/**
	 * Read from the Bundle key FromOther; when true, vitualExitView asks the modules for
	 * IntentProcessBack on exit.
	 */
	protected boolean mbCallFromTdx = false;
	protected tdxSimpleGesture MySimleGesturelistener;
	protected com.syvitix.AndroidCore.TouchGestureDetector myDetector;
	protected String mstrMutexFlag = "";
	protected String mstrReLoadFlag = "";
	private  boolean mProxyActivity=false;

	private  String mstrCloseCallBack;
	private ActivityResultListener mActivityResultListener = null;
	/**
	 * When a subclass sets this to false, SetClientOperaInfo does nothing, so activations record
	 * no page change.
	 */
	protected  boolean mbViewNeedSendClientOperaInfo=true;
    public   UIViewBase(Context context)
    {
    	mContext = context;
		// When AppManager's pending flag is set, the V3 bottom bar class is used instead of the
		// default V2 one.
		if (AppManager.getInstance().isPendingFlag())
			mBottomBarClass = "com.syvitix.toolbar.UIPhoneBottomBarV3";
		mHandler = AppManager.getInstance().getHandler();
		mChildViewList = new ArrayList<UIViewBase>();
		mMsgChildViewList = new ArrayList<UIViewBase>();
		// Default back-button text, converted by AppManager; tdxActivity hands it to the top bar
		// through SetBeFrom, and SetBeFromeStr replaces it.
		mstrBeFrom = AppManager.getInstance().convertToTraditional("返回");
    }

	/**
	 * setBundleData runs before the native peer is created, so it cannot rely on nNativeViewPtr. A
	 * parent that is not a UIViewBase is not stored as mParantViewBase, which makes this view the
	 * root for SendParentNotify.
	 */
	public View InitView(Context context,AppHost AppCore,ActivityResultHost ParentView,Object ViewManager, Bundle theData,OnDataListener pCreatorListener) {
		setBundleData(theData);
		mAppCoreInterface = AppCore;
		if(ParentView instanceof UIViewBase)
			mParantViewBase = (UIViewBase) ParentView;
		mCreatorListener = pCreatorListener;
		return InitView(AppManager.getInstance().getHandler(),context);
	}


	public View InitView(Handler handler, Context context) {
		// Falls back to the application host only when the other InitView overload supplied none.
		if (mAppCoreInterface == null)
			mAppCoreInterface = AppManager.getInstanceAsHost();
		mHandler = handler;
		// Prevents a second native peer on repeated calls. After ExitView zeroes the handle, a new
		// call creates a fresh peer and a fresh gesture detector.
		if (0 == nNativeViewPtr) {
			nNativeViewPtr = nativeInitViewByName(mNativeClass, this);
			// The gesture listener is bound to the handle just returned, and the detector listener
			// below forwards the three tap callbacks to it unchanged.
			MySimleGesturelistener=new tdxSimpleGesture(nNativeViewPtr);
			myDetector=new TouchGestureDetector(context,MySimleGesturelistener);
			myDetector.setListener(new TouchGestureDetector.TouchGestureListener() {
				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {
					return MySimleGesturelistener.onSingleTapConfirmed(e);
				}

				@Override
				public boolean onDoubleTapEvent(MotionEvent e) {
					return MySimleGesturelistener.onDoubleTapEvent(e);
				}

				@Override
				public boolean onDoubleTap(MotionEvent e) {
					return MySimleGesturelistener.onDoubleTap(e);
				}
			});
			if (mFirstRun) {
				mFirstRun = false;
				nativeFirstCreateView();
			}
		}
		// In this class the result is always null, whichever branch ran.
		return null;
	}

	/**
	 * Only recurses into managed children; this class keeps no state of its own to reset.
	 */
	public void InitState(){
		int nViewNum = mChildViewList.size();
		for (int i = 0; i < nViewNum; i++) {
			mChildViewList.get(i).InitState();
		}
	}

	public boolean IsInitialized() {
		return (nNativeViewPtr != 0);
	}

	public int GetNativeViewPtr() {
		return nNativeViewPtr;
	}

	@Deprecated
	public void ExitByGoBack() {
		Message msg = new Message();
		// Posts a bare message with this code to the current handler; nothing is sent when no
		// handler is set.
		msg.what = 0x50000014;
		if (null != mHandler)
			mHandler.sendMessage(msg);
	}

	public void SetPhoneTobBarTxt(String szTxt) {
		mPhoneTobBarTxt = szTxt;
	}

	/**
	 *  设置TopBar title<br>
	 *  调用前注意保证当前控件的TopBar 已经初始化完成  否则TopBar为空 无法修改
	 * */
	public  void SetPhoneTobBarTxtEx(String szTxt) {
		// Does nothing when either the text or the shared top bar is null, which leaves
		// mbUseZdyTitle unchanged. Otherwise the custom-title flag makes later activations show
		// this text rather than the item title.
		if(null!=szTxt&&mUITopBar!=null) {
			mbUseZdyTitle=true;
			mPhoneTobBarTxt=szTxt;
			mUITopBar.SetToolBarText(mPhoneTobBarTxt);
		}
	}

	protected void SetViewActivityFlag(boolean bflag) {
		mViewActivityFlag = bflag;
	}

	/**
	 * 设置自定义顶部bar type
	 * */
	@Deprecated
	public void SetTopBarType(int nType) {
		mPhoneTopbarType = nType;
	}

	/**
	 * 获取自定义顶部bar type
	 * */
	@Deprecated
	public int GetTopBarType() {
		return mPhoneTopbarType;
	}

	/**
	 * 设置创建自定义顶部bar类名
	 * */
	public void SetTopBarClassName(String szClassName) {
		mTopBarClass = szClassName;
	}
	
	public String GetTopBarClassName(){
	    return mTopBarClass; 
	}
	
	public String getBottomBarClassName(){
		return mBottomBarClass;
	}

	public void SetBeFromeStr(String strBeFrom) {
		mstrBeFrom = strBeFrom;
	}

	public void SetViewActiveListenerFlag(int nFlag) {
		mViewActiveListenerFlag = nFlag;
	}

	public void SetOnViewActiveListener(ViewActiveListener listener) {
		mViewActiveListener = listener;
	}

	public int GetViewID(){
		return mViewType;
	}

	public void SetExtraSubView(View aView, int nHeight, String szCode, int nSetcode) {
	}

	public void onTdxLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < mChildViewList.size(); i++) {
			mChildViewList.get(i).onTdxLayout(changed, l, t, r, b);
		}
	}

	public void SetShowView(View aView) {
		// Null is ignored, so the shown view cannot be cleared through this method; IsInShow reads
		// the value stored here.
		if (aView != null)
			mViewGroup = aView;
	}

	public View GetShowView() {
		return mViewGroup;
	}

	/**
	 * Tears down children first, then this view's native peer, the message registration and the
	 * side effects of the Bundle options. The child list is emptied, so calling this a second time
	 * touches no children.
	 */
	public void ExitView() {
		int nViewNum = mChildViewList.size();
		for (int i = 0; i < nViewNum; i++){
			mChildViewList.get(i).ExitView();
		}
		mChildViewList.clear();
		// Destroying the peer and then zeroing the handle makes IsInitialized false, and later
		// native calls receive 0 instead of the released handle.
		if (0 != nNativeViewPtr) {
			nativeDestroyView(nNativeViewPtr);
			nNativeViewPtr = 0;
		}

		//移除通知信息监听
		if(AppManager.getInstance().getMsgZxManager()!=null)
			 AppManager.getInstance().getMsgZxManager().unregisterRequest(this);

		if(mDoToggle){
			AppManager.getInstance().requestFromModules("ExitViewToggleSLidingMenu","",null);
		}
		// Runs after native teardown, so overrides must not expect the peer to exist.
		vitualExitView();
		if(mstrCloseCallBack!=null&&mstrCloseCallBack.startsWith("__@@tdxOemSend@@")){
			JSONObject jsobj = new JSONObject();
			try {
				jsobj.put("param0", mstrCloseCallBack);
				// Reports result 1 with the JSON {"param0": callback} and the text from
				// getCallBackCont, then removes the callback so it is reported only once.
				AppManager.getInstance().getControlHelper().notifyLoginCallback(1, jsobj.toString(), getCallBackCont());
				AppManager.getInstance().getControlHelper().removeCallback(mstrCloseCallBack);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Empty in this class; subclasses can override it to supply the content sent with the close
     * callback.
     */
    protected  String getCallBackCont(){
	    String strCont = "";
	    return strCont;
	}

	public void vitualExitView()
	{
		if (mbCallFromTdx)
			AppManager.getInstance().requestFromModules("IntentProcessBack","",null);
	}
	
	/**
	 * Activates this view: records the page once, notifies the native peer, sets up the shared top
	 * bar when asked, then marks and notifies managed children and finally calls the active
	 * listener.
	 */
	public void tdxActivity(boolean bSetTopBar) {
		// mbFirstActivity makes the page-change record happen only on the first activation of this
		// instance; tdxReActivity records it on every call.
		if (mbFirstActivity) {
			mbFirstActivity = false;
			SetClientOperaInfo();
		}
		OnViewNotify(0x1000F001, null);
		// The bar is changed only in layout mode one, when a shared bar exists and the caller
		// passed true; tdxActivity() always passes true.
		if (AppManager.getInstance().isLayoutModeOne() && null != mUITopBar && bSetTopBar) {
			if (mTdxBaseItemInfo != null || (!mbChildViewFlag && AppManager.getInstance().isPendingFlag())) {
				if (mTdxBaseItemInfo != null) {
					if (mUITopBar != null && mUITopBar instanceof UITopBar) {
						// Bundle-supplied units win over the item's own bar type; for example,
						// ZdyTool "a,b" leads to SetTopBarTypeByString({"a","b"}).
						if (mToolBarUnit == null || mToolBarUnit.length == 0)
							mUITopBar.SetTopBarTypeByTdxItemInfo(mTdxBaseItemInfo);
						else
							mUITopBar.SetTopBarTypeByString(mToolBarUnit);
						// A hidden item or a custom title (set by a Bundle Title, NoSetTitle or
						// SetPhoneTobBarTxtEx) keeps the stored text; otherwise the item's title
						// is shown.
						if (mTdxBaseItemInfo.isHidden() || mbUseZdyTitle)
							mUITopBar.SetToolBarText(mPhoneTobBarTxt);
						else
							mUITopBar.SetToolBarText(mTdxBaseItemInfo.title);
						mUITopBar.SetBeFrom(mstrBeFrom);
					}
				} else if (!mbChildViewFlag && AppManager.getInstance().isPendingFlag()) {
					// Only top-level views in pending mode get the default item's bar type, and
					// nothing is changed if that item is missing.
					MenuItem theItemInfo = AppManager.getInstance().getItemInfo(mstrDefaultTitleType);
					if(theItemInfo!=null){
						if (mToolBarUnit == null || mToolBarUnit.length == 0)
							mUITopBar.SetTopBarTypeByTdxItemInfo(theItemInfo);
						else
							mUITopBar.SetTopBarTypeByString(mToolBarUnit);
						mUITopBar.SetToolBarText(mPhoneTobBarTxt);
						mUITopBar.SetBeFrom(mstrBeFrom);
					}
				}
				// Type 37 adds a cancel button after either branch has set up the bar.
				if (mPhoneTopbarType == 37) {
					mUITopBar.ShowCancelBtn();
				}
			}
			// Without item info, the stored text is applied to the bar.
			if (mTdxBaseItemInfo == null)
				mUITopBar.SetToolBarText(mPhoneTobBarTxt);
		}
		// Children get the flag before their own activation notification, so their handlers
		// already see themselves as active.
		mViewActivityFlag = true;
		int nViewNum = mChildViewList.size();
		for (int i = 0; i < nViewNum; i++) {
			mChildViewList.get(i).SetViewActivityFlag(mViewActivityFlag);
			mChildViewList.get(i).OnViewNotify(0x1000F001, null);//发送view 处于激活状态消息
		}
		// The listener receives whatever flag was stored through SetViewActiveListenerFlag, which
		// is 0 by default.
		if (mViewActiveListener != null) {
			mViewActiveListener.onViewActive(mViewActiveListenerFlag);
		}
	}

	public void tdxActivity() {
		if (mbFirstActivity) {
			mbFirstActivity = false;
			SetClientOperaInfo();
		}
		// For trade items, the first matching id fragment picks the account type sent with
		// set_curjyzhinfo: Stock sends "0", Credit sends "1" and QQ sends "4". An id matching none
		// of them sends nothing, but the root view is still notified below.
		if (mTdxBaseItemInfo !=null && mTdxBaseItemInfo.isTradeItem()) {
			if (mTdxBaseItemInfo.id.contains("Trade.Stock"))
				AppManager.getInstance().requestFromModules("set_curjyzhinfo", "0", this);
			else if (mTdxBaseItemInfo.id.contains("Trade.Credit"))
				AppManager.getInstance().requestFromModules("set_curjyzhinfo", "1", this);
			else if (mTdxBaseItemInfo.id.contains("Trade.QQ"))
				AppManager.getInstance().requestFromModules("set_curjyzhinfo", "4", this);
			// Parameter 0 is the integer-typed "-1" and parameter 1 is the current session string
			// queried from the modules; both go to the root view as MSG_SETJYZH.
			tdxParam param = new tdxParam();
			param.setTdxParam(0, 0, "-1");
			param.setTdxParam(1, 3, AppManager.getInstance().queryModules("query_curjysession", ""));
			AppManager.getInstance().getRootView().OnViewNotify(RootView.MSG_SETJYZH,param);
		}
		// The account setup above runs before the generic activation, which always updates the top
		// bar.
		tdxActivity(true);
	}

	public static void SetUITopBar(com.syvitix.toolbar.UITopBar aTopBar) {
		 // Null is ignored, so the shared bar cannot be cleared through this method.
		 if (null != aTopBar)
			 mUITopBar = aTopBar;
	}

	/**
	 * Lighter than tdxActivity: it records the page every time and sets the children's flags, but
	 * it sends no native notification and does not touch the top bar.
	 */
	public void tdxReActivity() {
		SetClientOperaInfo();
		mViewActivityFlag = true;
		int nViewNum = mChildViewList.size();
		for (int i = 0; i < nViewNum; i++)
			mChildViewList.get(i).SetViewActivityFlag(mViewActivityFlag);
		if (mViewActiveListener != null) {
			mViewActiveListener.onViewActive(mViewActiveListenerFlag);
		}
	}

	/**
	 * Notifies this view before its children and sets the flags to false; unlike activation, it
	 * does not call the active listener.
	 */
	public void tdxUnActivity() {
		OnViewNotify(0x1000F004, null);//发送view 处于反激活状态消息
		mViewActivityFlag = false;
		int nViewNum = mChildViewList.size();
		for (int i = 0; i < nViewNum; i++) {
			mChildViewList.get(i).SetViewActivityFlag(mViewActivityFlag);
			mChildViewList.get(i).OnViewNotify(0x1000F004, null);//发送view 处于反激活状态消息
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Deprecated
	public void setId(int nId) {
		mTdxId = nId;
	}

	@Deprecated
	public int getId() {
		return mTdxId;
	}
	
	//view 状态设置
	public void OnMaxState(){
		
	}
	
	public void OnNormalState(){
		
	}
	
	public void OnMinState(){
		
	}
    //return the show state of the view;if return true,show 
	public boolean IsInShow(){
		// Returns false when no view has been set, otherwise Android's isShown for that view.
		return mViewGroup == null ? false : mViewGroup.isShown();
	}


	public void setTouchState(boolean bDisable) {
		mDisableTouch = bDisable;
	}
	
	/**
	 * Reads launch options; a null Bundle changes nothing. The NoSetTitle step runs last, so it
	 * overrides a Title given in the same Bundle.
	 */
	public void setBundleData(Bundle data){
		if (data != null) {
			String strKey = data.getString("tdxItemInfo");
			if (strKey != null && !strKey.isEmpty()) {
				// The item gets a back-reference to this view, so the item and the view point at
				// each other until the item's ownerView is replaced.
				mTdxBaseItemInfo = AppManager.getInstance().getItemInfo(strKey);
				if(mTdxBaseItemInfo!=null)
				    mTdxBaseItemInfo.ownerView = this;
			}
			mDoToggle = data.getBoolean("SlidingMenuToggle",false);
			String strZdyTool = data.getString("ZdyTool");
			if (strZdyTool != null && !strZdyTool.isEmpty())
				mToolBarUnit = strZdyTool.split(",");
             // Presence of the key is what counts: a Title key holding null still sets the
             // custom-title flag with a null text.
             if(data.containsKey("Title")){
            	 String szTitle= data.getString("Title");
            	 mPhoneTobBarTxt=szTitle;
            	 mbUseZdyTitle=true;
             }
			
             mbCallFromTdx = data.getBoolean("FromOther",false);
			// Bundle.getString returns null for a missing key, so these flags can be null rather
			// than the "" they start with.
			mstrMutexFlag = data.getString("MutexFlag");
			mstrReLoadFlag = data.getString("ReloadFlag");
			mstrCloseCallBack = data.getString("CloseCallBack");
			// TextUtils.equals tolerates null, so a missing key simply leaves proxy mode off.
			mProxyActivity = TextUtils.equals(data.getString("MoveTaskToActivity"),"1");
			if (mTdxBaseItemInfo != null) {
				String strNoSetTitleFlag = mTdxBaseItemInfo.getRunParam("NoSetTitle");
				// A run parameter of "1" clears the title text to null and marks it custom, so
				// activation writes null to the top bar instead of the item title.
				if (strNoSetTitleFlag != null && strNoSetTitleFlag.equals("1")) {
					mPhoneTobBarTxt = null;
				    mbUseZdyTitle=true;
				}
			}
		}
	}
	
	public void ReLoadBundeData(Bundle theData){
		
	}

	public String GetMutexFlag(){
		return mstrMutexFlag;
	}

	public String GetReLoadFlag(){
		return mstrReLoadFlag;
	}

	public com.syvitix.menu.MenuItem GetBaseItemInfo(){
		return mTdxBaseItemInfo;
	}
	

	@Deprecated
	public void SetWtData(Bundle data) {
	}
	@Deprecated
	public void SetXychData(Bundle data) {
	}
	//添加control 到 mapping
	public int AddControlMap(Integer integer, baseContrlView ctrlObject) {
		// Returns 0 and stores nothing for a null control, and returns 1 after storing.
		if (ctrlObject == null) {
			return 0;
		} else {
			mControlMap.put(integer, ctrlObject);
			return 1;
		}
	}
	
	@Deprecated
	public baseContrlView GetControlByHashCode(Integer nHashCode){
		 return mControlMap.get(nHashCode);
	}

	public int onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without a listener the result is always 1.
		if (mActivityResultListener != null)
			return mActivityResultListener.onActivityResult(requestCode, resultCode, data);
		return 1;
	}

	@Override
	public void SetTdxUIViewBaseActivityResultListener(ActivityResultListener listener){
		mActivityResultListener = listener;
	}
	
	/**
	 * Every path returns 1. The fling, progress start and progress stop codes are handled
	 * directly, unknown codes return at once, and the two codes that break out of the switch reach
	 * the OEM posting below.
	 */
	public int onNotify(int nMsgID, final tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
		case 0x1000D01E:
			// Only a two-parameter message whose first parameter has type 0 is handled; its first
			// value is the direction passed to OnFlingGesture.
			if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0) {
				int nDirect = Integer.parseInt(param.getParamByNo(0));
				OnFlingGesture(nDirect);
			}
			return 1;
		case 0x1000D032:
			startProgressDialog();
			return 1;
		case 0x1000D033:
			stopProgressDialog();
			return 1;
		case 0x1000D04C:
			break;
		case 0x1000F003://OEM发来的消息
			break;
		default:
			return 1;
		}
		// The OEM listener runs 5 ms later on AppManager's handler, not on the caller's stack.
		// param is final because the runnable reads parameter 1 only when it runs.
		AppManager.getInstance().getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				String szJsonParam = param.getParamByNo(1);
				try {
					JSONObject theJsonObj = new JSONObject(szJsonParam);
					if (null != mOemListener)
						mOemListener.handleOemMessage(theJsonObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, 5);
		return 1;
	}


	protected void OnFlingGesture(int nDirect) {
	}

    @Deprecated
	public void SetScrollInfo(int nInfoPtr, int nNo){

    }

    @Deprecated
	public void SetScrollInfo(String szScrollDataInfo){

    }

    /**
     * Returns 0 on every path of onCallBackMsgNotify in this class.
     */
    public int SendCallBackMsg(JSONObject jsonMsg) {
    	return onCallBackMsgNotify(jsonMsg);
    }

    protected int onCallBackMsgNotify(JSONObject jsonMsg)
    {
    	int nResult = 0;
    	String szMsgType = jsonMsg.optString("MSGTYPE"); // 消息类型
    	// MSGTYPE is compared case-insensitively, and optString yields "" for a missing key, so
    	// such a message matches no branch.
    	if (szMsgType.equalsIgnoreCase("refreshview")) {
    		onHqRefresh();
    	} else if (szMsgType.equalsIgnoreCase("HQDataNotify")) {
    		String szParam0 = jsonMsg.optString("PARAM0");
    		int nSetCode = 0;
    		try {
		    	// A missing PARAM0 gives "", which fails to parse, so the method returns 0 without
		    	// notifying.
		    	nSetCode = Integer.parseInt(szParam0);
    		} catch (Exception e) {
    			return 0;
    		}
    		String szCode = jsonMsg.optString("PARAM1");
    		String szOperType = jsonMsg.optString("PARAM2");
    		// PARAM0 goes in as an integer and PARAM1 and PARAM2 as strings; in this class
    		// onNotify sends both of these codes to its default branch.
    		SendNotify(0x1000702D, nSetCode, szCode, szOperType, 0);
    	} else if (szMsgType.equalsIgnoreCase("HQDataForceRefresh")) {
    		SendNotify(0x1000702E, 0, 0, 0);
    	}
    	return nResult;
    }
	///供子类重写
	public void onHqRefresh() {
	}

	public void ResetColorSet()
	{
		//子类重写
	}
	public int SetTopbarText()
	{
		return 0;
	}
	/**
	 * A null parameter is replaced by an empty tdxParam, so onNotify never receives null through
	 * this path.
	 */
	public int SendNotify(int nMsgID, tdxParam Param, int nCtrlPtr) {
		if (Param != null)
			return onNotify(nMsgID, Param, nCtrlPtr);
		else {
            tdxParam nullParam = new tdxParam();
            return onNotify(nMsgID, nullParam, nCtrlPtr);
		}
	}
	
	/**
	 * Across these overloads the type codes follow one scheme: 0 for int, 1 for float and 3 for
	 * String, with each value stored as text. For example, SendNotify(id, 5, "ABC", 0) sets
	 * parameter 0 to "5" with type 0 and parameter 1 to "ABC" with type 3.
	 */
	public int SendNotify(int nMsgID, int param1, int param2, int nCtrlPtr) {
		tdxParam Param = new tdxParam();
		Param.setTdxParam(0, 0, String.valueOf(param1));
		Param.setTdxParam(1, 0, String.valueOf(param2));
		return onNotify(nMsgID, Param, nCtrlPtr);
	}
	
	public int SendNotify(int nMsgID, int param1, String param2, int nCtrlPtr) {
		tdxParam Param = new tdxParam();
		Param.setTdxParam(0, 0, String.valueOf(param1));
		Param.setTdxParam(1, 3, param2);
		return onNotify(nMsgID, Param, nCtrlPtr);
	}
	
	public int SendNotify(int nMsgID, int param1, String param2, String param3, int nCtrlPtr) {
		tdxParam Param = new tdxParam();
		Param.setTdxParam(0, 0, String.valueOf(param1));
		Param.setTdxParam(1, 3, param2);
		Param.setTdxParam(2, 3, param3);
		return onNotify(nMsgID, Param, nCtrlPtr);
	}
	
	public int SendNotify(int nMsgID,String param1, String param2, int nCtrlPtr) {
		tdxParam Param = new tdxParam();
		Param.setTdxParam(0, 3, param1);
		Param.setTdxParam(1, 3, param2);
		return onNotify(nMsgID, Param, nCtrlPtr);
	}

	public int SendNotify(int nMsgID,String param1, String param2, String param3, int nCtrlPtr) {
		tdxParam Param = new tdxParam();
		Param.setTdxParam(0, 3, param1);
		Param.setTdxParam(1, 3, param2);
		Param.setTdxParam(2, 3, param3);
		return onNotify(nMsgID, Param, nCtrlPtr);
	}
	
	public int SendNotify(int nMsgID, float param1, float param2, int nCtrlPtr) {
		tdxParam Param = new tdxParam();
		Param.setTdxParam(0, 1, String.valueOf(param1));
		Param.setTdxParam(1, 1, String.valueOf(param2));
		return onNotify(nMsgID, Param, nCtrlPtr);
	}

	public int SendNotify(int nMsgID, float param1, String param2, int nCtrlPtr) {
		tdxParam Param = new tdxParam();
		Param.setTdxParam(0, 1, String.valueOf(param1));
		Param.setTdxParam(1, 3, param2);
		return onNotify(nMsgID, Param, nCtrlPtr);
	}
	
	public int SendNotify(int nMsgID, int param1, float param2, int nCtrlPtr) {
		tdxParam Param = new tdxParam();
		Param.setTdxParam(0, 0, String.valueOf(param1));
		Param.setTdxParam(1, 1, String.valueOf(param2));
		return onNotify(nMsgID, Param, nCtrlPtr);
	}

	public void UpdateContext(Context context){
		mContext = context;
	}

	/**
	 * Every tdxMessageBox and OpenDialog overload hands mContext and this view to a DialogManager
	 * method; mContext is the constructor's context unless UpdateContext replaced it.
	 */
	public void tdxMessageBox(String szCont) {
		DialogManager.getInstance().showMessage(mContext, this, szCont);
	}

    /**
     * @param szCont 提示框内容
     * @param nSpacingAdd 内容间距增加量
     * */
	public void tdxMessageBox(String szCont, int nSpacingAdd) {
		DialogManager.getInstance().showMessageWithSpacing(mContext, this, szCont, nSpacingAdd);
	}
     /**
      * @param nDialogId 窗口ID
      * @param szTitle 标题
      * @param szCont 内容
      * @param szPositveBtn 正向按钮
      * @param szNegativeBtn 负向按钮
      * */
	public void tdxMessageBox(int nDialogId, String szTitle, String szCont, String szPositveBtn, String szNegativeBtn) {
		DialogManager.getInstance().showDialog(mContext, this, nDialogId, szTitle, szCont, szPositveBtn, szNegativeBtn, 0);
	}

    /**
     * @param nDialogId 窗口ID
     * @param szTitle 标题
     * @param szCont 内容
     * @param szPositveBtn 正向按钮
     * @param szNegativeBtn 负向按钮
     * @param nSpacingAdd 内容间距增加量
     * */
	public void tdxMessageBox(int nDialogId, String szTitle, String szCont, String szPositveBtn, String szNegativeBtn,int nSpacingAdd) {
		DialogManager.getInstance().showDialogFull(mContext, this, nDialogId, szTitle, szCont, szPositveBtn, szNegativeBtn, null, nSpacingAdd);
	}

    /**
     * @param listener 对话框监听器
     * */
	public void tdxMessageBox(String szCont, UIDialogBase.DialogClickListener listener) {
		// Uses a fixed title "提示", a single "确定" button and no negative button, with dialog type
		// DIALOG_TYPE_TS.
		DialogManager.getInstance().showDialogWithListener(mContext, this, UIDialogBase.DIALOG_TYPE_TS, "提示", szCont, "确定", null, listener);
	}

    /**
     * @param listener 对话框监听器
     * */
	public void tdxMessageBox(int nDialogId, String szTitle, String szCont, String szPositveBtn, String szNegativeBtn, UIDialogBase.DialogClickListener listener) {
		DialogManager.getInstance().showDialogFull(mContext, this, nDialogId, szTitle, szCont, szPositveBtn, szNegativeBtn, listener, 0);
	}

     /**
      * @param listener 对话框监听器
      * @param nSpacingAdd 内容间距增加量
      * */
	public void tdxMessageBox(int nDialogId, String szTitle, String szCont, String szPositveBtn, String szNegativeBtn, UIDialogBase.DialogClickListener listener, int nSpacingAdd) {
		DialogManager.getInstance().showAdaptiveDialog(mContext, this, nDialogId, szTitle, szCont, szPositveBtn, szNegativeBtn, listener, nSpacingAdd);
	}

     /**
      * @param nDialogId 窗口ID
      * @param szTitle 标题
      * @param szCont 内容
      * @param szPositveBtn 正向按钮
      * @param szNegativeBtn 负向按钮
      * */
	protected void OpenDialog(int nDialogId, String szTitle, String szCont, String szPositveBtn, String szNegativeBtn) {
		DialogManager.getInstance().showSizedDialog(mContext, this, nDialogId, szTitle, szCont, szPositveBtn, szNegativeBtn, null);
	}

    /**
     * @param listener 对话框监听器
     * */
	protected void OpenDialog(int nDialogId, String szTitle, String szCont, String szPositveBtn, String szNegativeBtn, UIDialogBase.DialogClickListener listener) {
		DialogManager.getInstance().showAdaptiveDialog(mContext, this, nDialogId, szTitle, szCont, szPositveBtn, szNegativeBtn, listener, 0);
	}

    /**
     * @param listener 对话框监听器
     * @param nSpacingAdd 内容间距增加量
     * */
	protected void OpenDialog(int nDialogId, String szTitle, String szCont, String szPositveBtn, String szNegativeBtn, UIDialogBase.DialogClickListener listener, int nSpacingAdd) {
		DialogManager.getInstance().showAdaptiveDialog(mContext, this, nDialogId, szTitle, szCont, szPositveBtn, szNegativeBtn, listener, nSpacingAdd);
	}

    /**
     * @param listener 对话框监听器
     * */
	protected UIDialogBase OpenDialogEx(int nDialogId, String szTitle, String szCont, String szPositveBtn, String szNegativeBtn, int titleColor, int contentColor,
			int xRatPos, int yRatPos, int sorWRatio, int sorHRatio, float ftmd, UIDialogBase.DialogClickListener listener) {
		return DialogManager.getInstance().createDialogViewWithSpacing(mContext, this, nDialogId, szTitle, szCont, szPositveBtn, szNegativeBtn,
				titleColor, contentColor, xRatPos, yRatPos, sorWRatio, sorHRatio, ftmd, listener, 0);
	}

    /**
     * @param szJsonListCont json列表内容
     * @param l 对话框监听器
     * @return Dialog 对话框
     * */
	public Dialog tdxListViewDialog(int nDialogId, String szTitle, String szJsonListCont, String szNegativeBtn, UIDialogBase.TdxListViewListener l) {
		return DialogManager.getInstance().showListDialog(mContext, this, nDialogId, szTitle, szJsonListCont, szNegativeBtn, l);
	}

    /**
     * @param listener 对话框监听器
     * @param nSpacingAdd 内容间距增加量
     * */
	protected UIDialogBase OpenDialogEx(int nDialogId, String szTitle, String szCont, String szPositveBtn, String szNegativeBtn, int titleColor, int contentColor,
			int xRatPos, int yRatPos, int sorWRatio, int sorHRatio, float ftmd, UIDialogBase.DialogClickListener listener, int nSpacingAdd) {
		return DialogManager.getInstance().createDialogViewWithSpacing(mContext, this, nDialogId, szTitle, szCont, szPositveBtn, szNegativeBtn,
				titleColor, contentColor, xRatPos, yRatPos, sorWRatio, sorHRatio, ftmd, listener, nSpacingAdd);
	}

    /**
     * @param nReqViewPtr 保留参数
     * @param nDialogId 窗口ID
     * @param szTitle 标题
     * @param nJyViewId 交易ID
     * @param paramData 参数
     * */
	protected Dialog OpenJyDialog(int nReqViewPtr, int nDialogId, String szTitle, int nJyViewId, Bundle paramData) {
		return DialogManager.getInstance().showViewDialog(mContext, this, nDialogId, szTitle, nJyViewId, paramData);
	}

    /**
     * @param nReqViewPtr 保留参数
     * @param nDialogId 窗口ID
     * @param szTitle 标题
     * @param nJyViewId 交易ID
     * @param paramData 参数
     * */
	protected Dialog OpenJyDialog(int nReqViewPtr, int nDialogId, String szTitle, int nJyViewId,
					  int xRatPos, int yRatPos, int sorWRatio, int sorHRatio, float ftmd, Bundle paramData) {
		return DialogManager.getInstance().showPositionedDialog(mContext, this, nDialogId, szTitle, nJyViewId,
				xRatPos, yRatPos, sorWRatio, sorHRatio, ftmd, paramData);
	}

    /**
     * @param szHtml html内容
     * */
	public  Dialog OpenWebViewDialog(int nDialogId, String szTitle, String szHtml) {
		return DialogManager.getInstance().showHtmlDialog(mContext, this, nDialogId, szTitle, szHtml);
	}

    /**
     * @param nBtnStyle 按钮显示样式
     * */
	protected void OpenJyWtQrDialog(int nDialogId,int nQxktFlag,String szTitle, String szCont,int nBtnStyle, int titleColor,int contentColor,int xRatPos, int yRatPos,int sorWRatio, int sorHRatio,float ftmd) {
		DialogManager.getInstance().showFlaggedDialog(mContext, this, nDialogId, nQxktFlag, szTitle, szCont,
				nBtnStyle, titleColor, contentColor, xRatPos, yRatPos, sorWRatio, sorHRatio, ftmd);
	}

    /**
     * @param nBtnStyle 按钮显示样式
     * */
	protected void OpenDialog(int nDialogId,String szTitle, String szCont,int nBtnStyle, int titleColor,int contentColor,int xRatPos, int yRatPos,int sorWRatio, int sorHRatio,float ftmd) {
		DialogManager.getInstance().showStyledDialog(mContext, this, nDialogId, szTitle, szCont,
				nBtnStyle, titleColor, contentColor, xRatPos, yRatPos, sorWRatio, sorHRatio, ftmd);
	}

	public int OnViewNotify(int nMsgId, tdxParam param) {
        // A null parameter becomes an empty tdxParam before the native call, and the current
        // handle is passed as it stands, which is 0 before InitView or after ExitView.
        if (param == null)
			param = new tdxParam();
		int nRet = nativeOnViewNotify(nMsgId, param,
				nNativeViewPtr);

		return nRet;
	}
	public void TdxWebCall(String tdxFuncName,String tdxFuncParam,String tdxCallBack,String tdxPageID)
	   
	{
	   
	}
	
	@Deprecated
	public int JsTpAns(String id, int nResult, String szName, String szCont, String szCallback) {
		return 0;
	}

	@Deprecated
	public int JsTpAns(int nWebId, String id, int nResult, String szName, String szCont, String szCallback) {
		return 0;
	}
	@Deprecated
	public int JsJyAns(String id,int funcId, int type, byte[] buff,String szCallback) {
		return 0;
	}

	public int GetViewInfo(int nInfoType) {
		// The answer comes from the native peer through the current handle, so it depends on
		// InitView having run.
		return nativeGetViewInfo(nInfoType, nNativeViewPtr);
	}

	public String GetViewStringInfo(int nStringInfoType) {
		String strRet = nativeGetViewStringInfo(nStringInfoType,
				nNativeViewPtr);
		// Both null and the marker string become "", so callers only need to check for empty.
		if (strRet == null)
			strRet = "";
		else if(strRet.compareTo(INVALID_VIEWINFO_SRING)==0){
			strRet="";
		}
		return strRet;
	}

	/**
	 * 获取自定义信息
	 * */
	public String GetJsonInfo(String szJsonParam) {
		String strRet = nativeGetJsonInfo(szJsonParam, nNativeViewPtr);
		// A missing answer and the marker both become "{}", so callers can always parse the result
		// as a JSON object.
		if (null == strRet || 0 == strRet.compareTo(INVALID_VIEWINFO_SRING)) {
			strRet = "{}";
		}
		return strRet;
	}

	public String GetJsonInfoByParam(String szMsgType) {
		String szJsonParam = "{}";
		// A null or empty message type returns "{}" without calling the native side; otherwise
		// each given string is added in order as a parameter.
		if (null != szMsgType && !szMsgType.isEmpty()) {
			JsonMessage theMsg = new JsonMessage(szMsgType);
			szJsonParam = GetJsonInfo(theMsg.toJsonString());
		}
		return szJsonParam;
	}
	
	public String GetJsonInfoByParam(String szMsgType, String szParam1) {
		String szJsonParam = "{}";
		if (null != szMsgType && !szMsgType.isEmpty()) {
			JsonMessage theMsg = new JsonMessage(szMsgType);
			theMsg.addStringParam(szParam1);
			szJsonParam = GetJsonInfo(theMsg.toJsonString());
		}
		return szJsonParam;
	}
	
	public String GetJsonInfoByParam(String szMsgType, String szParam1, String szParam2) {
		String szJsonParam = "{}";
		if (null != szMsgType && !szMsgType.isEmpty()) {
			JsonMessage theMsg = new JsonMessage(szMsgType);
			theMsg.addStringParam(szParam1);
			theMsg.addStringParam(szParam2);
			szJsonParam = GetJsonInfo(theMsg.toJsonString());
		}
		return szJsonParam;
	}
	
	public String GetJsonInfoByParam(String szMsgType, String szParam1, String szParam2, String szParam3) {
		String szJsonParam = "{}";
		if (null != szMsgType && !szMsgType.isEmpty()) {
			JsonMessage theMsg = new JsonMessage(szMsgType);
			theMsg.addStringParam(szParam1);
			theMsg.addStringParam(szParam2);
			theMsg.addStringParam(szParam3);
			szJsonParam = GetJsonInfo(theMsg.toJsonString());
		}
		return szJsonParam;
	}

	public String GetCachePageID(){
		// The item id when an item was given in the Bundle, otherwise the runtime class name, so
		// two views of the same class without items share this id.
		return mTdxBaseItemInfo != null ? mTdxBaseItemInfo.id : getClass().getName();
	}
	
	public String GetJavaViewInfo(int nInfoType){
		return INVALID_VIEWINFO_SRING;
	}

	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName,
			int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm) {
		
	}

	@Override
	public void OnHqRec(int nErrFlag, String szFuncName,
			String szJsonResult, String szSendMark, Object objRec) {
		
	}

	@Override
	public void OnTaapiServiceRec(int nErrFlag,	String szTaapiServiceName, String szSendJsonParam,String szAnsCont,Object objServiceInfo)
	{
	}
	
	protected void startProgressDialog() {
	}

	protected void stopProgressDialog() {
	}


	private native int nativeInitView(int viewPtr, UIViewBase managerPtr);
	private native void nativeFirstCreateView();
	private native int nativeOnViewNotify(int nMsgId, tdxParam param, int ViewPtr);
	protected native int nativeInitViewByName(String strViewName, UIViewBase View);
	private native int nativeGetViewInfo(int InfoType, int ViewPtr);
	private native String nativeGetViewStringInfo(int InfoType, int ViewPtr);
	private native String nativeGetJsonInfo(String szJsonParam, int ViewPtr);
	private native void nativeDestroyView(int ViewPtr);
	
	
	public void SetParantViewBase(UIViewBase theParant){
		mParantViewBase = theParant;
	}
	
	/**
	 * Links a child: it inherits the OEM listener only if one is already set, is marked as a child
	 * and gets this view as its parent. It is always added to the message list and joins the
	 * managed list only when automatic management is on.
	 */
	public void RegistChildView(UIViewBase theChildView) {
		if (theChildView != null) {
			if (mOemListener != null) {
				theChildView.SetTdxViewOemListener(mOemListener);
			}
			theChildView.mbChildViewFlag = true;
			theChildView.SetParantViewBase(this);
			mMsgChildViewList.add(theChildView);
			if(mbManageChildViewAuto) {
				mChildViewList.add(theChildView);
				if (mHqggZdyViewListener != null)
					theChildView.SetTdxHqggZdyViewListener(mHqggZdyViewListener);
				theChildView.SetViewActivityFlag(mViewActivityFlag);
				// The notification goes to this view's own native peer, and the code chosen
				// follows the current activation flag.
				if (mViewActivityFlag) {
					OnViewNotify(0x1000F001, null);//发送view 处于激活状态消息
				} else {
					OnViewNotify(0x1000F004, null);//发送view 处于反激活状态消息
				}
			}
		}
	}
	
	/**
	 * Removes the child from both lists but does not call its ExitView, so the caller owns its
	 * teardown.
	 */
	protected void RemoveChildView(com.syvitix.AndroidCore.UIViewBase theChildView){
		mChildViewList.remove(theChildView);
		mMsgChildViewList.remove(theChildView);
	}

	/// 发送消息，由最上层父view向子view分发
	public void SendParentNotify(Message msg) {
		// Climbs to the topmost ancestor, so every message starts its dispatch at the root
		// whichever view sent it.
		if(mParantViewBase!=null){
			mParantViewBase.SendParentNotify(msg);
		}
		else{
	       OnParentNotify(msg);
		}
	}
	
	/// 收到父view的消息。并向子view发送
	public int OnParentNotify(Message msg) {
		// Depth-first over all registered children; the first child that returns 1 stops the walk,
		// and a view with no children returns 0.
		if (mChildViewList != null) {
            int nSize=mMsgChildViewList.size();
			for (int i=0;i<nSize;i++){
				UIViewBase theViewBase=mMsgChildViewList.get(i);
				if(theViewBase!=null&&theViewBase.OnParentNotify(msg)==1){
				    return 1;
				}
			}
		}
		return 0;
	}

	/**
	 * Only managed children receive the listener here; unmanaged ones get it only from
	 * RegistChildView.
	 */
	public void SetTdxViewOemListener(OemListener l) {
		mOemListener = l;
		//向子view 传递监听器
		int nViewNum = mChildViewList.size();
		for(int i = 0; i < nViewNum; i++){
			mChildViewList.get(i).SetTdxViewOemListener(l);
		}
	}
	
	/**
	 * Deferred 5 ms on AppManager's handler, and mOemListener is read when the runnable runs, so a
	 * listener set in between is the one used.
	 */
	public void onPostOemNotify(final JSONObject jsonMsg) {
		AppManager.getInstance().getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (null != mOemListener)
					mOemListener.handleOemMessage(jsonMsg);
			}
		}, 5);
	}
	
	/**
	 * Synchronous: returns 1 after the listener handles the message, or 0 when no listener is set.
	 */
	public int SendOemNotify(JSONObject jsonMsg) {
		if (null != mOemListener) {
			mOemListener.handleOemMessage(jsonMsg);
			return 1;
		}
		
		return 0;
	}
	
	public int MAX(int a, int b) {
		return (a > b ? a : b);
	}
	
	public int MIN(int a, int b) {
		// Ties return either argument, for example MIN(3, 3) returns 3.
		return (a > b ? b : a);
	}

	public void ToastTs(String szTs) {
		ToastTs(szTs, 0);
	}
	public void ToastTs(String szTs, int szMarginTop){
		// The application context is used, so the toast does not depend on the activity behind
		// mContext staying alive.
		Toast toast = Toast.makeText(mContext.getApplicationContext(), szTs, Toast.LENGTH_SHORT);
		// The offset scales with screen scale, for example scaleX 1.5 moves the toast 150 px above
		// center.
		toast.setGravity(android.view.Gravity.CENTER, 0, -(int)(100*AppManager.getInstance().getScaleX()));
		toast.show();
	}
	
	public void ToastStatus(String szTs,long time){

		TdxToast.create(mContext, szTs, time).show();
	}

	public String GetZdyTipInfo(String szTips) {
		String szRetTips = null;
		return szRetTips;
	}
	
	public int GenServiceSendID() {
		// Returns -1 when AppManager has no message manager; otherwise it registers this view, and
		// ExitView removes that registration.
		return AppManager.getInstance().getMsgZxManager() == null ? -1 : AppManager.getInstance().getMsgZxManager().registerRequest(this);
	}
	
	public void SetTdxHqggZdyViewListener(HqggZdyViewListener l) {
		mHqggZdyViewListener = l;
		int nViewNum = mChildViewList.size();
		for(int i = 0; i < nViewNum; i++){
			mChildViewList.get(i).SetTdxHqggZdyViewListener(l);
		}
	}

	public void SettdxLoginSilenceResultListener(LoginSilenceResultListener l){
		  mLoginSilenceResultListener=l;
	}

	public void SetTdxCreatorListener(OnDataListener l) {
		mCreatorListener = l;
	}
	//重新激活界面
	public void tdxReStartActivity(){
		
	}

	//界面操作信息参数
	protected String GetCientOperaInfoParam(){
		return  "";
	}

	protected String GetCientOperaInfoOtherParam(){
		return  "";
	}

	protected  String GetOriUIID(){
		return toString();
	}

	/**
	 * Records a page change for this view: the item's id and title when an item exists, otherwise
	 * GetOriUIID (toString by default) and the current top bar text.
	 */
	private void SetClientOperaInfo(){
		if(mbViewNeedSendClientOperaInfo) {
			if (mTdxBaseItemInfo != null)
				AppManager.getInstance().getRootView().SetClientOperInfo(mTdxBaseItemInfo.id, mTdxBaseItemInfo.title, "", CommandConstants.pageChange, GetCientOperaInfoParam(), GetCientOperaInfoOtherParam());
			else
				AppManager.getInstance().getRootView().SetClientOperInfo(GetOriUIID(), mPhoneTobBarTxt, "", CommandConstants.pageChange, GetCientOperaInfoParam(),GetCientOperaInfoOtherParam());
		}
	}

	/**
	 * True only when the Bundle's MoveTaskToActivity value was "1".
	 */
	public boolean proxyActivity(){
		return  mProxyActivity;
	}


public interface ViewActiveListener {
	void onViewActive(int nFlag);
}

public interface OemListener {
	/**
	 * Both callers in this class discard the returned string.
	 */
	String handleOemMessage(JSONObject jsonMsg);
}

public interface HqggZdyViewListener {
	 View createZdyView(View parentView, JSONObject  jsonParam);
	 void releaseZdyView(View pZdyView);
}
	public  interface LoginSilenceResultListener{
		void  onLoginSilenceResult(int nResult,String szMsg);
	}	


}
