/*
 * Builds and drives a scrollable transfer form titled 银行转证券. It stacks a bank picker, a currency
 * selector, an amount field, fund and bank password rows and a 转账 button in one vertical
 * LinearLayout inside a ScrollView. The view owns only layout and input: bank queries, submits and
 * dialogs go through the V2JyYhZZqViewCtroller cast from the base controller, which reads values
 * back through GetJavaViewInfo and toggles password rows through PasswordRowsVisibilityListener.
 * Replies arrive as string-tagged SetViewInfo calls and dialog answers as onNotify messages, while
 * mbLockJy blocks the button between confirming and the reply. setBundleData has to run before
 * InitView, since the flag and currency type it sets decide which bank query InitView sends and
 * how the selector is built.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.CurrencySelectorView;
import com.syvitix.javaControl.FormRowView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TextButton;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxJniBridge.JIXCommon;

/**
 * The constructor passes a controller class name to SetJyViewCtroller, and InitView later expects
 * the base field mV2JyViewCtroller to be a V2JyYhZZqViewCtroller.
 */
public class V2JyYhZZqView extends V2JyBaseView {
    /**
     * Matched case-insensitively in SetViewInfo as the transfer reply: the loading dialog closes,
     * the amount clears and either the returned text or a submitted notice is shown.
     */
    private final static String FLAG_YHZZQ = "yhzzqcgbs";
    /**
     * Reply tag that releases mbLockJy and empties both password fields, so the user can submit
     * again.
     */
    private final static String FLAG_YHZZQBUTTONLOCK = "yhzzqcgbslock";  // 转银证，锁定button
    /**
     * Keys for the base GetViewInfo and GetViewStringInfo: the password mode read once in
     * InitView, and the bank picker's starting text.
     */
    private final static int GET_INT_MMTYPE = 0x1003;
    private final static int GET_STR_ZZYH = 0x1002;

    // 输入项
    public final static int INFORTYPE_ZJMM = 0x02; // 资金密码
    public final static int INFORTYPE_YHMM = 0x03; // 银行密码
    /**
     * Makes GetJavaViewInfo return the selected currency string instead of an edit box's text;
     * codes other than these four fall through to the base class.
     */
    public final static int INFO_BZ = 0x12;
    private final static int INFORTYPE_ZZJE = 0x01; // 转账金额

    /**
     * Password modes for GET_INT_MMTYPE; InitView collapses the unneeded rows to height 0 by them,
     * and any other value leaves both rows at full height.
     */
    private final static int YZZZ_NONEEDMM = 0;
    private final static int YZZZ_NEEDZJMM = 1;
    private final static int YZZZ_NEEDYHMM = 2;

    // 控件id
    private final static int UIJYY2ZVIEW_EDITZJMM = 0x0006;    // 资金密码
    private final static int UIJYY2ZVIEW_TXTXZYH = 0x0003;    // 转入银行选择
    private final static int UIJYY2ZVIEW_COMMXZYH = 0x0004;    // 转入银行使用的command组件
    private final static int UIJYY2ZVIEW_TXTXZJMM = 0x0005;    // 资金密码标签
    private final static int UIJYY2ZVIEW_TXTXYHMM = 0x0007;    // 银行密码标签
    private final static int UIJYY2ZVIEW_EDITYHMM = 0x0008;    // 银行密码
    private final static int UIJYY2ZVIEW_TXTXZZJE = 0x0009;    // 转账金额标签
    private final static int UIJYY2ZVIEW_EDITZZJE = 0x000A;    // 转账金额
    private final static int UIJYY2ZVIEW_TXTXZBZ = 0x000C;// 选择币种标签

