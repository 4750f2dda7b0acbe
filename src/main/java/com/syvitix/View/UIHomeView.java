/*
 * Shows the home page as a web view that fills a relative layout, under a text top bar set up in
 * the constructor. The web view is created and loaded only when none exists yet. It loads mstrUrl,
 * which defaults to a local page and can be replaced through the "webpage" bundle key. onNotify
 * opens a prompt dialog for one message ID. ExitView clears the layout after releasing the shared
 * web view.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.Control.tdxWebView;

public class UIHomeView extends UIViewBase {
    private static final int UIHOMEVIEW_WEBVIEW = 1;
    /**
     * Static; holds the web view of the instance currently shown and is released when that
     * instance exits. URLs set later through setBundleData do not reload it.
     */
    private static tdxWebView mWebView = null;
    private RelativeLayout mLayout = null;
    private String mstrUrl = "";
    public UIHomeView(Context context) {
        super(context);
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTobBarTxt = "首   页";//头部显示为--首页
        mPhoneTopbarType = 1;//头部显示为文本
        mstrUrl = "jyhtml/sy/home.html";
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        // Assigned before the web view is created, so both creation paths below use the same
        // handler.
        mHandler = handler;
        mLayout = new RelativeLayout(context);
        SetShowView(mLayout);
        mLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_defualt"));
        RelativeLayout.LayoutParams LP_SyMenu = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if(mWebView == null) {
            // Falls back to the plain constructor when the factory returns null.
            mWebView = tdxWebView.CreateTdxWebViewV2(mHandler, context, this, 0, UIHOMEVIEW_WEBVIEW);
            if (mWebView == null) {
                mWebView = new tdxWebView(handler, context, this, 0, UIHOMEVIEW_WEBVIEW);
            }
            String szXwUrl = "file:///"+ tdxAndroidCore.GetUserPath() + "webApp/app/" + mstrUrl;
            if (mstrUrl.contains("http://") || mstrUrl.contains("https://")) {
                szXwUrl = mstrUrl;
            }
            mWebView.loadUrl(szXwUrl);
        }
        // The shared view must have no parent here, since Android's addView throws for a view that
        // is still attached to a parent. ExitView's removeAllViews detaches it.
        mLayout.addView(mWebView.GetShowView(),LP_SyMenu);
        return mLayout;
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        if(data!=null) {
            // Keeps the current URL when the bundle has no "webpage" entry.
            mstrUrl = data.getString("webpage", mstrUrl);
        }
    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
    }
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch (nMsgID) {
            case 1342177392:
                // Shows a prompt dialog with the given title, text and a single button.
                OpenDialog(8192, "提示", "请先登陆交易！", "确定", null);
                break;
            default:
                break;
        }
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    @Override
    public void ExitView() {
        super.ExitView();
        // Detaches and releases this instance's web view so the next instance creates its own,
        // bound to its own handler and context.
        if (mWebView != null && mWebView.GetShowView().getParent() == mLayout) {
            mWebView = null;
        }
        mLayout.removeAllViews();

    }
}
