/*
 * Builds a vertical form for moving funds between two accounts. Its rows are the outgoing account,
 * the incoming account, an optional currency selector, available funds, amount, an optional
 * password and a confirm button. The view only lays out widgets and holds their values. Clicks go
 * to the V2JyZJDBController taken from the base view's controller, and that controller writes
 * results back through setAccountOutText, setAccountInText, setTextKqzj, clearEditText,
 * setBzByFlag and setLockJy. The controller reads field values through GetCtrlStrById using the id
 * constants. The constructor loads sizes, config and colors, and InitView then creates every
 * widget those setters touch before it sends the first request.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.CurrencySelectorView;
import com.syvitix.javaControl.FormRowView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TextButton;
import com.syvitix.javaControl.InputEditText;

import org.json.JSONArray;
import org.json.JSONException;

public class V2JyZJDBView extends V2JyBaseView {
    /*-以下控件设置ID值-*/
    final static int ACCOUNT_OUT_CONTENT = 4;// 转出账号
    final static int ACCOUNT_IN_CONTENT = 5;// 转入账号
    final static int TRANSFER_AMOUNT = 6;// 转账金额
    private static final int CONFIRM = 7;// 确认
    final static int INFO_ZCMM = 19;// 转出密码
    /**
     * Used only as a GetCtrlStrById key; no widget is given this id, and the lookup returns the
     * selector's currency string.
     */
    public static final int INFO_BZ = 18;// 币种
    // 币种选择
    private static final int XZBZ_LABLE = 16;
    private static final int XZBZ_CONTENT = 17;

    /*-控件色彩、大小变量-*/
    private int mHintTextColor;
    private int mTextColor = 0;
    private int mLabelColor = 0;
    private int mBackColor, mEditBackColor;
    private float mFontSize;

    /*-控件、类变量-*/
    // 转出、转入账号、转账金额、转出密码
    private ActionTextView mEditZczh, mEditZrzh;
    private InputEditText mEditZzje, mEditZcmm;
    // 转账金额、可用资金
    private FormRowView mLabelZzje,mLabelZjye;
    private ActionTextView mTextViewKqzj;
    private LinearLayout mLayout;

    // 选择币种
    private CurrencySelectorView mChooseBzView;
    /*-控件、布局属性变量-*/
    private LinearLayout.LayoutParams lp_item;
    /**
     * Row height and divider height are fixed in the constructor, so every row built later shares
     * them.
     */
    private int mItemHeight;// 行高
    private int mDividerHeight;//分割线高度
    private int nLeftMargin;

    // 交易库
    private V2JyZJDBController mJyZJDBController;

    /*-其它变量-*/
    private Context mContext;
    /**
     * Read once in the constructor with an empty default, so onHqRefresh sends nothing unless the
     * config holds exactly "1176".
     */
    private String mStrCfgKzzjcxFunc;// 查询可转资金功能号
    /**
     * Set through setLockJy; while true, the confirm button's clicks are dropped without reaching
     * the controller.
     */
    private boolean mbLockJy = false;

    /**
     * Shared by the account rows, the funds text and the confirm button; it routes by view id, and
     * any id not listed, including a view that never had setId called, falls through to default
     * and does nothing.
     */
    private View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case ACCOUNT_OUT_CONTENT:
                case ACCOUNT_IN_CONTENT:
                case XZBZ_CONTENT:
                    mV2JyViewCtroller.onViewClick(v);
                    break;
                case CONFIRM:
                    // The lock is checked on each click, so toggling it through setLockJy takes
                    // effect immediately without re-registering the listener.
                    if (!mbLockJy)//默认未锁定
                    {
                        mV2JyViewCtroller.onBtnOkClick();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only measurements and config are prepared here; widgets are created later in InitView, which
     * needs the Handler and Context passed there.
     */
    public V2JyZJDBView(Context context) {
        super(context);
        mPhoneTopbarType = 9;

      SetJyViewCtroller("V2JyZJDBController");
        // Scaled sizes are truncated by the int cast, e.g. a scaleY of 1.5 gives 66 * 1.5 = 99 px
        // rows, and a scaleX of 1.5 gives a left margin of 67.5, stored as 67.
        mItemHeight = (int) (AppManager.getInstance().getScaleY()* 66);
        mDividerHeight = AppManager.getInstance().toScaledPixel(1.0F);
        nLeftMargin = (int) (AppManager.getInstance().getScaleX() * 45);
        mStrCfgKzzjcxFunc = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(), "DYHKZZJCX", "");
        LoadXtColorSet();
    }


    /**
     * Must run before InitView because every row copies these colors when it is built; the
     * constructor calls it last so that the base setup is already done.
     */
    protected void LoadXtColorSet()
    {
        mHintTextColor = ThemeManager.getInstance().getTradeTransferColor("SubTxtColor");
        mTextColor = ThemeManager.getInstance().getTradeTransferColor("TxtColor");
        mLabelColor = ThemeManager.getInstance().getTradeTransferColor("ListTxtColor");
        mBackColor = ThemeManager.getInstance().getTradeTransferColor("BackColor");
        mEditBackColor = ThemeManager.getInstance().getTradeTransferColor("BackColor2");

    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);

        // Later calls such as ReqYhcx_922 and setCurKqzj go through this reference, so they depend
        // on the controller set in the constructor being of this type.
        if (mV2JyViewCtroller instanceof V2JyZJDBController) {
            mJyZJDBController = ((V2JyZJDBController) mV2JyViewCtroller);
        }

        mContext = context;
        // Rows use 90% of the normal font size, e.g. a normal size of 16 gives 14.4.
        mFontSize = AppManager.getInstance().getNormalFontSize() * 0.9f;
        lp_item = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        // The bottom margin leaves a gap of mDividerHeight under each row; mLayout's background
        // (mBackColor) shows through it as a divider against the row color mEditBackColor.
        lp_item.setMargins(0, 0, 0, mDividerHeight);
        LinearLayout.LayoutParams lp_layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        int nMarginTopPad = (int) (AppManager.getInstance().getScaleY() * 30);
        lp_layout.setMargins(0, nMarginTopPad, 0, 0);// 设置布局间边距

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setLayoutParams(lp_layout);
        mLayout.setBackgroundColor(mBackColor);
        // The order of these add calls is the top-to-bottom order of the rows on screen.
        addAccountOutView();
        addAccountInView();

        // When the frame config QSID equals 28 the currency row is skipped and mChooseBzView stays
        // null.
        if(AppManager.getInstance().getFrameIntConfig("QSID", 0)!=28)
        {
            addXZBZView();
        }

        addKqzjView();

        addTransferAmountView();

        // The password row exists only when ZJDBZCMM is 1; otherwise mEditZcmm stays null and
        // GetCtrlStrById returns "" for INFO_ZCMM.
        if (AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "ZJDBZCMM", 0) == 1) {
            addZcMMView();
        }
        addConfirmBtn();

        // The first query goes out only after all rows exist, so its results have widgets to fill.
        mJyZJDBController.ReqYhcx_922();
        SetShowView(mLayout);
        return mLayout;
    }

    /**
     * 添加币种选择控件
     * */
    private void addXZBZView()
    {
        // 币种label
        FormRowView txtXzbz = new FormRowView(mContext,this);
        txtXzbz.setId(XZBZ_LABLE);
        txtXzbz.setLabelText("选择币种");
       txtXzbz.setTextColor(mLabelColor);
        txtXzbz.setRowHeight(mItemHeight);
        txtXzbz.setTextSize(mFontSize);
        txtXzbz.setBackgroundColor(mEditBackColor);
        // 币种选择器
        int bzType = 1;
        mChooseBzView = new CurrencySelectorView(mContext, bzType);
        txtXzbz.setViewWithMargin(mChooseBzView.getShowView(),nLeftMargin);
        // The params are read back after the selector is placed in the row and then set again, so
        // the added right margin of scaleX * 30 takes effect.
        RelativeLayout.LayoutParams lp_bz = (RelativeLayout.LayoutParams) (mChooseBzView.getShowView().getLayoutParams());
        lp_bz.rightMargin = (int) (AppManager.getInstance().getScaleX()*30);
        mChooseBzView.getShowView().setLayoutParams(lp_bz);

        // 币种切换时刷新可转资金及金额单位
        mChooseBzView.setOnBzChangeListener(new CurrencySelectorView.OnBzChangeListener() {
            @Override
            public void onBzChanged() {
                mJyZJDBController.setCurKqzj();
                // The null checks matter because this row is built before the funds and amount
                // rows, so those fields are still unset while the selector is being configured.
                if(mLabelZjye!=null){
                    mLabelZjye.setActionText(getBzUnit(mChooseBzView.getBzStr()));
                }
                if(mLabelZzje!=null){
                    mLabelZzje.setActionText(getBzUnit(mChooseBzView.getBzStr()));
                }
            }
        });
        mLayout.addView(txtXzbz.getContainer(), lp_item);

    }

    /**
     * 添加转出账号View到主布局中
     */
    private void addAccountOutView() {
        // 转出账号label
        FormRowView mLabelZczh = new FormRowView(mContext,this);
        mLabelZczh.setLabelText("转出账号");
        mLabelZczh.setTextColor(mLabelColor);
        mLabelZczh.setBackgroundColor(mEditBackColor);
        mLabelZczh.setRowHeight(mItemHeight);
        mLabelZczh.setTextSize(mFontSize);
        // 帐号EDIT
        mEditZczh = new ActionTextView(mContext, 1);
        mEditZczh.setId(ACCOUNT_OUT_CONTENT);
        mEditZczh.setTextSize(mFontSize);
        mLabelZczh.setView(mEditZczh);
        mEditZczh.setPaddings(0, 0, 0, 0);
        mEditZczh.setTextColor(mTextColor);
        mEditZczh.setBackgroundDisabled(true);
        mEditZczh.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams lp_zczh = (RelativeLayout.LayoutParams) mEditZczh
                .getLayoutParams();// 设置编辑框大小
        // This row sets its margins directly (left nLeftMargin, right scaleX * 20) instead of
        // through setViewWithMargin as the other rows do.
        lp_zczh.setMargins(nLeftMargin, 0,(int) (AppManager.getInstance().getScaleX()*20), 0);
        mEditZczh.setLayoutParams(lp_zczh);

        mLayout.addView(mLabelZczh.getContainer(), lp_item);

        // setCompoundDrawables uses the drawable's own bounds, unlike
        // setCompoundDrawablesWithIntrinsicBounds, so setBounds must come first or the icon has
        // zero size; here it is a square of scaleX * 20.
        Drawable mDrawable = AppManager.getInstance().getDrawable("img_zk");

        int nSize = (int) (AppManager.getInstance().getScaleX()* 20);
        mDrawable.setBounds(0,0,nSize,nSize);
        mEditZczh.setCompoundDrawables(null, null, mDrawable, null);
        // A tap forwards this view to the controller's onViewClick, which handles choosing the
        // account.
        mEditZczh.setOnClickListener(ocl);
    }

    /**
     * 添加转入账号View到主布局中
     */
    private void addAccountInView() {
        // 转入账号
        FormRowView mLabelZrzh = new FormRowView(mContext,this);
        mLabelZrzh.setLabelText("转入账号");
       mLabelZrzh.setTextColor(mLabelColor);
        mLabelZrzh.setBackgroundColor(mEditBackColor);
        mLabelZrzh.setRowHeight(mItemHeight);
        mLabelZrzh.setTextSize(mFontSize);
        mEditZrzh = new ActionTextView(mContext, 1);
        mEditZrzh.setId(ACCOUNT_IN_CONTENT);
        mEditZrzh.setTextSize(mFontSize);
        mEditZrzh.setBackgroundDisabled(true);
        mEditZrzh.setPaddings(0,0,0,0);
        mEditZrzh.setTextColor(mTextColor);
        mEditZrzh.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mLabelZrzh.setViewWithMargin(mEditZrzh,nLeftMargin);
        RelativeLayout.LayoutParams lp_zrzh = (RelativeLayout.LayoutParams) mEditZrzh
                .getLayoutParams();// 设置激活文本框大小
        // Only the right margin is added here, because the left margin was already applied through
        // setViewWithMargin.
        lp_zrzh.rightMargin = (int) (AppManager.getInstance().getScaleX()*20);
        mEditZrzh.setLayoutParams(lp_zrzh);

        mLayout.addView(mLabelZrzh.getContainer(), lp_item);
        Drawable mDrawable = AppManager.getInstance().getDrawable("img_zk");

        int nSize = (int)  (AppManager.getInstance().getScaleX()*20);
        mDrawable.setBounds(0,0,nSize,nSize);
        mEditZrzh.setCompoundDrawables(null, null, mDrawable, null);
        mEditZrzh.setOnClickListener(ocl);
    }

    /**
     * 添加转账金额View到主布局中
     */
    private void addTransferAmountView() {

        // The amount row gets its own params with a top margin of scaleY * 30, which sets it apart
        // from the rows above; it keeps the same bottom divider.
        LinearLayout.LayoutParams lp_Zzje = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        lp_Zzje.setMargins(0, (int) (AppManager.getInstance().getScaleY()* 30), 0, mDividerHeight);

        mLabelZzje = new FormRowView(mContext,this);
        mLabelZzje.setLabelText("转账金额");
        mLabelZzje.setTextColor(mLabelColor);
        mLabelZzje.setTextSize(mFontSize);
        mLabelZzje.setBackgroundColor(mEditBackColor);
        mLabelZzje.setRowHeight(mItemHeight);

        // 转账金额EDIT
        mEditZzje = new InputEditText(mContext,this, mHandler);
        mEditZzje.setId(TRANSFER_AMOUNT);
        mEditZzje.setHint("请输入转账金额");

        mEditZzje.setHintTextColor(mHintTextColor);
        mEditZzje.setTextColor(mTextColor);
        mEditZzje.setPadding(0, 0, 0, 0);
        mEditZzje.setBackgroundDrawable(null);
        // The background is cleared again on every focus change, so the field never shows a
        // background drawable, whether focused or not.
        mEditZzje.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.setBackgroundDrawable(null);
            }
        });
        mEditZzje.setTextSize(mFontSize);
        mEditZzje.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mLabelZzje.setViewWithMargin(mEditZzje,nLeftMargin);
        // The right-hand control starts with empty text and receives the currency unit through
        // setActionText when the selector changes.
        mLabelZzje.setRightControl(2, "", (int) (AppManager.getInstance().getScaleX()* 100), mLabelColor, (int) mFontSize);
        mLayout.addView(mLabelZzje.getContainer(), lp_Zzje);
    }

    /**
     * 添加转出密码View到主布局中
     */
    private void addZcMMView() {
        FormRowView mLabelYhmm = new FormRowView(mContext,this);
        mLabelYhmm.setLabelText("转出密码");
        mLabelYhmm.setTextColor(mLabelColor);
        mLabelYhmm.setRowHeight(mItemHeight);
        mLabelYhmm.setTextSize(mFontSize);
        mLabelYhmm.setBackgroundColor(mEditBackColor);
        mEditZcmm = new InputEditText(mContext,this, mHandler);
        mEditZcmm.setTextSize(mFontSize);
        mEditZcmm.setHint("请输入转出密码");
        mEditZcmm.setHintTextColor(mHintTextColor);
        mEditZcmm.setTextColor(mTextColor);
        mEditZcmm.setPadding(0, 0, 0, 0);
        mEditZcmm.setBackgroundDrawable(null);
        mEditZcmm.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mEditZcmm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.setBackgroundDrawable(null);
            }
        });
        // The password style hides the typed characters; GetCtrlStrById still returns the plain
        // trimmed text.
        mEditZcmm.setPasswordStyle();
        mLabelYhmm.setViewWithMargin(mEditZcmm,nLeftMargin);
        // Unlike lp_item, these params have no bottom margin, so no divider gap appears under the
        // password row.
        LinearLayout.LayoutParams lp_zcmm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        mLayout.addView(mLabelYhmm.getContainer(), lp_zcmm);
    }

    // 可用资金
    private void addKqzjView() {
        // 可用资金
        mLabelZjye = new FormRowView(mContext,this);
        // The label text can be overridden per trade config through ZJDBGJ_KQZJLABLE; when that
        // key is absent, the default text shown is used.
        mLabelZjye.setLabelText(AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(),
                "ZJDBGJ_KQZJLABLE", "可用资金"));
        mLabelZjye.setTextColor(mLabelColor);
        mLabelZjye.setTextSize(mFontSize);
        mLabelZjye.setBackgroundColor(mEditBackColor);
        mLabelZjye.setRowHeight(mItemHeight);
        mTextViewKqzj = new ActionTextView(mContext, 1);
        mTextViewKqzj.setBackgroundDisabled(true);
        mTextViewKqzj.setOnClickListener(ocl);
        mTextViewKqzj.setTextColor(mTextColor);
        mTextViewKqzj.setTextSize(mFontSize);
        mTextViewKqzj.setPaddings(0, 0, 0, 0);
        mTextViewKqzj.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mLabelZjye.setViewWithMargin(mTextViewKqzj,nLeftMargin);
        mLabelZjye.setRightControl(2,"", (int)(AppManager.getInstance().getScaleX()* 100),mLabelColor , (int) mFontSize);
        mLayout.addView(mLabelZjye.getContainer(), lp_item);
    }

    private void addConfirmBtn() {
        // The button is scaleY * 60 tall, with side margins of scaleX * 15 and a top margin of
        // scaleY * 30; it is added last, so it sits under every row.
        LinearLayout.LayoutParams lp_btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (AppManager.getInstance().getScaleY() * 60));
        Button mButton = new TextButton(mContext);
        mButton.setId(CONFIRM);
        mButton.setText("确     定");
        mButton.setTextSize(AppManager.getInstance().getNormalFontSize());
        mButton.setTextColor(Color.WHITE);
        mButton.setGravity(Gravity.CENTER);
        lp_btn.setMargins((int) (AppManager.getInstance().getScaleX() * 15), (int) (AppManager.getInstance().getScaleY() * 30), (int) (AppManager.getInstance().getScaleX() * 15), 0);
        mButton.setLayoutParams(lp_btn);
        mLayout.addView(mButton);
        mButton.setOnClickListener(ocl);
    }

    /**
     * 转入账号
     */
    void setAccountInText(JSONArray obj, int nRowInPos) {
        try {
            mEditZrzh.setText(obj.getString(nRowInPos));
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * 转出账号
     */
    void setAccountOutText(JSONArray obj, int nRowInPos) {
        // Behaves the same as setAccountInText but writes the outgoing account field.
        try {
            mEditZczh.setText(obj.getString(nRowInPos));
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * 可用资金
     */
    void setTextKqzj(String strKqzj) {
        // Null or empty input is shown as "0", so the funds row never appears blank after an
        // update.
        if (TextUtils.isEmpty(strKqzj)) {
            strKqzj = "0";
        }
        // The null check allows the controller to call this before InitView has built the funds
        // row.
        if (null != mTextViewKqzj) {
            mTextViewKqzj.setText(strKqzj);
        }
    }

    @Override
    public String GetCtrlStrById(int id) {
        String rtStr = "";
        switch (id) {
            case ACCOUNT_OUT_CONTENT:
                rtStr = mEditZczh.getText().toString().trim();
                break;
            case ACCOUNT_IN_CONTENT:
                rtStr = mEditZrzh.getText().toString().trim();
                break;
            case TRANSFER_AMOUNT:
                rtStr = mEditZzje.getText().toString().trim();
                break;
            case INFO_ZCMM:
                rtStr = mEditZcmm == null ? "" : mEditZcmm.getText()
                        .toString().trim();
                break;
            case INFO_BZ:
                rtStr = mChooseBzView.getBzStr();
                break;
            default:
                rtStr = super.GetCtrlStrById(id);
                break;
        }
        return rtStr;
    }

    /**
     * Only the amount field is reset; the accounts, currency and password are left as they were,
     * and dropping focus ends editing of the amount.
     */
    void clearEditText() {
        mEditZzje.setText("");
        mEditZzje.clearFocus();
    }

    /**
     * Maps a flag to a selector position: "0" goes to 1, "2" to 2 and "1" to 3; any other flag
     * leaves the current selection unchanged.
     */
    public void setBzByFlag(String bzFlag) {
        if (bzFlag.equals("0")) {
            mChooseBzView.selectCurrency(1);
        } else if (bzFlag.equals("2")) {
            mChooseBzView.selectCurrency(2);
        } else if (bzFlag.equals("1")) {
            mChooseBzView.selectCurrency(3);
        }
    }

    /**
     * Returns a unit suffix with a leading space so it reads apart from the number, e.g. "1" gives
     * " 美元"; any unknown code gives "", which clears the unit.
     */
    private String getBzUnit(String szBz) {
        String szUnit = "";
        if (szBz.equals("0")) {
            szUnit = " 元";
        }
        if (szBz.equals("1")) {
            szUnit = " 美元";
        }
        if (szBz.equals("2")) {
            szUnit = " 港元";
        }
        return szUnit;
    }
    /**
     * Called by the controller to hold or release confirm clicks; the check happens in the click
     * listener.
     */
    public void setLockJy(Boolean lock)
    {
        mbLockJy = lock;
    }

    /**
     * The request is sent only when the configured function string equals "1176"; with the default
     * of "" a refresh does nothing here.
     */
    @Override
    public void onHqRefresh() {
        // 可转资金
        if(mStrCfgKzzjcxFunc.equals("1176"))
        {
            mJyZJDBController.ReqKzzjcx_1176();
        }
    }


}
