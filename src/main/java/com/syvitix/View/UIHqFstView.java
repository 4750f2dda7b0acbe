/*
 * Builds a chart screen in which a ZstControl fills a RelativeLayout. In layout mode one, a
 * UIPhoneHqBar is added above the chart and a flag bar sits over the chart's bottom edge. Outside
 * that mode the chart stands alone, and fling gestures do nothing beyond the base class.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.toolbar.UIFlagBar;
import com.syvitix.toolbar.UIPhoneHqBar;

public class UIHqFstView extends UIViewBase {
    private final static int UIHQFSTVIEW_FST = 1;
    private ZstControl mHqfst = null;


    public UIHqFstView(Context context) {
        super(context);

        mNativeClass = "CUIHqFstView";
        mPhoneTobBarTxt = "分时图";
        mPhoneTopbarType = 11;
    }

    //============================================= 初始化处理 ========================================================
    @Override
    public View InitView(Handler ahandler, Context context) {
        super.InitView(ahandler, context);
        mHandler = ahandler;


        // 基础界面Layout为垂直
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        SetShowView(layout);

        // fst
        LinearLayout.LayoutParams LP_fst = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Initialised with the view type plus one and the native pointer; id 1 is set before it is
        // added to the overlap layout.
        mHqfst = new ZstControl(context);
        mHqfst.InitControl(this.mViewType+1, this.nNativeViewPtr, ahandler, context, this);
        mHqfst.setId(UIHQFSTVIEW_FST);
        mHqfst.setLayoutParams(LP_fst);

        // Quote bar row: control height from AppManager, plus a 2-pixel bottom margin.
        LinearLayout.LayoutParams LP_AddZxg = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().getCtrlHeight());
        LP_AddZxg.bottomMargin = 2;

        // 行情条+flag条
        UIPhoneHqBar nHqBar = new UIPhoneHqBar(context, ahandler);
        // Both bars are always constructed, but InitView is called on them and they are attached
        // only in layout mode one.
        if (AppManager.getInstance().isLayoutModeOne()) {
            layout.addView(nHqBar.InitView(ahandler, context), LP_AddZxg);
        }

        RelativeLayout layoutOverlap = new RelativeLayout(context);
        layoutOverlap.addView(mHqfst, LP_fst);

        // 设置flag条
        RelativeLayout.LayoutParams LP_flag = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (15.0F * AppManager.getInstance().getScaleY()));
        LP_flag.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        UIFlagBar flagBar = new UIFlagBar(context, ahandler);
        // Flag 0 is selected here; the K-line view selects 1.
        flagBar.SetCurFlagNum(0);
        if (AppManager.getInstance().isLayoutModeOne()) {
            layoutOverlap.addView(flagBar.InitView(ahandler, context), LP_flag);
        }


        // The overlap layout takes the rest of the vertical layout below the optional quote bar.
        layout.addView(layoutOverlap, LP_fst);



        // Fixed black background, not taken from the theme.
        layout.setBackgroundColor(Color.BLACK);

        return layout;
    }

    public void ResetCurStk() {
        // Only valid after InitView, which creates the chart control.
        mHqfst.ResetCurStk();
    }

    //============================================= 消息重载 ========================================================

    @Override
    protected void OnFlingGesture(int nDirect)
    {
        // After the base handling, and only in layout mode one, directions 1 and 2 each send a
        // different notification to the root view; other directions add nothing.
        super.OnFlingGesture(nDirect);

        if (AppManager.getInstance().isLayoutModeOne()) {
            switch (nDirect) {
                case 1: {
                    AppManager.getInstance().getRootView().SendNotify(268464130, 537657344, 1, 0);
                }
                break;
                case 2: {
                    AppManager.getInstance().getRootView().SendNotify(268464130, 549453824, 1, 0);
                }
                break;
            }
        }
    }
}
