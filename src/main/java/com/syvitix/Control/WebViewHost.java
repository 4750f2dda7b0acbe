/*
 * Host of a web view that loads and reports URLs, exposes its owner view, and receives refresh
 * completion and packed request data.
 */
package com.syvitix.Control;

import android.webkit.WebView;

import com.syvitix.AndroidCore.UIViewBase;

public interface WebViewHost {

	interface UrlOverrideListener {
		boolean shouldOverrideUrlLoading(WebView view, String url);
	}
	
	UIViewBase GetOwnerView();
	
	void loadUrl(final String url);
	
	void OnRefreshComplete(); //刷新完成。 
	
	//交易打包请求数据。
	void OnSendJyData(String szCmdId, String szCmdName, String szQry, 
			String szBuz, String action, String extdata);
	
	String getUrl();
	
}
