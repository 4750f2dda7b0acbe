/*
 * Builds a horizontal row of four custom text cells and hands back the container through
 * GetShowView, so the caller can place it in its own parent. Layout weights split the row's width
 * among the cells. The constructor sets the theme colours, the font size, the alignment and a
 * default 24/20/24/32 split. Every setter afterwards changes a single cell, the container, or the
 * layout params the container already holds. Each setter checks its target for null before
 * touching it.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;

/**
 * 四列文本行面板
 */
public class FourColumnTextRow
{
    private Context mContext = null;
    private LinearLayout mLayout = null;
    private tdxZdyTextView mCol1Text = null;                    // 第1列文本
    private tdxZdyTextView mCol2Text = null;                    // 第2列
    private tdxZdyTextView mCol3Text = null;                    // 第3列
    private tdxZdyTextView mCol4Text = null;                    // 第4列

    /**
     * These params objects are kept as fields because the layout holds these same objects after
     * addView. That lets setWeights and setMarginsTb change them later without adding the views
     * again.
     */
    private LinearLayout.LayoutParams mCol1Params = null;
    private LinearLayout.LayoutParams mCol2Params = null;
    private LinearLayout.LayoutParams mCol3Params = null;
    private LinearLayout.LayoutParams mCol4Params = null;

    public FourColumnTextRow(Context context)
    {
        mContext = context;
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Colours are read from the theme only once, here. A later theme change does not reach
        // this row unless the colour setters are called.
        int nBackColor = ThemeManager.getInstance().getHqDpydldColor("BackColor");
        int nTxtColor = ThemeManager.getInstance().getHqDpydldColor("Level");

        // A width of 0 with a weight makes the layout split all horizontal space by weight alone.
        // The default weights sum to 1.00, so a 400px row gives 96, 80, 96 and 128px.
        mCol1Params = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        mCol2Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        mCol3Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        mCol4Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

        // Only the second cell is inset 7 scaled pixels at top and bottom. A drawable set with
        // setText2Background therefore covers a shorter band than the row, and setMarginsTb
        // changes this inset.
        mCol2Params.setMargins(0, AppManager.getInstance().toScaledPixel(7),
                0, AppManager.getInstance().toScaledPixel(7));
        mCol1Params.weight = 0.24f;
        mCol2Params.weight = 0.20f;
        mCol3Params.weight = 0.24f;
        mCol4Params.weight = 0.32f;

        // Every cell starts empty, with zero padding and a scaled size of 27. Cells 1 and 3 share
        // one alignment value, while cells 2 and 4 each get their own.
        mCol1Text = new tdxZdyTextView(mContext);
        mCol1Text.setPaddingSymmetric(0,0);
        mCol1Text.setTextColor(nTxtColor);
        mCol1Text.setText("");
        mCol1Text.setTextSize(AppManager.getInstance().scaleFontSize43(27));
        mCol1Text.setTextAlign(0x0101);

        mCol2Text = new tdxZdyTextView(mContext);
        mCol2Text.setPaddingSymmetric(0,0);
        mCol2Text.setTextColor(nTxtColor);
        mCol2Text.setText("");
        mCol2Text.setTextSize(AppManager.getInstance().scaleFontSize43(27));
        mCol2Text.setTextAlign(0x01100);

        mCol3Text = new tdxZdyTextView(mContext);
        mCol3Text.setPaddingSymmetric(0,0);
        mCol3Text.setTextColor(nTxtColor);
        mCol3Text.setText("");
        mCol3Text.setTextSize(AppManager.getInstance().scaleFontSize43(27));
        mCol3Text.setTextAlign(0x0101);

        mCol4Text = new tdxZdyTextView(mContext);
        mCol4Text.setPaddingSymmetric(0,0);
        mCol4Text.setTextColor(nTxtColor);
        mCol4Text.setText("");
        mCol4Text.setTextSize(AppManager.getInstance().scaleFontSize43(27));
        mCol4Text.setTextAlign(0x0110);

        // The order of these calls fixes the left-to-right column order. Each cell gets its own
        // params object, so its weight can be changed on its own.
        mLayout.addView(mCol1Text,mCol1Params);
        mLayout.addView(mCol2Text,mCol2Params);
        mLayout.addView(mCol3Text,mCol3Params);
        mLayout.addView(mCol4Text,mCol4Params);

        mLayout.setBackgroundColor(nBackColor);
    }
    /**
     * 设置背景色
     * @param nColor   背景色
     */
    public void setBackgroundColor(int nColor)
    {
        if (mLayout != null)
        {
            mLayout.setBackgroundColor(nColor);
        }
    }
    /**
     * 设置权重
     * @param w1  第1列的权重
     * @param w2  第2列的权重
     * @param w3  第3列的权重
     * @param w4  第4列的权重
     */
    public void setWeights(float w1, float w2, float w3, float w4)
    {
        // This changes the weight on the params objects the layout already holds. The layout
        // divides the width by each weight over the sum of all four, so 1, 1, 1, 1 gives four
        // equal columns and 1, 1, 1, 2 gives the last column 40%.
        if (mCol1Params != null)
        {
            mCol1Params.weight = w1;
        }
        if (mCol2Params != null)
        {
            mCol2Params.weight = w2;
        }
        if (mCol3Params != null)
        {
            mCol3Params.weight = w3;
        }
        if (mCol4Params != null)
        {
            mCol4Params.weight = w4;
        }
    }

