/*
 * Builds a securities-to-bank transfer screen as a scrolling column of form rows: bank choice,
 * currency choice, withdrawable funds, amount, fund password, bank password and a transfer button.
 * It hands all queries and the transfer request to a V2JyZqZYhViewCtroller. setBundleData picks
 * the business flag and the currency selector type. InitView then lays out the rows, collapses
 * password rows by configuration, registers a password-mode listener and fires the first bank
 * query. Button presses go to the controller, confirmation-dialog replies come back through
 * onNotify to send the request, and results arrive through SetViewInfo under string flags.
 * mbLockJy is the shared state that blocks further button presses while a transfer is being
 * processed.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.CurrencySelectorView;
import com.syvitix.javaControl.FormRowView;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.javaControl.TextButton;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxJniBridge.JIXCommon;

/**
 * Relies on the base view for the outer layout, message dispatch and message boxes. This subclass
 * overrides only the hooks for building, notifications, reading and writing field info, keyboard
 * Enter, refresh and exit.
 */
public class V2JyZqZYhView extends V2JyBaseView
{

    //证券转银行成功标志
    private static final String FLAG_ZQZYH = "yhzzqcgbs";

    //证券转银行成功标志并锁定
    private static final String FLAG_ZQZYHBUTTONLOCK = "zqzyhcgbslock";

    //资金余额
    private static final String FLAG_ZJYE = "zjye";

    // 编辑框、文本 ID
    private final static int UIJYZ2YVIEW_EDITZJMM = 6;
    /**
     * ProcessKeyBoardEnter switches on the two password edit IDs to decide where focus moves next.
     */
    private final static int UIJYZ2YVIEW_EDITYHMM = 8;
    private final static int UIJYZ2YVIEW_TXTXYHMM = 7;

    private final static int UIJYZ2YVIEW_TXTXZJMM = 5;


    private final static int UIJYZ2YVIEW_EDITZZJE = 10;
    private final static int UIJYZ2YVIEW_TXTXZZJE = 9;
    private final static int UIJYZ2YVIEW_TXTXZBZ = 11;
    private final static int UIJYZ2YVIEW_TXTXZYH = 3;
    private final static int UIJYZ2YVIEW_COMMXZYH = 4;

    /**
     * Info code passed to GetViewInfo in InitView. The returned int is compared with the YZZZ_
     * constants below to decide which password rows keep their height.
     */
    private static final int GET_INT_MMTYPE = 4099;
    /**
     * Codes answered by GetJavaViewInfo. Any other code falls through to the base class.
     */
    private static final int INFORTYPE_ZZJE = 1;       //转账金额
    public static final int INFORTYPE_ZJMM = 2;        //资金密码
    public static final int INFORTYPE_YHMM = 3;        //银行密码
    public static final int INFO_BZ = 18;       //币种
    /**
     * Possible results for GET_INT_MMTYPE. Any other result, such as 3, matches no branch in
     * InitView and leaves both password rows at full height.
     */
    private static final int YZZZ_NONEEDMM = 0;       //银证转账无需密码
    private static final int YZZZ_NEEDZJMM = 1;       //银证转账需要资金密码
    private static final int YZZZ_NEEDYHMM = 2;       //银证转账需要银行密码

    /**
     * Its getBzStr value drives the unit labels, the currency reported by GetJavaViewInfo, and
     * which row of the balance reply is shown.
     */
    private CurrencySelectorView mChooseBzView;

    private InputEditText mEditZjmm = null;
    private InputEditText mEditYhmm = null;
    /**
     * Shows withdrawable funds. It starts at "0" and is written only by SetViewInfo for FLAG_ZJYE
     * and by setKzzjTxt, which both replace empty values with "0".
     */
    private ActionTextView mEditZdkz = null;
    private InputEditText mEditZzje = null;

    /**
     * Selector type passed to CurrencySelectorView when InitView builds it. setBundleData fills it
     * from configuration, so it only takes effect if setBundleData runs before InitView.
     */
    private int mBzType;

    private FormRowView mLabelKqzj;
    private FormRowView mLabelZzje;

    private FormRowView mLabelYhmm = null;
    private FormRowView mLabelZjmm = null;
    private ScrollView mScrollView;
    /**
     * When true, ExitView starts the TM_Y2ZZZ action again after the base exit.
     */
    private boolean mbMsgCancel = false;

