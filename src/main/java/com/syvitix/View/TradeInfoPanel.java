/*
 * Builds a vertical panel that shows an index quote. The top block holds the name, the current
 * price and a change row, and the bottom block holds five label/value rows for high, low, open,
 * previous close and amount. The constructor creates every child view and the weighted layout
 * params, then InitView assembles the two blocks. bindData later fills texts and colours from a
 * JSONObject, colouring each price against the previous close through GetColor. Callers add the
 * root returned by GetShowView.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControlV3.DualTextPanel;

import org.json.JSONObject;

/**
 * 指数行情信息面板
 */
public class TradeInfoPanel{

    private LinearLayout mLayout = null;                 //控件的主容器
    private Handler mHandler;                       //消息通知
    private Context mContext;                       //上下文
    private int mBackColor;                         //背景颜色
    private tdxZdyTextView mNameTxt;                    //名称
    private tdxZdyTextView mNowTxt;                     //当前价
    private DualTextPanel mZdRow;                   //涨跌行
    private DualTextPanel mHighRow;                 //最高
    private DualTextPanel mLowRow;                  //最低
    private DualTextPanel mOpenRow;                 //今开
    private DualTextPanel mCloseRow;                //昨收
    private DualTextPanel mAmountRow;                //总额
    /**
     * Each of these two param objects is passed to several addView calls, so every row that shares
     * an object also shares its weight.
     */
    private LinearLayout.LayoutParams mTopParams;
    private LinearLayout.LayoutParams mRowParams;


    /**
     * 构造函数
     * @param ahandler 消息事件
     * @param context 上下文
     */
    public TradeInfoPanel(Handler ahandler,Context context) {
        mHandler = ahandler;
        mContext = context;
        mLayout = new LinearLayout(mContext);
        // Read once; the same colour is applied to the root, both blocks and every row panel.
        mBackColor = ThemeManager.getInstance().getHq5Color("HisZstBackColor");

        mNameTxt = new tdxZdyTextView(mContext);
        mNowTxt = new tdxZdyTextView(mContext);
        mZdRow = new DualTextPanel(mContext);
        mHighRow = new DualTextPanel(mContext);
        mLowRow = new DualTextPanel(mContext);
        mOpenRow = new DualTextPanel(mContext);
        mCloseRow = new DualTextPanel(mContext);
        mAmountRow = new DualTextPanel(mContext);

        // A height of 0 with a weight lets the vertical parent split its height by weight.
        mTopParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        mRowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // With fPer = 1/9, the name gets 1.5/9 ≈ 0.167 and each row gets 1/9 ≈ 0.111.
        float fPer = 1.0F / 9.0F;
        mTopParams.weight = 1.5F * fPer;
        mRowParams.weight = fPer;
        // Called last because it reads mRowParams.weight and the views created above.
        InitView(mHandler,mContext);
    }

    /**
     * 获取当前信息控件的容器
     *
     * @return View View
     */
    public View GetShowView() {
        return mLayout;
    }

