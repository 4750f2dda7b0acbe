/*
 * Stacks two text cells in a relative layout over a theme background, one pinned to the top edge
 * and one to the bottom, and returns the container through GetShowView. The setters change the
 * text, colour and padding of each cell, as well as the container's id and its background picture.
 * Every setter checks its target for null first.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;

/**
 * 上下两行文本
 */
public class TopBottomTextView
{
    private Context mContext = null;
    private RelativeLayout mLayout = null;
    private tdxZdyTextView mBottomText = null;          // 下边文本
    private tdxZdyTextView mTopText = null;             // 上边文本

    public TopBottomTextView(Context context)
    {
        mContext = context;
        mLayout = new RelativeLayout(mContext);

        // The background and text colours come from two different theme groups and are read only
        // once, here.
        int nBackColor = ThemeManager.getInstance().getLevel2Color("BackColor");
        int nTxtColor = ThemeManager.getInstance().getDefaultColor("Level");

        RelativeLayout.LayoutParams LP_top = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // All margins come out as zero, so both cells span the full width from edge to edge.
        LP_top.setMargins(AppManager.getInstance().toScaledPixel(0),
                0,
                AppManager.getInstance().toScaledPixel(0),0);

        RelativeLayout.LayoutParams LP_bottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        LP_bottom.setMargins(0,0,
                AppManager.getInstance().toScaledPixel(0),0);

        mTopText = new tdxZdyTextView(mContext);
        mTopText.setPaddingSymmetric(0,0);
        mTopText.setTextColor(nTxtColor);
        mTopText.setText("");
        mTopText.setTextSize(AppManager.getInstance().scaleFontSize43(27));
        mTopText.setTextAlign(0x10010);
        // The placement rules are added further down, after this call. They still take effect
        // because the view holds this same params object.
        mTopText.setLayoutParams(LP_top);

        mBottomText = new tdxZdyTextView(mContext);
        mBottomText.setPaddingSymmetric(0,0);
        mBottomText.setTextColor(nTxtColor);
        mBottomText.setText("");
        mBottomText.setTextSize(AppManager.getInstance().scaleFontSize43(27));
        mBottomText.setTextAlign(0x100010);
        mBottomText.setLayoutParams(LP_bottom);

        // ALIGN_PARENT_TOP and ALIGN_PARENT_BOTTOM keep the two cells at opposite edges. If the
        // container is shorter than both cells together, they overlap rather than push each other
        // apart.
        LP_top.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        LP_top.addRule(RelativeLayout.CENTER_VERTICAL);

        LP_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        LP_bottom.addRule(RelativeLayout.CENTER_VERTICAL);

        // The views are added without params, so each one uses the params object set on it above.
        mLayout.addView(mTopText);
        mLayout.addView(mBottomText);


        mLayout.setBackgroundColor(nBackColor);
    }
    /**
     * 设置控件id
     * @param nId   控件id
     */
    public void SetID(int nId)
    {
        if (mLayout != null)
        {
            // An id lets sibling views inside a RelativeLayout parent position themselves relative
            // to this container.
            mLayout.setId(nId);
        }
    }
    /**
     * 设置背景图片
     * @param szPic   背景图片名称
     * @return   无
     */
    public void setBackgroundPic(String szPic)
    {
        if (mLayout != null)
        {
            // The picture replaces the background colour set in the constructor, and
            // AppManager.getDrawable resolves the name.
            mLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable(szPic));
        }
    }
    /**
     * 设置上面的文本
     * @param szText   上面的文本
     * @return   无
     */
    public void setTopText(String szText)
    {
        if (mTopText != null)
        {
            mTopText.setText(szText);
        }
    }
    /**
     * 设置和左右边的偏移
     * @param l     调整和左边的偏移量，0为挨着左边
     * @param t     调整和右边的偏移量，0为挨着右边
     * @return  无
     */
    public void setTopOffset(int l,int t)
    {
        if (mTopText != null)
        {
            // Both values go to setPaddingSymmetric on the top cell only, and the bottom cell
            // keeps its own padding.
            mTopText.setPaddingSymmetric(l, t);
        }
    }
    /**
     * 设置上面文本颜色
     * @param nColor  文本颜色
     * @return    无
     */
    public void setTopTextColor(int nColor)
    {
        if (mTopText != null)
        {
            mTopText.setTextColor(nColor);
        }
    }
    /**
     * 设置下面的文本
     * @param szText   下面的文本
     * @return   无
     */
    public void setBottomText(String szText)
    {
        if (mBottomText != null)
        {
            mBottomText.setText(szText);
        }
    }
    /**
     * 设置和左右边的偏移
     * @param l     调整和左边的偏移量，0为挨着左边
     * @param t     调整和右边的偏移量，0为挨着右边
     * @return  无
     */
    public void setBottomOffset(int l,int t)
    {
        if (mBottomText != null)
        {
            // Only the bottom cell is changed here, with the same two-value padding call as
            // setTopOffset.
            mBottomText.setPaddingSymmetric(l, t);
        }
    }
    /**
     * 设置下面文本颜色
     * @param nColor  文本颜色
     * @return    无
     */
    public void setBottomTextColor(int nColor)
    {
        if (mBottomText != null)
        {
            mBottomText.setTextColor(nColor);
        }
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