    /**
     * Stays null until InitView casts the base controller; every request, dialog and bank query
     * goes through it.
     */
    private V2JyYhZZqViewCtroller mJyYhZZqViewCtroller; // 需要使用Ctroller中的一些功能;
    private CurrencySelectorView mChooseBzView;// 选择币种对象
    private InputEditText mEditZjmm = null;     // 资金密码
    private InputEditText mEditYhmm = null;     // 银行密码
    private InputEditText mEditZzje = null;     // 转账金额
    private FormRowView mLabelYhmm = null;
    private FormRowView mLabelZjmm = null;
    private FormRowView mLabelZzje;
    /**
     * ExitView starts the TM_Z2YZZ action only when this is true.
     */
    private boolean mbMsgCancel = false;
    /**
     * Kept as a field so ProcessKeyBoardEnter can later tell whether the bank password row was
     * collapsed to height 0.
     */
    private LinearLayout.LayoutParams LP_Yhmm = null;
    /**
     * Last mode the controller pushed through PasswordRowsVisibilityListener, handed back to
     * onBtnOkClick on submit; stays -1 until the controller reports one.
     */
    private int mPdYhZZqSrCw = -1;
    /**
     * Set true when the second confirmation dialog sends the transfer, and while true the 转账
     * button does nothing. Cleared by the lock-release tag, by dialog 8192, by an action flag of
     * 2, or through setLockJy.
     */
    public boolean mbLockJy = false;
    /**
     * Business flag from the launching bundle; empty means none was given, which setCxyhXy treats
     * like TM_Y2ZZZ.
     */
    private String mYhywFlag = "";
    private ScrollView mScrollView;

    private int mHintTextColor = 0;
    private int mLabelColor = 0;
    private int mTextColor = 0;
    private int mBackColor = 0;
    private int mEditBackColor = 0;
    /**
     * Currency selector type read in setBundleData; stays 0 when the flag matches none of the
     * three known values.
     */
    private int mBzType;
    /**
     * Shared by all three edit boxes: every focus change resets the field background. When the
     * bank password gains focus with the keyboard up, the form scrolls by half the keyboard
     * height, e.g. a 600 px keyboard scrolls to y = 300.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            v.setBackgroundColor(mEditBackColor);
            if (v == mEditYhmm) {
                if (hasFocus) {
                    // 银行密码获取焦点且键盘已显示时，滚动以露出输入框
                    if (AppManager.getInstance().getKeyBoard().IsKeyBoardShow()) {
                        mScrollView.smoothScrollTo(0, AppManager.getInstance().computeKbHeight() / 2);
                    }
                }
            }
        }
    };

    /**
     * Row height of 55 dp, a 1 dp gap below each row, and a label-to-input inset of 45 units times
     * the X scale (90 px at scale 2).
     */
    private int mItemHeight;
    private int mDividerHeight;
    private int nLeftMargin;

    /**
     * Callback the controller uses to set the password rows: mode 0 hides both, 1 shows only the
     * fund password, 2 only the bank password, 3 both; other values change nothing.
     */
    public interface PasswordRowsVisibilityListener {
        public void onPasswordRowsVisibilityChanged(int mode);
    }

    /**
     * Fixes the title and top bar type, turns the row metrics into pixels and loads theme colours,
     * so all are ready before InitView builds the rows.
     */
    public V2JyYhZZqView(Context context) {
        super(context);
        SetJyViewCtroller("V2JyYhZZqViewCtroller");
        mbMsgCancel = false;
        mPhoneTobBarTxt = "银行转证券";
        mPhoneTopbarType = 9;

        mItemHeight = AppManager.getInstance().dpToPx(55.0f);
        mDividerHeight = AppManager.getInstance().dpToPx(1.0f);
        nLeftMargin = (int) (45.0f * AppManager.getInstance().getScaleX());
        LoadXtColorSet();
    }

    /**
     * Reads five theme colours for this screen; InitView applies them while building, so calling
     * this later does not recolour views that already exist.
     */
    protected void LoadXtColorSet() {
        mHintTextColor = ThemeManager.getInstance().getTradeTransferColor("SubTxtColor");
        mTextColor = ThemeManager.getInstance().getTradeTransferColor("TxtColor");
        mLabelColor = ThemeManager.getInstance().getTradeTransferColor("ListTxtColor");
        mBackColor = ThemeManager.getInstance().getTradeTransferColor("BackColor");
        mEditBackColor = ThemeManager.getInstance().getTradeTransferColor("BackColor2");
    }

