/*
 * Builds an index toolbar: a fixed-height bar of three LabelValueItem cells with a toggle button,
 * and below it a horizontal area that holds a ZstControl chart and a TradeInfoPanel and starts
 * hidden. Data arrives through onNotify as a JSON array string, and ProcessZsInfo fills the cells
 * in order. The entry at mCurZbIndex becomes the current index: its setcode, code and name are
 * stored, and it is pushed to the info panel and the refresh listener. The toggle button or a cell
 * click shows the area, highlights the selected cell and asks the chart to reload for the stored
 * code. A tap on the chart or the info panel opens the detail view for that same code.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.GestureListenerEx;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.TouchGestureDetector;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControlV3.LabelValueItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 指数工具
 */
public class UIZsToolView extends UIViewBase {
    /**
     * Root vertical layout returned by GetShowView; the bar is added first by InitView and the
     * chart area second by InitFstAreaView, so the area sits below the bar.
     */
    protected LinearLayout mLayout = null;
    /**
     * Handled in onNotify: parameter 1 carries a JSON array string whose elements fill the bar
     * cells in order.
     */
    public static final int JAMSG_SETZSINFO = 0x0001;
    /**
     * Sent through OnViewNotify with no parameter after a cell click has rebound the panel and
     * requested chart data.
     */
    public static final int JAMSG_REFRESH = 0x0002;
    /**
     * Kept as a field so SetZsBarHeight can change the bar height after the bar has been added.
     */
    private LinearLayout.LayoutParams mLP_ZsBar;
    /**
     * Defaults to 42 scaled pixels and is read once when InitView builds mLP_ZsBar.
     */
    private int mZsBarHeight = 0;		//指数条高度
    /**
     * Position in mZsCtrlList; ProcessZsInfo uses it to pick which entry becomes current, and
     * ResetZzCtrlBack uses it to pick the highlighted cell.
     */
    private int mCurZbIndex = 0;		//当前选中指数序号
    /**
     * Holds the three cells in bar order, so position i matches JSON element i and the id set with
     * SetID.
     */
    private ArrayList<LabelValueItem> mZsCtrlList;
    private LabelValueItem mZsCtrl1;
    private LabelValueItem mZsCtrl2;
    private LabelValueItem mZsCtrl3;
    private ActionTextView mZsBtn;
    private ZstControl mHqfst;
    private TradeInfoPanel mZsInfoView;
    /**
     * Whether the chart area is meant to be shown; the toggle button flips it, a cell click forces
     * it true and HideZsToolView forces it false.
     */
    private boolean mbShowPop = false;
    private  LinearLayout mFstAreaLayout;

    //指数数据
    private int mSetcode;
    private String mszCode;
    private String mszZqmc;

    //数据刷新监听器
    public interface DataRefreshListener {
        /**
         * Called with the current entry's JSON object each time ProcessZsInfo processes it.
         */
        void onDataRefresh(JSONObject data);
    }

    //监听回调
    private DataRefreshListener mOnDataRefreshListener;

    /**
     *  显示/隐藏浮动窗体回调
     */
    public interface ZsBtnClickListener {
        void onPopToggled(boolean isShow);
    }
    /**
     * While this is null, ProcessShowHideClick changes neither the area's visibility nor the
     * button icon.
     */
    private ZsBtnClickListener mOnZsBtnClickListener;

    /**
     *  构造函数
     * @param ahandler handler
     * @param context context
     */
    public UIZsToolView(Handler ahandler, Context context) {
        super(context);
        mHandler = ahandler;
        mContext = context;
        mNativeClass = "UMobileZsCtrlV2";

        mZsBarHeight = AppManager.getInstance().toScaledPixel(42);

        mLayout = new LinearLayout(context);
        mZsCtrl1 = new LabelValueItem(context);
        mZsCtrl2 = new LabelValueItem(context);
        mZsCtrl3 = new LabelValueItem(context);
        mZsCtrlList = new ArrayList<>(0);
        mZsCtrlList.add(mZsCtrl1);
        mZsCtrlList.add(mZsCtrl2);
        mZsCtrlList.add(mZsCtrl3);

        mZsBtn = new ActionTextView(context,1);
        mZsInfoView = new TradeInfoPanel(mHandler,mContext);

        InitView(mHandler, mContext);
        InitFstAreaView();
        ProcessClickMsg();
    }

    /**
     * 设置指数条
     * @param nZsBarHeight 指数条高度
     * @param nFstAreaHeight 分时区域高度
     */
    public void SetZsBarHeight(int nZsBarHeight,int nFstAreaHeight)
    {
        // Non-positive heights are ignored and the current height is kept; the stored LayoutParams
        // object is changed in place.
        if(nZsBarHeight > 0)
        {
            mZsBarHeight = nZsBarHeight;
            mLP_ZsBar.height = nZsBarHeight;

        }
    }

