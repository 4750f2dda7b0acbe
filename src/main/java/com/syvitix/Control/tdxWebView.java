/*
 * Wraps an Android WebView in a frame view, creating it at once or later, and relays the page's
 * script calls into the app. loadUrl is the single way in for navigation. It moves to the main
 * thread, keeps the url while no WebView exists, records the origin it accepts and appends the
 * default colour. The WebView clients set the page origin at each page start and report progress,
 * loading, height and title to the listener and the owner view. Script calls from ScriptBridge are
 * posted to the main thread and go ahead only while the page origin equals the accepted origin.
 * Web and OEM calls then pass through tdxWebViewHandleMessage to WebCallBridge or to one OEM
 * receiver.
 */
package com.syvitix.Control;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.DataService;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.jylogin.RecCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Holder of a web page: a WebView in a frame (with pull to refresh when asked), and the
 * WebCallBridge that serves the page's web calls. Pages reach the app through the script object
 * JS_OBJECT: TdxWebCall(funcName, funcParam, callBack, pageId) runs a web call,
 * TdxOemCall(jsonMsg) hands a message to the OEM listener, GetCurGgxInfo() gives the stock set by
 * SetCurGgxInfo, TdxSendData(funcName, funcData, optParam, callBack, pageId) sends a request to the
 * session that optParam's "SendSession" names (WebCallBridge.sendWebRequest). Script calls arrive on
 * a binder thread and are handled on the main thread, web and OEM calls through
 * tdxWebViewHandleMessage, which subclasses extend.
 */
public class tdxWebView extends RecCallback implements WebViewHost {

    /**
     * Each callback carries this holder's mWebId, so one listener can serve several holders; all
     * of them are called from the WebView's clients.
     */
    public interface tdxWebViewListener {
        void onProgressChanged(int nWebId, int newProgress);

        void beginLoadUrl(int nWebId);

        void LoadFinished(int nWebId);

        /**
         * Called from onSizeChanged only when the height changes, with the new height in pixels;
         * this matters mostly with SetWrapMode, where the height follows the content.
         */
        void onResetSize(int nWebId, float nHeight);
    }

    public static final String JS_OBJECT = "tdxWebView";
    /**
     * Values of msg.what that tdxWebViewHandleMessage switches on; a subclass can add its own
     * values and handle them in its override.
     */
    protected static final int MSG_WEBCALL = 1;
    protected static final int MSG_OEMCALL = 2;

    protected Context mContext = null;
    protected Handler mHandler = null;
    protected UIViewBase mOwnerView = null;
    protected App myApp = null;
    /**
     * Created in the constructor with mHandler and this holder, before any WebView exists, so it
     * is ready even in delayed mode.
     */
    protected WebCallBridge mTdxWebViewCtroller = null;
    protected int mWebId = 0;

    /**
     * Always bound to the main looper; it carries loadUrl calls from other threads and the script
     * calls, and dispatches their messages to tdxWebViewHandleMessage.
     */
    private Handler mWebHandler = null;
    private FrameLayout mShowView = null;
    private SwipeRefreshLayout mRefreshLayout = null;
    private WebView mWebView = null;
    private tdxWebViewListener mListener = null;
    private UIViewBase.OemListener mOemListener = null;
    /**
     * Only the latest non-script url is kept; ForceCreateWebView loads it and clears it.
     */
    private String mszPendingUrl = null;
    /**
     * The accepted origin comes from the last non-script url given to loadUrl; the page origin is
     * set by loadUrl and by every page start. Script calls act only while both are non-null and
     * equal.
     */
    private String mszTrustedOrigin = null;
    private String mszPageOrigin = null;
    private String mszIndexUrl = "";
    private String mszDefaultColor = "";
    private int mBackColor = 0;
    private boolean mbBackColorSet = false;
    private boolean mbUseWebTitle = false;
    private boolean mbWrapMode = false;
    private int mOemFlag = 0;
    private int mSetcode = 0;
    private String mszCode = "";

    public tdxWebView(Handler aHandler, Context context, UIViewBase ViewOwener, int nViewPtr, int nWebId) {
        this(aHandler, context, ViewOwener, nViewPtr, nWebId, false);
    }

