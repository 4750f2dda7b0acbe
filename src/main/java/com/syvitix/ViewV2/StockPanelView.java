/*
 * Builds a vertical panel with a DrZstCtrl on top and, below it, a horizontal row. The row holds
 * an OrderBookView2 at 65% of the screen width on the left and a column on the right with a
 * GgxxCtrl of 80 scaled pixels above a TickDetailListView. The constructor reads "viewheight" and
 * "GgfxStyle" from the bundle before InitControl, so mViewHeight and mFxEnabled are already set
 * when initTopLayout, initBottomLayout and the two build methods create and arrange the children.
 * mFxEnabled, which is true only for style 1, decides the top height, whether the bottom row is
 * shown and whether tick and quote data are requested. setFxStyle changes it later and rebuilds
 * both sections.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.OrderBookView2;
import com.syvitix.View.TickDetailListView;
import com.syvitix.hq2.DrZstCtrl;
import com.syvitix.hq2.GgxxCtrl;

public class StockPanelView extends baseContrlView {
    /**
     * Height from the bundle or setViewHeight, never negative; buildTopLayout takes 65% of it when
     * mFxEnabled is true.
     */
    private int mViewHeight = 0;
    /**
     * True only after a style value of 1 has been applied.
     */
    private boolean mFxEnabled = false;
    private LinearLayout mlayout = null;
    private LinearLayout mTopLayout = null;
    private LinearLayout mRightLayout = null;
    private LinearLayout mBottomLayout = null;
    private DrZstCtrl mHqDrFst = null;
    private String mszCode = "";
    private String mszZqmc = "";
    private int mSetcode = 0;
    private OrderBookView2 mLeftView = null;
    private TickDetailListView mTickView = null;
    /**
     * Receives order-book clicks; while it is null, clicks are dropped.
     */
    private PriceSelectListener mPriceListener = null;
    private int mParentViewPtr = 0;
    private UIViewBase mOwnerView = null;
    private GgxxCtrl mRightTopView = null;

    public StockPanelView(int nCtrlID, int aNativeParentViewPtr,
                          Handler ahandler, Context context,
                          UIViewBase aViewBase, Bundle data) {
        super(context);
        setBundleData(data);
        InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);
    }

    @Override
    public int InitControl(int nCtrlID, int aNativeParentViewPtr, Handler ahandler,
                           Context context, UIViewBase aViewBase){
        int nInitControl = super.InitControl(nCtrlID, aNativeParentViewPtr,
                ahandler, context, aViewBase);
        // Set before InitView because every child InitControl inside it reads these fields.
        mOwnerView = aViewBase;
        mParentViewPtr = aNativeParentViewPtr;
        InitView(ahandler, context);
        return nInitControl;
    }

    @Override
    public View GetAddView() {
        return this.mlayout;
    }

    private View InitView(Handler ahandler, Context context) {
        // Returns the existing panel on a second call, so the children are not created twice.
        if (mlayout != null) {
            return mlayout;
        }

        // The init methods must run first: the build methods add mHqDrFst, mLeftView, mTickView
        // and mRightTopView into mTopLayout, mBottomLayout and mRightLayout without creating them.
        initTopLayout(ahandler, context);
        initBottomLayout(ahandler, context);

        mlayout = new LinearLayout(context);
        mlayout.setOrientation(LinearLayout.VERTICAL);
        mlayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));

        // -2 is WRAP_CONTENT for the top section and -1 is MATCH_PARENT for the bottom one.
        LinearLayout.LayoutParams LP_top = new LinearLayout.LayoutParams(-1, -2);
        LinearLayout.LayoutParams LP_bottom = new LinearLayout.LayoutParams(-1, -1);

        mlayout.addView(buildTopLayout(), LP_top);
        mlayout.addView(buildBottomLayout(), LP_bottom);

        return mlayout;
    }

    private View buildTopLayout() {
        int nFxtHeight = -1;
        // With mFxEnabled and mViewHeight 1000 the chart gets 650 pixels; otherwise -1 makes it
        // match the parent height.
        if (this.mFxEnabled) {
            nFxtHeight = (int) (0.65D * this.mViewHeight);
        }

        LinearLayout.LayoutParams LP_top = new LinearLayout.LayoutParams(-1, nFxtHeight);

        // Removing first detaches mHqDrFst, because Android refuses to add a view that already has
        // a parent, which is the case when refreshLayout rebuilds.
        mTopLayout.removeAllViews();
        mTopLayout.addView(mHqDrFst, LP_top);

        return mTopLayout;
    }

    private void initTopLayout(Handler ahandler, Context context) {
        if (mTopLayout == null) {
            mTopLayout = new LinearLayout(context);
            mTopLayout.setOrientation(LinearLayout.VERTICAL);
            mTopLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));
            mHqDrFst = new DrZstCtrl(context);
            mHqDrFst.InitControl(1, mParentViewPtr, ahandler, context, mOwnerView);
            mHqDrFst.requestZbStatus();
            // Style 0 is set first and replaced by 1 only when the bundle style enabled
            // mFxEnabled.
            mHqDrFst.setZbStyle(0);
            if (this.mFxEnabled)
                mHqDrFst.setZbStyle(1);
        }
    }

    private View buildBottomLayout() {
        if (mBottomLayout == null) {
            return null;
        }
        // Both containers are emptied before re-adding, since each child still has a parent from
        // the previous build.
        mBottomLayout.removeAllViews();
        mRightLayout.removeAllViews();
        if (!this.mFxEnabled) {
            // GONE removes the whole bottom row from layout while mFxEnabled is false.
            mBottomLayout.setVisibility(View.GONE);
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
        }
        // Order book gets 65% of screen width, for example 702 of 1080, and the right column takes
        // the rest.
        LinearLayout.LayoutParams LP_left = new LinearLayout.LayoutParams((int) (0.65D * AppManager.getInstance().GetWidth()), -1);
        LinearLayout.LayoutParams LP_right = new LinearLayout.LayoutParams(-1, -1);
        LinearLayout.LayoutParams LP_RTop = new LinearLayout.LayoutParams(-1, AppManager.getInstance().toScaledPixel(80.0F));
        LinearLayout.LayoutParams LP_RBottom = new LinearLayout.LayoutParams(-1, -1);

        mRightLayout.addView(mRightTopView, LP_RTop);
        // The tick list and order book are added through their GetAddView results, while the
        // GgxxCtrl is added directly.
        mRightLayout.addView(mTickView.GetAddView(), LP_RBottom);
        mBottomLayout.addView(mLeftView.GetAddView(), LP_left);
        mBottomLayout.addView(mRightLayout, LP_right);

        return mBottomLayout;
    }


    private void initBottomLayout(Handler ahandler, Context context) {
        // Guarded by mBottomLayout, so all three child controls and both containers are created
        // together exactly once.
        if (mBottomLayout == null) {
            mRightLayout = new LinearLayout(context);
            mRightLayout.setOrientation(LinearLayout.VERTICAL);
            mRightLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));

            mBottomLayout = new LinearLayout(context);
            mBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
            mBottomLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));

            mLeftView = new OrderBookView2(context, 10);

            mLeftView.InitControl(1, mParentViewPtr, ahandler, context, mOwnerView);
            // Forwards the clicked price and direction string to mPriceListener only when one is
            // set.
            mLeftView.setOrderClickListener(new OrderBookView2.OrderClickListener() {
                @Override
                public void onOrderClick(String szPrice, String szZQDIR) {
                    if (mPriceListener != null) {
                        mPriceListener.onPriceSelected(szPrice, szZQDIR);
                    }
                }
            });
            mTickView = new TickDetailListView(context);
            mTickView.setVisibility(View.VISIBLE);
            mTickView.setFullMode(false);
            mTickView.setViewHp(false);
            // Shows eight rows with no title, and a tapped row has no effect.
            mTickView.setRowCount(8);
            mTickView.setShowTitle(false);
            mTickView.setItemClickListener(new TickDetailListView.ItemClickListener() {
                @Override
                public void onItemClick(int nItem) {
                }
            });
            mTickView.InitControl(2, mParentViewPtr, ahandler, context, mOwnerView);
            mRightTopView = new GgxxCtrl(mContext);
            // The tick list and the GgxxCtrl use control ids 2 and 3.
            mRightTopView.InitControl(3,mParentViewPtr, ahandler, context, mOwnerView);
        }
    }

    public void setViewHeight(boolean bViewHp, int height) {
        int nHeightZB = height;
        // Negative heights are clamped to 0; the new value only affects layout at the next
        // buildTopLayout.
        if (nHeightZB < 0) {
            nHeightZB = 0;
        }
        mViewHeight = nHeightZB;
    }

    public void setFxStyle(int nL2FxStyle) {
        // Applies the style first so that mFxEnabled is current when both sections are rebuilt and
        // re-measured.
        applyStyle(nL2FxStyle);
        refreshLayout();
    }

    private void refreshLayout() {
        buildTopLayout();
        buildBottomLayout();
        if (mlayout != null)
            mlayout.requestLayout();
    }

    @Override
    public void ResetRefreshTimer() {
        // Base timer first, then the chart, tick list and order book, each skipped if it is null.
        super.ResetRefreshTimer();
        if (mHqDrFst != null) {
            mHqDrFst.ResetRefreshTimer();
        }
        if (mTickView != null) {
            mTickView.ResetRefreshTimer();
        }
        if (mLeftView != null) {
            mLeftView.ResetRefreshTimer();
        }
    }

    public void SetZqInfo(int setcode, String code, String name) {
        // Nulls are stored as "", and each child receives the values in its own argument order.
        mSetcode = setcode;
        mszCode = (code == null ? "" : code);
        mszZqmc = (name == null ? "" : name);
        if (mHqDrFst != null) {
            mHqDrFst.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
        }
        if (mLeftView != null) {
            mLeftView.SetZqInfo(mSetcode, mszCode, mszZqmc);
        }
        if (mTickView != null) {
            mTickView.SetZqInfo(mSetcode, mszCode, mszZqmc);
        }
        if (mRightTopView != null)
            mRightTopView.SetHqCtrlStkInfoEx(mszCode,mszZqmc,mSetcode);

        // Requests tick and quote data for the new security, but only while mFxEnabled is true.
        refreshTick();
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        return 1;
    }

    private void setBundleData(Bundle data) {
        if ((data == null) || (data.isEmpty())) {
            return;
        }

        // A missing key gives 0 for both height and style; with style 0, mFxEnabled stays false.
        int nAreaHeight = data.getInt("viewheight", 0);
        setViewHeight(false, nAreaHeight);

        int nGgfxstyle = data.getInt("GgfxStyle", 0);
        applyStyle(nGgfxstyle);
    }

    private void applyStyle(int nStyle) {
        // Only 1 enables the extra section; any other value, including 2 or -1, disables it.
        if (nStyle == 1) {
            mFxEnabled = true;
        } else {
            mFxEnabled = false;
        }
        if (mFxEnabled) {
            refreshTick();
        }
        // The raw style value is passed to the chart. During the constructor the chart is still
        // null, so initTopLayout applies the style instead.
        if (mHqDrFst != null)
            mHqDrFst.setZbStyle(nStyle);
    }

    private void refreshTick()
    {
        // Nothing is requested while mFxEnabled is false, so the hidden bottom row does not fetch
        // data.
        if (this.mFxEnabled) {
            if (mTickView != null) {
                mTickView.requestData();
            }
            if (mLeftView != null) {
                mLeftView.requestQuote();
            }
        }
    }

    @Override
    public void invalidateEx(int nIntervarl) {
        if (mHqDrFst != null)
            mHqDrFst.invalidateEx(nIntervarl);
    }

    @Override
    public int OnCtrlNotify(int nMsgId, tdxParam param) {
        // Without the chart the message cannot be routed, so -1 is returned; otherwise the chart's
        // result is passed back.
        if (mHqDrFst == null)
            return -1;
        return mHqDrFst.OnCtrlNotify(nMsgId, param);
    }

    @Override
    public void RefreshCtrl() {
        // Only re-requests tick and order-book data, and only while mFxEnabled is true.
        refreshTick();
    }

    public void reloadHq() {
        if (mHqDrFst != null) {
            mHqDrFst.requestZbSummary();
        }
    }

    public void FixZbDifference() {
        if (mHqDrFst != null) {
            mHqDrFst.FixZbDifference();
        }
    }

    public void CheckUserSet() {
        if (mHqDrFst != null) {
            mHqDrFst.CheckUserSet();
        }
    }

    public void resetHqState() {
        if (mHqDrFst != null) {
            mHqDrFst.requestZbDetail();
        }
    }

    public void setAssitType(int nAssit) {
        if (mHqDrFst != null) {
            mHqDrFst.setZbAssit(nAssit);
        }
    }

    public void SetZbAcCode(int nZbAssit, String szAcCode) {
        if (mHqDrFst != null) {
            mHqDrFst.SetZbAcCode(nZbAssit, szAcCode);
        }
    }

    /**
     * Called with the price and direction strings from an order-book click.
     */
    public static abstract interface PriceSelectListener {
        public abstract void onPriceSelected(String szPrice, String szZqDir);
    }
}
