/*
 * Shows the market menu as a local web page loaded from the user path, with the OEM listener
 * passed through to the web view. setBundleData records a native scroll view pointer. Message
 * 1342177400 reports that pointer to the OEM listener as a HQSCEDIT JSON message and sends it to
 * the host handler in a bundle under hqscnativeptr.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.tdxWebView;

public class UIScWebMenu extends UIViewBase
{

    private static final int UISCWEBMENU_WEBVIEW = 1;

    private tdxWebView   mWebView = null;
    private RelativeLayout mLayout = null;

    /**
     * Static, so it is shared by all instances, and the most recent setBundleData wins;
     * Bundle.getInt yields 0 when the key is missing.
     */
    private static int mHqscScrollViewPtr = 0;

    public UIScWebMenu(Context context)
    {
        super(context);
        mNativeClass = "";

        mPhoneTobBarTxt = "市    场";
        mPhoneTopbarType = 33;
    }

    @Override
    public View InitView(Handler ahandler, Context context)
    {
        super.InitView(ahandler, context);

        // The web view is created once per instance; a second InitView reuses it and only rebuilds
        // the surrounding layout.
        if(mWebView == null)
        {
            mWebView = new tdxWebView(ahandler, context, this, 0, UISCWEBMENU_WEBVIEW);

            String szXwUrl = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/mainhtml/market.html";
            mWebView.SetTdxViewOemListener(mOemListener);
            mWebView.loadUrl(szXwUrl);
        }

        RelativeLayout.LayoutParams LP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayout = new RelativeLayout(context);
        SetShowView( mLayout );
        mLayout.addView(mWebView.GetShowView(), LP);

        // 设置背景
        mLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_defualt"));

        return mLayout;
    }

    @Override
    public int onNotify( int nMsgID, tdxParam param, int nCtrlPtr )
    {

        switch(nMsgID)
        {
            // No break follows, so after both steps the message still goes to the base class.
            case 1342177400:
            {
                if(mOemListener != null)
                {
                    JsonMessage theCallBack = new JsonMessage("HQSCEDIT");
                    theCallBack.addIntParam(mHqscScrollViewPtr);
                    mOemListener.handleOemMessage(theCallBack.getJson());
                }

                Bundle data = new Bundle();
                data.putInt("hqscnativeptr", mHqscScrollViewPtr);

                Message theMsg = new Message();
                theMsg.what = 1342177281;
                theMsg.arg1 =  789708800;
                theMsg.arg2 = 2;
                theMsg.setData(data);
                mHandler.sendMessage(theMsg);
            }

        }

        return super.onNotify(nMsgID, param, nCtrlPtr);
    }


    @Override
    public void setBundleData(Bundle data)
    {
        super.setBundleData(data);
        if(data != null)
        {
            mHqscScrollViewPtr = data.getInt("hqscnativeptr");
        }

    }

    @Override
    public void SetTdxViewOemListener(OemListener l)
    {
        super.SetTdxViewOemListener(l);
        // Before InitView mWebView does not exist yet; InitView applies the stored listener then.
        if(mWebView != null)
            mWebView.SetTdxViewOemListener(mOemListener);
    }

    @Override
    public void ExitView()
    {
        super.ExitView();
        // Detaches the web view from this layout so that a later InitView can add it to a new one,
        // since Android refuses to add a view that already has a parent.
        mLayout.removeAllViews();
    }
}
