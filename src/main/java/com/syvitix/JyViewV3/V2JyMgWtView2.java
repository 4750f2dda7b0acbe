/*
 * Builds the US-stock buy or sell order screen and drives its request chain through the
 * controller. InitView lays out one of two forms, decided by mQuickJwFlag: a compact quick panel
 * of two spin boxes, or a full form with code row, order type, price, quantity, available figures
 * and a confirm button. It then loads the chosen code through ReqZqxx1124. SetViewInfo handles the
 * replies in sequence: the security info sets name, lot size, price step and price and then asks
 * for buyable quantity (buy) or holdings (sell); an order reply reports the result and reloads the
 * code. Submitting goes ClickEnter, confirmation dialog 8194, onNotify, OnGgWtjy, ReqMgwt202, with
 * mbLockJy blocking further orders until a FLAG_RECEWT reply. InitView reads mbIsBuy and
 * mQuickJwFlag, so setBundleData must run before it for those values to shape the layout.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.jyViewV2.CfgDefine.ContractInfo;
import com.syvitix.jyViewV2.CfgDefine.OrderTypeConfig;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.NumberParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order view layered on V2JyWtBaseViewGg; it overrides the base callbacks for layout,
 * notifications, replies and code changes, and feeds results back into the shared fields below.
 */
public class V2JyMgWtView2 extends V2JyWtBaseViewGg {
    // 操作
    private V2JyMgWtView2Ctroller mV2JyV2JyMgWtViewCtroller;

    /**
     * Hint shown in the code field while no code is selected.
     */
    private final String TOAST_GPDM = "请输入代码";

    private static final int QUERY_HQ_GPDMINFO = 1;

    // 控件ID区域
    private final int ID_EDITWTJG = 10; // 委托价格
    /**
     * Id of the quantity spin box.
     */
    private final int V2JYVIEW_EDITWTSL = 11; // 委托数量
    /**
     * Id of the code text view in the full layout.
     */
    private final int ID_EDITWTDM = 14; // 委托代码

    // 买卖标志
    private int mbIsBuy = 0; // 0：买入 1：卖出
    /**
     * Direction code sent with quantity and order requests; ResetJyData sets it to 0 for buy or 1
     * for sell, and to 67 or 68 instead when the code is exactly five characters long.
     */
    private int mTdxMmbz = 0;
    /**
     * Selected order type; its description is shown in mCommBjfs and in the confirmation text, and
     * its typeNo goes out with ReqMgwt202. It is taken from the first entry of the session
     * config's selected list.
     */
    private OrderTypeConfig.OrderTypeItem mWtTdxBjfs = null;// 通达信报价方式类型
    /**
     * Current security code; an empty string means nothing is selected, which blocks the confirm
     * button and suppresses the info requests.
     */
    private String mstrZqdm = "";
    private String mstrZqmc = "";
    /**
     * True from the moment an order is sent in OnGgWtjy until a FLAG_RECEWT reply; while it is
     * true, the submit paths show a toast and do not submit.
     */
    private boolean mbLockJy = false; // 锁定交易
    private String mszZtjg = "0.0"; // 涨停价格
    private String mszDtjg = "0.0"; // 跌停价格

    // 最小报价价格
    private float mZxbdjg = (float) 0.01;
    /**
     * Lot size used as the quantity step and as the divisor in the fraction shortcuts; the 1124
     * reply replaces it with item 187 unless that is empty or "0".
     */
    private int mMrsl = 100; // 默认买入数量
    /**
     * Maximum quantity as text, filled from the jskms_110 reply (buy) or the holdings reply
     * (sell); the all/half/third/quarter shortcuts in onNotify start from it.
     */
    private String mZdkmsl = "";// 买入自动换挡数量

    // 布局
    private View mLayout = null;

    // 控件
    private tdxZdyTextView mTextGpmc = null;// 股票名称
    private tdxZdyTextView mEditGpdm = null;// 股票代码

    private SpinEditBox mEditWtJg = null;// 委托价格
    private SpinEditBox mEditAWtSl = null;// 委托数量

    private tdxZdyTextView mCommBjfs = null;// 报价方式

    private tdxZdyTextView mTxtKy = null;// 买入可用金额
    private tdxZdyTextView mTxtKm = null;// 可买/可卖数量

    private tdxZdyTextView mLabelKm = null;
    private tdxZdyTextView mLabelKy = null;

    /**
     * Price-change panel, created only in the full layout; CleanCtrl and CleanViewData clear it
     * when present.
     */
    private PriceChangePanel mJyWtGgInfo2 = null;

    /**
     * Function id for the holdings query sent on the sell path; its reply comes back to
     * SetViewInfo under the mark below.
     */
    private int mCxFuncId = 1114;
    /**
     * Reply mark that SetViewInfo compares strType against to recognise the holdings list.
     */
    private String mstrSendMark = "gfcx_1114";
    /**
     * Direction flag chosen from mViewType in InitView; passed to ShowViewDialog and
     * setFuncAndName.
     */
    private String mQzQrFlag = "";
    private int mSupportMgXxpk = 0;//是否支持美股行情
    /**
     * 0 sends orders without asking for a password; any other value lets OnGgWtjy open the
     * password dialog first.
     */
    private int mIsOrderZjmm = 0;//美股交易是否需要委托密码
    //--交易传递执行
    private int mSetCode = 74;
    /**
     * Price most recently loaded from the 1124 reply; onNotify compares the price box against it
     * before recomputing buyable quantity, and the jskms_110 fallback divides by it.
     */
    private String szCurNew = "0.0000";
    /**
     * Available funds from the 1124 reply (buy only); it goes into buyable-quantity requests and
     * the local fallback calculation.
     */
    private String mKyzj = "0";
    /**
     * Config string handed to setLimitPanelTypes, which decides which order types the controller
     * lists.
     */
    private String mChooseBjfs = "0";//美股报价方式设置
    /**
     * Optional callback run when the quick panel's dismiss area is tapped.
     */
    private QuickExitListener mtdxMgQuickExitListener = null;

    public interface QuickExitListener {
        void onQuickExit();
    }

    /**
     * Set from bundle key "sdjy"; it picks the quick layout in InitView and changes how keyboard
     * enter and results are shown.
     */
    private boolean mQuickJwFlag = false;//标识是否是快捷界面

    /**
     * True when the server supplied its own price step; it stops onNotify from switching the step
     * by price. SetCodeInfo resets it for each new code.
     */
    private boolean mLockZxbdjw = false;

    private ContractInfo mScInfo2;
    /**
     * Empty extra parameters sent with the holdings query.
     */
    private JSONObject mJsonJycxExtra;

    /**
     * The controller name has to be registered here, before super.InitView builds the controller
     * that InitView later casts.
     */
    public V2JyMgWtView2(Context context) {
        super(context);
        //--设置操作类指针
        SetJyViewV3Ctroller("V2JyMgWtView2Ctroller");
        mScInfo2 = new ContractInfo();
        mJsonJycxExtra = new JSONObject();
        mbV2JyMgWtView2Flag = true;//--标识本界面
    }

