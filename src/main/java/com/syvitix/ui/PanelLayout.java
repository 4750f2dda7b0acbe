/*
 * Builds a two-pane page frame. A top bar sits above a middle area, which holds a fixed-width
 * right pane and a left pane that takes the rest; below the middle area come a zero-height strip
 * and a bottom bar. setViewBase fills the right pane (mSubView) and onViewAttached fills the left
 * pane (mOverlayView). The mode hooks switch between both panes, right pane only and left pane
 * only by rewriting the widths in mMainParams and mContentParams and requesting a layout.
 * layoutMode records the current arrangement, and setOrientation and getFullScreenHeight save and
 * restore the two widths through the shared savedPaneWidth fields.
 */
package com.syvitix.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.PageLayoutManager;
import com.syvitix.AndroidCore.AppManager;

public class PanelLayout extends PageLayoutManager {

    /**
     * Hold the widths of mContentParams (A) and mMainParams (B) for a later restore. Both start at
     * 0 and may hold LayoutParams.MATCH_PARENT, which is -1.
     */
    protected int savedPaneWidthA = 0;
    protected int savedPaneWidthB = 0;

    /**
     * Set to 2 by onShow and full screen, to 3 by onHide and to 1 by onRefresh;
     * getNavigationBarHeight reads it.
     */
    private int layoutMode = 1;//1-一体化  2-关闭左面板 3-关闭右面板
    /**
     * Mode saved by getFullScreenHeight(true) and put back by getFullScreenHeight(false); it
     * starts at 0, a value none of the mode hooks set.
     */
    private int savedLayoutMode = 0;

    public PanelLayout(Context context) {
        super(context);
        initLayout(context);

        if (this.mFloatParams == null) {
            this.mFloatParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

    }

    /**
     * Views and params are created only when they are null. The ids set here are what the relative
     * rules below refer to, so they must be assigned before those rules are added.
     */
    protected void initLayout(Context context) {
        // root
        if (this.mRootView == null) {
            this.mRootView = new LockAwareLayout(context);
            this.mRootView.setId(1);
        }

        if (this.mTopLayout == null) {
            this.mTopLayout = new RelativeLayout(context);
            this.mTopLayout.setId(2);
        }

        if (this.mMainView == null) {
            this.mMainView = new LockAwareLayout(context);
            this.mMainView.setId(3);
        }

        if (this.mSubView == null) {
            this.mSubView = new LockAwareLayout(context);
            this.mSubView.setId(4);
        }

        if (this.mOverlayView == null) {
            this.mOverlayView = new LockAwareLayout(context);
            this.mOverlayView.setId(5);

        }

        if (this.mBottomLayout == null) {
            this.mBottomLayout = new RelativeLayout(context);
            this.mBottomLayout.setId(6);
        }

        if (this.mContentLayout == null) {
            this.mContentLayout = new RelativeLayout(context);
            this.mContentLayout.setId(7);
            this.mContentLayout.setBackgroundDrawable(AppManager.getInstance()
                    .getDrawable("bkg_defualt"));
        }


        if (this.mTopBarParams == null) {
            this.mTopBarParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    AppManager.getInstance().getTopBarHeight());
        }

        if (this.mSubParams == null) {
            this.mSubParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        if (this.mMainParams == null) {
            this.mMainParams = new LayoutParams(AppManager.getInstance()
                    .getLayoutWidth(), LayoutParams.MATCH_PARENT);
        }
        if (this.mContentParams == null) {
            this.mContentParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        if (this.mOverlayParams == null) {
            this.mOverlayParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    AppManager.getInstance().getBottomBarHeight());
        }

        if (this.mGuideParams == null) {
            this.mGuideParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        }

        // 设置顶部工具栏位置
        this.mTopBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        // 设置内容视图位置
        this.mSubParams.addRule(RelativeLayout.BELOW, this.mTopLayout.getId());
        // The middle area stops above mContentLayout. Its params (mGuideParams) have height 0 and
        // sit above the bottom bar, so the strip takes no space unless that height changes.
        this.mSubParams.addRule(RelativeLayout.ABOVE,
                this.mContentLayout.getId());

        this.mGuideParams.addRule(RelativeLayout.ABOVE,
                this.mBottomLayout.getId());

        // 设置底部工具栏的位置
        this.mOverlayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);


        this.mTopLayout.setLayoutParams(this.mTopBarParams);
        this.mMainView.setLayoutParams(this.mSubParams);
        this.mBottomLayout.setLayoutParams(this.mOverlayParams);
        this.mContentLayout.setLayoutParams(this.mGuideParams);

        //设置右面板
        this.mMainParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        // 内容视图
        this.mContentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // mOverlayView starts at the parent's left edge and ends at mSubView's left edge, so its
        // extent follows the right pane's width.
        this.mContentParams
                .addRule(RelativeLayout.LEFT_OF, this.mSubView.getId());

        // The right pane starts getLayoutWidth() pixels wide, the same width onRefresh restores.
        this.mSubView.setLayoutParams(this.mMainParams);
        this.mOverlayView.setLayoutParams(this.mContentParams);
        this.mOverlayView.setBackgroundColor(Color.BLUE);

        // 把左右面板添加到中间布局
        this.mMainView.addView(this.mSubView);
        this.mMainView.addView(this.mOverlayView);

        this.mRootView.addView(mTopLayout);
        this.mRootView.addView(mMainView);
        this.mRootView.addView(mContentLayout);
        this.mRootView.addView(mBottomLayout);

    }

