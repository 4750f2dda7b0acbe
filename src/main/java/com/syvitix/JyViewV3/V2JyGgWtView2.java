/*
 * Builds a buy or sell order-entry screen for securities codes and drives the request chain that
 * fills it. The layout is either a full form or a compact quick-order strip, chosen by the "sdjy"
 * bundle flag. InitView builds the widgets and asks the V2JyGgWtView2Ctroller for a quote. Results
 * come back by type name in SetViewInfo: "sccx_102" leads to "zqxx_1124", which leads to
 * "jskms_110" for a buy or "gfcx_1114" for a sell, filling the price, lot step and maximum
 * quantity. ClickEnter and the onNotify dialog callbacks lead to OnGgWtjy, which sends the order
 * and sets mbLockJy; in this class only a "FLAG_RECEWT" result clears it again.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.PriceChangePanel;
import com.syvitix.javaControl.FormRowView;
import com.syvitix.javaControl.SpinEditBox;
import com.syvitix.javaControl.TextButton;
import com.syvitix.jyViewV2.CfgDefine.ContractInfo;
import com.syvitix.jyViewV2.CfgDefine.OrderTypeConfig.OrderTypeItem;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.NumberParser;

/**
 * Order view for one direction at a time. The fields below hold the current code, price, lot size
 * and limits between asynchronous replies, so each reply handler reads what an earlier one stored.
 */
public class V2JyGgWtView2 extends V2JyWtBaseViewGg {
    
    /**
     * 0 selects the buy path. Most checks test for 0, so any other value, such as the 1 set for a
     * sell view, takes the sell path.
     */
    private int mbIsBuy = 0; ///< 买入还是卖出标志
    /**
     * Direction code passed with every controller request. Only ResetJyData sets it: 0 or 1 for
     * buy or sell, replaced by 67 or 68 when the code is five characters long.
     */
    private int mTdxMmbz = 0; ///< 交易买卖方向
    /**
     * Current order type. A typeNo of 1 is handled as a market order: the price is forced to
     * "1.00" and the price box stays empty. Its description is shown in mCommBjfs and in the
     * confirmation text.
     */
    private OrderTypeItem mWtTdxBjfs = null; ///< 委托报价方式

    private String mstrZqdm = ""; ///< 证券代码
    private String mstrZqmc = ""; ///< 证券名称
    
    /**
     * Set to true when an order is sent, and blocks further sends until the "FLAG_RECEWT" result
     * arrives.
     */
    private boolean mbLockJy = false;
    /**
     * Lot size used as the spin step of the quantity box. It is parsed from field 187 in the
     * "zqxx_1124" reply and keeps its previous value if that text is not a plain integer.
     */
    private int mMrsl = 100;			///<买入数量
    /**
     * Market code passed as text to ReqGghq102. It is -2 by default and -3 when the skin flag is
     * on.
     */
    private int mSetCode = -2;			///<市场

    /**
     * Lot size as the raw text from field 187. The "jskms_110" estimate divides by it.
     */
    private String mstrMsgs ="";
    /**
     * Maximum buyable or sellable quantity as text. The full, 1/2, 1/3 and 1/4 position shortcuts
     * in onNotify read it; if it is empty they treat it as "0".
     */
    private String mZdkmsl = "";
    /**
     * Last price from the "zqxx_1124" reply, normalised to "0.0000" when it is missing, below
     * 0.0001 or unparsable. It seeds the price box and is divisor of the buyable estimate.
     */
    private String strNowP ="";


    public V2JyGgWtView2(Context context) {
        super(context);

        // Registers the controller by name so the base class can create it. InitView later casts
        // mV2JyViewCtroller to the concrete controller type.
        SetJyViewV3Ctroller("V2JyGgWtView2Ctroller");
        
        mScInfo2 = new ContractInfo();
        
        theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
        // Field initialisers run before this body, so the field is still null here and the
        // configured default order type is always loaded at construction.
        if (mWtTdxBjfs == null) {
            mWtTdxBjfs = ServiceLocator.sessionManager.getConfig().getDefaultCompeteType();
        }

        // Base-class flag that marks this instance as this particular view type.
        mbV2JyGgWtView2Flag = true;
    }

    /**
     * Holds the root layout, but it is assigned only in the full layout branch of InitView.
     */
    private View mLayout = null;
    ///< 股票名称
    private tdxZdyTextView mTextGpmc = null;
    ///< 代码
    private tdxZdyTextView mEditGpdm = null;
    ///< 价格
    private SpinEditBox mEditWtJg = null;
    ///< 委托数量
    private SpinEditBox mEditAWtSl = null;
    ///< 报价方式
    private tdxZdyTextView mCommBjfs = null;
    ///< 可买
    private tdxZdyTextView mTxtKm = null;
    ///< 可用
    private tdxZdyTextView mTxtKy = null;
    ///< 股票信息：可买
    private tdxZdyTextView mLabelKm = null;
    ///< 股票信息：可用
    private tdxZdyTextView mLabelKy = null;

    ///< 价格,涨跌，涨跌幅
    private PriceChangePanel mJyWtGgInfo2 = null;
    ///< 确认标志
    private String mQzQrFlag = "";

    /**
     * True for the compact quick-order layout (bundle key "sdjy"). In that mode the code, name and
     * price-change widgets are never created, so they stay null, which is why later handlers check
     * them before use.
     */
    private boolean mQuickJwFlag = false;
    /**
     * Lot size used to round quantities in the position shortcuts. It defaults to 100 and is
     * replaced by the integer part of field 187.
     */
    private int mXsdw = 100;

    private V2JyGgWtView2Ctroller mJyGgWtView2Ctroller;
    /**
     * Called when the dismiss strip of the quick layout is tapped; SettdxGgQuickExitListener sets
     * it.
     */
    private QuickExitListener mtdxGgQuickExitListener = null;

    /**
     * Callback a host implements to close the quick-order layout.
     */
    public interface QuickExitListener {
        void onQuickExit();
    }

    /**
     * Available funds, set only for buy orders on five-character codes. It is sent to ReqJskms110
     * and used in the buyable estimate and the funds check.
     */
    private String mKyzj = "";
    /**
     * Withdrawable amount from field 302. It is the lower bound in the margin warning check of
     * dialog 8194, and 0 is used when it is empty.
     */
    private String mKqzj = "";
    /**
     * Broker config "ORDERZJMM". Non-zero makes OnGgWtjy ask for a funds password before it sends
     * an order.
     */
    private int mIsOrderZjmm = 0;
    private JyUserInfo theV2JyUserInfo = null;
    /**
     * Broker config "ZZED_HKJYMR". When it is 0, buy orders by users with errorCode 1 get the
     * margin warnings in ClickEnter and in dialog 8194.
     */
    private int isNotUseZZED_HKJYMR = 0;
    /**
     * Text put into the price box for a market order. Nothing shown here assigns it, so it stays
     * empty.
     */
    private String SJWT = "";
    /**
     * Broker config "GGWTXD_PROMPT". When it is not empty, it is appended to the order result
     * message.
     */
    private String mWtxdPrompt = "";
    private int mAoBjfsFlag = 0;


    private static final int QUERY_HQ_GPDMINFO = 1;//查询行情的股票名称
    /**
     * Dialog ID of the second, margin confirmation. Confirming it in onNotify sends the order
     * directly.
     */
    private static final int ENTER_BTN_OK_ED = 0X111;
    private final String TOAST_GPDM = "请输入代码";
    /**
     * The quick-price and focus notifications in onNotify compare their first parameter against
     * these view IDs to decide whether they refer to the price box.
     */
    private final int ID_EDITWTJG = 10;//委托价格的ID
    private final int V2JYVIEW_EDITWTSL = 11;//委托数量的ID
    private final int ID_EDITWTDM = 14;//委托的代码ID
    ///< 合同信息
    private ContractInfo mScInfo2;

