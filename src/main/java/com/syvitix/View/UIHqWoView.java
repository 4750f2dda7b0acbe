/*
 * Shows a local web page that fills a RelativeLayout. The page URL is built from the user path,
 * the page name from the bundle, the skin colour and the query values from GetInitData.
 * setBundleData decides the page and whether a later InitView reloads it with a cleared cache or
 * only calls the page's SetWoInfo script. The web view object survives ExitView, which only
 * detaches it from the layout.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.Control.tdxWebView;

/**
 * Desc: 我的界面
 */

public class UIHqWoView extends UIViewBase {

    private tdxWebView mWebView = null;
    private RelativeLayout mLayout = null;
    private static final int UIHOMEVIEW_WEBVIEW = 1;
    public static final String DEFAULT_WEB = "jyhtml/sdt/wo.html";
    private String mstrUrl = DEFAULT_WEB;
    private boolean mbSetSkin = false;
    private boolean mbSetWoInfo = false;
    private String mSzData = "";
    //H5消息中心的未读数
    private String mszUnreadCount = "0";

    /**
     * Builds the query tail appended after "?color=..."; for example, with neither version flag
     * set and no unread messages it gives "&bbxx=v1.00&yysz=0&zdys=0&sdjy=1&msgzx=0".
     */
    public String GetInitData() {
        String szBbxx = "&bbxx=v1.00";
        String szYysz = "&yysz=" + (AppManager.getInstance().isFtVersion() ? 1 : 0);
        String szZdys = "&zdys=" + (AppManager.getInstance().isZldhVersion() ? 1 : 0);
        String szSdjy = "&sdjy=1";
        String szMsgZx = "&msgzx=" + mszUnreadCount;

        return szBbxx + szYysz + szZdys + szSdjy + szMsgZx;
    }


    public UIHqWoView(Context context) {
        super(context);
        mDoToggle = false;
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        // The "YHT" frame setting, default 1, picks the settings top bar text and type; any other
        // value picks the plain one.
        int bShowSetting = AppManager.getInstance().getFrameIntConfig("YHT", 1);
        if (bShowSetting == 1) {
            mPhoneTobBarTxt = "设   置";
            mPhoneTopbarType = 23;
        } else {
            mPhoneTobBarTxt = "我";
            mPhoneTopbarType = 1;
        }
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        mHandler = handler;

        mLayout = new RelativeLayout(context);
        SetShowView(mLayout);
        mLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));

        String szColor = "?color=" + AppManager.getInstance().getSdkSkin();
        mSzData  = GetInitData();

        String szXwUrl = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/" + mstrUrl + szColor + mSzData;

        // The web view is created once, trying CreateTdxWebViewV2 and falling back to the
        // constructor. On later InitView calls, a skin change clears the cache and reloads the
        // full URL; otherwise a SetWoInfo request passes the new query string to the page script
        // in single quotes, and with neither flag the page stays as it is.
        if (null == mWebView) {
            mWebView = tdxWebView.CreateTdxWebViewV2(mHandler, context, this, 0, 1);
            if (null == mWebView) {
                mWebView = new tdxWebView(handler, context, this, 0, 1);
            }
            mWebView.loadUrl(szXwUrl);
        } else if ( mbSetSkin ){
            mWebView.clearCache(true);
            mWebView.loadUrl( szXwUrl );
        } else if ( mbSetWoInfo ){
            String szResetInfo = "javascript:" + "SetWoInfo(" + "'" + mSzData + "'" + ")";
            mWebView.loadUrl(szResetInfo);
        }

        RelativeLayout.LayoutParams LP_SyMenu = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // ExitView removes all children from the layout, so the same web view can be added again
        // to the new layout on the next InitView.
        mLayout.addView(mWebView.GetShowView(), LP_SyMenu);

        return mLayout;
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);

        if (null != data) {
            // An empty bundle keeps the earlier values; a non-empty one resets any missing page or
            // flag to its default.
            if (!data.isEmpty()) {
                mPhoneTobBarTxt = data.getString("topbartxtV2", mPhoneTobBarTxt);
                mstrUrl = data.getString("webpage", DEFAULT_WEB);
                mbSetSkin = data.getBoolean("setskin", false);
                mbSetWoInfo = data.getBoolean("setwoinfo", false);
            }
        }
    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch (nMsgID) {
            default:
                break;
        }
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    @Override
    public void ExitView() {
        // Requires InitView to have run, since mLayout is created there; the "YHT" check mirrors
        // the constructor's top bar choice.
        int bShowSetting = AppManager.getInstance().getFrameIntConfig("YHT", 1);
        if (bShowSetting != 1) {
            mDoToggle = false;
        }
        mLayout.removeAllViews();
        super.ExitView();
    }
}