    /**
     * Kept as a field so ProcessKeyBoardEnter can tell whether the bank password row was collapsed
     * to height 0.
     */
    private LinearLayout.LayoutParams LP_Yhmm = null;
    /**
     * Typed copy of the base controller, set in InitView only when the cast fits.
     */
    private V2JyZqZYhViewCtroller mV2JyZqZYhViewCtroller;
    //资金密码，银行密码显示类型
    private int mPdZqZYhSrCw = -1;
    //交易锁定标志（转帐处理中）
    public boolean mbLockJy = false;
    /**
     * Business flag from the bundle. setBundleData turns an empty flag into "TM_Y2ZZZ", but the
     * field stays empty if the bundle is null. That is why the query methods treat an empty flag
     * like TM_Y2ZZZ.
     */
    private String mYhywFlag = "";

    private int mHintTextColor = 0;
    private int mLableColor = 0;
    private int mTextColor = 0;
    private int mBackColor = 0;
    private int mEditBackColor = 0;
    private int mItemHeight;
    private int mDividerHeight;
    private int nLeftMargin;


    /**
     * Holds the configured query choice that sendZJcxQry compares with "1176" and "1224" in
     * multi-bank mode.
     */
    private String mStrCfgKzzjcxFunc;

    /**
     * Everything set here (title, controller name, top bar type, pixel sizes, colors) is read
     * later by InitView, so this must finish before the view is built.
     */
    public V2JyZqZYhView(Context context)
    {
        super(context);

        mbMsgCancel = false;

        mPhoneTobBarTxt = "证券转银行";

        //设置Controller
        SetJyViewCtroller("V2JyZqZYhViewCtroller");

        //顶部条类型
        mPhoneTopbarType = 9;

        // Scaled sizes: a 55-unit row and a 1-unit divider. The left margin truncates, so a scaleX
        // of 1.5 gives (int) 67.5 = 67 pixels.
        mItemHeight = AppManager.getInstance().toScaledPixel(55);
        mDividerHeight = AppManager.getInstance().toScaledPixel(1);
        nLeftMargin = (int) (45 * AppManager.getInstance().getScaleX());

        // Read once here, so a configuration change only applies to views built afterwards.
        mStrCfgKzzjcxFunc = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(), "DYHKZZJCX", "");

