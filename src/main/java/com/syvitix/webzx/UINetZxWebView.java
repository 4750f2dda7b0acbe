/*
 * Shows a news-detail web page inside a view. setBundleData takes the page URL and sharing
 * metadata from a Bundle and stores the sharing fields in SharedPreferences. InitView then builds
 * the web view and loads that URL with a font parameter appended. The page's changeFontSize script
 * keeps its font in step when loading finishes and when a font notification arrives. The two
 * operation-info methods derive an identifier and a file path from the current URL.
 */
package com.syvitix.webzx;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.tdxWebView;
import com.syvitix.menu.MenuConfigManager;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UINetZxWebView extends UIViewBase {

    /**
     * Created in InitView; methods that call it directly, such as SetNetZxFont, must not run
     * before then.
     */
    private tdxWebView mTdxWebView = null ;
    private String mLoadUrl = "" ;
    private String mTitle = "";
    private String mDescription = "";
    private String mImageUrl = "";
    private String mTime = "";
    /**
     * Private SHARE_CONTENT preferences where setBundleData stores the share URL, title, summary,
     * image URL and time.
     */
    private SharedPreferences sp;

    /**
     * Sets the top bar caption, class and type 41, and takes run parameters from the ZXNR menu
     * item when the menu config manager exists.
     */
    public UINetZxWebView(Context context) {
        super(context);

        mPhoneTobBarTxt = "详细内容";
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2" ;
        mPhoneTopbarType = 41;
        sp = mContext.getSharedPreferences("SHARE_CONTENT", Context.MODE_PRIVATE);

        if( MenuConfigManager.getInstance() != null ) {
            mTdxBaseItemInfo = MenuConfigManager.getInstance().getItemInfo("ZXNR");
        }
    }

    @Override
    public View InitView(android.os.Handler ahandler, android.content.Context context) {
        super.InitView(ahandler, context);

        mHandler = ahandler ;

        // Uses the factory first and falls back to direct construction when it returns null.
        mTdxWebView = tdxWebView.CreateTdxWebViewV2(mHandler, context, this, nNativeViewPtr, 0);
        if( mTdxWebView == null )
            mTdxWebView = new tdxWebView(ahandler, context, this, nNativeViewPtr, 0);
        mTdxWebView.SetTdxWebViewListener( new tdxWebView.tdxWebViewListener() {

            @Override
            public void onProgressChanged(int nWebId, int newProgress) {

            }
            @Override
            public void beginLoadUrl(int nWebId) {

            }
            // After each page load, pushes the current font state to the page, the same value
            // AddUrlParameter writes into the URL.
            @Override
            public void LoadFinished(int nWebId) {
                int nZxFontType = AppManager.getInstance().getRootView().GetXtState (9);
                SetNetZxFont(nZxFontType);
            }
            @Override
            public void onResetSize(int nWebId, float nHeight) {

            }
        });

        LinearLayout layout = new LinearLayout(context);
        SetShowView(layout);

        if( mTdxBaseItemInfo != null ) {
            String szUseWebTitle = mTdxBaseItemInfo.getRunParam("UseWebTitle");
            // Only the exact value 1 sets the web-title flag; any other value, or none, leaves it
            // untouched.
            if (szUseWebTitle != null && szUseWebTitle.equals("1") ) {
                mTdxWebView.SetUseWebTitleFlag(true);
            }
        }

        // Relies on setBundleData having run first; otherwise mLoadUrl is empty or null and an
        // empty URL is loaded.
        mTdxWebView.loadUrl(AddUrlParameter(mLoadUrl));
        LinearLayout.LayoutParams LP_WEB = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.addView(mTdxWebView.GetShowView(), LP_WEB);

        return layout;
    }

    /**
     * Appends the font state as a query parameter unless the URL is a javascript: call or already
     * has font=; with state 2, a.html becomes a.html?font=2 and a.html?id=5 becomes
     * a.html?id=5&font=2.
     */
    public String AddUrlParameter(String szUrl) {
        if(szUrl == null || szUrl.length() < 1)
            return "";
        int nZxFontType = AppManager.getInstance().getRootView().GetXtState (9);

        if(!szUrl.contains("javascript:") && !szUrl.contains("font=")) {
            if(!szUrl.contains("?")) {
                szUrl += "?font=" + nZxFontType;
            } else {
                szUrl += "&font=" + nZxFontType;
            }
        }

        return szUrl ;
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);

        if( data != null ) {
            // The stored share URL is the page URL without the current skin's &color= parameter,
            // or the fixed default when webpage is absent.
            mLoadUrl = data.getString("webpage");
            String szUrl = "http://www.host.example/";
            if (mLoadUrl != null) {
                szUrl = mLoadUrl.replace("&color=" + MenuConfigManager.getInstance().getSkinConfig().getCurrentSkin().getWebColor(), "");
            }
            String param1 = data.getString("param1");//分享的json数据
            boolean flag = data.getBoolean("FLAG", false);
            if (param1 != null) {
                SharedPreferences.Editor editor = sp.edit();
                try {

                    // getString throws when any of param1 to param4 is missing, so control goes to
                    // the catch, which stores defaults; fields read before the missing key keep
                    // their new values in memory.
                    JSONObject jsonObject = new JSONObject(param1);
                    mTitle = jsonObject.getString("param1");
                    mDescription = jsonObject.getString("param3");
                    mImageUrl = jsonObject.getString("param2");
                    mTime = jsonObject.getString("param4");
                    // With FLAG false each value is URL-decoded as UTF-8 before storing; with FLAG
                    // true they are stored as given.
                    if (!flag) {
                        try {
                            mTitle = java.net.URLDecoder.decode(mTitle, "utf-8");
                            mDescription = java.net.URLDecoder.decode(mDescription, "utf-8");
                            mImageUrl = java.net.URLDecoder.decode(mImageUrl, "utf-8");
                            mTime = java.net.URLDecoder.decode(mTime, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    editor.putString("share_url", szUrl);
                    editor.putString("title", mTitle);
                    editor.putString("summary", mDescription);
                    editor.putString("imageurl", mImageUrl);
                    editor.putString("time", mTime);
                    editor.putBoolean("share_type", false);
                    editor.commit();
                } catch (JSONException e) {
                    editor.putString("share_url", "http://www.host.example/");
                    editor.putString("title", "");
                    editor.putString("summary", "");
                    editor.putString("imageurl", "");
                    editor.putString("time", "");
                    editor.putBoolean("share_type", false);
                    editor.commit();
                    e.printStackTrace();
                }
                // The title GGZX_MORE switches the top bar caption and sets type 23.
                if (mTitle.equals("GGZX_MORE")) {
                    mPhoneTobBarTxt = "资  讯";
                    mPhoneTopbarType = 23;

                }
            }
        }
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch( nMsgID ) {
            case 1342177395:
            {
                // A first parameter of 1 selects font 1 and any other number font 2; a non-numeric
                // parameter makes parseInt throw. The message still reaches the base class
                // afterwards.
                int nParam = Integer.parseInt(param.getParamByNo(0));
                if (nParam == 1) {
                    SetNetZxFont(1);
                } else {
                    SetNetZxFont(2);
                }

            }
                break;
            default:
            break;
        }

        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    protected void SetNetZxFont(int nFont) {
        // Runs the page's own changeFontSize script through loadUrl.
        String strSetFont = "javascript:changeFontSize(" + nFont+")";
        mTdxWebView.loadUrl(strSetFont);
    }

    @Override
    public void ExitView() {
        // Destroys the web view before the base class tears down the rest of the view.
        if( mTdxWebView != null ) {
            mTdxWebView.destroy();
        }
        super.ExitView();
    }

    @Override
    public void tdxActivity() {

        tdxActivity(true);
    }

    @Override
    public void tdxActivity(boolean bSetTopBar) {
        super.tdxActivity(bSetTopBar);

        if(mTdxWebView != null)
        {

            // After the base activation, notifies the page by calling its tdxActivity script.
            String szJsFunc = "javascript:tdxActivity()";
            mTdxWebView.loadUrl(szJsFunc);

        }
    }

    @Override
    protected String GetCientOperaInfoParam() {

        if(mTdxWebView == null){
            return super.GetCientOperaInfoParam();
        }

        String szUrl = mTdxWebView.getUrl();
        if(szUrl == null) szUrl = mLoadUrl;
        if(szUrl == null) szUrl = "";
        String szParam = AppManager.getInstance().getUrlParamAlt(szUrl, "clickindex");
        if(szParam == null || szParam.isEmpty()) {
            szParam = AppManager.getInstance().getUrlParamAlt(szUrl, "id");
        }

        if (szParam == null || szParam.isEmpty()) {
            // 去掉查询参数
            szUrl = szUrl.split("\\?")[0];
            // split always yields a first element, so this only catches a URL that was empty or
            // began with a question mark.
            if(szUrl == null || szUrl.isEmpty()) {
                return szParam;
            }

            if(szUrl.startsWith("http")){
                return szUrl;
            }else {
                String szFixUrl = AppManager.getInstance().GetUserDataPath() + "webApp/app/";
                szUrl = szUrl.replace(szFixUrl, "");

                if (szUrl.startsWith("file://")) {
                    szParam = szUrl.replaceFirst("file://", "");
                }
            }
        }

        return szParam;
    }

    /**
     * Reduces the current URL to a path relative to webApp/app/ as above, but keeps any query, and
     * returns it as a JSON object under the key file.
     */
    @Override
    protected String GetCientOperaInfoOtherParam() {

        if(mTdxWebView == null){
            return super.GetCientOperaInfoOtherParam();
        }
        String szUrl = mTdxWebView.getUrl();
        if(szUrl == null) szUrl = mLoadUrl;
        if(szUrl == null) szUrl = "";

        String szFixUrl = AppManager.getInstance().GetUserDataPath() + "webApp/app/";
        szUrl = szUrl.replace(szFixUrl, "");

        if (szUrl.startsWith("file://")) {
            szUrl = szUrl.replaceFirst("file://", "");
        }

        JSONObject theJson = new JSONObject();
        try {
            theJson.put("file", szUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return theJson.toString();
    }
}
