/*
 * Builds a two-row vertical layout. The top row is 48 scaled pixels high, with a price TextView in
 * the left half of the screen width and a PzxxCtrl filling the rest. Below it a ZstControl takes
 * the remaining height. InitControl saves the owner view and native parent pointer before
 * InitView, which uses them to initialise both children. SetZqInfo pushes the security to both
 * children and keeps setcode and code for isSameStock, while CtrlRefresh and setIdForChildren fan
 * out to both.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.ZstControl;
import com.syvitix.hq2.PzxxCtrl;

public class StockInfoView extends baseContrlView
{
    private TextView mPriceText;
    /**
     * -1 until SetZqInfo stores a setcode.
     */
    private int mSetcode = -1;
    /**
     * Empty until SetZqInfo runs, and isSameStock rejects an empty value.
     */
    private String mszCode = "";
    private LinearLayout mlayout = null;
    private ZstControl mHqfst = null;
    private PzxxCtrl mStkCtrl = null;
    private int mParentViewPtr = 0;
    private UIViewBase mOwnerView = null;

    public StockInfoView(int nCtrlID, int aNativeParentViewPtr, Handler ahandler,
                         Context context, UIViewBase aViewBase, Bundle data)
    {
        super(context);
        setBundleData(data);
        InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);
    }

    @Override
    public int InitControl(int nCtrlID, int aNativeParentViewPtr, Handler ahandler,
                           Context context, UIViewBase aViewBase)
    {
        int nInitControl = super.InitControl(nCtrlID, aNativeParentViewPtr,
                ahandler, context, aViewBase);
        // Must come before InitView, because the child InitControl calls there read mOwnerView and
        // mParentViewPtr; otherwise they would receive null and 0.
        mOwnerView = aViewBase;
        mParentViewPtr = aNativeParentViewPtr;
        InitView(ahandler, context);
        return nInitControl;
    }

    public void setIdForChildren(int nID)
    {
        // This view and both children end up with the same id.
        this.setId(nID);
        if(mHqfst != null)
        {
            mHqfst.setId(nID);//分时图
        }
        if(mStkCtrl != null)
        {
            mStkCtrl.setId(nID);
        }
    }

    public ZstControl getHqFst()
    {
        return mHqfst;
    }

    public PzxxCtrl getStockCtrl()
    {
        return mStkCtrl;
    }

    public void setPriceText(String szFlag)
    {
        // Ignored until InitView has created the TextView.
        if(mPriceText != null)
            mPriceText.setText(szFlag);
    }

    @Override
    public View GetAddView()
    {
        return mlayout;
    }

    private View InitView(Handler ahandler, Context context)
    {
        // A second call returns the existing layout instead of building the children again.
        if (mlayout != null)
        {
            return mlayout;
        }
        // The inherited mHandler is set here because the child InitControl calls below pass it on.
        mHandler = ahandler;

        mlayout = new LinearLayout(context);
        mlayout.setOrientation(LinearLayout.VERTICAL);
        mlayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));

        int nPzxxHeight = AppManager.getInstance().toScaledPixel(48);
        // -1 is MATCH_PARENT, so the ZstControl placed below the 48-pixel row fills what height is
        // left.
        int nHqfstHeight = -1;
        LinearLayout.LayoutParams LP_pzxx = new LinearLayout.LayoutParams(-1, nPzxxHeight);
        LinearLayout.LayoutParams LP_fst = new LinearLayout.LayoutParams(-1, nHqfstHeight);
        // Horizontal margins of 4 and 2.6 scaled pixels around the top row, with no vertical
        // margin.
        LP_pzxx.setMargins(AppManager.getInstance().toScaledPixel(4), 0, AppManager.getInstance().toScaledPixel((float)(2.6)), 0);

        LinearLayout pzLayout = new LinearLayout(context);
        pzLayout.setOrientation(LinearLayout.HORIZONTAL);
        pzLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));
        // Left cell is half of GetWidth, for example 540 of 1080, and the right cell matches the
        // remaining width.
        LinearLayout.LayoutParams LP_l = new LinearLayout.LayoutParams(
                AppManager.getInstance().GetWidth() / 2, -1);
        LinearLayout.LayoutParams LP_r = new LinearLayout.LayoutParams(-1, -1);
        mPriceText = new TextView(mContext);
        mPriceText.setTextColor(ThemeManager.getInstance().getGgkLandscapeColor("NumColor"));
        mPriceText.setText("");
        // Left padding is one fifth of the screen width, for example 216 on 1080, which shifts the
        // centred text right inside its cell.
        mPriceText.setPadding(AppManager.getInstance().GetWidth()/5, 0, 0 , 0);
        mPriceText.setGravity(Gravity.CENTER);
        mPriceText.setTextSize(AppManager.getInstance().GetTextSize(
                AppManager.getInstance().scaleFontSize43(33)));
        mStkCtrl = new PzxxCtrl(mContext);
        // Top-row control id 1; the chart below gets id 2.
        mStkCtrl.InitControl(1, mParentViewPtr, mHandler, mContext, mOwnerView);
        mStkCtrl.showModeThree();
        mStkCtrl.setHideListAndIcon(false,true);
        mStkCtrl.SetDrawAllPosFlag(true);
        pzLayout.addView(mPriceText, LP_l);
        pzLayout.addView(mStkCtrl, LP_r);

        mHqfst = new ZstControl(context);
        mHqfst.InitControl(2, mParentViewPtr, mHandler, mContext, mOwnerView);
        // reloadAll runs right after the chart is initialised and before it is added to the
        // layout.
        mHqfst.reloadAll();
        mHqfst.SetDrawAllPosFlag(true);

        mlayout.addView(pzLayout, LP_pzxx);
        mlayout.addView(mHqfst, LP_fst);

        return mlayout;
    }

    public void SetZqInfo(int setcode, String code, String name) {
        // Null arguments are replaced with "" before anything is forwarded.
        if (code == null) {
            code = "";
        }
        if (name == null) {
            name = "";
        }
        if (this.mHqfst != null) {
            this.mHqfst.SetHqCtrlStkInfoEx(code, name, setcode);
        }
        if (this.mStkCtrl != null) {
            this.mStkCtrl.SetHqCtrlStkInfoEx(code,name,setcode);
        }

        // Recorded after both children are updated, for later use by isSameStock.
        this.mSetcode = setcode;
        this.mszCode = code;
    }

    /**
     * A null or empty code on either side gives false, then setcode is compared, then the string
     * contents. After SetZqInfo(1, "000001", name), the call (1, "000001") is true but (1,
     * "000002") is false.
     */
    public boolean isSameStock(int setcode, String code) {
        if ((code == null) || (this.mszCode == null)) {
            return false;
        }
        if ((code.isEmpty()) || (this.mszCode.isEmpty())) {
            return false;
        }
        if (this.mSetcode != setcode) {
            return false;
        }
        return this.mszCode.contentEquals(code);
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
    {
        // Every message returns 1 and nothing is handled here.
        return 1;
    }

    private void setBundleData(Bundle data)
    {
    }


    /**
     * Chart is refreshed before the top row; a child that does not exist yet is skipped.
     */
    public void CtrlRefresh()
    {
        if (this.mHqfst != null) {
            this.mHqfst.CtrlRefresh();
        }
        if (this.mStkCtrl != null) {
            this.mStkCtrl.CtrlRefresh();
        }
    }
}