        LoadXtColorSet();
    }


    /**
     * Fills the five color fields from theme keys. InitView and the focus listener use these
     * values, so they must be loaded first.
     */
    protected void LoadXtColorSet()
    {
        mHintTextColor = ThemeManager.getInstance().getTradeTransferColor("SubTxtColor");
        mTextColor = ThemeManager.getInstance().getTradeTransferColor("TxtColor");
        mLableColor = ThemeManager.getInstance().getTradeTransferColor("ListTxtColor");
        mBackColor = ThemeManager.getInstance().getTradeTransferColor("BackColor");
        mEditBackColor = ThemeManager.getInstance().getTradeTransferColor("BackColor2");
    }

    @Override
    public View InitView(Handler ahandler, Context context)
    {

        // Every row uses 90% of the normal font size. The button uses the full size.
        float nTxtSize = AppManager.getInstance().getNormalFontSize() * 0.9f;

        mScrollView = new ScrollView(context);
        mScrollView.setFillViewport(true);
        mScrollView.setVerticalScrollBarEnabled(false);

        // The base layout is wrapped inside the scroll view, and the scroll view is registered as
        // the shown view and returned at the end.
        RelativeLayout mLayout = (RelativeLayout) super.InitView(ahandler, context);
        SetShowView(mScrollView);

        mScrollView.addView(mLayout);
        mScrollView.setBackgroundColor(mBackColor);

        mHandler = ahandler;

        // The rest of InitView calls this field without a null check, so the controller named in
        // the constructor must be a V2JyZqZYhViewCtroller.
        if (mV2JyViewCtroller instanceof V2JyZqZYhViewCtroller)
        {
            mV2JyZqZYhViewCtroller = (V2JyZqZYhViewCtroller) mV2JyViewCtroller;
        }

        LinearLayout layoutScroll = new LinearLayout(context);
        layoutScroll.setOrientation(LinearLayout.VERTICAL);
        // The base class receives the inner column through mJyScrollView.
        mJyScrollView = layoutScroll;
        layoutScroll.setBackgroundColor(mBackColor);

        LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        // Each row's bottom margin equals the divider height, so the background shows as a
        // one-divider line between rows.
        LP_childlayout.setMargins(0, 0, 0, mDividerHeight);

        // The amount row gets an extra top gap of 30 * scaleY, which separates it from the balance
        // rows above.
        LinearLayout.LayoutParams LP_Zzje = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        LP_Zzje.setMargins(0, (int) (30 * AppManager.getInstance().getScaleY()), 0, mDividerHeight);

        LinearLayout.LayoutParams LP_Kzje = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        LP_Kzje.setMargins(0, 0, 0, mDividerHeight);

        // LP_Yhmm and LP_Zjmm are zeroed in height further down according to the configured
        // password type, so each row gets its own params object.
        LP_Yhmm = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        LP_Yhmm.setMargins(0, 0, 0, mDividerHeight);

        LinearLayout.LayoutParams LP_Zjmm = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        LP_Zjmm.setMargins(0, 0, 0, mDividerHeight);



        FormRowView txtXzyh = new FormRowView(context, this);
        txtXzyh.setId(UIJYZ2YVIEW_TXTXZYH);
        txtXzyh.setLabelText("选择银行:");
        txtXzyh.setBackgroundColor(mEditBackColor);
        txtXzyh.setTextSize(nTxtSize);
        txtXzyh.setTextColor(mLableColor);
        txtXzyh.setRowHeight(mItemHeight);

        ActionTextView mCommXzyh = new ActionTextView(context, 1);
        mCommXzyh.setId(UIJYZ2YVIEW_COMMXZYH);

        // The controller fills in the bank text on this view.
        mV2JyZqZYhViewCtroller.SetYhXxText(mCommXzyh);

        mCommXzyh.setTextSize(nTxtSize);
        mCommXzyh.setTextColor(mTextColor);
        mCommXzyh.setBackgroundDisabled(true);
        // A click on the bank row is forwarded to the controller, which decides what to show.
        mCommXzyh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mV2JyZqZYhViewCtroller != null)
                {
                    mV2JyZqZYhViewCtroller.onViewClick(v);
                }
            }
        });

        txtXzyh.setViewWithMargin(mCommXzyh, nLeftMargin);

        mCommXzyh.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mCommXzyh.setPadding(0, 0, 0, 0);
        // The cast assumes setViewWithMargin placed the view with RelativeLayout parameters. The
        // right margin keeps the text clear of the arrow icon.
        RelativeLayout.LayoutParams lp_yhzh = (RelativeLayout.LayoutParams) mCommXzyh.getLayoutParams();
        lp_yhzh.rightMargin = (int) (20 * AppManager.getInstance().getScaleX());
        mCommXzyh.setLayoutParams(lp_yhzh);


        // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be set
        // first. Here that is a square of 20 * scaleX.
        Drawable rightDrawable = AppManager.getInstance().getDrawable("img_zk");
        int nXzdSartifactListItemHeight = (int) (20 * AppManager.getInstance().getScaleX());
        rightDrawable.setBounds(0, 0, nXzdSartifactListItemHeight, nXzdSartifactListItemHeight);
        mCommXzyh.setCompoundDrawables(null, null, rightDrawable, null);


        LinearLayout.LayoutParams LP_childXzyh = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        LP_childXzyh.setMargins(0, 0, 0, mDividerHeight);
        layoutScroll.addView(txtXzyh.getContainer(), LP_childXzyh);



        //选择币种
        FormRowView txtXzbz = new FormRowView(context, this);
        txtXzbz.setId(UIJYZ2YVIEW_TXTXZBZ);
        txtXzbz.setLabelText("选择币种:");
        txtXzbz.setBackgroundColor(mEditBackColor);
        txtXzbz.setTextSize(nTxtSize);
        txtXzbz.setTextColor(mLableColor);
        txtXzbz.setRowHeight(mItemHeight);

        // mBzType must already be set by setBundleData at this point.
        mChooseBzView = new CurrencySelectorView(mContext, mBzType);

        txtXzbz.setViewWithMargin(mChooseBzView.getShowView(), nLeftMargin);

        RelativeLayout.LayoutParams lp_bz = (RelativeLayout.LayoutParams) mChooseBzView.getShowView().getLayoutParams();
        lp_bz.rightMargin = (int) (30 * AppManager.getInstance().getScaleX());
        mChooseBzView.getShowView().setLayoutParams(lp_bz);

        // When the currency changes, both unit labels are refreshed and the balance is requested
        // again. TM_Y2ZZZ uses the 104 query and TM_DYHYZZZ uses setCurKqzj. Other flags only
        // update the labels.
        mChooseBzView.setOnBzChangeListener(new CurrencySelectorView.OnBzChangeListener()
        {
            @Override
            public void onBzChanged()
            {
                // The null checks matter because the listener could fire before the balance and
                // amount rows are created below.
                if (mLabelKqzj != null) {
                    mLabelKqzj.setActionText(getBzUnit(mChooseBzView.getBzStr()));
                }

                if (mLabelZzje != null) {
                    mLabelZzje.setActionText(getBzUnit(mChooseBzView.getBzStr()));
                }

                if (getYhywFlag().equals("TM_Y2ZZZ"))
                {
                    mV2JyZqZYhViewCtroller.ReqJyZqZYhView_104();
                }
                else if (getYhywFlag().equals("TM_DYHYZZZ"))
                {
                    mV2JyZqZYhViewCtroller.setCurKqzj();
                }
            }
        });

        layoutScroll.addView(txtXzbz.getContainer(), LP_childlayout);


        mLabelKqzj = new FormRowView(context, this);
        mLabelKqzj.setId(UIJYZ2YVIEW_TXTXZZJE);
        mLabelKqzj.setLabelText("可取资金:");
        mLabelKqzj.setTextColor(mLableColor);
        mLabelKqzj.setTextSize(nTxtSize);
        mLabelKqzj.setBackgroundColor(mEditBackColor);
        mLabelKqzj.setRowHeight(mItemHeight);


        mEditZdkz = new ActionTextView(context, 1);
        mEditZdkz.setTextSize(nTxtSize);
        mEditZdkz.setId(UIJYZ2YVIEW_EDITZZJE);
        mEditZdkz.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mEditZdkz.setPadding(0, 0, 0, 0);
        mEditZdkz.setTextColor(mTextColor);

        // Shows "0" until the first balance reply arrives.
        mEditZdkz.setText("0");

        mLabelKqzj.setViewWithMargin(mEditZdkz, nLeftMargin);
        // Reserves a right-hand label 100 * scaleX wide. The currency listener later fills it with
        // a unit such as " 元".
        mLabelKqzj.setRightControl(2, "", (int) (100f * AppManager.getInstance().getScaleX()), mLableColor, (int) nTxtSize);


        // A nonzero ZQZYHKZZJ setting keeps the balance row out of the layout. The row is still
        // built and updated, so the code that writes to it needs no extra checks.
        if (AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "ZQZYHKZZJ", 0) == 0)
        {
            layoutScroll.addView(mLabelKqzj.getContainer(), LP_Kzje);
        }



        mLabelZzje = new FormRowView(context, this);
        mLabelZzje.setId(UIJYZ2YVIEW_TXTXZZJE);
        mLabelZzje.setLabelText("转账金额:");
        mLabelZzje.setTextColor(mLableColor);
        mLabelZzje.setTextSize(nTxtSize);
        mLabelZzje.setBackgroundColor(mEditBackColor);
        mLabelZzje.setRowHeight(mItemHeight);


        mEditZzje = new InputEditText(context, this, mHandler);
        mEditZzje.setId(UIJYZ2YVIEW_EDITZZJE);
        mEditZzje.setTextSize(nTxtSize);
        // Length is not limited here. The amount is read as trimmed text by GetJavaViewInfo.
        mEditZzje.setMaxLength(Integer.MAX_VALUE);
        mEditZzje.setHintTextColor(mHintTextColor);
        mEditZzje.setPadding(0, 0, 0, 0);
        mEditZzje.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mEditZzje.setHint("请输入金额");
        mEditZzje.setTextColor(mTextColor);
        mEditZzje.setBackgroundDrawable(null);

        // The amount, fund password and bank password fields share one focus listener.
        mEditZzje.setOnFocusChangeListener(mOnFocusChangeListener);
        mLabelZzje.setViewWithMargin(mEditZzje, nLeftMargin);
        mLabelZzje.setRightControl(2, "", (int) (100f * AppManager.getInstance().getScaleX()), mLableColor, (int) nTxtSize);
        layoutScroll.addView(mLabelZzje.getContainer(), LP_Zzje);


        mLabelZjmm = new FormRowView(context, this);
        mLabelZjmm.setId(UIJYZ2YVIEW_TXTXZJMM);
        mLabelZjmm.setLabelText("资金密码:");
        mLabelZjmm.setTextSize(nTxtSize);
        mLabelZjmm.setTextColor(mLableColor);
        mLabelZjmm.setBackgroundColor(mEditBackColor);
        mLabelZjmm.setRowHeight(mItemHeight);


        mEditZjmm = new InputEditText(context, this, mHandler);
        mEditZjmm.setId(UIJYZ2YVIEW_EDITZJMM);
        mEditZjmm.setTextSize(nTxtSize);
        mEditZjmm.setPasswordMode();
        mEditZjmm.setHintTextColor(mHintTextColor);
        mEditZjmm.setPadding(0, 0, 0, 0);
        mEditZjmm.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mEditZjmm.setHint("请输入资金密码");
        mEditZjmm.setTextColor(mTextColor);
        mEditZjmm.setBackgroundDrawable(null);

        //焦点监听
        mEditZjmm.setOnFocusChangeListener(mOnFocusChangeListener);
        mLabelZjmm.setViewWithMargin(mEditZjmm, nLeftMargin);
        layoutScroll.addView(mLabelZjmm.getContainer(), LP_Zjmm);


        mLabelYhmm = new FormRowView(context, this);
        mLabelYhmm.setId(UIJYZ2YVIEW_TXTXYHMM);
        mLabelYhmm.setLabelText("银行密码:");
        mLabelYhmm.setBackgroundColor(mEditBackColor);
        mLabelYhmm.setTextColor(mLableColor);
        mLabelYhmm.setTextSize(nTxtSize);
        mLabelYhmm.setRowHeight(mItemHeight);


        mEditYhmm = new InputEditText(context, this, mHandler);
        mEditYhmm.setId(UIJYZ2YVIEW_EDITYHMM);
        mEditYhmm.setTextSize(nTxtSize);
        mEditYhmm.setPasswordMode();
        mEditYhmm.setHintTextColor(mHintTextColor);
        mEditYhmm.setTextColor(mTextColor);
        mEditYhmm.setPadding(0, 0, 0, 0);
        mEditYhmm.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mEditYhmm.setHint("请输入银行密码");
        mEditYhmm.setBackgroundDrawable(null);

        //焦点监听
        mEditYhmm.setOnFocusChangeListener(mOnFocusChangeListener);
        mLabelYhmm.setViewWithMargin(mEditYhmm, nLeftMargin);

        // A tap on an already focused bank password field scrolls the form by half the bottom
        // limit, so the field stays above the keyboard.
        mEditYhmm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v.hasFocus())
                {
                    mScrollView.smoothScrollTo(0, AppManager.getInstance().getBottomLimit() / 2);
                }
            }
        });

        layoutScroll.addView(mLabelYhmm.getContainer(), LP_Yhmm);

        // Button presses are ignored while mbLockJy is true, which stops a second transfer from
        // being submitted during processing.
        mBtnOkBig = new TextButton(mContext);
        mBtnOkBig.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!mbLockJy)
                {
                    ProcessBtnOk();
                }
            }
        });
        mBtnOkBig.setTextColor(Color.WHITE);
        mBtnOkBig.setTextSize(AppManager.getInstance().getNormalFontSize());
        LinearLayout.LayoutParams LP_BtnOK = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            (int) (60 * AppManager.getInstance().getScaleY()));
        // The bottom margin is the bottom limit plus 20 scaled pixels, so the button can scroll
        // clear of the area below.
        LP_BtnOK.setMargins((int) (15 * AppManager.getInstance().getScaleX()),
            (int) (30 * AppManager.getInstance().getScaleY()),
            (int) (15 * AppManager.getInstance().getScaleX()),
            AppManager.getInstance().getBottomLimit() + AppManager.getInstance().toScaledPixel(20));
        mBtnOkBig.setLayoutParams(LP_BtnOK);
        mBtnOkBig.setText("转账");
        layoutScroll.addView(mBtnOkBig);

        mJyMainView.addView(layoutScroll);

        // The base bottom layout is removed because this screen puts its own button inside the
        // scroll column.
        mLayout.removeView(mLayoutBottom);

        // Example: a type of 1 (fund password only) zeroes LP_Yhmm, so only the fund password row
        // keeps its 55-unit height. A type of 0 zeroes both rows.
        int nMmType = GetViewInfo(GET_INT_MMTYPE);

        if (nMmType == YZZZ_NONEEDMM)
        {
            LP_Yhmm.height = 0;
            LP_Zjmm.height = 0;
        }
        else
        {
            if (nMmType == YZZZ_NEEDZJMM)
            {
                LP_Yhmm.height = 0;
            }
            else if (nMmType == YZZZ_NEEDYHMM)
            {
                LP_Zjmm.height = 0;
            }
        }

        // Sends the first bank query for the current flag.
        setCxyhXy();

        // The controller reports a mode from 0 to 3. Mode 1 shows the fund password row, mode 2
        // the bank password row, and modes 0 and 3 hide or show both. Only visibility changes
        // here, so a row already collapsed to height 0 stays collapsed when it is shown.
        mV2JyZqZYhViewCtroller.setZqZYhListener(new ZqZYhListener()
        {
            @Override
            public void onPasswordModeChanged(int mode)
            {
                mPdZqZYhSrCw = mode;
                switch (mode)
                {
                    case 0:
                        mLabelZjmm.getContainer().setVisibility(View.GONE);
                        mLabelYhmm.getContainer().setVisibility(View.GONE);
                        break;
                    case 1:
                        mLabelZjmm.getContainer().setVisibility(View.VISIBLE);
                        mLabelYhmm.getContainer().setVisibility(View.GONE);
                        break;
                    case 2:
                        mLabelZjmm.getContainer().setVisibility(View.GONE);
                        mLabelYhmm.getContainer().setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        mLabelZjmm.getContainer().setVisibility(View.VISIBLE);
                        mLabelYhmm.getContainer().setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });

        // Only sessions with host type 4 get the controller's extra bank data and view setup.
        if (ServiceLocator.sessionManager.getCurrentUser() != null && ServiceLocator.sessionManager.getCurrentUser().mHostType == 4)
        {
            mV2JyZqZYhViewCtroller.setQQYhdataAndView();
        }

        return mScrollView;
    }



    /**
     * Handles the Enter key, dialog replies and a scroll-to-top message, then always passes the
     * message to the base class.
     */
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
    {
        switch (nMsgID)
        {
            // Submits through ProcessBtnOk and hides the on-screen keyboard if it is open.
            case 1342177409:
                ProcessBtnOk();
                if (AppManager.getInstance().getKeyBoard().IsKeyBoardShow())
                {
                    AppManager.getInstance().getKeyBoard().HideKey();
                }
                break;
            case 1342177283://消息框回复通知

                if (param != null)
                {
                    // Parameter 0 is the dialog ID and parameter 1 the chosen action. Both are
                    // parsed as integers.
                    int DialogId = Integer.parseInt(param.getParamByNo(0));
                    int DoFlag = Integer.parseInt(param.getParamByNo(1));
                    if (DoFlag == 1)
                    {
                        switch (DialogId)
                        {
                            // Choosing action 1 on dialog 8192 only releases the lock.
                            case 8192:
                                mbLockJy = false;
                                break;
                            // Choosing action 1 on dialog 8194 locks the screen before sending, so
                            // presses made during the request are ignored. TM_YZZZ uses reqGgqqZz
                            // and every other flag uses the 900 request, followed by a loading
                            // dialog.
                            case 8194:
                                mbLockJy = true;
                                if (mYhywFlag.equals("TM_YZZZ")){
                                    mV2JyZqZYhViewCtroller.reqGgqqZz();
                                }else {
                                    mV2JyZqZYhViewCtroller.ReqZqzyhJyWt_900();
                                }

                                mV2JyZqZYhViewCtroller.showLoadingDialog("转账中...");
                                break;
                        }
                    }
                    else if (DoFlag == 2)
                    {
                        // Action 2 on any dialog releases the lock.
                        mbLockJy = false;
                    }

                }
                break;
            case 1342177412:
                // Scrolls the form back to the top.
                mScrollView.smoothScrollTo(0, 0);
                break;
        }
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    /**
     * 获取输入框内容等信息
     */
    @Override
    public String GetJavaViewInfo(int nInfoType)
    {
        // Amount and password values are trimmed. The currency string is returned as the selector
        // reports it.
        String strValue;
        switch (nInfoType)
        {
            case INFORTYPE_ZZJE://转账金额
                strValue = mEditZzje.getText().toString().trim();
                break;
            case INFORTYPE_ZJMM://资金密码
                strValue = mEditZjmm.getText().toString().trim();
                break;
            case INFORTYPE_YHMM://银行密码
                strValue = mEditYhmm.getText().toString().trim();
                break;
            case INFO_BZ: //银行币种
                strValue = mChooseBzView.getBzStr();
                break;
            default:
                strValue = super.GetJavaViewInfo(nInfoType);
                break;
        }
        return strValue;
    }


    /**
     * The flags are tested one after another rather than with else-if. Every call, whatever its
     * flag, still reaches the base class at the end.
     */
    @Override
    public int SetViewInfo(String strType, JIXCommon theJIXComm)
    {
        if (strType.equalsIgnoreCase(FLAG_ZQZYHBUTTONLOCK))
        {//解除交易锁定并清空密码
            // Ends a transfer's lock and clears both password fields, so the next transfer needs
            // the passwords typed again.
            mbLockJy = false;
            if (mEditZjmm != null) mEditZjmm.setText("");
            if (mEditYhmm != null) mEditYhmm.setText("");
        }

        if (strType.equalsIgnoreCase(FLAG_ZJYE))
        {//当前币种的可转资金

            // Rows are numbered from 1 to the reply's total. Each row's currency is compared with
            // the selected one, and the loop stops at the first match.
            int num = theJIXComm.getTotalReturn();
            theJIXComm.moveToFirst();

            for (int i = 1; i < num + 1; i++)
            {
                theJIXComm.moveToLine(i);

                String mYgkz = theJIXComm.getItemValueFromId(302);
                String bz = theJIXComm.getItemValueFromId(132); //币种

                // If no currency is selected yet, the first row's currency is selected, so that
                // row is then compared against itself.
                if (mChooseBzView.getBzStr().isEmpty())
                {
                    setBzByFlag(bz);
                }

                // Example: for rows with currencies "0", "1" and "2" and "1" selected, row 1 shows
                // "0", and row 2 shows its item-302 value (or "0" if empty) and ends the loop. If
                // no row matches, the field is left at "0".
                if (bz.equals(mChooseBzView.getBzStr()))
                {
                    if (mYgkz == null || mYgkz.length() == 0)
                    {
                        mEditZdkz.setText("0");
                    }
                    else
                    {
                        mEditZdkz.setText(mYgkz);
                    }
                    break;
                }
                else
                {
                    mEditZdkz.setText("0");
                }
            }

        }


        // A transfer result closes the loading dialog, clears the amount and refreshes the bank
        // query for the current flag.
        if (strType.equalsIgnoreCase(FLAG_ZQZYH))
        {//证券转银行成功
            mV2JyZqZYhViewCtroller.dissmissDialog();
            String strRetInfo = theJIXComm.getItemValueFromId(149);
            //清空转账金额
            mEditZzje.setText("");

            if (mYhywFlag.equals("TM_Y2ZZZ")||mYhywFlag.length() < 1)
            {
                mV2JyZqZYhViewCtroller.ReqZqZYhCx_908();
            }
            else if (mYhywFlag.equals("TM_DYHYZZZ"))
            {
                mV2JyZqZYhViewCtroller.ReqZqzyhCxDzj_922();
            }
            //返回信息为空时，自定义提示信息
            if (strRetInfo.length() == 0)
            {
                // With no reply text, the message is built from item 1106 and tells the user to
                // check the transfer query.
                String strWtbh = theJIXComm.getItemValueFromId(1106);
                tdxMessageBox("转账已报，流水号:" + strWtbh + "!\r\n请查看转账查询，以确认操作结果");
            }
            else
            {
                tdxMessageBox(strRetInfo);
            }

        }

        // Result handler for the TM_YZZZ transfer path. It reports completion, asks the controller
        // for a new balance with "0", and clears all three input fields.
        if (strType.equalsIgnoreCase("FLAG_GGQQTRANSFER")) {
            mV2JyZqZYhViewCtroller.dissmissDialog();
            tdxMessageBox("转账操作完成！");
            //转账后刷新可取资金
            mV2JyZqZYhViewCtroller.reqBalanceQry("0");
            CleanCtrl();

        }

        return super.SetViewInfo(strType, theJIXComm);
    }


    /**
     * Must run before InitView, because InitView reads mYhywFlag and mBzType. A null bundle leaves
     * both at their defaults.
     */
    @Override
    public void setBundleData(Bundle data)
    {
        if (data != null)
        {
            // TM_DYHYZZZ also changes the top bar title to the multi-bank one.
            mYhywFlag = data.getString("DYHYZZZFLAG", "");
            if (mYhywFlag.equals("TM_DYHYZZZ"))
            {
                mPhoneTobBarTxt = "多银行_证券转银行";
            }

            // The currency selector type defaults to 3. The TM_YZZZ flag overrides it with
            // QQYHBZTYPE, which defaults to 1.
            mBzType = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "DYHXZBZ", 3);

            if (mYhywFlag.equals("TM_YZZZ")){
                mBzType = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "QQYHBZTYPE", 1);
            }

            // An empty flag becomes TM_Y2ZZZ only after the checks above, so an empty flag still
            // gets the DYHXZBZ selector type.
            if (mYhywFlag.isEmpty())
            {
                mYhywFlag = "TM_Y2ZZZ";
            }
        }

        super.setBundleData(data);
    }

    /**
     * Package-visible so that the currency listener and the controller code in this package can
     * branch on the flag.
     */
    String getYhywFlag()
    {
        return mYhywFlag;
    }

    /**
     * Example: null or "" is shown as "0". Nothing happens if InitView has not created the field
     * yet.
     */
    void setKzzjTxt(String kzzj)
    {
        if (TextUtils.isEmpty(kzzj))
        {
            kzzj = "0";
        }
        if (mEditZdkz != null){
            mEditZdkz.setText(kzzj);
        }
    }


    /**
     * The base exit runs first. The follow-up action starts only when mbMsgCancel is set.
     */
    @Override
    public void ExitView()
    {
        super.ExitView();
        if (mbMsgCancel)
        {
            new V2JyFuncProtocol(mContext).ProcessJyAction("TM_Y2ZZZ", null, null);
        }
    }


    /**
     * Implemented inside InitView and handed to the controller, which calls it with the password
     * mode from 0 to 3.
     */
    public interface ZqZYhListener
    {
        void onPasswordModeChanged(int mode);
    }

    /**
     * Clears both passwords and the amount. It assumes InitView has already created the three
     * fields.
     */
    protected void CleanCtrl()
    {
        mEditYhmm.setText("");
        mEditZjmm.setText("");
        mEditZzje.setText("");
    }


    @Override
    protected void ProcessKeyBoardEnter(int nEditId)
    {
        switch (nEditId)
        {
            case UIJYZ2YVIEW_EDITZJMM:
                // Enter moves focus from the fund password to the bank password, or to the amount
                // when the bank password row has height 0 or is hidden.
                if (LP_Yhmm.height == 0 || mLabelYhmm.getContainer().getVisibility() == View.GONE)
                {
                    mEditZzje.requestFocus();
                }
                else
                {
                    mEditYhmm.requestFocus();
                }
                break;
            // Enter on the bank password always moves focus to the amount, whatever rows are
            // shown.
            case UIJYZ2YVIEW_EDITYHMM:
                mEditZzje.requestFocus();
                break;
            default:
                super.ProcessKeyBoardEnter(nEditId);
                break;
        }
    }


    /**
     * 处理按钮消息
     */
    private void ProcessBtnOk()
    {
        // The mode is -1 until the controller first reports a password mode.
        if (mV2JyZqZYhViewCtroller != null)
        {
            mV2JyZqZYhViewCtroller.onBtnOkClick(mPdZqZYhSrCw);
        }
    }


    /**
     * Shared by InitView. TM_Y2ZZZ or an empty flag sends the 908 query, and TM_DYHYZZZ sends the
     * 922 query. TM_YZZZ sends nothing here.
     */
    private void setCxyhXy()
    {
        if (mYhywFlag.equals("TM_Y2ZZZ")||mYhywFlag.length() < 1)
        {
            mV2JyZqZYhViewCtroller.ReqZqZYhCx_908();
        }
        else if (mYhywFlag.equals("TM_DYHYZZZ"))
        {
            mV2JyZqZYhViewCtroller.ReqZqzyhCxDzj_922();
        }
    }

    /**
     * Maps a currency code from a reply to a selector index: "0" to 1, "2" to 2 and "1" to 3. Any
     * other code leaves the selection as it is.
     */
    public void setBzByFlag(String bzFlag)
    {
        if (bzFlag.equals("0"))
        {
            mChooseBzView.selectCurrency(1);
        }
        else if (bzFlag.equals("2"))
        {
            mChooseBzView.selectCurrency(2);
        }
        else if (bzFlag.equals("1"))
        {
            mChooseBzView.selectCurrency(3);
        }
    }

    /**
     * Example: "1" gives " 美元". An unknown code gives an empty unit. The leading space separates
     * the unit from the amount text.
     */
    String getBzUnit(String szBz)
    {
        String szUnit = "";
        if (szBz.equals("0"))
        {
            szUnit = " 元";
        }
        if (szBz.equals("1"))
        {
            szUnit = " 美元";
        }
        if (szBz.equals("2"))
        {
            szUnit = " 港元";
        }
        return szUnit;
    }



    /**
     * The Boolean is unboxed on assignment, so passing null throws a NullPointerException.
     */
    public void setLockJy(Boolean lock){
        mbLockJy = lock;
    }



    /**
     * The balance query depends on the flag. TM_Y2ZZZ uses 104. TM_DYHYZZZ uses the configured
     * query, "1176" or "1224", or 922 for any other setting. Other flags, including an empty one,
     * send nothing.
     */
    public void sendZJcxQry()
    {
        if (mYhywFlag.equals("TM_Y2ZZZ"))
        {
            mV2JyZqZYhViewCtroller.ReqJyZqZYhView_104();
        }else if (mYhywFlag.equals("TM_DYHYZZZ")){
            if (mStrCfgKzzjcxFunc.equals("1176"))
            {//可转资金查询
                mV2JyZqZYhViewCtroller.ReqKzzjcx_1176();
            }
            else if (mStrCfgKzzjcxFunc.equals("1224"))
            {//余额查询
                mV2JyZqZYhViewCtroller.ReqYecx_1224();
            }else {
                mV2JyZqZYhViewCtroller.ReqZqzyhCxDzj_922();
            }
        }
    }

    /**
     * Each market refresh sends the balance query again.
     */
    @Override
    public void onHqRefresh()
    {
        sendZJcxQry();
    }


    //焦点监听
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // Resets the background to the edit color on every focus change, gained or lost.
            v.setBackgroundColor(mEditBackColor);

            // Only the bank password field scrolls, and only when it gains focus while the
            // keyboard is visible. It scrolls by half the bottom limit.
            if (v == mEditYhmm && hasFocus)
            {
                if (AppManager.getInstance().getKeyBoard().IsKeyBoardShow())
                {
                    mScrollView.smoothScrollTo(0, AppManager.getInstance().getBottomLimit() / 2);
                }
            }
        }
    };


}
