/*
 * Shows a web page full-size inside this view. The constructor builds and configures one WebView,
 * and InitView places it in a vertical layout and loads the address from root string 4100, or a
 * fixed fallback. OpWebView steps through its history, followed links stay in the same WebView,
 * and ExitView may post a return message before the base exit.
 */
package com.syvitix.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;

public class UISyWebView extends  UIViewBase
{
	
	protected WebView webView = null;
	protected LinearLayout mlayout = null;
	
	private String mszCurUrl;

	public UISyWebView(Context context) 
	{
		super(context);
		
		// The WebView is created here, so OpWebView can use it even before InitView; the null
		// check in initWebview stops a second call from replacing it.
		initWebview(context);
	}
	
	@Override
	public View InitView(Handler aHandler, Context context) 
	{
		super.InitView(aHandler, context);
		mHandler = aHandler;
		
		ReqFullShow();
		mlayout = new LinearLayout(context);
		mlayout.setOrientation(LinearLayout.VERTICAL);
		
		SetShowView(mlayout);
		
		LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LP_FF.setMargins(0, 0, 0, 0);
		mlayout.addView(webView, LP_FF);
		
		// Key 4100 is the same string UISysSetView shows under its company-website row; a null
		// result falls back to a fixed default address.
		mszCurUrl = AppManager.getInstance().getRootView().GetViewStringInfo(4100);
		if(mszCurUrl == null)
			mszCurUrl = "http://www.vendor.example/";
		
		webView.loadUrl(mszCurUrl);
		
		return mlayout;
	}
	
    @SuppressLint("SetJavaScriptEnabled")
	public void initWebview(Context context)
    {
    	if (webView == null)
    	{
    		webView = new WebView(context);
    		WebSettings webSettings = webView.getSettings();
    	    // The app marker is appended to the platform's default user agent rather than
    	    // replacing it.
    	    String userAgent = webSettings.getUserAgentString();
    	    userAgent += "tdxAndroid/1.00";
     	   
    	    webSettings.setUserAgentString(userAgent);
    	    webSettings.setJavaScriptEnabled(true);
    	    webSettings.setSavePassword(false);
    	    
    	  //不显示垂直滚动条 
    	    webView.setVerticalScrollBarEnabled(false);	
    	    //不显示水平滚动条 
    	    webView.setHorizontalScrollBarEnabled(false); 
    	    
    	    webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); 
    	    
    	    //页面内链接在当前WebView中打开
    	    class WebClientHandler extends WebViewClient
    	    {
    	    	/**
    	    	 * Returning true after loading the URL here keeps every followed link inside this
    	    	 * WebView instead of handing it to another app.
    	    	 */
    	    	@Override
    	    	public boolean shouldOverrideUrlLoading(WebView view,String url)
    	    	{ 
    	    		view.loadUrl(url);    	    		
    	    		return true;
    	    	} 
    	    };
    	    
    	    class WebChromeHandler extends WebChromeClient
    	    {
    	    	/**
    	    	 * Focus is requested again on every progress update, so the page keeps input focus
    	    	 * while it loads.
    	    	 */
    	    	@Override
    	    	public void onProgressChanged(WebView view, int newProgress) 
    	    	{ 
    	    		super.onProgressChanged(view, newProgress);
    	    		view.requestFocus();
    	    	} 
    	    	/**
    	    	 * A fixed caption is passed in place of the page URL to the default alert
    	    	 * handling.
    	    	 */
    	    	@Override
    	    	public boolean onJsAlert(WebView view, String url, String message, JsResult result) 
    	    	{
    	    		return super.onJsAlert(view, "示例软件提示", message, result);
    	    	}   	    
    	    };
    	    
    	    webView.setWebViewClient(new WebClientHandler());
    	    webView.setWebChromeClient(new WebChromeHandler());
    	}
    }
    
    /**
     * Command 1 goes forward, 2 goes back and 3 reloads; any other value does nothing, and forward
     * and back are skipped at the ends of the history.
     */
    public void OpWebView(int nComm)
    {
    	if (webView != null)
    	{
    		switch (nComm)
    		{
    			case 1:
    				if (webView.canGoForward()) 
    				{
    					webView.goForward();
    				}
    				break;
						
    			case 2:
    				if (webView.canGoBack()) 
    				{
    					webView.goBack();
    				}
    				break;
						
    			case 3:
    				webView.reload();
    				break;
						
    			default:
    				break;
    		}
    	}	
    }
	
	private void ReqFullShow()
	{
	}

	private void RestoreLayout()
	{
	}
	
	@Override
	public void ExitView() 
	{
		// Only when the layout mode is not one and the current URL contains a fixed address is
		// message 1342177336 posted to the handler before the normal exit.
		if(AppManager.getInstance().isLayoutModeNotOne() && mszCurUrl != null
				&& mszCurUrl.contains("http://www.broker.example/articlereport/xgzx.jsp?zqdm"))
		{	//返回子界面
			Message msg1 = new Message();
			msg1.what = 1342177336;
			mHandler.sendMessage(msg1);
		}
		
		RestoreLayout();
		super.ExitView();
	}

}
