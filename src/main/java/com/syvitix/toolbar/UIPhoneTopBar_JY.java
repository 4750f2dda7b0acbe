/*
 * Top bar for trade screens: a centered two-line title on a theme-colored bar, plus a square
 * button at the right that drops down a popup. The constructor builds the button, its click
 * handler and the title views, and InitView creates the bar layout and attaches them.
 * SetJySubTitle refreshes the subtitle from the static value kept in UITopBar. ExitView exits the
 * popup's content view and closes the popup. The popup and its content are made on the first click
 * and reused after that.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.BadgeImageButton;

public class UIPhoneTopBar_JY extends UITopBar {
    protected BadgeImageButton mZhqhBtn = null;
    protected PopupWindow mPopupView = null;  // 用来实现下拉列表的view

    protected LinearLayout mTitleLayout;
    protected ActionTextView mTxtTitle;     // 交易标题
    protected ActionTextView mTxtSubTitle; // 交易子标题

    /**
     * Created on the first click of mZhqhBtn and kept so ExitView can exit it.
     */
    protected UIViewBase mVBDlzhgl = null;
    protected View mViewGlzhgl = null;

    public UIPhoneTopBar_JY(Context context, Handler ahandler) {
        super(context, ahandler);
        mZhqhBtn = new BadgeImageButton(context);
        // Alpha 0 hides the button's default background so only its state image shows.
        mZhqhBtn.getBackground().setAlpha(0);
        mZhqhBtn.setStateImage("btn_xzzh", "btn_xzzh");
        mZhqhBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on the first click only: it builds the popup content and sizes the popup,
                // and later clicks reuse both.
                if(mPopupView == null) {
                    mVBDlzhgl = ViewManager.createView(mContext, 790036480, null);
                    mViewGlzhgl = mVBDlzhgl.InitView(mHandler, mContext);
                    // GetViewInfo(22) gives the row count used for the height; a count of 0 or
                    // less falls back to 3.
                    int nZhNum = mVBDlzhgl.GetViewInfo(22);
                    if(nZhNum <= 0) {
                        nZhNum = 3;
                    }
                    // Each row takes 62.5 scaled units, plus 6 more in total; at scaleY 1 and 3
                    // rows that is 193.5, truncated to 193. The result is capped at screen height
                    // minus three bottom-bar heights.
                    int nHeight = (int)(62.5 * AppManager.getInstance().getScaleY() * nZhNum + 6.0f * AppManager.getInstance().getScaleY());
                    int nMaxHeight = AppManager.getInstance().GetHeight() - AppManager.getInstance().getBottomBarHeight() * 3;
                    if( nMaxHeight < nHeight) {
                        nHeight = nMaxHeight;
                    }
                    mPopupView = new PopupWindow(mContext);
                    mPopupView.setContentView(mViewGlzhgl);
                    mPopupView.setHeight(nHeight);
                    // The popup is 50 scaled units narrower than the screen.
                    mPopupView.setWidth((int) (AppManager.getInstance().GetWidth() - 50 * AppManager.getInstance().getScaleX()));
                    mPopupView.setBackgroundDrawable(AppManager.getInstance().getDrawable("editbox_focus"));
                    // Together with the background drawable set above, this lets a touch outside
                    // close the popup.
                    mPopupView.setOutsideTouchable(true);
                }
                // A click while the popup is open does nothing, so it is never shown twice.
                if (!mPopupView.isShowing()) {
                    mPopupView.showAsDropDown(mZhqhBtn);
                    mPopupView.update();
                }
            }
        });
        // Square button, 65 scaled units a side, pinned to the right and centered vertically.
        int nBtnWidth = (int)(65 * AppManager.getInstance().getScaleX());
        RelativeLayout.LayoutParams LP_ZhqhBtn = new RelativeLayout.LayoutParams(nBtnWidth, nBtnWidth);
        LP_ZhqhBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        LP_ZhqhBtn.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mZhqhBtn.setLayoutParams(LP_ZhqhBtn);

        // The title is two button widths narrower than the screen and centered, so an equal gap on
        // each side keeps it clear of the button.
        RelativeLayout.LayoutParams LP_TitleLayout = new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth() - nBtnWidth*2, RelativeLayout.LayoutParams.MATCH_PARENT);
        LP_TitleLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        mTitleLayout = new LinearLayout(context);
        mTitleLayout.setOrientation(LinearLayout.VERTICAL);
        mTitleLayout.setLayoutParams(LP_TitleLayout);

        // The title takes the top half of the bar and aligns to its bottom; the subtitle fills the
        // rest, aligns to its top and keeps a 3-unit bottom margin, so both lines sit near the
        // middle.
        LinearLayout.LayoutParams LP_Title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(0.5 * AppManager.getInstance().getTopBarHeight()));
        LinearLayout.LayoutParams LP_SubTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LP_SubTitle.setMargins(0,0,0,(int)(3*AppManager.getInstance().getScaleY()));

        mTxtTitle = new ActionTextView(context, Gravity.CENTER_HORIZONTAL);
        mTxtTitle.setTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));
        mTxtTitle.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.85F);
        // The title starts as the root view's SYS_STR_CURJYLX string; if that is null, the title
        // stays empty.
        String szJylx = AppManager.getInstance().getRootView().GetViewStringInfo(RootView.SYS_STR_CURJYLX);
        if(szJylx != null) {
            mTxtTitle.setText(szJylx);
        }
        mTxtTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mTxtSubTitle = new ActionTextView(context, Gravity.CENTER_HORIZONTAL);
        mTxtSubTitle.setTextColor(ThemeManager.getInstance().getBottomBarColor("SubTxtColor"));
        mTxtSubTitle.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mTxtSubTitle.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.8F);
        // mstrJySubTitle is static, so a new bar shows the last subtitle set through any UITopBar.
        mTxtSubTitle.setText(mstrJySubTitle);
        mTitleLayout.addView(mTxtTitle, LP_Title);
        mTitleLayout.addView(mTxtSubTitle, LP_SubTitle);
    }

    @Override
    public View InitView(Handler ahandler, Context context) {
        super.InitView(ahandler, context);
        mHandler = ahandler;

        mlayout = new RelativeLayout(context);
        int nColor = ThemeManager.getInstance().getTopBarColor("BackColor");
        mlayout.setBackgroundColor(nColor);

        SetShowView(mlayout);

        mlayout.addView(mTitleLayout);
        mlayout.addView(mZhqhBtn);
        return mlayout;
    }

    @Override
    public void SetJySubTitle(String szSubTitle){
        super.SetJySubTitle(szSubTitle);
        mTxtSubTitle.setText(mstrJySubTitle);
    }

    @Override
    public void ExitView() {
        super.ExitView();

        if(mVBDlzhgl != null) {
            mVBDlzhgl.ExitView();
        }
        if (mPopupView != null) {
            if (mPopupView.isShowing()) {
                mPopupView.dismiss();
            }
        }
    }
}
