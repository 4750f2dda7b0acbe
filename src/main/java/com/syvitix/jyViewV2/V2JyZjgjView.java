/*
 * Builds a vertical form screen whose hint text describes collecting funds from secondary fund
 * accounts into the main fund account, and forwards user actions to a V2JyZjgjController. InitView
 * links the controller, calls ReqYhcx_922 on it, and then stacks the rows: collection account,
 * currency selector, an optional available-funds row, an optional transfer-out password row, the
 * confirm button and a hint text. The controller writes results back through setTextGjzh,
 * setTextKqzj, setBzByFlag, clearEditText and setLockJy, and reads the password and currency
 * through GetCtrlStrById. Those calls need InitView to have run first, because every view is
 * created there.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.CurrencySelectorView;
import com.syvitix.javaControl.FormRowView;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.javaControl.TextButton;

public class V2JyZjgjView extends V2JyBaseView {
    private Context mContext;
    private V2JyZjgjController mV2JyZjgjController;
    private FormRowView mLabelZjye;
    private ActionTextView mTextViewKqzj;
    private ActionTextView mTextViewGjzh;
    private LinearLayout mLayout;
    /**
     * These view ids are matched in the click listener and in GetCtrlStrById. GJZH_TEXT and
     * ZCMM_TEXT are package-visible and INFO_BZ is public, so other classes can pass them in.
     */
    private static final int GJZH_LABLE = 1;
    static final int GJZH_TEXT = 2;
    private static final int XZBZ_LABLE = 3;
    private static final int XZBZ_TEXT = 4;
    private static final int BTN_CONFIRM = 5;
    private static final int ZCMM_LABLE = 6;
    static final int ZCMM_TEXT = 7;
    public static final int INFO_BZ = 18;

    /**
     * Row height, divider gap and left inset are scaled in the constructor. For example, with
     * getScaleY() at 1.5 a row is 66 * 1.5 = 99 pixels tall.
     */
    private int mItemHeight;
    private int mDividerHeight;
    private int nLeftMargin;

    /**
     * One LayoutParams object is shared by every standard row: full width, mItemHeight tall, with
     * a bottom margin of mDividerHeight that leaves a thin gap where the layout background shows
     * as a divider.
     */
    private LinearLayout.LayoutParams lp_item;
    private int mTextColor = 0;
    private int mLabelColor = 0;
    private float mFontsize;
    private int mBackColor;//背景色
    private int mEditBackColor;
    //币种选择器
    private CurrencySelectorView mChooseBzView;
    private InputEditText mEditZcmm;
    private int mHintTextColor;
    /**
     * While this is true, taps on the confirm button are ignored; the controller sets it through
     * setLockJy.
     */
    private boolean mbLockJy = false;

    public V2JyZjgjView(Context context) {
        super(context);
        mPhoneTobBarTxt = "资金归集";
        mPhoneTopbarType = 9;
        // The controller is chosen here by class name, and InitView later casts the base class
        // field mV2JyViewCtroller to V2JyZjgjController.
        SetJyViewCtroller("V2JyZjgjController");
        mItemHeight = (int) (66 * AppManager.getInstance().getScaleY());
        mDividerHeight = AppManager.getInstance().toScaledPixel(1);
        nLeftMargin = (int) (45 * AppManager.getInstance().getScaleX());
        // Colors are loaded in the constructor so they are ready before InitView builds the rows.
        LoadXtColorSet();
    }

    protected void LoadXtColorSet() {
        mHintTextColor = ThemeManager.getInstance().getTradeTransferColor("SubTxtColor");
        mTextColor = ThemeManager.getInstance().getTradeTransferColor("TxtColor");
        mLabelColor = ThemeManager.getInstance().getTradeTransferColor("ListTxtColor");
        mBackColor = ThemeManager.getInstance().getTradeTransferColor("BackColor");
        mEditBackColor = ThemeManager.getInstance().getTradeTransferColor("BackColor2");
    }

    @Override
    public View InitView(Handler theHandler, Context context) {
        super.InitView(theHandler, context);
        mContext = context;
        // Form rows use 90 percent of the normal font size, while the button and the hint text set
        // their own sizes.
        mFontsize = 0.9f * AppManager.getInstance().getNormalFontSize();

        lp_item = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        lp_item.setMargins(0, 0, 0, mDividerHeight);

        // The controller is assigned before any row is built, because the currency listener and
        // the click listener call it without a prior null check.
        mV2JyZjgjController = (V2JyZjgjController) mV2JyViewCtroller;
        mV2JyZjgjController.ReqYhcx_922();

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(mBackColor);

        addGjzhView();
        addXzbzView();

        // Both config keys default to 0, so the available-funds row and the password row are shown
        // unless the trade config for the current id sets a nonzero value. When a row is left out,
        // mLabelZjye and mTextViewKqzj, or mEditZcmm, stay null.
        if (AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "ZJGJKYZJ", 0) == 0) {
            addZjyeView();
        }
        if (AppManager.getInstance().getTradeIntConfig(GetCurJyQsID(), "ZJGJMMYC", 0) == 0) {
            addZcmmEditText();
        }
        addZjgjBtn();

        // The hint is added last, so it appears below the button.
        InitToastView();

        SetShowView(mLayout);
        return mLayout;
    }

    private void InitToastView() {
        int ToastH = AppManager.getInstance().getCtrlHeight();
        LinearLayout.LayoutParams LP_ToastLayout =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToastH);
        LP_ToastLayout.setMargins((int) (8 * AppManager.getInstance().getScaleX()),
                (int) (20 * AppManager.getInstance().getScaleY()), 0, 0);
        ActionTextView txtToast = new ActionTextView(mContext, 1);
        txtToast.setText("资金归集可将所有辅资金账号中的资金归集到主资金账号中。");
        txtToast.setTextColor(mTextColor);
        txtToast.setGravity(Gravity.LEFT);
        txtToast.setSingleLine(false);
        txtToast.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        txtToast.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.7f);
        mLayout.addView(txtToast, LP_ToastLayout);
    }

    private void addGjzhView() {
        FormRowView txtGjzh = new FormRowView(mContext, this);
        txtGjzh.setId(GJZH_LABLE);
        txtGjzh.setLabelText("归集账号");
        txtGjzh.setTextColor(mLabelColor);
        txtGjzh.setRowHeight(mItemHeight);
        txtGjzh.setTextSize(mFontsize);
        txtGjzh.setBackgroundColor(mEditBackColor);
        mTextViewGjzh = new ActionTextView(mContext, 1);
        mTextViewGjzh.setId(GJZH_TEXT);
        mTextViewGjzh.setBackgroundDisabled(true);
        mTextViewGjzh.setTextSize(mFontsize);
        mTextViewGjzh.setTextColor(mTextColor);
        mTextViewGjzh.setOnClickListener(ocl);
        mTextViewGjzh.setPaddings(0,0,0,0);

        // The cast below relies on the text view already having RelativeLayout params, so the view
        // is placed in the row first.
        txtGjzh.setViewWithMargin(mTextViewGjzh, nLeftMargin);
        mTextViewGjzh.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams lp_gjzh = (RelativeLayout.LayoutParams) mTextViewGjzh.getLayoutParams();
        lp_gjzh.rightMargin = (int) (20 * AppManager.getInstance().getScaleX());
        mTextViewGjzh.setLayoutParams(lp_gjzh);
        Drawable rightDrawable = AppManager.getInstance().getDrawable("img_zk");
        int boundsWidth = (int) (20 * AppManager.getInstance().getScaleX());
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to a square
        // 20 * scaleX pixels wide; without bounds the arrow would have no size.
        rightDrawable.setBounds(0, 0, boundsWidth, boundsWidth);
        mTextViewGjzh.setCompoundDrawables(null, null, rightDrawable, null);

        mLayout.addView(txtGjzh.getContainer(), lp_item);
    }

    private void addXzbzView() {
        FormRowView txtXzbz = new FormRowView(mContext, this);
        txtXzbz.setId(XZBZ_LABLE);
        txtXzbz.setLabelText("选择币种");
        txtXzbz.setTextColor(mLabelColor);
        txtXzbz.setRowHeight(mItemHeight);
        txtXzbz.setTextSize(mFontsize);
        txtXzbz.setBackgroundColor(mEditBackColor);

        int bzType = 1;
        mChooseBzView = new CurrencySelectorView(mContext, bzType);
        txtXzbz.setViewWithMargin(mChooseBzView.getShowView(), nLeftMargin);
        RelativeLayout.LayoutParams lp_bz = (RelativeLayout.LayoutParams) mChooseBzView.getShowView().getLayoutParams();
        lp_bz.rightMargin = (int) (30 * AppManager.getInstance().getScaleX());
        mChooseBzView.getShowView().setLayoutParams(lp_bz);
        mLayout.addView(txtXzbz.getContainer(), lp_item);

        // On each currency change the controller recomputes available funds through setCurKqzj. If
        // the funds row was built, it then gets the unit suffix for the new currency, for example
        // " 美元" for "1".
        mChooseBzView.setOnBzChangeListener(new CurrencySelectorView.OnBzChangeListener() {
            @Override
            public void onBzChanged() {
                mV2JyZjgjController.setCurKqzj();
                if (mLabelZjye != null && mV2JyZjgjController != null)
                    mLabelZjye.setActionText(getBzUnit(mChooseBzView.getBzStr()));
            }
        });
    }

    private void addZjyeView() {
        mLabelZjye = new FormRowView(mContext, this);
        mLabelZjye.setLabelText(AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(), "ZJDBGJ_KQZJLABLE", "可用资金"));
        mLabelZjye.setTextColor(mLabelColor);
        mLabelZjye.setRowHeight(mItemHeight);
        mLabelZjye.setTextSize(mFontsize);
        mLabelZjye.setBackgroundColor(mEditBackColor);

        mTextViewKqzj = new ActionTextView(mContext, 1);
        mTextViewKqzj.setBackgroundDisabled(true);
        mTextViewKqzj.setPaddings(0, 0, 0, 0);
        mTextViewKqzj.setTextColor(mTextColor);
        mTextViewKqzj.setTextSize(mFontsize);
        mTextViewKqzj.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTextViewKqzj.setOnClickListener(ocl);

        mLabelZjye.setViewWithMargin(mTextViewKqzj, nLeftMargin);
        // The right-side control starts with empty text and is 100 * scaleX pixels wide.
        mLabelZjye.setRightControl(2, "", (int) (100 * AppManager.getInstance().getScaleX()), mLabelColor, (int) mFontsize);
        mLayout.addView(mLabelZjye.getContainer(), lp_item);
    }


    private void addZcmmEditText() {
        FormRowView mLabelYhmm = new FormRowView(mContext, this);
        mLabelYhmm.setId(ZCMM_LABLE);
        mLabelYhmm.setLabelText("转出密码");
        mLabelYhmm.setTextColor(mLabelColor);
        mLabelYhmm.setRowHeight(mItemHeight);
        mLabelYhmm.setTextSize(mFontsize);
        mLabelYhmm.setBackgroundColor(mEditBackColor);

        mEditZcmm = new InputEditText(mContext, this, mHandler);
        mEditZcmm.setId(ZCMM_TEXT);
        mEditZcmm.setTextSize(mFontsize);
        mEditZcmm.setHint("请输入转出密码");
        mEditZcmm.setHintTextColor(mHintTextColor);
        mEditZcmm.setTextColor(mTextColor);
        mEditZcmm.setPadding(0, 0, 0, 0);
        mEditZcmm.setBackgroundDrawable(null);
        mEditZcmm.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Every focus change clears the background again, so the field stays without a frame
        // whether focused or not.
        mEditZcmm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                view.setBackgroundDrawable(null);
            }
        });

        mEditZcmm.initInput();
        mLabelYhmm.setViewWithMargin(mEditZcmm, nLeftMargin);
        LinearLayout.LayoutParams lp_zcmm =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        // This row uses a top margin of 30 * scaleY instead of the divider gap, which separates it
        // from the rows above.
        lp_zcmm.setMargins(0, (int) (30 * AppManager.getInstance().getScaleY()), 0, 0);
        mLayout.addView(mLabelYhmm.getContainer(), lp_zcmm);
    }

    private void addZjgjBtn() {
        LinearLayout.LayoutParams lp_btn = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (60 * AppManager.getInstance().getScaleY()));
        Button mButton = new TextButton(mContext);
        mButton.setId(BTN_CONFIRM);
        mButton.setText("资金归集");
        mButton.setTextSize(AppManager.getInstance().getNormalFontSize());
        mButton.setTextColor(Color.WHITE);
        mButton.setGravity(Gravity.CENTER);
        // The button has 15 * scaleX side insets and sits 30 * scaleY below the previous row.
        lp_btn.setMargins((int) (15 * AppManager.getInstance().getScaleX())
                , (int) (30 * AppManager.getInstance().getScaleY())
                , (int) (15 * AppManager.getInstance().getScaleX())
                , 0);
        mButton.setLayoutParams(lp_btn);
        mLayout.addView(mButton);

        mButton.setOnClickListener(ocl);
    }

    /**
     * A click on the account text goes to the controller's onViewClick, and the confirm button
     * calls onBtnOkClick only while mbLockJy is false. Any other id, including the funds text,
     * which gets no id here, is ignored.
     */
    private View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case GJZH_TEXT:
                case XZBZ_TEXT:
                    mV2JyZjgjController.onViewClick(v);
                    break;
                case BTN_CONFIRM:
                    if(!mbLockJy)
                     mV2JyZjgjController.onBtnOkClick();
                    break;
            }
        }
    };

    /**
     * A null value leaves the current text in place; mTextViewGjzh exists only after InitView.
     */
    void setTextGjzh(String Gjzh) {
        if (Gjzh != null)
            mTextViewGjzh.setText(Gjzh);
    }

    /**
     * Null or empty amounts keep the old text, and the call does nothing when the funds row was
     * not built.
     */
    void setTextKqzj(String kqzj) {
        if (kqzj != null && !kqzj.isEmpty() && mTextViewKqzj != null)
            mTextViewKqzj.setText(kqzj);
    }

    /**
     * Clears the password field and drops its focus; the call does nothing when config left the
     * field out.
     */
    void clearEditText() {
        if (mEditZcmm != null) {
            mEditZcmm.setText("");
            mEditZcmm.clearFocus();
        }
    }

    /**
     * Maps a currency flag to a display unit with a leading space: "0" gives " 元", "1" gives "
     * 美元", "2" gives " 港元", and any other value gives an empty string.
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
     * Selector positions do not follow the flag order: "0" selects 1, "2" selects 2 and "1"
     * selects 3. Any other flag keeps the current selection.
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

    @Override
    public String GetCtrlStrById(int nId) {
        if (nId == ZCMM_TEXT) {
            return mEditZcmm.getText().toString().trim();
        } else if (nId == INFO_BZ) {
            return mChooseBzView.getBzStr();
        } else {
            return super.GetCtrlStrById(nId);
        }
    }

    public void setLockJy(Boolean lock)
    {
        mbLockJy = lock;
    }
    ;

    @Override
    public void onHqRefresh() {
        if (mV2JyZjgjController != null) {
            if(AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(),"DYHKZZJCX", "").equals("1176")){
                mV2JyZjgjController.ReqKzzjcx_1176();
            }
        }
    }
}