    /**
     * Only the right pane is refilled, at full size; a null show view keeps its old content.
     */
    @Override
    public void setViewBase(UIViewBase aViewBase) {
        super.setViewBase(aViewBase);
        if (aViewBase == null) {
            return;
        }

        if (aViewBase.GetShowView() != null) {
            View childView = null;

            childView = aViewBase.GetShowView();
            this.mSubView.removeAllViews();
            this.mSubView.addView(childView, mFloatParams);
        }
    }

    /**
     * Replaces the left pane's content at full size; a null view keeps the old content.
     */
    @Override
    public void onViewAttached(View aView) {
        super.onViewAttached(aView);

        if (aView == null) {
            return;
        }

        this.mOverlayView.removeAllViews();
        this.mOverlayView.addView(aView, mFloatParams);

    }


    /**
     * A non-null view replaces every root child until onViewReady rebuilds the frame.
     */
    @Override
    public void onInitView(View ainitview) {
        super.onInitView(ainitview);

        if (ainitview == null) {
            return;
        }


        this.mRootView.removeAllViews();
        this.mRootView.addView(ainitview, mFloatParams);

    }

    /**
     * Rebuilds both levels in the order initLayout used, which drops the init view and puts both
     * panes back into the middle area.
     */
    @Override
    public void onViewReady() {
        this.mRootView.removeAllViews();
        this.mRootView.addView(mTopLayout);
        this.mRootView.addView(mMainView);
        this.mRootView.addView(mContentLayout);
        this.mRootView.addView(mBottomLayout);

        this.mMainView.removeAllViews();
        this.mMainView.addView(mSubView);
        this.mMainView.addView(mOverlayView);


    }

    @Override
    public int getLayoutMode() {
        return layoutMode;
    }

    /**
     * Collapses the left pane to 0 and widens the right pane to the full width.
     */
    @Override
    public void onShow() {
        super.onShow();

        layoutMode = 2;

        // 内容视图
        this.mContentParams.width = 0;
        this.mMainParams.width = LayoutParams.MATCH_PARENT;

        mRootView.requestLayout();

    }

    /**
     * The reverse of onShow: the left pane takes the full width and the right pane gets 0.
     */
    @Override
    public void onHide() {

        super.onHide();

        layoutMode = 3;

        // 内容视图
        this.mContentParams.width = LayoutParams.MATCH_PARENT;
        this.mMainParams.width = 0;

        mRootView.requestLayout();
    }

    /**
     * Returns to both panes, with the right pane at its configured width.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();

        layoutMode = 1;

        // 内容视图
        this.mContentParams.width = LayoutParams.MATCH_PARENT;
        this.mMainParams.width = AppManager.getInstance().getLayoutWidth();

        mRootView.requestLayout();

    }

    /**
     * The superclass result is discarded. This returns 1 in mode 1 and 2 in any other mode (2, 3
     * or 0), after sending one of two fixed message codes to mHandler.
     */
    @Override
    public int getNavigationBarHeight() {
        super.getNavigationBarHeight();
        int panelFlag = 1;

        Message msg = new Message();

        if (layoutMode == 1) {
            msg.what = 1342177320;
            mHandler.sendMessage(msg);
        } else {
            msg.what = 1342177319;
            mHandler.sendMessage(msg);
            panelFlag = 2;
        }

        return panelFlag;
    }

    /**
     * Collapses the left pane like onShow but leaves layoutMode unchanged, so getLayoutMode can
     * still report 1 or 3 while only the right pane shows.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // 内容视图
        this.mContentParams.width = 0;
        this.mMainParams.width = LayoutParams.MATCH_PARENT;

        mRootView.requestLayout();
    }

    @Override
    public void setOrientation(int nOrient) {
        super.setOrientation(nOrient);

        // Orientation 11 restores the saved widths, and any other value saves the current widths
        // and collapses to the right pane. Two non-11 calls in a row save the collapsed widths 0
        // and -1, so a later 11 keeps the collapse. An 11 before any save sets both widths to 0.
        if (nOrient == 11) {

            this.mContentParams.width = this.savedPaneWidthA;
            this.mMainParams.width = this.savedPaneWidthB;

            mRootView.requestLayout();

        } else {
            savedPaneWidthA = this.mContentParams.width;
            savedPaneWidthB = this.mMainParams.width;

            this.mContentParams.width = 0;
            this.mMainParams.width = LayoutParams.MATCH_PARENT;

            mRootView.requestLayout();

        }

    }

    @Override
    public int getFullScreenHeight(boolean bFull) {
        // bFull true saves the mode and both widths and then shows only the right pane; false
        // restores them. The return value is always 1.
        super.getFullScreenHeight(bFull);

        int nHeight = 0;
        if (bFull) {
            savedLayoutMode = layoutMode;
            savedPaneWidthA = this.mContentParams.width;
            savedPaneWidthB = this.mMainParams.width;
            layoutMode = 2;

            // 内容视图
            this.mContentParams.width = 0;
            this.mMainParams.width = LayoutParams.MATCH_PARENT;

            mRootView.requestLayout();

        } else {
            // Restores from the saved fields, which setOrientation also writes; on a fresh object
            // with no earlier save this gives mode 0 and both widths 0.
            layoutMode = savedLayoutMode;
            // 内容视图
            this.mContentParams.width = this.savedPaneWidthA;
            this.mMainParams.width = this.savedPaneWidthB;

            mRootView.requestLayout();
        }

        nHeight = 1;
        return nHeight;
    }

}
