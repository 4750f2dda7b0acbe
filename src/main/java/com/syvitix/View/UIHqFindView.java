/*
 * Hosts a page from the local webApp/app folder in a tdxWebView and serves as the native side of
 * that page. setBundleData picks the page path and an optional second-auth session, and InitView
 * reads both when it builds the layout, so they take effect only if set before it. Requests from
 * the page arrive in onNotify and go out through HqFindCallback, tagged with a JSON array holding
 * the page's id, function and callback names. When replies come back, SetViewInfo reads that array
 * back and calls the page's JavaScript callback. A non-empty session also makes the view report
 * entering and leaving to mCreatorListener and forward Set2FA messages from the page.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.tdxWebView;
import com.syvitix.tdxUtil.JsonObjectWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIHqFindView extends UIViewBase {
    /**
     * Passed to ReqFile as its size argument for every file request: 30 * 1024 = 30720.
     */
    private final static int MAX_FILELEN = 30 * 1024;
    /**
     * Id given to both web view constructors.
     */
    private final static int UIFIND_VIEW = 40961; // 首页显示的HTML


    /**
     * Created in the constructor, so it exists before any notification arrives; it sends both the
     * info-title and the file requests.
     */
    private HqFindCallback mFindViewController = null;
    private tdxWebView mWebView = null;
    private RelativeLayout mLayout = null;

    /**
     * Path relative to webApp/app. The constructor sets a default, which setBundleData replaces
     * with "webpage" or, failing that, the item's runTag.
     */
    private String mstrUrl = "";// 加载地址
    /**
     * Set to 1 only when no "webpage" was given and the PullMode run param is exactly "1"; read
     * only when the web view is first created.
     */
    private int mPullMode = 0;  // 单独显示列表时，可下拉刷新。android特有，故放这里处理。

    /**
     * A non-empty value marks this view as a second-auth page: it drives the Enter/Quit
     * notifications and is copied into Set2FA messages as "session".
     */
    private String msz2FASesionName = ""; // 二次认证session

    public UIHqFindView(Context context) {
        super(context);

        mPhoneTobBarTxt = "发  现";
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTopbarType = 40;

        mstrUrl = "mainhtml/find/find.html";
        // 创建控制类
        mFindViewController = new HqFindCallback(context, this);
    }

    @Override
    public View InitView(Handler ahandler, Context context) {
        super.InitView(ahandler, context);
        mHandler = ahandler;

        mLayout = new RelativeLayout(context);
        SetShowView(mLayout);

        // 获取当前app
        App applicationContext = (App)context.getApplicationContext();
        RelativeLayout.LayoutParams LP_SyMenu = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Announced before the web view exists; ExitView sends the matching Quit2FaAuthView with
        // the same session.
        if (msz2FASesionName != null && !msz2FASesionName.isEmpty()
            && mCreatorListener != null) {
            mCreatorListener.onData("Enter2FaAuthView", msz2FASesionName);
        }

        // The web view is created and loaded only once; a later InitView reattaches the existing
        // one without reloading its page.
        if (mWebView == null) {
            // The factory may return null, in which case the plain constructor is used with the
            // same handler, owner and id.
            mWebView = tdxWebView.CreateTdxWebViewV2(mHandler, context, this, 0, UIFIND_VIEW);
            if (mWebView == null) {
                mWebView = new tdxWebView(ahandler, context, this, 0, UIFIND_VIEW);
            }
            if (mPullMode > 0) {
                mWebView.SetPullToRefresh();
                mWebView.requestFocusFromTouch();
            }
            String szXwUrl = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/" + mstrUrl;

            // 设置是否使用web的标题栏
            if (mTdxBaseItemInfo != null) {
                String szUseWebTitle = mTdxBaseItemInfo.getRunParam("UseWebTitle");
                // Only the exact string "1" turns on the web title; any other value keeps the
                // native top bar text.
                if (szUseWebTitle != null && szUseWebTitle.equals("1")) {
                    mWebView.SetUseWebTitleFlag(true);
                }
            }

            mWebView.loadUrl(szXwUrl);
            // 设置OEM事件接管
            mWebView.SetTdxViewOemListener(mOemListener);
        }
        // Theme colour is read on every InitView, so a theme change shows on the next rebuild.
        mLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));
        mLayout.addView(mWebView.GetShowView(), LP_SyMenu);

        return mLayout;
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        if (data != null) {
            // Bundle.getString gives null for a missing key, which the empty check below treats
            // the same as "".
            mstrUrl = data.getString("webpage");
            msz2FASesionName = data.getString("2FASession");

            if (msz2FASesionName != null && !msz2FASesionName.isEmpty()) {
                // The title comes from "2FATitle" only in second-auth mode, with the default used
                // when it is missing or empty.
                mPhoneTobBarTxt = data.getString("2FATitle");
                if (mPhoneTobBarTxt == null || mPhoneTobBarTxt.isEmpty()) {
                    mPhoneTobBarTxt = "交易验证";
                }
            }
        }

        // PullMode is read only in this fallback, so a page passed through "webpage" never gets
        // pull-to-refresh.
        if (mstrUrl==null || mstrUrl.isEmpty()) {
            if (mTdxBaseItemInfo != null) {
                mstrUrl = mTdxBaseItemInfo.runTag;
                // 只有UIHqFindView特有的参数
                String szPullMode = mTdxBaseItemInfo.getRunParam("PullMode");
                if (szPullMode != null) {
                    if (szPullMode.equals("1")) { // 值为1时，可下拉刷新
                        mPullMode = 1;
                    }
                }
            }
        }

    }

    //============================================= 生命周期处理 ========================================================
    @Override
    public void tdxActivity() {
        super.tdxActivity();
        if (mTdxBaseItemInfo != null && mWebView != null) {
            // On each activation the page function named by WebRefresh is called with no
            // arguments, e.g. "reload" becomes "javascript:reload()".
            String szWebRefreshFunc = mTdxBaseItemInfo.getRunParam("WebRefresh");
            if (szWebRefreshFunc!=null && !szWebRefreshFunc.isEmpty()) {
                String szJsFunc = "javascript:" + szWebRefreshFunc + "()";
                mWebView.loadUrl(szJsFunc);
            }
        }

    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();

    }

    /**
     * Handles server replies by type and returns 0 in every case.
     */
    public int SetViewInfo(String strType, String szJsonResult) {

        // Reply to ReqFile: "buf" holds the file text and "tdx_attach" the array that onNotify
        // built.
        if (strType.equals("MPFILEREQ")) {
            String szCont = "";
            String tdxAttach = "";
            try {
                JSONObject theResult = new JSONObject(szJsonResult);
                szCont = theResult.optString("buf");
                tdxAttach = theResult.optString("tdx_attach");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (szCont != null) {
                String szFuncName;
                String szID;
                String szCallBack;
                // Line breaks are stripped, written both as escaped text and as real characters,
                // before the content is quoted into the URL. Escaped "\r\n" goes first: if "\n"
                // went first, a stray "\r" text would be left behind.
                szCont = szCont.replace("\\r\\n", "");
                szCont = szCont.replace("\r\n", "");
                szCont = szCont.replace("\\n", "");
                szCont = szCont.replace("\n", "");
                try {
                    // Indices follow onNotify's file attach [id, function, file name, callback].
                    // Index 0 is the id, 1 the function and 3 the callback. Index 2 is not
                    // read.
                    JSONArray jsArr = new JSONArray(tdxAttach);
                    szFuncName = jsArr.getString(1);
                    szID = jsArr.getString(0);
                    szCallBack = jsArr.getString(3);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastTs("解析返回数据出错.");
                    szFuncName = "";
                    szID = "";
                    szCallBack = "";
                }

                // The result code is fixed at 0 and every string is JSON-quoted. For example, id
                // "7", function "f", content "abc" and callback "cb" give
                // javascript:cb("7","f",0,"abc").
                String szJsFunc = "javascript:" + szCallBack + "(" + JSONObject.quote(szID) + "," + JSONObject.quote(szFuncName) + ",0," + JSONObject.quote(szCont) + ")";
                mWebView.loadUrl(szJsFunc);
            }
        } else if (strType.equals("InfoTitleReq")) {
            JSONObject theResult = null;
            String tdxAttach = "";
            try {
                theResult = new JSONObject(szJsonResult);
                tdxAttach = theResult.optString("tdx_attach");
                // The attachment is removed so the page receives only the server's own fields,
                // passed as one quoted JSON string.
                theResult.remove("tdx_attach");
                JSONArray jsArr = new JSONArray(tdxAttach);
                String szFuncName = jsArr.getString(1);
                String szID = jsArr.getString(0);
                String szCallBack = jsArr.getString(2);
                String szJsFunc = "javascript:" + szCallBack + "(" + JSONObject.quote(szID) + "," + JSONObject.quote(szFuncName) + ",0," + JSONObject.quote(theResult.toString()) + ")";
                mWebView.loadUrl(szJsFunc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    //============================================= 消息重载 ========================================================
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch (nMsgID) {
            // Page request: parameters 0 to 3 are the id, the function name, a JSON data string
            // and the callback name.
            case 1342177374: {
                String szID = param.getParamByNo(0);
                String szFuncName = param.getParamByNo(1);
                String szData = param.getParamByNo(2);
                String szCallBack = param.getParamByNo(3);

                // 需要特殊处理的接口
                if (szFuncName.equals("mp_infotitle_req")) {
                    JSONArray theJsonArray = new JSONArray();
                    theJsonArray.put(szID);
                    theJsonArray.put(szFuncName);
                    theJsonArray.put(szCallBack);
                    String tdxAttach = theJsonArray.toString();
                    try {
                        JSONObject theReqJson = new JSONObject(szData);
                        theReqJson.put("tdx_attach", tdxAttach);
                        mFindViewController.sendInfoTitleReq(theReqJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }

                // Every other function is treated as a file request. If the data lacks "filetype"
                // or "filename", the method returns 0 without reaching super.onNotify.
                JsonObjectWrapper tmpJsonObj = new JsonObjectWrapper(szData);
                String szFileName;
                try {
                    tmpJsonObj.getString("filetype");
                    szFileName = tmpJsonObj.getString("filename");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastTs("解析文件名出错.");
                    return 0;
                }

                // The four-entry attachment comes back with the reply, letting SetViewInfo find
                // the right callback at index 3.
                JSONArray theJsonArray = new JSONArray();
                theJsonArray.put(szID);
                theJsonArray.put(szFuncName);
                theJsonArray.put(szFileName);
                theJsonArray.put(szCallBack);
                String tdxAttach = theJsonArray.toString();
                mFindViewController.ReqFile(szFileName, 0, 0, MAX_FILELEN, tdxAttach);
                break;
            }

            // Sends an HQSCEDIT JSON message to the OEM listener when one is set; the base class
            // then handles the message too.
            case 1342177400:{
                if(mOemListener!=null) {
                    JsonMessage theCallBack = new JsonMessage("HQSCEDIT");
                    mOemListener.handleOemMessage(theCallBack.getJson());
                }
            }
            break;
        }
        // Reached by every path except a failed file-name parse.
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    @Override
    public int JsTpAns(int tdxWebId, String id, int nResult, String szName, String SzCont, String szCallback) {
        // Runs only with a non-empty callback and non-null content. CRLF becomes <br /> so the
        // text shows as HTML, and the real result code is passed through, unlike the fixed 0 in
        // SetViewInfo.
        if (szCallback != null && szCallback.length() != 0 && SzCont != null) {
            String szJsFunc = "javascript:" + szCallback + "(" + JSONObject.quote(id) + "," + JSONObject.quote(szName) + "," + nResult + "," + JSONObject.quote(SzCont.replace("\r\n","<br />")) + ")";
            mWebView.loadUrl(szJsFunc);
        }
        return 0;
    }

    //============================================= 退出处理 ========================================================
    @Override
    public void ExitView() {
        super.ExitView();
        // Views are detached before the web view is destroyed. mLayout is created in InitView, so
        // this assumes InitView has run.
        mLayout.removeAllViews();

        if (msz2FASesionName != null && !msz2FASesionName.isEmpty()
            && mCreatorListener != null) {
            mCreatorListener.onData("Quit2FaAuthView", msz2FASesionName);
        }

        if(mWebView != null){
            mWebView.destroy();
        }
    }

    @Override
    public void onHqRefresh() {
        super.onHqRefresh();

        // 让中间控件自己处理要刷新的内容。
        if (mWebView != null) {
            // The web view decides for itself what to refresh.
            mWebView.Refresh();
        }
    }

    //============================================= JS消息处理 ========================================================
    // UIViewBase，重载方法
    @Override
    protected int onCallBackMsgNotify(JSONObject jsonMsg) {

        try {
            String szMsgType = jsonMsg.getString("MSGTYPE");
            // Message types are compared without regard to case. PARAM0 goes to the listener
            // together with the session.
            if (szMsgType.equalsIgnoreCase("Set2FAAuthInfo")) {
                if (mCreatorListener != null) {
                    String szAuthInfo = jsonMsg.getString("PARAM0");
                    JSONObject theJsonInfo = new JSONObject();
                    theJsonInfo.put("authinfo", szAuthInfo);
                    theJsonInfo.put("session", msz2FASesionName);

                    mCreatorListener.onData(szMsgType, theJsonInfo.toString());
                }
            }else if (szMsgType.equalsIgnoreCase("Set2FAAuthMode")) {
                if (mCreatorListener != null) {
                    String szAuthInfo = jsonMsg.getString("PARAM0");
                    String szAuthMode = jsonMsg.getString("PARAM1");
                    // With a limit of 3, "A#B#C#D" splits into ["A","B","C#D"] and phoneno becomes
                    // "B"; "A#B" splits into only two parts, so no phoneno is added.
                    String[] sourceStrArray = szAuthInfo.split("#", 3);

                    JSONObject theJsonInfo = new JSONObject();
                    theJsonInfo.put("authinfo", szAuthInfo);
                    theJsonInfo.put("authmode", szAuthMode);
                    theJsonInfo.put("session", msz2FASesionName);
                    if (sourceStrArray.length > 2) {
                        theJsonInfo.put("phoneno", sourceStrArray[1]);
                    }


                    mCreatorListener.onData(szMsgType, theJsonInfo.toString());
                }
            }

        } catch (JSONException e) {
            // A missing MSGTYPE or PARAM key lands here, and the message still goes on to the base
            // class.
            e.printStackTrace();
        }


        return super.onCallBackMsgNotify(jsonMsg);
    }


    // 取当前页面的标识
    @Override
    protected String GetCientOperaInfoParam() {
        // The page id is taken from the current URL, falling back to mstrUrl and then "". The
        // clickindex parameter takes precedence, then id, then the file path.
        if( mWebView != null){
            String szUrl = mWebView.getUrl();
            if (szUrl == null) {
                szUrl = mstrUrl;
            }
            if (szUrl == null) {
                szUrl = "";
            }
            // 如果是 clickindex=*
            String szClickIndex = AppManager.getInstance().getUrlParamAlt(szUrl, "clickindex");
            if (szClickIndex==null || szClickIndex.isEmpty()) {
                // 如果是 id=*
                szClickIndex = AppManager.getInstance().getUrlParamAlt(szUrl, "id");
            }
            if (szClickIndex==null || szClickIndex.isEmpty()) {

                String []strArray = szUrl.split("\\?");
                if (strArray[0] != null && !strArray[0].isEmpty()) {
                    if (strArray[0].startsWith("http")) { // 兼容外网
                        return strArray[0];
                    }

                    String szFixUrl = AppManager.getInstance().GetUserDataPath() + "webApp/app/";
                    String szRealUrl = strArray[0].replace(szFixUrl, "");
                    if (szRealUrl.startsWith("file://")) {
                        szClickIndex = szRealUrl.replaceFirst("file://", "");
                    }
                }
            }

            return szClickIndex;
        }
        else{
            return super.GetCientOperaInfoParam();
        }

    }
    @Override
    protected String GetCientOperaInfoOtherParam() {
        if( mWebView != null){
            String szUrl = mWebView.getUrl();
            if (szUrl == null) {
                szUrl = mstrUrl;
            }
            if (szUrl == null) {
                szUrl = "";
            }

            // Prefix stripping as above, but the query is kept; the result is wrapped as {"file":
            // path}.
            String szFixUrl = AppManager.getInstance().GetUserDataPath() + "webApp/app/";
            String szRealUrl = szUrl.replace(szFixUrl, "");
            if (szRealUrl.startsWith("file://")) {
                szRealUrl = szRealUrl.replaceFirst("file://", "");
            }

            // 这里做统一处理，换成json格式
            JSONObject theJson = new JSONObject();
            try{
                theJson.put("file", szRealUrl);
            }
            catch (JSONException e){
                e.printStackTrace();
            }
            return theJson.toString();
        }else{
            return super.GetCientOperaInfoOtherParam();
        }

    }
}
