/*
 * Builds one RelativeLayout that holds two tdxZdyTextView labels, one pinned to the left edge and
 * one to the right, both centred vertically, with the popup colours read from ThemeManager. The
 * constructor creates and wires everything, so each setter only forwards a value to a label that
 * already exists. Callers fill in texts, colours and sizes through the setters, then place the
 * view returned by GetShowView wherever the popup appears.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;

public class DoubleTextPopup {

    private Context mContext = null;
    private RelativeLayout mLayout = null;
    private tdxZdyTextView mRightText = null;
    private tdxZdyTextView mLeftText = null;

    public DoubleTextPopup(Context context)
    {
        mContext = context;
        mLayout = new RelativeLayout(mContext);

        // Both colours are read once here, so a theme change made later does not reach a popup
        // that already exists.
        int nBackColor = ThemeManager.getInstance().getHq5Color("PopBackColor");
        int nTxtColor = ThemeManager.getInstance().getHq5Color("PopTxtColor");
        RelativeLayout.LayoutParams LP_left = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Each margin is built from 0.0f through toScaledPixel, and these arguments are where the
        // labels would be inset from the edges.
        LP_left.setMargins(AppManager.getInstance().toScaledPixel(0.0f),0, AppManager.getInstance().toScaledPixel(0.0f), 0);
        RelativeLayout.LayoutParams LP_Right = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        LP_Right.setMargins(0, 0, AppManager.getInstance().toScaledPixel(0.0f),0);

        mLeftText = new tdxZdyTextView(mContext);
        mLeftText.setTextColor(nTxtColor);
        mLeftText.setText("");
        // Both labels start at the scaled size for 29.0f; setLeftTextSize and setRightTextSize
        // later pass their value on without the scaleFontSize43 step.
        mLeftText.setTextSize(AppManager.getInstance().scaleFontSize43(29.0f));
        // The two labels get different alignment codes, 257 here and 272 for the right label, and
        // the values go to tdxZdyTextView unchanged.
        mLeftText.setTextAlign(257);
        mLeftText.setLayoutParams(LP_left);

        mRightText = new tdxZdyTextView(mContext);
        mRightText.setTextColor(nTxtColor);
        mRightText.setText("");
        mRightText. setTextSize(AppManager.getInstance().scaleFontSize43(29.0f));
        mRightText.setTextAlign(272);
        mRightText.setLayoutParams(LP_Right);

        // Adding the rules after setLayoutParams works because each label keeps these same
        // LayoutParams objects, and the rules apply when the layout is measured.
        LP_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        LP_left.addRule(RelativeLayout.CENTER_VERTICAL);
        LP_Right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        LP_Right.addRule(RelativeLayout.CENTER_VERTICAL);

        // The left label is added first, so if both texts grow wide enough to meet, the right
        // label is drawn over it.
        mLayout.addView(mLeftText);
        mLayout.addView(mRightText);

        mLayout.setBackgroundColor(nBackColor);
    }

    // 设置左侧文字的位置
    public void setLeftPosition(int l, int t) {
        // Despite the method name, l and t become the label's padding through setPaddingSymmetric,
        // not its place in the layout.
        if (mLeftText != null) {
            mLeftText.setPaddingSymmetric(l, t);
        }
    }

    // 设置右侧文字的位置
    public void setRightPosition(int l, int t) {
        if (mRightText != null) {
            mRightText.setPaddingSymmetric(l, t);
        }
    }

    // 左侧文字
    public void setLeftText(String szText)
    {
        if (null != mLeftText)
        {
            mLeftText.setText(szText);
        }
    }

    // 设置左侧文字颜色
    public void setLeftTextColor(int nColor)
    {
        if (null != mLeftText)
        {
            mLeftText.setTextColor(nColor);
        }
    }

    // 设置左侧文字大小
    public void setLeftTextSize(float fSize) {
        if (null != mLeftText) {
            // fSize is used as given, so the caller must scale it to match the scaleFontSize43
            // size set in the constructor.
            mLeftText.setTextSize(fSize);
        }
    }

    public void setRightTextSize(float fSize) {
        if (null != mRightText) {
            mRightText.setTextSize(fSize);
        }
    }

    // 右侧文字
    public void setRightText(String szText) {
        if (null != mRightText)
        {
            mRightText.setText(szText);
        }
    }

    // 设置右侧文字颜色
    public void setRightTextColor(int nColor) {
        if (null != mRightText)
        {
            mRightText.setTextColor(nColor);
        }
    }

    /**
     * Returns the same layout on every call, and a View can have only one parent at a time, so it
     * must be detached before it is added elsewhere.
     */
    public View GetShowView()
    {
        return mLayout;
    }
}