    @Override
    public View InitView(Handler uiHandle, Context phoneContext) {

        // Every row label and input uses 90% of the normal font size; only the button uses the
        // full size.
        final float nTxtSize = AppManager.getInstance().getNormalFontSize() * 0.9f;
        mScrollView = new ScrollView(phoneContext);
        mScrollView.setFillViewport(true);
        mScrollView.setVerticalScrollBarEnabled(false);
        // The base RelativeLayout goes inside the ScrollView, and the ScrollView is what
        // SetShowView registers and what InitView returns.
        RelativeLayout mLayout = (RelativeLayout) super.InitView(uiHandle, phoneContext);
        SetShowView(mScrollView);
        mScrollView.addView(mLayout);
        mScrollView.setBackgroundColor(mBackColor);

        if (mV2JyViewCtroller instanceof V2JyYhZZqViewCtroller) {
            mJyYhZZqViewCtroller = (V2JyYhZZqViewCtroller) mV2JyViewCtroller;
        }

        LinearLayout layoutScroll = new LinearLayout(phoneContext);
        layoutScroll.setOrientation(LinearLayout.VERTICAL);
        mJyScrollView = layoutScroll;
        mJyScrollView.setBackgroundColor(mBackColor);


        // Params for the currency row: full width, one row height, and a divider-sized gap below.
        LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        LP_childlayout.setMargins(0, 0, 0, mDividerHeight);

        // 转帐金额
        LinearLayout.LayoutParams LP_Zzje = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        // Only the amount row gets a top margin, 30 units times the Y scale, setting it apart from
        // the bank and currency rows.
        LP_Zzje.setMargins(0, (int) (30.0f * AppManager.getInstance().getScaleY()), 0, mDividerHeight);

        // 银行密码
        LP_Yhmm = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        LP_Yhmm.setMargins(0, 0, 0, mDividerHeight);

        // 资金密码
        LinearLayout.LayoutParams LP_Zjmm = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        LP_Zjmm.setMargins(0, 0, 0, mDividerHeight);

        // 转入银行对象
        FormRowView txtXzyh = new FormRowView(phoneContext, this);
        txtXzyh.setId(UIJYY2ZVIEW_TXTXZYH);
        txtXzyh.setLabelText("选择银行:");
        txtXzyh.setBackgroundColor(mEditBackColor);
        txtXzyh.setTextSize(nTxtSize);
        txtXzyh.setRowHeight(mItemHeight);
        txtXzyh.setTextColor(mLabelColor);

        // The picker is handed to the controller, which can update its text; it starts from
        // GET_STR_ZZYH and forwards clicks to the controller's onViewClick.
        final ActionTextView mCommXzyh = new ActionTextView(phoneContext, 1);
        mCommXzyh.setId(UIJYY2ZVIEW_COMMXZYH);
        mJyYhZZqViewCtroller.setTextView(mCommXzyh);
        mCommXzyh.setText(GetViewStringInfo(GET_STR_ZZYH));
        mCommXzyh.setTextSize(nTxtSize);
        mCommXzyh.setTextColor(mTextColor);
        mCommXzyh.setSingleLine(true);
        mCommXzyh.setBackgroundDisabled(true);
        // Sends the bank query chosen by mYhywFlag, so the flag must already be set by
        // setBundleData when InitView reaches this point.
        setCxyhXy();
        mCommXzyh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJyYhZZqViewCtroller != null) {
                    mJyYhZZqViewCtroller.onViewClick(v);
                }
            }
        });

        txtXzyh.setViewWithMargin(mCommXzyh, nLeftMargin);
        mCommXzyh.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mCommXzyh.setPadding(0, 0, 0, 0);
        // The row wrapper gives the picker RelativeLayout params; they get a right margin here,
        // and an expand icon 20 dp square is drawn at the right end.
        RelativeLayout.LayoutParams lp_yhzh = (RelativeLayout.LayoutParams) mCommXzyh.getLayoutParams();
        lp_yhzh.rightMargin = (int) (20.0f * AppManager.getInstance().getScaleX());
        mCommXzyh.setLayoutParams(lp_yhzh);
        Drawable rightDrawable = AppManager.getInstance().getDrawable("img_zk");
        int boundsWidth = AppManager.getInstance().dpToPx(20.0f);
        rightDrawable.setBounds(0, 0, boundsWidth, boundsWidth);
        mCommXzyh.setCompoundDrawables(null, null, rightDrawable, null);

        LinearLayout.LayoutParams LP_childXzyh = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        LP_childXzyh.setMargins(0, 0, 0, mDividerHeight);
        layoutScroll.addView(txtXzyh.getContainer(), LP_childXzyh);

        // 选择币种
        FormRowView txtXzbz = new FormRowView(phoneContext, this);
        txtXzbz.setId(UIJYY2ZVIEW_TXTXZBZ);
        txtXzbz.setLabelText("选择币种:");
        txtXzbz.setBackgroundColor(mEditBackColor);
        txtXzbz.setTextSize(nTxtSize);
        txtXzbz.setRowHeight(mItemHeight);
        txtXzbz.setTextColor(mLabelColor);
        // Built with mBzType, so the currency options follow the type read in setBundleData.
        mChooseBzView = new CurrencySelectorView(mContext, mBzType);
        txtXzbz.setViewWithMargin(mChooseBzView.getShowView(), nLeftMargin);
        RelativeLayout.LayoutParams lp_bz = (RelativeLayout.LayoutParams) mChooseBzView.getShowView().getLayoutParams();
        lp_bz.rightMargin = AppManager.getInstance().dpToPx(30.0f);
        mChooseBzView.getShowView().setLayoutParams(lp_bz);
        // Each currency change rewrites the unit text at the right end of the amount row with the
        // controller's unit for the chosen currency.
        mChooseBzView.setOnBzChangeListener(new CurrencySelectorView.OnBzChangeListener() {
            @Override
            public void onBzChanged() {
                if (mLabelZzje != null && mJyYhZZqViewCtroller != null) {
                    mLabelZzje.setActionText(mJyYhZZqViewCtroller.getBzUnit(mChooseBzView.getBzStr()));
                }
            }
        });
        layoutScroll.addView(txtXzbz.getContainer(), LP_childlayout);

        // 转账金额
        mLabelZzje = new FormRowView(phoneContext, this);
        mLabelZzje.setId(UIJYY2ZVIEW_TXTXZZJE);
        mLabelZzje.setLabelText("转账金额:");
        mLabelZzje.setRowHeight(mItemHeight);
        mLabelZzje.setTextSize(nTxtSize);
        mLabelZzje.setBackgroundColor(mEditBackColor);
        mLabelZzje.setTextColor(mLabelColor);

        // 输入框
        mEditZzje = new InputEditText(phoneContext, this, mHandler);
        mEditZzje.setId(UIJYY2ZVIEW_EDITZZJE);
        mEditZzje.setTextSize(nTxtSize);
        mEditZzje.setInputMode(5);
        mEditZzje.setHintTextColor(mHintTextColor);

        mEditZzje.setTextColor(mTextColor);
        mEditZzje.setPadding(0, 0, 0, 0);
        mEditZzje.setHint("请输入金额");
        mEditZzje.setBackgroundDrawable(null);
        mEditZzje.setOnFocusChangeListener(mOnFocusChangeListener);
        mLabelZzje.setViewWithMargin(mEditZzje, nLeftMargin);

        // Creates the amount row's right-side text, 100 X-scaled units wide and empty until the
        // first currency change fills in the unit.
        mLabelZzje.setRightControl(2, "", (int) (100.0f * AppManager.getInstance().getScaleX()), mLabelColor, (int) nTxtSize);
        layoutScroll.addView(mLabelZzje.getContainer(), LP_Zzje);

        // 银行密码
        mLabelYhmm = new FormRowView(phoneContext, this);
        mLabelYhmm.setId(UIJYY2ZVIEW_TXTXYHMM);
        mLabelYhmm.setLabelText("银行密码:");
        mLabelYhmm.setRowHeight(mItemHeight);
        mLabelYhmm.setTextSize(nTxtSize);
        mLabelYhmm.setBackgroundColor(mEditBackColor);
        mLabelYhmm.setTextColor(mLabelColor);

        // 输入框
        mEditYhmm = new InputEditText(phoneContext, this, mHandler);
        mEditYhmm.setId(UIJYY2ZVIEW_EDITYHMM);
        mEditYhmm.setTextSize(nTxtSize);
        // Masked entry. A click also scrolls when the field already has focus, because focus does
        // not change then and the shared focus listener would not fire.
        mEditYhmm.setPasswordInput();
        mEditYhmm.setHintTextColor(mHintTextColor);

        mEditYhmm.setTextColor(mTextColor);
        mEditYhmm.setPadding(0, 0, 0, 0);
        mEditYhmm.setHint("请输入银行密码");
        mEditYhmm.setBackgroundDrawable(null);
        mEditYhmm.setOnFocusChangeListener(mOnFocusChangeListener);
        mEditYhmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.hasFocus()) {
                    mScrollView.smoothScrollTo(0, AppManager.getInstance().computeKbHeight() / 2);
                }
            }
        });
        mLabelYhmm.setViewWithMargin(mEditYhmm, nLeftMargin);
        LP_Yhmm.setMargins(0, 0, 0, mDividerHeight);

        // 资金密码
        mLabelZjmm = new FormRowView(phoneContext, this);
        mLabelZjmm.setId(UIJYY2ZVIEW_TXTXZJMM);
        mLabelZjmm.setLabelText("资金密码:");
        mLabelZjmm.setTextSize(nTxtSize);
        mLabelZjmm.setRowHeight(mItemHeight);
        mLabelZjmm.setBackgroundColor(mEditBackColor);
        mLabelZjmm.setTextColor(mLabelColor);

        // 输入框
        mEditZjmm = new InputEditText(phoneContext, this, mHandler);
        mEditZjmm.setId(UIJYY2ZVIEW_EDITZJMM);
        mEditZjmm.setTextSize(nTxtSize);
        mEditZjmm.setPasswordInput();
        mEditZjmm.setHintTextColor(mHintTextColor);

        mEditZjmm.setTextColor(mTextColor);
        mEditZjmm.setPadding(0, 0, 0, 0);
        mEditZjmm.setHint("请输入资金密码");
        mEditZjmm.setBackgroundDrawable(null);
        mEditZjmm.setOnFocusChangeListener(mOnFocusChangeListener);
        mLabelZjmm.setViewWithMargin(mEditZjmm, nLeftMargin);
        // The fund password row is added before the bank password row, so from top to bottom the
        // form reads bank, currency, amount, fund password, bank password, button.
        layoutScroll.addView(mLabelZjmm.getContainer(), LP_Zjmm);
        layoutScroll.addView(mLabelYhmm.getContainer(), LP_Yhmm);

        // Presses are ignored while mbLockJy is set; otherwise ProcessBtnOk hands the current
        // password mode to the controller and any shown keyboard is hidden.
        mBtnOkBig = new TextButton(mContext);
        mBtnOkBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mbLockJy) {
                    ProcessBtnOk();
                    if (AppManager.getInstance().getKeyBoard().IsKeyBoardShow()) {
                        AppManager.getInstance().getKeyBoard().HideKey();
                    }
                }
            }
        });
        mBtnOkBig.setTextColor(0xFFFFFFFF);
        mBtnOkBig.setTextSize(AppManager.getInstance().getNormalFontSize());
        LinearLayout.LayoutParams lp_btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().dpToPx(60.0f));
        // The bottom margin is the keyboard height plus 20 dp, leaving scroll room under the
        // button; e.g. a 600 px keyboard at 3 px per dp gives 660 px.
        lp_btn.setMargins(AppManager.getInstance().dpToPx(15.0f), AppManager.getInstance().dpToPx(30.0f), AppManager.getInstance().dpToPx(15.0f), AppManager.getInstance().computeKbHeight() + AppManager.getInstance().dpToPx(20.0f));
        mBtnOkBig.setLayoutParams(lp_btn);
        mBtnOkBig.setText("转账");
        layoutScroll.addView(mBtnOkBig);

        mJyMainView.addView(layoutScroll);
        // The base bottom bar is removed, and the button inside the scrolling form takes its
        // place.
        mLayout.removeView(mLayoutBottom);
        // A zero height keeps a row in the layout but hides it; e.g. YZZZ_NEEDZJMM leaves only the
        // fund password row at full height. The controller listener below can also hide or show
        // rows by visibility, so both mechanisms can apply at once.
        int nMmType = GetViewInfo(GET_INT_MMTYPE);
        if (nMmType == YZZZ_NONEEDMM) {
            LP_Yhmm.height = 0;
            LP_Zjmm.height = 0;
        } else if (nMmType == YZZZ_NEEDZJMM) {
            LP_Yhmm.height = 0;
        } else if (nMmType == YZZZ_NEEDYHMM) {
            LP_Zjmm.height = 0;
        }

        // Records the mode so the next submit sends it; making a row visible here does not restore
        // a height zeroed above.
        mJyYhZZqViewCtroller.setViewListener(new PasswordRowsVisibilityListener() {
            @Override
            public void onPasswordRowsVisibilityChanged(int mode) {
                mPdYhZZqSrCw = mode;
                switch (mode) {
                    case 0: // 隐藏资金密码，银行密码行
                        mLabelZjmm.getContainer().setVisibility(View.GONE);
                        mLabelYhmm.getContainer().setVisibility(View.GONE);
                        break;
                    case 1: // 显示资金密码行
                        mLabelZjmm.getContainer().setVisibility(View.VISIBLE);
                        mLabelYhmm.getContainer().setVisibility(View.GONE);
                        break;
                    case 2:// 显示银行密码行
                        mLabelZjmm.getContainer().setVisibility(View.GONE);
                        mLabelYhmm.getContainer().setVisibility(View.VISIBLE);
                        break;
                    case 3: // 显示资金密码，银行密码行

                        mLabelZjmm.getContainer().setVisibility(View.VISIBLE);
                        mLabelYhmm.getContainer().setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });

        // Only when a current user exists and its mHostType is 4 does the controller load its own
        // bank data and view.
        if (ServiceLocator.sessionManager.getCurrentUser() != null)
            if (ServiceLocator.sessionManager.getCurrentUser().mHostType == 4) {
                mJyYhZZqViewCtroller.setQQYhdataAndView();
            }


        return mScrollView;
    }

    // 向不同的组件接收不同的信息
    @Override
    public int SetViewInfo(String strType, JIXCommon theJIXComm) {

        // The three tag tests are separate ifs, and the base SetViewInfo runs afterwards for every
        // tag.
        if (strType.equalsIgnoreCase(FLAG_YHZZQBUTTONLOCK)) {
            mbLockJy = false;
            if (mEditZjmm != null) {
                mEditZjmm.setText("");
            }
            if (mEditYhmm != null) {
                mEditYhmm.setText("");
            }
        }
        if (strType.equalsIgnoreCase(FLAG_YHZZQ)) {
            mJyYhZZqViewCtroller.dissmissDialog();
            // Item 149 holds the reply text; an empty reply is shown as submitted, with item 1106
            // as the serial number.
            String strRetInfo = theJIXComm.getItemValueFromId(149);
            mEditZzje.setText("");
            if (strRetInfo.length() == 0) {
                String strWtbh = theJIXComm.getItemValueFromId(1106);
                tdxMessageBox("转账已报，流水号:" + strWtbh + "!\r\n请查看转账查询，以确认操作结果");
            } else {
                tdxMessageBox(strRetInfo);
            }
        }
        // Closes the loading dialog, reports completion and clears amount and both passwords.
        if (strType.equalsIgnoreCase("GGQQTRANSFER")) {
            mJyYhZZqViewCtroller.dissmissDialog();
            tdxMessageBox("转账操作完成！");
            CleanCtrl();
        }

        return super.SetViewInfo(strType, theJIXComm);
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        // Every path ends in exactly one base onNotify call, either as an early return or as the
        // final return.
        switch (nMsgID) {
            // Dialog answer: param 0 is the dialog id and param 1 the action flag, both parsed
            // with Integer.parseInt, which throws on non-numeric text.
            case 1342177283: {
                if (param != null) {
                    int DialogId = Integer.parseInt(param
                            .getParamByNo(0));
                    int DoFlag = Integer.parseInt(param
                            .getParamByNo(1));
                    // With flag 1, dialog 8192 only unlocks. Dialog 8194 locks before sending, so
                    // a repeat button press cannot submit again while waiting; TM_YZZZ sends
                    // reqGgqqZz and any other flag ReqYhzzqJyWt_900, then a 转账中... loading dialog
                    // appears.
                    if (DoFlag == 1) {
                        switch (DialogId) {
                            case 8192:
                                //确定之后将锁解除
                                mbLockJy = false;
                                return super.onNotify(nMsgID, param, nCtrlPtr);
                            case 8194:
                                //如果点击二次确定，将锁打开存在用户多次点击转账按钮
                                mbLockJy = true;
                                if (mYhywFlag.equals("TM_YZZZ")) {
                                    mJyYhZZqViewCtroller.reqGgqqZz();
                                } else {
                                    mJyYhZZqViewCtroller.ReqYhzzqJyWt_900();
                                }
                                mJyYhZZqViewCtroller.showLoadingDialog("转账中...");
                                return super.onNotify(nMsgID, param, nCtrlPtr);
                            default:
                                return super.onNotify(nMsgID, param,
                                        nCtrlPtr);
                        }
                    } else if (DoFlag == 2) {
                        // Flag 2 on any dialog id releases the lock.
                        mbLockJy = false;
                    }
                }
            }
            break;
            // Runs the button's submit and keyboard hiding, without testing mbLockJy.
            case 1342177409:
                ProcessBtnOk();
                if (AppManager.getInstance().getKeyBoard().IsKeyBoardShow()) {
                    AppManager.getInstance().getKeyBoard().HideKey();
                }
                break;
            // Scrolls the form back to the top.
            case 1342177412:
                mScrollView.smoothScrollTo(0, 0);
                break;
            default:
                break;
        }
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    @Override
    public String GetJavaViewInfo(int nInfoType) {
        // Values are trimmed, so a field holding only spaces reads as an empty string; the fields
        // are created in InitView and must exist before this is called.
        String info = "";
        switch (nInfoType) {
            case INFORTYPE_ZJMM:
                info = mEditZjmm.getText().toString().trim();
                break;
            case INFORTYPE_ZZJE:
                info = mEditZzje.getText().toString().trim();
                break;
            case INFORTYPE_YHMM:
                info = mEditYhmm.getText().toString().trim();
                break;
            case INFO_BZ:
                info = mChooseBzView.getBzStr();
                break;
            default:
                info = super.GetJavaViewInfo(nInfoType);
                break;
        }
        return info;
    }

    /**
     * Clears amount and both passwords, leaving the bank choice, currency and lock state as they
     * are.
     */
    protected void CleanCtrl() {
        mEditYhmm.setText("");
        mEditZjmm.setText("");
        mEditZzje.setText("");
    }

    @Override
    public void ExitView() {
        super.ExitView();
        if (mbMsgCancel == true) {

            V2JyFuncProtocol jyFun = new V2JyFuncProtocol(mContext);
            jyFun.ProcessJyAction("TM_Z2YZZ", null, null);
        }
    }

    // 从Activity取用户选择类型
    @Override
    public void setBundleData(Bundle mBundle) {
        // A null bundle leaves the flag empty and mBzType at 0. The flag picks the title and which
        // trade-config key supplies the currency type, with defaults 3, 3 and 1; it later also
        // decides the bank query and the submit request.
        if (mBundle != null) {
            mYhywFlag = mBundle.getString("DYHYZZZFLAG", "");
            if (mYhywFlag.equals("TM_DYHYZZZ")) {
                mPhoneTobBarTxt = "多银行_银行转证券";
                mBzType = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "DYHXZBZ", 3);
            } else if (mYhywFlag.equals("TM_Y2ZZZ")) {
                mBzType = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "SINGLEYHXZBZ", 3);
            } else if (mYhywFlag.equals("TM_YZZZ")) {
                mBzType = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "QQYHBZTYPE", 1);
            }
        }


        // Forwarded to the base after the local fields are set, including when the bundle is null.
        super.setBundleData(mBundle);

    }

    @Override
    protected void ProcessKeyBoardEnter(int nEditId) {
        // The bank password field gets focus only when its row was not collapsed by height 0 or
        // hidden.
        switch (nEditId) {
            case UIJYY2ZVIEW_EDITZJMM:
                if (LP_Yhmm.height == 0 || mLabelYhmm.getContainer().getVisibility() == View.GONE) {
                    mEditZzje.requestFocus();
                } else {
                    mEditYhmm.requestFocus();
                }
                break;
            // Enter in the bank password always moves focus to the amount field.
            case UIJYY2ZVIEW_EDITYHMM:
                mEditZzje.requestFocus();
                break;
            default:
                super.ProcessKeyBoardEnter(nEditId);
        }

    }

    /**
     * 处理确定按钮
     */
    private void ProcessBtnOk() {
        // Sends the last password-row mode, or -1 if the controller has not reported one yet.
        if (mJyYhZZqViewCtroller != null) {
            mJyYhZZqViewCtroller.onBtnOkClick(mPdYhZZqSrCw);
        }
    }

    String getYhywFlag() {
        return mYhywFlag;
    }

    /**
     * 初始化银行信息
     */
    private void setCxyhXy() {
        // An empty flag is handled like TM_Y2ZZZ; TM_YZZZ and any other flag send neither query
        // here.
        if (mYhywFlag.equals("TM_Y2ZZZ") || mYhywFlag.length() < 1) {
            mJyYhZZqViewCtroller.ReqZZYhCx_908();
        } else if (mYhywFlag.equals("TM_DYHYZZZ")) {
            mJyYhZZqViewCtroller.ReqYhZZqCx_922();
        }
    }

    /**
     * 设置选择默认币种
     */
    public void setBzByFlag(String qqBzFlag) {
        // Maps the flag text to a selector index: "0" selects 1, "2" selects 2, "1" selects 3. Any
        // other text, or a call before InitView built the selector, leaves the choice unchanged.
        if (mChooseBzView != null) {
            if (qqBzFlag.equals("0")) {
                mChooseBzView.selectCurrency(1);
            } else if (qqBzFlag.equals("2")) {
                mChooseBzView.selectCurrency(2);
            } else if (qqBzFlag.equals("1")) {
                mChooseBzView.selectCurrency(3);
            }
        }
    }

    /**
     * Sets the submit lock directly; it is the same flag the button, SetViewInfo and onNotify test
     * and change.
     */
    public void setLockJy(Boolean mBolLockJy) {
        mbLockJy = mBolLockJy;
    }
}