    /**
     * With bDelayCreate the WebView is made only by ForceCreateWebView or IsNeedCreateWebView;
     * a url loaded before that is kept and loaded then.
     */
    public tdxWebView(Handler aHandler, Context context, UIViewBase ViewOwener, int nViewPtr, int nWebId,
                      boolean bDelayCreate) {
        mContext = context;
        mOwnerView = ViewOwener;
        mWebId = nWebId;
        myApp = (App) context.getApplicationContext();
        mWebHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                tdxWebViewHandleMessage(msg);
            }
        };
        // The bridge gets the caller's handler when one is given, otherwise this holder's
        // main-thread handler.
        mHandler = aHandler != null ? aHandler : mWebHandler;
        mTdxWebViewCtroller = new WebCallBridge(context, mHandler, this);
        mShowView = new FrameLayout(context);
        if (!bDelayCreate) {
            ForceCreateWebView();
        }
    }

    /**
     * The app holds one web engine, so this always gives a plain tdxWebView.
     */
    public static tdxWebView CreateTdxWebViewV2(Handler aHandler, Context context, UIViewBase ViewOwener,
                                                int nViewPtr, int nWebId) {
        return new tdxWebView(aHandler, context, ViewOwener, nViewPtr, nWebId);
    }

    public void ForceCreateWebView() {
        if (mWebView != null) {
            return;
        }
        // Only height changes are reported; a change of width alone calls no listener.
        mWebView = new WebView(mContext) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                if (mListener != null && h != oldh) {
                    mListener.onResetSize(mWebId, h);
                }
            }
        };
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        // The script object is added before anything loads, so the first page can already call it.
        mWebView.addJavascriptInterface(new ScriptBridge(), JS_OBJECT);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // This also runs for pages reached inside the WebView, such as followed links. A
                // page with another origin gets its script calls dropped until loadUrl is called
                // with a url of that origin.
                mszPageOrigin = originOf(url);
                if (mListener != null) {
                    mListener.beginLoadUrl(mWebId);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Stops the spinner that a pull to refresh started through Refresh.
                OnRefreshComplete();
                if (mListener != null) {
                    mListener.LoadFinished(mWebId);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mListener != null) {
                    mListener.onProgressChanged(mWebId, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title reaches the owner's top bar only after SetUseWebTitleFlag(true).
                if (mbUseWebTitle && mOwnerView != null) {
                    mOwnerView.SetPhoneTobBarTxtEx(title);
                }
            }
        });
        // A colour set by SetBackColor before the WebView existed is applied here.
        if (mbBackColorSet) {
            mWebView.setBackgroundColor(mBackColor);
        }
        // If SetPullToRefresh ran first, the WebView goes into the refresh layout, otherwise
        // straight into the frame. Its height follows SetWrapMode.
        ViewGroup theParent = mRefreshLayout != null ? mRefreshLayout : mShowView;
        theParent.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mbWrapMode ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        // The field is cleared before loading, so loadUrl finds the WebView and doesn't store the
        // url again.
        if (mszPendingUrl != null) {
            String szUrl = mszPendingUrl;
            mszPendingUrl = null;
            loadUrl(szUrl);
        }
    }

    /**
     * Makes a delayed WebView once its frame is on screen. True when it made one.
     */
    public boolean IsNeedCreateWebView() {
        // isShown is true only when the frame and all its ancestors are visible and attached.
        // After the first creation this returns false, so it can be called on every showing.
        if (mWebView == null && mShowView.isShown()) {
            ForceCreateWebView();
            return true;
        }
        return false;
    }

    public View GetShowView() {
        return mShowView;
    }

    public WebView GetWebView() {
        return mWebView;
    }

    public WebCallBridge GetTdxWebViewCtroller() {
        return mTdxWebViewCtroller;
    }

    @Override
    public UIViewBase GetOwnerView() {
        return mOwnerView;
    }

    public void SetTdxWebViewListener(tdxWebViewListener l) {
        mListener = l;
    }

    public void SetTdxViewOemListener(UIViewBase.OemListener l) {
        mOemListener = l;
    }

    public void SetUseWebTitleFlag(boolean bFlag) {
        mbUseWebTitle = bFlag;
    }

    /**
     * With a flag above 0, page messages that no OEM listener takes go to the root view's OEM
     * notify instead of the owner view's.
     */
    public void SetOemFlag(int nFlag) {
        mOemFlag = nFlag;
    }

    public void SetCurGgxInfo(int nSetcode, String szCode) {
        // GetCurGgxInfo hands these values to the page; a null code is stored as "".
        mSetcode = nSetcode;
        mszCode = szCode != null ? szCode : "";
    }

    /**
     * A colour name the page urls get as their "color" parameter when they carry none.
     */
    public void SetDefaultColor(String szColor) {
        mszDefaultColor = szColor != null ? szColor : "";
    }

    public void SetBackColor(int nColor) {
        // The colour is kept, so a WebView created later gets it too.
        mBackColor = nColor;
        mbBackColorSet = true;
        mShowView.setBackgroundColor(nColor);
        if (mWebView != null) {
            mWebView.setBackgroundColor(nColor);
        }
    }

    /**
     * The page fits its content height (for pages inside a scrolling view).
     */
    public void SetWrapMode() {
        mbWrapMode = true;
        // The layout params exist only once the WebView sits in a parent. Before creation the flag
        // alone is set, and ForceCreateWebView uses it.
        if (mWebView != null && mWebView.getLayoutParams() != null) {
            mWebView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mWebView.requestLayout();
        }
    }

    public void SetPullToRefresh() {
        // This runs once. The WebView moves from the frame into the refresh layout, which then
        // fills the frame. Later calls only re-enable swiping, and a swipe reloads the page
        // through Refresh.
        if (mRefreshLayout == null) {
            mRefreshLayout = new SwipeRefreshLayout(mContext);
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Refresh();
                }
            });
            if (mWebView != null) {
                mShowView.removeView(mWebView);
                mRefreshLayout.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mShowView.addView(mRefreshLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mRefreshLayout.setEnabled(true);
    }

    public void SetDisablePullToRefresh() {
        // The refresh layout stays in place; only swiping is turned off.
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void OnRefreshComplete() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Keeps the index page; SetWebViewStr loads it.
     */
    public void SetIndexUrl(String szUrl) {
        mszIndexUrl = szUrl != null ? szUrl : "";
    }

    public void SetWebViewStr() {
        // An index url that was never set, or was set to null, loads nothing.
        if (!mszIndexUrl.isEmpty()) {
            loadUrl(mszIndexUrl);
        }
    }

    @Override
    public void loadUrl(final String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        // The WebView is used only on the main thread, so a call from any other thread posts
        // itself there and returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mWebHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(url);
                }
            });
            return;
        }
        // A javascript: url runs script in the current page. It leaves both origins alone, gets no
        // colour and is dropped when no WebView exists yet.
        boolean bScript = url.startsWith("javascript:");
        if (mWebView == null) {
            if (!bScript) {
                mszPendingUrl = url;
            }
            return;
        }
        String szUrl = url;
        if (!bScript) {
            // Both origins are set to the new url's origin. Script calls are then accepted before
            // onPageStarted fires for it, and onPageStarted sets the same value again.
            mszTrustedOrigin = mszPageOrigin = originOf(url);
        }
        // With the default colour "black", "list.html?id=1" becomes "list.html?id=1&color=black"
        // and "list.html" becomes "list.html?color=black". A url that contains "color=" anywhere,
        // for example as part of "bgcolor=", is left as it is.
        if (!bScript && !mszDefaultColor.isEmpty() && !szUrl.contains("color=")) {
            szUrl += (szUrl.contains("?") ? "&" : "?") + "color=" + mszDefaultColor;
        }
        mWebView.loadUrl(szUrl);
    }

    @Override
    public String getUrl() {
        // Before the WebView is created this gives the pending url, or null if there is none.
        if (mWebView == null) {
            return mszPendingUrl;
        }
        return mWebView.getUrl();
    }

    public void Refresh() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    public static String originOf(String url) {
        if (url == null) {
            return null;
        }
        Uri theUri = Uri.parse(url);
        // Both origins come from this method, so they compare the same url parts. A written port
        // such as 443 and a missing port give different strings.
        return theUri.getScheme() + "://" + theUri.getHost() + ":" + theUri.getPort();
    }

    private boolean isTrustedPage() {
        return mszTrustedOrigin != null && mszTrustedOrigin.equals(mszPageOrigin);
    }

    /**
     * The check runs in the posted Runnable on the main thread. That is the thread that writes
     * both origin fields, in loadUrl and onPageStarted. The message is then queued again to
     * mWebHandler.
     */
    private void sendIfTrusted(final Message msg) {
        mWebHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isTrustedPage()) {
                    mWebHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Does nothing when the WebView has no history or doesn't exist yet.
     */
    public void GoBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    public void clearCache(boolean bIncludeDiskFiles) {
        if (mWebView != null) {
            mWebView.clearCache(bIncludeDiskFiles);
        }
    }

    public void WebViewActivity() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    /**
     * The destroyed WebView stays referenced, so late calls of the owner reach it harmlessly.
     */
    public void destroy() {
        // The WebView is removed from its parent before being destroyed, so the view tree no
        // longer holds it.
        if (mWebView != null) {
            ViewGroup theParent = (ViewGroup) mWebView.getParent();
            if (theParent != null) {
                theParent.removeView(mWebView);
            }
            mWebView.destroy();
        }
    }

    /**
     * Ids, layout params and focus go to the frame, because the frame is the view that callers
     * place in their layouts.
     */
    public void setId(int nId) {
        mShowView.setId(nId);
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return mShowView.getLayoutParams();
    }

    public boolean requestFocusFromTouch() {
        if (mWebView != null) {
            return mWebView.requestFocusFromTouch();
        }
        return mShowView.requestFocusFromTouch();
    }

    /**
     * Trade data of a page goes to the trade module ("SendJyData"); its answer [errflag, content]
     * is handed back to the page's callback.
     */
    @Override
    public void OnSendJyData(final String strFuncName, String strFuncData, String strOptParam,
                             final String strCallBack, final String tdxPageID, String szSessionID) {
        // If any argument but the session is null, the request is dropped and no callback is made.
        // A null session is sent as "".
        if (strFuncName == null || strFuncData == null || strOptParam == null || strCallBack == null
                || tdxPageID == null) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(strFuncName);
        jsonArray.put(strFuncData);
        jsonArray.put(strOptParam);
        jsonArray.put(strCallBack);
        jsonArray.put(tdxPageID);
        jsonArray.put(szSessionID != null ? szSessionID : "");
        // The module request is the JSON array [funcName, funcData, optParam, callBack, pageId,
        // session].
        AppManager.getInstance().requestFromModules("SendJyData", jsonArray.toString(), new DataService.MessageCallback() {
            @Override
            public void onMessage(String szResult, String szParam1, String szParam2) {
                try {
                    // If the answer isn't a JSON array with an int and a string in front, a
                    // JSONException is thrown. The page then gets an error callback carrying the
                    // exception message.
                    JSONArray jsonarr = new JSONArray(szResult);
                    mTdxWebViewCtroller.callbackWeb(tdxPageID, strFuncName, strCallBack, jsonarr.getInt(0),
                            jsonarr.getString(1), null);
                } catch (JSONException e) {
                    mTdxWebViewCtroller.postErrorCallback(tdxPageID, strFuncName, strCallBack, e.getMessage());
                }
            }
        });
    }

    /**
     * [{"F123":"v"},...] becomes [["123",...],["v",...]].
     */
    protected String parseJsonMulti(String strResult) {
        // [{"F10":"a","F11":"b"},{"X":"c"}] gives [["10","11","X"],["a","b","c"]]. Only one
        // leading "F" is removed, and within an object the keys follow its key iterator. Any parse
        // error returns "[[],[]]" and drops the pairs already collected.
        JSONArray theKeys = new JSONArray();
        JSONArray theValues = new JSONArray();
        try {
            JSONArray jsonObjs = new JSONArray(strResult);
            for (int i = 0; i < jsonObjs.length(); i++) {
                JSONObject tmpObj = jsonObjs.getJSONObject(i);
                for (Iterator<String> keys = tmpObj.keys(); keys.hasNext(); ) {
                    String szKey = keys.next();
                    theKeys.put(szKey.startsWith("F") ? szKey.substring(1) : szKey);
                    theValues.put(tmpObj.getString(szKey));
                }
            }
        } catch (JSONException e) {
            return "[[],[]]";
        }
        JSONArray theResult = new JSONArray();
        theResult.put(theKeys);
        theResult.put(theValues);
        return theResult.toString();
    }

    /**
     * Handles the script calls posted by ScriptBridge. Returns 1 when handled.
     */
    protected int tdxWebViewHandleMessage(Message msg) {
        // Runs on the main thread through mWebHandler. Subclasses override this and call super for
        // these two message kinds; a return of 0 means the message was not handled.
        Bundle data = msg.getData();
        switch (msg.what) {
            case MSG_WEBCALL:
                mTdxWebViewCtroller.handleWebFunc(data.getString("name"), data.getString("param"),
                        data.getString("callback"), data.getString("id"), null);
                return 1;
            case MSG_OEMCALL: {
                JSONObject jsonMsg;
                try {
                    jsonMsg = new JSONObject(data.getString("data"));
                } catch (JSONException e) {
                    // OEM text that isn't a JSON object is dropped, and 0 is returned.
                    return 0;
                }
                // Only one receiver gets the message: the OEM listener, then the root view when
                // the flag is above 0 and a root exists, then the owner view. When none of them
                // exists the message is dropped, yet 1 is still returned.
                if (mOemListener != null) {
                    mOemListener.handleOemMessage(jsonMsg);
                } else if (mOemFlag > 0 && AppManager.getInstance().getRootView() != null) {
                    AppManager.getInstance().getRootView().onPostOemNotify(jsonMsg);
                } else if (mOwnerView != null) {
                    mOwnerView.SendOemNotify(jsonMsg);
                }
                return 1;
            }
            default:
                return 0;
        }
    }

    /**
     * These methods run on the WebView's script thread, not the main thread. Three of them only
     * package their arguments and post them. GetCurGgxInfo reads the fields directly and answers
     * the page at once.
     */
    private class ScriptBridge {
        @JavascriptInterface
        public void TdxWebCall(String funcName, String funcParam, String callBack, String pageId) {
            // obtainMessage makes mWebHandler the message's target; sendIfTrusted later sends it
            // there only if the page is accepted.
            Message msg = mWebHandler.obtainMessage(MSG_WEBCALL);
            Bundle data = new Bundle();
            data.putString("name", funcName);
            data.putString("param", funcParam);
            data.putString("callback", callBack);
            data.putString("id", pageId);
            msg.setData(data);
            sendIfTrusted(msg);
        }

        @JavascriptInterface
        public void TdxOemCall(String jsonMsg) {
            Message msg = mWebHandler.obtainMessage(MSG_OEMCALL);
            Bundle data = new Bundle();
            data.putString("data", jsonMsg);
            msg.setData(data);
            sendIfTrusted(msg);
        }

        @JavascriptInterface
        public void TdxSendData(final String funcName, final String funcData, final String optParam,
                                final String callBack, final String pageId) {
            // The request is handled in the Runnable itself rather than as a Message, so it
            // doesn't pass through tdxWebViewHandleMessage and subclasses can't intercept it.
            mWebHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isTrustedPage()) {
                        mTdxWebViewCtroller.sendWebRequest(funcName, funcData, optParam, callBack, pageId, null);
                    }
                }
            });
        }

        @JavascriptInterface
        public String GetCurGgxInfo() {
            // Before SetCurGgxInfo is called the page gets {"setcode":0,"code":""}.
            JSONObject theJson = new JSONObject();
            try {
                theJson.put("setcode", mSetcode);
                theJson.put("code", mszCode);
            } catch (JSONException e) {
                return "{}";
            }
            return theJson.toString();
        }
    }
}