    @Override
    public View InitView(Handler handler, Context Cxt) {
        JD_MARGIN_L = 0;
        JD_MARGIN_R = 0;

        // Broker settings are read again on every InitView, using the current broker ID from the
        // base class.
        mIsOrderZjmm = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "ORDERZJMM", 0);
        isNotUseZZED_HKJYMR = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "ZZED_HKJYMR", 0);
        mWtxdPrompt = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(), "GGWTXD_PROMPT", "");
        mAoBjfsFlag = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"AOBJFS",0);

        // Skin mode changes the market code sent with quote requests from -2 to -3.
        if (AppManager.getInstance().isSkinFlag()){
            mSetCode = -3;
        }
        // Only these two view types fix the direction here. Any other value keeps mbIsBuy as
        // setBundleData left it and leaves mQzQrFlag empty.
        if (mViewType == 1377107968) {
            mbIsBuy = 0;
            mQzQrFlag = "TM_GGMR"; // 买入
        } else if (mViewType == 1377173504) {
            mbIsBuy = 1;
            mQzQrFlag = "TM_GGMC"; // 卖出
        }
        int nLabelTxtColor = Color.rgb(80, 80, 80);
        int nEditMainColor = ThemeManager.getInstance().getDefaultColor("BackColor");
        // The base class builds the root RelativeLayout and the controller, so this call must come
        // before the cast below.
        RelativeLayout theLayout = (RelativeLayout)super.InitView(handler, Cxt);

        if (mV2JyViewCtroller instanceof V2JyGgWtView2Ctroller) {
            mJyGgWtView2Ctroller = (V2JyGgWtView2Ctroller)mV2JyViewCtroller;
        }

        mHandler = handler;

        float nTxtSize = (float)(AppManager.getInstance().getNormalFontSize() * 0.6);
        LinearLayout layoutContainer = new LinearLayout(Cxt); // 容器布局，把整个控件显示在该布局上面
        layoutContainer.setWeightSum(8);
        layoutContainer.setOrientation(LinearLayout.VERTICAL);
        mJyScrollView = layoutContainer;

        // Row height splits half the layout height among six rows and seven gaps. Example: height
        // 1200, JD_MARGIN_B 20 (gap 15), JD_MARGIN_T 10 gives (600 - 105 - 10) / 6 = 80. With the
        // extra position row it is (600 - 120 - 10) / 7 = 67.
        int nLayoutHeight = GetLayoutheight();
        int nTopMargin = (int) (JD_MARGIN_B * 0.75);
        int nBtnH = (int) ((nLayoutHeight * 0.5 - nTopMargin * 7 - JD_MARGIN_T) / 6.0);
        if (mCwViewFlag == 1) {
            nBtnH = (int) ((nLayoutHeight * 0.5 - nTopMargin * 8 - JD_MARGIN_T) / 7.0);
        }
        int nBtnMargin = (int) (AppManager.getInstance().getFontWidthB() * 0.8);

        // The quick layout is a bottom strip holding the price and quantity boxes, an available
        // and buyable row, and a dismiss button. The full layout is the form on the left, the
        // order book on the right and a guide view below.
        if (mQuickJwFlag){

            // Each of the two side-by-side boxes takes half the screen width minus its side
            // margins.
            int CtrlWidth = AppManager.getInstance().GetWidth()/2 - nBtnMargin*2;
            int CtrlHeight = (int)(45* AppManager.getInstance().getScaleY());
            LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(CtrlWidth,CtrlHeight);
            LP_childlayout.setMargins(nBtnMargin,0, nBtnMargin, nTopMargin);

            ///< 价格编辑框
            mEditWtJg = new SpinEditBox(Cxt,this,mHandler,4);
            // Price box. The view ID lets onNotify recognise events that come from this box.
            mEditWtJg.setId(ID_EDITWTJG);
            mEditWtJg.setTextSize(AppManager.getInstance().getNormalFontSize());
            mEditWtJg.setEditMode(3);
            mEditWtJg.setHint("价格");
            mEditWtJg.setEditCursorMode(2);
            ///弹窗在底部
            mEditWtJg.setPopupAtBottom(true);
            mEditWtJg.setInputMode(2);
            mEditWtJg.setGravity(Gravity.CENTER);

            if(mbIsBuy == 0){

                mEditWtJg.setAddImages("btn_quick_spin_up_buy", "btn_quick_spin_up_buy");
                mEditWtJg.setSubImages("btn_quick_spin_down_buy", "btn_quick_spin_down_buy");
                mEditWtJg.setEditImages("adjusteditbox_quick_buy","adjusteditbox_quick_buy");
                mEditWtJg.setEditTip("港股\n买入");
            }else{

                mEditWtJg.setAddImages("btn_quick_spin_up_sell", "btn_quick_spin_up_sell");
                mEditWtJg.setSubImages("btn_quick_spin_down_sell", "btn_quick_spin_down_sell");
                mEditWtJg.setEditImages("adjusteditbox_quick_sell","adjusteditbox_quick_sell");
                mEditWtJg.setEditTip("港股\n卖出");
            }
            mEditWtJg.setEditTextColor(Color.rgb(100, 100, 100));
            mEditWtJg.setHighlightColor(Color.rgb(100, 100, 100));//高亮
            // The step starts at 0.001. The "zqxx_1124" reply and price changes then replace it
            // with the value from CalcGgWtjg.
            mEditWtJg.setUseDoubleStep(true);
            mEditWtJg.setButtonLabels("0.001");
            mEditWtJg.getContainerLayout().setBackgroundColor(nEditMainColor);

            ///< 委托数量权柄
            mEditAWtSl = new SpinEditBox(Cxt,this,mHandler,4);
            mEditAWtSl.setTextSize(AppManager.getInstance().getNormalFontSize());
            mEditAWtSl.setEditMode(3);
            mEditAWtSl.setInputMode(1);
            mEditAWtSl.setEditCursorMode(3);

            mEditAWtSl.setGravity(Gravity.CENTER);
            mEditAWtSl.setHint("数量");
            mEditAWtSl.setId(V2JYVIEW_EDITWTSL);
            if(mbIsBuy == 0){
                mEditAWtSl.setAddImages("btn_quick_spin_up_buy","btn_quick_spin_up_buy");
                mEditAWtSl.setSubImages("btn_quick_spin_down_buy","btn_quick_spin_down_buy");
                mEditAWtSl.setEditImages("adjusteditbox_quick_buy","adjusteditbox_quick_buy");
                mEditAWtSl.setEditTip("港股\n买入");
            }else {
                mEditAWtSl.setAddImages("btn_quick_spin_up_sell","btn_quick_spin_up_sell");
                mEditAWtSl.setSubImages("btn_quick_spin_down_sell","btn_quick_spin_down_sell");
                mEditAWtSl.setEditImages("adjusteditbox_quick_sell","adjusteditbox_quick_sell");
                mEditAWtSl.setEditTip("港股\n卖出");
            }
            mEditAWtSl.setEditTextColor(Color.rgb(100, 100, 100));
            mEditAWtSl.setHighlightColor(Color.rgb(100, 100, 100));//高亮
            // Initial quantity step of 100. The lot size from field 187 later replaces it.
            mEditAWtSl.setButtonLabels("100");
            mEditAWtSl.getContainerLayout().setBackgroundColor(nEditMainColor);
            int topLayoutBottom = (int)(8 * AppManager.getInstance().getScaleY());
            // Strip height holds two control rows, the top padding and a 20-unit dismiss row.
            // Example: scaleY 2 gives CtrlHeight 90 and padding 16, so the height is 180 + 16 + 40
            // = 236.
            int nQuickJyViewHeight = CtrlHeight*2 + topLayoutBottom + (int)(20 * AppManager.getInstance().getScaleY());
            LinearLayout layoutWtAll =  new LinearLayout(Cxt);
            layoutWtAll.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams LP_layoutWtAll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,nQuickJyViewHeight);
            LP_layoutWtAll.gravity = Gravity.BOTTOM;
            layoutWtAll.setLayoutParams(LP_layoutWtAll);

            LinearLayout layoutWtTop = new LinearLayout(Cxt);
            layoutWtTop.setPadding(0,0,0,topLayoutBottom);
            layoutWtTop.setBackgroundColor(ThemeManager.getInstance().getGgFlaTrdColor("BackColor"));
            layoutWtTop.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams LP_layoutWtTop =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,CtrlHeight+topLayoutBottom);
            layoutWtTop.setLayoutParams(LP_layoutWtTop);
            layoutWtTop.addView(mEditWtJg.getContainerLayout(),LP_childlayout);
            layoutWtTop.addView(mEditAWtSl.getContainerLayout(),LP_childlayout);

            LinearLayout layoutWtBottom = new LinearLayout(Cxt);
            layoutWtBottom.setBackgroundColor(ThemeManager.getInstance().getGgFlaTrdColor("BackColor"));
            layoutWtBottom.setPadding(0,0,0,0);
            layoutWtBottom.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams LP_layoutWtBottom =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,CtrlHeight);
            LP_layoutWtBottom.gravity = Gravity.CENTER_VERTICAL;
            layoutWtBottom.setLayoutParams(LP_layoutWtBottom);
            LinearLayout.LayoutParams LP_childGgInfolayout = new LinearLayout.LayoutParams(CtrlWidth,CtrlHeight);
            LP_childGgInfolayout.setMargins(nBtnMargin, 0, nBtnMargin, 0);

            LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth() / 2, ViewGroup.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams LP_Label = new LinearLayout.LayoutParams((int) (40 * AppManager.getInstance().getScaleX()), LinearLayout.LayoutParams.MATCH_PARENT);

            mLabelKy = new tdxZdyTextView(Cxt);
            mLabelKy.setTextColor(ThemeManager.getInstance().getGgFlaTrdColor("SubTxtColor"));
            mLabelKy.setTextColor(nLabelTxtColor);
            mLabelKy.setText("可用");
            mLabelKy.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.63f);
            mLabelKy.setLayoutParams(LP_Label);
            mLabelKy.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams LP_TxtKy = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            LP_TxtKy.topMargin = (int) (3 * AppManager.getInstance().getScaleY());
            LP_TxtKy.bottomMargin = (int) (2 * AppManager.getInstance().getScaleY());
            mTxtKy = new tdxZdyTextView(Cxt);
            mTxtKy.setTextAlign(257);
            mTxtKy.setLayoutParams(LP_TxtKy);
            mTxtKy.setText("");
            mTxtKy.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.6f);
            mTxtKy.setTextColor(ThemeManager.getInstance().getGgFlaTrdColor("TxtColor"));

            LinearLayout LayoutKy = new LinearLayout(Cxt);
            LayoutKy.setLayoutParams(LP_Layout);
            LayoutKy.addView(mLabelKy);
            LayoutKy.addView(mTxtKy);
            layoutWtBottom.addView(LayoutKy,LP_childGgInfolayout);

            mLabelKm = new tdxZdyTextView(Cxt);
            mLabelKm.setTextColor(ThemeManager.getInstance().getGgFlaTrdColor("SubTxtColor"));
            mLabelKm.setText("可买");

            mLabelKm.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.63f);
            mLabelKm.setLayoutParams(LP_Label);
            mLabelKm.setPadding(0, 0, 0, 0);
            mTxtKm = new tdxZdyTextView(Cxt);
            mTxtKm.setLayoutParams(LP_Txt);
            mTxtKm.setTextAlign(257);
            mTxtKm.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.6f);
            mTxtKm.setTextColor(ThemeManager.getInstance().getGgFlaTrdColor("TxtColor"));
            mTxtKm.setText("");
            mTxtKm.setPadding(0, 0, 0, 0);

            LinearLayout LayoutKm = new LinearLayout(Cxt);
            LayoutKm.setLayoutParams(LP_Layout);
            LayoutKm.addView(mLabelKm);
            LayoutKm.addView(mTxtKm);
            LinearLayout LayoutSec = new LinearLayout(Cxt);
            LayoutSec.setOrientation(LinearLayout.HORIZONTAL);
            LayoutSec.addView(LayoutKm);
            layoutWtBottom.addView(LayoutSec,LP_childGgInfolayout);

            // Tapping this strip first notifies the exit listener and then, if an OEM listener
            // exists, sends a "QuickWtClose" JSON message.
            RelativeLayout lucencyLayout = new RelativeLayout(mContext);
            lucencyLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("quick_jy_dismiss"));
            lucencyLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if(mtdxGgQuickExitListener != null){
                        mtdxGgQuickExitListener.onQuickExit();
                    }
                    if (mOemListener != null){
                        JsonMessage theCallBackMsg = new JsonMessage("QuickWtClose");
                        mOemListener.handleOemMessage(theCallBackMsg.getJson());
                    }
                }
            });
            lucencyLayout.setGravity(Gravity.RIGHT);
            RelativeLayout.LayoutParams Lp_lucencyLayout =  new RelativeLayout.LayoutParams(
                    (int) (45* AppManager.getInstance().getScaleX()), (int) (20 * AppManager.getInstance().getScaleY()));
            Lp_lucencyLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
            Lp_lucencyLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
            Lp_lucencyLayout.rightMargin = (int)(10* AppManager.getInstance().getScaleX());
            RelativeLayout layoutWtDismiss = new RelativeLayout(Cxt);
            layoutWtDismiss.setPadding(0,0,0,0);
            LinearLayout.LayoutParams LP_layoutWtDismiss =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int) (20 * AppManager.getInstance().getScaleY()));
            layoutWtDismiss.setLayoutParams(LP_layoutWtDismiss);
            layoutWtDismiss.addView(lucencyLayout,Lp_lucencyLayout);

            // Views are added top to bottom, so the dismiss row is at the top, the available and
            // buyable row is in the middle, and the price and quantity row is at the bottom.
            layoutWtAll.addView(layoutWtDismiss);
            layoutWtAll.addView(layoutWtBottom);
            layoutWtAll.addView(layoutWtTop);
            layoutWtAll.setBackgroundColor(0);
            theLayout.setBackgroundColor(0);
            theLayout.addView(layoutWtAll);

            // InitCtrlInfo and ResetJyData need the edit boxes created above. ResetJyData also
            // sets mTdxMmbz before the quote request that follows.
            InitCtrlInfo();//初始化控件公共方法
            
            ResetJyData(); 
            
            // A quote is requested only if a code already came in through setBundleData. Otherwise
            // the screen waits for SetCodeInfo.
            if(mJyGgWtView2Ctroller != null && mstrZqdm != null && mstrZqdm.length() > 0){
                mJyGgWtView2Ctroller.ReqGghq102(mstrZqdm,""+mSetCode);
            }
         }else {
            LinearLayout layoutH = new LinearLayout(Cxt); // 水平布局，放置报价方式
            layoutH.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams LP_BtnR = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    nBtnH);
            LP_BtnR.setMargins((int) (1.5 * AppManager.getInstance().getScaleX()), 0, 0, 0);

            LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    nBtnH);
            LP_childlayout.setMargins(nBtnMargin, 0, nBtnMargin, nTopMargin);

            // Code and name strip. Tapping it opens the security picker dialog for the current
            // direction.
            LinearLayout mJyWtGpInfoLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams LP_GgInfo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    nBtnH);
            LP_GgInfo.setMargins(nBtnMargin, 0, nBtnMargin, nTopMargin);

            mJyWtGpInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
            mJyWtGpInfoLayout.setLayoutParams(LP_GgInfo);

            LinearLayout.LayoutParams LP_GgInfoItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);

            ///< 代码,股票名称
            mEditGpdm = new tdxZdyTextView(mContext);
            mEditGpdm.setText(mstrZqdm);
            mEditGpdm.setTextAlign(257);
            mEditGpdm.setPaddingSymmetric((int) (15 * AppManager.getInstance().getScaleX()),0);//增加左右间距值
            mEditGpdm.setId(ID_EDITWTDM);
            mEditGpdm.setSkipClickStyle(true);//不用使用默认的按钮点击效果
            mEditGpdm.setTextSize(nTxtSize);
            mEditGpdm.setHint("请输入代码");
            mEditGpdm.setHintTextColor(ThemeManager.getInstance().getTradeBarColor("SubTxtColor"));
            mEditGpdm.setTextColor(ThemeManager.getInstance().getTradeBarColor("CodeColor"));
            mJyWtGpInfoLayout.addView(mEditGpdm, LP_GgInfoItem);

            mTextGpmc = new tdxZdyTextView(mContext);
            mTextGpmc.setTextAlign(272);
            mTextGpmc.setPaddingSymmetric((int) (15 * AppManager.getInstance().getScaleX()),0);//增加左右间距值
            mTextGpmc.setTextSize(nTxtSize);
            mTextGpmc.setTextColor(ThemeManager.getInstance().getTradeBarColor("NameColor"));
            mJyWtGpInfoLayout.addView(mTextGpmc, LP_GgInfoItem);
            mJyWtGpInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowViewDialog(mbIsBuy,mQzQrFlag);
                }
            });
            mJyWtGpInfoLayout.setBackgroundColor(nEditMainColor);
            mJyWtGpInfoLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("adjusteditbox"));
            layoutContainer.addView(mJyWtGpInfoLayout, LP_GgInfo);
            layoutContainer.addView(layoutH, LP_childlayout);
            FormRowView mLabelBjfs = new FormRowView(Cxt, this);
            mLabelBjfs.setLabelText("报价方式:");
            mLabelBjfs.setLabelWidth(0);

            mLabelBjfs.setRightControl(1, "下单", -1,-1,-1);
            // Order-type box. Tapping it is forwarded to the controller, which can change the type
            // through SetTdxBjfs.
            mCommBjfs = new tdxZdyTextView(Cxt);
            mCommBjfs.setId(1);
            mCommBjfs.setTextSize(nTxtSize);
            mCommBjfs.setTextColor(ThemeManager.getInstance().getTradeBarColor("QuotationsColor"));
            mCommBjfs.setText(mWtTdxBjfs.description);
            mCommBjfs.setBackgroundDrawable(AppManager.getInstance().getDrawable("editbox_normal"));
            mCommBjfs.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mJyGgWtView2Ctroller != null){
                        mJyGgWtView2Ctroller.onViewClick(v);
                    }
                }
            });
            mCommBjfs.setTextAlign(4352);
            layoutH.addView(mCommBjfs, LP_BtnR);

            layoutH.setBackgroundColor(nEditMainColor);

            // The multiplier is 0, so the quantity label width is always 0.
            int nTextWidth = (int) (AppManager.getInstance().getLabelWidth() * 0.0f);

            ///< 委托价格权柄
            mEditWtJg = new SpinEditBox(Cxt, this, mHandler, 4);
            mEditWtJg.setId(ID_EDITWTJG);
            mEditWtJg.setTextSize(nTxtSize);
            mEditWtJg.setEditMode(3);
            mEditWtJg.setInputMode(2);
            mEditWtJg.setEditCursorMode(4);

            mEditWtJg.setGravity(Gravity.CENTER);
            mEditWtJg.setEditTextColor(ThemeManager.getInstance().getTradeBarColor("TxtColor"));
            mEditWtJg.setHighlightColor(Color.rgb(100, 100, 100));//高亮
            mEditWtJg.setUseDoubleStep(true);
            mEditWtJg.setButtonLabels("0.001");
            mEditWtJg.getContainerLayout().setBackgroundColor(nEditMainColor);

            if (mbIsBuy == 0){
                mEditWtJg.setAddImages("btn_spin_up_buy", "btn_spin_up_buy_p");
                mEditWtJg.setSubImages("btn_spin_down_buy", "btn_spin_down_buy_p");
            }else {
                mEditWtJg.setAddImages("btn_spin_up_sell", "btn_spin_up_sell_p");
                mEditWtJg.setSubImages("btn_spin_down_sell", "btn_spin_down_sell_p");
            }
            layoutContainer.addView(mEditWtJg.getContainerLayout(), LP_childlayout);

            //值和涨跌标识，放在一起
            mJyWtGgInfo2 = new PriceChangePanel(Cxt, this, 3, false);
            LinearLayout.LayoutParams LP_GpInfo2 = new LinearLayout.LayoutParams((AppManager.getInstance().GetWidth() * 2) / 3, nBtnH / 2);
            LP_GpInfo2.setMargins(nBtnMargin, 0, nBtnMargin, nTopMargin);
            layoutContainer.addView(mJyWtGgInfo2.GetShowView(), LP_GpInfo2);


            FormRowView mLabelAWtsl = new FormRowView(Cxt, this);
            mLabelAWtsl.setLabelWidth(nTextWidth);
            ///< 委托数量权柄
            mEditAWtSl = new SpinEditBox(Cxt, this, mHandler, 4);
            mEditAWtSl.setTextSize(nTxtSize);
            mEditAWtSl.setEditMode(3);
            mEditAWtSl.setInputMode(1);
            mEditAWtSl.setEditCursorMode(5);
            mEditAWtSl.setEditTextColor(ThemeManager.getInstance().getTradeBarColor("TxtColor"));
            mEditAWtSl.setGravity(Gravity.CENTER);

            mEditAWtSl.setId(V2JYVIEW_EDITWTSL);
            mEditAWtSl.setHighlightColor(Color.rgb(100, 100, 100));//高亮
            mEditAWtSl.setButtonLabels("100");
            mEditAWtSl.getContainerLayout().setBackgroundColor(nEditMainColor);

            if(mbIsBuy == 0){
                mEditAWtSl.setAddImages("btn_spin_up_buy","btn_spin_up_buy_p");
                mEditAWtSl.setSubImages("btn_spin_down_buy","btn_spin_down_buy_p");
            }else {
                mEditAWtSl.setAddImages("btn_spin_up_sell","btn_spin_up_sell_p");
                mEditAWtSl.setSubImages("btn_spin_down_sell","btn_spin_down_sell_p");
            }
            layoutContainer.addView(mEditAWtSl.getContainerLayout(), LP_childlayout);

            TextButton btnComm = new TextButton(Cxt);
            btnComm.setImages("btn_commbox","btn_commbox");
            btnComm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            RelativeLayout layoutSl = new RelativeLayout(Cxt);
            int nBtnWidth = (int) (60 * AppManager.getInstance().getScaleX());
            int nWtslWidth = (int) (AppManager.getInstance().GetWidth() - 90 * AppManager.getInstance().getScaleX()) / 2;
            RelativeLayout.LayoutParams LP_SL = new RelativeLayout.LayoutParams(nWtslWidth, nBtnH);
            RelativeLayout.LayoutParams LP_SL_PS =
                    new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth() - nWtslWidth - nBtnWidth - AppManager.getInstance().getFontWidthB() * 2, nBtnH);

            RelativeLayout.LayoutParams LP_SL_R = new RelativeLayout.LayoutParams(nBtnWidth,nBtnH);
            layoutSl.addView(btnComm, LP_SL_R);
            layoutSl.setBackgroundDrawable(AppManager.getInstance().getDrawable("editbox_shwtsl"));

            LinearLayout.LayoutParams LP_btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nBtnH);
            LP_btn.setMargins(nBtnMargin, 0, nBtnMargin, 0);

            // Main order button. It runs ClickEnter only when no order is in progress and a code
            // is set; otherwise it shows a message.
            mBtnOkBig = new TextButton(mContext);
            mBtnOkBig.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (!mbLockJy) {
                        if(mstrZqdm != null && !mstrZqdm.isEmpty()){
                            ClickEnter();
                        }else {
                            tdxMessageBox("请挑选股票后再进行交易操作.");
                        }
                    } else {
                        ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
                    }
                }
            });
            mBtnOkBig.setTextColor(Color.WHITE);
            mBtnOkBig.setBold(true);
            mBtnOkBig.setTextSize((float) (AppManager.getInstance().getNormalFontSize() * 0.8));
            if (mbIsBuy == 1) {
                mBtnOkBig.setImages("textbutton_p", "textbutton_p");
            }else {
                mBtnOkBig.setImages("textbutton", "textbutton");
            }
            //下方是可用和持仓信息
            LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams((AppManager.getInstance().GetWidth() * 2) / 3 / 2, ViewGroup.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams LP_Label = new LinearLayout.LayoutParams((int) (55 * AppManager.getInstance().getScaleX()), LinearLayout.LayoutParams.MATCH_PARENT);

            mLabelKy = new tdxZdyTextView(Cxt);
            mLabelKy.setTextColor(nLabelTxtColor);
            mLabelKy.setText("购买力");
            mLabelKy.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.63f);
            mLabelKy.setLayoutParams(LP_Label);
            mLabelKy.setPadding(0, 0, 0, 0);
            mTxtKy = new tdxZdyTextView(Cxt);
            mTxtKy.setLayoutParams(LP_Txt);
            mTxtKy.setTextColor(Color.rgb(64, 118, 184));
            mTxtKy.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.6f);
            mTxtKy.setPadding(0, 0, 0, 0);
            LinearLayout LayoutKy = new LinearLayout(Cxt);
            LayoutKy.setLayoutParams(LP_Layout);
            LayoutKy.addView(mLabelKy);
            LayoutKy.addView(mTxtKy);

            mLabelKm = new tdxZdyTextView(Cxt);
            mLabelKm.setTextColor(nLabelTxtColor);
            mLabelKm.setText("可买");
            mLabelKm.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.63f);
            mLabelKm.setLayoutParams(LP_Label);
            mLabelKm.setPadding(0, 0, 0, 0);
            mTxtKm = new tdxZdyTextView(Cxt);
            mTxtKm.setLayoutParams(LP_Txt);
            mTxtKm.setTextColor(Color.rgb(64, 118, 184));
            mTxtKm.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.6f);
            mTxtKm.setPadding(0, 0, 0, 0);

            LinearLayout LayoutKm = new LinearLayout(Cxt);
            LayoutKm.setLayoutParams(LP_Layout);
            LayoutKm.addView(mLabelKm);
            LayoutKm.addView(mTxtKm);

            LinearLayout.LayoutParams LP_RowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nBtnH / 2);
            LP_RowLayout.setMargins(0, 0, 0, (int) (JD_MARGIN_B * 0.4));
            LinearLayout LayoutSec = new LinearLayout(Cxt);
            LayoutSec.setOrientation(LinearLayout.HORIZONTAL);
            LayoutSec.setLayoutParams(LP_RowLayout);
            LayoutSec.addView(LayoutKm);
            // The buying power cell is shown only for a buy. A sell shows only the sellable
            // quantity.
            if (mbIsBuy == 0) {
                LayoutSec.addView(LayoutKy);
            }
            layoutContainer.addView(LayoutSec);

            // The extra position row is added only when mCwViewFlag is 1, the same case that uses
            // the seven-row height formula above.
            if (mCwViewFlag == 1){
                layoutContainer.addView(InitCwView(nBtnH));
            }

            layoutContainer.addView(mBtnOkBig, LP_btn);
            // The form column takes two-thirds of the screen width. The order book view fills the
            // rest of the top half.
            LinearLayout.LayoutParams LP_LayoutV = new LinearLayout.LayoutParams((AppManager.getInstance().GetWidth() * 2) / 3, ViewGroup.LayoutParams.MATCH_PARENT);
            LP_LayoutV.setMargins(JD_MARGIN_L, JD_MARGIN_T, JD_MARGIN_R, 0);
            layoutContainer.setLayoutParams(LP_LayoutV);

            LinearLayout layoutWtAll =  new LinearLayout(Cxt);
            layoutWtAll.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams LP_layoutWtAll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,nLayoutHeight);
            layoutWtAll.setLayoutParams(LP_layoutWtAll);

            LinearLayout layoutWtTop =  new LinearLayout(Cxt);
            layoutWtTop.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams LP_layoutWtTop =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int) (nLayoutHeight * 0.5));
            layoutWtTop.setLayoutParams(LP_layoutWtTop);

            layoutWtTop.addView(layoutContainer);
            LinearLayout.LayoutParams LP_xxpk = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LP_xxpk.rightMargin = (int)(10* AppManager.getInstance().getScaleX());
            layoutWtTop.addView(InitXxpkView(),LP_xxpk);
            layoutWtAll.addView(layoutWtTop);

            LinearLayout.LayoutParams LP_HqToastItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (nBtnH * 0.7));
            tdxZdyTextView mEditOutimeHq = new tdxZdyTextView(mContext);
            mEditOutimeHq.setText("延时行情不提供报价,登陆实时港股账号可查看");
            mEditOutimeHq.setTextAlign(4352);
            mEditOutimeHq.setSkipClickStyle(true);
            mEditOutimeHq.setTextSize((float)(AppManager.getInstance().getNormalFontSize() * 0.7));
            mEditOutimeHq.setTextColor(Color.RED);

            // The delayed-quote notice is shown only when the skin flag is off.
            if (!AppManager.getInstance().isSkinFlag()){
                layoutWtAll.addView(mEditOutimeHq, LP_HqToastItem);
            }

            RelativeLayout layoutWtBottom =  new RelativeLayout(Cxt);
            LinearLayout.LayoutParams LP_layoutWtBottom =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            layoutWtBottom.setLayoutParams(LP_layoutWtBottom);

            // Sets the function name first, because InitGuideView may depend on it; a null guide
            // view is skipped.
            setFuncAndName(mQzQrFlag);
            View theView = InitGuideView();

            if (theView != null) {
                LinearLayout.LayoutParams LP_GuideView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                layoutWtBottom.addView(theView, LP_GuideView);
            }

            layoutWtAll.addView(layoutWtBottom);
            // Replaces anything the base class put in the root with the new tree and then also
            // detaches the base class bottom layout.
            theLayout.removeAllViews();
            theLayout.addView(layoutWtAll);
            theLayout.removeView(mLayoutBottom);

            InitCtrlInfo();//初始化控件公共方法

            ResetJyData();

            // Stored only in the full layout branch; the quick branch leaves mLayout null.
            mLayout = theLayout;

            if(mJyGgWtView2Ctroller != null && mstrZqdm != null && mstrZqdm.length() > 0){
                mJyGgWtView2Ctroller.ReqGghq102(mstrZqdm,""+mSetCode);
            }
        }
        return theLayout;
    }

    @Override
    public int onNotify(int nMsgID, tdxParam theParam, int nCtrlPtr) {
        switch (nMsgID) {
            case 1342177401:
            	// Quick-price fill applies only in quick mode. In full mode it returns 0 without
            	// calling the base class.
            	if (!mQuickJwFlag){
            		return 0;
            	}

                String szQuickZtJg = theParam.getParamByNo(0);
                if (mEditWtJg != null){
                    mEditWtJg.setText(szQuickZtJg);
                }
                break;
            // Price changed in an edit box. Parameter 0 is the source view ID and parameter 1 is
            // the new price text.
            case 1342177419:
                if (theParam == null || mJyGgWtView2Ctroller == null) {// 如果该值不存在
                    break;
                }
                String szID = theParam.getParamByNo(0);
                String szWtJg = theParam.getParamByNo(1);
                if (szID == null || szWtJg == null || szID.length() == 0 || szWtJg.length() == 0) {
                    break;
                }
                // If parsing fails, nID stays -1 and fWtJg stays 0, so both branches below are
                // skipped.
                int nID = -1;
                float fWtJg = 0;
                try{
                    nID = Integer.valueOf(szID);
                    fWtJg = Float.parseFloat(szWtJg);
                }catch(Exception e){

                }
                // The price step follows the price. CalcGgWtjg turns the price into a step, and an
                // empty result leaves the step unchanged.
                if (nID == ID_EDITWTJG && mstrZqdm != null && mstrZqdm.length() > 0 && 0.01f < fWtJg && mEditWtJg != null) {
                    String wtjg = CalcGgWtjg(szWtJg);
                    if (wtjg != null && !wtjg.isEmpty()){
                        try {
                            mEditWtJg.setButtonLabels((Float.parseFloat(wtjg)) + "");
                        }catch (Exception e){

                        }
                    }
                }

                // 价格变化后重新计算可买
                if (mbIsBuy == 0 && nID == ID_EDITWTJG && 0.01f < fWtJg && strNowP != null && !strNowP.equals(szWtJg)) {
                    // The comparison is on text, so "3.50" against a stored "3.5" still counts as
                    // a change and requests the buyable quantity again.
                    mJyGgWtView2Ctroller.ReqJskms110(mstrZqdm, mKyzj, ""+fWtJg,mTdxMmbz);
                }

                break;
            // Focus notification for the price box. Parameter 1 becomes the step label unchanged.
            case 1342177425:{
                if (theParam != null){
                    String szIdFoucs = theParam.getParamByNo(0);
                    String DialogId = theParam.getParamByNo(1);

                    int nId = 0;
                    try {
                        nId = Integer.valueOf(szIdFoucs);
                    } catch (Exception e) {
                        break;
                    }
                    if (nId == ID_EDITWTJG && mstrZqdm != null && mstrZqdm.length() > 0 && mEditWtJg != null){
                        mEditWtJg.setButtonLabels(""+DialogId);
                    }
                }
                
                break;
            }
            // Dialog result. Parameter 0 is the dialog ID and parameter 1 is the chosen action,
            // where 1 means confirm; both must be integer text.
            case 1342177283:
                if (theParam != null) {
                    int DialogId = Integer.valueOf(theParam.getParamByNo(0));
                    int DoFlag = Integer.valueOf(theParam.getParamByNo(1));
                    if (DoFlag == 1) {
                        switch (DialogId) {
                            // Margin warning confirmed, so the order is sent without further
                            // checks.
                            case ENTER_BTN_OK_ED:
                                OnGgWtjy("");
                                break;
                            // Order confirmation from ClickEnter. For a buy by a user with
                            // errorCode 1, a cost between the withdrawable and available amounts
                            // opens a second dialog instead of sending.
                            case 8194:
                                //客户账户为证券账户,并且没有关闭买入提示时，先询问再运行原来点击确定流程
                                if (theV2JyUserInfo.errorCode == 1  && isNotUseZZED_HKJYMR == 0) {
                                    if (mbIsBuy == 0) {
                                        try {
                                            if (mEditWtJg != null && mEditAWtSl != null) {
                                                String wtjg = mEditWtJg.getText().toString().trim();
                                                String wtsl = mEditAWtSl.getText().toString().trim();

                                                // A market order has no price in the box, so "1.00"
                                                // is used for the cost estimate, as in OnGgWtjy.
                                                if (mWtTdxBjfs.typeNo == 1) {
                                                    wtjg = "1.00";
                                                }
                                                double jg = Double.parseDouble(wtjg);
                                                Float sl = Float.parseFloat(wtsl);
                                                Float kyzj = Float.parseFloat(mKyzj);

                                                Float kqzj = 0f;
                                                if (mKqzj != null && mKqzj.length() > 0) {
                                                    kqzj = Float.parseFloat(mKqzj);
                                                }

                                                // Example: 1000 shares at 8.0 cost 8000. With
                                                // available 10000 and withdrawable 5000, 5000 < 8000
                                                // < 10000, so dialog ENTER_BTN_OK_ED opens. A cost
                                                // of 4000 or 12000 sends the order at once.
                                                if (sl * jg < kyzj && sl * jg > kqzj) {
                                                    tdxMessageBox(ENTER_BTN_OK_ED, "提示", "现金余额不足,如想继续交易,可能使用孖展透支服务,并可能会因此而产生欠款及相关利息,是否继续", "确认", "取消");
                                                } else {
                                                    OnGgWtjy("");
                                                }
                                            } else {
                                                AppManager.getInstance().ToastTs("界面元素异常!");
                                                return 0;
                                            }
                                        } catch (Exception ex) {
                                            AppManager.getInstance().ToastTs("价格或数量异常!");
                                        }
                                    } else {
                                        OnGgWtjy("");
                                    }

                                } else {
                                    OnGgWtjy("");
                                }

                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            // Full position: rounds the maximum down to whole lots. Example: mZdkmsl "2550" with
            // lot 100 gives 2550 / 100 = 25.5, truncated to 25, so the box shows 2500.
            case 1342177433:{
                String kmsl = "0";
                if (mZdkmsl != null && mZdkmsl.length() > 0){
                    kmsl = mZdkmsl;
                }

                double nKmsl = 0;
                try {
                    nKmsl = Double.valueOf(kmsl);
                } catch ( Exception e) {
                }
                int szKmsl = (int) (nKmsl / mXsdw);
                if (mEditAWtSl != null){
                    mEditAWtSl.setText(mXsdw * szKmsl + "");
                }

                break;
            }
            // Half position: rounds up to a lot unless that exceeds the maximum. Example: 2500
            // with lot 100 gives 12.5, rounded up to 1300. With 50 and lot 100, rounding up gives
            // 100 > 50, so the rounded-down value 0 is used.
            case 1342177434: {// 1/2仓
                String kmsl = "0";
                if (mZdkmsl != null && mZdkmsl.length() > 0) {
                    kmsl = mZdkmsl;
                }
                try {
                    double nKmsl = 0;
                    nKmsl = Double.valueOf(kmsl);

                    if (mEditAWtSl != null) {
                        int topKmsl = (int) (Math.ceil(nKmsl / (double) mXsdw / 2.0) * (double) mXsdw);
                        int bottomKmsl = (int) (Math.floor(nKmsl / (double) mXsdw / 2.0) * (double) mXsdw);
                        if (topKmsl <= nKmsl) {
                            mEditAWtSl.setText(topKmsl + "");
                        } else {
                            mEditAWtSl.setText(bottomKmsl + "");
                        }
                    }
                } catch (Exception ex) {

                }
                break;
            }
            // One-third position, rounded the same way. Example: 1000 with lot 100 gives 3.33,
            // rounded up to 400, which is within 1000.
            case 1342177435:
            {// 1/3仓
                String kmsl = "0";
                if (mZdkmsl != null && mZdkmsl.length() > 0)
                    kmsl = mZdkmsl;
                try {
                    double nKmsl = 0;
                    nKmsl = Double.valueOf(kmsl);

                    if (mEditAWtSl != null) {
                        int topKmsl = (int) (Math.ceil((nKmsl /(double) mXsdw / 3.0)) * (double)mXsdw);
                        int bottomKmsl = (int) (Math.floor(nKmsl /(double)mXsdw/3.0) * (double)mXsdw);
                        if (topKmsl <= nKmsl) {
                            mEditAWtSl.setText(topKmsl + "");
                        } else {
                            mEditAWtSl.setText(bottomKmsl + "");
                        }
                    }
                } catch (Exception ex) {

                }
                break;
            }
            // Quarter position. Example: 1000 with lot 100 gives 2.5, rounded up to 300. If
            // rounding up exceeds the maximum, the rounded-down lot is used.
            case 1342177436:
            {// 1/4仓
                String kmsl = "0";
                if (mZdkmsl != null && mZdkmsl.length() > 0)
                    kmsl = mZdkmsl;
                try{
                    double nKmsl = 0;
                    nKmsl = Double.valueOf(kmsl);
                    if (mEditAWtSl != null){
                        int topKmsl = (int) (Math.ceil((nKmsl / (double)mXsdw / 4.0)) * (double)mXsdw);
                        int bottomKmsl = (int) (Math.floor(nKmsl / (double)mXsdw / 4.0) * (double)mXsdw );
                        if (topKmsl <= nKmsl){
                            mEditAWtSl.setText(topKmsl+"");
                        }else {
                            mEditAWtSl.setText(bottomKmsl+"");
                        }
                    }
                }catch (Exception ex){}
                break;
            }
                
            default:
                break;
        }

        // Every case except the early returns also passes the message to the base class.
        return super.onNotify(nMsgID, theParam, nCtrlPtr);
    }

    /**
     * Keyboard Enter in the full layout goes through the same lock check and validation as the
     * main button.
     */
    private void OnKeyInput(){
        if (!mbLockJy){
            ClickEnter();
        }else {
            ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
        }
    }

    /**
     * In the full layout, Enter validates and confirms through ClickEnter and then hides the
     * keyboard. In quick mode it checks only that both boxes have text and then opens the quick
     * confirmation, which reports back through onQuickWtjyOK.
     */
    @Override
    protected void ProcessKeyBoardEnter(int nEditId) {
        if(!mQuickJwFlag){
            OnKeyInput();
            AppManager.getInstance().getKeyBoard().HideKey();

        }else {
            // The account label comes from a fresh session lookup and stays empty when there is no
            // current user.
            String szGdxx = ""; // 股东账号
            JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
            if (theV2JyUserInfo != null) {
                szGdxx = theV2JyUserInfo.mGdInfo.getFullLabel();
            }

            String szWtjg = mEditWtJg.getText().toString().trim();
            String szWtsl = mEditAWtSl.getText().toString().trim();
            if (szWtjg.length() == 0){
                ToastTs("请输入委托价格");
            }else if (szWtsl.length() == 0){
                ToastTs("请输入委托数量");
            }else {
                // The confirm button colour and caption follow the direction: buy colour and text
                // for a buy, sell colour and text otherwise.
                int btnColor = ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("TxtOkColor");
                String btnText = "";

                if (mbIsBuy == 0) {
                    btnColor = ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("Buy");
                    btnText = "港股买入";
                } else {
                    btnColor = ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("Sell");
                    btnText = "港股卖出";
                }
                showQuickJySureDialog(szGdxx,mstrZqmc,szWtjg,mstrZqdm,szWtsl,btnText,btnColor);
            }
        }
    }

    /**
     * Quick confirmation accepted. The order is sent without ClickEnter's checks, and the base
     * class is always notified after the order is sent or refused.
     */
    @Override
    public void onQuickWtjyOK(boolean showFxtsToast) {
        if (!mbLockJy){
            OnGgWtjy("");
        }else {
            ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
        }
        super.onQuickWtjyOK(showFxtsToast);
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        if (null != data) {
            // A missing "mmflag" reads as 0, which is a buy. InitView may still override the
            // direction from mViewType.
            mbIsBuy = data.getInt("mmflag");
            mstrZqdm = data.getString("zqdm");
            ///< 两处传入的代码键名可能不一样
            if (mstrZqdm == null || mstrZqdm.isEmpty()) {
                mstrZqdm = data.getString("ZQCODE");
            }
            // Quick layout flag. It must be set before InitView, which branches on it.
            mQuickJwFlag = data.getBoolean("sdjy",false);
        }
    }

    /**
     * Info type 1 returns the current code; every other type is answered by the base class.
     */
    @Override
    public String GetJavaViewInfo(int nInfoType) {
        String strInfo = "";
        switch (nInfoType) {
            case 1:
                strInfo = mstrZqdm;
                break;
            default:
                strInfo = super.GetJavaViewInfo(nInfoType);
                break;
        }
        return strInfo;
    }

    //重写父类的方法，设置盘口选中的价格
    @Override
    protected void SetFromXxpkPrice(String price) {
        ///< 非市价委托时才设置价格
        if (mEditWtJg != null && price != null && price.length() > 0 && mWtTdxBjfs != null && mWtTdxBjfs.typeNo != 1) {
            // Order book prices go into the price box only for non-market orders, so a market
            // order keeps its empty price.
            mEditWtJg.setText(price);
        }
       super.SetFromXxpkPrice(price);
    }

    //数据返回处理
    @Override
    public int SetViewInfo(String strType, JIXCommon jy) {
        // Receives controller results by type name. One reply often triggers the next request, and
        // a single call can match several of these independent if blocks, ending with the base
        // class handler.
        if (strType.equals("sccx_102")) {
            jy.moveToFirst();
            // Field 141 holds the security name. It is kept in mstrZqmc for the confirmation text
            // and the quick dialog.
            mstrZqmc = jy.getItemValueFromId(141);
            jy.getItemLongValueFromId(100);
            String strNow = jy.getItemValueFromId(949);
            String strClose = jy.getItemValueFromId(946);
            if (mTextGpmc != null) {
                mTextGpmc.setText(mstrZqmc);
            }

            if (mEditGpdm != null){
                mEditGpdm.setText(mstrZqdm);
            }

            // Updates the controller's order type list for this code. The security info request
            // after this block then starts the "zqxx_1124" step.
            mJyGgWtView2Ctroller.SetListCurGGBjfs(mstrZqdm);


            //快捷委托时不处理代码名称与行情显示
            if (!mQuickJwFlag){
                if (AppManager.getInstance().isSkinFlag()){
                    SendCallBackMsg(mstrZqdm, mstrZqmc, "-3");
                }

                //行情设置,默认显示到三位数（港股）
                SetCurPange(1);

                // Change and percentage from the current price (field 949) and the previous close
                // (field 946), with three decimals. This runs only in full mode, where the panel
                // exists.
                mJyWtGgInfo2.setChangePercent(strNow, strClose, 3);
                mJyWtGgInfo2.setLimitDownText("");

                
            }

            //查询证券信息
            mJyGgWtView2Ctroller.ReqZqxx1124(mstrZqdm,0,0,mTdxMmbz,"");


        }

        // Security info reply. It stores the available funds, withdrawable amount, price and lot
        // size, then asks for the buyable or sellable quantity.
        if (strType.equals("zqxx_1124")) {
            jy.moveToFirst();

            // Field 350 is used first. When it is empty or below 0.0001, the reply falls back to
            // field 301.
            String strKyzj = jy.getItemValueFromId(350); // 股票可用
            if (strKyzj == null || strKyzj.isEmpty() || (NumberParser.parseFloat(strKyzj) < 0.0001f)) {
                strKyzj = jy.getItemValueFromId(301); // 港股可用
            }

            String kqzj = jy.getItemValueFromId(302); // 取现额度
            mKqzj = kqzj;

            // Example: field 145 "0" or "abc" leaves strNowP as "0.0000", while "3.45" is kept as
            // it is.
            String strWtjg = jy.getItemValueFromId(145);//现价
            if (strWtjg == null || strWtjg.length() == 0){
                strWtjg = "0.0000";
            }
            try {
                if (Float.parseFloat(strWtjg) < 0.0001f) {
                    strNowP = "0.0000";
                }else {
                    strNowP = strWtjg;
                }
            }catch (Exception e){
                strNowP = "0.0000";
            }

            // Only non-market orders get the current price as the default in the price box.
            if (mWtTdxBjfs != null && mWtTdxBjfs.typeNo != 1) {
                mEditWtJg.setText(strNowP);//非市价委托时默认显示当前价格
            }

            //收到行情后设置价格控件的步长
            if (mEditWtJg != null){
                // The price step is replaced only when the computed step is above 0.01.
                if (Float.parseFloat(CalcGgWtjg(strWtjg)) > 0.01){
                    mEditWtJg.setButtonLabels((Float.parseFloat(CalcGgWtjg(strWtjg))) + "");
                }
            }


            // Lot size from field 187, "100" when it is empty. The quantity step label, mstrMsgs
            // and mXsdw all follow it.
            String msgs = jy.getItemValueFromId(187);
            if (msgs == null || msgs.isEmpty()) {
                msgs = "100";
            }
            
            mEditAWtSl.setButtonLabels(msgs);
            mstrMsgs = msgs;
            // mXsdw is set before Integer.valueOf runs. For "500.0", mXsdw becomes 500 while mMrsl
            // keeps its previous value.
            try {
                mXsdw = (int) Float.parseFloat(mstrMsgs);
                mMrsl = Integer.valueOf(msgs);
            } catch (Exception e) {

            }
            // Only five-character codes go on to the available funds and buyable or sellable
            // queries below.
            if (mstrZqdm.length()==5){
                if (mEditAWtSl != null){
                    mEditAWtSl.setStepValue(mMrsl);
                }
                if (mbIsBuy == 0) {
                    if (strKyzj == null || strKyzj.length() < 1) {
                        strKyzj = "0";
                    }
                    if (mTxtKy != null) {
                        mTxtKy.setText(strKyzj);
                    }
                    mKyzj = strKyzj;
                }
                // The buyable query uses the text now in the price box, which the lines above may
                // have just set to the current price.
                String szNow = mEditWtJg.getText().toString().trim();

                if (mbIsBuy == 0) {
                    if (mWtTdxBjfs == null) {
                        AppManager.getInstance().ToastTs("报价方式初始化错误.");
                        return 0;
                    }
                    // Both branches send the same request. For a market order the price sent is
                    // "1.00" instead of the box text.
                    if (mWtTdxBjfs.typeNo == 1) {
                        szNow = "1.00";
                        mJyGgWtView2Ctroller.ReqJskms110(mstrZqdm, strKyzj, szNow,mTdxMmbz, mWtTdxBjfs.typeNo, 0);
                    } else {
                        mJyGgWtView2Ctroller.ReqJskms110(mstrZqdm, strKyzj, szNow,mTdxMmbz, mWtTdxBjfs.typeNo, 0);
                    }
                }else {
                    //卖出时查询可卖
                    mJyGgWtView2Ctroller.ReqJsCx(1114,"gfcx_1114",null);
                }
            }
        }


        // Holdings reply. It scans rows 1 to the total count for the current code and takes the
        // sellable quantity from that row.
        if (strType.equals("gfcx_1114")) {

            //取对应证券代码的数量，作为最大可卖
            int nNum = jy.getTotalReturn();
            jy.moveToFirst();
            for (int i = 1; i <= nNum; i++) {
                jy.moveToLine(i);
                String szDm = jy.getItemValueFromId(140);
                String szSl;
                // The quantity field depends on the broker ID: 5547 for ID 65, and 201 for the
                // others.
                if (ServiceLocator.sessionManager.getCurrentQsId() == 65){
                    szSl = jy.getItemValueFromId(5547); //可卖
                }else {
                    szSl = jy.getItemValueFromId(201); //可用
                }
                // The first row with a matching code wins. If no row matches, mZdkmsl and the
                // label keep their previous values.
                if (mstrZqdm.equals(szDm)) {
                    if (szSl == null || szSl.length() == 0) {
                        mZdkmsl = "";
                        mTxtKm.setText("0");
                    } else {
                        mZdkmsl = szSl;
                        mTxtKm.setText(szSl + "");
                    }
                    break;
                }
            }

        }

        // Buyable quantity reply, taken from field 201.
        if (strType.equals("jskms_110")) {
            jy.moveToFirst();
            String strKmsl = jy.getItemValueFromId(201);//最大可买
            try {
                // When a buy gets no quantity, or one below 1, the quantity is estimated as whole
                // lots. Example: funds 10000, price 3.5, lot 500 gives 2857.1 / 500 = 5.71,
                // rounded down to 5, so 2500 is shown and mZdkmsl is "2500.0".
                if ((strKmsl == null || strKmsl.length() == 0 || Float.parseFloat(strKmsl) < 1) && mbIsBuy == 0) {
                    try {
                        //价格小于0.0001,最大可买为0
                        if (Double.parseDouble(strNowP) < 0.0001){
                            mZdkmsl = "0";
                            mTxtKm.setText("0");
                            return 1;
                        }else {
                            //按可用资金和现价估算最大可买
                            Double nKmgs = Double.valueOf(mKyzj) / Double.valueOf(strNowP);
                            Double nZdkm = nKmgs / Double.valueOf(mstrMsgs);
                            Double nZdkms = Math.floor(nZdkm) * Double.valueOf(mstrMsgs);
                            mZdkmsl = nZdkms + "";
                            mTxtKm.setText(String.valueOf(nZdkms.longValue()));
                        }
                    } catch (Exception e) {
                        mZdkmsl = "0";
                        mTxtKm.setText("0");
                    }
                } else {
                    mZdkmsl = strKmsl;
                    mTxtKm.setText(strKmsl + "");
                }
            } catch (Exception e) {
                mZdkmsl = "0";
                mTxtKm.setText("0");
            }
        }

        // 委托返回，进行用户提示
        if (strType.equals("gpwt_202")) {
            // Order reply. Empty field 149 means success, and field 146 then holds the contract
            // number; otherwise field 149 is the error text shown to the user.
            jy.moveToFirst();
            String strRetInfo = jy.getItemValueFromId(149);
            if (strRetInfo.length() == 0) {
                String strWtbh = jy.getItemValueFromId(146);// 委托合同号
                if(mQuickJwFlag){
                    showQuickJySubmitFeekBackDialog("您的申请已提交，合同号是:"+strWtbh,true);
                }else{
                    if (mWtxdPrompt == null || mWtxdPrompt.isEmpty()){
                        tdxMessageBox("您的申请已提交，合同号是:"+ strWtbh);
                    }else {
                        tdxMessageBox("您的申请已提交，合同号是:"+ strWtbh+"\r\n"+mWtxdPrompt);
                    }
                }
            }else {
                if(mQuickJwFlag){
                    showQuickJySubmitFeekBackDialog(strRetInfo,false);
                }else {
                    if (mWtxdPrompt == null || mWtxdPrompt.isEmpty()){
                        tdxMessageBox(strRetInfo);
                    }else {
                        tdxMessageBox(strRetInfo+"\r\n"+mWtxdPrompt);
                    }
                }
            }

            //按配置清空界面数据
            int nBQ = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(),"GPWTCLEANDATA",0);
            // Broker config "GPWTCLEANDATA" 1 clears the code and all inputs after each order
            // reply. AfterWtJy then runs with an empty code, so it skips the quote refresh.
            if (nBQ == 1){
                CleanViewData();
            }

            // AfterWtJy clears the inputs and requests the quote again, which repeats the whole
            // request chain.
            AfterWtJy();
        }
        // 出现未知错误解锁
        if (strType.equals("FLAG_RECEWT")) {
            // The only place in this class that releases the order lock set by OnGgWtjy.
            mbLockJy = false;
            
            //关闭委托中弹窗
            DismissJywtDialog();
        }
        // The base class still sees every result, whether or not a block above matched it.
        return super.SetViewInfo(strType, jy);
    }

    /**
     * Submission failures reported by the base class go to the quick feedback dialog or to a
     * message box, depending on the layout.
     */
    @Override
    public void BtnWtSubmitBack(String szSendMark, String szResult){
        if(mQuickJwFlag){
            showQuickJySubmitFeekBackDialog(szResult,false);
        }else{
            tdxMessageBox(szResult);
        }
        super.BtnWtSubmitBack(szSendMark, szResult);
    }


    // 委托之后的操作，将当前界面的数据清空
    public void AfterWtJy() {
        //委托成功后,清空输入控件并重新查询行情
        CleanCtrl();
        // This quote request sends no market code, unlike the ones in InitView.
        if( mJyGgWtView2Ctroller != null && mstrZqdm != null && mstrZqdm.length() > 0){
            mJyGgWtView2Ctroller.ReqGghq102(mstrZqdm);
        }
    }

    //处理界面清空
    @Override
    public void CleanViewData() {
        // Unlike CleanCtrl, this also resets the code, name and cached reply values, so later
        // requests behave as if no security were chosen.
        if (mEditWtJg != null)
            mEditWtJg.setText("");
        if (mEditAWtSl != null)
            mEditAWtSl.setText("");
        if (mEditGpdm != null)
            mEditGpdm.setText("");
        if (mTextGpmc != null)
            mTextGpmc.setText("");
        if (mTxtKm != null)
            mTxtKm.setText("");
        if (mTxtKy != null)
            mTxtKy.setText("");
        if (mJyWtGgInfo2 != null) {
            mJyWtGgInfo2.clearValues();
        }


        // After this, mstrZqdm is empty, so the main button refuses to order until a new code
        // arrives.
        mstrZqdm = "";
        mstrZqmc = "";

        strNowP = "";
        mstrMsgs = "";
        mZdkmsl = "";
        super.CleanViewData();
    }

    /* 按照委托类型，初始化控件的一些固有信息 */
    public void InitCtrlInfo() {
        // 根据委托买卖类型，初始化各个窗口的默认文字信息
        if (mbIsBuy == 0) {
            // Sets the hints, button text and max-quantity label to the buy or sell wording. It
            // needs the widgets, so it runs after they are built and does nothing for any that are
            // still null.
            if (mEditWtJg != null) {
                mEditWtJg.setHint("买入价");
            }
            if (mEditAWtSl != null) {
                mEditAWtSl.setHint("买入量");
            }
            if (mBtnOkBig != null) {
                mBtnOkBig.setText("买入");
            }
            if (mLabelKm != null) {
                mLabelKm.setText("可买");
            }
        } else {
            if (mEditWtJg != null) {
                mEditWtJg.setHint("卖出价");
            }
            if (mEditAWtSl != null) {
                mEditAWtSl.setHint("卖出量");
            }
            if (mBtnOkBig != null) {
                mBtnOkBig.setText("卖出");
            }
            if (mLabelKm != null) {
                mLabelKm.setText("可卖");
            }
        }
    }

    /**
     * 提交港股委托
     * @param zjmm 资金密码
     */
    @Override
    public void OnGgWtjy(String zjmm) {
        // Sends the order. The box text is read before the lock check, so a locked call does
        // nothing.
        String szWtjg = mEditWtJg.getText().toString().trim();
        String szWtsl = mEditAWtSl.getText().toString().trim();

        if (!mbLockJy) {
            // Market orders send "1.00" as the price.
            if (mWtTdxBjfs.typeNo == 1) {// 市价委托
                szWtjg = "1.00";
            }

            // Without the password config, the order goes straight out. The progress dialog is
            // shown and the lock is set before the request.
            if(mIsOrderZjmm == 0 ){
                ShowJyWtDialog();
                mbLockJy = true;
                mJyGgWtView2Ctroller.ReqGpwt202(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.typeNo);
            }else{
                JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
                // Asks for a password only when the caller passed an empty one and the current
                // user's mainGdIndex is 0. A null zjmm is sent as it is.
                if ((zjmm != null && zjmm.isEmpty()) && theV2JyUserInfo != null && theV2JyUserInfo.mainGdIndex == 0) {
                    ShowViewZjmmDialog();
                } else {
                    ShowJyWtDialog();
                    mbLockJy = true;
                    mJyGgWtView2Ctroller.ReqGpwt202(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.typeNo, zjmm);
                }
            }
        }
    }

    /**
     * Shows the order progress dialog if it is not already visible, and always posts message 16 to
     * mJywtHandler after 30 seconds.
     */
    private void ShowJyWtDialog() {
        if (mTdxJywtDialog != null && !mTdxJywtDialog.isShowing()) {
            mTdxJywtDialog.show();
        }
        mJywtHandler.sendEmptyMessageDelayed(16, 30000L);
    }
    
    // 点击确定按钮时处理函数
    private void ClickEnter() {
        // Validates the input and builds the confirmation text. The order itself is sent only
        // after dialog 8194 is confirmed in onNotify.
        String szWtjg = mEditWtJg.getText().toString().trim();
        String szWtsl = mEditAWtSl.getText().toString().trim();
        // The max quantity is read back from the label text. An empty label counts as 0.
        String szZdkm = mTxtKm.getText().toString().trim();
        if(szZdkm == null || szZdkm.length() == 0){
            szZdkm = "0";
        }
        // An empty price is accepted only for market orders; other types need a price of at least
        // 0.0001.
        if (szWtjg.length() == 0) {
            if (mWtTdxBjfs.typeNo != 1) {
                ToastTs("请输入委托价格");
                return;
            }
        }
        if (szWtsl.length() == 0) {
            ToastTs("请输入委托数量");
            return;
        }
        try {              
            if(mWtTdxBjfs.typeNo != 1){
                double price = Double.parseDouble(szWtjg);
                if(price < 0.0001) {
                    tdxMessageBox("输入的交易价格无效");
                    return;
                }
            }
        } catch (Exception e) {
            tdxMessageBox("输入的交易价格无效");
            e.printStackTrace();
            return;
        }

        String szQrTs = "";
        try {
            // The quantity must parse as a positive integer. "100.0" or "abc" are rejected with
            // the same message.
            int count = Integer.parseInt(szWtsl);
            if(count <= 0) {
                tdxMessageBox("输入的数量无效");
                return;
            }
        } catch (Exception e) {
            tdxMessageBox("输入的数量无效");
            e.printStackTrace();
            return;
        }
        try {
            if (mbIsBuy == 0) {
                // More than the maximum is only a warning in the text, not a block. A label that
                // does not parse as a number skips this warning.
                if (Float.parseFloat(szZdkm) < Float.parseFloat(szWtsl)) {
                    szQrTs = "买入数量大于最大可买，交易可能不成功.\r\n";
                }
            }else {
                if (Float.parseFloat(szZdkm) < Float.parseFloat(szWtsl)){
                    szQrTs = "卖出数量大于最大可卖，交易可能不成功.\r\n";
                }
            }
        } catch (NumberFormatException k) {
            k.printStackTrace();
        }

        // 如果是证券账户，且是买入时，提示可能使用孖展额度
        if (mbIsBuy == 0 && theV2JyUserInfo != null && theV2JyUserInfo.errorCode == 1  && isNotUseZZED_HKJYMR == 0) {
            szQrTs = szQrTs + "你所进行的交易有可能使用贵账户的孖展额度,并影响你的购买力," +
                "是否继续?";
        }

        String szSl = szWtsl;///<委托数量

        String szMmfx;
        if (mbIsBuy == 0) {
            szMmfx = "买入";
        } else {
            szMmfx = "卖出";
        }

        String szJldw = "股";
        String szCont;
        // Market orders leave the price line out of the confirmation. The quantity is always
        // followed by the share unit.
        if (mWtTdxBjfs.typeNo == 1) {//市价委托,不显示价格
            szCont = "操作类别:\r"  + "\r"+ szMmfx +"\r\n" +
                    "\r\n证券代码:\r" + "\r"+ mstrZqdm +"\r\n" +
                    "\r\n证券名称:\r"+ "\r"+ mstrZqmc +"\r\n" +
                    "\r\n委托数量:\r"  + "\r"+ szSl  + szJldw + "\r\n" +
                    "\r\n盘  别:\r"+ "\r"+ mWtTdxBjfs.description +"\r\n\r\n" + szQrTs;

        }else{
            szCont = "操作类别:\r"  + "\r"+ szMmfx +"\r\n" +
                    "\r\n证券代码:\r" + "\r"+ mstrZqdm +"\r\n" +
                    "\r\n证券名称:\r"+ "\r"+ mstrZqmc +"\r\n" +
                    "\r\n委托价格:\r"+ "\r"+ szWtjg +"\r\n" +
                    "\r\n委托数量:\r"  + "\r"+ szSl  + szJldw + "\r\n" +
                    "\r\n盘  别:\r"+ "\r"+ mWtTdxBjfs.description +"\r\n\r\n" + szQrTs;
        }

        // ID 8194 is the ID that the dialog-result case in onNotify handles.
        tdxMessageBox(8194,"请确认以下信息",szCont,"确认","取消");
        
    }

    /**
     * 设置证券代码
     * @param szCode  股票代码
     * @param nRzrqFlag  融资融券标志
     * @param nSetCode  市场
     */
    @Override
    protected void SetCodeInfo(String szCode,int nRzrqFlag, int nSetCode) {
        // Applies the code locally first, then lets the base class do its own handling of the same
        // code.
        SetCodeInfo(szCode, nSetCode);
        super.SetCodeInfo(szCode,nRzrqFlag, nSetCode);
    }
    /**
     * Switches to a new code. A null code is ignored; otherwise the inputs are cleared, the order
     * type is reset to the configured default and a new quote is requested.
     */
    public void SetCodeInfo(String szCode, int nSetCode){
        if (szCode != null) {
            // The old values are cleared first, so nothing from the previous security stays on
            // screen while the new quote loads.
            CleanCtrl();
            //1.提前设置代码
            mstrZqdm = szCode;
            if (mEditGpdm != null) {
                mEditGpdm.setText(mstrZqdm);
            }

            //2.处理默认的报价方式
            mWtTdxBjfs = ServiceLocator.sessionManager.getConfig().getDefaultCompeteType();
            ResetJyData();
            //3.请求行情数据
            if(mJyGgWtView2Ctroller != null && mstrZqdm != null && !mstrZqdm.isEmpty()){
                // A market code of -1 means the quote is requested without one.
                if (nSetCode != -1){
                    mJyGgWtView2Ctroller.ReqGghq102(mstrZqdm,""+nSetCode);
                }else {
                    mJyGgWtView2Ctroller.ReqGghq102(mstrZqdm);
                }
               
            }
        }

    }

    /**
     * Sets mTdxMmbz and the price box to match the current order type and direction. It loads the
     * default order type if none is set, and skips widgets that are still null.
     */
    public void ResetJyData() {
        if(mWtTdxBjfs == null){
            mWtTdxBjfs = ServiceLocator.sessionManager.getConfig().getDefaultCompeteType();
        }
        if(mCommBjfs != null){
            mCommBjfs.setText(mWtTdxBjfs.description);
        }
        
        // Market order: the price box gets SJWT, loses its hint and has stepping turned off. The
        // keyboard is hidden if it is open.
        if(mWtTdxBjfs.typeNo == 1){
            if(mbIsBuy == 0){
                mTdxMmbz = 0;
                if(mstrZqdm != null && mstrZqdm.length() == 5){//港股
                    mTdxMmbz = 67;
                }
            }else{
                mTdxMmbz = 1;
                if(mstrZqdm != null && mstrZqdm.length() == 5){//港股
                    mTdxMmbz = 68;
                }
            }
            if(mEditWtJg != null){
                mEditWtJg.setText(SJWT);
                mEditWtJg.setHint("");
                if (AppManager.getInstance().getKeyBoard() != null) {
                    if (AppManager.getInstance().getKeyBoard().IsKeyBoardShow()) {
                        AppManager.getInstance().getKeyBoard().HideKey();
                    }
                }
                mEditWtJg.setAdjustEnabled(false);
                mEditWtJg.setEditDisabled(false);

                if(!mQuickJwFlag){
                    mEditWtJg.setEditTextColor(ThemeManager.getInstance().getTradeBarColor("TxtColor"));
                }
            }
        }else{
            if(mbIsBuy == 0){
                mTdxMmbz = 0;
                if(mstrZqdm != null && mstrZqdm.length() == 5){//港股
                    mTdxMmbz = 67;
                }
            }else{
                mTdxMmbz = 1;
                if(mstrZqdm != null && mstrZqdm.length() == 5){//港股
                    mTdxMmbz = 68;
                }
            }
            // Limit-style order: the box gets strNowP, which is empty before the first quote, a
            // direction hint and stepping.
            if(mEditWtJg != null){
                mEditWtJg.setText(strNowP);
                if(mbIsBuy == 0){
                    mEditWtJg.setHint("买入价");
                }else{
                    mEditWtJg.setHint("卖出价");
                }
                mEditWtJg.resetEditImage();
                mEditWtJg.setAdjustEnabled(true);
                mEditWtJg.setEditDisabled(true);
                if(!mQuickJwFlag){
                    mEditWtJg.setEditTextColor(ThemeManager.getInstance().getTradeBarColor("TxtColor"));
                }
            }
        }
    }

    /**
     * 设置报价方式
     * @param tdxBjfs 报价方式
     */
    @Override
    public void SetTdxBjfs(OrderTypeItem tdxBjfs){
        // A null type keeps the current one. Either way, the price box and direction code are
        // refreshed for the current type.
        if(tdxBjfs != null){
            mWtTdxBjfs = tdxBjfs;
        }
        ResetJyData();

        if (mstrZqdm != null && !mstrZqdm.isEmpty()) {
            //根据当前报价方式，去获取对应最大可买
            if (mJyGgWtView2Ctroller != null && mEditWtJg != null){
                if(mbIsBuy == 0) {
                    String szNow = mEditWtJg.getText().toString().trim();
                    if(mWtTdxBjfs.typeNo == 1) {
                        szNow = "1.00";
                    } else {
                        // For non-market buys, no buyable query is sent while the price box is
                        // empty or below 0.0001.
                        if (szNow == null || szNow.isEmpty() || NumberParser.parseFloat(szNow) < 0.0001) {
                            return;
                        }
                    }
                    mJyGgWtView2Ctroller.ReqJskms110(mstrZqdm, mKyzj, szNow, mTdxMmbz, mWtTdxBjfs.typeNo, 0);
                }
            }
        }
    }

    // 外界获取报价方式标志
    protected int GetAoBjfsFlag() {
        return mAoBjfsFlag;
    }

    // 外界获取买卖标志
    protected int GetMmFlag() {
        return mbIsBuy;
    }

    // 清除控件
    protected void CleanCtrl() {
        // Empties the input and display widgets, including the base class account box, but keeps
        // the code and cached values.
        if (mEditWtJg != null)
            mEditWtJg.setText("");
        if (mEditAWtSl != null)
            mEditAWtSl.setText("");
        if (mJyWtGgInfo2 != null) {
            mJyWtGgInfo2.clearValues();
        }
        if (mCommGddm != null) {
            mCommGddm.setText("");
        }
        if (mTxtKm != null)
            mTxtKm.setText("");
        if (mTxtKy != null)
            mTxtKy.setText("");
        if (mTextGpmc != null){
            mTextGpmc.setText("");
        }
    }

    /**
     * Sets the listener that the quick layout's dismiss strip calls. Passing null turns that
     * callback off.
     */
    public void SettdxGgQuickExitListener(QuickExitListener listener) {
        mtdxGgQuickExitListener = listener;
    }
}
