/*
 * Hosts a tdxWebView page inside the view framework and carries calls both ways between the page's
 * JavaScript and native notifications. setBundleData builds the start URL from bundle values, the
 * menu item's run params and SdxParam JSON. InitView then creates the web view and its layout and
 * hands that URL over, unless loading is deferred, in which case the first tdxActivity loads it.
 * onNotify, JsTpAns and JsJyAns turn native messages and replies into "javascript:" calls on the
 * page, while dialogs, the choice popup and the back key send the user's choice back to named page
 * callbacks. State such as mDlgIdMap, mszChoiceCallBack and mBackFunc is stored by one call and
 * read by a later one.
 */
package com.syvitix.Android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.Control.tdxWebView;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TextButton;
import com.syvitix.tdxUtil.JsonObjectWrapper;
import com.syvitix.tdxframework.R;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIJyWebview extends UIViewBase implements tdxWebView.tdxWebViewListener
{
	/**
	 * Key strings for bundle and JSON data. KEY_MBTILE and KEY_TITLE share the value "TITLE". The
	 * KEY_MB* keys name the fields of the message-box JSON handled in onNotify, and the
	 * KEY_CHOICE* keys name the fields of the choice-popup JSON.
	 */
	public static final String CALLBACK = "callback";
	public static final String FUNCNAME = "name";
	public static final String FUNCDATA = "data";
	public static final String FUNCID = "funcid";
	public static final String ID = "id";
	public static final String NDKPTR = "ndkPtr";
	public static final String KEY_ACTION = "action";
	public static final String KEY_ACTIONPARAM = "actionparam";
	public static final String KEY_BACKBTNFLAG = "BACKBTN";
	public static final String KEY_INDEXURL = "indexurl";
	public static final String KEY_UPANCHOR = "UPANCHOR";
	public static final String KEY_TITLE = "TITLE";
	public static final String KEY_TITLECALLBACK = "ONCLICK";
	public static final String KEY_TITLECLICK = "CLICKABLE";
	public static final String KEY_CHOICECALLBACK = "ONCALLBACK";
	public static final String KEY_CHOICEITEM = "ITEM";
	public static final String KEY_MBID  = "ID";
	public static final String KEY_MBTILE = "TITLE";
	public static final String KEY_MBCONT = "CONT";
	public static final String KEY_MBBTNTXT = "BTNTXT";
	public static final String KEY_MBCB1 = "CALLBACK1";
	public static final String KEY_MBCB2 = "CALLBACK2";
	
	public static final String SHOW_TITLE_BAR = "SHOW_TITLE_BAR";
	public static final String TITLE_BAR_EVENT = "TITLE_BAR_EVENT";
	public static final String TITLE_BAR_TITLE = "TITLE_BAR_TITLE";
	public static final String TITLE_BAR_TYPE = "TITLE_BAR_TYPE";
	public static final String TITLE_BAR_UPPAGE = "TITLE_BAR_UPPAGE";
	public static final String TITLE_BAR_LIST_ITEM_EVENT = "TITLE_BAR_LIST_ITEM_EVENT";
	
	public static final String SHOW_LEFT_BAR = "SHOW_LEFT_BAR";
	public static final String LEFT_BAR_EVENT = "LEFT_BAR_EVENT";
	public static final String LEFT_BAR_TITLE = "LEFT_BAR_TITLE";
	public static final String LEFT_BAR_TYPE = "LEFT_BAR_TYPE";
	
	public static final String SHOW_RIGHT_BAR = "SHOW_RIGHT_BAR";
	public static final String RIGHT_BAR_EVENT = "RIGHT_BAR_EVENT";
	public static final String RIGHT_BAR_TITLE = "RIGHT_BAR_TITLE";
	public static final String RIGHT_BAR_TYPE = "RIGHT_BAR_TYPE";
	
	/**
	 * Message ids passed to OnViewNotify. onNotify sends MSG_TXMSM with a code and "PUL:sm", and
	 * MSG_SENDFILE with a file name and its path.
	 */
	public static final int MSG_TXMSM = 0x01;
	public static final int MSG_TXPHOTO = 0x02;
	public static final int MSG_STAT = 0x03;
	public static final int MSG_SENDFILE = 0x04;
	public static final int MSG_GETIMGCONFIG = 0x05;
	public static final int MSG_GETMESSAGECONFIG = 0x06;
	public static final int MSG_REGESITSUC = 0x07;
	
	public static boolean flag = false;
	
	private UIJyWebview.WebButtonListener mWebBtnListener = null;
	protected tdxWebView mTdxWebView = null;
	protected UIJyWebview.WebLayout mlayout = null;
	protected String mCurCatalog = "" ;
	/**
	 * When true, ExitView skips super.ExitView() and does not destroy the web view, so the object
	 * and its page survive for reuse. It is set by the two-argument constructor and cleared by
	 * SetUnStatic.
	 */
	private boolean mbStaticObject = false;
	/**
	 * Start URL set by SetUrl or setBundleData. InitView passes it to the web view unless loading
	 * is deferred, and GetCientOperaInfoOtherParam falls back to it when the web view reports no
	 * URL.
	 */
	private String mszIndexUrl = "";
	/**
	 * Set when InitView is called again after the layout already exists.
	 */
	private boolean mbNeedReload = false;
	private String mszTitleCallBack = "";
	/**
	 * Anchor passed to Ret_back on the back key. An empty value or "NULLANCHOR" means the key is
	 * not consumed here.
	 */
	private String mszUpAnchor = "";
	/**
	 * Page function named by the choice-popup data. A row tap calls it with the row index.
	 */
	private String mszChoiceCallBack = "";
	private String mszRightBtnCallBack = "";
	
	/**
	 * Maps a dialog id from the page's message-box JSON to its two JS callback names. An entry is
	 * added when the dialog opens and removed when either button notification for that id arrives;
	 * reusing an id overwrites the earlier entry.
	 */
	private Map<Integer,Object> mDlgIdMap = new HashMap<Integer,Object>();
	private AlertDialog mWebDialog = null;
	private boolean bActivity = false;
	private String mRiskContent = "";
	private String Title ="";
	
	/**
	 * If mbLoadUrlLater is set before InitView, the URL is not given to the web view at build
	 * time. The first tdxActivity then loads it and sets mbHasLoadUrl, and later activations call
	 * Ret_Query('Refresh') instead.
	 */
	private boolean mbLoadUrlLater = false;
	private boolean mbHasLoadUrl   = false;
	
	PopupWindow mPopupView = null ;
	
	/**
	 * When true, InitView's default layout sets the refresh-button params to zero width and
	 * height.
	 */
	private boolean mbInHqgg   = false;
	/**
	 * Keyboard-avoidance state: the visible-frame bottom last accepted by the layout listener, the
	 * raw Y of the latest touch on the web view, and how far the layout is currently scrolled up.
	 */
	private int mPreviousHeight;
	private int mTouchPos;
	private int mScrollY;
	
	/**
	 * Cleared either by the first changed layout pass, which calls SetWebViewStr, or by the
	 * deferred first load in tdxActivity. This keeps onLayout from calling SetWebViewStr more than
	 * once.
	 */
	private boolean mFirstTimeLoad = true;
	
	/**
	 * Bundle values read in setBundleData. The page id, function name and callback are joined with
	 * "|" for mCreatorListener, mstrOriPageId replaces #PAGEID# in the URL, the remark
	 * "LOGIN_SDX_322" triggers LoginSdxExit on exit, and mstrSdxParam is JSON appended as URL
	 * parameters.
	 */
	private String mstrPageID = "";
	private String mstrFuncName = "";
	private String mstrCallBack = "";
	private String mstrOriPageId = "";
	private String mstrSdxRemark = "";
	private String mstrSdxParam = "";
	/**
	 * Page function run on the back key in place of the default handling. It comes from the menu
	 * item's BackFunc run param or from a SetWebBackFunc callback message.
	 */
	private String mBackFunc = "";
	/**
	 * Web id passed to the web view constructor.
	 */
	private static final int UIJYWEBVIEW_TDXWEBVIEW = 1;
	
	/**
	 * InitView reads this flag only when it builds the layout, so it must be set before the first
	 * InitView to affect the initial load.
	 */
	public void SetLoadUrlLaterFlag(boolean bFlag)
	{
		mbLoadUrlLater = bFlag;
	}
	
	/**
	 * Read only while InitView builds the layout, so it must be set before the first InitView.
	 */
	public void SetbInHqgg(boolean bInHqgg)
	{
		mbInHqgg = bInHqgg;
	}
	/**
	 * Both constructors set top-bar type 22, the native class name, and the menu item looked up as
	 * "JYWEBVIEW". This one makes a non-static view whose web view is destroyed on exit.
	 */
	public UIJyWebview(Context context) {
		super(context);
		mPhoneTobBarTxt = "";
		mPhoneTopbarType = 22;
		mbStaticObject = false;
		mbUseZdyTitle = true;
		mNativeClass = "CUIJyWebView";
		if (MenuConfigManager.getInstance() != null)
			mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById(
					"JYWEBVIEW");
	}

	/**
	 * bStatic decides whether ExitView keeps the web view alive for reuse.
	 */
	public UIJyWebview(Context context,boolean bStatic) {
		super(context);
		mPhoneTobBarTxt = "";
		mPhoneTopbarType = 22;
		mbStaticObject = bStatic;
		mbUseZdyTitle = true;
		mNativeClass = "CUIJyWebView";
		if (MenuConfigManager.getInstance() != null)
			mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById(
					"JYWEBVIEW");
	}
    
	
	@Override
	@SuppressLint("NewApi")
	public View InitView(Handler ahandler, Context context) 
	{		
		// The layout and web view are built only on the first call; later calls keep them and only
		// set mbNeedReload. bNewLayout stops the layout listener from being added twice.
		boolean bNewLayout = (mlayout == null);
		if(mlayout == null)
		{
			super.InitView(ahandler, context) ;
			try {
				// First tries the class named here with the same constructor signature as
				// tdxWebView. Any reflection failure is only printed and leaves mTdxWebView null,
				// so the plain tdxWebView below is used instead.
				Class<?> jyWebViewClass = Class.forName("com.syvitix.y.a");
				Constructor<?> con = jyWebViewClass.getConstructor(Handler.class,
						Context.class, UIViewBase.class, int.class,
						int.class);
				mTdxWebView = (tdxWebView) con.newInstance(ahandler, context, this,
						nNativeViewPtr, UIJYWEBVIEW_TDXWEBVIEW);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			if(mTdxWebView == null)
				mTdxWebView = new tdxWebView(ahandler, context, this,
						nNativeViewPtr, UIJYWEBVIEW_TDXWEBVIEW);
			// LOAD_NO_CACHE makes each load skip the WebView cache.
			mTdxWebView.GetWebView().getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE );
	
			mTdxWebView.SetDisablePullToRefresh();
			mTdxWebView.SetTdxWebViewListener(this);
			// The default color comes from the JYWEBCOLOR frame config and is empty when unset.
			String szDefaultColor = AppManager.getInstance().getFrameStringConfig("JYWEBCOLOR","");
			mTdxWebView.SetDefaultColor(szDefaultColor);
			mHandler = ahandler;
			mlayout = new UIJyWebview.WebLayout(context);
			mlayout.setBackgroundColor(ThemeManager.getInstance().getDefaultColor("BackColor"));
			mlayout.setOrientation(LinearLayout.VERTICAL);
			SetShowView(mlayout);
			LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			LP_FF.setMargins(0, 0, 0, 0);
			// URLs containing "cd.html" or "web=cd" get the web view above a bottom button bar.
			// All other URLs get the web view alone in a FrameLayout.
			if(mszIndexUrl.contains("cd.html") || mszIndexUrl.contains("web=cd"))
			{
				RelativeLayout aRelativeLayout = new RelativeLayout(context);//承载webview控件和2个按钮的布局
				RelativeLayout aRelativeWebView = new RelativeLayout(context);//承载webview的布局
				aRelativeWebView.setId(1001);
				RelativeLayout  aRelativeBottomBtn = new RelativeLayout(context);//装靠底部的2个按钮的布局
				aRelativeBottomBtn.setId(1002);
				// The bar is 110 times the Y scale tall; at scale 1.5 that is 165 px.
				RelativeLayout.LayoutParams LP_BottomBtn = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						(int)(110* AppManager.getInstance().getScaleY()));
				RelativeLayout.LayoutParams LP_WebView = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT
						,RelativeLayout.LayoutParams.FILL_PARENT);
				// -1 equals RelativeLayout.TRUE, which switches the rule on. ABOVE makes the web
				// view end where the bottom bar starts.
				LP_WebView.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);//网页顶部对齐父View
				LP_WebView.addRule(RelativeLayout.ABOVE, aRelativeBottomBtn.getId());
				LP_BottomBtn.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM, -1);//按钮Layout底部平齐
				aRelativeLayout.addView(aRelativeWebView,LP_WebView);
				aRelativeLayout.addView(aRelativeBottomBtn,LP_BottomBtn);
				aRelativeWebView.addView(mTdxWebView.GetShowView(),LP_FF);
				TextButton aFreshBtn = new TextButton(context);
				aFreshBtn.setImages("btn_jywebrefresh", "btn_jywebrefresh");
				aFreshBtn.setId(1003);
				// View.setAlpha exists from API 11 (Honeycomb), hence the version check.
				if (AppManager.getInstance().getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) 
				{
					aFreshBtn.setAlpha(0.9f);
				}
				aFreshBtn.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{	
						// Each button asks the page to run Ret_Query with an action name and
						// 'FuncID:0', the same form used for refresh elsewhere in this class.
						String szJsFunc = "javascript:Ret_Query('Refresh','FuncID:0',0,0)";
						mTdxWebView.loadUrl(szJsFunc);
					}
				});
				TextButton aCdBtn = new TextButton(context);
				aCdBtn.setImages("btn_jywebcd", "btn_jywebcd");
				aCdBtn.setId(1004);
				aCdBtn.setAlpha(0.9f);
				aCdBtn.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{	
						String szJsFunc = "javascript:Ret_Query('Checked','FuncID:0',0,0)";
						mTdxWebView.loadUrl(szJsFunc);
					}
				});
				TextButton aCdAllBtn = new TextButton(context);
				aCdAllBtn.setImages("btn_jywebcdall", "btn_jywebcdall");
				aCdAllBtn.setId(1005);
				if (AppManager.getInstance().getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) 
				{
					aCdAllBtn.setAlpha(0.9f);
				}
				aCdAllBtn.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{	
						String szJsFunc = "javascript:Ret_Query('Checkall','FuncID:0',0,0)";
						mTdxWebView.loadUrl(szJsFunc);
					}
				});
				// Width and height both use the X scale, so the buttons stay square.
				RelativeLayout.LayoutParams LP_BtnFresh = new RelativeLayout.LayoutParams((int)(75* AppManager.getInstance().getScaleX()),
						(int)(75* AppManager.getInstance().getScaleX()));
				RelativeLayout.LayoutParams LP_BtnCd = new RelativeLayout.LayoutParams((int)(75* AppManager.getInstance().getScaleX()),
						(int)(75* AppManager.getInstance().getScaleX()));
				RelativeLayout.LayoutParams LP_BtnCdAll = new RelativeLayout.LayoutParams((int)(75* AppManager.getInstance().getScaleX()),
						(int)(75* AppManager.getInstance().getScaleX()));
				LP_BtnFresh.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
				LP_BtnCdAll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
				// CdAll is pinned to the right edge and Cd sits to its left; the refresh params
				// pin that button to the left edge.
				LP_BtnCd.addRule(RelativeLayout.LEFT_OF, aCdAllBtn.getId());
				LP_BtnFresh.setMargins((int)(20* AppManager.getInstance().getScaleX()), (int)(15* AppManager.getInstance().getScaleY()), 0, 0);
				LP_BtnCd.setMargins(0, (int)(15* AppManager.getInstance().getScaleY()), (int)(20* AppManager.getInstance().getScaleX()), 0);
				LP_BtnCdAll.setMargins(0, (int)(15* AppManager.getInstance().getScaleY()), (int)(20* AppManager.getInstance().getScaleX()), 0);
				aRelativeBottomBtn.addView(aCdAllBtn,LP_BtnCdAll);
				aRelativeBottomBtn.addView(aCdBtn,LP_BtnCd);
				mlayout.addView(aRelativeLayout,LP_FF);
			}
			else
			{
				FrameLayout aFrameLayout = new FrameLayout(context);
				FrameLayout.LayoutParams LP_BtnFresh = new FrameLayout.LayoutParams((int)(75* AppManager.getInstance().getScaleX()),
						(int)(75* AppManager.getInstance().getScaleX()));
				FrameLayout.LayoutParams LP_WebView = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT
						,FrameLayout.LayoutParams.FILL_PARENT);
				LP_BtnFresh.gravity = Gravity.BOTTOM;
				LP_BtnFresh.setMargins((int)(10* AppManager.getInstance().getScaleX()), 
						0, 0, (int)(15* AppManager.getInstance().getScaleX()));
				if(mbInHqgg == true)
				{
					LP_BtnFresh.height = 0;
					LP_BtnFresh.width = 0;
				}
				TextButton aFreshBtn = new TextButton(context);
				if(AppManager.getInstance().getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB)
				{
					aFreshBtn.setAlpha(0.9f);
				}
				aFreshBtn.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{	
						String szJsFunc = "javascript:Ret_Query('Refresh','FuncID:0',0,0)";
						mTdxWebView.loadUrl(szJsFunc);
					}
				});
				aFreshBtn.setImages("btn_jywebrefresh", "btn_jywebrefresh");
				aFrameLayout.addView(mTdxWebView.GetShowView(), LP_WebView);
				mlayout.addView(aFrameLayout, LP_FF);
			}
			// With deferred loading, the URL is left for the first tdxActivity.
			if(!mbLoadUrlLater)
			{
				mTdxWebView.SetIndexUrl(mszIndexUrl);
			}
		}
		else
		{
			mbNeedReload = true;
		}
		// The visible frame's bottom moving by more than a third of the screen height is treated
		// as the keyboard opening or closing. Smaller changes are ignored and do not update
		// mPreviousHeight; for example, with a 1920 px screen the threshold is 640, so a move from
		// 1920 to 1100 counts and a move to 1700 does not.
		if(bNewLayout)
		mlayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			@Override
			public void onLayoutChange(View v, int left, int top,
					int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) 
			{
				Rect r = new Rect();  
				mlayout.getWindowVisibleDisplayFrame(r);
				if (mPreviousHeight != r.bottom)  
				{
					if (Math.abs(mPreviousHeight - r.bottom) > (AppManager.getInstance().GetHeight() / 3))
					{
						//如果键盘弹出后触摸事件按的地方被键盘遮挡，则整体上移直到可见
						if ((mPreviousHeight != 0) && (mTouchPos > r.bottom))
						{
							// The scroll is the hidden distance plus 70 scaled pixels. For
							// example, a touch at 1300 with the bottom at 1100 scrolls by 200 plus
							// that margin, but a touch within 20 scaled pixels of the old bottom
							// scrolls by the hidden distance alone.
							mScrollY = (mTouchPos - r.bottom)+AppManager.getInstance().toScaledPixel(70);
							//如果按的地方在键盘附近就全部上移
							if (mTouchPos > (mPreviousHeight - AppManager.getInstance().toScaledPixel(20)))
							{
								mScrollY = mTouchPos - r.bottom;
							}
							mlayout.scrollBy(0, mScrollY);
						}
						//键盘收起时将页面滚回原位
						else if ((mScrollY != 0) && (mPreviousHeight < r.bottom))
						{  
							mlayout.scrollBy(0, -mScrollY);
							mScrollY = 0;
						}
						mPreviousHeight = r.bottom;
					}
				}	
			}
		});
		// Records the raw Y of every touch event for the keyboard check. It returns false so the
		// web view still handles the touch.
		mTdxWebView.GetWebView().setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    	mTouchPos = (int)event.getRawY();
		        return false;
		    }
		});
		return mlayout;
	}
	
	/**
	 * From now on, ExitView runs super.ExitView() and destroys the web view.
	 */
	public void SetUnStatic()
	{
		mbStaticObject = false ;
	}
	
	/**
	 * Ids are matched as plain numbers. Whatever the case, the message is then passed to
	 * super.onNotify and that result is returned.
	 */
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) 
	{
		switch (nMsgID) 
		{
		// Both dialog-button cases look up the callbacks stored for the dialog id in the first
		// parameter and run the first or second one in the page. They then drop the entry, so a
		// repeat notification for the same id does nothing. A non-numeric id makes parseInt throw.
		case 1342177297:
		{
			int nBntId = Integer.parseInt(param.getParamByNo(0));
			DialogCallback aWebCallBack = (DialogCallback)mDlgIdMap.get(nBntId);
			if(aWebCallBack != null)
			{
				if(aWebCallBack.firstCallback != null)
				{
					String szJsFunc = "javascript:" + aWebCallBack.firstCallback + "()" ;
					mTdxWebView.loadUrl(szJsFunc);
				}
				mDlgIdMap.remove(nBntId);
			}
		}
		break ;
		case 1342177302:
		{
			int nBntId = Integer.parseInt(param.getParamByNo(0));
			DialogCallback aWebCallBack = (DialogCallback)mDlgIdMap.get(nBntId);
			if(aWebCallBack != null)
			{
				if(aWebCallBack.secondCallback != null)
				{
					String szJsFunc = "javascript:" + aWebCallBack.secondCallback + "()" ;
					mTdxWebView.loadUrl(szJsFunc);
				}
				mDlgIdMap.remove(nBntId);
			}
		}
		break ;
		case 1342177383:
			mTdxWebView.SetWebViewStr();
			break;
		// Forwards the code as MSG_TXMSM with the fixed function name "PUL:sm".
		case 1342177384:
		{
			String code = param.getParamByNo(0);
			String funName = "PUL:sm";
			tdxParam Param = new tdxParam();
			Param.setTdxParam(0, 3, code);
			Param.setTdxParam(1, 3, funName);
			OnViewNotify(MSG_TXMSM, Param);
		}
			break;
		case 1342177390:
		{
			String photonames  = param.getParamByNo(0);
			// Drops the first character of the user path and appends xckh/images/<name>.png. For
			// example, user path "/u/" and name "p1" give "u/xckh/images/p1.png".
			String url = tdxAndroidCore.GetUserPath().substring(1, tdxAndroidCore.GetUserPath().length()) + "xckh/images/" + photonames  + ".png";
			String funName = photonames  + ".png";
			
			tdxParam params = new tdxParam();
			params.setTdxParam(0, 3, funName);
			params.setTdxParam(1, 3, url);
			OnViewNotify(MSG_SENDFILE, params);
		}
		break;
		// Passes the action and its parameter to the listener set by SetClickWebBtnListener.
		// Without a listener the message is ignored here.
		case 1342177413:
			if(mWebBtnListener != null)
			{
				String szAction = param.getParamByNo(0);
				String szParam = param.getParamByNo(1);
				mWebBtnListener.onWebButtonClick(szAction, szParam);
			}
			break;
		case 1342177442:
			mTdxWebView.Refresh();
			break;
		// Sends the creator "pageid|funcname|callback|result" as the key and the result data as
		// the value, e.g. "P1|F2|cb|0".
		case 1342177451:
			if(mCreatorListener != null)
			{
				String szResult  = param.getParamByNo(0);
				String szResultData = param.getParamByNo(1);
				String szParam = mstrPageID + "|" + mstrFuncName +"|" + mstrCallBack +"|" + szResult ;
				mCreatorListener.onData(szParam, szResultData);
			}
			break;
		case 1342181493:
			mTdxWebView.GoBack();
			break;
		// Of the id, function name, data and callback parameters, only the data is used. Its ITEM
		// field is split on "|" into popup rows, and ONCALLBACK is kept for the row tap; a
		// JSONException is only printed and no popup is shown.
		case 1342181497:
		{
			//id FuncName Sdata CALLBACK
			param.getParamByNo(0);
			param.getParamByNo(1);
			String szData = param.getParamByNo(2);
			param.getParamByNo(3);
			if(szData != null)
			{
				JsonObjectWrapper tmpIXComm = new JsonObjectWrapper(szData, true);
				try {
					String ItemStrings = tmpIXComm.getString(KEY_CHOICEITEM);
					String[] Items = ItemStrings.split("\\|");
					mszChoiceCallBack = tmpIXComm.getString(KEY_CHOICECALLBACK);
					showPopupWindow(Items,-1,0);
				} catch (JSONException pException) {
					pException.printStackTrace();
				}
			}
		}
			break;
		// Runs the title callback in the page only when one is set.
		case 1342181498:
			if(mszTitleCallBack.length() > 0)
			{
				String szJsFunc = "javascript:" + mszTitleCallBack + "()" ;
				mTdxWebView.loadUrl(szJsFunc);
			}
			break;
		// Builds a message dialog from the data JSON's ID, TITLE, CONT, BTNTXT, CALLBACK1 and
		// CALLBACK2 fields.
		case 1342181499:
		{
			//id FuncName Sdata CALLBACK
			param.getParamByNo(0);
			param.getParamByNo(1);
			String szData = param.getParamByNo(2);
			param.getParamByNo(3);
			if(szData != null)
			{
				JsonObjectWrapper tmpIXComm = new JsonObjectWrapper(szData, true);
				try {
					int nDlgID = tmpIXComm.getInt(KEY_MBID);
					String szTitle = tmpIXComm.getString(KEY_MBTILE);
					String szCont = tmpIXComm.getString(KEY_MBCONT);
					// The placeholder content "RiskContent" is replaced by mRiskContent with a
					// leading "|".
					if(szCont.equals("RiskContent"))
					{
						szCont = "|"+ mRiskContent;
					}
					String szBtnTxt = tmpIXComm.getString(KEY_MBBTNTXT);
					String[] BtnItems = szBtnTxt.split("\\|");
					
					UIJyWebview.DialogCallback aWebCallBack = new UIJyWebview.DialogCallback();
					aWebCallBack.firstCallback = tmpIXComm.getString(KEY_MBCB1);
					aWebCallBack.secondCallback = tmpIXComm.getString(KEY_MBCB2);
					mDlgIdMap.put(nDlgID, aWebCallBack);
					// <br> tags become CRLF line breaks for the native dialog.
					szCont = szCont.replaceAll("<br>","\r\n");
					// BTNTXT split on "|" picks the buttons: "OK" gives one, "OK|Cancel" gives
					// two, and any other count opens the dialog with no button text. The callbacks
					// are stored before OpenDialog so the button notifications can find them.
					int nBtnNum = BtnItems.length;
					if(nBtnNum == 1)
					{
						OpenDialog(nDlgID,szTitle ,szCont,BtnItems[0] ,null,null);
					}
					else if(nBtnNum == 2)
					{
						OpenDialog(nDlgID,szTitle ,szCont,BtnItems[0] ,BtnItems[1],null);
					}
					else 
					{
						OpenDialog(nDlgID,szTitle ,szCont,null ,null,null);
					}
				} catch (JSONException pException) {
					pException.printStackTrace();
				}
			}
		}
			break ;
		case 1342181502:
		{
			Integer.parseInt(param.getParamByNo(0));
		}
			break ;
		// Returns syscfg/webpic.json to the page through JsTpAns with result 0, after removing
		// CRLF pairs and every backslash.
		case 1342181504:
		{
			//id FuncName Sdata CALLBACK
			String szId  = param.getParamByNo(0);
			String szName = param.getParamByNo(1);
			String szCallback = param.getParamByNo(3);	
			String json = AppManager.getInstance().getRootView().GetLocalFile("syscfg/webpic.json", "0");
			json =  json.replaceAll("\r\n", "");
			json =  json.replaceAll("\\\\","");
			JsTpAns( szId,0,  szName,json,szCallback);
		}
		break;
		// Does the same as the case above, for syscfg/webmesage.json.
		case 1342181505:
		{
			//id FuncName Sdata CALLBACK
			String szId  = param.getParamByNo(0);
			String szName = param.getParamByNo(1);
			String szCallback = param.getParamByNo(3);	
			String json = AppManager.getInstance().getRootView().GetLocalFile("syscfg/webmesage.json", "0");
			json =  json.replaceAll("\r\n", "");
			json =  json.replaceAll("\\\\","");
			JsTpAns( szId,0,  szName,json,szCallback);
		}
		break;
		// Delegates to OpenPEDialog, which is empty here and can be overridden in a subclass.
		case 1342181508:
		{
			String szId  = param.getParamByNo(0);
			String szName = param.getParamByNo(1);
			String szCallback = param.getParamByNo(3);
			OpenPEDialog(szId, szName, szCallback);
		}
		break;
		default:
			break;
		}
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
	
	/**
	 * A null URL keeps the current one; a later setBundleData can still replace it.
	 */
	public void SetUrl(String szUrl)
	{
		if( szUrl != null )
		{
			mszIndexUrl = szUrl;
		}
	}
	
	/**
	 * Builds mszIndexUrl in this order: base path, the menu item's URLParam, #PAGEID#
	 * substitution, then SdxParam entries. The page name defaults to AppManager's web page, and
	 * the bundle's "webpage" overrides it.
	 */
	@Override
	public void setBundleData(Bundle data)
	{
		super.setBundleData(data);
		String szCont = "";
		szCont = AppManager.getInstance().getWebPage();
		if (data != null) {
			boolean bFromWo = data.getBoolean("fromwo");
			if (bFromWo) {
				mViewType = 1594884096;
			}
			mPhoneTobBarTxt = data.getString("name");
			szCont = data.getString("webpage", szCont);
			mstrPageID  = data.getString("tdxPageID", "");
			mstrFuncName = data.getString("tdxFuncName", "");
			mstrCallBack = data.getString("tdxCallBack", "");
			mstrOriPageId = data.getString("OriPageID", "");
			mstrSdxRemark = data.getString("SdxReMark", "");
			mstrSdxParam = data.getString("SdxParam", "");
		}
		// Without a bundle name, the menu item's title is used for the top bar.
		if( (mPhoneTobBarTxt == null || mPhoneTobBarTxt.isEmpty()) && mTdxBaseItemInfo != null)
		{
			mPhoneTobBarTxt = mTdxBaseItemInfo.title;
		}
		if(szCont != null)
		{
			if(!szCont.contains("file://"))
			{
				if (AppManager.getInstance().isPendingFlag())
				{
					if (szCont.contains("http"))
						mszIndexUrl = szCont;
					else
						mszIndexUrl = "file://" + tdxAndroidCore.GetUserPath() + "webApp/app/" + szCont;
				}
				else
					mszIndexUrl = "file://" + tdxAndroidCore.GetUserPath() + "webApp/app/jyhtml/" + szCont;
			}
			else 
			{
				mszIndexUrl = szCont; 
			}
			if (null != mTdxBaseItemInfo)
			{
				String szParam = mTdxBaseItemInfo.getRunParam("URLParam");
				mBackFunc = mTdxBaseItemInfo.getRunParam("BackFunc");
				// URLParam is joined with "?" when the URL has no query yet, otherwise with "&".
				if (null != szParam && !szParam.isEmpty())
				{
					if (!mszIndexUrl.contains("?"))
					{
						mszIndexUrl += ("?" + szParam);
					}
					else
						mszIndexUrl += ("&" + szParam);
				}
			}
			if(mszIndexUrl.contains("#PAGEID#"))
			{
				mszIndexUrl = mszIndexUrl.replace("#PAGEID#", mstrOriPageId);
			}
			if(mstrSdxParam != null && !mstrSdxParam.isEmpty())
			{
				// Each SdxParam key gets an "F" prefix unless it already contains F, so
				// {"362":"9"} yields F362. F362 replaces the PageID parameter when the URL
				// mentions PageID; other keys, and F362 without PageID, are appended as key=value.
				// Invalid JSON is only printed.
				try {
					JSONObject obj = new JSONObject(mstrSdxParam);
					if(obj != null && obj.length() > 0)
					{
						for (Iterator<?> it = obj.keys(); it.hasNext();)
						{
							String key = it.next().toString();
							String value = obj.optString(key);
							if(key != null && !key.isEmpty())
							{
								if(!key.contains("F"))
								{
									key = "F" + key;
								}
								if(key.equals("F362") && mszIndexUrl.contains("PageID"))
								{
									mszIndexUrl = AppManager.getInstance().replaceUrlParam(mszIndexUrl, "PageID", value);
								}
								else
								{
									mszIndexUrl += (mszIndexUrl.contains("?") ? "&" : "?")+key + "=" +value;
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Calls callback(id, name, result, content) in the page, with the strings quoted by toJsString
	 * and single quotes in the content turned into double quotes first. Nothing is sent without a
	 * callback or content, and the return value is 0 either way.
	 */
	@Override
	public int JsTpAns(String id,int nResult, String szName,String SzCont,String szCallback)
	{
		if (szCallback != null && szCallback.length() != 0 && SzCont != null) {
			System.out.println("szCont"+SzCont);
			String szTmp = SzCont.replaceAll("'", "\"");
			String szJsFunc = "javascript:" + szCallback + "(" + toJsString(id) + "," + toJsString(szName) + ","
					+ nResult + "," + toJsString(szTmp) + ")";
			mTdxWebView.loadUrl(szJsFunc);
			return 0;
		}
		return 0;
		
	}
	
	private static String toJsString(String szValue)
	{
		return JSONObject.quote(String.valueOf(szValue)).replace("%", "\\u0025");
	}
	
	/**
	 * Applies the same % escaping to a JSON array passed as a literal.
	 */
	private static String toJsJson(JSONArray jsonValue)
	{
		return jsonValue.toString().replace("%", "\\u0025");
	}
	
	/**
	 * Parses the reply bytes as a JSON array and calls callback(id, 'FuncID:n', type, array); id
	 * "7", funcId 12 and type 0 give callback("7",'FuncID:12',0,[...]). Both type branches build
	 * the same call, and a parse failure is only printed. Returns 1 when a callback is named, else
	 * 0.
	 */
	@Override 
	public int JsJyAns(String id,int funcId,int type,byte[] buff,String szCallback)
	{
		if (szCallback != null && szCallback.length() != 0) {
			if (type == 0) {
				String szCont = new String(buff);
				try {
					JSONArray jsonObjs = new JSONArray(szCont);
					String szJsFunc = "javascript:" + szCallback + "(" + toJsString(id) + ",'FuncID:" + funcId + "',"
							+ type + "," + toJsJson(jsonObjs) + ")";
					mTdxWebView.loadUrl(szJsFunc);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				String szCont = new String(buff);
				try {
					JSONArray jsonObjs = new JSONArray(szCont);
					String szJsFunc = "javascript:" + szCallback + "(" + toJsString(id) + ",'FuncID:" + funcId + "',"
								+ type + "," + toJsJson(jsonObjs) + ")";
					mTdxWebView.loadUrl(szJsFunc);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return 1;
		}
		else
		{
			return 0 ;
		}
	}

	 @Override
	 public void tdxUnActivity()
     {
		 super.tdxUnActivity();
    	 bActivity = false;
    	 // In portrait mode with a layout mode other than one, posts a fixed message to the
    	 // handler stored by InitView, so InitView must have run first.
    	 if(AppManager.getInstance().isPortraitMode() && AppManager.getInstance().isLayoutModeNotOne()){
    	 Message msg2 = new Message();
			msg2.what = 1342177327;
			msg2.arg1 = 11;
			mHandler.sendMessage(msg2);
    	 }
     }
	
	/**
	 * Calls the base tdxActivity directly and skips this class's override, so no deferred load,
	 * refresh or page tdxActivity() call happens.
	 */
	@Override 
	public void tdxReActivity()
    {
		System.out.println("mszIndexUrl" + mszIndexUrl);
		super.tdxActivity();
    }
	
	@Override 
	public void tdxActivity()
	{
		tdxActivity(true);
	}
	/**
	 * Performs the deferred load on the first activation and a refresh on later ones, then calls
	 * the page's tdxActivity() on every activation. InitView must have run first, because
	 * WebViewActivity is called on mTdxWebView.
	 */
	@Override
	public void tdxActivity(boolean bSetTopBar)
	{
		if(mbLoadUrlLater && !mbHasLoadUrl)
		{
			mFirstTimeLoad = false;
			mbHasLoadUrl = true;
			mTdxWebView.loadUrl(mszIndexUrl);
		}
		else if(mbHasLoadUrl && mbLoadUrlLater)
		{
			String szJsFunc = "javascript:Ret_Query('Refresh','FuncID:0',0,0)";
			mTdxWebView.loadUrl(szJsFunc);
		}
		if( mTdxWebView != null )
		{
	        String szJsFunc = "javascript:tdxActivity()" ;
			mTdxWebView.loadUrl(szJsFunc);
		}
		// Menu items whose id contains "Trade.MNJY" request set_curjyzhinfo with "99" from the
		// modules.
		if (mTdxBaseItemInfo != null && mTdxBaseItemInfo.id.contains("Trade.MNJY"))
		{
			AppManager.getInstance().requestFromModules("set_curjyzhinfo", "99", this);
		}
		mTdxWebView.WebViewActivity();
		super.tdxActivity(bSetTopBar);
	}

	/**
	 * A static view skips base cleanup and keeps its web view, while a non-static view does both.
	 * The LOGIN_SDX_322 remark notifies the creator listener in either case.
	 */
	@Override 
	public void ExitView()
	{
		if(!mbStaticObject)
		{
			super.ExitView();
		}
		bActivity = false;
		if(mstrSdxRemark != null && mstrSdxRemark.equals("LOGIN_SDX_322") && mCreatorListener != null)
		{
			mCreatorListener.onData("LoginSdxExit", "");
		}
		if ( mTdxWebView != null && !mbStaticObject )
		{
			mTdxWebView.destroy();
		}
	}

	/**
	 * Encodes the bitmap as PNG, which ignores the quality value, then as Base64 with DEFAULT
	 * flags, which insert line breaks.
	 */
	public String bitmaptoString(Bitmap bitmap) {
        // 将Bitmap转换成字符串
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }
	
	/**
	 * The flag is forwarded to the web view if it exists. A positive flag also switches the bottom
	 * and top bar classes to the Df variants.
	 */
	public void SetOemFlag(int nFlag)
	{
		if(mTdxWebView != null)
			mTdxWebView.SetOemFlag(nFlag);
		if(nFlag > 0)
		{
			mBottomBarClass = "com.syvitix.toolbar.UIPhoneBottomBarDf";
			mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarDf";
		}
		
	}

	@Override
	public void onProgressChanged(int nWebId, int newProgress) {
	}
	
	/**
	 * On the first layout pass that changes size, calls SetWebViewStr once, unless the deferred
	 * load in tdxActivity already cleared mFirstTimeLoad.
	 */
	private class WebLayout extends LinearLayout
	{
		public WebLayout(Context context) 
		{
			super(context);
		}
		
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) 
		{
			super.onLayout(changed, l, t, r, b);
		    if(mFirstTimeLoad && changed && mTdxWebView != null)
			{
				mTdxWebView.SetWebViewStr();
	            mFirstTimeLoad = false;
			}
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) 
		{
			return super.onTouchEvent(event);
		}
	};
	
	/**
	 * Requests a fresh layout once a page finishes loading.
	 */
	@Override
	public void LoadFinished(int nWebId)
	{
		mlayout.requestLayout();
	}
	
	@Override
	public void beginLoadUrl(int nWebId)
	{
		
	}

	/**
	 * Also asks the page to refresh through Ret_Query.
	 */
	@Override
	public void onHqRefresh() 
	{
		super.onHqRefresh();
		String szJsFunc = "javascript:Ret_Query('Refresh','FuncID:0',0,0)";
		mTdxWebView.loadUrl(szJsFunc);
	}

	/**
	 * The back key is handled in order: the page's back function if one is set, else Ret_back with
	 * mszUpAnchor when that is non-empty and not "NULLANCHOR". Otherwise false is returned without
	 * calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			//从后退按钮点击
			if( mBackFunc != null && !mBackFunc.isEmpty() )
			{
				String szJsFunc = "javascript:" + mBackFunc + "()" ;
				mTdxWebView.loadUrl(szJsFunc);
				return true ;
			}
			else 
			{
				if(!mszUpAnchor.equals("NULLANCHOR") && mszUpAnchor.length() != 0)
				{
					String szJsFunc = "javascript:Ret_back('" + mszUpAnchor +"')" ;
					mTdxWebView.loadUrl(szJsFunc);
					return true ;
				}
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * A SetWebBackFunc message replaces mBackFunc with PARAM0. optString gives "" when PARAM0 is
	 * missing, which restores the default back handling.
	 */
	@Override
	protected int onCallBackMsgNotify(JSONObject jsonMsg)
	{
		if (jsonMsg.optString("MSGTYPE").equalsIgnoreCase("SetWebBackFunc"))
		{
			mBackFunc = jsonMsg.optString("PARAM0");
		}
		return super.onCallBackMsgNotify(jsonMsg);
	}
	/**
	 * Shows Items in a popup two thirds of the screen wide and a third high, dropped below
	 * mUITopBar, which must exist. x of -1 centres it: a width of 1080 gives a 720-wide popup at x
	 * 180. Tapping a row calls mszChoiceCallBack with the row index and dismisses the popup.
	 */
	public void showPopupWindow(String[] Items,int x,int y)
	{
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams LP_Listview = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT
				);
		
		ListView listView = new ListView(mContext);
		
		layout.addView(listView, LP_Listview);
		
		UIJyWebview.ChoiceAdapter aAdapter = new UIJyWebview.ChoiceAdapter();
		aAdapter.setItems(Items);
		listView.setAdapter(aAdapter);
		ColorDrawable dw = new ColorDrawable(0x00FFFFFF);
		mPopupView = new PopupWindow(mContext);
		mPopupView.setAnimationStyle(R.style.PopupWindowAnimation);
		mPopupView.setBackgroundDrawable(new BitmapDrawable());
		int nWidth = 2 * AppManager.getInstance().GetWidth()/3;
		int nHeight = AppManager.getInstance().GetHeight()/3;
		mPopupView.setWidth(nWidth);
		mPopupView.setHeight(nHeight);
		mPopupView.setOutsideTouchable(true);
		mPopupView.setFocusable(true);
		mPopupView.setContentView(layout);
		// The transparent drawable set last replaces the earlier BitmapDrawable; the popup needs a
		// background for outside touches to dismiss it.
		mPopupView.setBackgroundDrawable(dw);
		if(x == -1)//居中显示
		{
			x = (AppManager.getInstance().GetWidth() - nWidth)/2; 
		}
		mPopupView.showAsDropDown(mUITopBar.GetShowView(), x, y);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) 
			{
				if(mPopupView != null)
				{
					//webView的回调函数
					if(mszChoiceCallBack != null)
					{
						String szJsFunc = "javascript:" + mszChoiceCallBack + "(" + position + ")" ;
						mTdxWebView.loadUrl(szJsFunc);
					}
					 
					mPopupView.dismiss();
					mPopupView = null;
				}
			}});
		mPopupView.update();
	}

	/**
	 * Sets the listener for the web-button notification in onNotify; passing null turns it off.
	 */
	public void SetClickWebBtnListener(UIJyWebview.WebButtonListener l)
	{
		mWebBtnListener = l;
	}

	@Override
	public void onResetSize(int nWebId, float nHeight) {
		
	}
	/**
	 * Empty hook for the notification that carries an id, name and callback.
	 */
	protected void OpenPEDialog(String id,String name,String callback)
	{
		
	}

	@Override
	protected String GetCientOperaInfoOtherParam()
	{
		if(mTdxWebView != null)
		{
			String szUrl = mTdxWebView.getUrl();
			if(szUrl == null)
			{
				szUrl = mszIndexUrl;
			}
			if(szUrl == null)
			{
				return "";
			}
			String szFixUrl = AppManager.getInstance().GetUserDataPath() + "webApp/app/";
			szUrl = szUrl.replace(szFixUrl, "");
			if(szUrl.startsWith("file://"))
			{
				szUrl = szUrl.replaceFirst("file://", "");
			}
			JSONObject theJson = new JSONObject();
			try {
				theJson.put("file", szUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return theJson.toString();
		}
		return super.GetCientOperaInfoOtherParam();
	}
	
	/**
	 * Receives the action and parameter from the web-button notification.
	 */
	public interface WebButtonListener
	{
		public void onWebButtonClick(String szAction, String szData);
	}
	
	/**
	 * Callback names for a dialog's first and second buttons. A null name means that button runs
	 * nothing in the page.
	 */
	private class DialogCallback
	{
		public String firstCallback = null;
		public String secondCallback = null;
	}
	/**
	 * Backs the choice popup's list. getItem and getItemId return placeholders, so row taps rely
	 * only on the position.
	 */
	private class ChoiceAdapter extends BaseAdapter
	{
		private String[] items =  null;
		
		private int mCount = 0;
		
		/**
		 * Items must not be null, because its length sets the row count.
		 */
		void setItems( String[] Items){
			items = Items;
			mCount = items.length;
		}
		@Override
		public int getCount() {
			return mCount;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Builds a new row on every call. The text is converted by AppManager's
		 * convertToTraditional, and the row's id is its position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			LinearLayout layout = new LinearLayout(mContext);
			ActionTextView aTextView = new ActionTextView(mContext,1);
			new ImageView(mContext);
			aTextView.setId(1);
			aTextView.setTextColor(Color.BLACK);
			aTextView.setBackgroundColor(Color.WHITE);
			aTextView.setText(AppManager.getInstance().convertToTraditional(items[position]));
			aTextView.setHeight(AppManager.getInstance().getCtrlHeight());
			LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
					);
			aTextView.setLayoutParams(LP_childlayout);
			layout.addView(aTextView);
			layout.setId(position);
			return layout;
		}
		
	};
}
