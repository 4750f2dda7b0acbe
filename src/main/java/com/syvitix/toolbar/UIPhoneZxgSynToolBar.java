/*
 * Small toolbar with two buttons side by side; each sends the root view a MSG_SYNZXG request and
 * then notifies the top bar. Both buttons share one click method, which tells them apart by the
 * view id set in the constructor. The UIPHONEZXGSYN_SC button passes "0" in its tdxParam and the
 * UIPHONEZXGSYN_XZ button passes "1".
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.javaControl.TextButton;

public class UIPhoneZxgSynToolBar extends UIViewBase {
    /**
     * These values are also the buttons' view ids, so onClickBtn can branch on getId.
     */
    private static final int UIPHONEZXGSYN_SC = 1;
    private static final int UIPHONEZXGSYN_XZ = 2;

    protected LinearLayout mLayout = null;
    protected TextButton mScBtn = null;
    protected TextButton mXzBtn = null;

    public UIPhoneZxgSynToolBar(Context context){
        super(context);
        mScBtn = new TextButton(context);
        mScBtn.setId(UIPHONEZXGSYN_SC);
        // Labels go through convertToTraditional before display.
        mScBtn.setText(AppManager.getInstance().convertToTraditional("上传"));
        mScBtn.setButtonTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));
        mScBtn.setTextSize(AppManager.getInstance().getNormalFontSize());
        mScBtn.setImages("bkg_topbar", "bkg_topbar");
        mScBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBtn(v);
            }
        });
        mXzBtn = new TextButton(context);
        mXzBtn.setId(UIPHONEZXGSYN_XZ);
        mXzBtn.setText(AppManager.getInstance().convertToTraditional("下载"));
        mXzBtn.setButtonTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));
        mXzBtn.setTextSize(AppManager.getInstance().getNormalFontSize());
        mXzBtn.setImages("bkg_topbar", "bkg_topbar");
        mXzBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBtn(v);
            }
        });
    }

    @Override
    public View InitView(Handler ahandler, Context context) {
        super.InitView(ahandler, context);
        mLayout = new LinearLayout(context);
        // One layout-params object serves both buttons: each is 75 scaled units wide and full
        // toolbar height.
        LinearLayout.LayoutParams LP_Btn = new LinearLayout.LayoutParams((int)(75 * AppManager.getInstance().getScaleX()), LinearLayout.LayoutParams.MATCH_PARENT);
        mLayout.addView(mScBtn,LP_Btn);
        mLayout.addView(mXzBtn,LP_Btn);
        SetShowView(mLayout);
        return mLayout;
    }

    /**
     * Ignores a null view and unknown ids. Both cases run the same steps and differ only in the
     * string placed in tdxParam; the top bar is notified only when mUITopBar is set.
     */
    private void onClickBtn(View v) {
        if (v != null) {
            int nId = v.getId();
            switch (nId) {
                case UIPHONEZXGSYN_SC:
                    tdxParam param1 = new tdxParam();
                    param1.setTdxParam(0, 0, "0");
                    AppManager.getInstance().getRootView().OnViewNotify(RootView.MSG_SYNZXG, param1);
                    if (mUITopBar != null) {
                        mUITopBar.SendNotify(1342177373, 0, 0, 0);
                    }
                    break;
                case UIPHONEZXGSYN_XZ:
                    tdxParam param2 = new tdxParam();
                    param2.setTdxParam(0, 0, "1");
                    AppManager.getInstance().getRootView().OnViewNotify(RootView.MSG_SYNZXG, param2);
                    if (mUITopBar != null) {
                        mUITopBar.SendNotify(1342177373, 0, 0, 0);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
