/*
 * Builds a settings screen of three rows, each a label and a numeric field, holding the sub-chart
 * counts of the K-line, time-share and five-day charts, and writes the entered values back to
 * ZdyFxtSettings when the view exits. The constructor runs Init, which loads the theme colors and
 * the two shared row layout params; InitView and the row builders read those fields, so Init must
 * run first. Each row shows the stored count minus one, and GetCkValue adds the one back on save.
 * A stored 4 therefore shows as "3", and an entered 3 is saved as 4.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.menu.MenuConfigManager;

/**
 * Settings screen with one numeric field each for the K-line, time-share and five-day charts.
 * Values are read from ZdyFxtSettings when the view is built and written back when it exits.
 */
public class UISetFtslViewV2 extends UIViewBase {
    /**
     * Shared by all three rows. The label is 77% of the AppManager width and the field 20%, both
     * 48 scaled px tall with a 25 scaled px top margin.
     */
    private LinearLayout.LayoutParams mLP_l;
    private LinearLayout.LayoutParams mLP_r;
    private EditText mEditFxt = null;
    private EditText mEditZst = null;
    private EditText mEditDrzst = null;
    private LinearLayout mLayout = null;
    /**
     * Theme colors cached by InitColor; every row builder reads them when InitView runs.
     */
    private int mBackColor;
    private int mBackColor1;
    private int mTxtColor;
    private int mInputColor;

    public UISetFtslViewV2(Context context) {
        super(context);
        mPhoneTobBarTxt = "设置副图个数";
        mPhoneTopbarType = 23;
        mbUseZdyTitle = true;
        // The lookup only runs when the menu config singleton exists; otherwise mTdxBaseItemInfo
        // is not set here.
        if (MenuConfigManager.getInstance() != null) {
            mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById("FXTCK");
        }
        Init();
    }

    private void InitColor(){
        mBackColor = ThemeManager.getInstance().getZdzqColor("BackColor");
        mBackColor1 = ThemeManager.getInstance().getZdzqColor("BackColor1");
        mTxtColor = ThemeManager.getInstance().getZdzqColor("TxtColor");
        mInputColor = ThemeManager.getInstance().getZdzqColor("InputColor");
    }