    @Override
    public View InitView(Handler handler, Context context) {
        // The side margins are zeroed before any layout parameters read them.
        JD_MARGIN_L = 0;
        JD_MARGIN_R = 0;
        int nLabelTxtColor = Color.rgb(80, 80, 80);
        // Background shared by every input box in both layouts.
        int nBackColor = ThemeManager.getInstance().getDefaultColor("BackColor");
        //-支持美股行情
        mSupportMgXxpk = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "MGJYXXPK", 0);
        //--美股委托是否需要输入委托密码
        mIsOrderZjmm = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "ORDERZJMM", 0);
        //--取报价设置信息
        mChooseBjfs = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(), "MGCHOOSEBJFS", "0");
        // The base class builds the root RelativeLayout and the controller; the cast and every
        // control built below depend on this call coming first.
        RelativeLayout layout = (RelativeLayout) super.InitView(handler, context);
        //--将父类委托界面的控制类转换到V2JyMgWtView2Ctroller类
        if (mV2JyViewCtroller instanceof V2JyMgWtView2Ctroller) {
            mV2JyV2JyMgWtViewCtroller = (V2JyMgWtView2Ctroller) mV2JyViewCtroller;
        }
        //--设置美股委托想要用到的报价方式
        if (mChooseBjfs != null) {
            ServiceLocator.sessionManager.getConfig().setLimitPanelTypes(mChooseBjfs);
            if (mV2JyV2JyMgWtViewCtroller != null) {
                mV2JyV2JyMgWtViewCtroller.InitListCurMgBjfs();
            }
        }

        mHandler = handler;
        // Text size for the full layout's rows, 60% of the normal font.
        float nTxtSize = (float) (AppManager.getInstance().getNormalFontSize() * 0.6);

        LinearLayout layoutLeft = new LinearLayout(context);
        layoutLeft.setWeightSum(8);
        layoutLeft.setOrientation(LinearLayout.VERTICAL);
        // The base class's scroll reference is pointed at this column.
        mJyScrollView = layoutLeft;
        // Row height is taken from the available height: e.g. WtViewHeight 1000, nTopMargin 10,
        // JD_MARGIN_T 20 gives compact (500-70-20)/6 = 68, or (500-80-20)/7 = 57 with the extra
        // mCwViewFlag row; the normal form gives (600-70-20)/6 = 85.
        int WtViewHeight = GetLayoutheight();
        int nTopMargin = (int) (JD_MARGIN_B * 0.75);
        int i = (int) ((WtViewHeight * 0.6 - nTopMargin * 7 - JD_MARGIN_T) / 6);

        int nCtrlHeight;
        // With quotes enabled the form gets only half the height, since the top half is shared
        // with the quote panel built further down.
        if (mSupportMgXxpk == 1) {//-如果支持美股行情则使紧凑方式布局
            nCtrlHeight = (int) ((WtViewHeight * 0.5 - nTopMargin * 7 - JD_MARGIN_T) / 6);
            if (mCwViewFlag == 1) {
                nCtrlHeight = (int) ((WtViewHeight * 0.5 - nTopMargin * 8 - JD_MARGIN_T) / 7);
            }
        } else {
            nCtrlHeight = (int) ((WtViewHeight * 0.6 - nTopMargin * 7 - JD_MARGIN_T) / 6);
            if (mCwViewFlag == 1) {
                nCtrlHeight = (int) ((WtViewHeight * 0.6 - nTopMargin * 8 - JD_MARGIN_T) / 7);
            }
        }
        // 1. 创建一个基础的Margin值
        int nHMargin = (int) (AppManager.getInstance().getFontWidthB() * 0.8);

        // Quick panel: price and quantity side by side, with available amounts above them and a
        // dismiss tab on top.
        if (mQuickJwFlag) {
            // 普通快捷下单
            int nCtrlWeiht = AppManager.getInstance().GetWidth() / 2 - nHMargin * 2;
            int CtrlHeight = (int) (45 * AppManager.getInstance().getScaleY());
            // 定义父容器的布局参数
            LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(nCtrlWeiht, CtrlHeight);
            // 2. 设置控件之间的 Margin
            LP_childlayout.setMargins(nHMargin, 0, nHMargin, nTopMargin); // 设置左侧和右侧 Margin，底部间隔

            // Price box: digits and decimal point only, with a 0.01 step label until the info
            // reply supplies the real step.
            mEditWtJg = new SpinEditBox(context, this, mHandler, 4);
            mEditWtJg.setId(ID_EDITWTJG); // 委托价格
            mEditWtJg.setTextSize(AppManager.getInstance().getNormalFontSize());
            mEditWtJg.setEditMode(3);
            mEditWtJg.setHint("价格");
            mEditWtJg.setEditCursorMode(2);                  // 光标模式
            mEditWtJg.setPopupAtBottom(true);
            mEditWtJg.setInputMode(2);                       // 只输入数字和小数点
            mEditWtJg.setGravity(Gravity.CENTER); // 居中显示

            // Buy or sell images are picked from mbIsBuy as it stands at layout time; a later
            // direction change does not restyle these boxes.
            if (mbIsBuy == 0) {
                mEditWtJg.setAddImages("btn_quick_spin_up_buy", "btn_quick_spin_up_buy");
                mEditWtJg.setSubImages("btn_quick_spin_down_buy", "btn_quick_spin_down_buy");
                mEditWtJg.setEditImages("adjusteditbox_quick_buy", "adjusteditbox_quick_buy");
                mEditWtJg.setEditTip("美股\n买入");
            } else {
                mEditWtJg.setAddImages("btn_quick_spin_up_sell", "btn_quick_spin_up_sell");
                mEditWtJg.setSubImages("btn_quick_spin_down_sell", "btn_quick_spin_down_sell");
                mEditWtJg.setEditImages("adjusteditbox_quick_sell", "adjusteditbox_quick_sell");
                mEditWtJg.setEditTip("美股\n卖出");
            }
            mEditWtJg.setEditTextColor(Color.rgb(100, 100, 100));
            mEditWtJg.setHighlightColor(Color.rgb(100, 100, 100));
            mEditWtJg.setUseDoubleStep(false);
            mEditWtJg.setButtonLabels("0.01");
            mEditWtJg.getContainerLayout().setBackgroundColor(nBackColor);

            // Quantity box: digits only, with a step label of 1 until the lot size arrives.
            mEditAWtSl = new SpinEditBox(context, this, mHandler, 4);
            mEditAWtSl.setTextSize(AppManager.getInstance().getNormalFontSize());
            mEditAWtSl.setEditMode(3);
            mEditAWtSl.setInputMode(1);       // 只输入数字
            mEditAWtSl.setEditCursorMode(3);  //光标居右方式
            mEditAWtSl.setGravity(Gravity.CENTER); // 居中显示
            mEditAWtSl.setHint("数量");
            mEditAWtSl.setId(V2JYVIEW_EDITWTSL);
            if (mbIsBuy == 0) {
                mEditAWtSl.setAddImages("btn_quick_spin_up_buy", "btn_quick_spin_up_buy");
                mEditAWtSl.setSubImages("btn_quick_spin_down_buy", "btn_quick_spin_down_buy");
                mEditAWtSl.setEditImages("adjusteditbox_quick_buy", "adjusteditbox_quick_buy");
                mEditAWtSl.setEditTip("美股\n买入");
            } else {
                mEditAWtSl.setAddImages("btn_quick_spin_up_sell", "btn_quick_spin_up_sell");
                mEditAWtSl.setSubImages("btn_quick_spin_down_sell", "btn_quick_spin_down_sell");
                mEditAWtSl.setEditImages("adjusteditbox_quick_sell", "adjusteditbox_quick_sell");
                mEditAWtSl.setEditTip("美股\n卖出");
            }
            mEditAWtSl.setEditTextColor(Color.rgb(100, 100, 100));
            mEditAWtSl.setHighlightColor(Color.rgb(100, 100, 100));
            mEditAWtSl.setButtonLabels("1");
            mEditAWtSl.getContainerLayout().setBackgroundColor(nBackColor);

            // Panel height is two control rows plus gaps: e.g. scaleY 2 gives 90*2 + 16 + 40 = 236
            // pixels.
            int topLayoutBottom = (int) (8 * AppManager.getInstance().getScaleY());
            //快捷交易界面的高度
            int nQuickJyViewHeight = CtrlHeight * 2 + topLayoutBottom + (int) (20 * AppManager.getInstance().getScaleY());

            LinearLayout layoutAll = new LinearLayout(context);
            layoutAll.setOrientation(LinearLayout.VERTICAL);
            //快捷交易界面的位置控制
            LinearLayout.LayoutParams LP_layoutWtAll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nQuickJyViewHeight);
            LP_layoutWtAll.gravity = Gravity.BOTTOM;

            layoutAll.setLayoutParams(LP_layoutWtAll);

            LinearLayout layoutWtTop = new LinearLayout(context);
            layoutWtTop.setPadding(0, 0, 0, topLayoutBottom);
            layoutWtTop.setBackgroundColor(ThemeManager.getInstance().getGgFlaTrdColor("BackColor"));
            //定制内部控件
            layoutWtTop.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams LP_layoutWtTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CtrlHeight + topLayoutBottom);
            layoutWtTop.setLayoutParams(LP_layoutWtTop);
            layoutWtTop.addView(mEditWtJg.getContainerLayout(), LP_childlayout);
            layoutWtTop.addView(mEditAWtSl.getContainerLayout(), LP_childlayout);

            LinearLayout layoutWtBottom = new LinearLayout(context);
            layoutWtBottom.setBackgroundColor(ThemeManager.getInstance().getGgFlaTrdColor("BackColor"));
            layoutWtBottom.setPadding(0, 0, 0, 0);
            //定制内部控件
            layoutWtBottom.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams LP_layoutWtBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CtrlHeight);
            LP_layoutWtBottom.gravity = Gravity.CENTER_VERTICAL;
            layoutWtBottom.setLayoutParams(LP_layoutWtBottom);

            LinearLayout.LayoutParams LP_childGgInfolayout = new LinearLayout.LayoutParams(nCtrlWeiht, CtrlHeight);
            // 2. 设置控件之间的 Margin
            LP_childGgInfolayout.setMargins(nHMargin, 0, nHMargin, 0); // 设置左侧和右侧 Margin

            // Each available-amount cell takes half the screen width, and its label 40 scaled
            // pixels.
            LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth() / 2, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams LP_Label = new LinearLayout.LayoutParams((int) (40 * AppManager.getInstance().getScaleX()), LinearLayout.LayoutParams.MATCH_PARENT);

            // Buying-power label and value; SetViewInfo fills the value only for buys.
            mLabelKy = new tdxZdyTextView(context);
            mLabelKy.setTextColor(ThemeManager.getInstance().getGgFlaTrdColor("SubTxtColor"));
            mLabelKy.setTextColor(nLabelTxtColor);
            mLabelKy.setText("购买力");
            mLabelKy.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.63f);
            mLabelKy.setLayoutParams(LP_Label);
            mLabelKy.setPadding(0, 0, 0, 0);

            LinearLayout.LayoutParams LP_TxtKy = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LP_TxtKy.topMargin = (int) (3 * AppManager.getInstance().getScaleY());
            LP_TxtKy.bottomMargin = (int) (2 * AppManager.getInstance().getScaleY());
            mTxtKy = new tdxZdyTextView(context);
            mTxtKy.setTextAlign(0x0101);
            mTxtKy.setLayoutParams(LP_TxtKy);
            mTxtKy.setText("");
            mTxtKy.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.6f);
            mTxtKy.setTextColor(ThemeManager.getInstance().getGgFlaTrdColor("TxtColor"));

            LinearLayout LayoutKy = new LinearLayout(context);
            LayoutKy.setLayoutParams(LP_Layout);
            LayoutKy.addView(mLabelKy);
            LayoutKy.addView(mTxtKy);
            layoutWtBottom.addView(LayoutKy, LP_childGgInfolayout);

            // Buyable/sellable label and value; InitCtrlInfo switches the label text by direction.
            mLabelKm = new tdxZdyTextView(context);
            mLabelKm.setTextColor(ThemeManager.getInstance().getGgFlaTrdColor("SubTxtColor"));
            mLabelKm.setText("可买");
            mLabelKm.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.63f);
            mLabelKm.setLayoutParams(LP_Label);
            mLabelKm.setPadding(0, 0, 0, 0);

            mTxtKm = new tdxZdyTextView(context);
            mTxtKm.setLayoutParams(LP_Txt);
            mTxtKm.setTextAlign(0x0101);
            mTxtKm.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.6f);
            mTxtKm.setTextColor(ThemeManager.getInstance().getGgFlaTrdColor("TxtColor"));
            mTxtKm.setText("");
            mTxtKm.setPadding(0, 0, 0, 0);

            LinearLayout LayoutKm = new LinearLayout(context);
            LayoutKm.setLayoutParams(LP_Layout);
            LayoutKm.addView(mLabelKm);
            LayoutKm.addView(mTxtKm);

            LinearLayout LayoutSec = new LinearLayout(context);
            LayoutSec.setOrientation(LinearLayout.HORIZONTAL);
            LayoutSec.addView(LayoutKm);
            layoutWtBottom.addView(LayoutSec, LP_childGgInfolayout);

            //快捷交易界面的关闭按钮
            RelativeLayout lucencyLayout = new RelativeLayout(mContext);
            lucencyLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("quick_jy_dismiss"));
            lucencyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mtdxMgQuickExitListener != null) {
                        mtdxMgQuickExitListener.onQuickExit();
                    }
                    if (mOemListener != null) {
                        JsonMessage theCallBackMsg = new JsonMessage("QuickWtClose");
                        //关闭快捷美股下单界面
                        mOemListener.handleOemMessage(theCallBackMsg.getJson());
                    }
                }
            });
            //设置居右展示
            lucencyLayout.setGravity(Gravity.RIGHT);

            // The tab is 45 by 20 scaled pixels and pinned to the bottom right of its 20-pixel
            // strip.
            RelativeLayout.LayoutParams Lp_lucencyLayout = new RelativeLayout.LayoutParams((int) (45 * AppManager.getInstance().getScaleX()),
                    (int) (20 * AppManager.getInstance().getScaleY()));
            Lp_lucencyLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE); // 右侧对齐
            Lp_lucencyLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE); // 底部对齐
            Lp_lucencyLayout.rightMargin = (int) (10 * AppManager.getInstance().getScaleX());

            RelativeLayout layoutWtDismiss = new RelativeLayout(context);
            layoutWtDismiss.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams LP_layoutWtDismiss = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (20 * AppManager.getInstance().getScaleY()));
            layoutWtDismiss.setLayoutParams(LP_layoutWtDismiss);
            layoutWtDismiss.addView(lucencyLayout, Lp_lucencyLayout);
            // Added top to bottom: dismiss strip, available amounts, then the input row.
            layoutAll.addView(layoutWtDismiss);
            layoutAll.addView(layoutWtBottom);
            layoutAll.addView(layoutWtTop);

            // Both the panel and the root are transparent, so only the coloured rows cover what
            // lies beneath.
            layoutAll.setBackgroundColor(Color.TRANSPARENT);
            layout.setBackgroundColor(Color.TRANSPARENT); // 设置为完全透明

            layout.addView(layoutAll);
            // Hints and labels are set by direction, then the direction code and order type are
            // refreshed.
            InitCtrlInfo();
            ResetJyData();
            // The quick panel loads the code directly instead of through SetCodeInfo; nothing is
            // requested when no code came in the bundle.
            if (mV2JyV2JyMgWtViewCtroller != null && mstrZqdm != null && mstrZqdm.length() > 0) {
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("1223", "USA");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mV2JyV2JyMgWtViewCtroller.ReqZqxx1124(mstrZqdm, 0, 0, mbIsBuy, "USA", 0, jsonObject1.toString());
            }
        } else {
            // =============================定义内部控件=============================
            LinearLayout layoutH = new LinearLayout(context);
            layoutH.setOrientation(LinearLayout.HORIZONTAL);
            // Order type box spans the row, offset 1.5 scaled pixels from the left.
            LinearLayout.LayoutParams LP_BtnR = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
            LP_BtnR.setMargins((int) (1.5 * AppManager.getInstance().getScaleX()), 0, 0, 0);

            // 定制内部控件
            // 定义父容器的布局参数
            LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
            // 2. 设置控件之间的 Margin
            LP_childlayout.setMargins(nHMargin, 0, nHMargin, nTopMargin); // 设置左侧和右侧 Margin，底部间隔

            LinearLayout mJyWtGpInfoLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams LP_GgInfo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
            LP_GgInfo.setMargins(nHMargin, 0, nHMargin, nTopMargin);

            mJyWtGpInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
            mJyWtGpInfoLayout.setLayoutParams(LP_GgInfo);


            // In the full form these two view types override the bundle's direction and set the
            // flag used by the code picker; any other view type keeps both as they were.
            if (mViewType == 1377370112) {
                mbIsBuy = 0;
                mQzQrFlag = "TM_MGMR";
            } else if (mViewType == 1377828864) {
                mbIsBuy = 1;
                mQzQrFlag = "TM_MGMC";
            }
            LinearLayout.LayoutParams LP_GgInfoItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);

            // Code view, prefilled with the code from the bundle.
            mEditGpdm = new tdxZdyTextView(mContext);
            mEditGpdm.setText(mstrZqdm);
            mEditGpdm.setTextAlign(4352);
            mEditGpdm.setPaddingSymmetric((int) (15 * AppManager.getInstance().getScaleX()), 0);
            mEditGpdm.setId(ID_EDITWTDM);
            mEditGpdm.setSkipClickStyle(true);
            mEditGpdm.setTextSize(nTxtSize);
            mEditGpdm.setHint(TOAST_GPDM);
            mEditGpdm.setHintTextColor(ThemeManager.getInstance().getTradeBarColor("SubTxtColor"));
            mEditGpdm.setTextColor(ThemeManager.getInstance().getTradeBarColor("CodeColor"));

            mJyWtGpInfoLayout.addView(mEditGpdm, LP_GgInfoItem);

            mTextGpmc = new tdxZdyTextView(mContext);
            mTextGpmc.setTextAlign(4352);
            mTextGpmc.setPaddingSymmetric((int) (15 * AppManager.getInstance().getScaleX()), 0);
            mTextGpmc.setTextSize(nTxtSize);
            mTextGpmc.setTextColor(ThemeManager.getInstance().getTradeBarColor("NameColor"));

            mJyWtGpInfoLayout.addView(mTextGpmc, LP_GgInfoItem);
            // Tapping the code row opens the code picker for the current direction and flag.
            mJyWtGpInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowViewDialog(mbIsBuy, mQzQrFlag);
                }
            });
            //背景修改
            mJyWtGpInfoLayout.setBackgroundColor(nBackColor);
            mJyWtGpInfoLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("adjusteditbox"));
            layoutLeft.addView(mJyWtGpInfoLayout, LP_GgInfo);

            layoutLeft.addView(layoutH, LP_childlayout);
            //-------------------------------------委托报价方式--------------------------------
            FormRowView LabelBjfs = new FormRowView(context, this);
            LabelBjfs.setLabelText("报价方式:");
            LabelBjfs.setLabelWidth(0);
            LabelBjfs.setRightControl(1, "下单", -1, -1, -1);
            //使用自定义委托界面输入框
            mCommBjfs = new tdxZdyTextView(context);
            mCommBjfs.setId(2);
            mCommBjfs.setTextSize(nTxtSize);
            mCommBjfs.setTextColor(ThemeManager.getInstance().getTradeBarColor("QuotationsColor"));
            // mWtTdxBjfs must already be set here; ResetJyData fills it from the session config
            // when setBundleData runs.
            mCommBjfs.setText(mWtTdxBjfs.description);
            mCommBjfs.setBackgroundDrawable(AppManager.getInstance().getDrawable("editbox_normal"));
            // Tapping the order type is passed to the controller, which handles the choice.
            mCommBjfs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mV2JyV2JyMgWtViewCtroller != null) {
                        mV2JyV2JyMgWtViewCtroller.onViewClick(v);
                    }
                }
            });
            mCommBjfs.setTextAlign(4352);

            layoutH.addView(mCommBjfs, LP_BtnR);
            layoutH.setBackgroundColor(nBackColor);

            int nTextWidth = (int) (AppManager.getInstance().getLabelWidth() * 0.0);

            // Full-form price box; for now the step is 0.01, replaced once the info reply arrives.
            mEditWtJg = new SpinEditBox(context, this, mHandler, 4);
            mEditWtJg.setId(ID_EDITWTJG); // 委托价格
            mEditWtJg.setTextSize(nTxtSize);
            mEditWtJg.setEditMode(3);
            mEditWtJg.setInputMode(2);
            mEditWtJg.setEditCursorMode(4);
            mEditWtJg.setGravity(Gravity.CENTER); // 居中显示
            mEditWtJg.setEditTextColor(ThemeManager.getInstance().getTradeBarColor("TxtColor"));
            mEditWtJg.setHighlightColor(Color.rgb(100, 100, 100));
            mEditWtJg.setUseDoubleStep(false);
            mEditWtJg.setButtonLabels("0.01");
            mEditWtJg.getContainerLayout().setBackgroundColor(nBackColor);
            if (mbIsBuy == 0) {
                mEditWtJg.setAddImages("btn_spin_up_buy", "btn_spin_up_buy_p");
                mEditWtJg.setSubImages("btn_spin_down_buy", "btn_spin_down_buy_p");
            } else {
                mEditWtJg.setAddImages("btn_spin_up_sell", "btn_spin_up_sell_p");
                mEditWtJg.setSubImages("btn_spin_down_sell", "btn_spin_down_sell_p");
            }
            layoutLeft.addView(mEditWtJg.getContainerLayout(), LP_childlayout);

            // Change panel gets half a row of height and the full screen width.
            mJyWtGgInfo2 =
                    new PriceChangePanel(context, this, 2, false);
            // 定义父容器的布局参数
            LinearLayout.LayoutParams LP_GpInfo2 = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth(), nCtrlHeight / 2);
            // 2. 设置控件之间的 Margin（如果需要）
            LP_GpInfo2.setMargins(nHMargin, 0, nHMargin, nTopMargin); // 设置左侧和右侧 Margin，底部间隔
            layoutLeft.addView(mJyWtGgInfo2.GetShowView(), LP_GpInfo2);
            FormRowView mLabelAWtsl = new FormRowView(context, this);
            mLabelAWtsl.setLabelWidth(nTextWidth);
            // Full-form quantity box with step 1 until SetViewInfo applies the lot size.
            mEditAWtSl = new SpinEditBox(context, this, mHandler, 4);
            mEditAWtSl.setTextSize(nTxtSize);
            mEditAWtSl.setEditMode(3);
            mEditAWtSl.setInputMode(1);       // 只输入数字
            mEditAWtSl.setEditCursorMode(5);
            mEditAWtSl.setEditTextColor(ThemeManager.getInstance().getTradeBarColor("TxtColor"));
            mEditAWtSl.setGravity(Gravity.CENTER); // 居中显示
            mEditAWtSl.setId(V2JYVIEW_EDITWTSL);
            mEditAWtSl.setHighlightColor(Color.rgb(100, 100, 100));
            mEditAWtSl.setButtonLabels("1");
            mEditAWtSl.setStepValue(1);
            mEditAWtSl.getContainerLayout().setBackgroundColor(nBackColor);
            if (mbIsBuy == 0) {
                mEditAWtSl.setAddImages("btn_spin_up_buy", "btn_spin_up_buy_p");
                mEditAWtSl.setSubImages("btn_spin_down_buy", "btn_spin_down_buy_p");
            } else {
                mEditAWtSl.setAddImages("btn_spin_up_sell", "btn_spin_up_sell_p");
                mEditAWtSl.setSubImages("btn_spin_down_sell", "btn_spin_down_sell_p");
            }
            layoutLeft.addView(mEditAWtSl.getContainerLayout(), LP_childlayout);

            int SlHeight = nCtrlHeight;
            TextButton btnComm = new TextButton(context);
            btnComm.setImages("btn_commbox", "btn_commbox");
            btnComm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            });

            RelativeLayout layoutSl = new RelativeLayout(context);
            int nBtnWidth = (int) (60 * AppManager.getInstance().getScaleX());
            int nWtslWidth = (int) (AppManager.getInstance().GetWidth() - 90 * AppManager.getInstance().getScaleX()) / 2;
            new RelativeLayout.LayoutParams(nWtslWidth, SlHeight);
            new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth() - nWtslWidth - nBtnWidth - AppManager.getInstance().getFontWidthB() * 2, SlHeight);
            RelativeLayout.LayoutParams LP_SL_R = new RelativeLayout.LayoutParams(nBtnWidth, SlHeight);

            layoutSl.addView(btnComm, LP_SL_R);
            layoutSl.setBackgroundDrawable(AppManager.getInstance().getDrawable("editbox_shwtsl"));
            {

                LinearLayout.LayoutParams LP_btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
                LP_btn.setMargins(nHMargin, 0, nHMargin, 0); // 设置左侧和右侧 Margin
                // Confirm button: it refuses while an order is pending or while no code is
                // selected, otherwise it runs ClickEnter.
                mBtnOkBig = new TextButton(mContext);
                mBtnOkBig.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mbLockJy == false) {
                            if (mstrZqdm != null && !mstrZqdm.isEmpty()) {
                                ClickEnter();
                            } else {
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
                // Sell uses the pressed-style image and buy the normal one, the two colours
                // telling the directions apart.
                if (mbIsBuy == 1) {
                    mBtnOkBig.setImages("textbutton_p", "textbutton_p");
                } else {
                    mBtnOkBig.setImages("textbutton", "textbutton");
                }

                int i1 = AppManager.getInstance().GetWidth() / 2;
                int mKmLineLayouWidtht = 0;
                // Cell width for the available row: with screen width 1080, compact mode gives
                // 1080*2/3/2 = 360, otherwise 540.
                if (mSupportMgXxpk == 1) {
                    mKmLineLayouWidtht = (AppManager.getInstance().GetWidth() * 2 / 3) / 2;
                } else {
                    mKmLineLayouWidtht = AppManager.getInstance().GetWidth() / 2;
                }
                LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(mKmLineLayouWidtht, LinearLayout.LayoutParams.MATCH_PARENT);
                LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                LinearLayout.LayoutParams LP_Label = new LinearLayout.LayoutParams((int) (55 * AppManager.getInstance().getScaleX()), LinearLayout.LayoutParams.MATCH_PARENT);

                mLabelKy = new tdxZdyTextView(context);
                mLabelKy.setTextColor(nLabelTxtColor);
                mLabelKy.setText("购买力");
                mLabelKy.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.63f);
                mLabelKy.setLayoutParams(LP_Label);
                mLabelKy.setPadding(0, 0, 0, 0);

                mTxtKy = new tdxZdyTextView(context);
                mTxtKy.setLayoutParams(LP_Txt);
                mTxtKy.setTextColor(Color.rgb(64, 118, 184));
                mTxtKy.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.6f);
                mTxtKy.setPadding(0, 0, 0, 0);

                LinearLayout LayoutKy = new LinearLayout(context);
                LayoutKy.setLayoutParams(LP_Layout);
                LayoutKy.addView(mLabelKy);
                LayoutKy.addView(mTxtKy);

                mLabelKm = new tdxZdyTextView(context);
                mLabelKm.setTextColor(nLabelTxtColor);
                mLabelKm.setText("可买");
                mLabelKm.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.63f);
                mLabelKm.setLayoutParams(LP_Label);
                mLabelKm.setPadding(0, 0, 0, 0);

                mTxtKm = new tdxZdyTextView(context);
                mTxtKm.setLayoutParams(LP_Txt);
                mTxtKm.setTextColor(Color.rgb(64, 118, 184));
                mTxtKm.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.6f);
                mTxtKm.setPadding(0, 0, 0, 0);

                LinearLayout LayoutKm = new LinearLayout(context);
                LayoutKm.setLayoutParams(LP_Layout);
                LayoutKm.addView(mLabelKm);
                LayoutKm.addView(mTxtKm);

                LinearLayout.LayoutParams LP_RowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight / 2);

                // Half-row height with a small bottom gap separates the available row from the
                // button.
                LP_RowLayout.setMargins(0, 0, 0, (int) (JD_MARGIN_B * 0.4));


                LinearLayout LayoutSec = new LinearLayout(context);
                LayoutSec.setOrientation(LinearLayout.HORIZONTAL);
                LayoutSec.setLayoutParams(LP_RowLayout);
                LayoutSec.addView(LayoutKm);
                // Buying power is shown only for buys; a sell row holds just the sellable cell.
                if (mbIsBuy == 0) {
                    LayoutSec.addView(LayoutKy);
                }
                layoutLeft.addView(LayoutSec);
                // The extra row here is the one the seven-row height formula above leaves room
                // for.
                if (mCwViewFlag == 1) {
                    layoutLeft.addView(InitCwView(nCtrlHeight));
                }

                layoutLeft.addView(mBtnOkBig, LP_btn);
            }
            LinearLayout layoutAll = new LinearLayout(context);
            layoutAll.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams LP_layoutWtAll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WtViewHeight);
            layoutAll.setLayoutParams(LP_layoutWtAll);

            LinearLayout layoutWtTop = new LinearLayout(context);
            //定制内部控件
            layoutWtTop.setOrientation(LinearLayout.HORIZONTAL);
            // With quotes on, the form takes the left two thirds and half the height, and the
            // quote panel fills the rest less a 10-pixel right margin.
            if (mSupportMgXxpk == 1) {
                LinearLayout.LayoutParams LP_Left = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth() * 2 / 3, LinearLayout.LayoutParams.MATCH_PARENT);
                LP_Left.setMargins(JD_MARGIN_L, JD_MARGIN_T, JD_MARGIN_R, 0);
                layoutLeft.setLayoutParams(LP_Left);

                LinearLayout.LayoutParams LP_layoutWtTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (WtViewHeight * 0.5));
                layoutWtTop.setLayoutParams(LP_layoutWtTop);
                layoutWtTop.addView(layoutLeft);
                LinearLayout.LayoutParams LP_xxpk = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                LP_xxpk.rightMargin = (int) (10 * AppManager.getInstance().getScaleX());
                layoutWtTop.addView(InitXxpkView(), LP_xxpk);
            } else {
                LinearLayout.LayoutParams LP_Left = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
                LP_Left.setMargins(JD_MARGIN_L, JD_MARGIN_T, JD_MARGIN_R, 0);
                layoutLeft.setLayoutParams(LP_Left);

                LinearLayout.LayoutParams LP_layoutWtTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WtViewHeight);
                layoutWtTop.setLayoutParams(LP_layoutWtTop);
                layoutWtTop.addView(layoutLeft);
            }
            layoutAll.addView(layoutWtTop);
            //小红色提示条
            LinearLayout.LayoutParams LP_HqToastItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (nCtrlHeight * 0.7));
            tdxZdyTextView mEditOutimeHq = new tdxZdyTextView(mContext);
            mEditOutimeHq.setText("延时行情不提供报价,登陆实时港股账号可查看");
            mEditOutimeHq.setTextAlign(4352);
            mEditOutimeHq.setSkipClickStyle(true);
            mEditOutimeHq.setTextSize((float) (AppManager.getInstance().getNormalFontSize() * 0.7));
            mEditOutimeHq.setTextColor(Color.RED);
            if (AppManager.getInstance().isSkinFlag() == false) {
                layoutAll.addView(mEditOutimeHq, LP_HqToastItem);
            }
            // The bottom area fills the leftover height and holds the guide view, if any.
            RelativeLayout layoutWtBottom = new RelativeLayout(context);
            //定制内部控件
            LinearLayout.LayoutParams LP_layoutWtBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutWtBottom.setLayoutParams(LP_layoutWtBottom);

            // The function and name are set from the direction flag before the guide view is
            // built.
            setFuncAndName(mQzQrFlag);
            View theView = InitGuideView();
            if (theView != null) {
                LinearLayout.LayoutParams LP_GuideView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutWtBottom.addView(theView, LP_GuideView);
            }
            Log.d("XXF", "买入界面装载完成GuideView" + this);
            layoutAll.addView(layoutWtBottom);

            // The root's existing children are replaced by this form, and the base's bottom layout
            // is detached.
            layout.removeAllViews();
            layout.addView(layoutAll);
            layout.removeView(mLayoutBottom);
            //--委托界面的操作权限设置
            InitCtrlInfo();
            ResetJyData();

            // A -1 market leaves SetCodeInfo's market choice to the three-argument overload; with
            // a non-empty bundle code this clears the inputs and sends the first info request.
            SetCodeInfo(mstrZqdm, -1);
            mLayout = layout;
        }
        return layout;
    }

    /**
     * Handles control notifications and then passes each one on to super.onNotify, since every
     * branch ends in a break that falls through to the last line.
     */
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch (nMsgID) {
            // Dialog result: param 0 is the dialog id and param 1 the chosen action; 1 on dialog
            // 8194, the confirmation opened by ClickEnter, submits with an empty password.
            case 1342177283:// 点击事件
            {
                if (param != null) {
                    int DialogId = Integer.valueOf(param.getParamByNo(0));
                    int DoFlag = Integer.valueOf(param.getParamByNo(1));
                    if (DoFlag == 1) {
                        switch (DialogId) {
                            case 8194:
                                OnGgWtjy("");
                                break;
                        }
                    }
                }
                break;
            }
            // Input changes: param 0 is the control id and param 1 the new text; nothing happens
            // without a selected code, and unparsable values leave the switch.
            case 1342177419:// 变化
            {
                if (param != null && mV2JyV2JyMgWtViewCtroller != null) {
                    String szID = param.getParamByNo(0);
                    String szWtJg = param.getParamByNo(1);
                    if (szID != null && szWtJg != null && szID.length() != 0 && szWtJg.length() != 0 && mstrZqdm != null
                            && !mstrZqdm.isEmpty()) {
                        int nID;
                        float fWtJg;
                        try {
                            nID = Integer.valueOf(szID);
                            fWtJg = NumberParser.parseFloat(szWtJg);
                        } catch (Exception e) {
                            break;
                        }
                        //--价格小于1时使用4位小数的最小变动价位
                        if (fWtJg >= 0.0001F && nID == ID_EDITWTJG && mLockZxbdjw == false) {
                            if (fWtJg < 1) {
                                mEditWtJg.setDecimalPlaces(4);
                                mZxbdjg = (float) 0.0001;
                                if (mEditWtJg != null) {
                                    mEditWtJg.setButtonLabels(String.format("%.4f", mZxbdjg));
                                }
                            } else {
                                mEditWtJg.setDecimalPlaces(2);
                                mZxbdjg = (float) 0.01;
                                if (mEditWtJg != null) {
                                    mEditWtJg.setButtonLabels(String.format("%.2f", mZxbdjg));
                                }
                            }
                        }
                        // For buys, a price above 0.01 that differs as text from szCurNew triggers
                        // a new buyable-quantity request; e.g. loaded "12.3400", typed "12.35"
                        // sends one, and so does "12.34", since only the strings are compared.
                        if (mbIsBuy == 0 && nID == ID_EDITWTJG && 0.01F < fWtJg) {
                            if (szCurNew != null && !szCurNew.equals(szWtJg)) {
                                JSONObject jsonObject1 = new JSONObject();
                                try {
                                    jsonObject1.put("1223", "USA");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                mV2JyV2JyMgWtViewCtroller.ReqJskms110(mstrZqdm, mKyzj, fWtJg + "", mTdxMmbz, -1, 0, jsonObject1.toString());
                            }
                        }
                    }
                }
                break;
            }
            // All: the maximum rounded down to whole lots; e.g. max 1234, lot 100 gives 12 lots,
            // 1200. An empty or unparsable maximum gives 0.
            case 1342177433: {
                String kmsl = "0";
                if (mZdkmsl != null && mZdkmsl.length() > 0) {
                    kmsl = mZdkmsl;
                }
                double nKmsl = 0;
                try {
                    nKmsl = Double.valueOf(kmsl);
                } catch (Exception e) {

                }

                int szKmsl = (int) (nKmsl / mMrsl);
                if (mEditAWtSl != null) {
                    mEditAWtSl.setText((mMrsl * szKmsl) + "");
                }
                break;
            }
            // Half: round the half up to whole lots, and drop to rounding down only if that
            // exceeds the maximum; e.g. max 1234, lot 100: 6.17 lots rounds up to 700; max 50: 100
            // > 50, so 0.
            case 1342177434: {
                String kmsl = "0";
                if (mZdkmsl != null && mZdkmsl.length() > 0) {
                    kmsl = mZdkmsl;
                }
                try {
                    double nKmsl = Double.valueOf(kmsl);
                    if (mEditAWtSl != null) {
                        int topKmsl;
                        int bottomKmsl;
                        topKmsl = (int) (Math.ceil(nKmsl / mMrsl / 2) * mMrsl);
                        bottomKmsl = (int) (Math.floor(nKmsl / mMrsl / 2) * mMrsl);
                        if (topKmsl <= nKmsl) {
                            mEditAWtSl.setText(topKmsl + "");
                        } else {
                            mEditAWtSl.setText(bottomKmsl + "");
                        }
                    }
                } catch (Exception e) {

                }
                break;


            }
            // Third, the same way: max 1234, lot 100 gives 4.11 lots, rounded up to 500, which
            // fits; max 250 gives 0.83, rounded up to 100.
            case 1342177435: {
                String kmsl = "0";
                if (mZdkmsl != null && mZdkmsl.length() > 0) {
                    kmsl = mZdkmsl;
                }
                try {
                    double nKmsl = Double.valueOf(kmsl);
                    if (mEditAWtSl != null) {
                        int topKmsl;
                        int bottomKmsl;
                        topKmsl = (int) (Math.ceil(nKmsl / mMrsl / 3) * mMrsl);
                        bottomKmsl = (int) (Math.floor(nKmsl / mMrsl / 3) * mMrsl);
                        if (topKmsl <= nKmsl) {
                            mEditAWtSl.setText(topKmsl + "");
                        } else {
                            mEditAWtSl.setText(bottomKmsl + "");
                        }
                    }
                } catch (Exception e) {

                }
                break;
            }
            // Quarter, the same way: max 1234, lot 100 gives 3.085 lots, rounded up to 400; max
            // 300 gives 0.75, rounded up to 100.
            case 1342177436: {
                String kmsl = "0";
                if (mZdkmsl != null && mZdkmsl.length() > 0) {
                    kmsl = mZdkmsl;
                }
                try {
                    double nKmsl = Double.valueOf(kmsl);
                    if (mEditAWtSl != null) {
                        int topKmsl;
                        int bottomKmsl;
                        topKmsl = (int) (Math.ceil(nKmsl / mMrsl / 4) * mMrsl);
                        bottomKmsl = (int) (Math.floor(nKmsl / mMrsl / 4) * mMrsl);
                        if (topKmsl <= nKmsl) {
                            mEditAWtSl.setText(topKmsl + "");
                        } else {
                            mEditAWtSl.setText(bottomKmsl + "");
                        }
                    }
                } catch (Exception e) {

                }
                break;
            }
            default:
                break;
        }

        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    /**
     * Keyboard submit for the full form: it runs ClickEnter unless an order is still pending.
     */
    private void OnKeyInput() {
        if (mbLockJy == false) {
            ClickEnter();
        } else {
            ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
        }
    }

    /**
     * Full form: submit and hide the keyboard. Quick panel: check that price and quantity are
     * filled, then open the quick confirmation with account, name, price, code, quantity and a
     * direction-coloured button.
     */
    @Override
    protected void ProcessKeyBoardEnter(int nEditId) {
        if (!mQuickJwFlag) {
            OnKeyInput();
            AppManager.getInstance().getKeyBoard().HideKey();
        } else {
            String szGdxx = "";
            // Account label is empty when no user is logged in.
            JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
            if (theV2JyUserInfo != null) {
                szGdxx = theV2JyUserInfo.mGdInfo.getFullLabel();
            }
            String szWtjg = mEditWtJg.getText().toString().trim(); // 委托价格
            String szWtsl = mEditAWtSl.getText().toString().trim(); // 委托数量


            if (szWtjg.length() == 0) {
                ToastTs("请输入委托价格");
                return;
            }

            if (szWtsl.length() == 0) {
                ToastTs("请输入委托数量");
                return;
            }
            ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("TxtOkColor");

            String btnText;
            int btnColor = -1;
            // Button text and colour follow the direction; for sell the "Sell" colour from the
            // message box palette is used.
            if (mbIsBuy == 0) {
                btnColor = ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("Buy");
                btnText = "美股买入";
            } else {
                btnColor = ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("Sell");
                btnText = "美股卖出";
            }
            showQuickJySureDialog(szGdxx, mstrZqmc, szWtjg, mstrZqdm, szWtsl, btnText, btnColor);
        }
    }

    /**
     * Copies a price tapped in the quote panel into the price box, ignoring null or empty values,
     * and then lets the base class handle it too.
     */
    @Override
    protected void SetFromXxpkPrice(String price) {
        if (mEditWtJg != null && price != null && price.length() > 0) {
            mEditWtJg.setText(price);
        }
        super.SetFromXxpkPrice(price);
    }

    /**
     * Reads direction ("mmflag"), code ("zqdm", else "ZQCODE") and quick mode ("sdjy") from the
     * bundle, then refreshes the direction code.
     */
    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        if (data != null) {
            mbIsBuy = data.getInt("mmflag");
            mstrZqdm = data.getString("zqdm");// 证券代码

            if (mstrZqdm == null || mstrZqdm.isEmpty()) {
                mstrZqdm = data.getString("ZQCODE");// 证券代码
            }
            mQuickJwFlag = data.getBoolean("sdjy", false);
        }
        // Runs even with no bundle, so mWtTdxBjfs and mTdxMmbz get set before InitView needs them.
        ResetJyData();
    }

    /**
     * Info type 1 returns the current code; every other type is answered by the base class.
     */
    @Override
    public String GetJavaViewInfo(int nInfoType) {
        String szInfo = "";
        switch (nInfoType) {
            case 1:
                szInfo = mstrZqdm;
                break;
            default:
                szInfo = super.GetJavaViewInfo(nInfoType);
                break;
        }
        return szInfo;
    }

    /**
     * Quick-confirmation OK: it sends the order with an empty password unless one is pending, then
     * notifies the base class.
     */
    @Override
    public void onQuickWtjyOK(boolean showFxtsToast) {
        if (mbLockJy == false) {
            OnGgWtjy("");
        } else {
            ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
        }
        super.onQuickWtjyOK(showFxtsToast);
    }

    /**
     * Handles server replies by mark; every matching block runs, and all paths reach
     * super.SetViewInfo except an early return in jskms_110.
     */
    @Override
    public int SetViewInfo(String strType, JIXCommon theJIXComm) {
        // Security info: it sets name, lot size, funds, price step and price, then starts the
        // quantity lookup.
        if (strType.equals("zqxx_1124")) {
            theJIXComm.moveToFirst();
            // Funds come from item 350, or from item 301 when 350 is empty or below 0.0001.
            String strKyzj = theJIXComm.getItemValueFromId(350);
            if (strKyzj == null || strKyzj.isEmpty() || NumberParser.parseFloat(strKyzj) < 0.0001F) {
                strKyzj = theJIXComm.getItemValueFromId(301);
            }
            String strName = theJIXComm.getItemValueFromId(141);
            String strWtjg = theJIXComm.getItemValueFromId(145);
            mstrZqmc = strName;
            if (mTextGpmc != null) {
                mTextGpmc.setText(strName);
            }
            // Only the full form reports the code, name and market back and switches the page.
            if (!mQuickJwFlag) {
                SendCallBackMsg(mstrZqdm, mstrZqmc, mSetCode + "");
                SetCurPange(1);
            }
            // A missing price becomes "0.0000", which later selects the 4-decimal step.
            if (strWtjg == null || strWtjg.isEmpty()) {
                strWtjg = "0.0000";
            }
            //--存取美股品种最小数量
            String msgs = theJIXComm.getItemValueFromId(187);
            if (msgs != null && msgs.length() != 0 && !msgs.equals("0")) {
                mEditAWtSl.setButtonLabels(msgs);
                //--美港股交易数量支持最小1股的方式
                mMrsl = Integer.valueOf(msgs);
            }
            if (mEditAWtSl != null) {
                mEditAWtSl.setStepValue(mMrsl);
            }
            // Funds are kept and shown only for buys; an empty value becomes "0".
            if (mbIsBuy == 0) {
                if (strKyzj == null || strKyzj.length() == 0) {
                    strKyzj = "0";
                }
                mKyzj = strKyzj;
                if (mTxtKy != null)
                    mTxtKy.setText(strKyzj);
            }
            //--取买卖方向对应的最小变动价位
            String buyBdjg = theJIXComm.getItemValueFromId(226);
            String sellBdjg = theJIXComm.getItemValueFromId(227);
            if (mbIsBuy == 0) {
                mZxbdjg = NumberParser.parseFloat(buyBdjg);
            } else {
                mZxbdjg = NumberParser.parseFloat(sellBdjg);
            }
            // No usable step from the server: it unlocks the price-based switching and picks by
            // price, e.g. "0.85" gives 0.0001 with 4 decimals, "12.34" gives 0.01 with 2.
            if (mZxbdjg < 0.0001F) {
                mLockZxbdjw = false;
                mZxbdjg = (float) 0.01;
                if (NumberParser.parseFloat(strWtjg) < 1) {
                    mEditWtJg.setDecimalPlaces(4);
                    mZxbdjg = (float) 0.0001;
                    if (mEditWtJg != null) {
                        mEditWtJg.setButtonLabels(String.format("%.4f", mZxbdjg));
                    }
                } else {
                    mEditWtJg.setDecimalPlaces(2);
                    if (mEditWtJg != null) {
                        mEditWtJg.setButtonLabels("" + String.format("%.2f", mZxbdjg));
                    }
                }
            } else {
                mLockZxbdjw = true;
                String mBdjw = mZxbdjg + "";
                if (mBdjw != null) {
                    // 使用正则表达式分割字符串
                    String[] splitArray = mBdjw.split("\\.");
                    if (splitArray.length > 1) {
                        // 获取小数点后的值
                        String dotValue = splitArray[1];
                        if (dotValue != null) {
                            mEditWtJg.setDecimalPlaces(dotValue.length());
                        }
                    }
                }
                //--设置步长
                mEditWtJg.setFloatStep(mZxbdjg);

                if (mEditWtJg != null) {
                    //--显示步长
                    mEditWtJg.setButtonLabels(mZxbdjg + "");
                }
            }
            // The loaded price is stored before it fills the box, so onNotify's comparison sees
            // the box match szCurNew and sends no duplicate request.
            szCurNew = strWtjg;
            if (mEditWtJg != null)
                mEditWtJg.setText(strWtjg);
            //=========================请求可买/可卖数量==========================
            if (mbIsBuy == 0) {
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("1223", "USA");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mV2JyV2JyMgWtViewCtroller.ReqJskms110(mstrZqdm, strKyzj, szCurNew, mTdxMmbz, -1, 0, jsonObject1.toString());
            } else {
                mV2JyV2JyMgWtViewCtroller.ReqJsCx(mCxFuncId, mstrSendMark, mJsonJycxExtra);
            }
        }
        // Holdings: it scans rows 1..nNum for the first row whose item 140 equals the current code
        // and shows its item 201 as the sellable quantity. An empty value shows "0" and leaves
        // mZdkmsl unchanged; no matching row leaves the label as it was.
        if (strType.equals(mstrSendMark)) {
            int nNum = theJIXComm.getTotalReturn();
            theJIXComm.moveToFirst();
            for (int i = 1; i <= nNum; i++) {
                theJIXComm.moveToLine(i);
                String szDm = theJIXComm.getItemValueFromId(140);
                String szMcsl = theJIXComm.getItemValueFromId(201);
                if (mstrZqdm.equals(szDm)) {
                    if (szMcsl != null && szMcsl.length() != 0) {
                        mTxtKm.setText(szMcsl);
                        mZdkmsl = szMcsl;

                    } else {
                        mTxtKm.setText("0");
                    }
                    break;
                }
            }
        }
        // Buyable quantity: a server value of at least 1 is used as is; otherwise the count is
        // worked out locally from funds and price.
        if (strType.equals("jskms_110")) {
            theJIXComm.moveToFirst();
            String strKmsl = theJIXComm.getItemValueFromId(201);
            try {
                if (strKmsl == null || strKmsl.length() == 0 || NumberParser.parseInt(strKmsl) < 1) {
                    if (szCurNew == null && szCurNew.length() <= 0) {
                        mTxtKm.setText("0");
                    } else {
                        try {
                            // A price under 0.0001 shows 0 and returns 1 at once, so
                            // super.SetViewInfo is not called for this reply.
                            if (NumberParser.parseDouble(szCurNew) < 0.0001) {
                                mTxtKm.setText("0");
                                return 1;
                            }
                            // Whole shares the funds cover: e.g. funds "10000" at price "12.34"
                            // gives 810.37, rounded down to 810.
                            int nKmgs = (int) Math.floor(NumberParser.parseDouble(mKyzj) / NumberParser.parseDouble(szCurNew));
                            mZdkmsl = nKmgs + "";
                            mTxtKm.setText(nKmgs + "");
                        } catch (Exception e) {
                            mTxtKm.setText("0");
                        }
                    }
                } else {
                    mZdkmsl = strKmsl;
                    mTxtKm.setText(strKmsl + "");
                }
            } catch (Exception e) {
                mTxtKm.setText("0");
            }
        }

        // Order result: an empty item 149 means success and item 146 holds the contract number;
        // otherwise item 149 is the message shown.
        if (strType.equals("mgwt_202")) {
            theJIXComm.moveToFirst();
            String strRetInfo = theJIXComm.getItemValueFromId(149);

            if (strRetInfo.length() == 0) {
                //--返回为空则获取合同号
                String strWtbh = theJIXComm.getItemValueFromId(146);
                //--获取到合同号
                if (mQuickJwFlag) {
                    showQuickJySubmitFeekBackDialog("您的申请已提交，合同号是:" + strWtbh, true);
                } else {
                    tdxMessageBox("您的申请已提交，合同号是:" + strWtbh);
                }
            } else {
                if (mQuickJwFlag) {
                    showQuickJySubmitFeekBackDialog(strRetInfo, false);
                } else {
                    tdxMessageBox(strRetInfo);
                }
            }
            // --清空数据
            if (AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "GPWTCLEANDATA", 0) == 1) {
                CleanViewData();
            }
            //--下单完成后重新查询品种信息
            AfterWtJy();
        }
        // Server acknowledgement: it unlocks ordering and hides the waiting dialog shown by
        // ShowJyWtDialog.
        if (strType.equals("FLAG_RECEWT")) {
            mbLockJy = false;
            //--锁屏窗口隐藏封装到函数实现
            DismissJywtDialog();
        }

        return super.SetViewInfo(strType, theJIXComm);
    }

    /**
     * Shows a submit result in the quick dialog (marked as failure) or a message box, then passes
     * it to the base class.
     */
    @Override
    public void BtnWtSubmitBack(String szSendMark, String szResult) {
        if (mQuickJwFlag) {
            showQuickJySubmitFeekBackDialog(szResult, false);
        } else {
            tdxMessageBox(szResult);
        }
        super.BtnWtSubmitBack(szSendMark, szResult);
    }

    /**
     * After an order: it clears the inputs but keeps the code, then reloads the security info,
     * which refills price, lot and available quantity.
     */
    public void AfterWtJy() {
        CleanCtrl();
        if (mV2JyV2JyMgWtViewCtroller != null && mstrZqdm != null && !mstrZqdm.isEmpty()) {
            JSONObject jsonObject1 = new JSONObject();
            try {
                jsonObject1.put("1223", "USA");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mV2JyV2JyMgWtViewCtroller.ReqZqxx1124(mstrZqdm, 0, 0, mbIsBuy, "USA", 0, jsonObject1.toString());
        }
    }

    /**
     * Clears every input and label and forgets code and name, leaving no code selected.
     */
    @Override
    public void CleanViewData() {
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
        mstrZqdm = "";
        mstrZqmc = "";
    }

    /**
     * Sets hints, button text and the available label for the current direction; controls the
     * quick panel lacks are skipped.
     */
    public void InitCtrlInfo() {
        if (mbIsBuy == 0) {
            // 买
            if (mEditWtJg != null)
                mEditWtJg.setHint("买入价");
            if (mEditAWtSl != null)
                mEditAWtSl.setHint("买入量");

            if (mBtnOkBig != null)
                mBtnOkBig.setText("买入");
            if (mLabelKm != null) {
                mLabelKm.setText("可买");
            }
        } else {
            // 卖
            if (mEditWtJg != null)
                mEditWtJg.setHint("卖出价");
            if (mEditAWtSl != null)
                mEditAWtSl.setHint("卖出量");
            if (mBtnOkBig != null)
                mBtnOkBig.setText("卖出");
            if (mLabelKm != null) {
                mLabelKm.setText("可卖");
            }

        }
    }

    /**
     * Sends the order using the texts in the price and quantity boxes; it does nothing while an
     * order is pending.
     */
    @Override
    public void OnGgWtjy(String zjmm) {
        String szWtjg = mEditWtJg.getText().toString().trim(); // 委托价格
        String szWtsl = mEditAWtSl.getText().toString().trim(); // 委托数量


        if (mbLockJy == false) {
            //--判断是否需要委托密码
            if (mIsOrderZjmm == 0) {
                ShowJyWtDialog();
                mbLockJy = true;
                mV2JyV2JyMgWtViewCtroller.ReqMgwt202(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.typeNo);
            } else {
                // An empty (not null) password with a user whose mainGdIndex is 0 opens the
                // password dialog; a null password or any other user goes straight to sending with
                // the given password.
                JyUserInfo v2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
                //--如果密码为空
                if (zjmm != null && zjmm.isEmpty() && v2JyUserInfo != null && v2JyUserInfo.mainGdIndex == 0) {
                    //--显示密码框
                    ShowViewZjmmDialog();
                } else {
                    ShowJyWtDialog();
                    mbLockJy = true;
                    mV2JyV2JyMgWtViewCtroller.ReqMgwt202(mstrZqdm, szWtjg, szWtsl, mTdxMmbz, mWtTdxBjfs.typeNo, zjmm);
                }
            }
        }

    }

    /**
     * Shows the waiting dialog if it exists and is hidden, and in every case posts message 0x10 to
     * mJywtHandler after 30 seconds.
     */
    private void ShowJyWtDialog() {
        if (mTdxJywtDialog == null || mTdxJywtDialog.isShowing()) {

        } else {
            mTdxJywtDialog.show();
        }
        mJywtHandler.sendEmptyMessageDelayed(0x10, 30000);
    }

    /**
     * Checks the inputs and opens confirmation dialog 8194; the order itself is sent from onNotify
     * when that dialog is confirmed.
     */
    private void ClickEnter() {
        String szWtjg = mEditWtJg.getText().toString().trim(); // 委托价格
        String szWtsl = mEditAWtSl.getText().toString().trim(); // 委托数量
        // The available-quantity label is the limit checked against; an empty label counts as 0,
        // so any quantity gets the warning.
        String szZdkm = mTxtKm.getText().toString().trim();
        if (szZdkm == null || szZdkm.length() == 0)
            szZdkm = "0";
        if (szWtjg.length() == 0) {
            ToastTs("请输入委托价格");
            return;
        }

        if (szWtsl.length() == 0) {
            ToastTs("请输入委托数量");
            return;
        }
        String szQrTs = "";
        try {
            // Prices below 0.0001 or unparsable are rejected before any confirmation.
            if (NumberParser.parseDouble(szWtjg) < 0.0001) {
                tdxMessageBox("输入的交易价格无效");
                return;
            }
        } catch (Exception e) {
            tdxMessageBox("输入的交易价格无效");
            e.printStackTrace();
            return;
        }

        try {
            // A quantity above the displayed maximum only adds a warning line; e.g. max "500",
            // quantity "800" still allows confirming.
            if (mbIsBuy == 0) {
                if (NumberParser.parseFloat(szZdkm) < NumberParser.parseFloat(szWtsl)) {
                    // 弹出交易委托二次确认框，风险提示
                    szQrTs = "买入数量大于最大可买，交易可能不成功.";
                }
            } else {
                if (NumberParser.parseFloat(szZdkm) < NumberParser.parseFloat(szWtsl)) {
                    szQrTs = "卖出数量大于最大可卖，交易可能不成功.";
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        String szMmfx = "";
        if (mbIsBuy == 0) {
            szMmfx = "买入";
        } else {
            szMmfx = "卖出";
        }

        JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
        String szGdzh = "";
        if (theV2JyUserInfo != null) {
            szGdzh = theV2JyUserInfo.mGdInfo.getFullLabel();
        }

        String szJldw = "股";
        String szCont = "";
        // Label and value are separated by \r and fields by blank lines, and any warning is
        // appended last.
        szCont = "操作类别:\r" + "\r" + szMmfx + "\r\n" + "\r\n" + "证券代码:\r" + "\r" + mstrZqdm + "\r\n" + "\r\n" + "证券名称:\r" + "\r"
                + mstrZqmc + "\r\n" + "\r\n" + "委托价格:\r" + "\r" + szWtjg + "\r\n" + "\r\n" + "委托数量:\r" + "\r" + szWtsl + szJldw + "\r\n"
                + "\r\n" + "报价方式:\r" + "\r" + mWtTdxBjfs.description + "\r\n" + "\r\n" + szQrTs;

        tdxMessageBox(8194, "请确认以下信息", szCont, "确认", "取消");

    }

    /**
     * Stores the market, 74 when -1 is passed, then forwards the original market value to the
     * two-argument overload and the base class.
     */
    @Override
    protected void SetCodeInfo(String szCode, int nRzrqFlag, int nSetCode) {
        //--未指定市场时默认使用美股市场
        if (nSetCode != -1) {
            mSetCode = nSetCode;
        } else {
            mSetCode = 74;
        }
        SetCodeInfo(szCode, nSetCode);
        super.SetCodeInfo(szCode, nRzrqFlag, nSetCode);
    }

    /**
     * A non-empty code clears the inputs, unlocks the step, shows the code and requests its info;
     * an empty code skips all that.
     */
    public void SetCodeInfo(String szCode, int nSetCode) {
        if (szCode != null && !szCode.isEmpty()) {
            CleanCtrl();
            mLockZxbdjw = false;
            mstrZqdm = szCode;
            if (mEditGpdm != null) {
                mEditGpdm.setText(szCode);
            }
            if (mEditWtJg != null) {
                mEditWtJg.setUseDoubleStep(false);
            }
            if (mV2JyV2JyMgWtViewCtroller != null) {
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("1223", "USA");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mV2JyV2JyMgWtViewCtroller.ReqZqxx1124(mstrZqdm, 0, 0, mbIsBuy, "USA", 0, jsonObject1.toString());
            }
        }
        // Runs for any code, empty or not: the order type is re-read from the first selected entry
        // whenever the session list has one.
        if (ServiceLocator.sessionManager.getConfig().getLimitPanelSelected() != null && ServiceLocator.sessionManager.getConfig().getLimitPanelSelected().size() >= 1) {
            //--这里需要重新拿一下当前的报价方式
            mWtTdxBjfs = ServiceLocator.sessionManager.getConfig().getLimitPanelSelected().get(0);
        }
        ResetJyData();
    }

    /**
     * Fills the order type only when none is set, recomputes the direction code, and shows the
     * order type's description when the full form exists.
     */
    public void ResetJyData() {
        // 通达信报价方式处理**************************************************
        if (mWtTdxBjfs == null && ServiceLocator.sessionManager.getConfig().getLimitPanelSelected() != null && ServiceLocator.sessionManager.getConfig().getLimitPanelSelected().size() >= 1) {
            mWtTdxBjfs = ServiceLocator.sessionManager.getConfig().getLimitPanelSelected().get(0);
        }

        // e.g. buying a five-character code sends 67 and selling one sends 68; other codes send 0
        // or 1.
        if (mbIsBuy == 0) {
            mTdxMmbz = 0; // 买
            if (mstrZqdm != null && mstrZqdm.length() == 5)
                mTdxMmbz = 67;
        } else {
            mTdxMmbz = 1;// 卖
            if (mstrZqdm != null && mstrZqdm.length() == 5)
                mTdxMmbz = 68;
        }
        if (mCommBjfs != null)
            mCommBjfs.setText(mWtTdxBjfs.description);

    }

    /**
     * A null order type keeps the current one; in both cases the direction code and displayed
     * description are refreshed.
     */
    @Override
    public void SetTdxBjfs(OrderTypeConfig.OrderTypeItem getCurTdxBjfs) {
        if (getCurTdxBjfs != null) {
            mWtTdxBjfs = getCurTdxBjfs;
        }
        ResetJyData();
    }

    /**
     * Clears price, quantity, change panel, account, available amounts and name, but keeps
     * mstrZqdm and the code view, unlike CleanViewData.
     */
    protected void CleanCtrl() {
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
        if (mTxtKm != null) {
            mTxtKm.setText("");
        }
        if (mTxtKy != null) {
            mTxtKy.setText("");
        }
        if (mTextGpmc != null) {
            mTextGpmc.setText("");
        }
    }

    /**
     * Registers the callback the quick panel's dismiss tab runs.
     */
    public void SettdxGgQuickExitListener(QuickExitListener listener) {
        mtdxMgQuickExitListener = listener;
    }
}
