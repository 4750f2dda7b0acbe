/*
 * Builds and drives the form for one bank-securities transfer, stacked vertically in mLayout: a
 * label row, clickable outgoing and incoming account fields with a swap icon, a currency selector,
 * an available-funds row, an amount field, two password rows and a confirm button. The constructor
 * loads the scaled sizes, the currency-selector setting and the theme colors, and InitView uses
 * all of them when it builds the layout. Clicks on the account fields, the swap icon and the
 * confirm button go to V2JyYzzzChildViewController. GetJavaViewInfo and getFlagInfo expose the
 * entered values by type code, and setters such as setZcAccount, setKqzjTxt and setMMVisible
 * update what is shown. setBundleData must run before InitView for queryYhxx to see the flag.
 */
package com.syvitix.jyViewV2.YzzzNew;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.CurrencySelectorView;
import com.syvitix.javaControl.FormRowView;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.javaControl.TextButton;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.tdxJniBridge.JIXCommon;

public class V2JyYzzzChildView extends V2JyBaseView {


    /**
     * Info-type codes passed to GetJavaViewInfo and getFlagInfo. GetJavaViewInfo answers only
     * TYPE_ZZJE, TYPE_YHMM and TYPE_ZJMM here, and getFlagInfo answers only TYPE_ZZFX; other codes
     * go to the base class or return -1.
     */
    public static final int TYPE_YHMM = 0x20; // 银行密码
    public static final int TYPE_ZJMM = 0X21; // 资金密码
    public static final int TYPE_ZZJE = 0X22; // 转账金额
    public static final int TYPE_ZZFX = 0X23;
    public static final int TYPE_ZJZH = 0X24;
    public static final int TYPE_YHZH = 0x25; // 银行账号
    public static final int TYPE_YHDM = 0X26;
    public static final int TYPE_BZ = 0x27;// 币种

    /**
     * View ids given to the incoming account field, the outgoing account field and the swap icon,
     * so that the one onViewClick handler they share receives views that can be told apart by id.
     */
    public final static int ID_ZRACCOUNT = 16;
    public final static int ID_ZCACCOUNT = 17;
    public final static int ID_CHANGEZZRFX = 18;

    /**
     * Row height in pixels: 66 design units times the app's vertical scale, shared by every form
     * row.
     */
    private int nChildHeight;
    private float nTxtSize;

    private LinearLayout mLayout;

    /**
     * Theme colors filled by LoadXtColorSet in the constructor; they stay 0 until then.
     */
    private int mHintTextColor = 0; // 提示文本色
    private int mLabelColor = 0; // 标签色
    private int mTextColor = 0; // 文本色
    private int mBackColor = 0; // 背景色
    private int mEditBackColor = 0; // 输入框背景色

    /**
     * While true, a click on the confirm button does nothing; it is set through setLockJy.
     */
    private boolean mbLockJy;
    private InputEditText mEditZzje;
    private CurrencySelectorView mChooseBzView;
    private FormRowView mLabelKqzj;
    private ActionTextView mActionLabel;
    private ActionTextView mZcAccount;
    private ActionTextView mZrAccount;
    private V2JyYzzzChildViewController mYzzzChildViewController;
    private ActionTextView mTxtKqzj;
    private FormRowView mLabelZzje;
    /**
     * Set by setBundleData. Both the initial empty string and Bundle.getString with a default keep
     * it non-null, so the equals and length calls in queryYhxx are safe.
     */
    private String mYhywFlag = "";
    private InputEditText mEditYhmm;
    private FormRowView mLabelYhmm;
    private InputEditText mEditZjmm;
    private FormRowView mLabelZjmm;
    private int nLeftMargin;
    /**
     * Returned by getFlagInfo for TYPE_ZZFX; it starts at 0.
     */
    private int mTransType = 0;

    /**
     * Currency option read from the trade config key DYHXZBZ for the current broker, defaulting to
     * 3, and handed to CurrencySelectorView.
     */
    private int mBzType;