    //设置控件，计算控件大小
    public View InitView(Handler ahandler,Context context) {
        // Clears earlier children before the blocks are added again.
        mLayout.removeAllViews();
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(mBackColor);
        LinearLayout.LayoutParams LP_top = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // 3.8 × 1/9 ≈ 0.422 of the height goes to the top block.
        LP_top.weight = 3.8F * mRowParams.weight;
        mLayout.addView(InitTopView(), LP_top);

        LinearLayout.LayoutParams LP_Bottom = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // The bottom block takes the rest, 1 − 0.422 ≈ 0.578, so the two weights sum to 1.
        LP_Bottom.weight = 1 - LP_top.weight;
        mLayout.addView(InitBottomView(), LP_Bottom);

        // Setting any listener makes the root clickable, so taps on its background are consumed
        // here.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拦截背景区域的点击
            }
        });

        return mLayout;
    }

    /**
     * 顶部视图
     */
    public View InitTopView(){
        LinearLayout topLayout = new LinearLayout(mContext);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        topLayout.setBackgroundColor(mBackColor);

        mNameTxt.setPaddingSymmetric(AppManager.getInstance().toScaledPixel(2), 0);
        mNameTxt.setText("");
        mNameTxt.setTextColor(ThemeManager.getInstance().getGgkColor("Level"));
        mNameTxt.setTextSize(AppManager.getInstance().scaleFontSize52(35));
        mNameTxt.setTextAlign(4352);

        mNowTxt.setPaddingSymmetric(AppManager.getInstance().toScaledPixel(2), 0);
        mNowTxt.setText("");
        mNowTxt.setTextSize(AppManager.getInstance().scaleFontSize52(33));
        mNowTxt.setTextAlign(4352);

        mZdRow.setLeftPosition(AppManager.getInstance().toScaledPixel(6),0);
        mZdRow.setRightPosition(AppManager.getInstance().toScaledPixel(10),0);
        mZdRow.setPanelColor(mBackColor);

        // Inside the top block the weights total 1.5/9 + 2 × 1/9 = 3.5/9, so the name takes about
        // 43% of the height and each of the other two rows about 29%.
        topLayout.addView(mNameTxt,mTopParams);
        topLayout.addView(mNowTxt,mRowParams);
        topLayout.addView(mZdRow.GetShowView(),mRowParams);

        return topLayout;
    }

    /**
     * 底部视图
     */
    public View InitBottomView(){
        final LinearLayout initlayout = new LinearLayout(mContext);
        initlayout.setOrientation(LinearLayout.VERTICAL);
        initlayout.setBackgroundColor(mBackColor);

        // These are the same 6-unit and 10-unit insets used by the change row in the top block, so
        // both blocks use matching insets.
        int nLPadding = 6;
        int nRPadding = 10;
        mHighRow.setLeftPosition(AppManager.getInstance().toScaledPixel(nLPadding),0);
        mHighRow.setRightPosition(AppManager.getInstance().toScaledPixel(nRPadding),0);
        mLowRow.setLeftPosition(AppManager.getInstance().toScaledPixel(nLPadding),0);
        mLowRow.setRightPosition(AppManager.getInstance().toScaledPixel(nRPadding),0);
        mOpenRow.setLeftPosition(AppManager.getInstance().toScaledPixel(nLPadding),0);
        mOpenRow.setRightPosition(AppManager.getInstance().toScaledPixel(nRPadding),0);
        mCloseRow.setLeftPosition(AppManager.getInstance().toScaledPixel(nLPadding),0);
        mCloseRow.setRightPosition(AppManager.getInstance().toScaledPixel(nRPadding),0);
        mAmountRow.setLeftPosition(AppManager.getInstance().toScaledPixel(nLPadding),0);
        mAmountRow.setRightPosition(AppManager.getInstance().toScaledPixel(nRPadding),0);

        mHighRow.setPanelColor(mBackColor);
        mLowRow.setPanelColor(mBackColor);
        mOpenRow.setPanelColor(mBackColor);
        mCloseRow.setPanelColor(mBackColor);
        mAmountRow.setPanelColor(mBackColor);
        // Five rows with equal weight each take a fifth of the bottom block.
        initlayout.addView(mHighRow.GetShowView(),mRowParams);
        initlayout.addView(mLowRow.GetShowView(),mRowParams);
        initlayout.addView(mOpenRow.GetShowView(),mRowParams);
        initlayout.addView(mCloseRow.GetShowView(),mRowParams);
        initlayout.addView(mAmountRow.GetShowView(),mRowParams);

        return initlayout;
    }

    /**
     * 绑定指数显示信息
     *
     * @param zsInfo 要显示的指数信息
     */
    public void bindData(JSONObject zsInfo) {
        // A null object leaves the previous texts and colours in place.
        if (zsInfo != null) {
            // Missing or non-numeric fields become 0, which GetColor maps to the level colour.
            double dNow = zsInfo.optDouble("now",0);
            double dClose = zsInfo.optDouble("close",0);
            double dMax = zsInfo.optDouble("max",0);
            double dMin = zsInfo.optDouble("min",0);
            double dOpen = zsInfo.optDouble("open",0);
            String dCjje = zsInfo.optString("cjje","");


            final int nLabelColor = ThemeManager.getInstance().getGgkColor("Level");
            mNameTxt.setText(zsInfo.optString("name",""));

            // The price text is the raw JSON string, while its colour comes from the parsed
            // double.
            mNowTxt.setText(zsInfo.optString("now",""));
            mNowTxt.setTextColor(GetColor(dNow,dClose));

            mZdRow.setLeftText(zsInfo.optString("zd",""));
            mZdRow.setRightText(zsInfo.optString("zdf",""));

            mZdRow.setLeftTextColor(GetColor(dNow,dClose));
            mZdRow.setRightTextColor(GetColor(dNow,dClose));

            // The labels are passed through convertToTraditional on every bind rather than once at
            // setup.
            mHighRow.setLeftText(AppManager.getInstance().convertToTraditional("最    高"));
            mHighRow.setLeftTextColor(nLabelColor);
            // The numbers are formatted by string concatenation: 3125.5 shows as "3125.5" and a
            // missing field as "0.0".
            mHighRow.setRightText(""+dMax);
            mHighRow.setRightTextColor(GetColor(dMax,dClose));

            mLowRow.setLeftText(AppManager.getInstance().convertToTraditional("最    低"));
            mLowRow.setLeftTextColor(nLabelColor);
            mLowRow.setRightText(""+dMin);
            mLowRow.setRightTextColor(GetColor(dMin,dClose));

            mOpenRow.setLeftText(AppManager.getInstance().convertToTraditional("今    开"));
            mOpenRow.setLeftTextColor(nLabelColor);
            mOpenRow.setRightText(""+dOpen);
            mOpenRow.setRightTextColor(GetColor(dOpen,dClose));

             mCloseRow.setLeftText(AppManager.getInstance().convertToTraditional("昨    收"));
            mCloseRow.setLeftTextColor(nLabelColor);
            mCloseRow.setRightText(""+dClose);
            // The close is compared with itself, so it always gets the level colour.
            mCloseRow.setRightTextColor(GetColor(dClose,dClose));

            mAmountRow.setLeftText(AppManager.getInstance().convertToTraditional("总    额"));
            mAmountRow.setLeftTextColor(nLabelColor);
            // The amount is shown as the raw string and always in the label colour, never in the
            // up or down colour.
            mAmountRow.setRightText(""+dCjje);
            mAmountRow.setRightTextColor(nLabelColor);
        }
    }

    /**
     * 获取与昨收比较后的颜色
     * @param dPrice 价格
     * @param dclose 昨收
     * @return 颜色
     */
    public int GetColor(double dPrice,double dclose) {
        // The checks run in order: a price below 0.0001 gives Level, a price above the close gives
        // Up, one below gives Down, and an equal one gives Level. For example, 10.5 against 10
        // gives Up, and 0 against 10 gives Level.
        return dPrice < 0.0001 ? ThemeManager.getInstance().getDefaultColor("Level") :
                dclose < dPrice ? ThemeManager.getInstance().getDefaultColor("Up") :
                        dPrice < dclose ? ThemeManager.getInstance().getDefaultColor("Down") :
                                ThemeManager.getInstance().getDefaultColor("Level");
    }

}
