/*
 * Shows one push message in a full-screen web view under a top bar. The title, subtitle and body
 * arrive through setBundleData and are written into the page only when it finishes loading,
 * together with a font size read from the root view's state. Data set after the page has loaded
 * therefore does not appear until the next load.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControl.NewsWebView;

public class UIPushMsgContView extends UIViewBase
{
	private RelativeLayout mlayoutCont = null;

	private int mFontType = 1;

	/** 消息数据WebView控件  **/
	protected NewsWebView webView = null;

	/**
	 * Bundle keys read by setBundleData; a missing key leaves its field null.
	 */
	public static final String KEY_MSGTITLE = "msgtitle";
	public static final String KEY_MSGSUBTITLE = "msgsubtitle";
	public static final String KEY_MSGCONT = "msgcont";
	
	private String mszTitle = null;
	private String mszSubTitle = null;
	private String mszCont = null;
	
	public UIPushMsgContView(Context context)
	{
		super(context);
		mPhoneTobBarTxt = "消息中心";
		mPhoneTopbarType = 12;
	}

	@Override
	public View InitView(Handler ahandler, Context context)
	{
		super.InitView(ahandler, context);
		mHandler = ahandler;
		mlayoutCont = new RelativeLayout(context);
		SetShowView(mlayoutCont); // 一定要调用，需要将逻辑关联到一个view

		
		RelativeLayout.LayoutParams LP_ZxCont = new RelativeLayout.LayoutParams(
			   ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LP_ZxCont.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		LP_ZxCont.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		// The font size state is read once here and applied on every page load through
		// SetZxFontType.
		mFontType = AppManager.getInstance().getRootView().GetXtState(9);
		
		// 初始化webview
		webView = new NewsWebView(context);

		webView.setBackgroundColor(Color.BLACK);
		
		webView.setWebViewClient(new WebViewClient() 
		{
			@Override
			public void onPageFinished(WebView view, String url) 
			{
				super.onPageFinished(view, url);

				// Scripts need the loaded page, so font, title, date and content are pushed here
				// rather than in InitView.
				SetZxFontType(mFontType);
				if(mszTitle!=null)
				   webView.setTitle2(mszTitle);
				
				if(mszSubTitle!=null)
				   webView.setDate2(mszSubTitle);
				
				// Without content, the page shows a loading text padded with line breaks.
				if(mszCont!=null)
					webView.setContent2(mszCont);
				else
			     webView.setContent2("正在请求数据...<br /><br /><br /><br /><br /><br /><br /><br />"
			     		+ "<br /><br /><br /><br /><br /><br /><br /><br />"
			     		+ "<br /><br /><br /><br />");
			}
		});

		webView.setLayoutParams(LP_ZxCont);
		mlayoutCont.addView(webView, LP_ZxCont);

		return mlayoutCont;

	}

	@Override
	public void setBundleData(Bundle data) 
	{
		super.setBundleData(data);
		if(data!=null)
		 {
		    mszTitle = data.getString(KEY_MSGTITLE);
		    mszSubTitle = data.getString(KEY_MSGSUBTITLE);
		    mszCont = data.getString(KEY_MSGCONT);
			
		  }
	 }
	
	/**
	 * Calls the page's setFontSize script function; for example, nType 2 loads
	 * javascript:setFontSize(2).
	 */
	public void SetZxFontType(int nType)
	{
        String szJsString = "javascript:setFontSize";
		szJsString += "(" + nType + ")";

		webView.loadUrl(szJsString);

	}

}