    private void Init() {
        InitColor();
        // Widths are truncated to int. On a width of 1000 the label gets 770 px and the field 200
        // px, which leaves 30 px unassigned.
        mLP_l = new LinearLayout.LayoutParams((int) (AppManager.getInstance().GetWidth() * 0.77), AppManager.getInstance().toScaledPixel(48));
        mLP_r = new LinearLayout.LayoutParams((int) (AppManager.getInstance().GetWidth() * 0.2), AppManager.getInstance().toScaledPixel(48));
        mLP_l.setMargins(AppManager.getInstance().toScaledPixel(0), AppManager.getInstance().toScaledPixel(25), 0, AppManager.getInstance().toScaledPixel(0));
        mLP_r.setMargins(AppManager.getInstance().toScaledPixel(0), AppManager.getInstance().toScaledPixel(25), 0, AppManager.getInstance().toScaledPixel(0));
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(mBackColor);
        SetShowView(mLayout);

        // One params object serves all three rows: content width, 75 scaled px tall.
        LinearLayout.LayoutParams LP_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppManager.getInstance().toScaledPixel(75));
        mLayout.addView(InitFxtCtrl(), LP_row);
        mLayout.addView(InitZstCtrl(), LP_row);
        mLayout.addView(InitDrZstCtrl(), LP_row);
        return mLayout;
    }

    private View InitFxtCtrl() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(mBackColor);
        // Displays one less than the stored window count, so a stored 4 appears as "3".
        String szValue = "" + (ZdyFxtSettings.getInstance().getCkSl() - 1);
        tdxZdyTextView labelText = new tdxZdyTextView(mContext);
        labelText.setPaddingSymmetric(AppManager.getInstance().toScaledPixel(15), 0);
        labelText.setTextColor(mTxtColor);
        labelText.setText("K线图副图个数,范围[1-5]");
        labelText.setTextSize(AppManager.getInstance().scaleFontSize43(35));
        labelText.setTextAlign(257);
        mEditFxt = new EditText(mContext);
        mEditFxt.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(35)));
        mEditFxt.setText(szValue);
        mEditFxt.setGravity(Gravity.CENTER);
        mEditFxt.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditFxt.setBackgroundColor(mBackColor1);
        mEditFxt.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawableInset(mInputColor, 1));
        mEditFxt.setFocusable(true);
        mEditFxt.setFocusableInTouchMode(true);
        mEditFxt.requestFocus();
        // Puts the cursor after the prefilled digits, so typing appends instead of inserting at
        // the start.
        mEditFxt.setSelection(szValue.length());
        layout.addView(labelText, mLP_l);
        layout.addView(mEditFxt, mLP_r);
        return layout;
    }

    private View InitZstCtrl() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(mBackColor);
        // Same minus-one display as the K-line row, read from the time-share setting.
        String szValue = "" + (ZdyFxtSettings.getInstance().getHqggCkSl() - 1);
        tdxZdyTextView labelText = new tdxZdyTextView(mContext);
        labelText.setPaddingSymmetric(AppManager.getInstance().toScaledPixel(15), 0);
        labelText.setTextColor(mTxtColor);
        labelText.setText("分时图副图个数,范围[1-5]");
        labelText.setTextSize(AppManager.getInstance().scaleFontSize43(35));
        labelText.setTextAlign(257);
        mEditZst = new EditText(mContext);
        mEditZst.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(35)));
        mEditZst.setText(szValue);
        mEditZst.setGravity(Gravity.CENTER);
        mEditZst.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditZst.setBackgroundColor(mBackColor1);
        mEditZst.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawableInset(mInputColor, 1));
        mEditZst.setFocusable(true);
        mEditZst.setFocusableInTouchMode(true);
        mEditZst.requestFocus();
        mEditZst.setSelection(szValue.length());
        layout.addView(labelText, mLP_l);
        layout.addView(mEditZst, mLP_r);
        return layout;
    }

    private View InitDrZstCtrl() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(mBackColor);
        // Same minus-one display, read from the five-day setting.
        String szValue = "" + (ZdyFxtSettings.getInstance().getDrzstCkSl() - 1);
        tdxZdyTextView labelText = new tdxZdyTextView(mContext);
        labelText.setPaddingSymmetric(AppManager.getInstance().toScaledPixel(15), 0);
        labelText.setTextColor(mTxtColor);
        labelText.setText("五日图副图个数,范围[1-5]");
        labelText.setTextSize(AppManager.getInstance().scaleFontSize43(35));
        labelText.setTextAlign(257);
        mEditDrzst = new EditText(mContext);
        mEditDrzst.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(35)));
        mEditDrzst.setText(szValue);
        mEditDrzst.setGravity(Gravity.CENTER);
        mEditDrzst.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditDrzst.setBackgroundColor(mBackColor1);
        mEditDrzst.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawableInset(mInputColor, 1));
        mEditDrzst.setFocusable(true);
        mEditDrzst.setFocusableInTouchMode(true);
        mEditDrzst.requestFocus();
        mEditDrzst.setSelection(szValue.length());
        layout.addView(labelText, mLP_l);
        layout.addView(mEditDrzst, mLP_r);
        return layout;
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
    }

    @Override
    public void ExitView() {
        super.ExitView();
        // Saving runs after the base class exit. If InitView never ran, all three fields are null
        // and each setting is written as 3.
        SaveData();
    }

    private void SaveData() {
        ZdyFxtSettings.getInstance().setCkSl(GetCkValue(mEditFxt));
        ZdyFxtSettings.getInstance().setHqggCkSl(GetCkValue(mEditZst));
        ZdyFxtSettings.getInstance().setDrzstCkSl(GetCkValue(mEditDrzst));
    }

    // The stored window count is one more than the entered sub-chart count.
    public int GetCkValue(EditText editCk) {
        // Fallback window count of 3 for a null field, empty or whitespace-only text, or text that
        // fails to parse.
        int nDefault = 3;
        if (editCk == null) {
            return nDefault;
        }
        int nValue = nDefault;
        try {
            // Trimming lets " 2 " parse as 2. Non-digit text or a number beyond int range makes
            // parseInt throw, and the catch returns 3.
            String szEditTxt = editCk.getText().toString().trim();
            if (szEditTxt == null || szEditTxt.length() == 0) {
                return nDefault;
            }
            nValue = Integer.parseInt(szEditTxt);
            // An entered 5 is saved as 6, which the row builders later display as 5 again.
            nValue += 1;
        } catch (Exception ex) {
            nValue = nDefault;
        }
        return nValue;
    }

}
