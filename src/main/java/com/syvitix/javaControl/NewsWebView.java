/*
 * A WebView that loads a local HTML page from the user path and then fills it by running
 * javascript: URLs. The URLs call the page's setTitle, setDate and setContent functions. Each
 * argument is escaped for a single-quoted JS string. Title and content line breaks become <br />
 * first.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.syvitix.AndroidCore.tdxAndroidCore;

public class NewsWebView extends WebView{
    private Context mContext = null;
    public NewsWebView(Context context){
    	super(context);
        mContext = context;
        WebSettings webSettings = this.getSettings();
        webSettings.setUserAgentString(webSettings.getUserAgentString()+"tdxAndroid/1.00");
        webSettings.setJavaScriptEnabled(true);//设置JS可执行 
        // JavaScript is on and caching is off, so the page is read from disk on every load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSavePassword(false);
        this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        this.setHorizontalScrollBarEnabled(false);
        String url = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/mainhtml/zxinfo/zxcont.html";
        this.loadUrl(url);
    }
    
    public void setTitle2(String szTitle){
    	if (null!=szTitle){
            // Line breaks become HTML breaks before escaping. CRLF pairs are replaced first so
            // they do not produce two breaks.
            szTitle = szTitle.replaceAll("\r\n", "<br />").replace("\n", "<br />");
    		String szJsFunc="javascript:setTitle('"+escapeJs(szTitle)+"')";
    		this.loadUrl(szJsFunc);
    	}
    }
    
    public void setDate2(String szSubTitle){
    	if (null!=szSubTitle){
    		// Unlike title and content, the date keeps its raw line breaks. escapeJs turns them
    		// into \n escapes.
    		String szJsFunc="javascript:setDate('"+escapeJs(szSubTitle)+"')";
    		this.loadUrl(szJsFunc);
    	}
    }    
    
    public void setContent2(String szCont){
    	if (null!=szCont){
            szCont = szCont.replace("\r\n", "<br />").replace("\n", "<br />");
    		String szJsFunc="javascript:setContent('"+escapeJs(szCont)+"')";
    		this.loadUrl(szJsFunc);
    	}
    }

    // 转义JS单引号字符串中的特殊字符
    private static String escapeJs(String s){
        // Backslashes are doubled first, so the backslashes added by the later escapes are not
        // doubled again. For example, it's becomes it\'s.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
    }
    
}
