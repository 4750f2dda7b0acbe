/*
 * Shows a news item in a web view with a title, a subtitle and a body, all pushed in through
 * onNotify messages. InitView builds the layout and a HomeZxContentCtrl, and adds only the web
 * view to it. Values that arrive before the page has finished loading are kept in the three string
 * fields, and the WebViewClient applies them once loading completes. After that, onNotify writes
 * each new value straight into the page. Style messages for colour, text size and bold go to the
 * content control instead of the web view.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hq2.HomeZxContentCtrl;
import com.syvitix.javaControl.NewsWebView;

public class UIHomeZxContView extends UIViewBase {
	private HomeZxContentCtrl mHomeZxCont = null;
	private RelativeLayout mlayoutCont = null;
	private static final int UIHOMEZXCONTVIEW_ZXCONT = 1;
	protected NewsWebView webView = null;
	/**
	 * Set once the page has loaded. Until then the setTitle2, setDate2 and setContent2 calls are
	 * held back and the values are only cached.
	 */
	private boolean mBLoadfinished = false;
	private String mszTitle = null;
	private String mszSubTitle = null;
	private String mszCont = null;
	public UIHomeZxContView(Context context) {
		super(context);
		mNativeClass = "CUIHomeZxContView";
		mPhoneTobBarTxt = "资讯信息";
		mPhoneTopbarType = 12;
	}
	
	@Override
	public View InitView(Handler h, Context context) {
		 super.InitView(h, context);
		 // The handler is kept so later messages and controls can reach it. It is stored after
		 // super.InitView has run.
		 mHandler = h;
		 mlayoutCont = new RelativeLayout(context);
         SetShowView(mlayoutCont);
         //资讯内容
         RelativeLayout.LayoutParams LP_ZxCont = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		 LP_ZxCont.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		 LP_ZxCont.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		 mHomeZxCont = new HomeZxContentCtrl(context);
		 // The control id is this view's type plus 1, and the same 1 is also used as its Android
		 // view id.
		 mHomeZxCont.InitControl(mViewType+UIHOMEZXCONTVIEW_ZXCONT, nNativeViewPtr, h , context,this);
		 mHomeZxCont.setId(UIHOMEZXCONTVIEW_ZXCONT);
		 mHomeZxCont.setLayoutParams(LP_ZxCont);
		 
		 webView = new NewsWebView(context);
		 webView.setWebViewClient(new WebViewClient() {
			 @Override
			 public void onPageFinished(WebView view, String url) {
				 super.onPageFinished(view, url);
				 mBLoadfinished = true;
				 if(mszTitle != null){
					 webView.setTitle2(mszTitle);
				 }
				 if(mszSubTitle != null){
					 webView.setDate2(mszSubTitle);
				 }
				 if(mszCont != null){
					 webView.setContent2(mszCont);
				 }
				 else{
					 // Runs when no content has arrived by the time the page loads. It shows a
					 // placeholder padded with many line breaks, which stays until a later content
					 // message replaces it.
					 webView.setContent2("正在请求数据...<br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br />");
				 }
			   }
		 });
		 // The same LayoutParams object is shared with mHomeZxCont. Changing it here also changes
		 // the control's layout.
		 webView.setLayoutParams(LP_ZxCont);
		 mlayoutCont.addView(webView,LP_ZxCont);
		 return mlayoutCont;
	}
	@Override
	public int onNotify(int nMsgID,tdxParam tdxParam,int nCtrlPtr)
	{
		switch (nMsgID){
		// Each case checks the parameter shape first. On a mismatch it returns 0 and skips
		// super.onNotify. On a match it breaks out so the base class still sees the message.
		case 268443655:
		{
			if(tdxParam.getParamNum() == 2&&tdxParam.getParamTypeByNo(0)==3) {
				mszTitle = tdxParam.getParamByNo(0);
				if(mBLoadfinished)
				   webView.setTitle2(mszTitle);	
			}
			else{
				return 0;
			}
			break;
		}
		case 268443656:
		{
			if(tdxParam.getParamNum() == 2&&tdxParam.getParamTypeByNo(0)==3) {
				mszSubTitle = tdxParam.getParamByNo(0);
				if(mBLoadfinished)
				   webView.setDate2(mszSubTitle);
			}
			else{
				return 0;
			}		
			break;
		}
		case 268476417:
		{
			// Unlike the title and subtitle cases, this one checks and reads slot 1 rather than
			// slot 0.
			if((tdxParam.getParamNum() == 2)&&tdxParam.getParamTypeByNo(1)==3){
				mszCont = tdxParam.getParamByNo(1);
				if(mBLoadfinished)
					webView.setContent2(mszCont);
			}
			else{
				return 0;
			}
			break;
		}
		case 268476418:
		{
			if(tdxParam.getParamNum() == 2&&tdxParam.getParamTypeByNo(0)==0) {
				String zxContBgkClr = tdxParam.getParamByNo(0);
				// Integer.parseInt throws NumberFormatException if the slot holds non-numeric
				// text. The value is not checked before parsing.
				int nTextBkgColr = Integer.parseInt(zxContBgkClr);
				if(mHomeZxCont!= null)
				  mHomeZxCont.setContentBackgroundColor(nTextBkgColr);
			}
			else{
				return 0;
			}
			break;
		}
		case 268476419:
		{
			if(tdxParam.getParamNum() == 2&&tdxParam.getParamTypeByNo(0)==0) {
				String zxContColr = tdxParam.getParamByNo(0);
				int nTextColr = Integer.parseInt(zxContColr);
				if(mHomeZxCont!= null)
				   mHomeZxCont.setContentTextColor(nTextColr);
			}
			else{
				return 0;
			}		
			break;
		}
		case 268476420: //资讯文字大小
		{
			if(tdxParam.getParamNum() == 2&&tdxParam.getParamTypeByNo(0)==0) {
				String strTxtFont = tdxParam.getParamByNo(0);
				int nTextFont = Integer.parseInt(strTxtFont);
				if(mHomeZxCont!= null)
				   mHomeZxCont.setContentTextSize(nTextFont);
			}
			else{
				return 0;
			}		
			break;
		}
		case 268476421: //资讯文字是否粗体
		{
			if(tdxParam.getParamNum() == 2&&tdxParam.getParamTypeByNo(0)==0) {
				String strTxtFont = tdxParam.getParamByNo(0);
				int nTextBold = Integer.parseInt(strTxtFont);
				if(mHomeZxCont!= null){
					// Only 0 turns bold off. Any other number, including negatives, turns it on.
					if(nTextBold==0)
					   mHomeZxCont.setContentBold(false);
					else
					   mHomeZxCont.setContentBold(true);
				}
					
			}
			else{
				return 0;
			}		
			break;
		}
		case 268476422:
		{
			if(tdxParam.getParamNum() == 2&&tdxParam.getParamTypeByNo(0)==0) {
				String strFont = tdxParam.getParamByNo(0);
				Integer.parseInt(strFont);
			}
			else{
				return 0;
			}		
			break;
		}
		default: break;
		}
			return super.onNotify(nMsgID, tdxParam, nCtrlPtr);
	}
}
