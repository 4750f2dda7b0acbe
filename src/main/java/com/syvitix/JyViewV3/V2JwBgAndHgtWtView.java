/*
 * Runs an order-entry screen for the order kind held in mGpWtjyLxFlag (TM_BGMR/MC, TM_HGTMR/MC,
 * TM_SGTMR/MC), in either a compact quick-trade strip or a full form beside an order book.
 * Entering or choosing a code starts a symbol lookup or a quote request through the controller.
 * The quote reply (sccx_102) fills contract data and asks for fund info (zqxx_1124), which then
 * asks for the buyable quantity (jskms_110) when buying or the holdings list (gfcx_1114) when
 * selling. Submitting validates input, confirms through a dialog whose answer arrives in onNotify,
 * and sends through OnGgWtjy, with mbLockJy blocking repeats until FLAG_RECEWT.
 */
package com.syvitix.JyViewV3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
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
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.NumberParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * B股、沪股通、深股通委托视图
 */
public class V2JwBgAndHgtWtView extends V2JyWtBaseViewGg {

    /**
     * Id of the overdraft warning dialog raised from the 8194 confirmation branch in onNotify;
     * when the user confirms it, onNotify receives DialogId 273 and submits the order with an
     * empty password.
     */
    private static final int ENTER_BTN_OK_ED = 273;
    /**
     * Message code for mQueryHqGpdmHandler's delayed fallback, which is posted 5 seconds after
     * each QueryHqGpdm call.
     */
    private static final int QUERY_HQ_GPDMINFO = 1;
    private final String TOAST_GPDM = "请输入代码";
    /**
     * View ids of the price and quantity SpinEditBox widgets; the price-change notification in
     * onNotify compares its reported id against ID_EDITWTJG, so only price edits trigger a new
     * buyable-quantity query.
     */
    private final int ID_EDITWTJG = 10;
    private final int V2JYVIEW_EDITWTSL = 11;
    private final int ID_EDITWTDM = 14;
    /**
     * 0 selects the buy hints, images, button text and requests, and 1 selects sell; set from the
     * bundle's mmflag and overridden in InitView for two view-type codes.
     */
    private int mbIsBuy = 0;                                // 委托方向
    /**
     * Direction code sent with every order, fund-info and buyable-quantity request; ResetJyData
     * derives it from mbIsBuy and the code length, so it must be rerun whenever either changes.
     */
    private int mTdxMmbz = 0;
    /**
     * ResetJyData fills this from the session's default entrust type whenever it is null; its
     * description labels mCommBjfs and its typeNo goes into every order request and gates
     * SetFromXxpkPrice.
     */
    private com.syvitix.jyViewV2.CfgDefine.OrderTypeConfig.OrderTypeItem mWtTdxBjfs = null; // 报价方式
    private String mstrZqdm = "";                           //证券代码
    private String mstrZqmc = "";
    /**
     * Set just before each order request in OnGgWtjy and cleared only when a FLAG_RECEWT reply
     * arrives; while it is set, every submit path shows a toast or does nothing instead of
     * ordering.
     */
    private boolean mbLockJy = false; // 防止多次委托
    private String mszZtjg = "0.0"; // 涨停价格
    private String mszDtjg = "0.0"; // 跌停价格
    private Float mZxbdjg = 0.01f; // 最小变动价位
    private int mMrsl = 100; // 买入量
    /**
     * Market code taken from the last quote reply; it starts at 0, so the quick layout's first
     * quote request for a preset code uses market 0 until a reply updates it.
     */
    private int mSetCode = 0;
    private String mSzYgje = "";
    /**
     * Price string from the last fund-info reply; the price-change handler skips the buyable query
     * while the edited price equals it as a string, so "2.5" and "2.500" still count as different
     * and send a query.
     */
    private String strNowP = "0.000";
    private String mstrMsgs;
    private View mLayout = null;
    /**** 界面控件 *****/
    // 行情－－个股信息
    private tdxZdyTextView mTextGpmc = null; // 股票名称
    private tdxZdyTextView mEditGpdm = null; // 股票代码
    private SpinEditBox mEditWtJg = null; // 委托价格
    private SpinEditBox mEditAWtSl = null; // 委托数量
    private tdxZdyTextView mCommBjfs = null; // 报价方式
    private tdxZdyTextView mTxtKy = null;
    private tdxZdyTextView mTxtKm = null;
    private tdxZdyTextView mLabelKm = null;
    private tdxZdyTextView mLabelKy = null;
    private PriceChangePanel mJyWtGgInfo2 = null; // 股票信息
    /**
     * Order kind; it picks the market tag ("", "HGT" or "SGT") for every request, the tip texts
     * and the confirmation labels, and an empty value makes the submit button refuse with an error
     * box.
     */
    private String mGpWtjyLxFlag = "";
    /**
     * Value of the ORDERZJMM trade config; when non-zero, OnGgWtjy may open the fund-password
     * dialog instead of sending at once.
     */
    private int mIsOrderZjmm = 0;
    private EditText mZjmmText = null;
    private Dialog mZjmmDialog = null;
    private JyUserInfo theV2JyUserInfo = null;
    /**
     * Typed copy of mV2JyViewCtroller, set in InitView only when the controller has this class;
     * SetViewInfo, SendReq110 and OnGgWtjy call it without a null check, so InitView must have run
     * first.
     */
    private V2JwBgAndHgtWtViewCtroller mV2JwBgAndHgtWtViewCtroller;
    /**
     * Contract data for the current code: mXsdw is the quantity step used by the spinner and the
     * fractional-position buttons, and stockType is used as the price's decimal count.
     */
    private com.syvitix.jyViewV2.CfgDefine.ContractInfo mScInfo2;
	/**
	 * Available funds from the fund-info reply; it stays null until that reply, is sent with every
	 * buyable-quantity request, and is the upper bound in the B-share overdraft check.
	 */
	private String mstrKyzj = null;
    private String mKqzj = ""; //可取资金
    /**
     * Value of the ZZED_HKJYMR trade config; only when it is 0 do the B-share buy overdraft checks
     * and margin warnings apply.
     */
    private int isNotUseZZED_HKJYMR = 0;
    /**
     * Read from the bundle's sdjy key; true builds the compact quick layout and routes keyboard
     * enter, order results and errors to the quick-trade dialogs.
     */
    private boolean mQuickJwFlag = false;
    /**
     * Maximum quantity string from the last jskms_110 or gfcx_1114 reply; the full and fractional
     * position buttons in onNotify derive the quantity from it.
     */
    private String mKmsl = "0";
    /**
     * Value of the GGHSPK trade config; when non-zero, a quote reply neither calls SendCallBackMsg
     * nor switches to page 1.
     */
    private int mHsmarketPk = 0;
    /**
     * Fallback for symbol lookups: each QueryHqGpdm is followed by a 5-second delayed
     * QUERY_HQ_GPDMINFO; OnQueryHqGpdmResult removes it when the lookup returns results, otherwise
     * this handler requests the quote by code alone.
     */
    private Handler mQueryHqGpdmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QUERY_HQ_GPDMINFO:
                    // 代码查询无结果时直接按代码请求行情
                    if (mV2JwBgAndHgtWtViewCtroller != null) {
                        mV2JwBgAndHgtWtViewCtroller.ReqGghq102(mstrZqdm);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Registers the controller by name and runs ResetJyData before any layout exists, so
     * mWtTdxBjfs and mTdxMmbz already hold values when InitView reads mWtTdxBjfs.description; the
     * current user is cached for the B-share margin checks.
     */
    public V2JwBgAndHgtWtView(Context context) {
        super(context);
        SetJyViewV3Ctroller("V2JwBgAndHgtWtViewCtroller");
        mScInfo2 = new com.syvitix.jyViewV2.CfgDefine.ContractInfo();
        ResetJyData();
        theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
        mbV2JwBgAndHgtWtViewFlag = true;
    }

    /**
     * Reads three trade configs, calls the base InitView for the root layout and controller, then
     * builds either the quick or the full layout; setBundleData must run before this so
     * mQuickJwFlag and mGpWtjyLxFlag choose the right layout and tips. Both layouts end with
     * InitCtrlInfo, ResetJyData and a first quote request or lookup.
     */
    @Override
    public View InitView(Handler HandlerMain, Context context) {
        JD_MARGIN_L = 0;
        JD_MARGIN_R = 0;
        int nLabelTxtColor = Color.rgb(80, 80, 80);
        int nBackColor = ThemeManager.getInstance().getDefaultColor("BackColor");
        //下单时是否校验资金密码
        mIsOrderZjmm = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "ORDERZJMM", 0);
        isNotUseZZED_HKJYMR = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "ZZED_HKJYMR", 0);
        mHsmarketPk = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "GGHSPK", 0);

        // The base view creates the RelativeLayout root and mV2JyViewCtroller; the cast below
        // succeeds only for the controller class registered in the constructor.
        RelativeLayout layout = (RelativeLayout) super.InitView(HandlerMain, context);
        if (mV2JyViewCtroller instanceof V2JwBgAndHgtWtViewCtroller) {
            mV2JwBgAndHgtWtViewCtroller = (V2JwBgAndHgtWtViewCtroller) mV2JyViewCtroller;
        }

        mHandler = HandlerMain;
        float val = 0;
        float nTxtSize = (float) (AppManager.getInstance().getNormalFontSize() * 0.6);//上方字号

        // These two view-type codes force buy or sell regardless of the bundle's mmflag; any other
        // code keeps the direction setBundleData stored.
        if (mViewType == 1377239040) {
            mbIsBuy = 0;
        } else if (mViewType == 1377304576) {
            mbIsBuy = 1;
        }
        LinearLayout layoutLeft = new LinearLayout(context);
        layoutLeft.setWeightSum(8);
        layoutLeft.setOrientation(LinearLayout.VERTICAL);
        mJyScrollView = layoutLeft;
        int WtViewHeight = GetLayoutheight();
        int nTopMargin = (int) (JD_MARGIN_B * 0.75); // 上下间距
        // The full layout stacks five rows of nCtrlHeight and two of half height, six heights in
        // the top half of the view. Example: 1000 px view, nTopMargin 12, JD_MARGIN_T 10 gives
        // (500 − 84 − 10) / 6 = 67; with the extra row for mCwViewFlag 1 it gives (500 − 96 − 10)
        // / 7 = 56.
        int nCtrlHeight = (int) ((WtViewHeight * 0.5 - nTopMargin * 7 - JD_MARGIN_T) / 6);
        if (mCwViewFlag == 1) nCtrlHeight = (int) ((WtViewHeight * 0.5 - nTopMargin * 8 - JD_MARGIN_T) / 7);
        int nHMargin = (int) (AppManager.getInstance().getFontWidthB() * 0.8); // 左右间距
        if (mQuickJwFlag){
            // Each of the two controls per row gets half the screen width minus both side margins;
            // with width 1080 and nHMargin 16 that is 540 − 32 = 508, and 508 plus two margins of
            // 16 fills exactly half the row.
            int nCtrlWeiht = AppManager.getInstance().GetWidth()/2 - (nHMargin*2);
            int CtrlHeight = (int) (45.0F * AppManager.getInstance().getScaleY());
            LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(nCtrlWeiht, CtrlHeight);
            LP_childlayout.setMargins(nHMargin, 0, nHMargin, nTopMargin);
            mEditWtJg = new SpinEditBox(context, this, mHandler);
            mEditWtJg.setId(ID_EDITWTJG);
            mEditWtJg.setTextSize(AppManager.getInstance().getNormalFontSize());
            mEditWtJg.setEditMode(3);
            mEditWtJg.setHint("价格");
            mEditWtJg.setEditCursorMode(2);
            mEditWtJg.setPopupAtBottom(true);
            mEditWtJg.setInputMode(2);
            mEditWtJg.setGravity(Gravity.CENTER);
            // Tip text is picked from the direction and the order kind together; a kind that does
            // not match the direction leaves no tip and only shows a toast, and the layout is
            // still built.
            if (mbIsBuy == 0) {
                mEditWtJg.setAddImages("btn_quick_spin_up_buy", "btn_quick_spin_up_buy");
                mEditWtJg.setSubImages("btn_quick_spin_down_buy", "btn_quick_spin_down_buy");
                mEditWtJg.setEditImages("adjusteditbox_quick_buy", "adjusteditbox_quick_buy");
                if (mGpWtjyLxFlag.equals("TM_HGTMR"))
                    mEditWtJg.setEditTip("沪股通\n买入");
                else if (mGpWtjyLxFlag.equals("TM_BGMR"))
                    mEditWtJg.setEditTip("B股\n买入");
                else if (mGpWtjyLxFlag.equals("TM_SGTMR"))
                    mEditWtJg.setEditTip("深股通\n买入");
                else
                    AppManager.getInstance().ToastTs("交易信息不全,无法完成交易,建议退出重试");
            } else {
                mEditWtJg.setAddImages("btn_quick_spin_up_sell", "btn_quick_spin_up_sell");
                mEditWtJg.setSubImages("btn_quick_spin_down_sell", "btn_quick_spin_down_sell");
                mEditWtJg.setEditImages("adjusteditbox_quick_sell", "adjusteditbox_quick_sell");
                if (mGpWtjyLxFlag.equals("TM_HGTMC"))
                    mEditWtJg.setEditTip("沪股通\n卖出");
                else if (mGpWtjyLxFlag.equals("TM_BGMC"))
                    mEditWtJg.setEditTip("B股\n卖出");
                else if (mGpWtjyLxFlag.equals("TM_SGTMC"))
                    mEditWtJg.setEditTip("深股通\n卖出");
                else
                    AppManager.getInstance().ToastTs("交易信息不全,无法完成交易,建议退出重试");
            }
            mEditWtJg.setEditTextColor(Color.rgb(100, 100, 100));
            mEditWtJg.setHighlightColor(Color.rgb(100, 100, 100));
            mEditWtJg.setUseDoubleStep(false);
            mEditWtJg.getContainerLayout().setBackgroundColor(nBackColor);
            // Quantity box for the quick layout; it takes the same image and tip choices as the
            // price box but shows no toast on a mismatched order kind, since the price box has
            // already shown one.
            mEditAWtSl = new SpinEditBox(context, this, mHandler);
            mEditAWtSl.setTextSize(AppManager.getInstance().getNormalFontSize());
            mEditAWtSl.setEditMode(3);
            mEditAWtSl.setInputMode(1);
            mEditAWtSl.setEditCursorMode(3);
            mEditAWtSl.setGravity(Gravity.CENTER);
            mEditAWtSl.setHint("数量");
            mEditAWtSl.setId(V2JYVIEW_EDITWTSL);
            if (mbIsBuy == 0) {
                mEditAWtSl.setAddImages("btn_quick_spin_up_buy", "btn_quick_spin_up_buy");
                mEditAWtSl.setSubImages("btn_quick_spin_down_buy", "btn_quick_spin_down_buy");
                mEditAWtSl.setEditImages("adjusteditbox_quick_buy", "adjusteditbox_quick_buy");
                if (mGpWtjyLxFlag.equals("TM_HGTMR"))
                    mEditAWtSl.setEditTip("沪股通\n买入");
                else if (mGpWtjyLxFlag.equals("TM_BGMR"))
                    mEditAWtSl.setEditTip("B股\n买入");
                else if (mGpWtjyLxFlag.equals("TM_SGTMR"))
                    mEditAWtSl.setEditTip("深股通\n买入");
            } else {
                mEditAWtSl.setAddImages("btn_quick_spin_up_sell", "btn_quick_spin_up_sell");
                mEditAWtSl.setSubImages("btn_quick_spin_down_sell", "btn_quick_spin_down_sell");
                mEditAWtSl.setEditImages("adjusteditbox_quick_sell", "adjusteditbox_quick_sell");
                if (mGpWtjyLxFlag.equals("TM_HGTMC"))
                    mEditAWtSl.setEditTip("沪股通\n卖出");
                else if (mGpWtjyLxFlag.equals("TM_BGMC"))
                    mEditAWtSl.setEditTip("B股\n卖出");
                else if (mGpWtjyLxFlag.equals("TM_SGTMC"))
                    mEditAWtSl.setEditTip("深股通\n卖出");
            }
            mEditAWtSl.setEditTextColor(Color.rgb(100, 100, 100));
            mEditAWtSl.setHighlightColor(Color.rgb(100, 100, 100));
            mEditAWtSl.getContainerLayout().setBackgroundColor(nBackColor);
            int topLayoutBottom = (int) (8.0F * AppManager.getInstance().getScaleY());    //上下Layout间隙
            // The container's height is the sum of its three stacked rows; with scaleY 1 it is 45
            // × 2 + 8 + 20 = 118, matching the 20 px dismiss strip, the 45 px info row and the 53
            // px input row with its bottom padding.
            int nQuickJyViewHeight =  CtrlHeight *2 //输入框高度
                    + topLayoutBottom //上下layout间隙
                    + (int) (20.0F * AppManager.getInstance().getScaleY());//取消button高度
            LinearLayout layoutAll = new LinearLayout(context);
            layoutAll.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams LP_layoutWtAll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nQuickJyViewHeight);
            LP_layoutWtAll.gravity = Gravity.BOTTOM;
            layoutAll.setLayoutParams(LP_layoutWtAll);

            LinearLayout layoutWtTop = new LinearLayout(context);
            layoutWtTop.setPadding(0, 0, 0, topLayoutBottom);
            layoutWtTop.setBackgroundColor(ThemeManager.getInstance().getGgFlaTrdColor("BackColor"));
            layoutWtTop.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams LP_layoutWtTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CtrlHeight + topLayoutBottom);
            layoutWtTop.setLayoutParams(LP_layoutWtTop);	//价格、数量输入框
            layoutWtTop.addView(mEditWtJg.getContainerLayout(), LP_childlayout);
            layoutWtTop.addView(mEditAWtSl.getContainerLayout(), LP_childlayout);
            LinearLayout layoutWtBottom = new LinearLayout(context);
            layoutWtBottom.setBackgroundColor(ThemeManager.getInstance().getGgFlaTrdColor("BackColor"));
            layoutWtBottom.setPadding(0, 0, 0, 0);
            layoutWtBottom.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams LP_layoutWtBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CtrlHeight);
            LP_layoutWtBottom.gravity = Gravity.CENTER_VERTICAL;
            layoutWtBottom.setLayoutParams(LP_layoutWtBottom);    //交易信息（可买、可卖）
            LinearLayout.LayoutParams LP_childGgInfolayout = new LinearLayout.LayoutParams(nCtrlWeiht, CtrlHeight);
            LP_childGgInfolayout.setMargins(nHMargin, 0, nHMargin, 0);
            //盘口数据
            mJyWtGgInfo2 = new PriceChangePanel(context,this,mQuickJwFlag);
            layoutWtBottom.addView(mJyWtGgInfo2.GetShowView(),LP_childGgInfolayout);
            LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()/2, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams LP_Label = new LinearLayout.LayoutParams((int) (40.0F * AppManager.getInstance().getScaleX()), LinearLayout.LayoutParams.MATCH_PARENT);
            mLabelKy = new tdxZdyTextView(context);
            mLabelKy.setTextColor(nLabelTxtColor);
            mLabelKy.setText("可用");
            mLabelKy.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.63F);
            mLabelKy.setLayoutParams(LP_Label);
            mLabelKy.setPadding(0,0,0,0);
            LinearLayout.LayoutParams LP_TxtKy = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LP_TxtKy.topMargin = (int) (3.0F * AppManager.getInstance().getScaleY());
            LP_TxtKy.bottomMargin = (int) (2.0F * AppManager.getInstance().getScaleY());
            mTxtKy = new tdxZdyTextView(context);
            mTxtKy.setTextAlign(4352);
            mTxtKy.setLayoutParams(LP_TxtKy);
            mTxtKy.setText("");
            if (mbIsBuy == 0 ) {
                mTxtKy.setBackgroundNames(
                        "quick_buykyzj_buy",
                        "quick_buykyzj_buy");
            }
            else{
                mTxtKy.setBackgroundNames(
                        "quick_buykyzj_sell",
                        "quick_buykyzj_sell");
            }
            mTxtKy.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.6F);
            mTxtKy.setTextColor(ThemeManager.getInstance().getGgFlaTrdColor("TxtColor"));
            LinearLayout LayoutKy = new LinearLayout(context);
            LayoutKy.setLayoutParams(LP_Layout);
            LayoutKy.addView(mTxtKy);
            mLabelKm = new tdxZdyTextView(context);
            mLabelKm.setTextColor(ThemeManager.getInstance().getGgFlaTrdColor("SubTxtColor"));
            mLabelKm.setText("可买");
            mLabelKm.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.63F);
            mLabelKm.setLayoutParams(LP_Label);
            mLabelKm.setPadding(0,0,0,0);
            mTxtKm = new tdxZdyTextView(context);
            mTxtKm.setLayoutParams(LP_Txt);
            mTxtKm.setTextAlign(257);
            mTxtKm.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.6F);
            mTxtKm.setTextColor(ThemeManager.getInstance().getGgFlaTrdColor("TxtColor"));
            mTxtKm.setText("");
            mTxtKm.setPadding(0,0,0,0);
            LinearLayout LayoutKm = new LinearLayout(context);
            LayoutKm.setLayoutParams(LP_Layout);
            LayoutKm.addView(mLabelKm);
            LayoutKm.addView(mTxtKm);
            LinearLayout LayoutSec = new LinearLayout(context);
            LayoutSec.setOrientation(LinearLayout.HORIZONTAL);
            LayoutSec.addView(LayoutKm);
            layoutWtBottom.addView(LayoutSec,LP_childGgInfolayout);
            RelativeLayout lucencyLayout = new RelativeLayout(mContext);
            // Tapping the dismiss strip sends a QuickWtClose JSON message to mOemListener so the
            // host can close the quick view; with no listener set the tap does nothing.
            lucencyLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("quick_jy_dismiss"));
            lucencyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if(mOemListener != null)
                    {
                        JsonMessage theCallBackMsg = new JsonMessage("QuickWtClose");
                        mOemListener.handleOemMessage(theCallBackMsg.getJson());
                    }
                }
            });
            lucencyLayout.setGravity(Gravity.RIGHT);
            RelativeLayout.LayoutParams Lp_lucencyLayout = new RelativeLayout.LayoutParams(
                    (int) (45.0F * AppManager.getInstance().getScaleX()),
                    (int) (20.0F * AppManager.getInstance().getScaleY()));
            Lp_lucencyLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            Lp_lucencyLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            Lp_lucencyLayout.rightMargin = (int) (10.0F * AppManager.getInstance().getScaleX());
            RelativeLayout layoutWtDismiss = new RelativeLayout(context);
            layoutWtDismiss.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams LP_layoutWtDismiss = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (20.0F * AppManager.getInstance().getScaleY()));
            layoutWtDismiss.setLayoutParams(LP_layoutWtDismiss);
            layoutWtDismiss.addView(lucencyLayout,Lp_lucencyLayout);
            // Rows go top to bottom as dismiss strip, info row, then inputs, so with bottom
            // gravity the inputs sit at the lower edge; colour 0 is fully transparent, so only the
            // rows paint a background.
            layoutAll.addView(layoutWtDismiss);
            layoutAll.addView(layoutWtBottom);
            layoutAll.addView(layoutWtTop);
            layoutAll.setBackgroundColor(0);
            layout.setBackgroundColor(0);
            layout.addView(layoutAll);
            // Runs after the widgets exist so that hints, button text and labels match mbIsBuy,
            // and so that mTdxMmbz reflects a code passed in through the bundle.
            InitCtrlInfo();
            ResetJyData();
            if (mV2JwBgAndHgtWtViewCtroller != null) {
                // A preset code is requested directly when its market is 0 or more; a negative
                // market goes through a lookup plus the 5-second fallback. With no code nothing is
                // requested until SetCodeInfo.
                if (mstrZqdm != null && mstrZqdm.length() > 0) {
                    if (mSetCode >= 0) {
                        mV2JwBgAndHgtWtViewCtroller.ReqGghq102(mstrZqdm, "" + mSetCode);
                    } else {
                        mV2JwBgAndHgtWtViewCtroller.QueryHqGpdm(mstrZqdm);
                        mQueryHqGpdmHandler.sendEmptyMessageDelayed(QUERY_HQ_GPDMINFO, 5000);
                    }
                }

            }
        }else{
            LinearLayout layoutH = new LinearLayout(context);
            layoutH.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams LP_BtnR = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    nCtrlHeight);
            LP_BtnR.setMargins((int) (1.5 * AppManager.getInstance().getScaleX()), 0, 0, 0);

            LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
            LP_childlayout.setMargins(nHMargin, 0, nHMargin, nTopMargin);

            //编辑框条ly初始化
            LinearLayout mJyWtGpInfoLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams LP_GgInfo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,nCtrlHeight);
            LP_GgInfo.setMargins(nHMargin,0,nHMargin,nTopMargin);
            mJyWtGpInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
            mJyWtGpInfoLayout.setLayoutParams(LP_GgInfo);
            LinearLayout.LayoutParams LP_GgInfoItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1);
            //编辑框条ly_编辑框(股票代码)初始化
            mEditGpdm = new tdxZdyTextView(mContext);
            mEditGpdm.setText(mstrZqdm);
            mEditGpdm.setTextAlign(257);
            mEditGpdm.setPaddingSymmetric((int)(15*AppManager.getInstance().getScaleX()),0);
            mEditGpdm.setId(ID_EDITWTDM);
            mEditGpdm.setSkipClickStyle(true);
            mEditGpdm.setTextSize(nTxtSize);
            mEditGpdm.setHint(TOAST_GPDM);
            mEditGpdm.setHintTextColor(ThemeManager.getInstance().getTradeBarColor("SubTxtColor"));
            mEditGpdm.setTextColor(ThemeManager.getInstance().getTradeBarColor("CodeColor"));
            mJyWtGpInfoLayout.addView(mEditGpdm,
                    LP_GgInfoItem);

            //编辑框条ly_编辑框(股票名称)初始化
            mTextGpmc = new tdxZdyTextView(mContext);
            mTextGpmc.setPaddingSymmetric((int)(15*AppManager.getInstance().getScaleX()),0);
            mTextGpmc.setTextAlign(272);
            mTextGpmc.setTextSize(nTxtSize);
            mTextGpmc.setTextColor(ThemeManager.getInstance().getTradeBarColor("NameColor"));
            mJyWtGpInfoLayout.addView(mTextGpmc,
                    LP_GgInfoItem);
            //编辑框条ly配置初始化
            mJyWtGpInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ShowViewDialog(mbIsBuy,mGpWtjyLxFlag);
                }
            });
            mJyWtGpInfoLayout.setBackgroundColor(nBackColor);
            Drawable drwaGgInfoB = AppManager.getInstance().getDrawable("adjusteditbox");
            mJyWtGpInfoLayout.setBackgroundDrawable(drwaGgInfoB);
            layoutLeft.addView(mJyWtGpInfoLayout, LP_GgInfo);
            layoutLeft.addView(layoutH, LP_childlayout);

            FormRowView LabelBjfs = new FormRowView(context, this);
            LabelBjfs.setLabelText("报价方式:");
            LabelBjfs.setLabelWidth(0);
            LabelBjfs.setRightControl(1,"下单",-1,-1,-1);
            //文字按钮初始化

            mCommBjfs = new tdxZdyTextView(context);
            mCommBjfs.setId(1);
            mCommBjfs.setTextSize(nTxtSize);
            mCommBjfs.setTextColor(ThemeManager.getInstance().getTradeBarColor("QuotationsColor"));
            mCommBjfs.setText(mWtTdxBjfs.description);
            mCommBjfs.setBackgroundDrawable(AppManager.getInstance().getDrawable("editbox_normal"));
            mCommBjfs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mV2JwBgAndHgtWtViewCtroller != null)
                        mV2JwBgAndHgtWtViewCtroller.onViewClick(v);
                }
            });
            mCommBjfs.setTextAlign(4352);
            layoutH.addView(mCommBjfs, LP_BtnR);
            layoutH.setBackgroundColor(nBackColor);
            // 委托价格输入框初始化
            int nTextWidth = (int) (AppManager.getInstance().getLabelWidth() * val);
            mEditWtJg = new SpinEditBox(context, this, mHandler);
            mEditWtJg.setId(ID_EDITWTJG);
            mEditWtJg.setTextSize(nTxtSize);
            mEditWtJg.setEditMode(3);
            mEditWtJg.setInputMode(2);
            mEditWtJg.setEditCursorMode(4);
            mEditWtJg.setGravity(Gravity.CENTER);
            mEditWtJg.setEditTextColor(ThemeManager.getInstance().getTradeBarColor("TxtColor"));
            mEditWtJg.setHighlightColor(Color.rgb(100, 100, 100));
            mEditWtJg.setUseDoubleStep(false);
            mEditWtJg.getContainerLayout().setBackgroundColor(nBackColor);
            if (mbIsBuy == 0) {
                mEditWtJg.setAddImages("btn_spin_up_buy", "btn_spin_up_buy_p");
                mEditWtJg.setSubImages("btn_spin_down_buy",
                        "btn_spin_down_buy_p");
            } else {
                mEditWtJg.setAddImages("btn_spin_up_sell","btn_spin_up_sell_p");
                mEditWtJg.setSubImages("btn_spin_down_sell","btn_spin_down_sell_p");
            }
            layoutLeft.addView(mEditWtJg.getContainerLayout(), LP_childlayout);
            //盘口数据
            mJyWtGgInfo2 = new PriceChangePanel(context,this,false);
            LinearLayout.LayoutParams LP_GpInfo2 = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth() * 2/3, nCtrlHeight/2);
            LP_GpInfo2.setMargins(nHMargin,0,nHMargin, nTopMargin);
            layoutLeft.addView(mJyWtGgInfo2.GetShowView(),LP_GpInfo2);

            // 委托数量输入框初始化
            FormRowView mLabelAWtsl = new FormRowView(context, this);
            mLabelAWtsl.setLabelWidth(nTextWidth);


            mEditAWtSl = new SpinEditBox(context, this, mHandler);
            mEditAWtSl.setTextSize(nTxtSize);
            mEditAWtSl.setEditMode(3);
            mEditAWtSl.setInputMode(1);
            mEditAWtSl.setEditCursorMode(5);
            mEditAWtSl.setEditTextColor(ThemeManager.getInstance().getTradeBarColor("TxtColor"));
            mEditAWtSl.setGravity(Gravity.CENTER);
            mEditAWtSl.setId(V2JYVIEW_EDITWTSL);
            mEditAWtSl.setHighlightColor(Color.rgb(100, 100, 100));
            mEditAWtSl.getContainerLayout().setBackgroundColor(nBackColor);
            if (mbIsBuy == 0) {
                mEditAWtSl.setAddImages("btn_spin_up_buy", "btn_spin_up_buy_p");
                mEditAWtSl.setSubImages("btn_spin_down_buy",
                        "btn_spin_down_buy_p");

            } else {
                mEditAWtSl.setAddImages("btn_spin_up_sell",
                        "btn_spin_up_sell_p");
                mEditAWtSl.setSubImages("btn_spin_down_sell",
                        "btn_spin_down_sell_p");
            }
            layoutLeft.addView(mEditAWtSl.getContainerLayout(), LP_childlayout);

            // 按钮
            TextButton btnComm = new TextButton(context);
            btnComm.setImages("btn_commbox", "btn_commbox");
            btnComm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            RelativeLayout layoutSl = new RelativeLayout(context);
            int nBtnWidth = (int) (60.0F * AppManager.getInstance().getScaleX());
            int nWtslWidth = (int) (AppManager.getInstance().GetWidth() - 90.0F * AppManager.getInstance().getScaleX()) / 2;
            RelativeLayout.LayoutParams LP_AWTSL = new RelativeLayout.LayoutParams(
                    nWtslWidth, nCtrlHeight);
            RelativeLayout.LayoutParams LP_MAIN = new RelativeLayout.LayoutParams(
                    AppManager.getInstance().GetWidth() - nWtslWidth - nBtnWidth - AppManager.getInstance().getFontWidthB() * 2, nCtrlHeight);
            RelativeLayout.LayoutParams LP_SL_R = new RelativeLayout.LayoutParams(
                    nBtnWidth, nCtrlHeight);
            layoutSl.addView(btnComm, LP_SL_R);
            layoutSl.setBackgroundDrawable(AppManager.getInstance().getDrawable("editbox_shwtsl"));

            LinearLayout.LayoutParams LP_btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
            LP_btn.setMargins(nHMargin, 0, nHMargin, 0);
            mBtnOkBig = new TextButton(mContext);
            // Checks the order kind, then the lock, then the code, each with its own message, and
            // only then runs ClickEnter's validation and confirmation.
            mBtnOkBig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGpWtjyLxFlag != null && !mGpWtjyLxFlag.isEmpty()) {
                        if (!mbLockJy) {
                            if (mstrZqdm != null && !mstrZqdm.isEmpty()) {
                                ClickEnter();
                            } else {
                                tdxMessageBox("请挑选股票后再进行交易操作.");
                            }
                        } else {
                            ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
                        }
                    } else {
                        tdxMessageBox("业务类型初始化错误!");
                    }
                }
            });


            mBtnOkBig.setTextColor(Color.WHITE);
            mBtnOkBig.setBold(true);
            mBtnOkBig.setTextSize((float) (AppManager.getInstance().getNormalFontSize() * 0.8));
            if (mbIsBuy == 1) {
                mBtnOkBig.setImages("textbutton_p", "textbutton_p");
            } else {
                mBtnOkBig.setImages("textbutton", "textbutton");
            }

            // Each info cell takes half of the left column's two-thirds width, e.g. 1080 px gives
            // 1080 × 2 / 3 / 2 = 360 px; the label is a fixed 45 scaled px and the value fills the
            // rest.
            LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()*2/3/2, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams LP_Txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams LP_Label = new LinearLayout.LayoutParams((int) (45.0F * AppManager.getInstance().getScaleX()), LinearLayout.LayoutParams.MATCH_PARENT);
            mLabelKy = new tdxZdyTextView(context);
            mLabelKy.setTextColor(nLabelTxtColor);
            mLabelKy.setText("购买力");
            mLabelKy.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.63F);
            mLabelKy.setLayoutParams(LP_Label);
            mLabelKy.setPadding(0,0,0,0);
            mTxtKy = new tdxZdyTextView(context);
            mTxtKy.setLayoutParams(LP_Txt);
            mTxtKy.setTextColor(Color.rgb(64, 118, 184));
            mTxtKy.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.6F);
            mTxtKy.setPadding(0,0,0,0);
            LinearLayout LayoutKy = new LinearLayout(context);
            LayoutKy.setLayoutParams(LP_Layout);
            LayoutKy.addView(mLabelKy);
            LayoutKy.addView(mTxtKy);

            mLabelKm = new tdxZdyTextView(context);
            mLabelKm.setTextColor(nLabelTxtColor);
            mLabelKm.setText("可买");
            mLabelKm.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.63F);
            mLabelKm.setLayoutParams(LP_Label);
            mLabelKm.setPadding(0,0,0,0);

            mTxtKm = new tdxZdyTextView(context);
            mTxtKm.setLayoutParams(LP_Txt);
            mTxtKm.setTextColor(Color.rgb(64, 118, 184));
            mTxtKm.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.6F);
            mTxtKm.setPadding(0,0,0,0);
            LinearLayout LayoutKm = new LinearLayout(context);
            LayoutKm.setLayoutParams(LP_Layout);

            LayoutKm.addView(mLabelKm);
            LayoutKm.addView(mTxtKm);
            //底部
            LinearLayout.LayoutParams LP_RowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight/2);
            LP_RowLayout.setMargins(0, 0, 0, (int) (JD_MARGIN_B * 0.4));
            LinearLayout LayoutSec = new LinearLayout(context);
            LayoutSec.setOrientation(LinearLayout.HORIZONTAL);
            LayoutSec.setLayoutParams(LP_RowLayout);
            LayoutSec.addView(LayoutKm);
            if (mbIsBuy == 0){//卖出时不显示购买力
                LayoutSec.addView(LayoutKy);
            }
            layoutLeft.addView(LayoutSec);

            // This optional row is the reason nCtrlHeight is divided by 7 instead of 6 when
            // mCwViewFlag is 1.
            if (mCwViewFlag == 1)
            {
                layoutLeft.addView(InitCwView(nCtrlHeight));
            }
            layoutLeft.addView(mBtnOkBig, LP_btn);

            // The left column takes two thirds of the screen width; the order book from
            // InitXxpkView fills the remaining third of the top half.
            LinearLayout.LayoutParams LP_Left = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()*2/3, LinearLayout.LayoutParams.MATCH_PARENT);
            LP_Left.setMargins(JD_MARGIN_L, JD_MARGIN_T, JD_MARGIN_R, 0);
            layoutLeft.setLayoutParams(LP_Left);

            LinearLayout layoutAll = new LinearLayout(context);
            layoutAll.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams LP_layoutWtAll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WtViewHeight);
            layoutAll.setLayoutParams(LP_layoutWtAll);
            LinearLayout layoutWtTop = new LinearLayout(context);
            layoutWtTop.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams LP_layoutWtTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (WtViewHeight * 0.5));
            layoutWtTop.setLayoutParams(LP_layoutWtTop);	//左边填充
            layoutWtTop.addView(layoutLeft);
            LinearLayout.LayoutParams LP_xxpk = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LP_xxpk.rightMargin = (int) (10 * AppManager.getInstance().getScaleX());
            layoutWtTop.addView(InitXxpkView(),LP_xxpk);	//行情盘口
            layoutAll.addView(layoutWtTop);
            RelativeLayout layoutWtBottom = new RelativeLayout(context);
            LinearLayout.LayoutParams LP_layoutWtBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutWtBottom.setLayoutParams(LP_layoutWtBottom);

            // The function and name must be set before InitGuideView builds the lower half; when
            // it returns null the lower half stays empty.
            setFuncAndName(mGpWtjyLxFlag);
            View theView = InitGuideView();
            if(theView != null) {
                LinearLayout.LayoutParams LP_GuideView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                layoutWtBottom.addView(theView, LP_GuideView);
            }
            Log.d("JwTrade","买入界面装载完成GuideView"+this);
            layoutAll.addView(layoutWtBottom);
            // Clears whatever the base InitView placed in the root so that only this layout
            // remains.
            layout.removeAllViews();
            layout.addView(layoutAll);
            layout.removeView(mLayoutBottom);
            InitCtrlInfo();
            ResetJyData();
            mLayout = layout;
            // Unlike the quick layout, this path always starts with a lookup, even for an empty
            // code, and uses the 5-second fallback if no results come back.
            if (mV2JwBgAndHgtWtViewCtroller != null) {
                mV2JwBgAndHgtWtViewCtroller.QueryHqGpdm(mstrZqdm);
                mQueryHqGpdmHandler.sendEmptyMessageDelayed(QUERY_HQ_GPDMINFO, 5000);
            }
        }

        return layout;
    }

    /**
     * Handles the dialog answers, order-book price taps, price edits and the four position
     * buttons, then passes every message to the base class; only the B-share branch's early return
     * of 0 skips the base call.
     */
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {

        switch (nMsgID) {
            case 1342177283:// 对话框按钮点击
                if (param != null) {
                    // Parameter 0 is the dialog id and 1 the pressed button; only flag 1 proceeds,
                    // so cancelling either dialog sends nothing.
                    int DialogId = Integer.valueOf(param.getParamByNo(0));
                    int DoFlag = Integer.valueOf(param.getParamByNo(1));
                    if (DoFlag == 1) {
                        switch (DialogId) {
                            case ENTER_BTN_OK_ED:
                                OnGgWtjy("");
                                break;
                            case 8194:// 委托确认框
                                // 8194 is ClickEnter's confirmation. The overdraft check runs only
                                // for TM_BGMR when the user's errorCode is 1 and ZZED_HKJYMR is 0;
                                // every other case submits straight away with an empty password.
                                if (theV2JyUserInfo.errorCode == 1 && isNotUseZZED_HKJYMR == 0) {
                                    //BG金额的输入和可用资金大小比较
                                    if (mGpWtjyLxFlag.equals("TM_BGMR")) {
                                        try {
                                            if (mEditWtJg == null || mEditAWtSl == null) {
                                                AppManager.getInstance().ToastTs("界面元素异常!");
                                                return 0;
                                            }
                                            String wtjg = mEditWtJg.getText().toString().trim();
                                            String wtsl = mEditAWtSl.getText().toString().trim();
                                            double jg = Double.parseDouble(wtjg);
                                            int sl = Integer.parseInt(wtsl);
                                            // mstrKyzj is still null before the fund reply;
                                            // parsing it throws, the catch shows a toast, and no
                                            // order is sent.
                                            Float kyzj = Float.parseFloat(mstrKyzj);
                                            Float kqzj = 0.0f;
                                            if (mKqzj != null && mKqzj.length() > 0)
                                                kqzj = Float.parseFloat(mKqzj);
                                            // Worked: price 2.5 × quantity 1000 = 2500 with kyzj
                                            // 3000 and kqzj 2000 lies strictly between them, so
                                            // the warning dialog 273 opens. A total of 1800 or of
                                            // 3500 is submitted directly.
                                            if (sl * jg < kyzj && sl * jg > kqzj)
                                                tdxMessageBox(
                                                        ENTER_BTN_OK_ED, "提示",
                                                        "现金余额不足,如想继续交易,可能使用孖展透支服务,并可能会因此而产生欠款及相关利息,是否继续",
                                                        "确认", "取消");
                                            else
                                                OnGgWtjy("");
                                        } catch (Exception e) {
                                            AppManager.getInstance().ToastTs("价格或数量异常!");
                                        }
                                    }else{
                                        OnGgWtjy("");
                                    }
                                }else
                                    OnGgWtjy("");
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            case 1342177401:// 盘口价格点击
                // An order-book tap replaces the price only when the tapped value parses above
                // 0.01, so a zero or empty level leaves the box untouched.
                String szQuickZtJg = param.getParamByNo(0);
                if (mEditWtJg != null && NumberParser.parseFloat(szQuickZtJg) > 0.01f) {
                    mEditWtJg.setText(szQuickZtJg);
                }
                break;
            case 1342177419:// 价格输入框变化
                // When the edited price changes while buying, the buyable quantity is asked for
                // again at the new price; selling needs no query because its maximum comes from
                // holdings.
                if (param != null && mV2JwBgAndHgtWtViewCtroller != null) {
                    String szID = param.getParamByNo(0);
                    String szWtJg = param.getParamByNo(1);
                    if (szID != null && szWtJg != null
                            && szID.length() != 0 && szWtJg.length() != 0) {
                        // An unparsable id leaves nID at −1, which matches no case, and an
                        // unparsable price leaves 0, which fails the 0.01 threshold, so bad input
                        // sends nothing.
                        int nID = -1;
                        float fWtJg = 0;
                        try {
                            nID = Integer.valueOf(szID);
                            fWtJg = Float.parseFloat(szWtJg);
                        } catch (Exception e) {
                        }
                        if (mbIsBuy == 0) {
                            switch (nID) {
                                case ID_EDITWTJG:
                                    if (fWtJg > 0.01f && strNowP != null && !strNowP.equals(szWtJg))
                                        SendReq110("" + fWtJg);
                                    break;
                            }
                        }
                    }
                }

                break;
            case 1342177433://全仓
            {
                // Full position puts the integer part of mKmsl into the quantity box, e.g.
                // "1234.00" gives 1234; an unparsable value leaves the box unchanged.
                String kmsl = "0";
                if(mKmsl != null && mKmsl.length() > 0)
                    kmsl = mKmsl;
                try
                {
                    double nKmsl = Double.parseDouble(kmsl);
                    if(mEditAWtSl != null)
                        mEditAWtSl.setText("" + ((int) nKmsl));
                } catch (Exception e) {
                }
            }
            break;

            case 1342177434://1/2仓
            {
                // Half position works in whole lots of mXsdw: mKmsl 1250 with mXsdw 100 gives 12
                // lots, halved to 6, shown as 600. With 350 it gives 3 lots, then 1, shown as 100.
                String kmsl = "0";
                if(mKmsl != null && mKmsl.length() > 0)
                    kmsl = mKmsl;
                double nKmsl = 0;
                try
                {
                    nKmsl = Double.parseDouble(kmsl);
                } catch (Exception e) {
                }
                int szKmsl = (int)(nKmsl/mScInfo2.mXsdw);
                int szKms = 0;
                if(mEditAWtSl != null)
                {
                    szKms = szKmsl/2;
                    if(szKms < 1 && szKms > 0)
                        szKms = 1;
                    mEditAWtSl.setText(""+(szKms*mScInfo2.mXsdw));
                }
            }
            break;

            case 1342177435://1/3仓
            {
                // One third, by the same lot arithmetic: 1250 gives 12 lots, 4 lots, shown as 400;
                // 350 gives 3 lots, 1 lot, shown as 100.
                String kmsl = "0";
                if(mKmsl != null && mKmsl.length() > 0)
                    kmsl = mKmsl;
                double nKmsl = 0;
                try
                {
                    nKmsl = Double.parseDouble(kmsl);
                } catch (Exception e) {
                }
                int szKmsl = (int)(nKmsl/mScInfo2.mXsdw);
                int szKms = 0;
                if(mEditAWtSl != null)
                {
                    szKms = szKmsl/3;
                    if(szKms < 1 && szKms > 0)
                        szKms = 1;
                    mEditAWtSl.setText(""+(szKms*mScInfo2.mXsdw));
                }
            }
            break;

            case 1342177436://1/4仓
            {
                // One quarter: 1250 gives 12 lots, 3 lots, shown as 300; 350 gives 3 lots, which
                // integer division turns into 0, shown as "0".
                String kmsl = "0";
                if(mKmsl != null && mKmsl.length() > 0)
                    kmsl = mKmsl;
                double nKmsl = 0;
                try
                {
                    nKmsl = Double.parseDouble(kmsl);
                } catch (Exception e) {
                }
                int szKmsl = (int)(nKmsl/mScInfo2.mXsdw);
                int szKms = 0;
                if(mEditAWtSl != null)
                {
                    szKms = szKmsl/4;
                    if(szKms < 1 && szKms > 0)
                        szKms = 1;
                    mEditAWtSl.setText(""+(szKms*mScInfo2.mXsdw));
                }
            }
            break;
            default:
                break;
        }

        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    /**
     * Keyboard-enter path for the full layout; it applies the same lock check as the submit button
     * but skips the order-kind and code checks.
     */
    private void OnKeyInput() {

        if (!mbLockJy) {
            ClickEnter();
        } else {
            ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
        }
    }

    //发送查询110
    private void SendReq110(String szWtjg) {
        // Adds a JSON extra whose key "1223" carries "HGT" or "SGT" for the two connect order
        // kinds, and passes no extra for the B-share kinds; mstrKyzj goes along as is, even if it
        // is still null.
        if(mGpWtjyLxFlag.equals("TM_HGTMR") || mGpWtjyLxFlag.equals("TM_HGTMC"))
        {
            JSONObject object = new JSONObject();
            try {
                object.put("1223", "HGT");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mV2JwBgAndHgtWtViewCtroller.ReqJskms110(mstrZqdm,mstrKyzj, szWtjg, mTdxMmbz, -1, 0, object.toString());
        }
        else if(mGpWtjyLxFlag.equals("TM_SGTMR") || mGpWtjyLxFlag.equals("TM_SGTMC"))
        {
            JSONObject object = new JSONObject();
            try {
                object.put("1223", "SGT");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mV2JwBgAndHgtWtViewCtroller.ReqJskms110(mstrZqdm,mstrKyzj, szWtjg, mTdxMmbz, -1, 0, object.toString());
        }
        else {
            mV2JwBgAndHgtWtViewCtroller.ReqJskms110(mstrZqdm, mstrKyzj, szWtjg, mTdxMmbz, -1, 0, null);
        }
    }

    /**
     * In the full layout, enter submits and hides the keyboard. In the quick layout it validates
     * the order kind, the shareholder label and non-empty inputs, then opens the quick
     * confirmation dialog with a direction-coloured button.
     */
    @Override
    protected void ProcessKeyBoardEnter(int nEditId) {
        if (!mQuickJwFlag){
            OnKeyInput();
            AppManager.getInstance().getKeyBoard().HideKey();
        } else {
            String szGdxx = "";
            if (mGpWtjyLxFlag == null || mGpWtjyLxFlag.isEmpty()) {
                AppManager.getInstance().ToastTs("交易信息不全,无法完成交易,尝试退出重试");
                return;
            }
            // Reads the current user afresh; this local shadows the cached field, and an absent
            // user leaves the shareholder label empty.
            JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
            if (theV2JyUserInfo != null)
                szGdxx = theV2JyUserInfo.mGdInfo.getShortLabel();

            String szWtjg = mEditWtJg.getText().toString().trim();
            String szWtsl = mEditAWtSl.getText().toString().trim();

            // The quick path checks only that price and quantity are non-empty; ClickEnter's
            // numeric checks and its over-maximum warnings are not run here.
            if (szWtjg.length() == 0) {
                ToastTs("请输入委托价格");
                return;
            }
            if (szWtsl.length() == 0) {
                ToastTs("请输入委托数量");
                return;
            }

            int szColor = ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("TxtOkColor");
            String szBtnString = "";
            if (mbIsBuy == 0) {
                szColor = ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("Buy");
                szBtnString = "";
                if (mGpWtjyLxFlag.equals("TM_HGTMR")) {
                    szBtnString = "沪股通买入";
                } else if (mGpWtjyLxFlag.equals("TM_BGMR")) {
                    szBtnString = "B股买入";
                } else if (mGpWtjyLxFlag.equals("TM_SGTMR")) {
                    szBtnString = "深股通买入";
                }
            } else {
                szColor = ThemeManager.getInstance().getGgFlaTrdMsgBoxColor("Sell");
                szBtnString = "";
                if (mGpWtjyLxFlag.equals("TM_HGTMC")) {
                    szBtnString = "沪股通卖出";
                } else if (mGpWtjyLxFlag.equals("TM_BGMC")) {
                    szBtnString = "B股卖出";
                } else if (mGpWtjyLxFlag.equals("TM_SGTMC")) {
                    szBtnString = "深股通卖出";
                }
            }

            // A kind that does not match the direction, e.g. buying with TM_HGTMC, leaves
            // szBtnString empty, so the toast shows and no dialog opens.
            if (szBtnString == null || szBtnString.isEmpty()) {
                AppManager.getInstance().ToastTs("交易信息不全,无法完成交易,尝试退出重试");
                return;
            }
            showQuickJySureDialog(szGdxx, mstrZqmc, szWtjg, mstrZqdm, szWtsl, szBtnString, szColor);
        }
    }


    //快速交易确认后下单
    @Override
    public void onQuickWtjyOK(boolean showFxtsToast) {
        // Submits with an empty password, so when ORDERZJMM is set OnGgWtjy may still open the
        // password dialog; the base call runs whether or not an order was sent.
        if (!mbLockJy) {
            OnGgWtjy("");
        } else {
            ToastTs("上次下单出现未知错误(或操作未完成),请退出交易稍后再次!");
        }
        super.onQuickWtjyOK(showFxtsToast);
    }

    /**
     * Loads direction, code and quick flag from the bundle, with ZQCODE as the fallback key for
     * the code, then lets the item's Funid run parameter set the order kind, and finally
     * recomputes the direction code.
     */
    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        if (data != null) {
            mbIsBuy = data.getInt("mmflag");
            mstrZqdm = data.getString("zqdm");
            if (mstrZqdm == null || mstrZqdm.isEmpty())
                mstrZqdm = data.getString("ZQCODE");
            mQuickJwFlag = data.getBoolean("sdjy", false);
            // In quick mode the order kind comes from ggsdjy as given; an unknown value passes
            // here and is rejected later by ProcessKeyBoardEnter.
            if (mQuickJwFlag){
                mGpWtjyLxFlag = data.getString("ggsdjy");
            }
        }
        // Runs after the bundle, so a recognised Funid overrides ggsdjy; any other Funid leaves
        // the order kind as it was.
        if (mTdxBaseItemInfo != null) {
            String szFunid = mTdxBaseItemInfo.getRunParam("Funid");
            if (szFunid != null && !szFunid.isEmpty()) {
                if (szFunid.equals("TM_BGMR"))
                    mGpWtjyLxFlag = "TM_BGMR";
                else if (szFunid.equals("TM_BGMC"))
                    mGpWtjyLxFlag = "TM_BGMC";
                else if (szFunid.equals("TM_HGTMR"))
                    mGpWtjyLxFlag = "TM_HGTMR";
                else if (szFunid.equals("TM_HGTMC"))
                    mGpWtjyLxFlag = "TM_HGTMC";
                else if (szFunid.equals("TM_SGTMR"))
                    mGpWtjyLxFlag = "TM_SGTMR";
                else if (szFunid.equals("TM_SGTMC"))
                    mGpWtjyLxFlag = "TM_SGTMC";
            }
        }
        ResetJyData();
    }

    /**
     * Info type 1 returns the current code, which is empty after CleanViewData; every other type
     * is answered by the base view.
     */
    @Override
    public String GetJavaViewInfo(int nInfoType) {
        String szRet = "";
        switch(nInfoType)
        {
            case 1:
                szRet = mstrZqdm;
                break;
            default:
                szRet = super.GetJavaViewInfo(nInfoType);
                break;
        }
        return szRet;
    }

    /**
     * Dispatches replies by type. sccx_102 leads to zqxx_1124, which leads to jskms_110 when
     * buying or gfcx_1114 when selling. gpwt_202 reports the order result and FLAG_RECEWT releases
     * the lock. Only sccx_102 returns early; the rest reach super.SetViewInfo.
     */
    @Override
    public int SetViewInfo(String strType, JIXCommon theJIXComm) {

        if (strType.equals("sccx_102")) {
            theJIXComm.moveToFirst();
            // The name read from field 141 is shown in mTextGpmc and used in confirmations, and
            // nScflag becomes mSetCode for later requests.
            mstrZqmc = theJIXComm.getItemValueFromId(141);
            int nScflag = theJIXComm.getItemLongValueFromId(100);
            String strNow = theJIXComm.getItemValueFromId(949);
            String strClose = theJIXComm.getItemValueFromId(946);
            if (mTextGpmc != null) {
                mTextGpmc.setText(mstrZqmc);
            }
            if (mEditGpdm != null) {
                mEditGpdm.setText(mstrZqdm);
            }
            mSetCode = nScflag;
            mV2JwBgAndHgtWtViewCtroller.SetListCurGGBjfs(mstrZqdm);
            // Host callback and page switch happen only in the full layout and only when GGHSPK is
            // 0.
            if (!mQuickJwFlag && mHsmarketPk == 0) {
                SendCallBackMsg(mstrZqdm, mstrZqmc, "" + nScflag);
                SetCurPange(1);
            }
            // Contract data comes from the controller's JSON when it is non-empty; mXsdw is still
            // taken from the reply's field 187 even when the JSON parses.
            String szJsonParam = mV2JwBgAndHgtWtViewCtroller.GetScinfo2(mstrZqmc,mstrZqdm,mSetCode);
            if(szJsonParam != null && (szJsonParam == null || szJsonParam.length() > 0))
            {
                mScInfo2.parseFromJson(szJsonParam);
                mScInfo2.mXsdw = theJIXComm.getItemLongValueFromId(187);
            }else{
                ToastTs("股票信息查询异常,谨慎交易!");
                // Fallback after a warning toast: contract data is built from the reply itself and
                // marked valid, so the limit prices and fund request below still run.
                mScInfo2.priceDigits = theJIXComm.getItemLongValueFromId(125);
                String nBuyZxbdJw = theJIXComm.getItemValueFromId(226);
                theJIXComm.getItemValueFromId(226);
                // The decimal count is the number of digits after the point in field 226, e.g.
                // "0.001" gives 3; a value without a point keeps the default of 2.
                int nXsw = 2;
                if (nBuyZxbdJw.contains(".")) {
                    String[] szJwsz = nBuyZxbdJw.split("\\.", -1);
                    nXsw = szJwsz[1].length();
                }
                mScInfo2.stockType = nXsw;
                mScInfo2.status = theJIXComm.getItemLongValueFromId(958);
                mScInfo2.unit = theJIXComm.getItemLongValueFromId(132);
                mScInfo2.mXsdw = theJIXComm.getItemLongValueFromId(187);
                // remark becomes "张" for a status of 0 or more and "股" for a negative status.
                if (mScInfo2 != null && mScInfo2.status >= 0) {
                    mScInfo2.remark = "张";
                } else {
                    mScInfo2.remark = "股";
                }
                mScInfo2.setValid(true);
            }

            if(mScInfo2.isValid())
            {
                // Limit-up uses flag 1 and limit-down flag 0, both computed from strClose at the
                // stockType decimals, and they are passed to the price panel below.
                mszZtjg = mV2JwBgAndHgtWtViewCtroller.GetTPPrice(mstrZqmc, mstrZqdm, mSetCode, strClose, 1, mScInfo2.stockType);
                mszDtjg = mV2JwBgAndHgtWtViewCtroller.GetTPPrice(mstrZqmc, mstrZqdm, mSetCode, strClose, 0, mScInfo2.stockType);

                if(mEditAWtSl != null)
                {
                    // The spinner steps by mXsdw, so quantities move in whole lots, matching the
                    // fractional-position buttons.
                    mEditAWtSl.setStepValue(mScInfo2.mXsdw);

                    // The fund-info request carries the same market tag as SendReq110, with the
                    // connect kinds also sending the "1223" extra.
                    if(mGpWtjyLxFlag.equals("TM_BGMR") || mGpWtjyLxFlag.equals("TM_BGMC"))
                    {
                        mV2JwBgAndHgtWtViewCtroller.ReqZqxx1124(mstrZqdm, 0, 0, mTdxMmbz, "", 0);
                    }
                    else if(mGpWtjyLxFlag.equals("TM_HGTMR") || mGpWtjyLxFlag.equals("TM_HGTMC"))
                    {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("1223", "HGT");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mV2JwBgAndHgtWtViewCtroller.ReqZqxx1124(mstrZqdm, 0, 0, mTdxMmbz, "HGT", 0,object.toString());
                    }
                    else if(mGpWtjyLxFlag.equals("TM_SGTMR") || mGpWtjyLxFlag.equals("TM_SGTMC"))
                    {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("1223", "SGT");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mV2JwBgAndHgtWtViewCtroller.ReqZqxx1124(mstrZqdm, 0, 0, mTdxMmbz, "SGT", 0,object.toString());
                    }

                    mJyWtGgInfo2.setLimitDownValue(mszDtjg);
                    mJyWtGgInfo2.setLimitUpValue(mszZtjg);
                    mJyWtGgInfo2.setChangePercent(strNow, strClose, mScInfo2.stockType);
                }
            }
            // Sets the price box's decimals even when the contract data is invalid, using
            // stockType as it stands then.
            mEditWtJg.setDecimalPlaces(mScInfo2.stockType);
            // Returning 1 here means the base class never sees sccx_102 replies.
            return 1;
        }

        if (strType.equals("zqxx_1124")) {
            theJIXComm.moveToFirst();

            // Falls back to field 301 when field 350 is empty or below 0.0001; a non-numeric value
            // in 350 throws out of this method.
            String strKyzj = theJIXComm.getItemValueFromId(350);
            if (strKyzj == null || strKyzj.isEmpty() || Double.parseDouble(strKyzj) < 0.0001f)
                strKyzj = theJIXComm.getItemValueFromId(301);

            String kqzj = theJIXComm.getItemValueFromId(302);
            mKqzj = kqzj;
            String strWtjg = theJIXComm.getItemValueFromId(145);

            if (mTxtKy != null) {
                mTxtKy.setText(strKyzj);
            }
            mstrKyzj = strKyzj;
            // The price is normalised to "0.0000" when empty, below 0.0001 or unparsable, and
            // stored as strNowP before it is written into the price box.
            if (strWtjg == null || strWtjg.length() == 0) {
                strWtjg = "0.0000";
            }

            try {
                if (Float.parseFloat(strWtjg) < 0.0001f)
                    strWtjg = "0.0000";
                strNowP = strWtjg;
            } catch (Exception e) {
                strNowP = "0.0000";
            }

            mEditWtJg.setText(strNowP);

            String msgs = theJIXComm.getItemValueFromId(187);
            mstrMsgs = msgs;

            // Buying asks for the buyable quantity at this price; selling asks for the holdings
            // list through query 1114.
            if (mbIsBuy == 0) {
                SendReq110(strNowP);
            } else {
                mV2JwBgAndHgtWtViewCtroller.ReqJsCx(1114, "gfcx_1114", null);
            }
        }

        if (strType.equals("gfcx_1114")) {
            int nNum = theJIXComm.getTotalReturn();
            theJIXComm.moveToFirst();
            String szSl = "0";
            // Scans rows 1 to nNum for the current code; only the first matching row updates the
            // display and mKmsl, and when no row matches, the previous values stay.
            for (int i = 1; i <= nNum; i++) {
                theJIXComm.moveToLine(i);
                String szDm = theJIXComm.getItemValueFromId(140);
                // Broker id 65 reads the quantity from field 5547; every other broker reads it
                // from field 201.
                if(ServiceLocator.sessionManager.getCurrentQsId() == 65)
                {
                    szSl = theJIXComm.getItemValueFromId(5547);
                }
                else
                    szSl = theJIXComm.getItemValueFromId(201);
                if (mstrZqdm.equals(szDm)) {
                    if (szSl.length() != 0) {
                        mTxtKm.setText(szSl);
                        mKmsl = szSl;
                    } else {
                        mTxtKm.setText("0");
                        mKmsl = "0";
                    }
                    break;
                }
            }
        }

        if (strType.equals("jskms_110")) {
            theJIXComm.moveToFirst();
            String strKmsl = theJIXComm.getItemValueFromId(201);

            // An empty quantity becomes "0", so the position buttons and ClickEnter's comparison
            // then treat the maximum as zero.
            if (strKmsl == null || strKmsl.length() == 0) {
                strKmsl = "0";
            }

            mTxtKm.setText(strKmsl);
            mKmsl = strKmsl;
        }

        if (strType.equals("gpwt_202")) {
            theJIXComm.moveToFirst();
            String strRetInfo = theJIXComm.getItemValueFromId(149);

            // An empty field 149 means success and shows field 146 as the contract number;
            // otherwise field 149's text is shown, in the quick dialog or a message box depending
            // on mQuickJwFlag.
            if (strRetInfo.length() == 0) {
                String strWtbh = theJIXComm.getItemValueFromId(146);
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
            // With GPWTCLEANDATA set, CleanViewData empties mstrZqdm, so the following AfterWtJy
            // clears the controls but skips the quote refresh.
            if (AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "GPWTCLEANDATA", 0) == 1)
                CleanViewData();

            AfterWtJy();
        }

        if (strType.equals("FLAG_RECEWT")) {
            // This reply is the only place the order lock is released, which re-enables every
            // submit path.
            mbLockJy = false;
            //收到委托回应后隐藏委托的dialog
            DismissJywtDialog();
        }
        return super.SetViewInfo(strType, theJIXComm);
    }

    /**
     * Clears the inputs and, when a code is still set, requests a fresh quote, which in turn
     * refreshes funds and the maximum quantity through the reply chain.
     */
    public void AfterWtJy() {
        CleanCtrl();
        if (mV2JwBgAndHgtWtViewCtroller != null) {
            if (mstrZqdm != null && mstrZqdm.length() > 0) {
                mV2JwBgAndHgtWtViewCtroller.ReqGghq102(mstrZqdm);
            }

        }
    }

    /**
     * Submission errors go to the quick feedback dialog in quick mode and to a message box
     * otherwise, and the base class then handles them as well.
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
     * Unlike CleanCtrl, this also empties the code and name boxes and resets mstrZqdm and
     * mstrZqmc, so later refreshes and submits see no code.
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

        if (mTxtKm != null) {
            mTxtKm.setText("");
        }
        if (mTxtKy != null) {
            mTxtKy.setText("");
        }
        if(mJyWtGgInfo2 != null)
            mJyWtGgInfo2.clearValues();

        mstrZqdm = "";
        mstrZqmc = "";

        super.CleanViewData();
    }

    /**
     * Sets hints, button text and the maximum label from mbIsBuy; every widget is null-checked
     * because this can run before either layout exists.
     */
    public void InitCtrlInfo() {

        if (mbIsBuy == 0) {
            if (mEditWtJg != null)
                mEditWtJg.setHint("买入价");
            if (mEditAWtSl != null)
                mEditAWtSl.setHint("买入量");
            if (mBtnOkBig != null)
                mBtnOkBig.setText("买入");
            if (mLabelKm != null)
                mLabelKm.setText("可买");
        } else {
            if (mEditWtJg != null)
                mEditWtJg.setHint("卖出价");
            if (mEditAWtSl != null)
                mEditAWtSl.setHint("卖出量");
            if (mBtnOkBig != null)
                mBtnOkBig.setText("卖出");
            if (mLabelKm != null)
                mLabelKm.setText("可卖");
        }
    }

    /**
     * Sends the order with the market tag for the order kind; it does nothing while locked or when
     * the kind matches none of the six. The caller passes an empty password first; with ORDERZJMM
     * set, that leads to the password dialog instead.
     */
    @Override
    public void OnGgWtjy(String zjmm) {
        String szWtjg = mEditWtJg.getText().toString().trim();
        String szWtsl = mEditAWtSl.getText().toString().trim();
        JyUserInfo v2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();

        if (mGpWtjyLxFlag.equals("TM_BGMR") || mGpWtjyLxFlag.equals("TM_BGMC"))   //br
        {
            if (!mbLockJy) {
                if (mIsOrderZjmm == 0) {
                    ShowJyWtDialog();
                    mbLockJy = true;
                    mV2JwBgAndHgtWtViewCtroller.ReqHgTwt202(mstrZqdm, szWtjg, szWtsl,
                            mTdxMmbz, mWtTdxBjfs.typeNo, "");
                } else {
                    // The password dialog opens only for an empty password and a user whose
                    // mainGdIndex is 0; any other case sends at once with zjmm.
                    if (zjmm != null && zjmm.isEmpty() && v2JyUserInfo != null && v2JyUserInfo.mainGdIndex == 0) {
                        ShowViewZjmmDialog();
                    } else {
                        ShowJyWtDialog();
                        mbLockJy = true;
                        mV2JwBgAndHgtWtViewCtroller.ReqHgTwt202(mstrZqdm, szWtjg, szWtsl,
                                mTdxMmbz, mWtTdxBjfs.typeNo, "", zjmm);
                    }
                }

            }
        } else if (mGpWtjyLxFlag.equals("TM_HGTMR") || mGpWtjyLxFlag.equals("TM_HGTMC"))   //hr
        {
            if (!mbLockJy) {
                if (mIsOrderZjmm == 0) {
                    ShowJyWtDialog();
                    mbLockJy = true;
                    mV2JwBgAndHgtWtViewCtroller.ReqHgTwt202(mstrZqdm, szWtjg, szWtsl,
                            mTdxMmbz, mWtTdxBjfs.typeNo, "HGT");
                } else {
                    if (zjmm != null && zjmm.isEmpty() && v2JyUserInfo != null && v2JyUserInfo.mainGdIndex == 0) {
                        ShowViewZjmmDialog();
                    } else {
                        ShowJyWtDialog();
                        mbLockJy = true;
                        mV2JwBgAndHgtWtViewCtroller.ReqHgTwt202(mstrZqdm, szWtjg, szWtsl,
                                mTdxMmbz, mWtTdxBjfs.typeNo, "HGT", zjmm);
                    }
                }

            }
        } else if(mGpWtjyLxFlag.equals("TM_SGTMR") || mGpWtjyLxFlag.equals("TM_SGTMC")) {  //sr
            if (!mbLockJy) {
                if (mIsOrderZjmm == 0) {
                    ShowJyWtDialog();
                    mbLockJy = true;
                    mV2JwBgAndHgtWtViewCtroller.ReqHgTwt202(mstrZqdm, szWtjg, szWtsl,
                            mTdxMmbz, mWtTdxBjfs.typeNo, "SGT");
                } else {
                    if (zjmm != null && zjmm.isEmpty() && v2JyUserInfo != null && v2JyUserInfo.mainGdIndex == 0) {
                        ShowViewZjmmDialog();
                    } else {
                        ShowJyWtDialog();
                        mbLockJy = true;
                        mV2JwBgAndHgtWtViewCtroller.ReqHgTwt202(mstrZqdm, szWtjg, szWtsl,
                                mTdxMmbz, mWtTdxBjfs.typeNo, "SGT", zjmm);
                    }
                }

            }
        }

    }

    /**
     * Shows the waiting dialog if it exists and is hidden, and always posts message 16 to
     * mJywtHandler 30 seconds later.
     */
    private void ShowJyWtDialog() {
        if (mTdxJywtDialog != null && !mTdxJywtDialog.isShowing()) {
            mTdxJywtDialog.show();
        }
        // 委托超时计时
        mJywtHandler.sendEmptyMessageDelayed(16,
                30000L);
    }

    /**
     * Validates price and quantity, adds warnings, and opens confirmation dialog 8194, whose
     * confirm is handled in onNotify; no order is sent here.
     */
    private void ClickEnter() {

        String szWtjg = mEditWtJg.getText().toString().trim();
        String szWtsl = mEditAWtSl.getText().toString().trim();
        // The maximum is read from the displayed text; an empty text counts as 0, so before the
        // quantity reply any positive quantity gets the over-maximum warning.
        String szZdkm = mTxtKm.getText().toString();
        if (szZdkm == null || szZdkm.length() == 0) {
            szZdkm = "0";
        }

        if (szWtjg.length() == 0) {
            ToastTs("请输入委托价格");
            return;
        }
        if (szWtsl.length() == 0) {
            ToastTs("请输入委托数量");
            return;
        }

        try {
            // Prices below 0.0001 or unparsable are refused, e.g. "0" or "abc".
            if (Double.parseDouble(szWtjg) < 0.0001) {
                tdxMessageBox("输入的交易价格无效");
                return;
            }
        } catch (Exception e) {
            tdxMessageBox("输入的交易价格无效");
            e.printStackTrace();
            return;
        }

        int nswtsl = 0;
        try {
            // The quantity must be a positive whole number; "1.5" fails parseInt and "0" fails the
            // check, both showing the same message.
            nswtsl = Integer.parseInt(szWtsl);
            if (nswtsl <= 0) {
                tdxMessageBox("输入的数量无效");
                return;
            }
        } catch (Exception e) {
            tdxMessageBox("输入的数量无效");
            e.printStackTrace();
            return;
        }

        String szQrTs = "";

        try {
            if (mbIsBuy == 0) {
                if(Float.parseFloat(szZdkm) < Float.parseFloat(szWtsl)) {
                    szQrTs = "买入数量大于最大可买，交易可能不成功.\r\n\r\n";
                }
            } else {
                if (Float.parseFloat(szZdkm) < Float.parseFloat(szWtsl)) {
                    szQrTs = "卖出数量大于最大可卖，交易可能不成功.\r\n\r\n";
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The margin warning is appended only for B-share buys when the user's errorCode is 1 and
        // ZZED_HKJYMR is 0, the same condition onNotify uses for its overdraft check.
        if(mGpWtjyLxFlag.equals("TM_BGMR")&& theV2JyUserInfo != null) {
            if (theV2JyUserInfo.errorCode == 1 && isNotUseZZED_HKJYMR == 0)
                szQrTs += "你所进行的交易有可能使用贵账户的孖展额度,并影响你的购买力,是否继续?";
        }

        String szMmfx = "买入";
        if (mbIsBuy == 0) {
            szMmfx = "买入";
        } else {
            szMmfx = "卖出";
        }
        if (theV2JyUserInfo != null) {
            theV2JyUserInfo.mGdInfo.getShortLabel();
        }
        // The confirmation always shows the unit "股", whatever remark the contract data holds.
        String szJldw = "股";
        String dialogContent = "操作类别:" + "\r\r" + szMmfx + "\r\n\r\n证券代码:\r\r" + mstrZqdm + "\r\n\r\n" + "证券名称:\r\r" + mstrZqmc
                + "\r\n\r\n" + "委托价格:\r\r" + szWtjg + "\r\n\r\n" + "委托数量:\r\r"
                + szWtsl + szJldw + "\r\n\r\n" + "报价方式:" + "\r\r"
                + mWtTdxBjfs.description + "\r\n\r\n" + szQrTs;
        tdxMessageBox(8194, "请确认以下信息", dialogContent,
                "确认", "取消");
    }

    /**
     * Applies the new code through the two-argument overload first and then lets the base view
     * record it.
     */
    @Override
    protected void SetCodeInfo(String szCode, int nRzrqFlag, int nSetCode) {
        SetCodeInfo(szCode, nSetCode);
        super.SetCodeInfo(szCode, nRzrqFlag, nSetCode);
    }

    /**
     * A non-null code clears the controls and requests its quote, directly for a market of 0 or
     * more or through a lookup with the 5-second fallback. A null code changes nothing, but the
     * entrust type is still reset to the default either way.
     */
    public void SetCodeInfo(String szCode, int nSetCode) {
        if (szCode != null) {
            CleanCtrl();
            mstrZqdm = szCode;
            if (mEditGpdm != null) {
                mEditGpdm.setText(mstrZqdm);
            }

            if (mV2JwBgAndHgtWtViewCtroller != null) {
                if (nSetCode >= 0) {
                    mV2JwBgAndHgtWtViewCtroller.ReqGghq102(mstrZqdm, "" + nSetCode);
                } else {
                    mV2JwBgAndHgtWtViewCtroller.QueryHqGpdm(mstrZqdm);
                    mQueryHqGpdmHandler.sendEmptyMessageDelayed(QUERY_HQ_GPDMINFO, 5000);
                }
            }

        }
        mWtTdxBjfs = ServiceLocator.sessionManager.getConfig().getDefaultEntrustType();

        ResetJyData();

    }

    /**
     * Called after the user or the lookup picks a market; a negative market sends no request.
     */
    @Override
    public void SetChooesGpdm(int nSetCode) {
        if (mV2JwBgAndHgtWtViewCtroller != null && nSetCode >= 0) {
            mV2JwBgAndHgtWtViewCtroller.ReqGghq102(mstrZqdm, "" + nSetCode);
        }
        super.SetChooesGpdm(nSetCode);
    }

    /**
     * Each lookup result is a JSON string holding an array read as market, code and info; index
     * codes are dropped. One candidate requests its quote, while two open a picker for B-shares or
     * choose market 1 or 0 for the connect kinds; none or three or more request nothing.
     */
    @Override
    public int OnQueryHqGpdmResult(String szFuncName, String szResult) {
        if (szFuncName.equals("HQREQ_MPFINDSYMBOL")) {
            try {
                JSONArray jsonResult;
                jsonResult = new JSONArray(szResult);
                // Any result cancels the fallback, even when all entries later prove to be index
                // codes and nothing is requested.
                if(jsonResult.length() >0)
                    mQueryHqGpdmHandler.removeMessages(QUERY_HQ_GPDMINFO);
                ArrayList<V2JyWtBaseView2.ItemInfo> szHqGpdmInfo = new ArrayList<>();
                for (int i = 0; i < jsonResult.length(); i++) {
                    String itemArray = (String) jsonResult.get(i);
                    JSONArray itemResult = new JSONArray(itemArray);
                    if (!MarketUtil.isIndexCode(itemResult.getString(1), itemResult.getInt(0))) {
                        V2JyWtBaseView2.ItemInfo info = new V2JyWtBaseView2.ItemInfo();
                        info.nType = itemResult.getInt(0);
                        info.szText = itemResult.getString(1);
                        info.szInfo = itemResult.getString(2);
                        szHqGpdmInfo.add(info);
                    }
                }
                switch(szHqGpdmInfo.size())
                {
                    case 1:
                        mV2JwBgAndHgtWtViewCtroller.ReqGghq102(mstrZqdm, "" + szHqGpdmInfo.get(0).nType);
                        break;
                    case 2:
                        if (mGpWtjyLxFlag.equals("TM_BGMR") || mGpWtjyLxFlag.equals("TM_BGMC"))
                            ShowViewQueryHqGpdmDialog();
                        else if (mGpWtjyLxFlag.equals("TM_HGTMR") || mGpWtjyLxFlag.equals("TM_HGTMC"))
                            SetChooesGpdm(1);
                        else if (mGpWtjyLxFlag.equals("TM_SGTMR") || mGpWtjyLxFlag.equals("TM_SGTMC"))
                            SetChooesGpdm(0);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return super.OnQueryHqGpdmResult(szFuncName, szResult);
    }

    /**
     * Guarantees mWtTdxBjfs is set and recomputes mTdxMmbz: buying gives 0 and selling 1, but a
     * code of exactly five characters gives 67 or 68, e.g. buying "00700" gives 67.
     */
    public void ResetJyData() {
        if (mWtTdxBjfs == null) {
            mWtTdxBjfs = ServiceLocator.sessionManager.getConfig().getDefaultEntrustType();
        }
        if (mCommBjfs != null) {
            mCommBjfs.setText(mWtTdxBjfs.description);
        }

        if (mbIsBuy == 0) {
            mTdxMmbz = 0;
            if (mstrZqdm != null && mstrZqdm.length() == 5) {
                mTdxMmbz = 67;
            }
        } else {
            mTdxMmbz = 1;
            if (mstrZqdm != null && mstrZqdm.length() == 5) {
                mTdxMmbz = 68;
            }
        }


    }

    /**
     * A null argument keeps the current entrust type; either way the label and direction code are
     * refreshed.
     */
    @Override
    public void SetTdxBjfs(com.syvitix.jyViewV2.CfgDefine.OrderTypeConfig.OrderTypeItem tdxBjfs) {
        if (tdxBjfs != null)
            mWtTdxBjfs = tdxBjfs;
        ResetJyData();

    }

    /**
     * Clears inputs, the price panel, the displayed maxima and the name, but keeps mstrZqdm, so a
     * following quote request still targets the same code.
     */
    protected void CleanCtrl() {
        if (mEditWtJg != null)
            mEditWtJg.setText("");
        if (mEditAWtSl != null)
            mEditAWtSl.setText("");
        if (mJyWtGgInfo2 != null)
            mJyWtGgInfo2.clearValues();
        if (mCommGddm != null)
            mCommGddm.setText("");
        if (mTxtKm != null)
            mTxtKm.setText("");
        if (mTxtKy != null)
            mTxtKy.setText("");
        if (mTextGpmc != null)
            mTextGpmc.setText("");
    }

    /**
     * An order-book price fills the price box only when the entrust type's typeNo is 0; the base
     * class is told about the price in every case.
     */
    @Override
    protected void SetFromXxpkPrice(String price) {
        if (mEditWtJg != null && mWtTdxBjfs.typeNo == 0 && price != null && price.length() > 0) {
            mEditWtJg.setText(price);
        }
        super.SetFromXxpkPrice(price);
    }
}
