/*
 * Builds a horizontal input row from a label, a numeric edit box and a tab switcher, split
 * 30/45/25 by weight and returned as one container by GetShowView. Text goes in through the
 * setters. The typed number comes out through GetEditValue as an int. The tab calls pass straight
 * on to the embedded TapListPanel.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;

/**
 * 输入行面板，左边标题，右边是输入框
 */
public class InputRowView
{
    private Context mContext = null;
    private LinearLayout mLayout = null;
    private tdxZdyTextView mLabelText = null;               // 标签
    private EditText mEditText = null;                      // 编辑框
    /**
     * This panel owns the tab strip shown in the right-hand slot, and the tab methods below all
     * forward to it.
     */
    private TapListPanel tapPanel = null;

    public InputRowView(Context context)
    {
        mContext = context;
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);

        int nBackColor = ThemeManager.getInstance().getZdzqColor("BackColor1");
        int nTxtColor = ThemeManager.getInstance().getZdzqColor("TxtColor");

        LinearLayout.LayoutParams LP_Right0 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_Right1 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_Right2 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The weights sum to 1.00, so a 600px row gives 180, 270 and 150px to the label, the edit
        // box and the tabs.
        LP_Right0.weight = 0.3f;
        LP_Right1.weight = 0.45f;
        LP_Right2.weight = 0.25f;
        LP_Right0.setMargins(0, 0, 0, 0);
        // The tab strip is inset 12 scaled pixels at top and bottom, so it sits shorter than the
        // label and the edit box.
        LP_Right2.setMargins(0, AppManager.getInstance().toScaledPixel(12),
                AppManager.getInstance().toScaledPixel(0), AppManager.getInstance().toScaledPixel(12));
        mLabelText = new tdxZdyTextView(mContext);
        mLabelText.setPaddingSymmetric(AppManager.getInstance().toScaledPixel(18), 0);
        mLabelText.setTextColor(nTxtColor);
        mLabelText.setText("");
        mLabelText.setTextSize(AppManager.getInstance().scaleFontSize43(33));
        mLabelText.setTextAlign(0x101);

        mEditText = new EditText(mContext);
        // The size starts from the same scaled 33 as the label, but passes through GetTextSize
        // before it reaches EditText.setTextSize.
        mEditText.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().
                scaleFontSize43(33)));
        mEditText.setHint("");
        mEditText.setHintTextColor(ThemeManager.getInstance().getZdzqColor("InputTxtColor"));
        mEditText.setGravity(Gravity.CENTER);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);        // 输入数字键盘
        mEditText.setBackgroundColor(nBackColor);

        tapPanel = new TapListPanel(mContext);

        mLayout.addView(mLabelText,LP_Right0);
        mLayout.addView(mEditText,LP_Right1);
        mLayout.addView(tapPanel.GetShowView(), LP_Right2);
        mLayout.setBackgroundColor(nBackColor);
    }
    /**
     * 设置标签
     * @param szText  标签文本
     * @return   无
     */
    public void setLabelText(String szText)
    {
        if (mLabelText != null)
        {
            mLabelText.setText(szText);
        }
    }
    /**
     * 设置编辑框文本
     * @param szText  编辑框文本
     * @return   无
     */
    public void setEditText(String szText)
    {
        if (mEditText != null)
        {
            mEditText.setText(szText);
        }
    }
    /**
     * 获取输入的值
     * @return 返回输入的数字结果
     */
    public int GetEditValue()
    {
        if (mEditText == null)
        {
            return(0);
        }

        int dwRet = 0;
        try
        {
            // Surrounding spaces are trimmed, so " 42 " gives 42. Text that parseInt rejects,
            // including a value past the int range such as 3000000000, falls into the catch and
            // yields 0. The result 0 therefore covers empty input, unparsable input and a real
            // zero alike.
            String szEditTxt = mEditText.getText().toString().trim();
            if ((szEditTxt == null) || (szEditTxt.length() == 0))   // 空的话就返回0
            {
                return(0);
            }
            dwRet = Integer.parseInt(szEditTxt);                    // 输入值字符串转成数值
        }
        catch (Exception ex)
        {
            dwRet = 0;
        }
        return(dwRet);
    }
    /**
     * 获取编辑框
     * @return  编辑框指针
     */
    public EditText getEditTextView()
    {
        // This returns the live widget, so callers can attach listeners or change its settings
        // directly.
        return(mEditText);
    }
    /**
     * 设置标签切换项
     * @param szTap0   页签0名称
     * @param szTap1   页签1名称
     * @param szTap2   页签2名称，空的话就不显示
     * @return   无
     */
    public void setTapItems(String szTap0,String szTap1,String szTap2)
    {
        if (tapPanel != null)
        {
            // Null or empty names are skipped, and the remaining tabs shift down to fill the gap.
            // For example, (A, empty, C) puts A at index 0 and C at index 1.
            tapPanel.setTapItems(szTap0,szTap1,szTap2);
        }
    }
    /**
     * 选中页签
     * @param nIndex  第几个页签，0为第1个
     */
    public void selectTap(int nIndex)
    {
        if (tapPanel != null)
        {
            // This takes the same path as a click on a tab, so the adapter's stored selection and
            // its redraw follow in the same way.
            tapPanel.selectIndex(nIndex);
        }
    }
    /**
     * 返回当前选择的页签
     * @return  当前选择的页签
     */
    public int getSelectedTap()
    {
        return((tapPanel != null) ? tapPanel.getSelectedIndex() : 0);
    }
    /**
     * 返回显示控件指针
     * @return  控件指针
     */
    public View GetShowView()
    {
        return(mLayout);
    }
}