    /**
     * 设置4列文本成员的字体大小
     * @param fSize  文本的字体大小
     */
    public void setTextSizeAll(float fSize)
    {
        // All four columns get the same size through the per-column setters, each of which keeps
        // its own null check.
        setText1Size(fSize);
        setText2Size(fSize);
        setText3Size(fSize);
        setText4Size(fSize);
    }
    /**
     * 设置第1列文本成员的字体大小
     * @param fSize  文本的字体大小
     */
    public void setText1Size(float fSize)
    {
        if (mCol1Text != null)
        {
            mCol1Text.setTextSize(fSize);
        }
    }
    /**
     * 设置第一列的文本
     * @param szText   文本
     */
    public void setText1(String szText)
    {
        if (mCol1Text != null)
        {
            mCol1Text.setText(szText);
        }
    }
    /**
     * 设置和左右边的偏移
     * @param l     调整和左边的偏移量，0为挨着左边
     * @param t     调整和右边的偏移量，0为挨着右边
     * @return  无
     */
    public void setText1Padding(int l,int t)
    {
        // Only left and right padding are set; top and bottom are forced to 0. The second argument
        // is the right-side offset.
        if (mCol1Text != null)
        {
            mCol1Text.setPaddingRect(l,0,t,0);
        }
    }
    /**
     * 设置文本颜色
     * @param nColor   文本颜色
     */
    public void setText1Color(int nColor)
    {
        if (mCol1Text != null)
        {
            mCol1Text.setTextColor(nColor);
        }
    }
    /**
     * 设置第2列文本成员的字体大小
     * @param fSize  文本的字体大小
     */
    public void setText2Size(float fSize)
    {
        if (mCol2Text != null)
        {
            mCol2Text.setTextSize(fSize);
        }
    }
    /**
     * 设置第2列的文本
     * @param szText   文本
     */
    public void setText2(String szText)
    {
        if (mCol2Text != null)
        {
            mCol2Text.setText(szText);
        }
    }
    /**
     * 设置文本颜色
     * @param nColor   文本颜色
     */
    public void setText2Color(int nColor)
    {
        if (mCol2Text != null)
        {
            mCol2Text.setTextColor(nColor);
        }
    }
    /**
     * 设置中间文本的背景图
     * @param background   背景图
     */
    public void setText2Background(Drawable background)
    {
        if (mCol2Text != null)
        {
            // The drawable fills only this cell's area, which is inside the vertical margins set
            // in the constructor or by setMarginsTb.
            mCol2Text.setBackgroundDrawable(background);
        }
    }
    /**
     * 上下边距
     * @param nMarginsTB   边距
     */
    public void setMarginsTb(int nMarginsTB)
    {
        if (mCol2Params != null)
        {
            // The argument is in unscaled units and is scaled here, in the same way as the 7 used
            // in the constructor. Only the middle column's params change.
            mCol2Params.setMargins(0, AppManager.getInstance().toScaledPixel(nMarginsTB),
                    0,
                    AppManager.getInstance().toScaledPixel(nMarginsTB));
        }
    }
    /**
     * 设置第3列文本成员的字体大小
     * @param fSize  文本的字体大小
     */
    public void setText3Size(float fSize)
    {
        if (mCol3Text != null)
        {
            mCol3Text.setTextSize(fSize);
        }
    }
    /**
     * 设置第3列的文本
     * @param szText   文本
     */
    public void setText3(String szText)
    {
        if (mCol3Text != null)
        {
            mCol3Text.setText(szText);
        }
    }
    /**
     * 设置和左右边的偏移
     * @param l     调整和左边的偏移量，0为挨着左边
     * @param t     调整和右边的偏移量，0为挨着右边
     * @return  无
     */
    public void setText3Padding(int l,int t)
    {
        if (mCol3Text != null)
        {
            mCol3Text.setPaddingRect(l, 0, t, 0);
        }
    }
    /**
     * 设置第三列文本颜色
     * @param nColor   第三列文本颜色
     */
    public void setText3Color(int nColor)
    {
        if (mCol3Text != null)
        {
            mCol3Text.setTextColor(nColor);
        }
    }
    /**
     * 设置第三列可见性
     * @param visibility   可见性
     */
    public void setText3Visibility(int visibility)
    {
        if (mCol3Text != null)
        {
            // The value is one of View.VISIBLE, INVISIBLE or GONE. With GONE, the layout drops
            // this cell and spreads its share over the other three by their weights. With
            // INVISIBLE, the cell's slot stays reserved but empty.
            mCol3Text.setVisibility(visibility);
        }
    }
    /**
     * 设置第4列文本成员的字体大小
     * @param fSize  文本的字体大小
     */
    public void setText4Size(float fSize)
    {
        if (mCol4Text != null)
        {
            mCol4Text.setTextSize(fSize);
        }
    }
    /**
     * 设置第4列的文本
     * @param szText   文本
     */
    public void setText4(String szText)
    {
        if (mCol4Text != null)
        {
            mCol4Text.setText(szText);
        }
    }
    /**
     * 设置和左右边的偏移
     * @param l     调整和左边的偏移量，0为挨着左边
     * @param t     调整和右边的偏移量，0为挨着右边
     * @return  无
     */
    public void setText4Padding(int l,int t)
    {
        if (mCol4Text != null)
        {
            mCol4Text.setPaddingRect(l, 0, t, 0);
        }
    }
    /**
     * 设置第四列文本颜色
     * @param nColor   第四列文本颜色
     */
    public void setText4Color(int nColor)
    {
        if (mCol4Text != null)
        {
            mCol4Text.setTextColor(nColor);
        }
    }
    /**
     * 返回显示控件指针
     * @return  控件指针
     */
    public View GetShowView()
    {
        // The class is not itself a View, so callers must add this container to a parent for
        // anything to show.
        return(mLayout);
    }
}
