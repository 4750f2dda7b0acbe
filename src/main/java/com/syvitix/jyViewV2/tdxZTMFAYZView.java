/*
 * Hosts the multi-factor verification page in a tdxWebView that fills a plain layout. The account,
 * URL and decode key come from the bundle in setBundleData, which must run before InitView builds
 * the request URL. Verdict callbacks pass through sendResult, which reports to the creator
 * listener at most once. ExitView sends a failure through the same guard, so leaving after a
 * verdict adds nothing.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.Control.tdxWebView;

import org.json.JSONObject;

/**
 * 多因素认证页面: shows the broker's verification page (mfaurl) for the account being logged in.
 * The verdict arrives as a callback message of type ZTMFAYZSUC or ZTMFAYZFAILED and is handed to
 * the view that opened this one; leaving the page without a verdict reports ZTMFAYZFAILED.
 */
public class tdxZTMFAYZView extends UIViewBase {
    private final static int ZTMFAYZ_VIEW = 40962;

    private tdxWebView mWebView = null;
    private RelativeLayout mLayout = null;
    private String mstrUserName = "";
    private String mstrUrl = "";
    private String mstrDecodeKey = "";
    /**
     * Set on the first report so that a later verdict callback, or the failure sent from ExitView,
     * is not delivered a second time.
     */
    private boolean mbResultSent = false;

    public tdxZTMFAYZView(Context context) {
        super(context);
        mPhoneTobBarTxt = "身份验证";
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        // With a null bundle the fields keep their empty defaults, so InitView loads no page and
        // the view stays blank.
        if (data != null) {
            mstrUserName = data.getString("username", "");
            mstrUrl = data.getString("mfaurl", "");
            mstrDecodeKey = data.getString("mfadecodekey", "");
        }
    }

    @Override
    public View InitView(Handler ahandler, Context context) {
        super.InitView(ahandler, context);
        mHandler = ahandler;
        mLayout = new RelativeLayout(context);
        SetShowView(mLayout);
        mLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));

        mWebView = new tdxWebView(ahandler, context, this, 0, ZTMFAYZ_VIEW);
        // The page gets the account and the decode key from the login reply as query parameters.
        if (!mstrUrl.isEmpty()) {
            // The Uri builder percent-encodes the two values and keeps any query already present
            // in mfaurl.
            mWebView.loadUrl(Uri.parse(mstrUrl).buildUpon()
                    .appendQueryParameter("username", mstrUserName)
                    .appendQueryParameter("decodekey", mstrDecodeKey).build().toString());
        }
        mLayout.addView(mWebView.GetShowView(), new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return mLayout;
    }

    @Override
    protected int onCallBackMsgNotify(JSONObject jsonMsg) {
        String szMsgType = jsonMsg.optString("MSGTYPE");
        if (szMsgType.equals("ZTMFAYZSUC") || szMsgType.equalsIgnoreCase("ZTMFAYZFAILED")) {
            // PARAM0 of the callback is forwarded as the message text that goes with the verdict
            // type.
            sendResult(szMsgType, jsonMsg.optString("PARAM0"));
        }
        // The message still goes to the base class whether or not it was a verdict.
        return super.onCallBackMsgNotify(jsonMsg);
    }

    private void sendResult(String szMsgId, String szMsg) {
        if (!mbResultSent && mCreatorListener != null) {
            mbResultSent = true;
            mCreatorListener.onData(szMsgId, szMsg);
        }
    }

    @Override
    public void ExitView() {
        // Runs before the base exit and the teardown, so a creator that has not yet received a
        // verdict is told of the failure while the view is still intact.
        sendResult("ZTMFAYZFAILED", "");
        super.ExitView();
        if (mLayout != null) {
            // The web view is detached from the layout before it is destroyed.
            mLayout.removeAllViews();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
}
