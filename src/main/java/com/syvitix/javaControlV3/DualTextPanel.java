/*
 * Wraps a RelativeLayout that holds two text views, one pinned to the left edge and one to the
 * right, both vertically centred, on a pop-up background colour from the theme. Each public setter
 * forwards to one or both views and does nothing when its target view is null. Both texts start
 * empty, in the same colour and at a scaled size from 27. Callers embed the panel through
 * GetShowView.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;

public class DualTextPanel {

    private Context mContext = null;
    private RelativeLayout mLayout = null;
    private tdxZdyTextView rightTextView = null;
    private tdxZdyTextView leftTextView = null;

    public DualTextPanel(Context context) {
        mContext = context;
        mLayout = new RelativeLayout(mContext);

        int nBackColor = ThemeManager.getInstance().getHq5Color("PopBackColor");
        int nTxtColor = ThemeManager.getInstance().getHq5Color("PopTxtColor");

        RelativeLayout.LayoutParams LP_left = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // All margins scale from 0, so neither text view is inset from the edges.
        LP_left.setMargins(AppManager.getInstance().toScaledPixel(0), 0, AppManager.getInstance().toScaledPixel(0), 0);

        RelativeLayout.LayoutParams LP_Right = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        LP_Right.setMargins(0, 0, AppManager.getInstance().toScaledPixel(0), 0);

        leftTextView = new tdxZdyTextView(mContext);
        leftTextView.setPaddingSymmetric(0, 0);
        leftTextView.setTextColor(nTxtColor);
        leftTextView.setText("");
        leftTextView.setTextSize(AppManager.getInstance().scaleFontSize43(27));
        // The left and right views get different alignment values, 257 and 272.
        leftTextView.setTextAlign(257);
        leftTextView.setLayoutParams(LP_left);

        rightTextView = new tdxZdyTextView(mContext);
        rightTextView.setPaddingSymmetric(0, 0);
        rightTextView.setTextColor(nTxtColor);
        rightTextView.setText("");
        rightTextView.setTextSize(AppManager.getInstance().scaleFontSize43(27));
        rightTextView.setTextAlign(272);
        rightTextView.setLayoutParams(LP_Right);

        // The rules are added after setLayoutParams; they still apply because each view holds
        // these same LayoutParams objects, which the layout reads when it runs.
        LP_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        LP_left.addRule(RelativeLayout.CENTER_VERTICAL);

        LP_Right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        LP_Right.addRule(RelativeLayout.CENTER_VERTICAL);

        // No params are passed here, so each view keeps the LayoutParams set on it above.
        mLayout.addView(leftTextView);
        mLayout.addView(rightTextView);
        // The theme pop-up colour is the starting background; setPanelColor replaces it.
        mLayout.setBackgroundColor(nBackColor);
    }

    /**
     * 设置面板颜色
     */
    public void setPanelColor(int nColor) {
        if (mLayout != null) {
            mLayout.setBackgroundColor(nColor);
        }
    }

    /**
     * 设置字体大小
     */

    public void setTextSize(float fSize) {
        // Applies one size to both sides through the per-side setters, each with its own null
        // check.
        setLeftTextSize(fSize);
        setRightTextSize(fSize);
    }

    /**
     * 左侧设置字体大小
     */
    public void setLeftTextSize(float fSize) {
        if (leftTextView != null) {
            leftTextView.setTextSize(fSize);
        }
    }

    /**
     * 左侧设置文本内容
     */
    public void setLeftText(String szText) {
        if (leftTextView != null) {
            leftTextView.setText(szText);
        }
    }

    /**
     * 左侧文本位置设置
     */
    public void setLeftPosition(int l, int t) {
        if (leftTextView != null) {
            // Position is changed only through the view's padding; the alignment rules on its
            // LayoutParams stay in place.
            leftTextView.setPaddingSymmetric(l, t);
        }
    }

    /**
     * 左侧文本颜色设置
     */
    public void setLeftTextColor(int nColor) {
        if (leftTextView != null) {
            leftTextView.setTextColor(nColor);
        }
    }

    /**
     * 右侧设置字体大小
     *
     * @param fSize
     */
    public void setRightTextSize(float fSize) {
        if (rightTextView != null) {
            rightTextView.setTextSize(fSize);
        }
    }

    /**
     * 右侧设置文本内容
     */
    public void setRightText(String szText) {
        if (rightTextView != null) {
            rightTextView.setText(szText);
        }
    }

    /**
     * 右侧文本位置设置
     */
    public void setRightPosition(int l, int t) {
        if (rightTextView != null) {
            rightTextView.setPaddingSymmetric(l, t);
        }
    }

    /**
     * 右侧文本颜色设置
     */
    public void setRightTextColor(int nColor) {
        // Only the right text colour changes; the left one keeps its own colour.
        if (rightTextView != null) {
            rightTextView.setTextColor(nColor);
        }
    }

    /**
     * 获取视图控件
     */
    public View GetShowView() {
        return mLayout;
    }


}
