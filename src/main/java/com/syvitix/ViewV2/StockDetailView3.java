/*
 * Builds a vertical screen of two stacked areas: an FxtControl on top, and below it a horizontal
 * strip. The strip holds an OrderBookView2 on the left and, on the right, a GgxxCtrl above a
 * TickDetailListView. A boolean style flag, set from the bundle's GgfxStyle key or later through
 * setL2FxStyle, decides whether the lower strip is shown and whether the top chart takes a fixed
 * share of the area height. Order matters: bundle values are read first, then InitControl stores
 * the native parent pointer and owner view that every child is initialised with, then the panels
 * are created once and placed into the root. Security info and refresh requests fan out to several
 * children, while chart-specific calls go only to the top control.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.View.FxtControl;
import com.syvitix.View.OrderBookView2;
import com.syvitix.View.TickDetailListView;
import com.syvitix.hq2.GgxxCtrl;

public class StockDetailView3 extends baseContrlView
{
    /**
     * Total height to split in L2 style. setViewHeight keeps it at zero or more, and it is read
     * only when the top area is rebuilt.
     */
    private int                     mAreaHeight           = 0;
    /**
     * True only when the style value is exactly 1.
     */
    private boolean                 mL2Style              = false;
    private LinearLayout            mlayout               = null;
    private LinearLayout            mTopLayout            = null;
    private LinearLayout            mRightLayout          = null;
    private LinearLayout            mBottomLayout         = null;
    private FxtControl              mTopView              = null;
    private String                  mszCode               = "";
    private String                  mszZqmc               = "";
    private int                     mSetcode              = 0;
    private OrderBookView2          mLeftView             = null;
    private TickDetailListView      mTickView             = null;
    /**
     * Receives the price and direction from an order book click; the click is ignored while this
     * is null.
     */
    private PriceSelectListener     mPriceListener        = null;
    /**
     * Captured in InitControl before any panel exists, because each child's InitControl is passed
     * this pointer and mOwnerView.
     */
    private int                     mParentViewPtr        = 0;
    private UIViewBase              mOwnerView            = null;
    private GgxxCtrl                mStockInfoView        = null;

    /**
     * Callback fed by the order book click handler with the clicked price and its direction
     * string.
     */
    public interface PriceSelectListener
    {
        void onPriceSelected(String price, String direction);
    }

    /**
     * setBundleData runs before InitControl so the area height and style flag are known when
     * createTopPanel and buildTopArea read them. No child exists yet, so applyStyle only records
     * the flag at that point.
     */
    public StockDetailView3(int nCtrlID, int aNativeParentViewPtr,Handler ahandler,Context context,UIViewBase aViewBase, Bundle data)
    {
        super(context);
        setBundleData(data);
        InitControl(nCtrlID, aNativeParentViewPtr,ahandler,context,aViewBase);
    }

    @Override
    public int InitControl(int nCtrlID, int aNativeViewPtr,Handler ahandler,Context context,UIViewBase aViewBase)
    {
        int nInitControl = super.InitControl(nCtrlID, aNativeViewPtr,ahandler,context,aViewBase);
        // Both values must be set before InitView, since createTopPanel and createBottomPanel hand
        // them to each child's InitControl.
        mOwnerView     = aViewBase;
        mParentViewPtr = aNativeViewPtr;

        InitView(ahandler,context);
        return nInitControl;
    }

    @Override
    public View GetAddView()
    {
        if(mlayout != null)
            return mlayout;

        return null;
    }

    private View InitView(Handler ahandler,Context context)
    {
        // Returns the existing root on a repeat call, so the panels and layout are built only
        // once.
        if(mlayout != null)
            return mlayout;
        // Both panels are created before the root, so buildTopArea and buildBottomArea find their
        // layouts and children ready.
        createTopPanel(ahandler,context);
        createBottomPanel(ahandler,context);

        mHandler       = ahandler;

        mlayout = new LinearLayout(context);
        mlayout.setOrientation(LinearLayout.VERTICAL);

        int nBackColor = ThemeManager.getInstance().getGgkColor("BackColor");
        mlayout.setBackgroundColor(nBackColor);

        LinearLayout.LayoutParams LP_top    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams LP_bottom = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The top area wraps its content while the bottom area matches the parent, so the bottom
        // strip takes whatever height remains below the chart.
        mlayout.addView(buildTopArea(), LP_top);
        mlayout.addView(buildBottomArea(), LP_bottom);

        return mlayout;
    }

    private View buildTopArea()
    {
        // In standard style the chart fills the top layout. In L2 style it gets 65% of
        // mAreaHeight; for example, 1000 pixels gives (int)(0.65 * 1000) = 650.
        int nFxtHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        if(mL2Style)
            nFxtHeight = (int)(0.65 * mAreaHeight);

        LinearLayout.LayoutParams LP_top    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,nFxtHeight);

        // Clearing first lets this run again from refreshLayout. Android will not add a view that
        // still has a parent, so re-adding mTopView without removing it would throw.
        mTopLayout.removeAllViews();
        mTopLayout.addView(mTopView,LP_top);

        return mTopLayout;
    }

    private void createTopPanel(Handler ahandler,Context context)
    {
        if(mTopLayout == null)
        {
            mTopLayout = new LinearLayout(context);
            mTopLayout.setOrientation(LinearLayout.VERTICAL);

            int nBackColor = ThemeManager.getInstance().getGgkColor("BackColor");
            mTopLayout.setBackgroundColor(nBackColor);
            mTopView = new FxtControl(context);
            // The chart uses control id 1; the order book also uses 1, the tick list 2 and the
            // info control 3.
            mTopView.InitControl(1,mParentViewPtr, ahandler, context, mOwnerView);

            // Style 0 is applied first and replaced with 1 only in L2 style, matching the flag
            // read from the bundle.
            mTopView.clearSelection();
            mTopView.setStyle(0);
            if (mL2Style)
                mTopView.setStyle(1);
        }
    }

    private View buildBottomArea()
    {
        // Returns null if the bottom panel was never created; InitView creates it before calling
        // this.
        if(mBottomLayout == null)
            return null;

        // Both layouts are emptied before anything is re-added, because each child may still be
        // attached from a previous build.
        mBottomLayout.removeAllViews();
        mRightLayout.removeAllViews();
        // Outside L2 style the strip is still filled but set to GONE, so it takes no space.
        if(mL2Style == false)
        {
            mBottomLayout.setVisibility(View.GONE);
        } else
            mBottomLayout.setVisibility(View.VISIBLE);

        //left-中间层
        LinearLayout.LayoutParams LP_left    = new LinearLayout.LayoutParams((int)(AppManager.getInstance().GetWidth() * 0.65), ViewGroup.LayoutParams.MATCH_PARENT);
        // The left column is fixed at 65% of the AppManager width (1080 gives 702). This right
        // column matches the parent and so takes the remaining width.
        LinearLayout.LayoutParams LP_right   = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The info control gets a fixed height of toScaledPixel(80.0f), and the tick list fills
        // the rest of the right column.
        LinearLayout.LayoutParams LP_RTop    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(80.0f));
        LinearLayout.LayoutParams LP_RBottom = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mRightLayout.addView(mStockInfoView,LP_RTop);
        mRightLayout.addView(mTickView.GetAddView(),LP_RBottom);

        mBottomLayout.addView(mLeftView.GetAddView(), LP_left);
        mBottomLayout.addView(mRightLayout, LP_right);

        return mBottomLayout;
    }


    private void createBottomPanel(Handler ahandler,Context context)
    {
        // This guard makes creation one-time; later style changes only rearrange these same
        // children.
        if(mBottomLayout != null)
            return;

        //右侧layout
        mRightLayout = new LinearLayout(context);
        mRightLayout.setOrientation(LinearLayout.VERTICAL);

        int nBackColor = ThemeManager.getInstance().getGgkColor("BackColor");
        mRightLayout.setBackgroundColor(nBackColor);

        //底部layout
        mBottomLayout = new LinearLayout(context);
        mBottomLayout.setOrientation(LinearLayout.HORIZONTAL);

        nBackColor = ThemeManager.getInstance().getGgkColor("BackColor");
        mBottomLayout.setBackgroundColor(nBackColor);

        //left-中间层
        mLeftView = new OrderBookView2(context,10);
        mLeftView.InitControl(1,mParentViewPtr, ahandler, context, mOwnerView);
        // Clicks in the order book are forwarded as price and direction to mPriceListener when one
        // is set.
        mLeftView.setOrderClickListener(new OrderBookView2.OrderClickListener()
        {
            @Override
            public void onOrderClick(String szPrice, String szZQDIR)
            {//点击盘口挂单价格 更新交易面板
                if(mPriceListener != null)
                    mPriceListener.onPriceSelected(szPrice,szZQDIR);
            }
        });

        //right-tick
        mTickView = new TickDetailListView(context);
        // The tick list is configured before its InitControl runs: visible, setViewHp false, not
        // full mode, eight rows and no title.
        mTickView.setVisibility(View.VISIBLE);
        mTickView.setViewHp(false);
        mTickView.setFullMode(false);
        mTickView.setRowCount(8);
        mTickView.setShowTitle(false);
        mTickView.setItemClickListener(new TickDetailListView.ItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
            }
        });

        mTickView.InitControl(2,mParentViewPtr, ahandler, context, mOwnerView);

        mStockInfoView = new GgxxCtrl(mContext);
        mStockInfoView.InitControl(3, mParentViewPtr, ahandler, context, mOwnerView);
    }

    /**
     * Only stores the height, with a negative value treated as 0. bViewHp is ignored and nothing
     * is rebuilt, so the new value takes effect on the next buildTopArea, for example through
     * setL2FxStyle.
     */
    public void setViewHeight(boolean bViewHp, int height)
    {
        mAreaHeight = height < 0 ? 0 : height;
    }

    public void setL2FxStyle(int nL2FxStyle)
    {
        // Sets the flag, then rebuilds both areas so the chart height and strip visibility follow
        // the new style.
        applyStyle(nL2FxStyle);
        refreshLayout();
    }

    private void refreshLayout()
    {
        buildTopArea();
        buildBottomArea();

        if(mlayout == null)
            return;
        mlayout.requestLayout();
    }

    @Override
    public void  ResetRefreshTimer()
    {
        // The base timer is reset along with the chart, tick list and order book timers.
        super.ResetRefreshTimer();
        if (mTopView != null)
            mTopView.ResetRefreshTimer();
        if (mTickView != null)
            mTickView.ResetRefreshTimer();
        if (mLeftView != null)
            mLeftView.ResetRefreshTimer();
    }


    public void SetZqInfo(int setcode, String code, String name)
    {
        mSetcode = setcode;
        // A null code or name becomes an empty string before being fanned out. The chart and info
        // control take code, name, setcode, while the order book and tick list take setcode first.
        mszCode  = (code == null) ? "" : code;
        mszZqmc  = (name == null) ? "" : name;

        if (mTopView != null)
            mTopView.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
        if (mLeftView != null)
            mLeftView.SetZqInfo(mSetcode, mszCode, mszZqmc);
        if (mTickView != null)
            mTickView.SetZqInfo(mSetcode, mszCode, mszZqmc);
        if(mStockInfoView != null)
            mStockInfoView.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);

        // Tick and order book data are requested again, but only in L2 style.
        refreshTickData();
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
    {
        // Every message is acknowledged with 1 and otherwise ignored.
        return 1;
    }

    private void setBundleData(Bundle data)
    {
        if(data == null || data.isEmpty())
            return;

        // Missing keys default to 0, which means no height and standard style.
        int nAreaHeight = data.getInt("viewheight", 0);
        setViewHeight(false, nAreaHeight);

        int nGgfxstyle = data.getInt("GgfxStyle", 0);
        applyStyle(nGgfxstyle);
    }

    private void applyStyle(int nStyle)
    {
        // Only 1 selects L2 style; any other value, such as 0 or 2, selects standard. The raw
        // value is still passed to the chart's setStyle.
        if(nStyle == 1)
            mL2Style = true;
        else
            mL2Style = false;

        //集成 fxt
        if(mTopView != null)
            mTopView.setStyle(nStyle);

        // Switching into L2 style requests fresh tick and order book data immediately.
        if(mL2Style)
            refreshTickData();
    }

    private void refreshTickData()
    {
        // Nothing is requested in standard style, so RefreshCtrl and onHqRefresh do nothing there.
        if(mL2Style)
        {
            if (mTickView != null)
                mTickView.requestData();
            if (mLeftView != null)
                mLeftView.requestQuote();
        }
    }

    public void onHqRefresh()
    {
        refreshTickData();
    }

    @Override
    public void invalidateEx(int nIntervarl)
    {
        if(mTopView != null)
            mTopView.invalidateEx(nIntervarl);
    }

    @Override
    public int OnCtrlNotify(int nMsgId,tdxParam param)
    {
        // Notifications go only to the chart; -1 means the chart does not exist.
        if(mTopView == null)
            return -1;

        return mTopView.OnCtrlNotify(nMsgId,param);
    }

    @Override
    public void RefreshCtrl()
    {
        // Unlike the chart forwarders, a refresh here only re-requests tick and order book data.
        refreshTickData();
    }

    public void setZbAcCode(int nZbAssit,String szAcCode)
    {
        if(mTopView != null)
            mTopView.setAcCode(nZbAssit,szAcCode);
    }

    public void setAssit(int nAssit)
    {
        if(mTopView != null)
            mTopView.setAssitType(nAssit);
    }

    public void clearSelection()
    {
        if(mTopView != null)
            mTopView.clearDrawing();
    }

    public void updateQuote()
    {
        if(mTopView != null)
            mTopView.refreshCurrent();
    }

    public void SetShowFxtCmfb(boolean bShow)
    {
        if(mTopView != null)
            mTopView.setShowFlag(bShow);
    }

    public void goToIndex(int nGoTo)
    {
        if(mTopView != null)
            mTopView.gotoIndex(nGoTo);
    }

    public void setLabel(String szZqLab)
    {
        if(mTopView != null)
            mTopView.setZqLabel(szZqLab);
    }

    public void FixZbDifference()
    {
        if(mTopView != null)
            mTopView.FixZbDifference();
    }

    public void CheckUserSet()
    {
        if(mTopView != null)
            mTopView.CheckUserSet();
    }

    /**
     * The names cross over: refreshFxt calls the chart's reloadData, and reloadData below calls
     * resetFxtState.
     */
    public void refreshFxt()
    {
        if(mTopView != null)
            mTopView.reloadData();
    }
    public void reloadData()
    {
        if(mTopView != null)
            mTopView.resetFxtState();
    }


}
