/*
 * Hosts a tdxWebView that loads either a network URL or a local page under the user path's
 * webApp/app folder, with a query string from the bundle appended. setBundleData turns run
 * parameters and bundle values into fields that InitView, tdxActivity, onKeyDown and the other
 * handlers read later, so those settings only reach InitView if setBundleData ran first. A page
 * asks for a file through a native message: onNotify packs the request identifiers into a JSON
 * array attachment, ReqFile sends it over the session protocol, and OnHqRec passes the reply to
 * SetViewInfo, which unpacks the attachment and calls the page's JavaScript callback with the
 * content. When RedrawView is set, a global layout listener shrinks the layout while the soft
 * keyboard is open; ExitView restores the height and removes it.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.TradeSessionManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.Control.tdxWebView;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.tdxUtil.CommonHelper;
import com.syvitix.tdxUtil.JsonObjectWrapper;
import com.syvitix.tdxUtil.StatusBarTint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIZdyWebView extends UIViewBase implements tdxWebView.tdxWebViewListener {
    private tdxWebView mTdxWebView = null;

    /**
     * Fixed id given to the web view only when a local (non-network) page is loaded.
     */
    private static final int UIHQVIEW_WEBID = 0x1001;    // 获取实体ID

    /**
     * Kept from setBundleData; InitView reads "domain" (default 0) and "zqdm" (default "") from
     * it.
     */
    private Bundle mData = null; // 标题传递过来的界面数据(URL等)
    /**
     * Appended to page URLs by AddUrlParameter; null when the bundle had no "URLPARAM" key, which
     * AddUrlParameter treats like empty.
     */
    private String mstrParam = ""; // 参数信息
    /**
     * Set only when the AutoRefresh run parameter parses to an integer above 0.
     */
    private boolean mbAotuRefresh = false; // 回到前台自动刷新
    private int mPullMode = 0;
    private boolean mbUseWebTitle = false;    // 使用页面定义的Title替换顶端标题

    /**
     * These three come from the bundle and are joined with '|' ahead of the result when onNotify
     * forwards a result to mCreatorListener.
     */
    private String mstrPageID = "";
    private String mstrFuncName = "";
    private String mstrCallBack = "";

    /**
     * onNotify always requests a file from position 0 with this length as wantlen.
     */
    private static final int MAX_FILELEN = 30720; // 每次请求的文件长度 30k

    private tdxSessionMgrProtocol mtdxSessionMgrProtocol = null;
    /**
     * Visible height the layout listener last acted on; starting at 0 makes the first layout pass
     * always apply a height.
     */
    private int usableHeightPrevious = 0;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = null;
    private  static  final  int JAMSG_SETGNINFO = 1;
    /**
     * 1 when RedrawView is "1"; it enables the keyboard listener, hiding the keyboard in
     * tdxUnActivity and the height reset in ExitView.
     */
    private int mIsRedrawView = 0;
    private LinearLayout mLayout = null;
    /**
     * When 1, onHqRefresh no longer reloads the page.
     */
    private int mHqConnectedFlag = 0;
    /**
     * Name of a page JavaScript function run on the back key; set from the BackFunc run parameter
     * and replaced by SetWebBackFunc messages.
     */
    private String mBackFunc = "";
    /**
     * A zero color means no background color is applied in InitView or ResetColorSet.
     */
    private int mBackColor;
    public UIZdyWebView(Context context)
    {
        super(context);

        mNativeClass = "CUIHqWebView";

        // 手机上用的顶栏
        mPhoneTobBarTxt = "";
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTopbarType = 14;

        if (mtdxSessionMgrProtocol == null)
            mtdxSessionMgrProtocol = SessionHolder.instance.getProtocol();

        mBackColor = ThemeManager.getInstance().getDefaultColor("WebBackColor");
    }

    @Override
    public View InitView(Handler ahandler,Context context) {
        super.InitView(ahandler, context);
        mHandler = ahandler;

        // 创建web和加载url
        mTdxWebView = tdxWebView.CreateTdxWebViewV2(mHandler, context, this, nNativeViewPtr, 0);
        if ( mTdxWebView  == null )
        {
            mTdxWebView = new tdxWebView(mHandler, context, this, nNativeViewPtr, 0);
        }
        if(mPullMode>0) {
            mTdxWebView.SetPullToRefresh();
            mTdxWebView.requestFocusFromTouch();
        }

        if ( mData != null )
        {
            mTdxWebView.SetCurGgxInfo(mData.getInt("domain", 0), mData.getString("zqdm", ""));
        }

        LinearLayout layout=new LinearLayout(context);
        SetShowView(layout);
        if ( mBackColor != 0 )
            mTdxWebView.SetBackColor(mBackColor);
        if ( mTdxBaseItemInfo != null )
        {
            if ( mTdxBaseItemInfo.isNetUrl() )
            {
                mTdxWebView.loadUrl(AddUrlParameter(mTdxBaseItemInfo.runTag));
            }
            else {
                mTdxWebView.setId(UIHQVIEW_WEBID);
                mTdxWebView.SetTdxWebViewListener( this);

                String szXwUrl = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/" + mTdxBaseItemInfo.runTag;
                mTdxWebView.loadUrl(AddUrlParameter(szXwUrl));
            }
        }

        if(mbUseWebTitle)
            mTdxWebView.SetUseWebTitleFlag(true);

        LinearLayout.LayoutParams LP_WEB = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(mTdxWebView.GetShowView(), LP_WEB);

        // Kept so tdxUnActivity can use its window token and ExitView can reset its height.
        mLayout = layout;
        if ( mIsRedrawView == 1 )
            addLayoutListener(layout);


        return layout;
    }

    /**
     * Watches every global layout pass and sets the layout height to the visible window area,
     * minus bars, so content above an open soft keyboard stays reachable.
     */
    private void addLayoutListener(final View main) {
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if ( main != null )
                {
                    // The layout params are cast to RelativeLayout.LayoutParams, so the layout
                    // must sit in a RelativeLayout parent.
                    RelativeLayout.LayoutParams frameLayoutParams = (RelativeLayout.LayoutParams) main.getLayoutParams();
                    Rect r = new Rect();
                    main.getWindowVisibleDisplayFrame(r);
                    int visiView = 0;
                    visiView = r.bottom - r.top;

                    // With no top bar and app status 1, the height counts from the screen top, so
                    // r.bottom is used instead of bottom minus top.
                    if ( mTdxBaseItemInfo != null && !mTdxBaseItemInfo.HasTopBar()
                            && AppManager.getInstance().getStatus() == 1 )
                        visiView = r.bottom;

                    // Acting only when the visible height changed stops requestLayout from
                    // retriggering this listener endlessly.
                    if (visiView != usableHeightPrevious) {
                        //得到上次改变的可见高度，和此次可见的高度对比
                        int usableHeightSansKeyboard = main.getRootView().getHeight();

                        int heightDifference = usableHeightSansKeyboard - visiView;
                        // The keyboard counts as open when more than a quarter of the root height
                        // is hidden; e.g. root 2000 and visible 1200 give a difference of 800,
                        // above 500, so the open branch runs.
                        if (heightDifference > usableHeightSansKeyboard/4) {  //键盘打开
                            // Above API 19 only the top bar height is subtracted, and nothing when
                            // the item has no top bar.
                            if(Build.VERSION.SDK_INT > 19){

                                if ( mTdxBaseItemInfo != null && !mTdxBaseItemInfo.HasTopBar() )
                                {
                                    frameLayoutParams.height = visiView;
                                }
                                else {
                                    frameLayoutParams.height = visiView  - AppManager.getInstance().getTopBarHeight();
                                }
                            }else{
                                //适配android4.4及以下
                                if ( mTdxBaseItemInfo != null && !mTdxBaseItemInfo.HasTopBar() )
                                {
                                    if ( AppManager.getInstance().getStatus() == 1 )
                                        frameLayoutParams.height = visiView;
                                    else
                                        frameLayoutParams.height = visiView - StatusBarTint.getNavigationBarHeight(mContext);
                                }
                                else {
                                    // At API 19 and below the navigation bar height is also
                                    // subtracted, except with no top bar and app status 1.
                                    frameLayoutParams.height = visiView - AppManager.getInstance().getTopBarHeight() - StatusBarTint.getNavigationBarHeight(mContext);
                                }
                            }
                        } else {  //键盘隐藏
                            // Keyboard hidden: the layout gets the full visible height back.
                            frameLayoutParams.height = visiView;
                        }
                        main.requestLayout();//请求重新布局
                        usableHeightPrevious = visiView;
                    }
                }
            }
        };
        main.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    public void setBundleData(Bundle data) { // 解析传递进来的数据
        super.setBundleData(data);

        if (mTdxBaseItemInfo != null) {
            String szFlag = mTdxBaseItemInfo.getRunParam("AutoRefresh");
            if (szFlag != null && !szFlag.isEmpty()) {
                try {
                    // A non-numeric value is swallowed by the catch and, like 0 or a negative
                    // number, leaves auto refresh off.
                    int nFlag = Integer.parseInt(szFlag);
                    if (nFlag > 0)
                        mbAotuRefresh = true;
                } catch (Exception e) {
                }
            }

            String szPullMode = mTdxBaseItemInfo.getRunParam("PullMode");
            if (szPullMode !=null && szPullMode.equals("1"))
                mPullMode = 1;

            String szUseWebTitle = mTdxBaseItemInfo.getRunParam("UseWebTitle");
            if (szUseWebTitle != null && szUseWebTitle.equals("1"))
                mbUseWebTitle = true;

            String szRedrawView = mTdxBaseItemInfo.getRunParam("RedrawView");
            if (szRedrawView != null && szRedrawView.equals("1"))
                mIsRedrawView = 1;

            String szHqConnectedFlag = mTdxBaseItemInfo.getRunParam("HqConnectedRefresh");
            if (szHqConnectedFlag != null && szHqConnectedFlag.equals("1"))
                mHqConnectedFlag = 1;

            mBackFunc = mTdxBaseItemInfo.getRunParam("BackFunc");
        }

        // A null bundle keeps the earlier page parameters; missing keys read as null.
        if (data != null)
        {
            mData = data;
            mstrParam = mData.getString("URLPARAM");

            mstrPageID = mData.getString("tdxPageID");
            mstrFuncName = mData.getString("tdxFuncName");
            mstrCallBack = mData.getString("tdxCallBack");
        }

    }

    /**
     * Returns "" for a null or empty URL; otherwise appends mstrParam with '?' or '&', e.g.
     * "a.html?x=1" with "y=2" gives "a.html?x=1&y=2" and "a.html" gives "a.html?y=2".
     */
    public String AddUrlParameter(String szUrl) // 给url加上参数
    {
        String szResult = "";
        if ( szUrl == null || szUrl.isEmpty() )
            return szResult;

        // The placeholder is replaced by the status title height before any parameters are added.
        if ( szUrl.contains("#STATUSHEIGHT#") )
        {
            szUrl = szUrl.replace("#STATUSHEIGHT#", "" + AppManager.getInstance().getStateTitleHeight());
        }

        if (mstrParam != null && !mstrParam.isEmpty()) {
            szResult = szUrl;
            if ( !szResult.contains("javascript:") ) { // js 调用 不需要加参数
                if (!szResult.contains("?"))
                    szResult += "?" + mstrParam;
                else
                    szResult += "&" + mstrParam;
            }
        }
        else
            szResult = szUrl;

        return szResult;
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch (nMsgID)
        {
            // Parameters 0 to 3 are id, function name, JSON data and callback name; a failure to
            // read "filetype" or "filename" from the data shows a toast and returns 0 without
            // passing the message to super.
            case 1342177374: {
                String szID = param.getParamByNo(0);
                String szFuncName = param.getParamByNo(1);
                String szData = param.getParamByNo(2);
                String szCallBack = param.getParamByNo(3);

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

                // Attachment order is id, function name, file name, callback; SetViewInfo reads
                // indices 0, 1 and 3 back from the reply's tdx_attach.
                JSONArray theJsonArray = new JSONArray();
                theJsonArray.put(szID);
                theJsonArray.put(szFuncName);
                theJsonArray.put(szFileName);
                theJsonArray.put(szCallBack);

                String tdxAttach = theJsonArray.toString();

                ReqFile(szFileName, 0, 0, (long) MAX_FILELEN, tdxAttach);

                break;
            }
            // Forwards the result to mCreatorListener as "pageID|funcName|callBack|result" with
            // the result data, only when a listener is set.
            case 1342177451: {
                if (mCreatorListener != null) {
                    String szResult = param.getParamByNo(0);
                    String szResultData = param.getParamByNo(1);
                    String szParam = mstrPageID + "|" + mstrFuncName + "|" + mstrCallBack + "|" + szResult;
                    mCreatorListener.onData(szParam, szResultData);
                }
            }
            break;
        }

        // Both handled messages, and any other, also go on to the base class.
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    /**
     * Sends an "MPFILEREQ" request carrying the file name, flag, position, wanted length and
     * attachment, with this view receiving the reply in OnHqRec; a JSON build failure shows a
     * toast and sends nothing.
     */
    public void ReqFile(String fileName, long flag, long pos, long wantlen,String tdxAttach) {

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

        return;
    }

    @Override
    public void OnHqRec(int nErrFlag, String szFuncName, String szJsonResult, String szSendMark, Object objRec) {
        // Only a zero error flag passes the reply on; any other flag just shows a toast.
        if (nErrFlag == 0) {
            SetViewInfo("MPFILEREQ",szJsonResult);
        } else {
            ToastTs("返回数据出错.");
            return;
        }
    }

    @Override
    public void onHqRefresh() {
        super.onHqRefresh();
        if ( mTdxWebView != null )
        {
            // Refreshes the page on quote refresh unless HqConnectedRefresh was set.
            if ( mHqConnectedFlag < 1 )
                mTdxWebView.Refresh();
        }
    }

    /**
     * Handles only "MPFILEREQ" replies and always returns 0.
     */
    public int SetViewInfo(String strType,String szJsonResult) {

        if (strType.equals("MPFILEREQ")) {

            JSONObject theResult;

            String szCont = "";
            String tdxAttach = "";
            // If the reply does not parse, content and attachment stay empty, the attachment parse
            // below then fails, and the callback fields fall back to empty strings.
            try {
                theResult = new JSONObject(szJsonResult);
                szCont = theResult.optString("buf");
                tdxAttach = theResult.optString("tdx_attach");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String szFuncName = "";
            String szID = "";
            String szCallBack = "";

            // Escaped "\r\n" is removed before escaped "\n" so the pair goes as a whole instead of
            // leaving a stray "\r"; real line breaks are removed too.
            if (szCont != null)
                szCont = szCont.replace("\\r\\n", "")
                        .replace("\r\n", "")
                        .replace("\\n", "")
                        .replace("\n", "");

            JSONArray jsArr;

            try {

                jsArr = new JSONArray(tdxAttach);

                szFuncName = jsArr.getString(1);
                szID = jsArr.getString(0);
                szCallBack = jsArr.getString(3);


            } catch (JSONException e) {
                e.printStackTrace();
                ToastTs("解析返回数据出错.");
                szID = "";
                szCallBack = "";
                szFuncName = "";
            }

            // Calls the page callback as callback(id, funcName, 0, content), with each string
            // escaped by jsQuote so quotes inside the content cannot end the literal.
            String szJsFunc = "javascript:" + szCallBack + "(" + jsQuote(szID) + "," + jsQuote(szFuncName) + "," + 0 + "," + jsQuote(szCont) + ")";
            mTdxWebView.loadUrl(szJsFunc);
        }
        return  0;
    }

    @Override
    public void ResetColorSet() {
        super.ResetColorSet();
        // Reloads the page the same way InitView does; mTdxBaseItemInfo must be set, since it is
        // used without a null check here.
        if ( mTdxBaseItemInfo.isNetUrl() )
        {
            mTdxWebView.loadUrl(AddUrlParameter(mTdxBaseItemInfo.runTag));
        }
        else {
            mTdxWebView.setId(UIHQVIEW_WEBID);
            mTdxWebView.SetTdxWebViewListener( this);

            String szXwUrl = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/" + mTdxBaseItemInfo.runTag;
            mTdxWebView.loadUrl(AddUrlParameter(szXwUrl));
        }
        if ( mBackColor != 0 )
            mTdxWebView.SetBackColor(mBackColor);
    }

    // js调用方法
    @Override
    public int JsTpAns(int tdxWebId, String id, int nResult, String szName, String SzCont, String szCallback) {
        // Answers a JavaScript request by calling its callback with id, name, result number and
        // content; an empty callback name or null content does nothing.
        if (szCallback == null || szCallback.length() == 0 || SzCont == null) return 0;
        // Line breaks in the content become "<br />" before quoting, and nResult is passed as a
        // bare number.
        String szJsFunc = "javascript:" + szCallback + "(" + jsQuote(id) + "," + jsQuote(szName) + "," + nResult + "," + jsQuote(SzCont.replace("\r\n", "<br />")) + ")";

        mTdxWebView.loadUrl(szJsFunc);
        return 0;
    }

    /**
     * JSONObject.quote wraps the text in double quotes and escapes it as a JSON string, which is
     * also a valid JavaScript string literal; null becomes "".
     */
    private static String jsQuote(String value) {
        return JSONObject.quote(value == null ? "" : value);
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();

        // On becoming active the page is refreshed if AutoRefresh is on and then told through its
        // own tdxActivity() function.
        if ( mbAotuRefresh && mTdxWebView != null )
            mTdxWebView.Refresh();

        if (mTdxWebView != null) {
            String szJsFunc = "javascript:" + "tdxActivity()";
            mTdxWebView.loadUrl(szJsFunc);
        }

        if ( mTdxBaseItemInfo != null && !mTdxBaseItemInfo.HasTopBar()
                && AppManager.getInstance().getStatus() == 1 )
        {
            CommonHelper.applyStatusBarStyle(mContext, 0);
        }
        if(mTdxWebView!=null) {
            // Hardware layer while active; tdxUnActivity switches back to a software layer.
            mTdxWebView.GetWebView().setLayerType(View.LAYER_TYPE_HARDWARE,null);
        }
    }

    public void tdxUnActivity() {
        super.tdxUnActivity();

        // With app status 1 the status bar is tinted back to the top bar background color.
        if(AppManager.getInstance().getStatus()==1){
            StatusBarTint.applyTint(AppManager.getInstance().getActivity(),TradeSessionManager.getInstance().getSlidingMenu(),ThemeManager.getInstance().getTopBarColor("BackColor"),0);
        }

        if(mTdxWebView!=null) {
            mTdxWebView.GetWebView().setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }

        // Hides the soft keyboard on leaving when the keyboard listener is in use.
        if( mIsRedrawView == 1 )
        {
            InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive())
                imm.hideSoftInputFromWindow(mLayout.getWindowToken(),0);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key first runs mBackFunc if one is set, else goes back in web history when the
        // item's tool list contains "Close"; both consume the event, otherwise the base class
        // handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK ) //后退功能
        {
            if ( mBackFunc != null && !mBackFunc.isEmpty() && mTdxWebView != null )
            {
                String szJsFunc = "javascript:" + mBackFunc + "()";
                mTdxWebView.loadUrl(szJsFunc);
                return true;
            }
            else if(mTdxBaseItemInfo!=null && mTdxBaseItemInfo.tool.contains("Close") && event != null && mTdxWebView != null)
            {
                WebView webView = mTdxWebView.GetWebView();
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResetSize(int nWebId, float nHeight) {

    }

    @Override
    public void beginLoadUrl(int nWebId) {

    }

    @Override
    public void LoadFinished(int nWebId) {

    }

    @Override
    public void onProgressChanged(int nWebId, int newProgress) {

    }

    @Override
    protected int onCallBackMsgNotify(JSONObject jsonMsg)
    {
        // A SetWebBackFunc message replaces the back function with PARAM0; optString returns ""
        // for a missing PARAM0, which turns the JavaScript back handling off.
        if ( jsonMsg.optString("MSGTYPE").equalsIgnoreCase("SetWebBackFunc") )
        {
            mBackFunc = jsonMsg.optString("PARAM0");
        }

        return super.onCallBackMsgNotify(jsonMsg);
    }

    /**
     * Picks an identifier for the current page: the URL's clickindex parameter, else its id
     * parameter, else a path derived from the URL; falls back to runTag when the web view has no
     * URL.
     */
    protected String GetCientOperaInfoParam()
    {
        if ( mTdxWebView != null )
        {
            String szUrl = mTdxWebView.getUrl();
            if ( szUrl == null && mTdxBaseItemInfo != null)
                szUrl = mTdxBaseItemInfo.runTag;
            if ( szUrl == null )
                szUrl = "";
            String szClickIndex = AppManager.getInstance().getUrlParamAlt(szUrl, "clickindex");
            if ( szClickIndex == null || szClickIndex.isEmpty() )
                szClickIndex = AppManager.getInstance().getUrlParamAlt(szUrl, "id");
            if ( szClickIndex == null || szClickIndex.isEmpty() )
            {
                // split takes a regular expression, so '?' is escaped; element 0 is the URL before
                // any query.
                String[] split = szUrl.split("\\?");
                String szPath = split[0];
                if ( szPath != null && !szPath.isEmpty() )
                {
                    if ( szPath.startsWith("http") )
                        return szPath;

                    String szFixUrl = AppManager.getInstance().GetUserDataPath() + "webApp/app/";
                    String szRealUrl = szPath.replace(szFixUrl, "");
                    if(szRealUrl.startsWith("file://"))
                        szClickIndex = szRealUrl.replaceFirst("file://", "");
                }
            }

            return szClickIndex;
        }

        return super.GetCientOperaInfoParam();
    }

    @Override
    protected String GetCientOperaInfoOtherParam()
    {
        if ( mTdxWebView != null )
        {
            String szUrl = mTdxWebView.getUrl();
            if ( szUrl == null && mTdxBaseItemInfo != null)
                szUrl = mTdxBaseItemInfo.runTag;
            if ( szUrl == null )
                szUrl = "";

            // Same prefix stripping as above, returned as a JSON object such as
            // {"file":"news/a.html"}.
            String szFixUrl = AppManager.getInstance().GetUserDataPath() + "webApp/app/";
            szUrl = szUrl.replace(szFixUrl, "");
            if(szUrl.startsWith("file://"))
                szUrl = szUrl.replaceFirst("file://", "");
            JSONObject theJson = new JSONObject();
            try {
                theJson.put("file", szUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return theJson.toString();
        }
        return super.GetCientOperaInfoOtherParam();
    }

    @Override
    public void ExitView () {
        super.ExitView();

        // Before removing the listener, the layout is reset to the full root height so no
        // keyboard-adjusted height remains.
        if ( mIsRedrawView == 1 && mOnGlobalLayoutListener != null )
        {
            RelativeLayout.LayoutParams frameLayoutParams = (RelativeLayout.LayoutParams) mLayout.getLayoutParams();
            int visiView = 0;
            visiView = mLayout.getRootView().getHeight();

            frameLayoutParams.height = visiView;
            mLayout.requestLayout();

            mLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);

        }
        if (mTdxWebView != null){
            // The web view is destroyed after the base class exit and the listener cleanup.
            mTdxWebView.destroy();
        }
    }

    public void tdxReStartActivity()
    {
        // Here the page's tdxActivity() function is called before the base class restart handling,
        // the reverse of tdxActivity's order.
        if (mTdxWebView != null) {
            String szJsFunc = "javascript:" + "tdxActivity()";
            mTdxWebView.loadUrl(szJsFunc);
        }

        super.tdxReStartActivity();
    }
}
