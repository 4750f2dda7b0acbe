/*
 * Lets a hosted web page call native features. handleWebFunc matches a function name, reads its
 * JSON parameter, then acts directly, asks an app module, or sends a server request. Each answer
 * returns through callbackWeb, either as a javascript: URL that calls the page's named callback or
 * to a Java WebCallback. Deferred requests carry marks from generateMark or JSON send marks;
 * OnHqRec, OnRecTqlData and OnTaapiServiceRec read these back and pick the page, mCallbacks or
 * mHqCallbacks. encodeResult adapts reply text to the page ID's encoding suffix.
 */
package com.syvitix.Control;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.syvitix.AndroidCore.ActivityResultHost;
import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.DataService;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.PageManager;
import com.syvitix.AndroidCore.ProxyActivity;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.callback.DataCallback;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxMsgZx.LoginManager.ZhInfo;
import com.syvitix.tdxUtil.DownloadHelper;
import com.syvitix.tdxUtil.FileUtil;
import com.syvitix.tdxUtil.FileZipUtil;
import com.syvitix.tdxUtil.JsonResultBuilder;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.NumberParser;
import com.syvitix.tdxUtil.PreferenceStore;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UITopBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one WebViewHost. It passes itself as the receiver to session-manager and
 * module requests, so server replies come back into the On* overrides below. As ScriptHost it can
 * also push notifications into the page through sendNotify.
 */
public class WebCallBridge extends com.syvitix.jylogin.RecCallback implements ScriptHost {


    /**
     * 网页功能
     */
    private WebViewHost mWebView = null;
    /**
     * Used for shared preferences, starting activities, toasts and dialogs, so it must stay valid
     * for as long as replies can arrive.
     */
    private Context mContext = null;
    /**
     * Receives the view-opening messages built in openUrlPage and several handleWebFunc branches,
     * and runs the delayed error callbacks from postErrorCallback; those paths need it non-null.
     */
    private Handler mHandler = null;
    /**
     * Application object cast to App in the constructor; used for the phone-call and location
     * branches.
     */
    private App myApp;
    /**
     * When non-null, takes every tdxOpenNativeModule call in place of openModule; set by
     * setNativeModuleListener.
     */
    private NativeModuleListener mNativeModuleListener = null;
    /**
     * Captured once in the constructor; encodeResult compares it with the KitKat API level to
     * choose single or double URL encoding.
     */
    private int mTargetSdkVersion = 0;

    /**
     * Java-side receiver for a call's result. Whenever callbackWeb is given a non-null
     * WebCallback, the result goes here and no JavaScript runs. Arguments are page ID, function
     * name, error flag and content text.
     */
    public interface WebCallback {
        void onCallBackListener(String tdxPageID, String strFuncName, int nErrFlag, String strContInfo);
    }

    /**
     * Receiver for sendWebRequest results. It is stored in mHqCallbacks under a generated mark and
     * removed after its first delivery, by OnHqRec, OnRecTqlData or postErrorCallback.
     */
    public interface HqResultListener {
        void onHqResult(String tdxMark, String szFuncName, int nErrFlag, String szResult);
    }

    // 定义原生功能模块监听器
    public interface NativeModuleListener {

        // 第一个参数为func名;
        // 第二个为json格式字符串,包含参数
        // 第三个参数为回调函数
        // 第四个参数为网页独立ID
        void onOpenNativeModule(String tdxFuncName, String tdxFuncParam, String tdxCallBack, String tdxPageID);
    }

    /**
     * Host used to look up named modules such as "tdxFrameworkModule" for direct queries.
     */
    private com.syvitix.AndroidCore.AppHost mAppCoreIn = null;
    /**
     * Session manager that sends quote, TQL, IX and service requests; taken from the shared holder
     * in the constructor.
     */
    private tdxSessionMgrProtocol mSessionMgr;
    /**
     * Static and shared by every bridge. tdxLoginTrade stores the current bridge under its
     * callback mark, so getInstanceByKey can find the bridge that started a login.
     */
    private static HashMap<String, WebCallBridge> sInstances;
    /**
     * Keys are full marks from generateMark, prefix included; lookups in the reply handlers use
     * the unstripped mark and hand only the stripped part to the listener.
     */
    private HashMap<String, HqResultListener> mHqCallbacks;
    /**
     * Holds WebCallback listeners for deferred answers, keyed by generateMark marks. OnHqRec
     * removes an entry after delivering it, and removeCallback removes one on request.
     */
    private HashMap<String, WebCallback> mCallbacks;

    /**
     * URL of the PDF most recently handed to the downloader. openPdf skips enqueueing when the
     * same URL is asked for again, and a failed download clears it so the next request can retry.
     */
    private String mszCurUrl= "";
    /**
     * Download ID returned by the last enqueue; -1 until a PDF download has been started. The
     * completion callback acts only for this ID.
     */
    private long mDownloadId = -1;
    /**
     * View that was current when the last PDF download was set up; on completion the file is
     * opened only if that view is still current.
     */
    private UIViewBase mDownloadView;

    /**
     * Wires the bridge to the app core, session manager and handler. Callers supply the handler
     * that will process view-opening messages and the web view that receives JavaScript callbacks.
     */
    public WebCallBridge(Context context, Handler handler, WebViewHost theWebView) {
        // The static map is created lazily by the first bridge; later bridges reuse it.
        if (sInstances == null) {
            sInstances = new HashMap<>();
        }

        mAppCoreIn = AppManager.getInstanceAsHost();

        mContext = context;

        // Loads the list of web-callable functions once here; tdxEnumWebCallFuncs reloads it again
        // before answering.
        WebCallRegistry.init(mContext);
        WebCallRegistry.getInstance().load();

        // The application object must be an App, or this cast throws ClassCastException and the
        // bridge is not built.
        myApp =  (App)(context.getApplicationContext());

        mHandler = handler;

        mWebView = theWebView;

        mSessionMgr = com.syvitix.jylogin.SessionHolder.instance.getProtocol();

        mHqCallbacks = new HashMap<>();
        mCallbacks = new HashMap<>();

        // Stored for encodeResult, which needs the app's target level as well as the device level.
        mTargetSdkVersion = mContext.getApplicationInfo().targetSdkVersion;
    }

    /**
     * Returns null when no bridge has created the map yet, when the key is null, or when no login
     * registered under that mark.
     */
    public static WebCallBridge getInstanceByKey(String szKey) {
        if (sInstances != null && szKey != null) {
            return sInstances.get(szKey);
        }
        return null;
    }

    /**
     * The key must be the full mark that was registered, such as the one produced by generateMark.
     */
    public void removeCallback(String szKey) {
        mCallbacks.remove(szKey);
    }

    public WebViewHost getWebView() {
        return mWebView;
    }

    @Override
    public int getStatus() {
        return 1;
    }

    /**
     * Loads "javascript:cb('param')". For example callback onNotice and param x give
     * javascript:onNotice('x'). It does nothing without a web view or a callback name, and
     * strOperType is not part of the script.
     */
    @Override
    public void sendNotify(String strCallBack, String strOperType, String strParam) {
        if ((mWebView == null) || (strCallBack == null) || strCallBack.isEmpty()) {
            return;
        }

        String strCallBackJs = "javascript:" + strCallBack+"('"+strParam+"')";

        mWebView.loadUrl(strCallBackJs);
    }

    /**
     * Passes an empty callback name, so results reach only the listener. With a null listener,
     * callbackWeb has no JavaScript function to call and the result is dropped.
     */
    public void dispatchWebCall(String tdxMark, String tdxFuncName, String tdxFuncParam, final WebCallback listener) {
        handleWebFunc(tdxFuncName, tdxFuncParam, "", tdxMark, listener);
    }

