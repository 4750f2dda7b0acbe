/*
 * Builds a vertical cell split into two equal halves, with a plain TextView on top and a
 * tdxZdyTextView below. The top line is filled through setTextsFixSize or setTextsSized. Both can
 * draw a trailing part in its own color, and both also reset the font sizes of both halves, so
 * whichever of them runs last decides the sizing. The bottom text and the colors are set directly.
 * A click anywhere on the cell reports the cell's view id and the stored zsInfo object to the
 * registered listener.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import org.json.JSONObject;

/**
 * 上下文本项 类
 * 功能: 上方文本使用TextView，下方文本使用tdxZdyTextView，垂直排列各占一半
 */
public class StackedTextItem {
    private Context mContext = null;

    // LinearLayout容器
    private LinearLayout mLayout = null;
    // 上方文本视图
    private TextView topText;
    // 下方文本视图
    private tdxZdyTextView bottomText = null;
    // 存储当前项对应的zsInfo数据JSON对象，点击时回传给监听器
    private JSONObject zsInfo;

    /**
     * 构造函数 - 初始化上下文文本项及其布局参数
     * @param context Android上下文
     */
    public StackedTextItem(Context context) {
        super();
        mContext = context;
        // 创建LinearLayout垂直布局
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        // 获取主题颜色
        int nBackColor = ThemeManager.getInstance().getHq5Color("PopBackColor");//背景色
        int nTxtColor = ThemeManager.getInstance().getHq5Color("PopTxtColor");//文本色

        // 上下布局参数 - 各占50%
        LinearLayout.LayoutParams LP_t = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        // A height of 0 with equal weights of 0.5 gives each half the same share of the cell's
        // height; for example, an 80px cell gives 40px to each.
        LP_t.weight = 0.5f;
        LP_t.setMargins(AppManager.getInstance().toScaledPixel(0f), 0,
                AppManager.getInstance().toScaledPixel(0f), 0);

        LinearLayout.LayoutParams LP_b = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        LP_b.weight = 0.5f;
        LP_b.setMargins(AppManager.getInstance().toScaledPixel(0f), 0,
                AppManager.getInstance().toScaledPixel(0f), 0);

        // 创建底部文本控件
        bottomText = new tdxZdyTextView(mContext);
        bottomText.setPaddingSymmetric(AppManager.getInstance().toScaledPixel(2f), 0);
        bottomText.setTextColor(nTxtColor);
        bottomText.setText("");
        bottomText.setTextSize(AppManager.getInstance().scaleFontSize43(29f));
        bottomText.setTextAlign(4352);

        topText = new TextView(context);
        // This top padding pushes the top line down from the cell edge. setTopPadding replaces all
        // four paddings, including this one.
        topText.setPadding(0, AppManager.getInstance().toScaledPixel(4f), 0, 0);
        topText.setTextColor(nTxtColor);
        topText.setText("");
        // Single-line mode keeps long top text from wrapping to extra lines inside its half of the
        // cell.
        topText.setSingleLine(true);
        topText.setGravity(Gravity.CENTER);
        // The top size passes through GetTextSize on top of scaleFontSize43, while the bottom view
        // takes scaleFontSize43 directly. Every later size change in this class keeps that same
        // pairing for each view.
        topText.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(27f)));

        //=====================模块布局=====================
        // 添加上方文本区域
        mLayout.addView(topText, LP_t);
        // 添加底部文本区域
        mLayout.addView(bottomText, LP_b);

        //=====================模块修饰=====================
        mLayout.setBackgroundColor(nBackColor);

        // 设置点击监听（整个区域）
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is the id from SetID, or View.NO_ID if none was set. zsInfo is
                    // null until setZsInfo is called.
                    clickListener.onRowClick(mLayout.getId(), zsInfo);
                }
            }
        });
    }

    //=====================基础属性方法=====================
    /**
     * 设置View ID - 用于外部识别和引用
     * @param nId View ID
     */
    public void SetID(int nId) {
        if (mLayout != null) {
            mLayout.setId(nId);
        }
    }
    /**
     * Returns the same object last passed to setZsInfo, or null if it was never set.
     */
    public JSONObject getZsInfo() {
        return zsInfo;
    }
    /**
     * 设置指数信息JSON对象，用于绑定该项对应的数据
     * @param jsObjZsInfo 包含指数相关数据的JSONObject
     */
    public void setZsInfo(JSONObject jsObjZsInfo) {
        zsInfo = jsObjZsInfo;
    }
    /**
     * 设置背景颜色
     * 设置上下文文本项整体的背景颜色
     * @param nColor 背景颜色
     */
    public void setBackColor(int nColor) {
        if (mLayout != null) {
            mLayout.setBackgroundColor(nColor);
        }
    }

    /**
     * 设置背景图片
     * 设置上下文文本项整体的背景图片
     * @param szPic 图片资源名称
     */
    public void setBackPic(String szPic) {
        if ((mLayout != null) && (szPic != null)) {
            mLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable(szPic));
        }
    }

    //=====================文本内容方法=====================
    /**
     * 设置下方文本
     * @param szText 文本内容
     */
    public void setBottomText(String szText) {
        if (bottomText != null) {
            bottomText.setText(szText);
        }
    }

    /**
     * 设置下方文本颜色
     * 设置底部文本控件的文本颜色
     * @param nColor 文本颜色值
     */
    public void setBottomTextColor(int nColor) {
        if (bottomText != null) {
            bottomText.setTextColor(nColor);
        }
    }

    public void setTopTextColor(int nColor) {
        if (topText != null) {
            topText.setTextColor(nColor);
        }
    }

    /**
     * Sets the top line from two parts and picks fixed font sizes for both halves, depending on
     * which parts are present. With both parts, the top size is 27, or 20 when bFixFontSize is
     * true and the joined text is longer than 10 characters, and the bottom size becomes 36. With
     * only szL, the top size is 30 and the bottom size is 28. A null or empty szL clears the top
     * text, ignores szR and leaves both sizes unchanged.
     */
    public void setTextsFixSize(String szL, String szR, int sColor, boolean bFixFontSize) {
        if (topText != null) {
            if ((szL != null) && (!szL.isEmpty())) {
                if ((szR != null) && (!szR.isEmpty())) {
                    String szShow = szL + szR;
                    SpannableStringBuilder spannable = new SpannableStringBuilder(szShow);
                    // 将右侧文本设置为指定颜色
                    spannable.setSpan(new ForegroundColorSpan(sColor), szL.length(), szShow.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    topText.setText(spannable);
                    topText.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(27f)));
                    // For example, "ABCDEF" plus "+12.34%" is 13 characters, which drops the size
                    // to 20. A joined length of exactly 10 keeps the size at 27.
                    if ((bFixFontSize) && (10 < szShow.length())) {// 如果字符长度大于10，则调小字体
                        topText.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(20f)));
                    }
                    bottomText.setTextSize(AppManager.getInstance().scaleFontSize43(36f));
                }
                else {
                    topText.setText(szL);
                    topText.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(30f)));
                    bottomText.setTextSize(AppManager.getInstance().scaleFontSize43(28f));
                }
            } else {
                // Only the text is cleared here; font sizes left by an earlier call stay in place
                // for the next text.
                topText.setText("");
            }
        }
    }



    /**
     * 设置上方文本的内边距（用于调整顶部文本的显示位置）
     * @param left 左边距
     * @param top 上边距
     * @param right 右边距
     * @param bottom 下边距
     */
    public void setTopPadding(int left, int top, int right, int bottom) {
        if (topText != null) {
            // This overwrites the constructor's top padding of 4 scaled units, so pass that value
            // again to keep the original spacing.
            topText.setPadding(left, top, right, bottom);
        }
    }

    /**
     * 设置上方文本，支持分段文本和颜色
     * @param szL 左侧文本
     * @param szR 右侧文本
     * @param sColor 右侧文本颜色
     * @param nTSize 文本大小
     */
    public void setTextsSized(String szL, String szR, int sColor, int nTSize) {
        // Uses the same branching as setTextsFixSize, but takes every size from nTSize. With both
        // parts, the top gets nTSize and the bottom one less; for example, 28 gives a top of 28
        // and a bottom of 27. With only szL, both halves get nTSize. A null or empty szL clears
        // the top text and leaves both sizes as they were.
        if (topText != null) {
            if ((szL != null) && (!szL.isEmpty())) {
                if ((szR != null) && (!szR.isEmpty())) {
                    String szShow = szL + szR;
                    SpannableStringBuilder spannable = new SpannableStringBuilder(szShow);
                    // 将右侧文本设置为指定颜色
                    spannable.setSpan(new ForegroundColorSpan(sColor), szL.length(), szShow.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    topText.setText(spannable);
                    topText.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(nTSize)));
                    bottomText.setTextSize(AppManager.getInstance().scaleFontSize43(nTSize-1));
                } else {
                    topText.setText(szL);
                    topText.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(nTSize)));
                    bottomText.setTextSize(AppManager.getInstance().scaleFontSize43(nTSize));
                }
            } else {
                topText.setText("");
            }
        }
    }


    //=====================视图获取方法=====================
    /**
     * 获取展示视图
     * 获取用于展示的布局容器
     * @return LinearLayout视图容器
     */
    public View GetShowView() {
        return mLayout;
    }

    //=====================点击事件处理=====================
    /**
     * 点击事件监听器接口
     * 用于响应上下文文本项的点击事件
     */
    public interface OnRowClickListener {
        void onRowClick(int position, JSONObject zsInfo);
    }

    /**
     * This field holds at most one listener, replaced on each setClickListener call.
     */
    private OnRowClickListener clickListener;

    /**
     * 设置点击监听器
     * 注册或取消点击事件监听器
     * @param listener 点击事件监听器，为null时取消监听器
     */
    public void setClickListener(OnRowClickListener listener) {
        this.clickListener = listener;
    }
}
