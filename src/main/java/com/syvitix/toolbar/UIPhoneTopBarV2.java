package com.syvitix.toolbar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.TradeSessionManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.drawer.DrawerContainer;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.BadgeImageButton;
import com.syvitix.javaControlV2.ItemDispatcher;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxUtil.CommonHelper;

/**
 * Phone top bar of the main frame, the bar UIViewBase gives every view by default. On top of
 * UIPhoneTopBar it has: a title with jump arrows (ToolbarJumpView), shown for a stock set by
 * SetCurCode; the children of a FrameSec item as tabs (FrameSecTabBar) in place of the title; the
 * user-centre button of a bottom tab's own page, which opens the side drawer; one button per Tool
 * unit of the item (a menu item ID, opened on click; one that opens nothing is the page's second
 * custom button, which the next page shown does not inherit); the level label and the clear button
 * of the subscription pages; the trade type's line under the title of trade pages. Pages opened
 * above another get the back button.
 */
public class UIPhoneTopBarV2 extends UIPhoneTopBar {

    private static final int TOOLBAR_GRZXBTN = 21;
    private static final int TOOLBAR_RIGHTLAYOUT = 22;
    private static final int DYZX_CLEARALL = 2;

    public UIViewBase mGrzxViewBase = null; // 侧边栏个人中心页

    protected ToolbarJumpView mJumpTitle = null;
    protected FrameSecTabBar mFrameSecBar = null;
    protected LinearLayout mFrameSecHolder = null;
    protected BadgeImageButton mGrzxBtn = null;
    protected LinearLayout mRightLayout = null;
    protected LinearLayout mToolLayout = null;
    protected ActionTextView mLevelTxt = null;
    protected ActionTextView mDyzxClearBtn = null;

    protected String mstrTitle = "";
    protected String mstrDropTitle = "";