    /**
     * Dispatches a page call by name. Tests run top to bottom and the first match wins. Some names
     * match case-insensitively and others match exactly, so "tdxopenurl" reaches openUrlPage but
     * "tdxgetservfile" falls through to the module fallback at the end. Most branches answer
     * through callbackWeb, which uses the listener when one is given and the page's JavaScript
     * callback otherwise. Some branches reply later from module or server callbacks, and some give
     * no reply at all.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void handleWebFunc(final String tdxFuncName, final String tdxFuncParam, final String tdxCallBack,
                              final String tdxPageID, final WebCallback listener) {
        // An empty or null name only shows a toast; no callback is made.
        if (TextUtils.isEmpty(tdxFuncName)) {
            AppManager.getInstance().ToastTs("tdxFuncName入参错误");
        }
        else if(tdxFuncName.equals("tdxEnumWebCallFuncs"))
        {
            // Reloading first lets the answer reflect the registry file as it is now, not as it
            // was when the bridge was built.
            WebCallRegistry.getInstance().load();
            String result = JsonResultBuilder.buildResultWithValue(0,"",1,"",0,"WebcallInfo",WebCallRegistry.getInstance().getApiJson());
            callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, result,listener);
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxOpenUrl"))
        {
            // URL opening is handled in openUrlPage, which never calls back to the page.
            openUrlPage(tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID,listener);
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxOpenNativeModule")) {

            // 为原生功能模块调用注册监听器
            if (mNativeModuleListener != null) {
                // Returning here means openModule is skipped whenever a native-module listener has
                // been set.
                mNativeModuleListener.onOpenNativeModule(tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID);
                return;
            }

            openModule(tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID,listener);
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxEnumTradeAcc")) //查询当前已登录账户信息
        {
            // The module's query string is forwarded unchanged as the callback content.
            String szResult = AppManager.getInstance().queryModules("query_enumtradeacc",null);
            callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, szResult,listener);
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxCalendarEvent")) {
            // The page is answered only when the module reports "0"; any other result gives no
            // callback.
            AppManager.getInstance().requestFromModule("tdxFrameworkModule", "tdxAddCalendarEvent",tdxFuncParam, new DataService.MessageCallback() {
                @Override
                public void onMessage(String szResult, String szParam1, String szParam2) {
                    if (szResult.equals("0") && szResult != null)
                        callbackWeb(tdxPageID,tdxFuncName,tdxCallBack,0,JsonResultBuilder.buildResultWithValue(0,"",1,"",0,szParam1,szParam2),listener);
                }
            });
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxLoginTrade")) {
            // Converts the page's login request into a Bundle for the login module. Keys not
            // present in the JSON default to 0 or empty.
            try {
                JSONObject jsObj = new JSONObject(tdxFuncParam);
                // HostType becomes yhxxdlfs in the bundle. The silent-login test below reads
                // yhxxdlfs from the JSON instead.
                int nHosttype = jsObj.optInt("HostType");
                final int nJyLoginSwitchFlag = jsObj.optInt("SwitchFlag");
                Bundle data = new Bundle();
                String szFundAccount = jsObj.optString("FundAccount", "");
                String szAccount = jsObj.optString("Account", "");
                // ReplaceViewFlag is forwarded only together with a non-empty FundAccount.
                if (!TextUtils.isEmpty(szFundAccount)) {
                    data.putString("FundAccount", szFundAccount);
                    data.putInt("ReplaceViewFlag", jsObj.optInt("ReplaceViewFlag", 0));
                }
                if (!TextUtils.isEmpty(szAccount)) {
                    data.putString("yhxxdlzh", szAccount);
                }
                data.putInt("NeedCallBack", jsObj.optInt("NeedCallBack"));
                data.putInt("JudgeLoginStat", jsObj.optInt("JudgeLoginStat",0));

                data.putInt("JyLoginSwitchFlag", nJyLoginSwitchFlag);

                data.putInt("yhxxdlfs", nHosttype);

                // A fresh mark keys the listener in mCallbacks, so notifyLoginCallback can find it
                // later.
                String szWebViewCtrollerKey = generateMark(tdxPageID);
                // The mark JSON goes to the login module in both the bundle and the JSON, and
                // comes back to notifyLoginCallback, which reads param0 to find the listener.
                String szParam = buildCallbackMark(szWebViewCtrollerKey, tdxFuncName, tdxCallBack, tdxPageID);
                // Registers this bridge under the mark so getInstanceByKey can recover it when the
                // login answers.
                sInstances.put(szParam, WebCallBridge.this);


                // "oemlogin" is used when a Java listener waits for the result and "weblogin" when
                // the page does. Only the listener case stores anything in mCallbacks.
                if (listener != null) {
                    data.putString("jyloginedaction", "oemlogin");
                    data.putString("jyloginedparam",szParam);
                    jsObj.put("jyloginedaction", "oemlogin");
                    jsObj.put("jyloginedparam",szParam);
                    mCallbacks.put(szWebViewCtrollerKey, listener);
                } else {
                    data.putString("jyloginedaction", "weblogin");
                    data.putString("jyloginedparam",szParam);
                    jsObj.put("jyloginedaction", "weblogin");
                    jsObj.put("jyloginedparam",szParam);
                }
                // The silent path is taken only when the incoming JSON carries yhxxdlfs 99. Its
                // yhxx* values then overwrite the bundle entries that were set from Account and
                // HostType.
                int nTheYybFlag = jsObj.optInt("yhxxdlfs");
                if (nTheYybFlag == 99) {
                    String szDlzh = jsObj.optString("yhxxdlzh");
                    int nQsid = jsObj.optInt("yhxxqsid");
                    int nYybid = jsObj.optInt("yhxxyybid");
                    nHosttype = jsObj.optInt("yhxxdlfs");


                    data.putString("yhxxdlzh", szDlzh);
                    data.putInt("yhxxdlfs", nHosttype);
                    data.putInt("yhxxqsid", nQsid);
                    data.putInt("yhxxyybid", nYybid);
                    data.putInt("yhxxdllx", jsObj.optInt("yhxxdllx"));

                    // Session key format: account, broker, branch and host type joined by
                    // underscores, e.g. acc_12_3_99.
                    String szSession = szDlzh + "_" + nQsid + "_" + nYybid+"_"+nHosttype;
                    // If a login of type 99 exists and this session already has an account, the
                    // code switches to that account, reports "Already login" with code 0 and does
                    // not show the login view.
                    if (AppManager.getInstance().queryModules("query_jylogin", "99").equals("1")
                            &&!AppManager.getInstance().queryModules("query_curjyzjzhbysession", szSession).isEmpty()) {
                        AppManager thisManager = AppManager.getInstance();
                        thisManager.requestFromModules("CurZhInfo",szSession,this);
                        callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, JsonResultBuilder.buildErrorResult(0,"Already login"),listener);
                        return;
                    }

                    // Builds the silent-login view by its numeric ID. If creation returns null,
                    // nothing else happens and the page gets no answer.
                    UIViewBase loginSilenceView = ViewManager.createView(mContext, 1376452608, data);
                    if (loginSilenceView != null) {
                        loginSilenceView.setBundleData(data);
                        loginSilenceView.InitView(mHandler, mContext);
                        loginSilenceView.SettdxLoginSilenceResultListener(new UIViewBase.LoginSilenceResultListener() {
                            @Override
                            public void onLoginSilenceResult(int nErrFlag, String szErrMsg) {
                                String strResult;
                                // Every flag except -1 is reported as success with error flag 0.
                                // Only -1 passes through as the error flag, with an error result
                                // of -1.
                                if (nErrFlag != -1) {
                                    strResult = JsonResultBuilder.buildErrorResult(0, szErrMsg);
                                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, strResult, listener);
                                }
                                else
                                {
                                    strResult = JsonResultBuilder.buildErrorResult(-1, szErrMsg);
                                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, nErrFlag, strResult, listener);

                                }
                                // The view is closed after either outcome so it does not outlive
                                // the attempt.
                                loginSilenceView.ExitView();
                            }
                        });
                    }
                }
                else
                {

                    // All other host types go to the framework module, which receives the bundle
                    // as JSON and replies later by message kind.
                    AppManager.getInstance().requestFromModule("tdxFrameworkModule", "tdxLoginTrade",MarketUtil.bundleToJson(data).toString(), new DataService.MessageCallback() {
                        @Override
                        public void onMessage(String szResult, String szParam1, String szParam2) {

                            // Only these four message kinds are handled; any other reply is
                            // ignored.
                            switch (szResult) {
                                case "UnLockJySuc":
                                case "UnLockJyCancel":
                                case "LoginCallBack":
                                case "RegCallBack": {
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(szParam1);
                                        String retInfo = jsonObject.optString("retInfo");
                                        String callback = jsonObject.optString("callback");

                                        if (mWebView != null) {
                                            // retInfo is inserted as a raw JavaScript argument, so
                                            // it must already be a valid JS expression. For
                                            // example, callback f with retInfo {"a":1} runs
                                            // javascript:f({"a":1}).
                                            mWebView.loadUrl("javascript:" + callback + "(" + retInfo + ")");
                                        }
                                        if (listener != null) {
                                            // An OnTdxTradeLoginOK reply reaches only the page's
                                            // JavaScript. Other replies also notify the listener,
                                            // with the reply's state as the error code.
                                            if (!callback.equals("OnTdxTradeLoginOK")) {
                                                int errCode = jsonObject.optInt("state");
                                                listener.onCallBackListener(tdxPageID,tdxFuncName,0,JsonResultBuilder.buildErrorResult(errCode,retInfo));
                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            }
                        }
                    });

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxBjzb")) {
            // These three functions are handled by the view that owns the web view; nothing
            // happens when there is no owner.
            if(mWebView.GetOwnerView()!=null)
                mWebView.GetOwnerView().TdxWebCall(tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID);
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxCloseView")) {
            if(mWebView.GetOwnerView()!=null)
                mWebView.GetOwnerView().TdxWebCall(tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID);
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxToolSendData")) {
            if(mWebView.GetOwnerView()!=null)
                mWebView.GetOwnerView().TdxWebCall(tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID);
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxCallTel")){
            // The phone call is made by the App; its return value is not used and no callback is
            // made.
            myApp.tdxWebInvokingJavaFunction(mContext,tdxFuncName,tdxFuncParam);
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxGetLocation")){
            String szLocationResult = myApp.tdxWebInvokingJavaFunction(mContext,tdxFuncName,tdxFuncParam);
            // An empty location string is treated as failure and only shows a toast; the page gets
            // no callback.
            if (szLocationResult.isEmpty()) {
                AppManager.getInstance().ToastTs("获取地址位置失败(请确认GPS是否已开启)");
            }
            else
                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, szLocationResult,listener);

        }
        else if(tdxFuncName.equalsIgnoreCase("tdxJumpPage"))
        {
            // Opens the menu item named by JumpPageID when it, or its parent, is a trade item. A
            // missing ID, unknown item or non-trade item returns silently.
            try {
                JSONObject jsObj = new JSONObject(tdxFuncParam);
                String strItemID = jsObj.optString("JumpPageID", "");
                if(TextUtils.isEmpty(strItemID))
                    return;
                MenuItem theItemInfo = AppManager.getInstance().getItemInfo(strItemID);
                if(theItemInfo==null)
                    return;

                // && binds tighter than ||, so this reads as (item is trade) or (parent exists and
                // parent is trade).
                if(theItemInfo!=null&&theItemInfo.isTrade()||(theItemInfo.parent!=null && theItemInfo.parent.isTrade()))
                {
                    if(theItemInfo.isTrade())
                    {
                        AppManager.getInstance().getActionExecutor().executeAction(theItemInfo, null);
                        UIBottomBar theBottomBar = AppManager.getInstance().getViewManager().getBottomBar();
                        theBottomBar.onClickImgBtn(theItemInfo.id,true);
                    }
                    else {
                        AppManager.getInstance().getActionExecutor().executeAction(theItemInfo.parent, null);
                        UIBottomBar theBottomBar = AppManager.getInstance().getViewManager().getBottomBar();
                        Bundle thedata = new Bundle();
                        // The child's position among its parent's children selects the sub-page;
                        // for example, the third child gives firstgn 2.
                        int nFirstNo = theItemInfo.parent.children.indexOf(theItemInfo);
                        thedata.putInt("firstgn",nFirstNo);
                        theBottomBar.onClickImgBtn(theItemInfo.parent.id,thedata,true);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(tdxFuncName.equalsIgnoreCase("tdxOpenJyFunc")) {

            // Handed to the framework module with no callback object, so the page gets no answer.
            AppManager.getInstance().requestFromModule("tdxFrameworkModule", "tdxOpenJyFunc",tdxFuncParam, (Object) null);

        }
        else if (tdxFuncName.equalsIgnoreCase("tdxHideTopBar"))
        {
            AppManager thisManager = AppManager.getInstance();
            thisManager.getLayoutManager().setTopBarVisible(false);
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxQuitTrade")) {
            // Passes this bridge as the reply target; no callback is made to the page here.
            AppManager.getInstance().requestFromModules("QuitTrade","",this);
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxOpenPwdDialog")) {
            // Both outcomes build the same result from the module's two parameters, so the page
            // must look at the content to tell them apart.
            AppManager.getInstance().requestFromModules("tdxOpenPwdDialog", tdxFuncParam, new DataService.MessageCallback() {
                @Override
                public void onMessage(String szResult, String szParam1, String szParam2) {
                    String result;
                    if (szResult != null && szResult.equals("0")) {
                        result = JsonResultBuilder.buildResultWithValue(0,"",1,"",0,szParam1,szParam2);
                        callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, result,listener);

                    } else {
                        result = JsonResultBuilder.buildResultWithValue(0,"",1,"",0,szParam1,szParam2);
                        callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, result,listener);
                    }
                }
            });
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxIsTradeLocked")) {
            //询问当前是否已经锁定交易
            AppManager.getInstance().requestFromModules("tdxIsTradeLocked", tdxFuncParam, new DataService.MessageCallback() {
                @Override
                public void onMessage(String szResult, String szParam1, String szParam2) {
                    String result;
                    // The module's raw answer is reported as the value of the key "Locked".
                    result = JsonResultBuilder.buildResultWithValue(0,"1",1,"",0,"Locked",szResult);
                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, result,listener);
                }
            });
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxGetPulTdxID")) {

            String result;

            // A missing login, missing account info or empty ID all give a result that has the key
            // TDXID and no data row.
            ZhInfo yhtZhInfo = AppManager.getInstance().getMsgZxManager().getZhInfo();
            if (!AppManager.getInstance().getMsgZxManager().isLoggedIn()
                    || yhtZhInfo ==null
                    || yhtZhInfo.tdxId.isEmpty()){
                result = JsonResultBuilder.buildResultWithKeys(
                        0,"",0,"",0,new JSONArray().put("TDXID")).toString();
            }
            else {
                result = JsonResultBuilder.buildResultWithValue(0,"",1,"",0,"TDXID",yhtZhInfo.tdxId);
            }
            callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, result,listener);
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxBottomBarVisibility")) {

            try {
                // Only VisibilityFlag 1 shows the bar; 0, any other value, or a missing flag hides
                // it.
                JSONObject jsonObj = new JSONObject(tdxFuncParam);
                int nVisibility = jsonObj.optInt("VisibilityFlag");
                if(nVisibility ==1) {
                    AppManager.getInstance().getLayoutManager().setBottomBarVisible(true);
                  }
                 else
                    AppManager.getInstance().getLayoutManager().setBottomBarVisible(false);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (tdxFuncName.equalsIgnoreCase("ReturnToSuperior")) {
            // Posts the message with arg1 1 to the app's handler; the page gets no callback.
            Message msg = new Message();
            msg.what = 1342177300;
            msg.arg1 = 1;
            AppManager.getInstance().getHandler().sendMessage(msg);
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxGetZxgList")) {
            // The stored list is a JSON array of row arrays. Each row gets one extra empty string
            // appended before it is copied into the result, and the result header carries the row
            // count.
            String szZxgInfo = AppManager.getInstance().getZxgInfo();
            try {
                JSONArray zxgJsonArr = new JSONArray(szZxgInfo);
                JSONArray keyJson = new JSONArray();
                keyJson.put("ZQSETCODE");
                keyJson.put("ZQCODE");
                keyJson.put("ZQNAME");
                JSONArray resultJsonArr = JsonResultBuilder.buildResultWithKeys(0,"",zxgJsonArr.length(),"",0,keyJson);
                for(int i=0;i<zxgJsonArr.length();i++) {
                    resultJsonArr.put(zxgJsonArr.getJSONArray(i).put(""));
                }

                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, resultJsonArr.toString(),listener);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxGetRegTel")) {
            // Returns two values in key order REGTEL then YHTTEL; YHTTEL is empty when no account
            // info is available.
            String szBindPhone = AppManager.getInstance().queryModules("tdxGetRegTel","");
            String szYhtPhone = "";
            if(AppManager.getInstance().getMsgZxManager()!=null && AppManager.getInstance().getMsgZxManager().getZhInfo()!=null) {
                szYhtPhone = AppManager.getInstance().getMsgZxManager().getZhInfo().stockAccount;
            }

            JSONArray jsonKey = new  JSONArray();
            jsonKey.put("REGTEL");
            jsonKey.put("YHTTEL");

            JSONArray jsonValue = new  JSONArray();
            jsonValue.put(szBindPhone);
            jsonValue.put(szYhtPhone);

            String result = JsonResultBuilder.buildResult(0,"",1,"",0,jsonKey,jsonValue);
            callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, result,listener);

        }
        else if (tdxFuncName.equalsIgnoreCase("tdxYhtLogin")) { //登录一户通
            // Opens the item named in tdxItemInfo through the app handler; the page gets no
            // callback.
            Message msg = new Message();
            Bundle data = new Bundle();

            data.putString("tdxItemInfo", "GRZLYHTDL");
            msg.what = 1342177281;
            msg.arg1 = 1661140992;
            msg.arg2 = 2;
            msg.setData(data);
            AppManager.getInstance().getHandler().sendMessage(msg);
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxYhtQuit")) { //退出一户通

            // Error number 0 reports szCont under the key "result"; any other number becomes an
            // error result carrying that number.
            AppManager.getInstance().getRootView().ExitDeviceOffline((new  RootView.ExitDeviceOfflineListener() {
                @Override
                public void onExitResult(int nErrNo, String szCont) {
                    if (nErrNo == 0) {
                        String result = JsonResultBuilder.buildResultWithValue(0,"1",1,"",0,"result",szCont);
                        callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, result,listener);
                    } else {
                        callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, JsonResultBuilder.buildErrorResult(nErrNo,szCont),listener);
                    }
                }
            }));

        }
        else if (tdxFuncName.equalsIgnoreCase("tdxFlushJYLockTime")) {
            // A fire-and-forget request with no reply path.
            AppManager.getInstance().requestFromModules("tdxFlushJYLockTime", "", null);
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxXgslReq")) {
            // With a listener, a fresh mark is used as WEBID and the listener is stored under it,
            // so OnHqRec answers the listener. Without one, the page ID itself is WEBID and
            // OnHqRec answers through JavaScript.
            try {
                String szWebViewCtrollerKey = tdxPageID;
                if(listener!=null) {
                    szWebViewCtrollerKey = generateMark(tdxPageID);
                    mCallbacks.put(szWebViewCtrollerKey, listener);
                }
                String szSendMark = CreateHqTqlJsonParam(tdxFuncName, tdxFuncParam, tdxCallBack, szWebViewCtrollerKey);
                // The page's parameter is the request data and the JSON mark is the send mark. For
                // XGSLREQ, OnHqRec reads callback, name and WEBID back from that mark.
                mSessionMgr.SendHqReq("XGSLREQ", tdxFuncParam,szSendMark, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxGetYhtZhInfo")) {

            // Key and value arrays saved by an earlier account login are read back, and
            // Level2LimitsDays from the framework module is added as an extra column.
            SharedPreferences sharedPref = mContext.getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE);
            String szKeyJson = sharedPref.getString("YhtLoginInfoKey", "");
            String szValueJson = sharedPref.getString("YhtLoginInfoValue", "");
            String jsCont = "";

            try {
                JSONArray keyJson = new JSONArray(szKeyJson);
                JSONArray valueJson = new JSONArray(szValueJson);

                keyJson.put("Level2LimitsDays");
                DataService theAppViweIn = mAppCoreIn.getPage("tdxFrameworkModule");
                String strL2Limits = theAppViweIn.query2("GetLevel2Limits","");
                valueJson.put(strL2Limits);

                jsCont = JsonResultBuilder.buildResult(0,"",1,"",0,keyJson, valueJson);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            int nErrFlag = 0;
            // When no keys are stored, the result becomes an error with flag -10001. If parsing
            // fails while keys do exist, the content stays an empty string.
            if(szKeyJson.isEmpty())
            {
                jsCont = JsonResultBuilder.buildErrorResult(-1, "");
                nErrFlag = -10001;
            }

            callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, nErrFlag, jsCont, listener);
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxOpenDialog")) {
            // The page is answered later by openDialogFromWeb, which calls a JavaScript function
            // named by the framework module.
            openDialogFromWeb(tdxFuncParam,listener);
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxChangeMainAccType")) {
            try {
                JSONObject jsobj = new JSONObject(tdxFuncParam);
                int hostType = jsobj.optInt("HostType");

                AppManager thisManager =  AppManager.getInstance();
                // The host type is passed as text; this bridge receives any reply, and the page is
                // not called back.
                thisManager.requestFromModules("set_curjyzhinfo",""+hostType,this);

            } catch (JSONException e) {
                AppManager.getInstance().ToastTs("参数格式有误！");
            }
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxChangeCurAcc")) {
            /*
            切换当前账户
             */
            try {
                JSONObject jsobj = new JSONObject(tdxFuncParam);
                // SessionID names the account to switch to; an absent key sends an empty string.
                String szSession = jsobj.optString("SessionID");


                AppManager thisManager =  AppManager.getInstance();
                thisManager.requestFromModules("CurZhInfo",szSession,this);

                // Success is reported at once; the module's own reply is not awaited.
                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,JsonResultBuilder.buildErrorResult(0,""),listener);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxConfirmPay")) {
            AppManager thisManager =  AppManager.getInstance();
            thisManager.requestFromModules("tdxConfirmPay",tdxFuncParam,null);
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxReFetchGDDM")) {
            /*
            重新获取股东代码
             */
            try {
                JSONObject jsobj = new JSONObject(tdxFuncParam);
                String szSession = jsobj.optString("SessionID", "");

                AppManager thisManager =  AppManager.getInstance();
                // The module's reply is JSON with errCode (default -1) and result. 0 gives a
                // success result; anything else gives error -10001 carrying the result text.
                thisManager.requestFromModules("ReFetchGDDM", szSession, new DataService.MessageCallback() {
                    @Override
                    public void onMessage(String szResult, String szParam1, String szParam2) {
                        try {
                            JSONObject jsonObject = new JSONObject(szResult);
                            int flag = jsonObject.optInt("errCode",-1);
                            String szErrorInfo = jsonObject.optString("result","");
                            if (flag == 0) {
                                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, flag,JsonResultBuilder.buildErrorResult(0,""),listener);
                            }
                            else {
                                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,JsonResultBuilder.buildErrorResult(-10001,szErrorInfo),listener);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (tdxFuncName.equals("tdxManipulateData")) {
            AppManager thisManager =  AppManager.getInstance();
            thisManager.requestFromModules("tdxManipulateData",tdxFuncParam,null);
        }
        else if (tdxFuncName.equals("tdxWebKeyboardElves")) { //返回股票
            // The request is the parameter and the page ID joined by "|". The reply carries the
            // page ID back, so the answer goes to the page named in the reply.
            String szParam = tdxFuncParam + "|" + tdxPageID;

            AppManager.getInstance().queryModules("WEBKEYBOAEDELVES",szParam);
            AppManager.getInstance().requestFromModules("WEBKEYBOAEDELVES", szParam, new DataService.MessageCallback() {
                @Override
                public void onMessage(String szResult, String szParam1, String szParam2) {
                    // Splitting with limit -1 keeps empty trailing fields. For example
                    // "1|000001|p1" gives three parts and NAME stays "", while a fourth part fills
                    // NAME.
                    String[] szData = szResult.split("\\|", -1);
                    String szName = "";
                    String szSetCode, szCode ,szPageId;
                    if(szData != null && szData.length >= 3)
                    {
                        szSetCode = szData[0];
                        szCode = szData[1];
                        szPageId = szData[2];
                        if(szData.length>=4)
                            szName = szData[3];
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("SETCODE", szSetCode);
                            obj.put("CODE", szCode);
                            obj.put("NAME", szName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callbackWeb(szPageId, tdxFuncName, tdxCallBack, 0, obj.toString(), listener);
                    }
                }
            });
        }
        else if(tdxFuncName.equals("tdxShareInstall")){
            // id and data are required. getString throws when either is absent, the catch swallows
            // it, and no request is sent.
            if(tdxFuncParam != null ){
                try {
                    JSONObject obj = new JSONObject(tdxFuncParam.toString());
                    // id和data为必填字段
                    obj.getString("id");
                    obj.getString("data");
                    obj.optInt("StorageType");
                    AppManager.getInstance().requestFromModules("Zxing_Zb_Share",tdxFuncParam, new DataService.MessageCallback() {
                        @Override
                        public void onMessage(String szResult, String szParam1, String szParam2)
                        {
                            callbackWeb(tdxPageID,tdxFuncName,tdxCallBack,0,szResult.toString(),listener);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else if(tdxFuncName.equals("tdxQueryZbIsInstall")){
            // The module's answer goes back unchanged; a null parameter sends nothing.
            if(tdxFuncParam != null ){
                AppManager.getInstance().requestFromModules("zb_is_install", tdxFuncParam, new DataService.MessageCallback() {
                    @Override
                    public void onMessage(String szResult, String szParam1,String szParam2)
                    {
                        callbackWeb(tdxPageID,tdxFuncName,tdxCallBack,0,szResult.toString(),listener);
                    }
                });
            }
        }
        else if(tdxFuncName.equals("tdxOpenPDF")){
            // openPdf downloads or opens the file and answers only after a download finishes or
            // fails.
            openPdf(tdxFuncParam,tdxCallBack,tdxPageID,listener);
        }
        else if(tdxFuncName.equals("tdxOpenShare")){

            // "0" is success. Any other result is parsed as the error code, falling back to -1
            // when it is not an integer, with szParam1 as the message.
            AppManager.getInstance().requestFromModules(tdxFuncName, tdxFuncParam, new DataService.MessageCallback() {
                @Override
                public void onMessage(String szResult, String szParam1,String szParam2)
                {
                    if(szResult !=null && szResult.equals("0")){
                        callbackWeb(tdxPageID,tdxFuncName,tdxCallBack,0,JsonResultBuilder.buildErrorResult(0,""),listener);
                    }
                    else
                        callbackWeb(tdxPageID,tdxFuncName,tdxCallBack,0,JsonResultBuilder.buildErrorResult(
                                NumberParser.parseIntOrDefault(szResult, -1),szParam1),listener);

                }
            });
        }
        else if(tdxFuncName.equals("tdxJymxClickItem")){
           // 交易明细
            UIViewBase pView = AppManager.getInstance().getViewManager().getCurrentView();
            pView.SendNotify(1342177446,tdxFuncParam,"",0);
        }
        else if(tdxFuncName.equals("tdxLevel2ForFree")){
            // Copies L2Account into the account info only while the stored level-2 account is
            // empty, so an existing value is kept.
            if(AppManager.getInstance().getMsgZxManager()!=null
                    && AppManager.getInstance().getMsgZxManager().getZhInfo()!=null) {
                String szLevel2Acc = AppManager.getInstance().getMsgZxManager().getZhInfo().phoneL2Zh;

                try {
                    JSONObject jsonObj = new JSONObject(tdxFuncParam);
                    String szU_no = jsonObj.optString("L2Account");

                    if (szLevel2Acc.isEmpty() &&!szU_no.isEmpty()) {
                        AppManager.getInstance().getMsgZxManager().getZhInfo().phoneL2Zh = szU_no;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The stored token is then sent to the root view; this happens even when no account
            // info exists, and no callback is made.
            SharedPreferences sharedPrefs = mContext.getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE);
            String strToken = sharedPrefs.getString("KEY_SMTOKEN","");

            tdxParam theParam = new tdxParam();
            theParam.setTdxParam(0,3,strToken);
            AppManager.getInstance().getRootView().OnViewNotify(8245,theParam);
        }
        else if(tdxFuncName.equals("tdxGetServFile")){
            try {

                // Callback and page ID are added to the parameter so OnTaapiServiceRec can recover
                // them from the echoed JSON.
                JSONObject theParamJson = new JSONObject(tdxFuncParam);
                theParamJson.put("tdxCallBack",tdxCallBack);
                theParamJson.put("tdxPageId",tdxPageID);

                // The web view is passed as service info; OnTaapiServiceRec acts only when that
                // object is a WebViewHost.
                mSessionMgr.SendTaapiServiceReq("hqsession","tdxGetServFile",theParamJson.toString(),this,mWebView);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        else if(tdxFuncName.equals("tdxJumpQsTrade")){
            AppManager.getInstance().requestFromModules("tdxJumpQsTrade",tdxFuncParam,null);
        }
        else if (tdxFuncName.equals("tdxQsSwicth")) {
            // Opens a chooser through the handler, with the result listener carried in msg.obj.
            Message msg = new Message();
            msg.what = 1342177281;
            msg.arg1 = 1897005056;
            msg.arg2 = 2;

            ActivityResultHost.OnDataListener theCreatorListener = new ActivityResultHost.OnDataListener() {
                @Override
                public void onData(String szMsgId, String strMsg)
                {
                    // Replies with an empty message ID are ignored; only ChooseQSResult produces
                    // an answer.
                    if (szMsgId == null || szMsgId.isEmpty())
                        return;

                    try {
                        JSONObject jsObject = new JSONObject(strMsg);

                        String szQsName = jsObject.optString("tradeqsname","");
                        if (szMsgId.equals("ChooseQSResult")) {
                            // Builds a result table by hand: a header row, a key row with
                            // tradeqsname, an empty row, then the value row with the chosen name.
                            String strResult = String.format("[[0,\"\",0,\"\",1,\"\"],[\"%s\"],[],[\"%s\"]]","tradeqsname",szQsName);
                            // A null listener is passed on purpose-free grounds of this branch, so
                            // the answer always goes through the page's JavaScript, even when the
                            // original call came with a Java listener.
                            callbackWeb(tdxPageID,tdxFuncName,tdxCallBack,0,strResult,null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };

            msg.obj = theCreatorListener;

            Bundle data = new Bundle();
            data.putString("tdxItemInfo", "Deafult");
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
        else if (tdxFuncName.equals("tdxSdxCheckUp")) //适当性检测
        {
            // The module answers 1, 0 or something else; HandleSdxCheckResult turns each case into
            // a page answer.
            AppManager.getInstance().requestFromModules("sdx_checkup", tdxFuncParam, new DataService.MessageCallback() {
                @Override
                public void onMessage(String szResult, String szParam1, String szParam2) {
                    //1表示打开, 0表示返回缓存, 其他表示无缓存
                    HandleSdxCheckResult(tdxFuncName,tdxCallBack,tdxPageID,listener,szResult,szParam1,szParam2);
                }
            });
        }
        else if (tdxFuncName.equals("tdxWebGetCacheData"))
        {
            // Returns the cached text for WebCacheKey from the app's extra map, or "[]" when the
            // key is missing, empty or the parameter is not JSON.
            JSONObject jsObj = null;
            try {
                jsObj = new JSONObject(tdxFuncParam);
            } catch (JSONException e) {
                e.printStackTrace();
                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, "[]",listener);
                return;
            }
            String key = jsObj.optString("WebCacheKey", "");
            String szCacheData = AppManager.getInstance().getExtraMap().get(key);
            if (szCacheData == null || szCacheData.isEmpty())
            {
                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, "[]",listener);
            }
            else
                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, szCacheData.toString(),listener);
        }
        else if (tdxFuncName.equals("tdxWebSetCacheData"))
        {
            // Stores WebCacheValue under WebCacheKey and answers "1"; bad JSON answers "0". A
            // missing key stores under the empty string.
            JSONObject jsObj = null;
            try {
                jsObj = new JSONObject(tdxFuncParam);
                String key = jsObj.optString("WebCacheKey", "");
                String value = jsObj.optString("WebCacheValue", "");
                AppManager.getInstance().putExtra(key,value);
                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, "1", listener);
            } catch (JSONException e) {
                e.printStackTrace();
                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, "0", listener);
            }
        }
        else if (tdxFuncName.equals("tdxSdxCheckUpResult")) //适当性检测
        {
            // Sends the check result to the owner view; the page is called back only when the
            // parameter cannot be parsed.
            JSONObject jsObj = null;
            try {
                jsObj = new JSONObject(tdxFuncParam);
                String result = jsObj.optString("checkSdxResult", "");
                String resultData = jsObj.optString("return198", "");
                int isBack = jsObj.optInt("isBack");
                // isBack 1 first queues the empty message on the app handler, ahead of the
                // notification posted below.
                if (isBack == 1) {
                    AppManager.getInstance().getHandler().sendEmptyMessage(1342177300);
                }

                // Posted so it runs after messages already queued; the web view and owner are
                // checked again at that time, because they may have gone away.
                AppManager.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        //判断状态
                        if (mWebView ==null || mWebView.GetOwnerView()==null) {
                            return;
                        }
                        mWebView.GetOwnerView().SendNotify(1342177451, result, resultData, 0);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, "0", listener);
            }
        }
        else if (tdxFuncName.equals("tdxLoginSdxCheckUp")) //登录用适当性检测
        {
            AppManager.getInstance().requestFromModules("sdx_login_checkup", tdxFuncParam, new DataService.MessageCallback() {
                @Override
                public void onMessage(String szResult, String szParam1, String szParam2) {
                    //1表示打开, 0表示返回缓存, 其他表示无缓存
                    HandleSdxCheckResult(tdxFuncName,tdxCallBack,tdxPageID,listener,szResult,szParam1,szParam2);
                }
            });
        }
        else if (tdxFuncName.equals("tdxSetTopbarTitle"))
        {
            // The full title is set first. Only when a subtitle exists is a shortened title placed
            // above it on the second bar.
            try {
                JSONObject jsobj = new JSONObject(tdxFuncParam);
                String szTitle = jsobj.optString("Title", "");
                String szSubTitle = jsobj.optString("SubTitle", "");
                AppManager.getInstance().getViewManager().getTopBar().SetToolBarText(szTitle);
                if (szSubTitle !=null && !szSubTitle.isEmpty()) {
                    // Titles of 7 or more characters are cut to 6 plus "...", so "ABCDEFGH"
                    // becomes "ABCDEF...".
                    if (szTitle != null && !szTitle.isEmpty() && szTitle.length() >= 7) {
                        szTitle = szTitle.substring(0, 6) + "...";
                    }
                    AppManager.getInstance().getViewManager().getTopBar().SetSubToolBarText(szTitle+"\r\n"+szSubTitle);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (tdxFuncName.equals("tdxSetTopbarJyTitle"))
        {
            try {
                JSONObject jsobj = new JSONObject(tdxFuncParam);
                String szTitle = jsobj.optString("Title", "");
                AppManager.getInstance().getViewManager().getTopBar().SetJyTitleV2(szTitle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (tdxFuncName.equals("tdxChangeSkin"))
        {
            // A missing SkinDir or bad JSON does nothing and makes no callback.
            String szSkinDir = "";
            boolean fromWeb = false;
            try {
                JSONObject jsonObject = new JSONObject(tdxFuncParam);
                szSkinDir = jsonObject.optString("SkinDir");
                fromWeb = jsonObject.optBoolean("FromWeb", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(szSkinDir)) {
                // The order is: persist the choice, apply it to the SDK and native root, refresh
                // images, reset both bars, refresh the layout and colours, then answer.
                PreferenceStore theSharedReference = new PreferenceStore(mContext);
                theSharedReference.setString("curskin",szSkinDir);

                AppManager thisManager = AppManager.getInstance();
                thisManager.setSdkSkin(szSkinDir);
                thisManager.getRootView().NotifyNdkRoot(16898, szSkinDir);
                thisManager.refreshPictures();
                UITopBar topbar = thisManager.getViewManager().getTopBar();
                if (topbar != null)
                    topbar.ResetView();
                UIBottomBar botbar = thisManager.getViewManager().getBottomBar();
                if (botbar != null)
                    botbar.ResetView();
                thisManager.getLayoutManager().onLoginChanged();
                thisManager.getViewManager().resetColors();

                // FromWeb true also tells the framework module, with no callback.
                if (fromWeb)
                    thisManager.requestFromModule("tdxFrameworkModule", "tdxChangeSkin", "", (Object) null);

                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, JsonResultBuilder.buildErrorResult(0,"切换成功"),listener);
            }
        }
        else if (tdxFuncName.equals("tdxOpenAutoSync")) { //打开同步
            // OpenFlag is passed straight to the root view; there is no callback.
            try {
                JSONObject jsonObject = new JSONObject(tdxFuncParam);
                int nFLag = jsonObject.optInt("OpenFlag");
                AppManager.getInstance().getRootView().SetAutoSyncFlag(nFLag);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (tdxFuncName.equals("tdxSyncData")) { //同步
            try {
                JSONObject jsonObject = new JSONObject(tdxFuncParam);
                String szOperType = jsonObject.optString("OperType");
                String szOperkind = jsonObject.optString("OperKind");
              // A positive result means the sync started and nothing is sent back; only results of
              // 0 or less answer the page.
              int rc = AppManager.getInstance().getRootView().SetSyncOper(szOperType, szOperkind, null);
                if (rc <= 0) {
                    String szErrorInfo = "";
                    // 0 and -1 mean the operation type is unsupported and -2 means a login is
                    // needed. Any other negative value gives an error with an empty message.
                    if (rc == 0 || rc == -1)
                    {
                        szErrorInfo = String.format("操作符(%s)不支持",szOperType);
                    }
                    else if(rc == -2)
                    {
                        szErrorInfo = String.format("请先登录一户通");
                    }
                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,JsonResultBuilder.buildErrorResult(-1,szErrorInfo),listener);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (tdxFuncName.equals("tdxBackUpData"))
        {
            // Backups are kept as backup.zip in a backup folder under the app's directory on
            // external storage.
            final String szPubPath = AppManager.getInstance().GetUserDataPath();
            final String szBackUpPath = Environment.getExternalStorageDirectory() + "/Android/" + mContext.getPackageName() + "/backup/";
            File file = new File(szBackUpPath);
            if (!file.exists())
            {
                // mkdir creates only the last directory level.
                file.mkdir();
            }
            try {
                JSONObject jsobj = new JSONObject(tdxFuncParam);
                if (jsobj.optInt("OperType") == 0)
                {
                    // OperType 0 zips the two listed files, relative to the user data path, into
                    // backup.zip; a result of -1 means none were found.
                    long flag = FileZipUtil.zipFiles( new String[] { "syscfg/PriGS.dat", "user/user_guest"},new File(szPubPath).getPath()+File.separator,
                            szBackUpPath+"backup.zip");
                    if (flag == -1)
                    {
                        Toast.makeText(mContext,"备份失败,没找到需要备份的文件",Toast.LENGTH_SHORT).show();
                        callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, JsonResultBuilder.buildErrorResult(-1,"备份失败"),listener);
                    }
                    else{
                        Toast.makeText(mContext,"备份成功，文件存放于"+file.getAbsolutePath()+"目录下",Toast.LENGTH_SHORT).show();
                        callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, JsonResultBuilder.buildErrorResult(0,"备份成功"),listener);
                    }
                }
                else
                {
                    // Any other OperType restores; with no backup.zip the page gets an error at
                    // once.
                    final File backFile = new File(szBackUpPath+"backup.zip");
                    if (!backFile.exists())
                    {
                        Toast.makeText(mContext,"您还没有备份哦！",Toast.LENGTH_SHORT).show();
                        callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, JsonResultBuilder.buildErrorResult(-1,"没有备份文件"),listener);
                    }
                    else
                    {
                        final Context context = mContext;
                        AlertDialog dialog = new AlertDialog.Builder(context).create();
                        dialog.setMessage("从本地恢复将会覆盖当前数据，您确定要恢复？");
                        final String s = szPubPath;
                        // Confirming unzips into the user data path. 0 means success, after which
                        // the root view is told to reload local data.
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE,"确定",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                int flag = FileZipUtil.unzipTo( backFile.getAbsolutePath(), s);
                                if (flag == 0)
                                {
                                    Toast.makeText(context,"恢复成功！",Toast.LENGTH_SHORT).show();
                                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                            JsonResultBuilder.buildErrorResult(0,"恢复成功"),listener);
                                    AppManager.getInstance().getRootView().OnViewNotify(RootView.MSG_RELOADLOCALDATA,null);
                                }
                                else {
                                    Toast.makeText(context, "恢复失败！", Toast.LENGTH_SHORT).show();
                                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                            JsonResultBuilder.buildErrorResult(-1,"恢复失败"),listener);
                                }
                            }
                        });
                        // Cancelling closes the dialog and makes no callback.
                        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //点击取消后
                                    }
                                });
                        dialog.show();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(tdxFuncName.equals("tdxGetEncryptAcc"))
        {
            try {
                JSONObject jsobj = new JSONObject(tdxFuncParam);
                String encryptString = jsobj.optString("EncryptString");
                int type = jsobj.optInt("EncryptType");

               // EncryptType chooses the algorithm inside MarketUtil; an empty result is reported
               // as failure.
               String encryptedString = MarketUtil.encryptByType(type,encryptString);

               if (TextUtils.isEmpty(encryptedString)) {

                   callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                           JsonResultBuilder.buildErrorResult(-1,"获取失败"),listener);
               }
               else {
                   callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                           JsonResultBuilder.buildResultWithValue(0,"",1,"",0,
                                   "EncryptedString",encryptedString),listener);
               }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (tdxFuncName.equals("tdxGetUIConfigInfo")) {
            // Returns the menu item's ID, title, type, run tag, run parameter and precondition as
            // a plain JSON object. An unknown or missing ID only shows a toast.
            String szSdxZdyId = "";
            try {
                JSONObject jsonObject = new JSONObject(tdxFuncParam);
                szSdxZdyId = jsonObject.optString("ItemID");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (szSdxZdyId != null && !szSdxZdyId.isEmpty()) {

                MenuItem theItemInfo = AppManager.getInstance().getItemInfo(szSdxZdyId);

                if (theItemInfo != null) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject();
                        object.put("ID", theItemInfo.id);
                        object.put("Title",theItemInfo.title);
                        object.put("Type",theItemInfo.type);
                        object.put("RunTag",theItemInfo.runTag);
                        object.put("RunParam",theItemInfo.runParam);
                        object.put("PreIf",theItemInfo.preIf);
                        String theJsonParam = object.toString();

                        callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,theJsonParam, listener);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else
                    AppManager.getInstance().ToastTs("ID未知");

            }
            else
                AppManager.getInstance().ToastTs("ItemID入参错误（null）");

        }
        else if (tdxFuncName.equals("tdxAddZXG")) {
            // getJSONArray throws when StkInfo is missing; the catch swallows it and nothing is
            // added.
            try {
                JSONObject jsonObject = new JSONObject(tdxFuncParam);
                JSONArray theStkInfo = jsonObject.getJSONArray("StkInfo");
                String szGroupFz = jsonObject.optString("GroupName");
                if (szGroupFz == null)
                    szGroupFz = "";
                // ZXG_ALL is the name tdxGetZxgFzInfo gives its leading "all" entry, so it maps to
                // the empty, default group.
                if(szGroupFz.equals("ZXG_ALL"))
                    szGroupFz = "";

                JsonMessage theMsg = new JsonMessage("AddZxgArr");
                theMsg.addStringParam(szGroupFz);
                theMsg.addArrayParam(theStkInfo);
                AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (tdxFuncName.equals("tdxGetZxgFzInfo"))
        {
            // Builds the group list for the page: an "all" entry first, then every stored group,
            // plus CurNo, the index of the current group in that list.
            JSONArray theJsonFzArray;
            JSONObject theJsonResult = new JSONObject();
            int nCurIndex = 0;
            JsonMessage theMsg = new JsonMessage("GetAllGroup");
            String szJs = AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
            theJsonFzArray = new JSONArray();

            //首位为“全部”
            JSONObject theAllFzJson = new JSONObject();
            try {
                theAllFzJson.put("Name","全部");
                theAllFzJson.put("GroupName","ZXG_ALL");
                theJsonFzArray.put(theAllFzJson);
            }
            catch (JSONException e)
            {
                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                        JsonResultBuilder.buildErrorResult(-1,"获取自选股分组信息异常"),listener);
                return;
            }


            try {
                JSONArray theZdyFzArray = new JSONArray(szJs);

                int nNum = theZdyFzArray.length();

                String szCurGroupID = "";
                DataService theModuleIn = MarketUtil.getModule(mAppCoreIn, "tdxFrameworkModule");
                if(theModuleIn!=null)
                    szCurGroupID =theModuleIn.requestWithCallback("tdxGetZxgFzInfo","", null);

                // The index is shifted by one for the leading entry, so when the current group is
                // stored second (i1 = 1), CurNo is 2.
                for (int i1 = 0; i1 < nNum; i1++) {
                    JSONObject theFzJson = (JSONObject) theZdyFzArray.get(i1);
                    String szGroupId = theFzJson.optString("GroupName","");

                    if(szCurGroupID.contentEquals(szGroupId))
                        nCurIndex = i1+1;

                    theJsonFzArray.put(theFzJson);
                }
            }
            catch (Exception e)
            {
                try {
                    theJsonResult.put("tdxZxgFz", theJsonFzArray);
                    theJsonResult.put("CurNo", 0);
                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                            JsonResultBuilder.buildResultWithValue(0,"",1,"",0,"Result",theJsonResult.toString()),listener);
                }
                catch (JSONException e2)
                {
                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                            JsonResultBuilder.buildErrorResult(-1,"获取自选股分组信息异常"),listener);
                }
                return;
            }

            try {
                theJsonResult.put("tdxZxgFz", theJsonFzArray);
                theJsonResult.put("CurNo", nCurIndex);
                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                        JsonResultBuilder.buildResultWithValue(0,"",1,"",0,"Result",theJsonResult.toString()),listener);
            }
            catch (JSONException e)
            {
                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                        JsonResultBuilder.buildErrorResult(-1,"获取自选股分组信息异常"),listener);
            }
        }
        else if (tdxFuncName.equals("tdxOpenSearchDialog")) { //股票搜索
            AppManager.getInstance().requestFromModules("openpyxgdialog","",this);
        }
        else if (tdxFuncName.equals("tdxStartRecording")) {

            // The AUDIOMODE setting defaults to 1 when it is not configured.
            if (AppManager.getInstance().getFrameIntConfig("AUDIOMODE", 1) != 0) {
                try {
                    JSONObject jsonObject = new JSONObject(tdxFuncParam);
                    String mStartWithNoView = jsonObject.optString("StartWithNoView");
                    String mStopRecord = jsonObject.optString("StopRecord");


                    if ((mStartWithNoView.trim().isEmpty()) && (mStartWithNoView == null) && (mStopRecord.trim().isEmpty()) && (mStopRecord == null)) {
                        AppManager.getInstance().requestFromModule("tdxFrameworkModule", "tdxStartRecording", tdxFuncParam, (Object) null);
                    } else if (mStartWithNoView.equals("1")) {
                        AppManager.getInstance().requestFromModule("tdxFrameworkModule", "tdxStartRecording", tdxFuncParam, new DataService.MessageCallback() {
                            @Override
                            public void onMessage(String szResult, String szParam1, String szParam2) {
                                int nErrCode = NumberParser.parseIntOrDefault(szResult, -1);
                                if (nErrCode == 0) {
                                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                            JsonResultBuilder.buildResultWithValue(nErrCode, "", 1, "", 0,"",szParam1), listener);
                                } else {
                                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                            JsonResultBuilder.buildErrorResult(nErrCode,szParam1), listener);
                                }
                            }
                        });
                    } else if (mStopRecord.equals("1")) {
                        AppManager.getInstance().requestFromModule("tdxFrameworkModule", "tdxStartRecording", tdxFuncParam, (Object) null);
                    } else if (mAppCoreIn != null) {
                        DataService iTdxUIFrameworkIn = mAppCoreIn.getPage("tdxFrameworkModule");
                        if (iTdxUIFrameworkIn != null) {
                            PageManager theItdxUiFrameIn = (PageManager) iTdxUIFrameworkIn.getHandle();
                            theItdxUiFrameIn.bindPageListener(mWebView.GetOwnerView(),
                                    new DataService.MessageCallback() {
                                        @Override
                                        public void onMessage(String szResult, String szParam1, String szParam2) {
                                            int nErrCode = NumberParser.parseIntOrDefault(szResult, -1);
                                            if (nErrCode == 0) {
                                                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                                        JsonResultBuilder.buildResultWithValue(nErrCode, "", 1, "", 0,"Result",szParam1), listener);
                                            } else {
                                                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                                        JsonResultBuilder.buildErrorResult(nErrCode,szParam1), listener);
                                            }
                                        }
                                    });
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (AppManager.getInstance().getFrameIntConfig("AUDIOMODE", 1) == 0) {
                AppManager.getInstance().requestFromModule("tdxFrameworkModule", "tdxStartRecording", tdxFuncParam, new DataService.MessageCallback() {
                    @Override
                    public void onMessage(String szResult, String szParam1, String szParam2) {
                        int nErrCode = NumberParser.parseIntOrDefault(szResult, -1);
                        if (nErrCode == 0) {
                            callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                    JsonResultBuilder.buildResultWithValue(nErrCode, "", 1, "", 0,"Result",szParam1), listener);
                        } else {
                            callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                    JsonResultBuilder.buildErrorResult(nErrCode,szParam1), listener);
                        }
                    }
                });
            }
        }
        else if(tdxFuncName.equals("SetStatusBarState")) {
            // These three are forwarded to the framework module with no reply path.
            AppManager.getInstance().requestFromModule("tdxFrameworkModule","SetStatusBarState",tdxFuncParam,(Object)null);
        }
        else if(tdxFuncName.equals("SetNotice")) {
            AppManager.getInstance().requestFromModule("tdxFrameworkModule","SetNotice",tdxFuncParam,(Object)null);
        }
        else if(tdxFuncName.equals("StartScan")) {
            AppManager.getInstance().requestFromModule("tdxFrameworkModule","StartScan",tdxFuncParam,(Object)null);
        }
        else if (tdxFuncName.equals("tdxGotoAccountCenter")) { //账户中心
            AppManager.getInstance().requestFromModules("tdxGotoAccountCenter", tdxFuncParam,null);
        }
        else if (tdxFuncName.equals("tdxGotoTradeMark")) {
            // The login screen's outcome comes back through LoginResultListener, carried in
            // msg.obj.
            Bundle data = new Bundle();
            data.putString("tdxItemInfo", "GRZL");
            data.putInt("fromtoyhtlogin", 1);
            Message msg = new Message();
            msg.obj = new LoginResultListener(tdxPageID,tdxFuncName,listener);
            msg.what =  1342177281;
            msg.arg1 =  1661206528;
            msg.arg2 =  2;
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
        else if (tdxFuncName.equals("tdxGetTradeMarkInfo")) {
            // The module's answer is combined with machine info and returned under RESULT.
            DataService theModuleIn = MarketUtil.getModule(mAppCoreIn, "tdxFrameworkModule");
            String szBindPoneNo = theModuleIn.requestWithCallback("tdxGetTradeMarkInfo", null, null);
            callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                    JsonResultBuilder.buildResultWithValue(0,"",1,"",0,"RESULT"
                            ,AppManager.getInstance().genMachineInfo("",szBindPoneNo)),listener);
        }
        else if (tdxFuncName.equals("tdxOperateWebData")) {
           // SaveGetFlag 0 saves Value under Key in the WebViewData store and gives no callback;
           // any other flag reads Key back.
           try {
               JSONObject jsObj = new JSONObject(tdxFuncParam);
               int saveFlag = jsObj.optInt("SaveGetFlag");
               String szKey = jsObj.optString("Key");
               String szValue = jsObj.optString("Value");
               PreferenceStore sharedPref = new PreferenceStore(mContext,"WebViewData");
               if (saveFlag == 0)
               {
                   sharedPref.setString(szKey,szValue);
               }
               else {
                   callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                           JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, szKey,
                                   sharedPref.getString(szKey)), listener);
               }
           } catch (JSONException e) {
               e.printStackTrace();
           }
        }
        else if (tdxFuncName.equals("tdxGetXTSet")) { //获取系统数据
            // These module calls return the module's raw reply as the content.
            AppManager.getInstance().requestFromModules(tdxFuncName, tdxFuncParam, new DataService.MessageCallback() {
                @Override
                public void onMessage(String szResult, String szParam1, String szParam2) {

                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,szResult,listener);
                }
            });
        }
        else if (tdxFuncName.equals("tdxSetXTSet")) { //设置系统数据
            AppManager.getInstance().requestFromModules(tdxFuncName, tdxFuncParam, new DataService.MessageCallback() {
                @Override
                public void onMessage(String szResult, String szParam1, String szParam2) {

                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,szResult,listener);
                }
            });
        }
        else if (tdxFuncName.equals("tdxGetYhtTx")) {
            AppManager.getInstance().requestFromModules(tdxFuncName, tdxFuncParam, new DataService.MessageCallback() {
                @Override
                public void onMessage(String szResult, String szParam1, String szParam2) {

                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,szResult,listener);
                }
            });
        }
        else if (tdxFuncName.equals("tdxSetCustomNavIcon")) { //设置导航栏
            AppManager.getInstance().requestFromModules(tdxFuncName, tdxFuncParam,null);
        }
        else if (tdxFuncName.equals("tdxXmlBlockInfo")) { //查询板块的信息

            // rc stays -1 when the parameter cannot be parsed, so that case also reaches the error
            // callback below.
            int rc = -1;
            try {
                JSONObject jsObj = new JSONObject(tdxFuncParam);
                String theOpenParam = jsObj.optString("OpenParam");
                String szWebViewCtrollerKey = tdxPageID;
                if(listener!=null) {
                    szWebViewCtrollerKey = generateMark(tdxPageID);
                    mCallbacks.put(szWebViewCtrollerKey, listener);
                }
                String szSendMark = CreateHqTqlJsonParam(tdxFuncName, tdxFuncParam, tdxCallBack, szWebViewCtrollerKey);
                // OpenParam is sent as the request data. The JSON mark lets OnHqRec answer either
                // the page or the stored listener.
                rc = mSessionMgr.SendHqReq("HQREQ_XMLBLOCK", theOpenParam,szSendMark, this);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (rc != 1) {
                postErrorCallback(tdxPageID,tdxFuncName,tdxCallBack,"发送请求失败");
            }
        }
        else if (tdxFuncName.equals("tdxQCHC")) //清除缓存
        {

            // Replies with a fixed success message; no other work is done in this branch.
            String  result = JsonResultBuilder.buildResultWithValue(0,"",1,"",0,"",String.format("清除成功"));
            callbackWeb(tdxPageID,tdxFuncName,tdxCallBack,0,result,listener);
        }
        else if(tdxFuncName.equalsIgnoreCase("tdxOpenJySwitchAcc"))
        {
            try {
                JSONObject jsobj = new JSONObject(tdxFuncParam);
                int nHostType = jsobj.optInt("HostType");

                // The rest happens in sendAccountChange after the account-change module replies.
                sendAccountChange(nHostType,tdxFuncName,tdxCallBack,tdxPageID,listener);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (tdxFuncName.equals("tdxSet2FAAuthinfo")) { //网页返回2FA的AuthInfo
            try {
                JSONObject jsobj = new JSONObject(tdxFuncParam);
                // The AuthInfo value is passed to the owner view as a JSON message; the page gets
                // no callback.
                String AuthInfo = jsobj.optString("AuthInfo");
                if (mWebView != null && mWebView.GetOwnerView() != null) {
                    JsonMessage theMsg = new JsonMessage("Set2FAAuthInfo");
                    theMsg.addStringParam(AuthInfo);
                    mWebView.GetOwnerView().SendCallBackMsg(theMsg.getJson());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (tdxFuncName.equals("tdxSet2FAAuthMode")) { //网页返回2FA的AuthMode
            try {
                JSONObject jsobj = new JSONObject(tdxFuncParam);
                // AuthInfo and AuthMode are passed to the owner view in that order; there is no
                // callback.
                String szAuthInfo = jsobj.optString("AuthInfo");
                String szAuthMode = jsobj.optString("AuthMode");
                if (mWebView != null && mWebView.GetOwnerView() != null) {
                    JsonMessage theMsg = new JsonMessage("Set2FAAuthMode");
                    theMsg.addStringParam(szAuthInfo);
                    theMsg.addStringParam(szAuthMode);
                    mWebView.GetOwnerView().SendCallBackMsg(theMsg.getJson());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (tdxFuncName.equals("OpenZSKH")) { //直销开户
            AppManager.getInstance().requestFromModules(tdxFuncName, null,null);
        }
        else if (tdxFuncName.equals("tdxRegRadioWeb")) { //注册广播

            // A success return ends the branch. No manager, a false check or bad JSON all fall
            // through to the delayed error callback.
            ActionCallback theRadioManageIn = AppManager.getInstance().getControlListenerJ();

            if(theRadioManageIn !=null)
            {
                try {
                    JSONObject theJsonParam = new JSONObject(tdxFuncParam);
                    String strOperCallBack = theJsonParam.optString("OperCallBack");
                    if(theRadioManageIn.onCheck(this, strOperCallBack)) {
                        callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                JsonResultBuilder.buildResultWithValue(
                                        0, "", 1, "", 0, "", String.format("注册成功")), listener);
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            postErrorCallback(tdxPageID, tdxFuncName, tdxCallBack, String.format("注册失败"));
        }
        else if (tdxFuncName.equals("tdxRadioOper")) { //Radio操作
            ActionCallback theRadioManageIn = AppManager.getInstance().getControlListenerJ();

            if(theRadioManageIn !=null)
            {
                try {
                    JSONObject theJsonParam = new JSONObject(tdxFuncParam);
                    String szOperType = theJsonParam.optString("OperType");
                    String szOperParam = theJsonParam.optString("OperParam");
                    // As with registration, only a true result from the manager counts as success.
                    if(theRadioManageIn.onCheckWithArg(this, szOperType, szOperParam)) {
                        callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                JsonResultBuilder.buildResultWithValue(
                                        0, "", 1, "", 0, "", String.format("操作成功")), listener);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            postErrorCallback(tdxPageID, tdxFuncName, tdxCallBack, String.format("操作失败"));
        }
        else if (tdxFuncName.equals("tdxDownloadHelper")) { //专用下载帮助
            // The module's first parameter is always reported under RESULT, whatever its result
            // code.
            AppManager.getInstance().requestFromModules("download_helper", tdxFuncParam, new DataService.MessageCallback() {
                @Override
                public void onMessage(String szResult, String szParam1, String szParam2) {
                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                            JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "RESULT", szParam1), listener);
                }
            });
        }
        else if (tdxFuncName.equals("tdxDownloadHelperProgress")) { //专用下载帮助 -进度条
            AppManager.getInstance().requestFromModules("download_helper_progress", tdxFuncParam, new DataService.MessageCallback() {
                @Override
                public void onMessage(String szResult, String szParam1, String szParam2) {
                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                            JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "RESULT", szParam1), listener);
                }
            });
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxOpenPictures")) { //打开照片
            AppManager.getInstance().requestFromModules(tdxFuncName,null, new DataService.MessageCallback() {
                @Override
                public void onMessage(String szResult, String szParam1, String szParam2) {
                    //返回图片的本地缓存路径
                    if (szResult!=null && szResult.equals("1")){
                        File file = new File(szParam1);
                        String path = file.getAbsolutePath();

                        callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "PATH", path),
                                listener);
                    }
                    else{
                        callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                JsonResultBuilder.buildResultWithValue(0, "", -1, "", 0, "",String.format("未知错误.")),
                                listener);
                    }
                }
            });
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxMemorySize")) { //返回app的内存大小
            String result = AppManager.getInstance().getMemorySize();
            try {
                JSONObject jsobj = new JSONObject(tdxFuncParam);
                // MemoryFlag 1 replaces the app memory figure with the memory actually in use. Any
                // failure, including bad JSON, gives a parse-error message.
                int nMemoryFlag = jsobj.optInt("MemoryFlag");   //为1 返回当前真实使用内存
                if(nMemoryFlag ==1){
                    result = AppManager.getInstance().getUsedMemorySize();
                }
                JSONObject obj = new JSONObject();
                obj.put("MemorySize",result);
                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                        JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "RESULT", obj.toString()),
                        listener);
            }
            catch (Exception e)
            {
                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                        JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "", String.format("解析错误.")),
                        listener);
            }
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxRegNotification")) { //监听通知
            try {
                JSONObject theJsonObjParam = new JSONObject(tdxFuncParam);
                String szNotificationName = theJsonObjParam.optString("NotificationName");
                String szCallBackName = theJsonObjParam.optString("OperCallBack");
                // A true result from the listener manager is success; false or bad JSON falls
                // through to the error callback.
                if(AppManager.getInstance().getControlListenerL().checkAccess(this, szNotificationName, szCallBackName)) {
                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                            JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "",
                                    String.format("注册成功.")), listener);

                    return ;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            postErrorCallback(tdxPageID, tdxFuncName, tdxCallBack, String.format("注册失败"));
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxPostNotificationName")) { //发送消息
            try {
                JSONObject theJsonObjeParam = new JSONObject(tdxFuncParam);
                String szNotificationName = theJsonObjeParam.optString("NotificationName");
                // The whole original parameter is forwarded with the notification name.
                if(AppManager.getInstance().getControlListenerL().checkRights(this, szNotificationName, tdxFuncParam)) {
                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                            JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "",
                                    String.format("发送消息成功.")),listener);

                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            postErrorCallback(tdxPageID, tdxFuncName, tdxCallBack, String.format("发送消息失败"));
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxStatusBarHeight")) {
            //返回手机状态栏的高度
            int statusBarHeight = getStatusBarHeight(mContext);
            JSONObject obj = new JSONObject();
            try {
                obj.put("StatusBarHeight",statusBarHeight);
                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                        JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "RESULT", obj.toString()),
                        listener);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxGetQrqmInfo")) {
            AppManager.getInstance().requestFromModule("tdxFrameworkModule",tdxFuncName,tdxFuncParam,new DataService.MessageCallback() {
                @Override
                public void onMessage(String szResult, String szParam1, String szParam2) {
                    // "0" returns szParam1 under RESULT; anything else becomes error -10001 with
                    // szParam1 as the message.
                    if (szResult.equals("0")) {
                        callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "RESULT", szParam1), listener);
                    }
                    else {
                        callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                JsonResultBuilder.buildErrorResult(-10001, szParam1), listener);
                    }
                }
            });
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxGetLocalFile")) {
            // Reads a file next to the current local page and returns its text Base64-encoded.
            // Missing URL, folder or file name, or a path outside that folder, returns with no
            // callback.
            String strCurUrl = mWebView.getUrl();
            String strFilePath = "";
            String strCont = "";

            if(strCurUrl !=null && !strCurUrl.isEmpty()) {
               String theFile = GetLocalHtmlFileName(strCurUrl);
                strFilePath = theFile.substring(0, theFile.lastIndexOf("/"));
            }

            if(strFilePath ==null || strFilePath.isEmpty()) {
                return;
            }

            try {
                JSONObject theJsonParam = new JSONObject(tdxFuncParam);
                String strReadFileName = theJsonParam.optString("FileName");
                if(strReadFileName ==null || strReadFileName.isEmpty())
                {
                    return;
                }
                String strFullName = strFilePath + "/" + strReadFileName;
                // Names that leave the page folder once resolved, such as ../other.txt, are
                // rejected here.
                if (!isWithinFolder(strFilePath, strFullName)) {
                    return;
                }

                File f1 = new File(strFullName);

                // Files missing on disk are looked up in the packed HTML archive through the root
                // view instead.
                if(f1.exists())
                {
                    InputStream inputStream = FileUtil.openInputStream(strFullName, "");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    try {
                        StringBuffer stringBuffer = new StringBuffer();
                        String line = "";

                        while ((line = bufferedReader.readLine()) != null) {
                            String temp2 = new String(line.getBytes("utf-8"), "utf-8");
                            stringBuffer.append(new String(temp2));
                            stringBuffer.append("\n");
                        }
                        strCont = stringBuffer.toString();
                    } finally {
                        bufferedReader.close();
                    }
                }
                else {
                    strCont = AppManager.getInstance().getRootView().GetLocalFile(strFullName,"tdxZipHtml");
                }

                // Called directly rather than through callbackWeb, so any listener is ignored and
                // the content is always Base64; for example "abc" becomes YWJj.
                String szJsFunc = "javascript:" + tdxCallBack + "('" + tdxPageID + "','" + tdxFuncName + "',0," + "'"+ Base64.encodeToString(strCont.getBytes(), Base64.NO_WRAP)+"')";
                mWebView.loadUrl(szJsFunc);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else if (tdxFuncName.equalsIgnoreCase("tdxRegWebBackFunc")) {
            // The back-function name is passed to the owner view as a JSON message; there is no
            // callback.
            try {
                JSONObject theJsonParam = new JSONObject(tdxFuncParam);
                String strBackFunc = theJsonParam.optString("BackFunc");

                if (mWebView != null && mWebView.GetOwnerView() != null) {
                    JsonMessage theCallBackMsg = new JsonMessage("SetWebBackFunc");
                    theCallBackMsg.addStringParam(strBackFunc);

                    mWebView.GetOwnerView().SendCallBackMsg(theCallBackMsg.getJson());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxQueryStkInfo")) {
            // Searches symbols by Code across all market classes, asking for up to 30 matches; an
            // empty Code is answered with an error at once.
            JSONObject theJson = new JSONObject();
            try {
                JSONObject theJsonParam = new JSONObject(tdxFuncParam);
                final String szCode = theJsonParam.optString("Code");
                final String szName =  theJsonParam.optString("Name");
                if (szCode != null && !szCode.isEmpty()) {
                    theJson.put("m_szCode", szCode);
                    theJson.put("m_nOffset", "0");

                    theJson.put("m_cWantCount", "30");

                    theJson.put("m_bRestrict", "1");

                    theJson.put("m_bFindByClass", "1");
                    theJson.put("m_bFindSHSZ", "1");
                    theJson.put("m_bFindQH", "1");
                    theJson.put("m_bFindHK", "1");
                    theJson.put("m_bFindMG", "1");
                    theJson.put("m_bFindALLOTHER", "1");

                    mSessionMgr.SendHqReq("HQREQ_MPFINDSYMBOL", theJson.toString(), new DataCallback() {
                        @Override
                        public void onResult(int nErrCode, String szErrMsg) {

                            // Send or session failures report code -1 with the session's message.
                            callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                    JsonResultBuilder.buildErrorResult(-1, szErrMsg),listener);

                        }

                        @Override
                        public void onResponse(Object theRecObj, int nErrFlag, String szFuncName, String szJsonResult, String szSendMark) {
                           try {
                                JSONArray jsonResult = new JSONArray(szJsonResult);
                                if (jsonResult == null || jsonResult.length() == 0) {
                                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                            JsonResultBuilder.buildErrorResult(-1, "股票信息为空"),listener);
                                    return;
                                }

                                // With several matches and a Name given, the first row whose third
                                // column equals Name, ignoring case, wins. If none matches, or
                                // there is only one row, the first row is returned.
                                if (jsonResult.length()!=1 && szName!=null &&!szName.isEmpty()) {

                                    for (int i = 0; i < jsonResult.length(); i++) {
                                        String itemArray = (String) jsonResult.get(i);
                                        JSONArray itemResult = new JSONArray(itemArray);
                                        String szHqGpdmmc = itemResult.getString(2);
                                        if (szHqGpdmmc != null && szHqGpdmmc.equalsIgnoreCase(szName)) {
                                            String result = JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "",
                                                    itemArray);
                                            callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, result, listener);
                                            return;
                                        }
                                    }

                                    String itemArray = (String) jsonResult.get(0);
                                    String result = JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "",
                                            itemArray);
                                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, result, listener);
                                }
                                else
                                {
                                    String itemArray = (String) jsonResult.get(0);
                                    String result = JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "",
                                            itemArray);
                                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0, result, listener);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                        JsonResultBuilder.buildErrorResult(-1, "解析股票信息失败"),listener);
                            }
                        }
                    });

                } else {
                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                            JsonResultBuilder.buildErrorResult(-1, "参数错误，Code不能为空"),listener);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                        JsonResultBuilder.buildErrorResult(-1, "参数错误处理异常"),listener);
            }
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxGetYhtToken")) {
            // Returns the saved token under TOKEN, or an empty value when none has been saved.
            SharedPreferences sharedPrefs = mContext.getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE);
            String strToken = sharedPrefs.getString("KEY_SMTOKEN","");
            callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                    JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "TOKEN", strToken
                    ), listener);
        }
        else if (tdxFuncName.equalsIgnoreCase("tdxGetYhtOID")) {
            // Returns the saved OID the same way, empty when missing.
            SharedPreferences sharedPrefs = mContext.getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE);
            String strOid = sharedPrefs.getString("KEY_OID","");
            callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                    JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, "OID", strOid
                            ), listener);
        }
        else {
                // Unlisted names go to the app modules. Flag 0 returns the result under the key
                // the module names; any other flag returns an error result with that flag.
                AppManager.getInstance().executeInModules(tdxFuncName,tdxFuncParam,tdxCallBack,tdxPageID,new DataService.ResultCallback(){
                @Override
                public void onResult(String tdxPageID, String tdxFuncName, String  tdxCallBack, int nErrFlag, String  tdxResult, String tdxResultKEY)
                {

                    if(nErrFlag == 0) {
                        callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                JsonResultBuilder.buildResultWithValue(0, "", 1, "", 0, tdxResultKEY, tdxResult
                                ), listener);

                    }
                    else{
                        callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                JsonResultBuilder.buildErrorResult(nErrFlag, tdxResult), listener);
                    }
                }
        });
        }
    }

    /**
     * Looks up the system status bar dimension in pixels and passes it through dpToPx before
     * returning it.
     */
    private int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int StateH = context.getResources().getDimensionPixelSize(resourceId);

        return dpToPx(context,StateH);
    }

    /**
     * Divides by display density and rounds to the nearest integer for non-negative values; 72 at
     * density 3.0 gives 72/3 + 0.5 = 24.5, cast to 24.
     */
    private int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue / scale + 0.5f);
    }

    /**
     * Asks the account-change module about the host type. If the reply reports a login, the
     * switch-account window opens; otherwise the page gets a plain notice.
     */
    private void sendAccountChange(int nHostType, final String tdxFuncName, final String tdxCallBack, final String tdxPageID, final WebCallback listener) {
        AppManager thisManager = AppManager.getInstance();
        thisManager.requestFromModules("ZJZHChangeInfo", ""+nHostType, new DataService.MessageCallback() {
            @Override
            public void onMessage(String szResult, String szParam1, String szParam2) {
                try {
                    JSONObject jsonObject = new JSONObject(szResult);
                    // The yhxx* fields and loginaction from the reply are copied as the window's
                    // parameters; bad JSON gives no callback.
                    if(jsonObject.optBoolean("Login")) {
                        /*
                        设置参数 打开切换账户窗口
                         */
                        Bundle data = new Bundle();
                        data.putString("yhxxdlzh", jsonObject.optString("yhxxdlzh"));
                        data.putInt("yhxxdlfs",jsonObject.optInt("yhxxdlfs"));
                        data.putInt("yhxxqsid", jsonObject.optInt("yhxxqsid"));
                        data.putInt("yhxxyybid", jsonObject.optInt("yhxxyybid"));
                        data.putInt("yhxxdllx", jsonObject.optInt("yhxxdllx"));
                        data.putInt("loginaction", jsonObject.optInt("loginaction"));

                        openJySwitchAccount(data, tdxFuncName, tdxCallBack, tdxPageID, listener);
                    }
                    else {
                        callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                JsonResultBuilder.buildResultWithValue(0,"",1,"",0,"",
                                        String.format("切换操作通知")),listener);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Marks the request as coming from the menu and asks for the login state to be checked, then
     * calls the trading module. The module's raw reply becomes the page's answer.
     */
    private void openJySwitchAccount(@NonNull Bundle data, final String tdxFuncName, final String tdxCallBack,
                                     final String tdxPageID, final WebCallback listener) {
        data.putString("jyloginedaction", "jymenu");
        data.putInt("JudgeLoginStat",1);

        DataService theModuleIn = MarketUtil.getModule(mAppCoreIn,"tdxJyFramingModule");
        // If the trading module is not available, nothing is sent and no callback is made.
        if(theModuleIn!=null) {
            theModuleIn.requestWithCallback("tdxOpenJySwitchAcc", MarketUtil.bundleToJson(data).toString(), new DataService.MessageCallback() {
                @Override
                public void onMessage(String szResult, String szParam1, String szParam2) {
                    callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,szResult,listener);
                }
            });
        }
    }


    /**
     * Turns a check result into a page answer. "1" opens the SDXCHECK item and waits for its
     * outcome, "0" returns the cached result, and anything else returns a fixed table whose first
     * header value is 1.
     */
    private void HandleSdxCheckResult(final String tdxFuncName,final String tdxCallBack,final String tdxPageID,final WebCallback listener,final String szResult,String szParam1,String szParam2)
    {
        if (szResult.equals("1")) {
            MenuItem theViewItemInfo = AppManager.getInstance().getItemInfo("SDXCHECK");
            // An unconfigured SDXCHECK item only shows a toast, and the page is never answered.
            if (theViewItemInfo == null) {
                AppManager.getInstance().ToastTs("适当性检查跳转错误,原因:home.html未配置或id错误");
            }
            else if (theViewItemInfo != null) {

                ActivityResultHost.OnDataListener theCreatorListener = new ActivityResultHost.OnDataListener() {
                    @Override
                    public void onData(String szMsgId, String strMsg) {

                        // LoginSdxExit is passed on as literal content. The result is then
                        // inserted raw into JavaScript unless a listener is present.
                        if(szMsgId.equals("LoginSdxExit"))
                        {
                            callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                    "LoginSdxExit",listener);
                        }
                        else
                        {
                            // Other message IDs are "page|function|callback|result"; the values
                            // parsed here replace the outer ones, so the answer goes to the page
                            // named in the message. Fewer than 4 parts gives no answer.
                            String[] szResultData = szMsgId.split("\\|",-1);
                            if (szResultData != null && szResultData.length >= 4) {
                                String tdxPageID = szResultData[0];
                                String tdxFuncName = szResultData[1];
                                String tdxCallBack = szResultData[2];
                                String tdxResult = szResultData[3];
                                String strNResult = strMsg;

                                // Result "1" replaces strMsg with the fixed table used for the
                                // no-cache case.
                                if (tdxResult !=null && tdxResult.equals("1"))
                                {
                                    String strResult = String.format("[[1,\"\",0,\"\",1,\"\"],[],[]]");
                                    strNResult = strResult;
                                }
                                callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                                        strNResult,listener);
                            }

                        }

                    }
                };


                Bundle data = new Bundle();
                data.putString("tdxPageID", tdxPageID);
                data.putString("tdxFuncName", tdxFuncName);
                data.putString("tdxCallBack", tdxCallBack);
                // OriPageID starts as the calling page and is replaced below by the page ID of the
                // owner view's base item, when one exists.
                data.putString("OriPageID", tdxPageID);
                if(mWebView!=null) {
                    MenuItem theItemInfo = mWebView.GetOwnerView().GetBaseItemInfo(); //找到原本Item ID
                    if(theItemInfo!=null)
                        data.putString("OriPageID", theItemInfo.getPageId());
                }
                // LOGIN_SDX_322 from the module is forwarded as a remark, and a non-empty szParam2
                // is forwarded as SdxParam.
                if(szParam1!=null&&szParam1.equals("LOGIN_SDX_322")){
                    data.putString("SdxReMark", "LOGIN_SDX_322");
                }
                if(szParam2 != null && !szParam2.isEmpty()){
                    data.putString("SdxParam", szParam2);
                }
                AppManager.getInstance().getActionExecutor().executeActionWithCallback(theViewItemInfo, data,theCreatorListener);

            }

        }
        else if(szResult.equals("0"))
        {
            // "0" returns the text cached under sdx_cache in the app's extra map.
            String szCacheData = AppManager.getInstance().getExtraMap().get("sdx_cache");
            callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                    szCacheData,listener);
        }
        else {

            String strResult = String.format("[[1,\"\",0,\"\",1,\"\"],[],[]]");

            callbackWeb(tdxPageID, tdxFuncName, tdxCallBack, 0,
                    strResult,listener);

        }
    }

    /**
     * The framework module opens the dialog and answers with the name of a JavaScript function,
     * which is then called with no arguments, for example javascript:onClosed().
     */
    private void openDialogFromWeb(String tdxFuncParam,final WebCallback listener) {
        AppManager.getInstance().requestFromModule("tdxFrameworkModule", "OPENDIALOG", tdxFuncParam,
                new DataService.MessageCallback() {
                    @Override
                    public void onMessage(String szResult, String szParam1, String szParam2) {
                        String szJsFunc = "javascript:" + szResult+"()";
                        if (mWebView != null) {
                            mWebView.loadUrl(szJsFunc);
                        }
                    }
                });
    }

    /**
     * Called with the mark produced by buildCallbackMark. Type 1 sends szAnsCont to the listener
     * stored under param0 and leaves it in mCallbacks; other types do nothing.
     */
    public void notifyLoginCallback(int nType, String szParam, String szAnsCont) {
        try {
            JSONObject theParamJson = new JSONObject(szParam);
            String szWebCallKey = theParamJson.optString("param0");
            String szFuncName = theParamJson.optString("param1");
            String szCallBack = theParamJson.optString("param2");
            String szTdxPageId = theParamJson.optString("param3");
            switch (nType) {
                case 1:
                    WebCallback listener = mCallbacks.get(szWebCallKey);
                    if (listener != null) {
                        listener.onCallBackListener(szTdxPageId, szFuncName, 0, szAnsCont);

                    }
                    return;
                case 0:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the mark JSON by formatting strings; ("k","tdxLoginTrade","cb","p1") gives
     * {"param0":"k","param1":"tdxLoginTrade","param2":"cb","param3":"p1"}.
     */
    protected String buildCallbackMark(String szWebCallKey, String szFuncName, String szCallBack, String szTdxPageId) {
        String szWebCallMark = String.format("{\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"%s\"}",
                "param0", szWebCallKey, "param1", szFuncName, "param2", szCallBack, "param3", szTdxPageId);
        return szWebCallMark;
    }

    /**
     * Opens a URL either in an app web view, through a handler message, or in an external browser.
     * OpenParam adjusts the URL and view options. No callback is sent here, except that
     * CloseCallBack 1 registers the listener for a later close.
     */
    protected void openUrlPage(String tdxFuncName, String tdxFuncParam, String tdxCallBack, String tdxPageID,WebCallback listener) {


        String OpenName = "";
        String OpenTool = "";
        String OpenType = "";
        String OpenUrl = "";
        String ShareInfo = "";
        String szWebViewType = "";
        String szBackFunc = "";
        int nReplaceViewFlag = 0;
        String szClosed = "";
        int closeCallBack = 0;
        int nRedrawView = 0;
        int nDisableZXMore = 0;
        int PullMode = 0;
        int NoTopBarFlag = 0;
        int PinWebTopBar = 0;
        try {

            JSONObject jsObj = new JSONObject(tdxFuncParam);
            OpenName = jsObj.optString("OpenName", "");
            OpenTool = jsObj.optString("OpenTool", "");
            OpenType = jsObj.optString("OpenType", "");
            OpenUrl = jsObj.optString("OpenUrl", "");
            String OpenParam = jsObj.optString("OpenParam", "");
            ShareInfo = jsObj.optString("ShareInfo", "");

            // optString never returns null, so this block always runs. An absent OpenParam parses
            // as "" and throws; the catch keeps OpenName and the other fields read above and
            // leaves every option below at its default.
            if (OpenParam != null) {
                JSONObject theJsonParam = new JSONObject(OpenParam);
                String strUrlType = theJsonParam.optString("UrlType");
                szWebViewType = theJsonParam.optString("WebViewType", "");
                szBackFunc = theJsonParam.optString("BackFunc", "");
                nReplaceViewFlag = theJsonParam.optInt("ReplaceViewFlag", 0);
                szClosed = theJsonParam.optString("CloseModel", "");
                String strEncryptType = theJsonParam.optString("EncryptType", "");

                // With EncryptType Base64, OpenUrl arrives Base64-encoded and is decoded before
                // any path joining.
                if (strEncryptType.equals("Base64"))
                {
                    byte[] decode = Base64.decode(OpenUrl,Base64.DEFAULT);
                    OpenUrl = new String(decode);
                }

                closeCallBack = theJsonParam.optInt("CloseCallBack");
                nRedrawView = theJsonParam.optInt("RedrawView", 0);
                nDisableZXMore = theJsonParam.optInt("DisableZXMore");
                PullMode = theJsonParam.optInt("PullMode");     //webview是否支持PullRefresh ,0为不支持
                NoTopBarFlag = theJsonParam.optInt("NoTopBarFlag", 0);
                PinWebTopBar = theJsonParam.optInt("PinWebTopBar", 0); // 是否固定网页上顶部栏

                if (strUrlType != null) {
                    if (strUrlType.equals("Relative")) {
                        //URL是网站相对路径
                        String szUrl = mWebView.getUrl();
                        int nIndex = szUrl.lastIndexOf("/");
                        int nIndexWh = szUrl.indexOf("?");
                        if (nIndexWh != -1) {
                            String szSubUrl = szUrl.substring(0, nIndexWh);
                            nIndex = szSubUrl.lastIndexOf("/");
                        }
                        String szPath = szUrl.substring(0, nIndex + 1);
                        if (szPath != null && !szPath.isEmpty()) {
                            OpenUrl = szPath + OpenUrl;
                        }
                    } else if (strUrlType.equals("Absolute")) {
                        //URL为本地绝对路径
                        OpenUrl = "file:///" + AppManager.getInstance().GetUserDataPath() + "webApp/app/" + OpenUrl;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
       
        // Builds the bundle for the app's own web view and sends it through mHandler; arg1 and
        // arg2 choose the view kind and whether the current view is replaced.
        if (OpenType.equalsIgnoreCase("native")) {
            Bundle aData = new Bundle();
            aData.putString("webpage", OpenUrl);
            aData.putString("name", OpenName);
            aData.putString("ZdyTool", OpenTool);
            aData.putString("ShareInfo", ShareInfo);
            aData.putString("backfunc", szBackFunc);
            aData.putInt("DisableZXMore", nDisableZXMore);
            aData.putInt("PullMode", PullMode);
            aData.putInt("NoTopBarFlag", NoTopBarFlag);
            aData.putInt("PinWebTopBar", PinWebTopBar);

            // The close listener is stored under a fresh mark, and the mark travels in the bundle
            // so the closing view can name it.
            if (closeCallBack == 1) {
                String szKey = generateMark(tdxPageID);
                mCallbacks.put(szKey, listener);
                aData.putString("CloseCallBack", szKey);
            }

            aData.putInt("RedrawView",nRedrawView);
            Message msg = new Message();
            msg.setData(aData);
            msg.what = 1342177281;

            // JyURL selects a separate view kind. Other http or https URLs also get the item name
            // from CloseModel, or "Deafult" when CloseModel is empty.
            if (szWebViewType.equals("JyURL"))
                msg.arg1 = 839254016;
            else
            {
                if (OpenUrl.contains("http://") || OpenUrl.contains("https://")){
                    if (szClosed.isEmpty())
                        aData.putString("tdxItemInfo", "Deafult");
                    else
                        aData.putString("tdxItemInfo", szClosed);
               }
                msg.arg1 = 838991872;
            }

            // ReplaceViewFlag 1 gives arg2 1; every other value gives 2.
            if (nReplaceViewFlag == 1)
                msg.arg2 = 1;
            else
                msg.arg2 = 2;

            mHandler.sendMessage(msg);

        } else if (OpenType.equalsIgnoreCase("browser"))
        {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            if (!OpenUrl.startsWith("http") && !OpenUrl.startsWith("market:"))
                OpenUrl = "http://" + OpenUrl;

            Uri content_url = Uri.parse(OpenUrl);
            intent.setData(content_url);
            mContext.startActivity(intent);
        }
    }

    /**
     * Opens the module named by OpenID. HQMG builds a list view from OpenParam; other IDs run
     * their menu item with OpenParam's entries as bundle strings. A missing parameter or OpenID
     * returns silently.
     */
    protected void openModule(String tdxFuncName, String tdxFuncParam, String tdxCallBack, String tdxPageID, WebCallback listener) {
        Bundle theData = new Bundle();
        // fromwebv2 marks the bundle as opened from a web page; every OpenParam key is added next
        // to it.
        theData.putBoolean("fromwebv2", true);
        
        if (tdxFuncParam == null || tdxFuncParam.isEmpty())
            return;
        
        JSONObject theJsonParam = null;
        String theModuleId = "";
        String theOpenParam = "";
        try {
            JSONObject jsObj = new JSONObject(tdxFuncParam);
            theModuleId = jsObj.optString("OpenID");
            if (theModuleId == null || theModuleId.isEmpty())
                return;

            theOpenParam = jsObj.optString("OpenParam");
            if (theOpenParam != null && !theOpenParam.isEmpty()) {
                theJsonParam = new JSONObject(theOpenParam);
                int callbackFlag = theJsonParam.optInt("CloseCallBack");
                int nMoveTaskToFront = theJsonParam.optInt("MoveTaskToActivity");
                // MoveTaskToActivity 1 starts ProxyActivity first, before the module itself opens.
                if (nMoveTaskToFront == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("MoveTaskToActivity", nMoveTaskToFront);
                    intent.setClass(mContext, ProxyActivity.class);
                    mContext.startActivity(intent);
                }


                // Every OpenParam value is copied as a string, so numbers arrive as text, for
                // example 5 as "5".
                Iterator<String> theKeysIt = theJsonParam.keys();
                if (theKeysIt != null) {
                    while (theKeysIt.hasNext()) {
                        String szKey = theKeysIt.next().toString();
                        String szValue = theJsonParam.optString(szKey);
                        theData.putString(szKey, szValue);
                    }

                    // CloseCallBack 1 stores the listener under a fresh mark and passes that mark
                    // to the module, as in openUrlPage.
                    if (callbackFlag == 1) {
                        String szKey = generateMark(tdxPageID);
                        mCallbacks.put(szKey, listener);
                        theData.putString("CloseCallBack", szKey);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // HQMG needs OpenParam again, parsed separately; a missing or unparseable OpenParam
        // returns with nothing opened.
        if (theModuleId != null &&theModuleId.equals("HQMG")) {
            if(theOpenParam == null || theOpenParam.isEmpty()) {
                return;
            }

            try {
                theJsonParam = new JSONObject(theOpenParam);
            } catch (JSONException e) {
                return;
            }
            String strName = theJsonParam.optString("Name", "");
            String strColType = theJsonParam.optString("ColType", "");
            String strSubCode = theJsonParam.optString("SubCode", "");
            String strSortType = theJsonParam.optString("SortType", "");
            int nSortColID = theJsonParam.optInt("SortColID", -1);
            String strDomain = theJsonParam.optString("Domain", "");
            int nHostType = theJsonParam.optInt("HostType", 0);
            String strBlockType = theJsonParam.optString("BlockType", "");
            // A non-empty BlockType opens the block view instead of the ranking list.
            if (strBlockType != null && !strBlockType.isEmpty()) {
                Bundle theLzbkxxData = new Bundle();
                theLzbkxxData.putString("name", strName);
                theLzbkxxData.putString("blocktype", strBlockType);
                // SortColID 14 sets BKZhangsu "0"; any other value, including the default -1, sets
                // "1".
                if (nSortColID == 14){
                    theLzbkxxData.putString("BKZhangsu","0");
                }else
                    theLzbkxxData.putString("BKZhangsu","1");

                // Host type 0 selects column type AB; any other host type selects HK.
                if (nHostType == 0)
                    theLzbkxxData.putString("flphcoltype", "AB");
                else
                    theLzbkxxData.putString("flphcoltype", "HK");
                AppManager.getInstance().openView(794427392, 2, theLzbkxxData);
            } else {
                Bundle theHQMGData = new Bundle();
                theHQMGData.putString("name", strName);
                theHQMGData.putInt("target", nHostType);
                theHQMGData.putString("coltype", strColType);
                theHQMGData.putString("sorttype", strSortType);
                theHQMGData.putString("subcode", strSubCode);
                theHQMGData.putString("domain", strDomain);
                theHQMGData.putInt("sortcolid", nSortColID);
                AppManager.getInstance().openView(794361856, 2, theHQMGData);
            }
        }

        else {
            JSONObject theJson = new JSONObject();
            try {
                theJson.put("OpenID", theModuleId);
                theJson.put("OpenParam", theOpenParam);
                theJson.put("Bundle", MarketUtil.bundleToJson(theData).toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Items unknown to the app open nothing here; the DFCFAPP check below still runs.
            final MenuItem theItemInfo = AppManager.getInstance().getItemInfo(theModuleId);
            if(theItemInfo !=null) {
                // Outside OEM mode the item runs at once. In OEM mode the item ID and OpenParam go
                // to the root view as a notification instead.
                if(!AppManager.getInstance().isOemMode())
                    AppManager.getInstance().getActionExecutor().executeAction(theItemInfo, theData);
                else {
                    JsonMessage theCallBackMsg = new JsonMessage("OPENUICONFIGITEMFROMEWEB");
                    theCallBackMsg.addStringParam(theItemInfo.id);
                    theCallBackMsg.addStringParam(theOpenParam);
                    AppManager.getInstance().getRootView().onPostOemNotify(theCallBackMsg.getJson());
                }
            }

            // This ID launches a specific third-party app when it is installed, and opens its
            // download page in a browser when it is not.
            if (theModuleId.equals("DFCFAPP")) {
                boolean ok = AppManager.getInstance().isPackageInstalled(mContext, "com.eastmoney.android.berlin");

                if (ok) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.LAUNCHER");
                    ComponentName cn = new ComponentName("com.eastmoney.android.berlin", "com.eastmoney.android.berlin.activity.MainActivity");
                    intent.setComponent(cn);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://cp.eastmoney.com/d/168/");
                    intent.setData(content_url);
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * Opens a PDF from OpenParam.File with the system viewer, downloading it first into the app's
     * tmp folder on external storage when no non-empty copy exists there.
     */
    private void openPdf(String tdxFuncParam, String tdxCallBack, String tdxPageID,WebCallback listener) {
        try {
            JSONObject jsonObj = new JSONObject(tdxFuncParam);
            JSONObject paramObj = jsonObj.optJSONObject("OpenParam");

            if (paramObj == null) {
                return;
            }

            String szUrl = paramObj.optString("File");
            if (szUrl == null || szUrl.isEmpty()) {
                return;
            }

            String filePath = "/Android" + File.separator + mContext.getPackageName() + File.separator + "tmp";
            // The file name is the text after the last "/", so a URL ending in /docs/a.pdf saves
            // as a.pdf; files with the same name from different URLs share one path.
            final String fileName = szUrl.substring(szUrl.lastIndexOf("/") + 1);

            final String szFilePath = Environment.getExternalStorageDirectory() + "/Android/"+mContext.getPackageName()+"/tmp/"+ fileName;
            DownloadHelper downloadManager = new DownloadHelper(mContext);

            File file = new File(szFilePath);
            // A cached copy opens straight away and the page gets no callback.
            if (file.exists() && file.length()!=0) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setDataAndType(Uri.fromFile(new File(szFilePath)), "application/pdf"); //设置mime类型
                try {
                    mContext.startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(mContext, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The listener is attached before enqueueing so completion and failure can be
                // seen.
                downloadManager.setListener(new DownloadHelper.DownloadListener() {
                    @Override
                    public void onComplete(long downloadId) {
                        UIViewBase view = AppManager.getInstance().getViewManager().getCurrentView();
                        // Completion is acted on only for the latest download, and only while the
                        // same view is still current; otherwise the file stays on disk without
                        // being shown.
                        if(mDownloadId == downloadId && mDownloadView == view){ // 为当前正在下载的对象
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.setDataAndType(Uri.fromFile(new File(szFilePath)),"application/pdf"); //设置mime类型
                            try {
                                mContext.startActivity(intent);
                            }catch (Exception e){
                                Toast.makeText(mContext, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
                            }
                            callbackWeb(tdxPageID, "tdxOpenPDF", tdxCallBack, 0,
                                    "[[0,\"\",0,\"\",0,\"\"],[],[]]",listener);
                        }

                    }

                    @Override
                    public void onFailed() {
                        // Failure cancels the download, deletes any partial file and clears
                        // mszCurUrl so the same URL can be requested again.
                        downloadManager.cancel();
                        File file = new File(szFilePath);
                        if (file.exists())
                            file.delete();
                        mszCurUrl = "";
                        Toast.makeText(mContext, "加载失败!", Toast.LENGTH_SHORT).show();
                        callbackWeb(tdxPageID, "tdxOpenPDF", tdxCallBack, 0,
                                "[[-1,\"Download Failed\",0,\"\",0,\"\"],[],[]]",listener);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
                // The view current at request time, recorded for the completion check above.
                mDownloadView = AppManager.getInstance().getViewManager().getCurrentView();
                // A repeated request for the URL already downloading does not enqueue it again; it
                // only replaces the current-view record.
                if (!TextUtils.equals(mszCurUrl, szUrl)) {
                    mDownloadId = downloadManager.enqueueDownload(szUrl, fileName, filePath);
                }
                mszCurUrl = szUrl;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private synchronized String generateMark(String tdxMark) {
        if (tdxMark == null)
            tdxMark = "";
        tdxMark = "__@@tdxOemSend@@" + System.currentTimeMillis() + ":" + tdxMark;
        try {
            // Sleeping 1 ms while holding this bridge's lock makes the next call on this bridge
            // see a later timestamp, so two marks for the same page ID differ.
            Thread.sleep(1);
        } catch (InterruptedException e) {
        }
        return tdxMark;
    }

    private String stripMarkPrefix(String szRawMak) {
        if (szRawMak == null || szRawMak.isEmpty())
            return "";

        if (isOemMark(szRawMak)) {
            int nIndex = szRawMak.indexOf(":");
            if (nIndex >= 0) {
                szRawMak = szRawMak.substring(nIndex + 1);
            }
        }

        return szRawMak;
    }

    /**
     * Tells marks from generateMark apart from plain page IDs; reply handlers use it to choose a
     * Java listener over JavaScript.
     */
    private boolean isOemMark(String tdxMark) {
        return tdxMark != null && !tdxMark.isEmpty() && tdxMark.startsWith("__@@tdxOemSend@@");
    }

    /**
     * Sends a data request for a page or a Java listener. A listener is stored first under a fresh
     * mark, which replaces tdxPageID for the rest of the call. SendSession then chooses the quote,
     * trading or service path, and failures are reported by postErrorCallback.
     */
    public void sendWebRequest(final String strFuncName, String strFuncData, final String strOptParam,
                               String strCallBack, String tdxPageID, final HqResultListener listener) {
        if (listener != null) {
            tdxPageID = generateMark(tdxPageID);
            mHqCallbacks.put(tdxPageID, listener);
        }
        // Any null argument stops here silently; a listener stored above stays registered.
        if (strFuncName == null || strFuncData == null || strOptParam == null || strCallBack == null || tdxPageID==null)
            return;

        String strSendSession;
        JSONObject theOptParam;
        try {
            theOptParam = new JSONObject(strOptParam);
            strSendSession = theOptParam.optString("SendSession");
            final String strSessionID = theOptParam.optString("SessionID");
            final String strSessionPwd = theOptParam.optString("PasswordSessionID");
            String strUseIXMode = theOptParam.optString("UseIXMode");

            if (strSendSession == null || strSendSession.isEmpty()) {
                postErrorCallback(tdxPageID, strFuncName, strCallBack, "SendSession参数为空");
                return;
            }

            if (strSendSession.equals("HQSession")) {
                String szPwd;

                // PasswordSessionID CurSession uses the current trading session's encrypted
                // password, and any other value is used as the session to encrypt. Each #PASSWORD#
                // in the data is replaced by the result.
                if (strSessionPwd != null && !strSessionPwd.isEmpty()) {
                    if (strSessionPwd.equals("CurSession")) {
                        szPwd = AppManager.getInstance().getEncryptPwd(AppManager.getInstance().queryModules("query_curjysession",""),0);
                        strFuncData = strFuncData.replace("#PASSWORD#", szPwd);
                    } else {
                        szPwd = AppManager.getInstance().getEncryptPwd(strSessionPwd,0);
                        strFuncData = strFuncData.replace("#PASSWORD#", szPwd);
                    }
                }

                // #LEVEL2SSO# is replaced by a value the root view provides.
                if (strFuncData.contains("#LEVEL2SSO#")) {
                    strFuncData = strFuncData.replace("#LEVEL2SSO#", AppManager.getInstance().getRootView().GetViewStringInfo(4132));
                }

                // UseIXMode 1 sends a structured IX request, whose reply reaches OnRecTqlData;
                // otherwise the request goes through the TQL proxy, whose reply reaches OnHqRec.
                if (strUseIXMode != null && strUseIXMode.equals("1")) {
                    sendIxRequest("hqsession", strFuncName, strFuncData, strCallBack, tdxPageID);
                } else {
                    sendHqTqlReq(strFuncName, strFuncData, strCallBack, tdxPageID);
                }
            } else if (strSendSession.equals("JYSession")) {

                // Without a web view the trade module sends the data. Its reply is a JSON array of
                // [error flag, content], passed to the listener with the stripped mark.
                if (mWebView == null) {

                    final JSONArray jsonArray = new JSONArray();
                    jsonArray.put(strFuncName);
                    jsonArray.put(strFuncData);
                    jsonArray.put(strOptParam);
                    jsonArray.put(strCallBack);
                    jsonArray.put(tdxPageID);
                    jsonArray.put(strSessionID);
                    AppManager.getInstance().requestFromModules("SendJyData", jsonArray.toString(), new DataService.MessageCallback() {
                        @Override
                        public void onMessage(String szResult, String szParam1, String szParam2) {
                            try {
                                JSONArray jsonarr = new JSONArray(szResult);
                                listener.onHqResult(stripMarkPrefix(jsonArray.getString(4)), strFuncName, jsonarr.getInt(0),
                                        jsonarr.getString(1));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else
                    mWebView.OnSendJyData(strFuncName, strFuncData, strOptParam, strCallBack, tdxPageID, strSessionID);
            } else if (strSendSession.equals("FWSession")) //查询服务信息
            {
                // The service path needs the message manager and an active service; otherwise the
                // error is reported at once.
                if (AppManager.getInstance().getMsgZxManager() == null ||
                        AppManager.getInstance().getMsgZxManager().getActiveService() == null) {
                    postErrorCallback(tdxPageID, strFuncName, strCallBack, "服务未开启,请检测配置");
                    return;
                }
                // The PageId and CallBack mark is what OnRecTqlData parses to route the answer.
                JSONObject JsonMark = new JSONObject();
                try {
                    JsonMark.put("PageId", tdxPageID);
                    JsonMark.put("CallBack", strCallBack);


                    //密码
                    String szPwd;
                    if (strSessionPwd != null && !strSessionPwd.isEmpty()) {
                        if (strSessionPwd.equals("CurSession")) {
                            szPwd = AppManager.getInstance().getEncryptPwd(AppManager.getInstance().queryModules("query_curjysession",""),0);
                            strFuncData = strFuncData.replace("#PASSWORD#", szPwd);
                        } else {
                            szPwd = AppManager.getInstance().getEncryptPwd(strSessionPwd,0);
                            strFuncData = strFuncData.replace("#PASSWORD#", szPwd);
                        }
                    }

                    int rc = -1;

                    // Registers this bridge for the reply and uses the returned ID for the query.
                    // Any result other than 1 is reported as a send failure that includes the
                    // code.
                    int nReqID = AppManager.getInstance().getMsgZxManager().registerRequest(this);
                    rc = AppManager.getInstance().getMsgZxManager().queryTql(strFuncName, strFuncData, JsonMark.toString(), nReqID);
                    if (rc != 1) {
                        postErrorCallback(tdxPageID, strFuncName, strCallBack, String.format("(%d)发送数据失败！", rc));
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            } else {
                postErrorCallback(tdxPageID, strFuncName, strCallBack,
                        String.format("SendSession(%s)参数类型不支持", strSendSession));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            postErrorCallback(tdxPageID, strFuncName, strCallBack, "theOptParam参数格式错误");
        }
    }


    /**
     * Form-encodes as UTF-8, then turns "+" into %20; "a b&c" becomes a%20b%26c. Null, empty or
     * failing input returns "".
     */
    public static String toURLEncoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            return "";
        }

        try
        {
            String str = URLEncoder.encode(paramString, "UTF-8");
            return str.replaceAll("\\+", "%20");
        }
        catch (Exception localException)
        {

        }
        return "";
    }

    /**
     * Handles only tdxGetServFile replies whose service info is a web view. The callback name and
     * page ID come from the JSON sent with the request, and the request's fileName is reported as
     * the function name.
     */
    @Override
    public void OnTaapiServiceRec(int nErrFlag, String szTaapiServiceName, String szSendJsonParam, String szAnsCont, Object objServiceInfo) {

        if(szTaapiServiceName.equals("tdxGetServFile") && (objServiceInfo instanceof WebViewHost))
        {
            try {
               JSONObject theJsonParam = new JSONObject(szSendJsonParam);
               String szCallBack = theJsonParam.optString("tdxCallBack","");
               String szTdxPageId = theJsonParam.optString("tdxPageId","");
               String szFileName = theJsonParam.optString("fileName","");

               // A null listener sends the answer through the page's JavaScript callback, with the
               // reply encoded for the page ID.
               callbackWeb(szTdxPageId,szFileName,szCallBack,nErrFlag,encodeResult(szTdxPageId,szAnsCont),null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes quote replies. For HQREQ_WEBTQLPROXY the reply JSON carries the name, data, callback
     * and WEBID. For XGSLREQ and HQREQ_XMLBLOCK these come from the send mark and the reply is the
     * data. Plain page IDs are answered in JavaScript; generated marks go to the stored listener,
     * which is then removed.
     */
    @Override
    public void OnHqRec(int nErrFlag, String szFuncName, String szJsonResult, String szSendMark, Object objRec) {
        if (szFuncName == null)
            return;
        try {
            if (szFuncName.equals("HQREQ_WEBTQLPROXY")) {
                JSONObject theJsonReuslt = new JSONObject(szJsonResult);
                String szTqlName = theJsonReuslt.optString("tqlname");
                String szTqlData = theJsonReuslt.optString("tqldata");



                String szJsCallBack = theJsonReuslt.optString("JSCALLBACK");
                String szWebId = theJsonReuslt.optString("WEBID");

                szTqlData = encodeResult(szWebId,szTqlData);

                // Plain page IDs need a JavaScript callback name; without one the reply is
                // dropped.
                if (!isOemMark(szWebId)) {
                    if (szJsCallBack != null && !szJsCallBack.isEmpty()) {
                        String szJsFunc = "javascript:" + szJsCallBack + "('" + szWebId + "','" + szTqlName + "'," + nErrFlag
                                + ",'" + szTqlData + "')";

                        mWebView.loadUrl(szJsFunc);
                        // Refresh completion is signalled only on this proxy path, not for the
                        // block replies below.
                        mWebView.OnRefreshComplete();
                    }
                } else {
                    String tdxMark = stripMarkPrefix(szWebId);
                    // The stored listener is found by the full mark but receives the stripped one;
                    // a reply for an unknown or already-removed mark is dropped.
                    HqResultListener listener = mHqCallbacks.get(szWebId);
                    if (listener != null) {
                        listener.onHqResult(tdxMark, szTqlName, nErrFlag, szTqlData);
                        mHqCallbacks.remove(szWebId);
                    }
                }

            }
            else if (szFuncName.equals("XGSLREQ")|| szFuncName.equals("HQREQ_XMLBLOCK"))
            {
                // Here the routing fields come from the send mark built by CreateHqTqlJsonParam
                // when the request was made.
                JSONObject theJsonReuslt = new JSONObject(szSendMark);
                String szTqlName = theJsonReuslt.optString("tqlname");
                String szTqlData = theJsonReuslt.optString("tqldata");


                String szJsCallBack = theJsonReuslt.optString("JSCALLBACK");
                String szWebId = theJsonReuslt.optString("WEBID");

                String s1 = encodeResult(szWebId,szJsonResult);

                if (!isOemMark(szWebId)) {
                    if (szJsCallBack != null && !szJsCallBack.isEmpty()) {
                        String szJsFunc = "javascript:" + szJsCallBack + "('" + szWebId + "','" + szTqlName + "'," + nErrFlag
                                + ",'" + s1+ "')";
                        mWebView.loadUrl(szJsFunc);
                    }
                } else {
                    String tdxMark = stripMarkPrefix(szWebId);
                    // Unlike the proxy path, these answers go to mCallbacks, which is where
                    // tdxXgslReq and tdxXmlBlockInfo stored their listeners.
                    WebCallback listener = mCallbacks.get(szWebId);
                    if (listener != null) {
                        listener.onCallBackListener(tdxMark, szTqlName, nErrFlag, s1);
                        mCallbacks.remove(szWebId);
                    }
                }

            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Handles TQL and IX replies routed by a send mark with PageId, CallBack and UseIXMode. IX
     * replies are first converted into the page's result table format.
     */
    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm) {
        if (szTqlName == null || szTqlName == null || szSendMark == null)
            return;
        try {
            JSONObject theJsonMark = new JSONObject(szSendMark);
            String tdxPageId = theJsonMark.optString("PageId");
            String tdxCallBack = theJsonMark.optString("CallBack");
            String szUseIXMode = theJsonMark.optString("UseIXMode");
            if (szUseIXMode != null && szUseIXMode.equals("1")) {
                // A send error gives a table with "-1" and the text; a server return code gives
                // that code and its message, quoted as JSON. For example, code 5 with message bad
                // gives [["5","bad","0","",""],[],[],[]].
                if (nErrFlag != 0)
                    szResult = String.format("[[\"-1\",\"%s\",\"0\",\"\",\"\"],[],[],[]]", szResult);
                else if (theJIXComm.getReturnNo() != 0)
                    szResult = String.format("[[\"%d\",%s,\"0\",\"\",\"\"],[],[],[]]", theJIXComm.getReturnNo(), JSONObject.quote(theJIXComm.getErrmsg()));
                else
                    szResult = JsonResultBuilder.buildResultFromJix(theJIXComm);
            }

            szResult = encodeResult(tdxPageId,szResult);
            // Non-mark page IDs go to the page's JavaScript and signal refresh completion;
            // generated marks go to the stored HqResultListener, which is removed after one
            // delivery.
            if (!isOemMark(tdxPageId)) {
                Log.e("webcall", "toURLEncoded error:len:" + szResult.length() + ":szTqlName:" + szTqlName);
                String szJsFunc = "javascript:" + tdxCallBack + "('" + tdxPageId + "','" + szTqlName + "'," + nErrFlag + ",'" + szResult + "')";
                mWebView.loadUrl(szJsFunc);
                mWebView.OnRefreshComplete();
            } else {
                String tdxMark = stripMarkPrefix(tdxPageId);
                HqResultListener listener = mHqCallbacks.get(tdxPageId);
                if (listener != null) {
                    listener.onHqResult(tdxMark, szTqlName, nErrFlag, szResult);
                    mHqCallbacks.remove(tdxPageId);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the request in the proxy JSON that OnHqRec reads back from the reply. A send result
     * other than 1, or a JSON failure, goes to postErrorCallback.
     */
    private void sendHqTqlReq(final String strFuncName, final String strFuncData, final String strCallBack, final String tdxPageID) {
        try {
            String szSendParam = CreateHqTqlJsonParam(strFuncName, strFuncData, strCallBack, tdxPageID);
            int rc = mSessionMgr.SendHqReq("HQREQ_WEBTQLPROXY", szSendParam, this);
            if (rc != 1) {
                postErrorCallback(tdxPageID, strFuncName, strCallBack, String.format("App发送数据失败:%d", rc));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            postErrorCallback(tdxPageID, strFuncName, strCallBack, String.format("JSON异常(参数拼装错误)"));
        }
    }

    /**
     * Builds an IX request from a flat JSON object, writing each key as a field of the named
     * structure, and sends it with a mark whose UseIXMode 1 tells OnRecTqlData to convert the
     * reply.
     */
    private void sendIxRequest(String szSessionName, String strFuncName, String strFuncData, String strCallBack, final String tdxPageID) {
        int rc = -1;
        try {
            JSONObject JsonMark = new JSONObject();
            JsonMark.put("PageId", tdxPageID);
            JsonMark.put("CallBack", strCallBack);
            JsonMark.put("UseIXMode", "1");
            JSONObject theSendJson = new JSONObject(strFuncData);
            JIXCommon theJIXCommon = new JIXCommon();
            tdxSessionMgrProtocol theTdxSessionMgrProtocol = com.syvitix.jylogin.SessionHolder.instance.getProtocol();
            int nPtr = theTdxSessionMgrProtocol.GetIXCacheInst(szSessionName);
            theJIXCommon.setCache(nPtr);
            // If the structure name is unknown, no fields are written, but the request is still
            // sent.
            if (theJIXCommon.createStructToNodeWriteByName(strFuncName)) {
                theJIXCommon.initBuffer();
                Iterator it = theSendJson.keys();
                while (it.hasNext()) {// 遍历jsonObject数据，写入IX结构
                    String key = ((String) it.next());
                    String value = (theSendJson.getString(key));
                    theJIXCommon.setItemValue(key, value);
                }
                theJIXCommon.addEol();
                theJIXCommon.setEor();
            }
            rc = mSessionMgr.SendTqlDataByJIXComm(szSessionName, strFuncName, theJIXCommon.getIXCommonPtr(), JsonMark.toString(), this);
        } catch (JSONException e) {
        }


        // A JSON failure leaves rc at -1, so bad input is reported as a send failure with code -1.
        if (rc != 1) {
            postErrorCallback(tdxPageID, strFuncName, strCallBack, String.format("App发送数据失败:%d", rc));
        }
    }

    /**
     * Field names must match what OnHqRec reads: tqlname, tqldata, JSCALLBACK and WEBID.
     */
    private String CreateHqTqlJsonParam(String strFuncName, String strFuncData, String strCallBack, String tdxPageID) throws JSONException {
        JSONObject theJsonParam = new JSONObject();
        theJsonParam.put("tqlname", strFuncName);
        theJsonParam.put("tqldata", strFuncData);
        theJsonParam.put("JSCALLBACK", strCallBack);
        theJsonParam.put("WEBID", tdxPageID);
        return theJsonParam.toString();
    }

    /**
     * The page ID chooses the encoding. _Base64 gives Base64. _UrlEncode turns spaces into &nbsp;
     * and then URL-encodes, twice when both the app target and the device are KitKat or later. For
     * example, "a b" becomes a&nbsp;b, then a%26nbsp%3Bb, then a%2526nbsp%253Bb. A null page ID or
     * result gives "".
     */
    private String encodeResult(String strTdxPageId, String strResult) {
        if(strTdxPageId !=null && strResult !=null) {
            if (strTdxPageId.contains("_Base64")) {
                strResult = Base64.encodeToString(strResult.getBytes(), Base64.NO_WRAP);
            } else if (strTdxPageId.contains("_UrlEncode")) {
                strResult = strResult.replace(" ", "&nbsp;");
                if (mTargetSdkVersion >= Build.VERSION_CODES.KITKAT
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    strResult = toURLEncoded(toURLEncoded(strResult));
                } else {
                    strResult = toURLEncoded(strResult);
                }
            }
        }
        else
            strResult = "";
        return strResult;
    }

    /**
     * Without a listener this loads javascript:cb('page','func',flag,content). Content is quoted
     * only for _UrlEncode page IDs and otherwise inserted raw, e.g. cb('p1','f',0,[[0]]). An empty
     * callback name sends nothing.
     */
    public void callbackWeb(String tdxPageID, String strFuncName, String strCallBack, int nErrFlag,
                            String strContInfo, WebCallback listener) {
        if (listener == null) {
            if (strCallBack != null && !strCallBack.isEmpty()) {
                String szJsFunc;
                if (tdxPageID != null && tdxPageID.contains("_UrlEncode"))
                    szJsFunc = "javascript:" + strCallBack + "('" + tdxPageID + "','" + strFuncName + "'," + nErrFlag
                            + ",'" + strContInfo + "')";
                else
                    szJsFunc = "javascript:" + strCallBack + "('" + tdxPageID + "','" + strFuncName + "'," + nErrFlag
                            + "," + strContInfo + ")";
                mWebView.loadUrl(szJsFunc);
            }
        }
        else
            listener.onCallBackListener(tdxPageID,strFuncName,nErrFlag,strContInfo);
    }

    /**
     * Reports failures after 100 ms on mHandler with error flag -999999. Plain page IDs go to the
     * page's JavaScript callback, with the message quoted. Generated marks go to the
     * HqResultListener, which is then removed; mCallbacks is not consulted.
     */
    public void postErrorCallback(final String tdxPageID, final String strFuncName, final String strCallBack, final String strErrInfo) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isOemMark(tdxPageID)) {
                    if (strCallBack != null && !strCallBack.isEmpty()) {
                        String szJsFunc = "javascript:" + strCallBack + "('" + tdxPageID + "','" + strFuncName + "',"
                                + -999999 + ",'" + strErrInfo + "')";
                        mWebView.loadUrl(szJsFunc);
                    }
                } else {
                    String tdxMark = stripMarkPrefix(tdxPageID);
                    HqResultListener listener = mHqCallbacks.get(tdxPageID);
                    if (listener != null) {
                        listener.onHqResult(tdxMark, strFuncName, -999999, strErrInfo);
                        mHqCallbacks.remove(tdxPageID);
                    }
                }
            }
        }, 100);
    }

    /**
     * Compares canonical paths with a trailing separator, so /a/web accepts /a/web/x.txt but
     * rejects /a/webx/f and /a/web/../b.
     */
    private static boolean isWithinFolder(String strFolder, String strFullName) throws IOException {
        String strBase = new File(strFolder).getCanonicalPath();
        String strTarget = new File(strFullName).getCanonicalPath();
        String strPrefix = strBase.endsWith(File.separator) ? strBase : strBase + File.separator;
        return strTarget.startsWith(strPrefix);
    }

    private String GetLocalHtmlFileName(String strUrl)
    {
        String strFileName = strUrl.substring("file:".length());

        if(strFileName.contains("?"))
        {
            strFileName = strFileName.substring(0,strFileName.indexOf("?"));
        }
        if (strFileName.contains("#"))
        {
            strFileName = strFileName.substring(0,strFileName.indexOf("#"));
        }

        return strFileName;
    }

    // 设置原生功能模块监听器
    public void setNativeModuleListener(NativeModuleListener listener) {
        // From now on tdxOpenNativeModule calls go to this listener, and a null listener restores
        // openModule.
        mNativeModuleListener = listener;
    }

    /**
     * Result listener for tdxGotoTradeMark. It handles the same four message kinds as the
     * tdxLoginTrade reply handler, for a page ID, function name and listener captured when the
     * request was made.
     */
    private class LoginResultListener implements ActivityResultHost.OnDataListener {
        private String mPageId;
        private String mFuncName;
        private WebCallback mListener;

        LoginResultListener(String szPageID,String szFuncName,WebCallback listener) {
            mPageId = szPageID;
            mFuncName = szFuncName;
            mListener = listener;
        }

        @Override
        public void onData(String szMsgId, String strMsg) {
            // Other message kinds are ignored; OnTdxTradeLoginOK reaches only the page, while the
            // other replies also reach the listener, with the state as the error code.
            switch (szMsgId) {
                case "UnLockJySuc":
                case "UnLockJyCancel":
                case "LoginCallBack":
                case "RegCallBack": {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(strMsg);
                        String retInfo = jsonObject.optString("retInfo");
                        String callback = jsonObject.optString("callback");

                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:" + callback + "(" + retInfo + ")");
                        }
                        if (mListener != null) {
                            if (!callback.equals("OnTdxTradeLoginOK")) {
                                int errCode = jsonObject.optInt("state");
                                mListener.onCallBackListener(mPageId,mFuncName,0,JsonResultBuilder.buildErrorResult(errCode,retInfo));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }
}
