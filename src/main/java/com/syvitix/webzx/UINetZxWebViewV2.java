/*
 * Hosts a news/detail web page inside a full-screen RelativeLayout and adds an optional bottom
 * toolbar with collect and share buttons. setBundleData fills the URL, flags, menu item info and
 * share data that InitView later reads, so the bundle must be applied before InitView for them to
 * take effect. A global layout listener shrinks the layout when the soft keyboard covers more than
 * a quarter of the screen. Page scripts can request a file: the request goes out through the
 * session protocol, and the reply comes back through OnHqRec and SetViewInfo, which calls the
 * page's JavaScript callback with the content.
 */
package com.syvitix.webzx;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.TradeSessionManager;
import com.syvitix.Control.tdxWebView;
import com.syvitix.javaControlV2.LabelItemView;
import com.syvitix.javaControlV2.ShareHelper;
import com.syvitix.tdxUtil.JsonObjectWrapper;
import com.syvitix.tdxUtil.StatusBarTint;
import com.syvitix.tdxUtil.CommonHelper;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.menu.MenuConfigManager;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UINetZxWebViewV2 extends UIViewBase {

	private tdxWebView mTdxWebView = null;
	private String mLoadUrl = "";
	private tdxSessionMgrProtocol mtdxSessionMgrProtocol = null;
	/**
	 * Name of a page JavaScript function that handles the back key. It comes from the bundle key
	 * "backfunc" or from a SetWebBackFunc message.
	 */
	private String mBackFunc = "";
	/**
	 * Last visible height handled by the layout listener. It starts at 0, so the first layout pass
	 * always sets the height.
	 */
	private int usableHeightPrevious = 0;
	/**
	 * 30 * 1024 = 30720, sent as "wantlen" in every file request.
	 */
	private static final int MAX_FILELEN = 30 * 1024;
	private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = null;
	private RelativeLayout mLayout;
	/**
	 * When 1, ExitView restores the full layout height and tdxUnActivity hides the soft keyboard.
	 */
	private int mRedrawView = 0;
	private int mHqConnectedFlag = 0; //行情连接后回调JS刷新
	private int mPullMode = 0; //是否启动下拉刷新
	private int mNoTopBarFlag = 0; //是否不显示TopBar标记(1 是)
	private SharedPreferences sp;
    /**
     * "DisableShare" from the ShareInfo JSON; a nonzero value keeps the bottom toolbar from being
     * built.
     */
    private int mDisShareFlag;
    /**
     * Set when the bundle's ShareInfo is missing, empty or "{}"; this also keeps the toolbar off.
     */
    private boolean mbNullShareInfo; //是否没有分享信息
	/*分享按钮相关*/
	private static final int ID_BOTTOM = 16;
	/**
	 * Sets title defaults and opens the "SHARE_CONTENT" preferences that setBundleData writes
	 * share info into. It also takes the session protocol that ReqFile sends through.
	 */
	public UINetZxWebViewV2(Context context) {
		super(context);
		mbUseZdyTitle = true;
		this.mPhoneTobBarTxt = "详细内容";
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTopbarType = 41;
		sp = mContext.getSharedPreferences("SHARE_CONTENT", Context.MODE_PRIVATE);
		if( this.mtdxSessionMgrProtocol == null ){
			this.mtdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
		}
	}

	@Override
	public View InitView(Handler piParent, Context piContent) {
		super.InitView(piParent, piContent);
		
		mHandler = piParent;
		int nLinkType = 0;
		// The factory may return null, in which case the plain constructor builds the web view.
		mTdxWebView = tdxWebView.CreateTdxWebViewV2(mHandler,piContent,this,nNativeViewPtr,nLinkType);
		if( mTdxWebView == null ) {
			mTdxWebView = new tdxWebView(mHandler, piContent, this, nNativeViewPtr, nLinkType);
		}

		if( this.mPullMode > 0 ){ //可以下拉刷新
			mTdxWebView.SetPullToRefresh();
			mTdxWebView.requestFocusFromTouch();
		}

		mTdxWebView.SetTdxWebViewListener(new tdxWebView.tdxWebViewListener() {
			@Override
			public void onProgressChanged(int nWebId, int newProgress) {

			}

			@Override
			public void beginLoadUrl(int nWebId) {

			}

			// After every page load, reads the current news font state and pushes it into the page
			// through changeFontSize.
			@Override
			public void LoadFinished(int nWebId) {
				int nZxFontType = AppManager.getInstance().getRootView().GetXtState(9);
				SetNetZxFont(nZxFontType);
			}

			@Override
			public void onResetSize(int nWebId, float fResizeTime) {

			}
		});
        mLayout = new RelativeLayout(piContent);
		SetShowView(mLayout);

		if (this.mTdxBaseItemInfo != null) {
			// A run parameter of exactly "1" lets the web page title drive the top bar.
			String szUseWebTitle = this.mTdxBaseItemInfo.getRunParam("UseWebTitle");
			if (szUseWebTitle != null) {
				if (szUseWebTitle.equals("1")) {
					mTdxWebView.SetUseWebTitleFlag(true);
				}
			}
		}

		// An empty or null URL becomes "" here; any other URL gets the font parameter appended.
		mTdxWebView.loadUrl(AddUrlParameter(this.mLoadUrl));

		RelativeLayout.LayoutParams LP_WEB = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		/*添加分享信息*/
		if(AppManager.getInstance().getFrameIntConfig("SHOWZXFOOTTOOLBAR",0) == 1&&this.mDisShareFlag == 0
				&&!this.mbNullShareInfo){
			// The toolbar is shown only when frame config SHOWZXFOOTTOOLBAR is 1, sharing is not
			// disabled and share info was given. It is added to mLayout before the web view, which
			// is pinned above it.
			LP_WEB.addRule(RelativeLayout.ABOVE,ID_BOTTOM);
			initBottomLayout();
		}

		mLayout.addView(mTdxWebView.GetShowView(),LP_WEB);
		mLayout.setBackgroundColor(ThemeManager.getInstance().getDefaultColor("BackColor"));
		// The listener is installed last, once mLayout has its children.
		addLayoutListener(mLayout);
		return mLayout;
	}

	@Override
	public void ExitView() {
		super.ExitView();
		// Undoes any keyboard shrink by resetting the height to the root view height before the
		// listener is removed and the web view destroyed.
		if( this.mRedrawView == 1 && this.mOnGlobalLayoutListener != null ){
			RelativeLayout.LayoutParams frameLayoutParams = (RelativeLayout.LayoutParams) mLayout
					.getLayoutParams();

			frameLayoutParams.height = mLayout.getRootView().getHeight();
			mLayout.requestLayout();
		}
		if( this.mOnGlobalLayoutListener != null ){
			mLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
		}
		if( mTdxWebView != null ){
			mTdxWebView.destroy();
		}
	}

	/**
	 * On each layout pass, measures the visible window frame and sets main's height to fit above
	 * the keyboard. It only acts when the visible height changed, because the requestLayout it
	 * issues triggers another pass.
	 */
	private void addLayoutListener(final View main) {
		mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {  
            @Override  
            public void onGlobalLayout() {  
            	if( main == null ){
            		return;
            	}
            	RelativeLayout.LayoutParams frameLayoutParams = (RelativeLayout.LayoutParams) main.getLayoutParams();
            	
                Rect r = new Rect();  
                main.getWindowVisibleDisplayFrame(r);
                int visiView = r.bottom - r.top;
                // Without a top bar (or with NoTopBarFlag) and status 1, the whole area down to
                // r.bottom counts as visible, including the part above the frame's top.
                if( mTdxBaseItemInfo != null && (mTdxBaseItemInfo.HasTopBar()==false||mNoTopBarFlag==1)&&AppManager.getInstance().getStatus() == 1 ){
                	visiView = r.bottom;
                }
                if( visiView != usableHeightPrevious ){
                	int usableHeightSansKeyboard = main.getRootView().getHeight();
                	int heightDifference = usableHeightSansKeyboard - visiView;
                	// Example: root 1920 and visible 1000 gives a difference of 920, which is more
                	// than 480, so a keyboard is assumed and bars are subtracted. With a
                	// difference of 480 or less, the height is just the visible height.
                	if( heightDifference > (usableHeightSansKeyboard/4)){
                		// Above SDK 19 only the top bar height is subtracted. Older versions also
                		// subtract the status bar height.
                		if( Build.VERSION.SDK_INT > 19 ){
	                		if( mTdxBaseItemInfo != null && (mTdxBaseItemInfo.HasTopBar()==false||mNoTopBarFlag==1) ){
	                            frameLayoutParams.height = visiView;
	                		}else{
							    // This branch is also reached when mTdxBaseItemInfo is null, so
							    // the flag is tested again here.
							    if(mNoTopBarFlag == 1){
									frameLayoutParams.height = visiView;
								}else{
									frameLayoutParams.height = visiView - AppManager.getInstance().getTopBarHeight();
								}
	                		}
						}else {
	                		if( mTdxBaseItemInfo != null && (mTdxBaseItemInfo.HasTopBar()==false||mNoTopBarFlag==1) ){
	                			if( AppManager.getInstance().getStatus() == 1 ){
	                				frameLayoutParams.height = visiView;
	                			}else 
									frameLayoutParams.height = visiView - StatusBarTint.getStatusBarHeight(mContext);

	                		}else{
								frameLayoutParams.height = visiView - AppManager.getInstance().getTopBarHeight() - StatusBarTint.getStatusBarHeight(mContext);
							}
						}
                	}else{
                		frameLayoutParams.height = visiView;
                	}
                    main.requestLayout();  
                    usableHeightPrevious = visiView;
                }
            }  
        };

		main.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
	}

	@Override
	public void tdxUnActivity() {
		super.tdxUnActivity();
		// When status is 1, the status bar is tinted back to the top bar colour on leaving.
		if( AppManager.getInstance().getStatus() == 1 ){
			StatusBarTint.applyTint(AppManager.getInstance().getActivity(),TradeSessionManager.getInstance().getSlidingMenu(),
					ThemeManager.getInstance().getTopBarColor("BackColor"),0);
		}
		// Hides the keyboard only when RedrawView was 1; the hide runs only if the input method
		// reports active.
		if( this.mRedrawView == 1 ){
	   		InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE); 
	   		if( imm.isActive() ){
	   			imm.hideSoftInputFromWindow(this.mLayout.getWindowToken(), 0); //强制隐藏 
	   		}
		}
	}

	/**
	 * 底部工具栏布局
	 */
	private void initBottomLayout(){
		// Builds a bar 60 scaled units high, pinned to the bottom and tagged ID_BOTTOM. It has a
		// collect button on the left (unless hidden by config) and a share button on the right,
		// both served by one ShareHelper.
		int nBackColor = ThemeManager.getInstance().getNewsWindowColor("BackColor");
		int nTxtColor = ThemeManager.getInstance().getNewsWindowColor("TxtColor");
		float txtSize = AppManager.getInstance().scaleFontSize52Info(FontScaleManager.getInstance().getNewsWindowFontInfo("Font"));
		int nLRMargin = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().
				getNewsWindowFontSize("Edge"));

		//增加分享帮助类
		final ShareHelper sfShare =
				new ShareHelper(mContext);
		sfShare.bindToolbarItem("WebMore");

		//最外层的RelativeLayout，用于设置外层背景色
		RelativeLayout wrapLayout = new RelativeLayout(mContext);
		wrapLayout.setBackgroundColor(ThemeManager.getInstance().getNewsWindowColor("UplineColor"));
		RelativeLayout.LayoutParams lp_bottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The 1-pixel top margin leaves a strip of the wrapper's UplineColor showing as a divider
		// above the bar.
		lp_bottom.topMargin = 1;

		//增加底部的RelativeLayout
		RelativeLayout bottomLayout = new RelativeLayout(mContext);
		int nDrawableSize = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().
				getNewsWindowFontSize("IconX"));

		// Share info is loaded before any button can act on it.
		sfShare.loadShareInfoFromPrefs();

		// The collect button is built only when HIDEFAVZXFOOTTOOLBAR is 0.
		if(AppManager.getInstance().getFrameIntConfig("HIDEFAVZXFOOTTOOLBAR",0) == 0){
			//收藏
			final LabelItemView collImageText = new LabelItemView(mContext);
			collImageText.GetShowView().setBackgroundColor(nBackColor);
			collImageText.getImageLayoutParams().leftMargin = 0;
			collImageText.setImage("img_zx_collect");
			collImageText.setText(AppManager.getInstance().convertToTraditional("收藏"));
			collImageText.setTextColor(nTxtColor);
			collImageText.SetTextSize(txtSize);
			collImageText.setImageSize(nDrawableSize,nDrawableSize);
			collImageText.setClickListener(new LabelItemView.LabelClickListener() {
				@Override
				public void onClick2(View
											 lTextCenterBottomView) {
					sfShare.handleCollectClick();
				}
			});
			//设置收藏反应处理
			sfShare.setCollectListener(new ShareHelper.CollectListener() {
				@Override
				public void onCollectChanged(boolean isCollected) {
					//更改按钮文本
					if(isCollected){
						collImageText.setImage("img_zx_collect_p");
						collImageText.setText(AppManager.getInstance().convertToTraditional("取消收藏"));
					}else{
						collImageText.setImage("img_zx_collect");
						collImageText.setText("收藏");
					}
				}
			});
			sfShare.reportShareAction();
			RelativeLayout.LayoutParams lp_coll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			lp_coll.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp_coll.addRule(RelativeLayout.CENTER_VERTICAL);
			lp_coll.leftMargin = nLRMargin;
			bottomLayout.addView(collImageText.GetShowView(),lp_coll);
		}
		//分享
		final LabelItemView shareImageText = new LabelItemView(mContext);

		shareImageText.GetShowView().setBackgroundColor(nBackColor);
		shareImageText.getImageLayoutParams().leftMargin = 0;
		shareImageText.setTextColor(nTxtColor);
		shareImageText.setImage("img_zx_share");
		shareImageText.setText(AppManager.getInstance().convertToTraditional("分享"));
		shareImageText.SetTextSize(txtSize);
		shareImageText.setImageSize(nDrawableSize,nDrawableSize);
		shareImageText.setClickListener(new LabelItemView.LabelClickListener() {
			@Override
			public void onClick2(View lTextCenterBottomView) {
				// The popup grid is set to 5 columns before each show.
				sfShare.setGridColumns(5);
				/*点击分享按钮，弹出分享界面*/
				sfShare.showSharePopup("WebMore");
			}
		});

		RelativeLayout.LayoutParams lp_share = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp_share.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp_share.addRule(RelativeLayout.CENTER_VERTICAL);
		lp_share.rightMargin = nLRMargin;
		bottomLayout.addView(shareImageText.GetShowView(),lp_share);

		bottomLayout.setBackgroundColor(nBackColor);


		// setElevation and setTranslationZ exist only from API 21.
		if( Build.VERSION.SDK_INT >= 21) {
			bottomLayout.setElevation(10);
			bottomLayout.setTranslationZ(10);
		}

		// This id matches the ABOVE rule on the web view's layout params.
		wrapLayout.setId(ID_BOTTOM);
		wrapLayout.addView(bottomLayout,lp_bottom);
		RelativeLayout.LayoutParams lp_wrap = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				AppManager.getInstance().toScaledPixel(60.0F));

		lp_wrap.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mLayout.addView(wrapLayout,lp_wrap);
	}

	/**
	 * Appends the news font state as a query parameter. Example with state 2: "page.html" becomes
	 * "page.html?font=2" and "page.html?id=5" becomes "page.html?id=5&font=2". javascript: URLs
	 * and URLs already holding "font=" come back unchanged, and null or empty input returns "".
	 */
	public String AddUrlParameter(String szUrl) {
		String szLoadUrl = "";
		if( szUrl == null || szUrl.length() < 1||szUrl.isEmpty() ){
			return szLoadUrl;
		}
		
		int nZxFontType = AppManager.getInstance().getRootView().GetXtState(9);
		if( !szUrl.contains("javascript:") ){
			if( !szUrl.contains("font=") ) {
				if( !szUrl.contains("?") ) {
					szUrl = szUrl + "?font=" + nZxFontType;
				}else{
					szUrl = szUrl + "&font=" + nZxFontType;
				}
			}
		}
		return szUrl;
	}
	
	@Override
    public void setBundleData(Bundle bundle) {
		super.setBundleData(bundle);
        if ( bundle == null || bundle.isEmpty() ) {
            return;
        }
        // The menu item key defaults to "ZXNR"; DisableZXMore and the share info below can replace
        // it.
        String szItemKey = bundle.getString("tdxItemInfo", "ZXNR");
        this.mRedrawView = bundle.getInt("RedrawView",0);
        this.mHqConnectedFlag = bundle.getInt("HqConnectedRefresh",0);
        this.mPullMode = bundle.getInt("PullMode",0);
        this.mNoTopBarFlag = bundle.getInt("NoTopBarFlag",0);
        int nDisableZXMore = bundle.getInt("DisableZXMore");
        if(nDisableZXMore == 1){
        	szItemKey = "Deafult";
        }
        if( MenuConfigManager.getInstance() != null ) {
            this.mTdxBaseItemInfo = MenuConfigManager.getInstance().getItemInfo(szItemKey);
        }
        this.mBackFunc = bundle.getString("backfunc");
		this.mLoadUrl = bundle.getString("webpage");

		if( mLoadUrl != null ){
			// Removes the exact fragment "&color=" plus the current skin's web colour from the
			// URL.
			mLoadUrl =  mLoadUrl.replace("&color=" + MenuConfigManager.getInstance().getSkinConfig().getCurrentSkin().getWebColor(),"");
		}

		String szTitle = bundle.getString("name");
		if( szTitle != null && !szTitle.isEmpty() ){
			mPhoneTobBarTxt = szTitle;
		}
		// Any "name" key, even an empty one, turns on the custom title, although the text is
		// replaced only when non-empty.
		if( bundle.containsKey("name") ){
			mbUseZdyTitle = true;
		}

		/*获取得到Share的信息,并缓存到本地*/
		String shareInfo = bundle.getString("ShareInfo");
		// With no usable share info, the item switches to "ZXNR_NULLSHARE", or to "Default" when
		// DisableZXMore is 1.
		if( shareInfo != null && !shareInfo.isEmpty()&&!shareInfo.equals("{}")) {
			try {
				JSONObject jsObjShare = new JSONObject(shareInfo);
				String mTitle = jsObjShare.optString("Title", "");
				String mDescription = jsObjShare.optString("Abstract", "");
				String mImageUrl = jsObjShare.optString("ImageUrl", "");
				String mTime = jsObjShare.optString("Time", "");
				String mShareUrl = jsObjShare.optString("ShareUrl", "");
				String szMsgId = jsObjShare.optString("MsgId","");
				mDisShareFlag = jsObjShare.optInt("DisableShare");
				// A DisableShare of 1 switches the menu item and skips storing; any other value
				// decodes and saves the fields.
				if(mDisShareFlag == 1){
					szItemKey = "Deafult";
					if( MenuConfigManager.getInstance() != null ) {
						this.mTdxBaseItemInfo = MenuConfigManager.getInstance().getItemInfo(szItemKey);
					}
				}else{
					try {
						// Decoding runs in order inside one try. If a later field fails, the
						// fields before it stay decoded and the rest stay raw. The share URL is
						// never decoded.
						mTitle = URLDecoder.decode(mTitle,"utf-8");
						mDescription = URLDecoder.decode(mDescription,"utf-8");
						mImageUrl = URLDecoder.decode(mImageUrl,"utf-8");
						mTime = URLDecoder.decode(mTime,"utf-8");
						szMsgId = URLDecoder.decode(szMsgId,"utf-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					SharedPreferences.Editor editor = sp.edit();
					//保存分享信息
					editor.putString("share_url", mShareUrl);
					editor.putString("title",mTitle);
					editor.putString("summary",mDescription);
					editor.putString("imageurl",mImageUrl);
					editor.putString("time",mTime);
					editor.putBoolean("share_type",false);
					editor.putString("msgzx_msgid",szMsgId);
					// commit writes synchronously, so the values are in place before InitView
					// builds the toolbar.
					editor.commit();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			this.mbNullShareInfo = true;
			szItemKey = "ZXNR_NULLSHARE";
			if(nDisableZXMore == 1){
				szItemKey = "Default";
			}
			if( MenuConfigManager.getInstance() != null ) {
				this.mTdxBaseItemInfo = MenuConfigManager.getInstance().getItemInfo(szItemKey);
			}

		}

    }

	@Override
	public int onNotify(int nMsgID, tdxParam piParams, int piParent) {
		switch( nMsgID ){
			case 1342177374:{
				// Parameters are, in order: request id, page function name, JSON data and callback
				// name.
				String szID = piParams.getParamByNo(0);
				String szFuncName = piParams.getParamByNo(1);
				String szData = piParams.getParamByNo(2);
				String szCallBack = piParams.getParamByNo(3);
				
				// The data must carry "filetype" and "filename"; if either read fails, the handler
				// toasts and returns 0 without reaching super.
				JsonObjectWrapper tmpJsonObj = new JsonObjectWrapper(szData);
				String szFileName = "";
				try {
					tmpJsonObj.getString("filetype");
					szFileName = tmpJsonObj.getString("filename");
				} catch (JSONException e) {
					e.printStackTrace();
					ToastTs("解析文件名出错.");
					return 0;
				}
				
				// Packs id, function, file name and callback into a JSON array sent as tdx_attach.
				// SetViewInfo reads indexes 0, 1 and 3 back from the reply.
				JSONArray theJsonArray = new JSONArray();
				theJsonArray.put(szID);
				theJsonArray.put(szFuncName);
				theJsonArray.put(szFileName);
				theJsonArray.put(szCallBack);
				
				String tdxAttach = theJsonArray.toString();
				
				ReqFile(szFileName,0,0,MAX_FILELEN,tdxAttach);
				break;
			}
			case 1342177395:{
				// A first parameter of 1 selects the large font; any other number selects normal
				// (2).
				int nZxFontType = Integer.parseInt(piParams.getParamByNo(0));
				if( nZxFontType == 1 ){
					SetNetZxFont(1);	//设置大字体
				}else{
					SetNetZxFont(2);	//设置正常字体
				}
				break;
			}
		}
		// Both handled cases still fall through to the base handler.
		return super.onNotify(nMsgID, piParams, piParent);
	}
	
	//设置新闻资讯窗口的回退逻辑:
	@Override
	protected int onCallBackMsgNotify(JSONObject jsonMsg) {
		
		// The message type is matched without regard to case; an empty PARAM0 clears the back
		// override.
		if( jsonMsg.optString("MSGTYPE").equalsIgnoreCase("SetWebBackFunc") ){
			this.mBackFunc = jsonMsg.optString("PARAM0");
		}
		return super.onCallBackMsgNotify(jsonMsg);
	}
	
	protected void SetNetZxFont(int nFont){
		// Runs the page's changeFontSize with the given value.
		String strSetFont = "javascript:changeFontSize(" + nFont + ")";
		mTdxWebView.loadUrl(strSetFont);
	}
	
	/**
	 * Sends an MPFILEREQ with this view as receiver; the reply arrives in OnHqRec.
	 */
	public void ReqFile(String fileName,long flag,long pos,long wantlen,String tdxAttach){

		JSONObject theJson = new JSONObject();
		try {
			theJson.put("filename", fileName);
			theJson.put("flag", flag);
			theJson.put("pos", pos);
			theJson.put("wantlen", wantlen);
			theJson.put("tdx_attach", tdxAttach);
		} catch (JSONException e) {
			e.printStackTrace();
			AppManager.getInstance().ToastTs("发送请求失败.");
			return;
		}
		
		mtdxSessionMgrProtocol.SendHqReq("MPFILEREQ",theJson.toString(),this);
	}
	
	@Override
	public void OnHqRec(int nErrFlag, String szFuncName, String szJsonResult,String szSendMark,Object piUserData) {
		if( nErrFlag == 0 ){
			// Only a zero error flag passes the reply on.
			SetViewInfo("MPFILEREQ",szJsonResult);
		}else{
			ToastTs("返回数据出错.");
		}
	}
	
	/**
	 * Extracts "buf" and "tdx_attach" from an MPFILEREQ reply and calls the page callback as
	 * callback(id, func, 0, content).
	 */
	public int SetViewInfo( String strType,String szJsonResult ){
		if( strType.equals("MPFILEREQ") ){
			
			String szCont = "";
			String tdxAttach = "";
			
			try {
				JSONObject theResult = new JSONObject(szJsonResult);
				szCont = theResult.optString("buf");
				tdxAttach = theResult.optString("tdx_attach");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if( szCont != null ){
				// Both escaped and real line breaks are removed so the content fits inside a
				// single-quoted JavaScript string.
				szCont = szCont.replace("\\r\\n", "");
				szCont = szCont.replace("\r\n", "");
				szCont = szCont.replace("\\n", "");
				szCont = szCont.replace("\n", "");
				
				JSONArray jsArr;
				String szFuncName = "";
				String szID = "";
				String szCallBack = "";
				try {
					jsArr = new JSONArray(tdxAttach);
					szFuncName = jsArr.getString(1);
					szID = jsArr.getString(0);
					szCallBack = jsArr.getString(3);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastTs("解析返回数据出错.");
					// If the attachment cannot be parsed, id, function and callback fall back to
					// empty strings.
					szID = "";
					szCallBack = "";
					szFuncName = "";
				}
				
				// Backslashes are doubled before quotes are escaped, so the backslash added before
				// each quote is not doubled again. Example: a\b's becomes a\\b\'s.
				String szJsFunc = "javascript:"+szCallBack+"('"+szID+"','"+szFuncName+"',0,'"+szCont.replace("\\","\\\\").replace("'","\\'")+"')";
				mTdxWebView.loadUrl(szJsFunc);
			}
		}
		return 0;
	}
	/**
	 * Forwards a script answer to the page callback when both a callback and content exist. CRLF
	 * becomes <br /> here before escaping, whereas SetViewInfo removes line breaks.
	 */
	@Override
	public int JsTpAns(final int tdxWebId,final String id,final int nResult,final String szName,final String SzCont,final String szCallback) {
		// 如果有回调函数，将结果回调到页面中
		if( szCallback != null && szCallback.length() != 0 ){
			
			// 执行JS回调函数
			if( SzCont != null ){
				String tmpCb = szCallback;
				String szJsFunc = "javascript:"+tmpCb+"('"+id+"','"+szName+"',"+nResult+",'"+SzCont.replace("\r\n", "<br />").replace("\\","\\\\").replace("'","\\'")+"')";
				mTdxWebView.loadUrl(szJsFunc);
			}
		}
		return 0;
	}

	@Override
	public void tdxActivity() {
		this.tdxActivity(true);
	}

	@Override
	public void tdxActivity(boolean bSetTopBar) {
		super.tdxActivity(bSetTopBar);
		if (mTdxWebView != null) {
			// Tells the page it became active by calling its tdxActivity function.
			String szJsFunc = "javascript:tdxActivity()";
			mTdxWebView.loadUrl(szJsFunc);
		}
		if(this.mNoTopBarFlag == 1){
			AppManager.getInstance().getLayoutManager().setTopBarVisible(false);
		}
		// With NoTopBarFlag 1 the top bar is hidden, and when status is also 1 the status bar
		// style is applied.
		if(this.mNoTopBarFlag == 1 && AppManager.getInstance().getStatus() == 1){
			CommonHelper.applyStatusBarStyle(mContext,0);
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// For any key, a registered back function takes priority and consumes the event.
		if( this.mBackFunc != null && !this.mBackFunc.isEmpty() && this.mTdxWebView != null ){
			String szJsFunc = "javascript:" + mBackFunc + "()";
			mTdxWebView.loadUrl(szJsFunc);
			return true;
		}else if( (this.mTdxBaseItemInfo != null) && (this.mTdxBaseItemInfo.tool.contains("Close")) && ( event != null) && (this.mTdxWebView != null) ){		
			WebView webView = mTdxWebView.GetWebView();
			if (webView != null && webView.canGoBack()) { 
				webView.goBack(); 
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onHqRefresh(){
		super.onHqRefresh();
		// The page reloads on quote refresh only when HqConnectedRefresh was below 1.
		if( mTdxWebView != null && this.mHqConnectedFlag < 1) {
			mTdxWebView.Refresh();
		}
	}
	
	/**获得当前需要统计的参数(简要显示的信息)
	 * @return
	 */
	@Override
	protected String GetCientOperaInfoParam(){
		String szCliParam = "";
		if( mTdxWebView != null ){
			String szUrl = mTdxWebView.getUrl();
			if( szUrl == null ){
				szUrl = mLoadUrl;
			}
			if( szUrl == null ){
				szUrl = "";
			}
			
			String szParamIndex = AppManager.getInstance().getUrlParamAlt(szUrl, "clickindex");
			if( szParamIndex == null || szParamIndex.isEmpty() ){
				szParamIndex = AppManager.getInstance().getUrlParamAlt(szUrl, "id");
			}
			
			if( szParamIndex == null || szParamIndex.isEmpty() ){
				// If no path is derived below, the result stays the empty or null index value.
				szCliParam = szParamIndex;
				szParamIndex = szUrl.split("\\?")[0];
				if( szParamIndex != null && !szParamIndex.isEmpty() ){
					if( szParamIndex.startsWith("http") ){
						szCliParam = szParamIndex;
					}else {
						String szFixUrl = mAppCoreInterface.GetUserDataPath() + "webApp/app/";
						szParamIndex = szParamIndex.replace(szFixUrl, "");
						if( szParamIndex.startsWith("file://") ){
							szCliParam = szParamIndex.replaceFirst("file://", "");
						}
					}
				}
			}else{
				szCliParam = szParamIndex;
			}
		}else{
			szCliParam = super.GetCientOperaInfoParam();
		}
		
		return szCliParam;
	}
	
	/**获得当前需要统计额外的信息
	 * @return
	 */
	@Override
	protected String GetCientOperaInfoOtherParam(){
		// Uses the same URL fallback and prefix stripping but keeps the query. The example above
		// gives {"file":"news/a.html?x=1"}.
		String szOtherParam = "";
		if( mTdxWebView != null ){
			String szUrl = mTdxWebView.getUrl();
			if( szUrl == null ){
				szUrl = mLoadUrl;
			}
			if( szUrl == null ){
				szUrl = "";
			}
			
			String szFixUrl = AppManager.getInstance().GetUserDataPath()+"webApp/app/";
			szUrl = szUrl.replace(szFixUrl, "");
			if( szUrl.startsWith("file://") ){
				szUrl = szUrl.replaceFirst("file://", "");
			}
			JSONObject theJson = new JSONObject();
			try {
				theJson.put("file", szUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			szOtherParam = theJson.toString();
		}else{
			szOtherParam = super.GetCientOperaInfoOtherParam();
		}
		
		return szOtherParam;
	}
	
}