    public UIPhoneTopBarV2(Context context, Handler aHandler) {
        super(context, aHandler);
        mClassName = "com.syvitix.toolbar.UIPhoneTopBarV2";
        int nBtnWidth = LP_BACKBTN.height;
        int nTxtColor = ThemeManager.getInstance().getTopBarColor("TxtColor");

        mJumpTitle = new ToolbarJumpView(context, this);
        mJumpTitle.setId(mTextView.getId());
        mJumpTitle.setTextSize((int) (AppManager.getInstance().getNormalFontSize() * 1.2));
        mJumpTitle.setTextColor(nTxtColor);
        mJumpTitle.setText("");
        mJumpTitle.setLayoutParams(LP_TEXT);
        ((LinearLayout) mJumpTitle.GetShowView()).setGravity(Gravity.CENTER);
        mJumpTitle.setJumpVisibility(View.GONE);
        mTextView = mJumpTitle;

        mFrameSecBar = new FrameSecTabBar(context);
        mFrameSecHolder = new LinearLayout(context);
        mFrameSecHolder.setGravity(Gravity.CENTER);
        mFrameSecHolder.setVisibility(View.GONE);

        mGrzxBtn = new BadgeImageButton(context);
        mGrzxBtn.setId(TOOLBAR_GRZXBTN);
        mGrzxBtn.getBackground().setAlpha(0);
        mGrzxBtn.setStateImage("btn_topbar_grzx", "btn_topbar_grzx_p");
        mGrzxBtn.setVisibility(View.GONE);
        mGrzxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSideMenu();
            }
        });
        RelativeLayout.LayoutParams LP_GRZXBTN = new RelativeLayout.LayoutParams(nBtnWidth, nBtnWidth);
        LP_GRZXBTN.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        LP_GRZXBTN.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mGrzxBtn.setLayoutParams(LP_GRZXBTN);

        mLevelTxt = new ActionTextView(context, 1);
        mLevelTxt.setBackgroundDisabled(true);
        mLevelTxt.setTextColor(nTxtColor);
        mLevelTxt.setVisibility(View.GONE);

        mDyzxClearBtn = new ActionTextView(context, 1);
        mDyzxClearBtn.setBackgroundDisabled(true);
        mDyzxClearBtn.setText(AppManager.getInstance().convertToTraditional("清空"));
        mDyzxClearBtn.setTextColor(nTxtColor);
        mDyzxClearBtn.setVisibility(View.GONE);
        mDyzxClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 1342181502;
                msg.arg1 = DYZX_CLEARALL;
                mHandler.sendMessage(msg);
            }
        });

        mToolLayout = new LinearLayout(context);
        mToolLayout.setGravity(Gravity.CENTER_VERTICAL);
        mRightLayout = new LinearLayout(context);
        mRightLayout.setId(TOOLBAR_RIGHTLAYOUT);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams LP_Item = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mRightLayout.addView(mLevelTxt, LP_Item);
        mRightLayout.addView(mDyzxClearBtn, LP_Item);
        mRightLayout.addView(mToolLayout, LP_Item);
        RelativeLayout.LayoutParams LP_RIGHT = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        LP_RIGHT.addRule(RelativeLayout.LEFT_OF, mImageFind.getId());
        mRightLayout.setLayoutParams(LP_RIGHT);
    }

    @Override
    public View InitView(Handler ahandler, Context context) {
        View theView = super.InitView(ahandler, context);
        RelativeLayout.LayoutParams LP_FRAMESEC = new RelativeLayout.LayoutParams(LP_TEXT.width, RelativeLayout.LayoutParams.MATCH_PARENT);
        LP_FRAMESEC.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mlayout.addView(mFrameSecHolder, LP_FRAMESEC);
        mlayout.addView(mGrzxBtn);
        mlayout.addView(mRightLayout);
        return theView;
    }

    @Override
    public void ResetView() {
        super.ResetView();
        int nTxtColor = ThemeManager.getInstance().getTopBarColor("TxtColor");
        mJumpTitle.setTextColor(nTxtColor);
        mLevelTxt.setTextColor(nTxtColor);
        mDyzxClearBtn.setTextColor(nTxtColor);
        mZdyBtn1.setTextColor(nTxtColor);
        mZdyBtn2.setTextColor(nTxtColor);
        for (int i = 0; i < mToolLayout.getChildCount(); i++) {
            if (mToolLayout.getChildAt(i) instanceof ActionTextView) {
                ((ActionTextView) mToolLayout.getChildAt(i)).setTextColor(nTxtColor);
            }
        }
        mFrameSecBar.ResetView();
    }

    /**
     * A bottom tab's own page (the page its frame item opened, a FrameSec child's page included)
     * gets the user-centre button and the buttons of its view's bar type; a page opened above
     * another, even one with a frame item (a zone's ranking), the back button. The item's Tool
     * units become buttons on the right, and a FrameSec item (or a child of one) shows its tabs.
     */
    @Override
    public void SetTopBarTypeByTdxItemInfo(MenuItem theItemInfo) {
        if (theItemInfo == null) {
            return;
        }
        UIViewBase theView = AppManager.getInstance().getViewManager().getCurrentView();
        boolean bFrameItem = isFramePage(theView);
        SetTopBarType(!bFrameItem ? 22 : theView == null ? 0 : theView.GetTopBarType());
        if (bFrameItem) {                       // the user-centre button stands where the back button would
            LP_BACKBTN.width = 0;
            LP_BACKBTN.leftMargin = LP_BACKBTN.height;
        }
        mGrzxBtn.setVisibility(bFrameItem ? View.VISIBLE : View.GONE);
        mDyzxClearBtn.setVisibility(View.GONE);
        setToolUnits(theItemInfo.mToolBarUnit);

        boolean bFrameSec = theItemInfo.isFrameSec() || "1".equals(theItemInfo.getRunParam("FixTitle"))
                || (theItemInfo.parent != null && theItemInfo.parent.isFrameSec());
        if (bFrameSec) {
            View theTabs = mFrameSecBar.buildView(theItemInfo);
            if (theTabs.getParent() != mFrameSecHolder) {
                mFrameSecHolder.removeAllViews();
                mFrameSecHolder.addView(theTabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        mFrameSecHolder.setVisibility(bFrameSec ? View.VISIBLE : View.GONE);
        mJumpTitle.GetShowView().setVisibility(bFrameSec ? View.GONE : View.VISIBLE);
        mJumpTitle.setJumpVisibility(View.GONE);
        if (mlayout != null) {
            mlayout.requestLayout();
        }
    }

    @Override
    public void SetTopBarTypeByString(String[] theToolInfo) {
        SetTopBarType(22);
        mGrzxBtn.setVisibility(View.GONE);
        mDyzxClearBtn.setVisibility(View.GONE);
        mFrameSecHolder.setVisibility(View.GONE);
        mJumpTitle.GetShowView().setVisibility(View.VISIBLE);
        mJumpTitle.setJumpVisibility(View.GONE);
        setToolUnits(theToolInfo);
        if (mlayout != null) {
            mlayout.requestLayout();
        }
    }

    /**
     * A page is being shown (the core's SetBarType, before the page's activation). The second
     * custom button is the page's own, so it goes, and a page with an item gets its bar on
     * activation. A page without one that is not a bottom tab's own page (a web menu, a message,
     * the PC login) gets the back button only.
     */
    @Override
    public void SetToolbarType(int nViewType, int nLayoutStype) {
        LP_ZDYBTN2.width = 0;
        LP_ZDYBTN2.leftMargin = 0;
        mZdyBtn2.setLayoutParams(LP_ZDYBTN2);
        UIViewBase theView = AppManager.getInstance().getViewManager().getCurrentView();
        if (theView != null && theView.GetBaseItemInfo() == null && !isFramePage(theView)) {
            SetTopBarTypeByString(null);
        }
    }

    /** The trade type's line (the drop title) goes under the title of trade pages only. */
    @Override
    public void SetToolBarText(String str) {
        if (str == null) {
            return;
        }
        mstrTitle = str;
        UIViewBase theView = AppManager.getInstance().getViewManager().getCurrentView();
        MenuItem theItemInfo = theView == null ? null : theView.GetBaseItemInfo();
        if (mstrDropTitle.isEmpty() || theItemInfo == null || !theItemInfo.isTradeItem()) {
            super.SetToolBarText(str);
        } else {
            super.SetToolBarText(str + "\r\n" + mstrDropTitle);
        }
    }

    @Override
    public void SetSubToolBarText(String str) {
        mJumpTitle.setText(str);
    }

    @Override
    public void SetJyTitleV2(String szJyTitle) {
        SetToolBarText(szJyTitle);
    }

    /**
     * A stock page: the title shows name and code, and the arrows move to the stock before or
     * after it.
     */
    @Override
    public void SetCurCode(String szCode, int nSetcode, String szName) {
        mJumpTitle.setText(szName + "\r\n" + szCode);
        mJumpTitle.setJumpVisibility(View.VISIBLE);
    }

    // 下拉标题（交易账号类型）显示在标题下一行，空串时只显示标题
    public void SetDropTileText(String szDropTitle) {
        mstrDropTitle = (szDropTitle == null) ? "" : szDropTitle;
        SetToolBarText(mstrTitle);
    }

    // 自定义按钮1的文字(如期权页的月份, 点击打开月份列表)
    @Override
    public void SetZdyBtnText(String szTxt) {
        mZdyBtn1.setText(szTxt);
        if (LP_ZDYBTN1.width == 0) {
            LP_ZDYBTN1.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            LP_ZDYBTN1.leftMargin = LP_BACKBTN.leftMargin;
            mZdyBtn1.setLayoutParams(LP_ZDYBTN1);
        }
    }

    public void setZdyBtnTwoText(String szText) {
        mZdyBtn2.setText(szText);
        if (LP_ZDYBTN2.width == 0) {
            LP_ZDYBTN2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            LP_ZDYBTN2.leftMargin = LP_BACKBTN.leftMargin;
            mZdyBtn2.setLayoutParams(LP_ZDYBTN2);
        }
    }

    public void SetDyzxClearBtn(int nVisibility) {
        mDyzxClearBtn.setVisibility(nVisibility);
    }

    // 0 无level权限，1、2 为当前 level 等级
    public void setLevelSwitchText(int nLevelFlag) {
        if (nLevelFlag == 1 || nLevelFlag == 2) {
            mLevelTxt.setText("L" + nLevelFlag);
            mLevelTxt.setVisibility(View.VISIBLE);
        } else {
            mLevelTxt.setText("");
            mLevelTxt.setVisibility(View.GONE);
        }
    }

    // A bottom tab's own page is the view a frame item was opened for (the item's owner view);
    // its FrameSec child and the pages inside it are shown while it is the current view.
    protected boolean isFramePage(UIViewBase theView) {
        MenuConfigManager theCfg = MenuConfigManager.getInstance();
        for (int i = 0; theView != null && theCfg != null && i < theCfg.getFrameItemCount(); i++) {
            if (theCfg.getFrameItem(i).ownerView == theView) {
                return true;
            }
        }
        return false;
    }

    protected void setToolUnits(String[] theUnits) {
        mToolLayout.removeAllViews();
        if (theUnits == null || MenuConfigManager.getInstance() == null) {
            return;
        }
        int nBtnWidth = LP_BACKBTN.height;
        for (int i = 0; i < theUnits.length; i++) {
            final MenuItem theUnitItem = MenuConfigManager.getInstance().getItemInfo(theUnits[i]);
            if (theUnitItem == null) {
                continue;
            }
            // A unit that opens nothing (no type, run tag or children) is the page's own button:
            // the second custom button, which the page relabels and whose taps it is told.
            if (theUnitItem.type.isEmpty() && theUnitItem.runTag.isEmpty() && theUnitItem.children == null) {
                setZdyBtnTwoText(AppManager.getInstance().convertToTraditional(theUnitItem.title));
                continue;
            }
            View theBtn;
            if (theUnitItem.image != null && !theUnitItem.image.isEmpty()) {
                BadgeImageButton theImgBtn = new BadgeImageButton(mContext);
                theImgBtn.getBackground().setAlpha(0);
                theImgBtn.setStateImage(theUnitItem.image, theUnitItem.image + "_p");
                theBtn = theImgBtn;
                mToolLayout.addView(theBtn, new LinearLayout.LayoutParams(nBtnWidth, nBtnWidth));
            } else {
                ActionTextView theTxtBtn = new ActionTextView(mContext, 1);
                theTxtBtn.setBackgroundDisabled(true);
                theTxtBtn.setText(AppManager.getInstance().convertToTraditional(theUnitItem.title));
                theTxtBtn.setTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));
                theBtn = theTxtBtn;
                mToolLayout.addView(theBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            theBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ItemDispatcher(mContext).openItem(theUnitItem);
                }
            });
        }
    }

    protected void openSideMenu() {
        DrawerContainer theDrawer = TradeSessionManager.getInstance().getSlidingMenu();
        if (theDrawer == null) {
            return;
        }
        CommonHelper.loadSideMenu(mContext, mHandler);
        View theMenu = theDrawer.getMenu();
        if (theMenu != null && theMenu.getTag() instanceof UIViewBase) {
            mGrzxViewBase = (UIViewBase) theMenu.getTag();
        }
        theDrawer.toggle();
    }
}