    /**
     * Sets the controller class name first and then computes the scaled sizes. LoadXtColorSet must
     * run here because InitView reads the colors. Example: with a horizontal scale of 1.5,
     * nLeftMargin is (int)(45 * 1.5) = 67.
     */
    public V2JyYzzzChildView(Context context) {
        super(context);
        SetJyViewCtroller("YzzzNew.V2JyYzzzChildViewController");
        nLeftMargin = (int) (45 * AppManager.getInstance().getScaleX());
        nChildHeight = (int) (66 * AppManager.getInstance().getScaleY());
        mBzType = AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "DYHXZBZ", 3);
        nTxtSize = AppManager.getInstance().getNormalFontSize() * 0.9f;
        LoadXtColorSet();

    }

    /**
     * Pulls the five colors from the transfer section of the theme. It is called only from the
     * constructor, so the colors stay fixed for the life of the view.
     */
    protected void LoadXtColorSet() { // 加载系统颜色
        mHintTextColor = ThemeManager.getInstance().getTradeTransferColor("SubTxtColor");//提示文本色
        mTextColor = ThemeManager.getInstance().getTradeTransferColor("TxtColor");
        mLabelColor = ThemeManager.getInstance().getTradeTransferColor("ListTxtColor");
        mBackColor = ThemeManager.getInstance().getTradeTransferColor("BackColor");
        mEditBackColor = ThemeManager.getInstance().getTradeTransferColor("BackColor2");
    }

    /**
     * Calls the base InitView first so that mV2JyViewCtroller is available, then keeps it as
     * mYzzzChildViewController only when it is the transfer controller. When it is not, the null
     * checks on the confirm button and on the bank-info query skip those calls.
     */
    @Override
    public View InitView(Handler han, Context context) {
        super.InitView(han, context);

        if (mV2JyViewCtroller instanceof V2JyYzzzChildViewController)
            mYzzzChildViewController = (V2JyYzzzChildViewController) mV2JyViewCtroller;

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(mBackColor);

        LinearLayout.LayoutParams lp_labelView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, nChildHeight);

        // The account row gets a bottom margin of 30 scaled units to separate it from the currency
        // row below.
        LinearLayout.LayoutParams lp_accountView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, nChildHeight);
        lp_accountView.setMargins(0,
                0,
                0,
                (int) (30 * AppManager.getInstance().getScaleY()));

        // 转出 转入文字标签
        LinearLayout labelLayout = new LinearLayout(context);
        // Weight 1 on each of the three labels splits the row into equal thirds.
        LinearLayout.LayoutParams lp_label = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp_label.weight = 1;
        labelLayout.setOrientation(LinearLayout.HORIZONTAL);
        ActionTextView zcLabel = new ActionTextView(context, 1);
        zcLabel.setText("转出方");
        zcLabel.setBackgroundDisabled(true);
        zcLabel.setTextColor(mTextColor);
        zcLabel.setTextSize(nTxtSize);

        // The middle label shows the transfer direction; it starts as bank to securities and is
        // replaced through setActionLabel.
        mActionLabel = new ActionTextView(context, 1);
        mActionLabel.setText("银行转证券");
        mActionLabel.setBackgroundDisabled(true);
        mActionLabel.setTextColor(mHintTextColor);
        mActionLabel.setTextSize(nTxtSize);

        ActionTextView zrLabel = new ActionTextView(context, 1);
        zrLabel.setText("转入方");
        zrLabel.setBackgroundDisabled(true);
        zrLabel.setTextColor(mTextColor);
        zrLabel.setTextSize(nTxtSize);
        labelLayout.addView(zcLabel, lp_label);
        labelLayout.addView(mActionLabel, lp_label);
        labelLayout.addView(zrLabel, lp_label);

        // 转出 转入
        LinearLayout accountLayout = new LinearLayout(context);
        accountLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Each account field is 215 scaled units wide and the swap icon is 50, so the row takes
        // 215 + 50 + 215 = 480 units; at scale 1.0 that is 480 pixels.
        LinearLayout.LayoutParams lp_account = new LinearLayout.LayoutParams(
                (int) (215 * AppManager.getInstance().getScaleX()),
                nChildHeight);
        LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams(
                (int) (50 * AppManager.getInstance().getScaleX()),
                nChildHeight);

        mZcAccount = new ActionTextView(context, 1);
        mZcAccount.setTextColor(mTextColor);
        mZcAccount.setBackgroundDisabled(true);
        mZcAccount.setBackgroundColor(mEditBackColor);
        mZcAccount.setTextSize(nTxtSize);
        mZcAccount.setId(ID_ZCACCOUNT);
        mZcAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mYzzzChildViewController.onViewClick(v);
            }
        });

        // setCompoundDrawables draws nothing without explicit bounds, so the 20-unit square bounds
        // are set first. The same drawable is reused for both account fields.
        Drawable rightDrawable = AppManager.getInstance().getDrawable("img_zk");
        int h = (int) (20 * AppManager.getInstance().getScaleX());
        rightDrawable.setBounds(0, 0, h, h);
        mZcAccount.setCompoundDrawables(null, null, rightDrawable, null);

        // 转入账号
        mZrAccount = new ActionTextView(context, 1);
        mZrAccount.setTextColor(mTextColor);
        mZrAccount.setBackgroundDisabled(true);
        mZrAccount.setId(ID_ZRACCOUNT);
        mZrAccount.setBackgroundColor(mEditBackColor);
        mZrAccount.setTextSize(nTxtSize);
        mZrAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mYzzzChildViewController.onViewClick(v);
            }
        });
        mZrAccount.setCompoundDrawables(null, null, rightDrawable, null);

        // 切换转出转入
        ImageView image = new ImageView(context);
        image.setId(ID_CHANGEZZRFX);
        image.setImageDrawable(AppManager.getInstance().getDrawable("yzzz_exchange"));
        // After the controller handles the swap, cleanView empties the amount and both password
        // fields, so values typed for the old direction are not carried into the new one.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mYzzzChildViewController.onViewClick(v);
                cleanView();
            }
        });

        accountLayout.addView(mZcAccount, lp_account);
        accountLayout.addView(image, lp_img);
        accountLayout.addView(mZrAccount, lp_account);

        FormRowView txtXzbz = new FormRowView(context, this);
        txtXzbz.setLabelText("选择币种:");
        txtXzbz.setBackgroundColor(mEditBackColor);
        txtXzbz.setTextSize(nTxtSize);
        txtXzbz.setRowHeight(nChildHeight);
        txtXzbz.setTextColor(mLabelColor);

        // The selector is built with mContext. The layout-params cast below expects
        // setViewWithMargin to have given the selector RelativeLayout params, so it must stay
        // after that call.
        mChooseBzView = new CurrencySelectorView(mContext,
                mBzType);
        txtXzbz.setViewWithMargin(mChooseBzView.getShowView(), nLeftMargin);
        RelativeLayout.LayoutParams lp_bz = (RelativeLayout.LayoutParams) mChooseBzView.getShowView().getLayoutParams();
        lp_bz.rightMargin = (int) (30 * AppManager.getInstance().getScaleX());
        mChooseBzView.getShowView().setLayoutParams(lp_bz);
        // On a currency change, the available-funds row and the amount row both show the unit for
        // the new currency string. mLabelKqzj is created after this listener is registered, so its
        // null check covers a change that fires before then; the amount row also waits for the
        // controller.
        mChooseBzView.setOnBzChangeListener(new CurrencySelectorView.OnBzChangeListener() {
            @Override
            public void onBzChanged() {
                if (mLabelKqzj != null)
                    mLabelKqzj.setActionText(getBzUnit(mChooseBzView.getBzStr()));
                if (mLabelZzje != null && mYzzzChildViewController != null)
                    mLabelZzje.setActionText(getBzUnit(mChooseBzView.getBzStr()));
            }
        });

        // 可取资金
        mLabelKqzj = new FormRowView(context, this);
        mLabelKqzj.setLabelText("可取资金:");
        mLabelKqzj.setTextColor(mLabelColor);
        mLabelKqzj.setTextSize(nTxtSize);
        mLabelKqzj.setBackgroundColor(mEditBackColor);
        mLabelKqzj.setRowHeight(nChildHeight);
        mTxtKqzj = new ActionTextView(context, 1);
        mTxtKqzj.setTextSize(nTxtSize);
        mTxtKqzj.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTxtKqzj.setPadding(0, 0, 0, 0);
        mTxtKqzj.setTextColor(mTextColor);

        mLabelKqzj.setViewWithMargin(mTxtKqzj, nLeftMargin);
        // The available-funds row stays hidden until setKqzjVisiblity shows it.
        mLabelKqzj.getContainer().setVisibility(View.GONE);
        mLabelKqzj.setRightControl(2, "",
                (int) (100 * AppManager.getInstance().getScaleX()), mTextColor, (int) nTxtSize);

        // 转账金额
        mLabelZzje = new FormRowView(context, this);
        mLabelZzje.setLabelText("转账金额:");
        mLabelZzje.setRowHeight(nChildHeight);
        mLabelZzje.setTextSize(nTxtSize);
        mLabelZzje.setBackgroundColor(mEditBackColor);
        mLabelZzje.setTextColor(mLabelColor);
        mEditZzje = new InputEditText(context, this, mHandler);
        mEditZzje.setTextSize(nTxtSize);
        mEditZzje.setTypeface(AppManager.getInstance().getTypeface(9));
        mEditZzje.setInputMode(5);
        mEditZzje.setHintTextColor(mHintTextColor);
        mEditZzje.setTextColor(mTextColor);
        mEditZzje.setPadding(0, 0, 0, 0);
        mEditZzje.setHint("请输入转账金额");
        mEditZzje.setBackgroundDrawable(null);
        // Reapplies the edit background on every focus change in either direction, so gaining or
        // losing focus leaves the field on the row's edit color.
        mEditZzje.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                view.setBackgroundColor(mEditBackColor);
            }
        });
        mLabelZzje.setRightControl(2, "",
                (int) (100 * AppManager.getInstance().getScaleX()), mTextColor, (int) nTxtSize);
        mLabelZzje.setViewWithMargin(mEditZzje, nLeftMargin);

        // LP_Zzje adds a 1-pixel scaled top gap and is shared by the currency row and the amount
        // row; the available-funds row uses LP_kqzj, which has no gap.
        LinearLayout.LayoutParams LP_Zzje = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, nChildHeight);
        LP_Zzje.setMargins(0, AppManager.getInstance().toScaledPixel(1), 0, 0);

        LinearLayout.LayoutParams LP_kqzj = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, nChildHeight);
        SetShowView(mLayout);

        // Child order here is the on-screen order: labels, accounts, currency, available funds,
        // amount. initPwdView then appends the two password rows, and the confirm button is added
        // last.
        mLayout.addView(labelLayout, lp_labelView);
        mLayout.addView(accountLayout, lp_accountView);
        mLayout.addView(txtXzbz.getContainer(), LP_Zzje);
        mLayout.addView(mLabelKqzj.getContainer(), LP_kqzj);
        mLayout.addView(mLabelZzje.getContainer(), LP_Zzje);

        initPwdView();

        // A locked view ignores the click entirely. Otherwise the controller handles the confirm
        // and the app keyboard is hidden if it is showing.
        mBtnOkBig = new TextButton(mContext);
        mBtnOkBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!mbLockJy) {
                    if (mYzzzChildViewController != null)
                        mYzzzChildViewController.onBtnOkClick();
                    if (AppManager.getInstance().getKeyBoard().IsKeyBoardShow())
                        AppManager.getInstance().getKeyBoard().HideKey();
                }
            }
        });

        mBtnOkBig.setTextColor(Color.WHITE);
        mBtnOkBig.setTextSize(AppManager.getInstance().getNormalFontSize());

        // The button is 60 scaled units tall, with 15-unit side margins and a 30-unit gap above
        // it.
        LinearLayout.LayoutParams LP_BtnOK = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (60 * AppManager.getInstance().getScaleY()));

        LP_BtnOK.setMargins(
                (int) (15 * AppManager.getInstance().getScaleX()),
                (int) (30 * AppManager.getInstance().getScaleY()),
                (int) (15 * AppManager.getInstance().getScaleX()),
                0
        );

        mBtnOkBig.setLayoutParams(LP_BtnOK);
        mBtnOkBig.setText("转账");

        mLayout.addView(mBtnOkBig, LP_BtnOK);

        // 查询银行信息
        if (mYzzzChildViewController != null) {
            // Runs last, after the layout exists. It depends on mYhywFlag, so no query goes out
            // unless setBundleData was called before InitView.
            queryYhxx();
        }

        return mLayout;
    }

    /**
     * Must run after mLayout is created, because it appends both password rows directly to it.
     * Both rows start hidden, and setMMVisible decides which ones to show.
     */
    private void initPwdView() {
        LinearLayout.LayoutParams lp_mm = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, nChildHeight);
        lp_mm.setMargins(0, AppManager.getInstance().toScaledPixel(1), 0, 0);
        mLabelYhmm = new FormRowView(mContext, this);
        mLabelYhmm.setLabelText("银行密码:");
        mLabelYhmm.setRowHeight(nChildHeight);
        mLabelYhmm.setTextSize(nTxtSize);
        mLabelYhmm.setBackgroundColor(mEditBackColor);
        mLabelYhmm.setTextColor(mLabelColor);

        mEditYhmm = new InputEditText(mContext, this, mHandler);
        mEditYhmm.setTextSize(nTxtSize);
        mEditYhmm.setTypeface(AppManager.getInstance().getTypeface(9));
        mEditYhmm.setPasswordMode();
        mEditYhmm.setHintTextColor(mHintTextColor);
        mEditYhmm.setTextColor(mTextColor);
        mEditYhmm.setPadding(0, 0, 0, 0);
        mEditYhmm.setHint("请输入银行密码");
        mEditYhmm.setBackgroundDrawable(null);
        mEditYhmm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                view.setBackgroundColor(mEditBackColor);
            }
        });
        mLabelYhmm.setViewWithMargin(mEditYhmm, nLeftMargin);

        mLayout.addView(mLabelYhmm.getContainer(), lp_mm);

        // 资金密码
        mLabelZjmm = new FormRowView(mContext, this);
        mLabelZjmm.setLabelText("资金密码:");
        mLabelZjmm.setTextSize(nTxtSize);
        mLabelZjmm.setRowHeight(nChildHeight);
        mLabelZjmm.setBackgroundColor(mEditBackColor);
        mLabelZjmm.setTextColor(mLabelColor);
        mEditZjmm = new InputEditText(mContext, this, mHandler);
        mEditZjmm.setTextSize(nTxtSize);
        mEditZjmm.setTypeface(AppManager.getInstance().getTypeface(9));
        mEditZjmm.setPasswordMode();
        mEditZjmm.setHintTextColor(mHintTextColor);
        mEditZjmm.setTextColor(mTextColor);
        mEditZjmm.setPadding(0, 0, 0, 0);
        mEditZjmm.setHint("请输入资金密码");
        mEditZjmm.setBackgroundDrawable(null);
        mEditZjmm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                view.setBackgroundColor(mEditBackColor);
            }
        });
        mLabelZjmm.setViewWithMargin(mEditZjmm, nLeftMargin);
        mLayout.addView(mLabelZjmm.getContainer(), lp_mm);

        mLabelYhmm.getContainer().setVisibility(View.GONE);
        mLabelZjmm.getContainer().setVisibility(View.GONE);
    }

    /**
     * Parses the mode code and falls back to 3 (both rows shown) on null or non-numeric input. 0
     * hides both rows, 1 shows only the fund password, 2 shows only the bank password, and 3 shows
     * both. Any other number, for example 7, leaves visibility as it was but is still passed to
     * the controller's setCheckMM.
     */
    public void setMMVisible(String strMmqk) {
        int nMmqk = 3;
        try {
            nMmqk = Integer.parseInt(strMmqk);
        } catch (Exception e) {
        }
        switch (nMmqk) {
            case 0: {
                mLabelZjmm.getContainer().setVisibility(View.GONE);
                mLabelYhmm.getContainer().setVisibility(View.GONE);
            }
            break;
            case 1: {
                mLabelZjmm.getContainer().setVisibility(View.VISIBLE);
                mLabelYhmm.getContainer().setVisibility(View.GONE);
            }
            break;
            case 2: {
                mLabelZjmm.getContainer().setVisibility(View.GONE);
                mLabelYhmm.getContainer().setVisibility(View.VISIBLE);
            }
            break;
            case 3: {
                mLabelZjmm.getContainer().setVisibility(View.VISIBLE);
                mLabelYhmm.getContainer().setVisibility(View.VISIBLE);
            }
            break;
        }
        if (mYzzzChildViewController != null)
            mYzzzChildViewController.setCheckMM(nMmqk);
    }


    @Override
    public String GetJavaViewInfo(int nInfoType) {

        switch (nInfoType) {
            case TYPE_ZZJE: {
                return mEditZzje.getText().toString().trim();
            }
            case TYPE_YHMM: {
                return mEditYhmm.getText().toString().trim();
            }
            case TYPE_ZJMM: {
                return mEditZjmm.getText().toString().trim();
            }
        }
        return super.GetJavaViewInfo(nInfoType);
    }

    /**
     * Answers only TYPE_ZZFX, with mTransType; any other code returns -1.
     */
    public int getFlagInfo(int nInfoType) {

        switch (nInfoType) {
            case TYPE_ZZFX: {
                return mTransType;
            }
        }
        return -1;
    }


    public void setLockJy(boolean isLock) {
        mbLockJy = isLock;
    }

    /**
     * The null checks turn this into a no-op for fields that are not built yet. The account fields
     * and the currency selection are left untouched.
     */
    public void cleanView() {
        if (mEditZzje != null)
            mEditZzje.setText("");

        if (mEditYhmm != null)
            mEditYhmm.setText("");

        if (mEditZjmm != null)
            mEditZjmm.setText("");
    }

    /**
     * Only the flag TM_DYHYZZZ2 sends the 922 request through the controller; TM_Y2ZZZ, an empty
     * flag and any other value send nothing. The caller has already checked that the controller is
     * non-null.
     */
    private void queryYhxx() {

        if (mYhywFlag.equals("TM_Y2ZZZ")) {
            // 无需查询
        } else if (mYhywFlag.length() < 1) {
            // 无需查询
        } else if (mYhywFlag.equals("TM_DYHYZZZ2")) {
            mYzzzChildViewController.ReqYhxxCx_922();
            // 发922协议
        }
    }

    @Override
    public void setBundleData(Bundle data) {
        // Reads the flag under the key DYHYZZZFLAG, defaulting to empty; a null bundle keeps the
        // previous value.
        if (data != null) {
            mYhywFlag = data.getString("DYHYZZZFLAG", "");
        }
    }


    @Override
    public int SetViewInfo(String nID, JIXCommon theJIXComm) {
        return super.SetViewInfo(nID, theJIXComm);
    }

    /**
     * InitView must have run, because this setter does not null-check mTxtKqzj or mLabelKqzj. The
     * unit comes from getBzUnit; for example, bz "1" shows 美元.
     */
    public void setKqzjTxt(String szKqzj, String bz) {
        mTxtKqzj.setText(szKqzj);
        mLabelKqzj.setActionText(getBzUnit(bz));
    }

    public void setKqzjVisiblity(int visiblity) {
        if (mLabelKqzj != null)
            mLabelKqzj.getContainer().setVisibility(visiblity);
    }

    public void setZzjeUnit(String bz) {
        if (mLabelZzje != null)
            mLabelZzje.setActionText(getBzUnit(bz));
    }

    /**
     * Currency code "0" maps to 元 and "1" maps to 美元; every other string, including "2" or an
     * empty string, maps to 港元. A null argument throws NullPointerException from equals.
     */
    public String getBzUnit(String bz) {
        if (bz.equals("0"))
            return "元";
        else if (bz.equals("1"))
            return "美元";
        else return "港元";
    }

    /**
     * Maps flag codes to selector positions in a different order: "0" to 1, "2" to 2 and "1" to 3.
     * Any other flag leaves the selection unchanged.
     */
    public void setBzByFlag(String bzFlag) {
        if (bzFlag.equals("0"))
            mChooseBzView.selectCurrency(1);
        else if (bzFlag.equals("2"))
            mChooseBzView.selectCurrency(2);
        else if (bzFlag.equals("1"))
            mChooseBzView.selectCurrency(3);
    }


    /**
     * The null check makes this a no-op when it is called before InitView has built the field; the
     * same holds for setZrAccount and setActionLabel.
     */
    public void setZcAccount(String zcAccount) {
        if (mZcAccount != null)
            mZcAccount.setText(zcAccount);
    }

    public void setZrAccount(String zrAccount) {
        if (mZrAccount != null)
            mZrAccount.setText(zrAccount);
    }

    public void setActionLabel(String label) {
        if (mActionLabel != null)
            mActionLabel.setText(label);
    }

    /**
     * Returns the same root that InitView builds and returns; it is null until then.
     */
    @Override
    public View GetShowView() {
        return mLayout;
    }

}
