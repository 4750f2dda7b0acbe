/*
 * Shows an item's text in a NewsWebView and keeps an HqZxContCtrl in step with it. Title, subtitle
 * and body arrive through onNotify and are cached in fields. The web page cannot take them until
 * it has loaded, so they go to the web view at once only when mBLoadfinished is set; otherwise
 * onPageFinished applies them from the cache. SetScrollInfo records the parent pointer and
 * selection number that InitView sends to the control, so it must run before InitView to take
 * effect. Font size is read from root view state at init and changed later by message, each time
 * through a JavaScript call.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hq2.HqZxContCtrl;
import com.syvitix.javaControl.NewsWebView;
import com.syvitix.menu.MenuConfigManager;

public class UIHqZxContView extends UIViewBase {

	/**
	 * Message id sent to the control to give it the parent pointer (param 0) and the selection
	 * number (param 1).
	 */
	private static final int JAMSG_SETREQINFO = 0x0001;
	
	private static final int UIHQZXCONT_HQZXCONT = 1; //资讯内容	
	private HqZxContCtrl mMobileHqzxCont = null;
	private RelativeLayout mLayout =null;
	
	protected NewsWebView webView =null;
	/**
	 * Set once the page finishes loading; until then title, subtitle and content are only cached.
	 */
	private boolean mBLoadfinished= false;
	private String mszTitle = null;
	private String mszSubTitle = null;
	private String mszCont = null;
	/**
	 * Filled by SetScrollInfo; both stay 0 if it has not been called before InitView.
	 */
	private int mParentPtr = 0;
	private int mSelNo = 0;
	private int mFontType = 1;
	public UIHqZxContView(Context context) {
		super(context);
		mNativeClass = "CUITest4View";
		
		mPhoneTobBarTxt = "资讯信息";
		mPhoneTopbarType = 12;
		// Item info is taken from the menu configuration under ZXNR only while it is still null.
		if(mTdxBaseItemInfo==null)
			mTdxBaseItemInfo=MenuConfigManager.getInstance().getItemInfo("ZXNR");
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		mHandler = ahandler;
		
		mLayout = new RelativeLayout(context);
		SetShowView(mLayout);

		RelativeLayout.LayoutParams LP_FF = new RelativeLayout.LayoutParams(-1,
				-1);
		// -1 is RelativeLayout.TRUE, so the web view spans from top to bottom.
		LP_FF.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		LP_FF.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		
		
		mMobileHqzxCont = new HqZxContCtrl(context);
		mMobileHqzxCont.InitControl(mViewType + UIHQZXCONT_HQZXCONT, nNativeViewPtr, ahandler, context,this);
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, ""+mParentPtr);
		param.setTdxParam(1, 0, ""+mSelNo);
		mMobileHqzxCont.OnCtrlNotify(JAMSG_SETREQINFO, param);
		
		// Initial font type comes from root view state 9 and is applied once the page loads.
		mFontType = AppManager.getInstance().getRootView().GetXtState(9);
		
		
		webView = new NewsWebView(context);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url){
				super.onPageFinished(view,url);
				
				SetZxFontType(mFontType);
				
				mBLoadfinished = true;
				if(mszTitle!=null)
					webView.setTitle2(mszTitle);
				if(mszSubTitle!=null)
					webView.setDate2(mszSubTitle);
				
				if(mszCont!=null)
					webView.setContent2(mszCont);
				else
					webView.setContent2("正在请求数据...<br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br />");
				
			}
		});
		
		webView.setLayoutParams(LP_FF);
		mLayout.addView(webView,LP_FF);
		
		webView.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));
		
		return mLayout;
	}
	
	
	
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
			// This style message and the next four need exactly two params with a numeric first
			// one. A malformed message returns 0 at once and skips the base class handler.
			case 268443650: {
				if (param.getParamNum() != 2)
					return 0;
				if (param.getParamTypeByNo(0) != 0)
					return 0;
				int nTextBkgColr = Integer.parseInt(param.getParamByNo(0));
				if (mLayout != null)
					mLayout.setBackgroundColor(nTextBkgColr);
				break;
			}
			case 268443651: {
				if (param.getParamNum() != 2)
					return 0;
				if (param.getParamTypeByNo(0) != 0)
					return 0;
				int nTextColr = Integer.parseInt(param.getParamByNo(0));
				if (mMobileHqzxCont != null)
					mMobileHqzxCont.setTextColor(nTextColr);
				break;
			}
			case 268443652: {
				if (param.getParamNum() != 2)
					return 0;
				if (param.getParamTypeByNo(0) != 0)
					return 0;
				int nTextFont = Integer.parseInt(param.getParamByNo(0));
				if (mMobileHqzxCont != null)
					mMobileHqzxCont.setTextSize(nTextFont);
				break;
			}
			case 268443653: {
				if (param.getParamNum() != 2)
					return 0;
				if (param.getParamTypeByNo(0) != 0)
					return 0;
				int nTextBold = Integer.parseInt(param.getParamByNo(0));
				if (mMobileHqzxCont != null) {
					// Any non-zero value turns bold on, so 1 and 2 both mean bold.
					if (nTextBold == 0)
						mMobileHqzxCont.setBold(false);
					else
						mMobileHqzxCont.setBold(true);
				}
				break;
			}
			case 268443654: {
				if (param.getParamNum() != 2)
					return 0;
				if (param.getParamTypeByNo(0) != 0)
					return 0;
				int nTextAutoSpace = Integer.parseInt(param.getParamByNo(0));
				if (mMobileHqzxCont != null) {

				}
				
				break;
			}
			// Text messages need a string first param (type 3). The body is cached and handed to
			// the control at once, but reaches the web view only if the page has loaded; otherwise
			// onPageFinished writes it.
			case 268443649: {
				if (param.getParamNum() != 2)
					return 0;
				if (param.getParamTypeByNo(0) != 3)
					return 0;
				
				mszCont = param.getParamByNo(0);
				if (mMobileHqzxCont != null) {
					mMobileHqzxCont.setContent(mszCont);
				}
					
					
				if(mBLoadfinished)
					webView.setContent2(mszCont);
				
				break;
			}

			case 268443655: {
				if (param.getParamNum() != 2)
					return 0;
				if (param.getParamTypeByNo(0) != 3)
					return 0;
				mszTitle = param.getParamByNo(0);
				if(mBLoadfinished)
					webView.setTitle2(mszTitle);
				break;
			}
			case 268443656: {
				if (param.getParamNum() != 2)
					return 0;
				if (param.getParamTypeByNo(0) != 3)
					return 0;
				mszSubTitle = param.getParamByNo(0);
				if(mBLoadfinished)
					webView.setDate2(mszSubTitle);
				break;
			}
			
			// Stores the font type so a later page load applies the same size, then applies it
			// now.
			case 1342177395:{
				mFontType = Integer.parseInt(param.getParamByNo(0));
				SetZxFontType(mFontType);
				break;
			}
			
		}

		// Messages that passed their checks, and any unknown id, end up in the base class handler.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	@Override
	public void SetScrollInfo(int nInfoPtr, int nNo) {
		super.SetScrollInfo(nInfoPtr,nNo);
		mParentPtr = nInfoPtr;
		mSelNo = nNo;
	}
	
	
	/**
	 * Builds a javascript: URL, e.g. javascript:setFontSize(2) for type 2, so the loaded page's
	 * setFontSize function resizes the text. It then plays the phonetopbaranim animation on the
	 * web view.
	 */
	public void  SetZxFontType(int nType){
		String szJsString = "javascript:setFontSize";
		szJsString += "("+nType+")";
		
		
		webView.loadUrl(szJsString);
				
		Animation animation = AnimationUtils.loadAnimation(mContext,
				ResourceIdHelper.getAnimId(mContext,"phonetopbaranim")); 
		webView.startAnimation(animation);
	}

}