    public void SetID(int nID)
    {
        if(mLayout != null)
        {
            mLayout.setId(nID);
        }
    }

    /**
     * 获取控件的View对象
     * @return View
     */
    @Override
    public View GetShowView() {
        return mLayout;
    }

    /**
     * Clears mLayout and adds only the bar; if called again after construction, the chart area is
     * removed too and InitFstAreaView will not re-add it because it returns the existing layout.
     */
    @Override
    public View InitView(Handler ahandler, Context context) {
        super.InitView(ahandler, context);
        mLayout.removeAllViews();
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(ThemeManager.getInstance().getHq5Color("PopBackColor"));

        mLP_ZsBar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mZsBarHeight);
        mLayout.addView(InitZsBarView(), mLP_ZsBar);

        return mLayout;
    }

    /**
     * 指数条
     * @return view
     */
    public View InitZsBarView()
    {
        LinearLayout zsBarLayout = new LinearLayout(mContext);
        zsBarLayout.removeAllViews();
        zsBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        zsBarLayout.setBackgroundColor(ThemeManager.getInstance().getHq5Color("ZsBarBackColor"));

        int nBtnWidth = AppManager.getInstance().toScaledPixel(45);
        int nMargins = AppManager.getInstance().toScaledPixel(0);
        // The screen width minus the button width and three margins is split evenly; for a
        // 1080-pixel width with a 90-pixel button and zero margins, each cell gets (1080 - 90) / 3
        // = 330 pixels, with integer division dropping any remainder.
        int nWidth = (AppManager.getInstance().GetWidth() - (nMargins * 3 + nBtnWidth)) / 3;
        LinearLayout.LayoutParams LP_text = new LinearLayout.LayoutParams(nWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
        LP_text.setMargins(nMargins,0,0,0);
        // A 20-by-20 scaled icon, centred inside layoutBtn, which takes the remaining width
        // through MATCH_PARENT.
        LinearLayout.LayoutParams LP_btn = new LinearLayout.LayoutParams(AppManager.getInstance().toScaledPixel(20), AppManager.getInstance().toScaledPixel(20));
        LinearLayout.LayoutParams LP_ly = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mZsCtrl1.setBackColor(Color.TRANSPARENT);
        mZsCtrl2.setBackColor(Color.TRANSPARENT);
        mZsCtrl3.setBackColor(Color.TRANSPARENT);
        mZsCtrl1.setLabelTextColor(ThemeManager.getInstance().getHq5Color("ZsBarTxtColor"));
        mZsCtrl2.setLabelTextColor(ThemeManager.getInstance().getHq5Color("ZsBarTxtColor"));
        mZsCtrl3.setLabelTextColor(ThemeManager.getInstance().getHq5Color("ZsBarTxtColor"));
        zsBarLayout.addView(mZsCtrl1.GetShowView(), LP_text);
        zsBarLayout.addView(mZsCtrl2.GetShowView(), LP_text);
        zsBarLayout.addView(mZsCtrl3.GetShowView(), LP_text);

        LinearLayout layoutBtn = new LinearLayout(mContext);
        layoutBtn.setGravity(Gravity.CENTER);
        layoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mbShowPop = !mbShowPop;
                //隐藏显示
                ProcessShowHideClick(mbShowPop);
                ResetZzCtrlBack(mbShowPop);
                if(mbShowPop == true)
                {
                    // Chart data is requested only when opening, using the code stored by the last
                    // SetZqInfo.
                    ReqFstData();
                }
            }
        });
        mZsBtn.setBackgroundDisabled(true);
        // The starting icon matches the hidden state; ProcessShowHideClick swaps it to the shown
        // icon when the area opens.
        mZsBtn.setBackgroundDrawable(AppManager.getInstance().getDrawable("gg_zs_up"));
        layoutBtn.addView(mZsBtn, LP_btn);
        zsBarLayout.addView(layoutBtn, LP_ly);
        return zsBarLayout;
    }

    /**
     * Forces the closed state whatever the current one is, and clears the highlight from every
     * cell.
     */
    public void HideZsToolView()
    {
        mbShowPop = false;
        ProcessShowHideClick(false);
        ResetZzCtrlBack(false);
    }

    /**
     * Toggles both the chart and its container, switches the button icon, and then reports the new
     * state to the listener.
     */
    private void ProcessShowHideClick(boolean isShow)
    {
        if(mOnZsBtnClickListener != null)
        {
            if(isShow == false)
            {
                mHqfst.setVisibility(View.GONE);
                mFstAreaLayout.setVisibility(View.GONE);
                mZsBtn.setBackgroundDrawable(AppManager.getInstance().getDrawable("gg_zs_up"));
            }
            else
            {
                mHqfst.setVisibility(View.VISIBLE);
                mFstAreaLayout.setVisibility(View.VISIBLE);
                mZsBtn.setBackgroundDrawable(AppManager.getInstance().getDrawable("gg_zs_down"));
            }
            mOnZsBtnClickListener.onPopToggled(isShow);
        }
    }

    private void SetZqInfo(int nSetcode,String szCode,String szZqmc)
    {
        mSetcode = nSetcode;
        mszCode = (szCode == null) ? "" : szCode;
        mszZqmc = (szZqmc == null) ? "" : szZqmc;
    }

    //分时区域
    public View InitFstAreaView() {
        if(mFstAreaLayout != null)
        {
            return mFstAreaLayout;
        }

        mFstAreaLayout = new LinearLayout(mContext);
        mFstAreaLayout.setVisibility(mbShowPop ? View.VISIBLE : View.GONE);
        mFstAreaLayout.setOrientation(LinearLayout.HORIZONTAL);
        mFstAreaLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));

        // The chart gets 64.5% of the screen width, for example (int)(0.645 * 1080) = 696 pixels,
        // and the info panel fills the rest.
        LinearLayout.LayoutParams LP_fst = new LinearLayout.LayoutParams((int) (0.645 * (double) AppManager.getInstance().GetWidth()), ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_right = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A raw 2-pixel top margin that is not scaled, unlike the other sizes here.
        LP_right.setMargins(0,2,0,0);

        mHqfst = new ZstControl(mContext);
        mHqfst.InitControl(1,nNativeViewPtr,mHandler,mContext,this);
        mHqfst.reloadAll();
        mFstAreaLayout.addView(mHqfst, LP_fst);
        mFstAreaLayout.addView(mZsInfoView.GetShowView(), LP_right);

        LinearLayout.LayoutParams LP_fstArea = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayout.addView(mFstAreaLayout, LP_fstArea);
        return mFstAreaLayout;
    }

    /**
     * Wires both the chart's single tap and the info panel's click to OpenHqGg.
     */
    private void ProcessClickMsg()
    {
        if(mHqfst == null || mZsInfoView == null)
        {
            return;
        }

        GestureListenerEx sgListenerEx = new GestureListenerEx();
        sgListenerEx.setOnSingleTapListener(new GestureListenerEx.SingleTapListener() {
            @Override
            public void OnSingleTap(MotionEvent e) {
                OpenHqGg();
            }
        });

        final TouchGestureDetector gDetector = new TouchGestureDetector(mContext, sgListenerEx);
        mHqfst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the detector only observes and
                // the chart's own touch handling still runs.
                return false;
            }});

        mZsInfoView.GetShowView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenHqGg();
            }
        });
    }

    /**
     * Does nothing until a non-empty code has been stored for the current index.
     */
    private void OpenHqGg()
    {
        if(mszCode != null && !mszCode.isEmpty())
        {
            ZdyFxtSettings.getInstance().sendGgView(mszCode, mszZqmc, mSetcode, "");
        }
    }

    public void SetZbAcCode(int nAssit,String szAcCode)
    {
        if(mHqfst != null)
        {
            mHqfst.SetZbAcCode(nAssit,szAcCode);
        }
    }

    /**
     * Pushes the stored code, name and setcode into the chart before refreshing it, so SetZqInfo
     * must run first for the right index to load.
     */
    public void ReqFstData()
    {
        if(mHqfst != null)
        {
            mHqfst.SetHqCtrlStkInfoEx(mszCode,mszZqmc,mSetcode);
            mHqfst.CtrlRefresh();
        }
    }

    @Override
    public int onNotify(int nMsgID, tdxParam obj, int nCtrlPtr) {
        // A missing parameter 1 returns 0 without reaching super, while invalid JSON is silently
        // ignored; every other path falls through to super.onNotify.
        switch (nMsgID) {
            case JAMSG_SETZSINFO:
                if (obj != null) {
                    String szInfo = obj.getParamByNo(1);
                    if(szInfo == null)
                    {
                        return 0;
                    }
                    try
                    {
                        JSONArray jsArr = new JSONArray(szInfo);
                        //指数信息
                        ProcessZsInfo(jsArr);
                    } catch (Exception e)
                    {
                    }
                }
                break;
        }
        return super.onNotify(nMsgID, obj, nCtrlPtr);
    }

    /**
     * Element i fills cell i. Only the entry at mCurZbIndex changes the stored code and notifies
     * the panel and listener, so updates to the other cells leave the chart target alone.
     */
    public void ProcessZsInfo(JSONArray jsArr)
    {
        if(jsArr == null || jsArr.length() == 0)
        {
            return;
        }
        for (int i = 0; i < jsArr.length(); i++)
        {
            JSONObject zsInfo = jsArr.optJSONObject(i);
            LabelValueItem zsCtrl = mZsCtrlList.get(i);
            if(zsCtrl != null)
            {
                int nSetcode = zsInfo.optInt("setcode", 0);
                String szCode = zsInfo.optString("code", "");
                String szName = zsInfo.optString("name", "");
                String szJc = zsInfo.optString("jc", "");
                double dNow = zsInfo.optDouble("now", 0.0);
                double dclose = zsInfo.optDouble("close", 0.0);
                if(szJc == null || szJc.isEmpty())
                {
                    // With no "jc" value, the label falls back to the first character of the name,
                    // so a name "ABC" gives "A"; with an empty name the label is empty.
                    szJc = szName.isEmpty() ? "" : szName.substring(0,1);
                }
                zsCtrl.setLabelText(szJc);
                // The raw "now" and "zdf" strings are displayed as received, while the parsed
                // doubles are used only to pick the colour.
                zsCtrl.setValueText(zsInfo.optString("now",""));
                zsCtrl.setValueSubText(zsInfo.optString("zdf",""));
                zsCtrl.setValueTextColor(GetColor(dNow,dclose));
                zsCtrl.setValueSubTextColor(GetColor(dNow,dclose));
                // The id lets the row click report the cell's position, which ProcessZsClick
                // stores as mCurZbIndex.
                zsCtrl.SetID(i);
                zsCtrl.setZsInfo(zsInfo);
                zsCtrl.setClickListener(new LabelValueItem.OnRowClickListener() {
                    @Override
                    public void onRowClick(int id, JSONObject zsInfo) {
                        ProcessZsClick(id,zsInfo);
                    }
                });

                if(i == mCurZbIndex)
                {
                    SetZqInfo(nSetcode,szCode,szName);
                    if(mZsInfoView != null)
                    {
                        mZsInfoView.bindData(zsInfo);
                    }
                    if(mOnDataRefreshListener != null)
                    {
                        mOnDataRefreshListener.onDataRefresh(zsInfo);
                    }
                }
            }
        }
    }

    /**
     * When bShow is true, only the selected cell gets the highlight picture; every other cell, and
     * all cells when hiding, return to a transparent background.
     */
    private void ResetZzCtrlBack(boolean bShow)
    {
        for (int i = 0; i < mZsCtrlList.size(); i++)
        {
            LabelValueItem zsCtrl = mZsCtrlList.get(i);
            if(zsCtrl != null)
            {
                if(i == mCurZbIndex && bShow == true)
                {
                    zsCtrl.setBackPic("gg_zs_sel");
                }
                else
                {
                    zsCtrl.setBackColor(Color.TRANSPARENT);
                }
            }
        }
    }

    public void ProcessZsClick(int id,JSONObject zsInfo)
    {
        // Selection, highlight and opening happen before the id and info check, so the early
        // return below only skips rebinding, storing and fetching.
        mCurZbIndex = id;
        ResetZzCtrlBack(true);
        if(mbShowPop == false)
        {
            mbShowPop = true;
            ProcessShowHideClick(mbShowPop);
        }
        if(id < 0 || zsInfo == null)
        {
            return;
        }

        if(mZsInfoView != null)
        {
            mZsInfoView.bindData(zsInfo);
        }
        int nSetcode = zsInfo.optInt("setcode", 0);
        String szCode = zsInfo.optString("code", "");
        String szName = zsInfo.optString("name", "");
        SetZqInfo(nSetcode,szCode,szName);
        ReqFstData();

        OnViewNotify(UIZsToolView.JAMSG_REFRESH, null);
    }

    /**
     * Returns Level when now is below 0.0001, as with the 0.0 default for a missing "now"; it
     * returns Up when now exceeds close, Down when it is lower, and Level when they are equal. For
     * example, now 3050.2 with close 3040.0 gives Up.
     */
    public int GetColor(double dNow,double dClose)
    {
        if (dNow < 0.0001) {
            return ThemeManager.getInstance().getDefaultColor("Level");
        } else if (dClose < dNow) {
            return ThemeManager.getInstance().getDefaultColor("Up");
        } else if (dNow < dClose) {
            return ThemeManager.getInstance().getDefaultColor("Down");
        } else {
            return ThemeManager.getInstance().getDefaultColor("Level");
        }
    }

    public void SetOnZsBtnClickListener(ZsBtnClickListener listener) {
        this.mOnZsBtnClickListener = listener;
    }

    public void SetOnDataRefreshListener(DataRefreshListener listener) {
        this.mOnDataRefreshListener = listener;
    }
}
