/*
 * Builds a single-row screen where the K-line sub-chart count is edited as a number and stored,
 * plus one, as the window count in ZdyFxtSettings when the view exits. InitView creates the
 * vertical container and hands the row to InitCtrl, which reads the stored count and the theme
 * colors itself instead of caching them in fields. GetCkValue reverses the minus-one shown in the
 * field, so the displayed and stored values stay offset by exactly one.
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

public class UISetFxtCkViewV2 extends UIViewBase {

    private LinearLayout mLayout = null;
    private tdxZdyTextView mLabelText = null;
    private EditText mEditText = null;

    public UISetFxtCkViewV2(Context context) {
        super(context);
        mPhoneTobBarTxt = "设置K线窗口数";
        mPhoneTopbarType = 23;
        mbUseZdyTitle = true;
        if (MenuConfigManager.getInstance() != null) {
            // Only looked up when the menu config singleton exists.
            mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById("FXTCK");
        }
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(ThemeManager.getInstance().getZdzqColor("BackColor"));
        SetShowView(mLayout);

        LinearLayout.LayoutParams LP_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppManager.getInstance().toScaledPixel(55));
        tdxZdyTextView text = new tdxZdyTextView(mContext);
        text.setPaddingSymmetric(AppManager.getInstance().toScaledPixel(15), 0);
        text.setTextColor(ThemeManager.getInstance().getZdzqColor("InputColor"));
        text.setText("");
        text.setTextSize(AppManager.getInstance().scaleFontSize43(35));
        text.setTextAlign(257);

        // Added without explicit params, so the vertical LinearLayout gives the row its default
        // params: full width and wrap-content height.
        mLayout.addView(InitCtrl());
        return mLayout;
    }


    private View InitCtrl() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(ThemeManager.getInstance().getZdzqColor("BackColor"));

        // Stored window count minus one, so a stored 3 shows "2".
        String szValue = "" + (ZdyFxtSettings.getInstance().getCkSl() - 1);
        int nBackColor = ThemeManager.getInstance().getZdzqColor("BackColor1");
        int nTxtColor = ThemeManager.getInstance().getZdzqColor("TxtColor");
        int nInputColor = ThemeManager.getInstance().getZdzqColor("InputColor");

        // Zero widths with weights 0.78 and 0.22 split the space left after margins. On 1000 px
        // the label gets about 780 px and the field about 220 px.
        LinearLayout.LayoutParams LP_Right0 = new LinearLayout.LayoutParams(0, AppManager.getInstance().toScaledPixel(55));
        LinearLayout.LayoutParams LP_Right1 = new LinearLayout.LayoutParams(0, AppManager.getInstance().toScaledPixel(49));
        // The field is 49 scaled px against the label's 55 and starts 3 scaled px lower, with a 20
        // scaled px right margin.
        LP_Right0.setMargins(0, AppManager.getInstance().toScaledPixel(18), 0, 0);
        LP_Right1.setMargins(AppManager.getInstance().toScaledPixel(0), AppManager.getInstance().toScaledPixel(21), AppManager.getInstance().toScaledPixel(20), AppManager.getInstance().toScaledPixel(3));
        LP_Right0.weight = (float) 0.78;
        LP_Right1.weight = (float) 0.22;

        mLabelText = new tdxZdyTextView(mContext);
        mLabelText.setPaddingSymmetric(AppManager.getInstance().toScaledPixel(15), 0);
        mLabelText.setTextColor(nTxtColor);
        mLabelText.setText("K线副图个数,范围[2-5]");
        mLabelText.setTextSize(AppManager.getInstance().scaleFontSize43(35));
        mLabelText.setTextAlign(257);
        mEditText = new EditText(mContext);
        mEditText.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(35)));
        mEditText.setText(szValue);
        mEditText.setGravity(Gravity.CENTER);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditText.setBackgroundColor(nBackColor);
        mEditText.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawableInset(nInputColor, 1));
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        // Cursor goes after the prefilled digits.
        mEditText.setSelection(szValue.length());
        layout.addView(mLabelText, LP_Right0);
        layout.addView(mEditText, LP_Right1);
        return layout;
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
    }

    @Override
    public void ExitView() {
        super.ExitView();
        // Saving happens after the base exit. A view that was never built leaves mEditText null,
        // and GetCkValue then stores 3.
        SaveData();
    }

    private void SaveData() {
        ZdyFxtSettings.getInstance().setCkSl(GetCkValue());
    }

    // The stored window count is one more than the entered sub-chart count.
    public int GetCkValue() {
        // The default 3 is returned for a null field, blank text, or unparseable text such as
        // non-digits or a value past int range.
        int nDefault = 3;
        if (mEditText == null) {
            return nDefault;
        }
        int nValue = nDefault;
        try {
            String szEditTxt = mEditText.getText().toString().trim();
            if (szEditTxt == null || szEditTxt.length() == 0) {
                return nDefault;
            }
            nValue = Integer.parseInt(szEditTxt);
            // An entered 4 is stored as 5.
            nValue += 1;
        } catch (Exception ex) {
            nValue = nDefault;
        }
        return nValue;
    }

}
