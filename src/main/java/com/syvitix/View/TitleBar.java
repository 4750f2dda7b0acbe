/*
 * Builds a title strip in code: a RelativeLayout with an expand/collapse icon at the left, the
 * title text just right of it, and a "more" icon at the right, all sized by the app's horizontal
 * scale. Clicks on the background, the text or the left icon all report onTitleClicked to one
 * listener, and the more icon reports onMoreClicked. setTitle swaps the text and the icon image,
 * and collapseMore shrinks the more icon's height to zero. Callers place the layout returned by
 * GetShowView.
 */
package com.syvitix.View;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.BadgeImageButton;

/**
 * 自定义的标题条控件 显示 标题 和 关闭开启图标
 */

public class TitleBar{
    //根layout
    private RelativeLayout mRootLayout;
    //标题
    private ActionTextView mTitleTxt;
    //控制展开开关
    protected BadgeImageButton mTitleIcon = null;
    //更多
    private ImageView mMoreIcon;
    //更多按钮布局参数
    private RelativeLayout.LayoutParams mMoreParams = null;

    /**
     * The single callback target. It stays null until setListener is called, and every click
     * handler checks for null, so clicks are ignored until then.
     */
    private OnTitleActionListener mListener;
    //上下文
    private Context mContext;
    //字体
    private FontScaleManager.FontInfo mFontInfo;

    /**
     * 构造参数
     * @param context 上下文
     */
    public TitleBar(final Context context){
        mContext = context;
        // Must run before the title text is styled, because the text size is taken from mFontInfo.
        LoadXtFontAndEdgeSet();
        mRootLayout = new RelativeLayout(context);
        // A click on any empty part of the strip is reported as a title click, the same as a click
        // on the text or the left icon.
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onTitleClicked();
            }
        });

        //标题
        mTitleTxt = new ActionTextView(context, 1);
        mTitleTxt.setId(1);
        mTitleTxt.setTextColor(ThemeManager.getInstance().getLabelColor("TxtColor"));
        mTitleTxt.setTextSize(AppManager.getInstance().scaleFontSize52(mFontInfo.size));
        mTitleTxt.setBackgroundDisabled(true);
        mTitleTxt.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        mTitleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onTitleClicked();
            }
        });


        //开启更多
        mMoreIcon = new ImageView(context);
        mMoreIcon.setImageBitmap(AppManager.getInstance().getBitmap("img_hqscbar_more"));
        mMoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onMoreClicked();
            }
        });

        //控制展开开关
        mTitleIcon = new BadgeImageButton(context);
        // An id is needed so that the title text can be placed RIGHT_OF this button.
        mTitleIcon.setId(2);
        // Zero alpha hides the button's own background, so only the state image shows.
        mTitleIcon.getBackground().setAlpha(0);
        mTitleIcon.setStateImage("img_zk","img_zk");
        mTitleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onTitleClicked();
            }
        });

        //内边距
        int nPadding = (int) (6 * AppManager.getInstance().getScaleX());
        //左边距
        int nPaddingLeft = (int) (FontScaleManager.getInstance().getScrollLabelFontSize("Edge") * AppManager.getInstance().getScaleX());
        // Left and right padding come from the "Edge" and "Space" entries multiplied by the
        // horizontal scale; top and bottom padding use 6 scaled units.
        int nPaddingRight =(int) (FontScaleManager.getInstance().getScrollLabelFontSize("Space") * AppManager.getInstance().getScaleX());
        mTitleIcon.setPadding(nPaddingLeft, nPadding, nPaddingRight, nPadding);

        // The icon box is square: with an "IconX" of 30 and a scale of 1.5, the button is 45 by 45
        // pixels.
        int nIconWidth = (int) (FontScaleManager.getInstance().getScrollLabelFontSize("IconX") * AppManager.getInstance().getScaleX());
        RelativeLayout.LayoutParams LP_TitleFlag = new RelativeLayout.LayoutParams(nIconWidth, nIconWidth);
        LP_TitleFlag.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        LP_TitleFlag.setMargins((int)(4*AppManager.getInstance().getScaleX()), 0, 0, 0);
        LP_TitleFlag.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mRootLayout.addView(mTitleIcon, LP_TitleFlag);

        //标题
        RelativeLayout.LayoutParams LP_TitleTxt = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        LP_TitleTxt.addRule(RelativeLayout.RIGHT_OF, mTitleIcon.getId());
        // The negative margin pulls the text 17 scaled units to the left, into the icon's box.
        LP_TitleTxt.setMargins((int) (-17*AppManager.getInstance().getScaleX()), 0, 0, 0);
        mRootLayout.addView(mTitleTxt, LP_TitleTxt);

        //更多
        mMoreParams = new RelativeLayout.LayoutParams(
                (int)(60 * AppManager.getInstance().getScaleX()),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Kept in a field so that collapseMore can change its height later. The icon is 60 scaled
        // units wide and pinned right with a 4.7-unit margin.
        mMoreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mMoreParams.setMargins(0, 0, (int)(4.7 * AppManager.getInstance().getScaleX()), 0);
        mRootLayout.addView(mMoreIcon,mMoreParams);

        //背景
        mRootLayout.setBackgroundColor(ThemeManager.getInstance().getLabelColor("BackColor"));
    }

    /**
     * 获取显示容器
     * @return 根布局
     */
    public View GetShowView(){
        return mRootLayout;
    }

    /**
     * 加载字体信息
     */
    protected void LoadXtFontAndEdgeSet() {
        mFontInfo = FontScaleManager.getInstance().getScrollLabelFontInfo("Font");

    }

    /**
     * 设置标题文本
     * @param szTitle 文本名称
     * @param bOpenFlag 是否为展开状态
     */
    public void setTitle(String szTitle,boolean bOpenFlag){
        // A null title keeps the current text, but the icon is still switched.
        if(szTitle != null)
            mTitleTxt.setText(szTitle);
        // The open state shows "img_zk" and the closed state shows "img_hb"; the constructor
        // starts with the open image.
        if(bOpenFlag)
            mTitleIcon.setStateImage("img_zk", "img_zk");
        else
            mTitleIcon.setStateImage("img_hb", "img_hb");
    }

    /**
     * 收起更多标志
     * @param nFlag 更多标志
     */
    public void collapseMore(int nFlag){
        // Only a positive flag acts; zero or a negative value leaves the icon alone, and no method
        // here sets the height back.
        if (nFlag>0){
            mMoreParams.height = 0;
            // Editing the params in place does not re-measure the layout by itself, so a layout
            // pass is requested.
            mRootLayout.requestLayout();
        }
    }

    public void setListener(OnTitleActionListener l) {
        mListener = l;
    }

    public interface OnTitleActionListener {
        /**
         * 标题条点击
         */
        void onTitleClicked();
        /**
         * 更多按钮点击
         */
        void onMoreClicked();
    }
    
}
