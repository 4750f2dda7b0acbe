/*
 * Builds a horizontal row of three columns that share the width by weight: a text label, a
 * DualTextPanel in the middle, and a second text on the right. All views are created and themed in
 * the constructor. Callers then drive the content through the setters and add the view from
 * GetShowView to a parent. The middle-column setters send "value" text to the panel's left text
 * and "sub" text to its right text. A click anywhere on the row sends the row's view id and the
 * last stored zsInfo object to the listener.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import org.json.JSONObject;

/**
 * 三列项 类
 *
 * 布局：[0.2|0.52|0.28]
 * - 左侧：普通文本（标签，支持颜色）
 * - 中间：DualTextPanel（左右两段文本）
 * - 右侧：普通文本（支持颜色）
 */
public class ThreeColumnItem {

    private Context mContext = null;

    // 布局元素
    private LinearLayout mLayout = null;           // 横向LinearLayout容器
    private tdxZdyTextView mLabelText = null;      // 左侧
    private tdxZdyTextView rightText = null;       // 右侧
    private DualTextPanel valueRow;   // 中间
    /**
     * This payload is returned unchanged to the click listener and stays null until setZsInfo is
     * called.
     */
    private JSONObject zsInfo;

    /**
     * 构造函数 - 初始化三列项及其布局元素
     * @param context Android上下文
     */
    public ThreeColumnItem(Context context) {
        mContext = context;

        //=====================模块创建=====================
        //当前视图LinearLayout（横向）
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);

        // 获取主题颜色
        int nBackColor = ThemeManager.getInstance().getHq5Color("PopBackColor");//背景色
        // Theme colors are read only once, here. Later changes must go through setBackColor and
        // the text color setters.
        int nTxtColor = ThemeManager.getInstance().getHq5Color("PopTxtColor");//文本色

        //=====================布局参数=====================
        // 左、中、右三列按权重分配宽度
        LinearLayout.LayoutParams LP_Right0 = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        LinearLayout.LayoutParams LP_Right1 = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        LinearLayout.LayoutParams LP_Right2 = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        // The weights add up to 1.0. A 500px row, for example, splits into 100px, 260px and 140px.
        // Changing one weight alone shifts all three shares, because the space is divided by the
        // total weight.
        LP_Right0.weight = 0.2f;
        LP_Right1.weight = 0.52f;
        LP_Right2.weight = 0.28f;

        //=====================布局元素=====================

        // 左侧文本
        mLabelText = new tdxZdyTextView(mContext);
        mLabelText.setPaddingSymmetric(AppManager.getInstance().toScaledPixel(2f), 0);
        mLabelText.setTextColor(nTxtColor);
        mLabelText.setText("");
        mLabelText.setTextSize(AppManager.getInstance().scaleFontSize43(27f));
        mLabelText.setTextAlign(272);


        // 中间：DualTextPanel
        valueRow = new DualTextPanel(context);
        // A transparent panel lets the row background from setBackColor show through the middle
        // column.
        valueRow.setPanelColor(Color.TRANSPARENT);

        // 右侧文本
        rightText = new tdxZdyTextView(mContext);
        rightText.setPaddingSymmetric(AppManager.getInstance().toScaledPixel(2f), 0);
        rightText.setTextColor(nTxtColor);
        rightText.setText("");
        rightText.setTextSize(AppManager.getInstance().scaleFontSize43(27f));
        rightText.setTextAlign(4352);


        //=====================模块布局=====================
        // 按顺序添加：左 | 中 | 右
        mLayout.addView(mLabelText, LP_Right0);
        mLayout.addView(valueRow.GetShowView(), LP_Right1);
        // The order of the addView calls sets the left-to-right order of the columns. Each
        // column's weight comes from the parameters passed with it.
        mLayout.addView(rightText, LP_Right2);

        //=====================模块修饰=====================
        mLayout.setBackgroundColor(nBackColor);

        // 设置点击监听
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is the id from SetID, or View.NO_ID if SetID was never called.
                    // The listener field is read at click time, so it can be set at any point
                    // after construction.
                    clickListener.onRowClick(mLayout.getId(), zsInfo);
                }
            }
        });
    }

    //=====================基础属性方法=====================

    /**
     * 设置View的唯一标识ID
     * 设置整个三列项布局的ID，便于在父容器中定位和识别
     * @param nId View的唯一标识ID
     */
    public void SetID(int nId) {
        if (mLayout != null) mLayout.setId(nId);
    }

    /**
     * 设置指数数据
     * 存储该项关联的数据，点击时回传给监听器
     * @param jsObjZsInfo 包含指数数据的JSON对象
     */
    public void setZsInfo(JSONObject jsObjZsInfo) {
        zsInfo = jsObjZsInfo;
    }

    /**
     * 设置背景颜色
     * 设置三列项整体的背景颜色
     * @param nColor 背景颜色
     */
    public void setBackColor(int nColor) {
        if (mLayout != null) {
            mLayout.setBackgroundColor(nColor);
        }
    }

    //=====================左侧标签方法=====================
    /**
     * 设置左侧标签文本
     * @param szText 标签文本
     */
    public void setLabelText(String szText) {
        if (mLabelText != null) {
            mLabelText.setText(szText);
        }
    }

    /**
     * 设置左侧标签文本颜色
     * @param nColor 标签文本颜色值
     */
    public void setLabelTextColor(int nColor) {
        if (mLabelText != null) {
            mLabelText.setTextColor(nColor);
        }
    }

    //=====================右侧文本方法=====================
    /**
     * 设置右侧文本
     * @param szText 右侧文本
     */
    public void setRightText(String szText) {
        if (rightText != null) {
            rightText.setText(szText);
        }
    }

    /**
     * 设置右侧文本颜色
     * @param nColor 文本颜色值
     */
    public void setRightTextColor(int nColor) {
        if (rightText != null) {
            rightText.setTextColor(nColor);
        }
    }

    //=====================中间区域方法=====================
    /**
     * 设置中间区域主要文本（左侧）
     * @param szText 文本内容
     */
    public void setValueText(String szText) {
        if (valueRow != null) {
            valueRow.setLeftText(szText);
        }
    }

    /**
     * 设置中间区域主要文本颜色（左侧）
     * @param nColor 文本颜色值
     */
    public void setValueTextColor(int nColor) {
        if (valueRow != null) {
            valueRow.setLeftTextColor(nColor);
        }
    }

    /**
     * Sends text to the right part of the middle panel; setValueText fills the left part.
     */
    public void setValueSubText(String szText) {
        if (valueRow != null) {
            valueRow.setRightText(szText);
        }
    }

    public void setValueSubTextColor(int nColor) {
        if (valueRow != null) {
            valueRow.setRightTextColor(nColor);
        }
    }

    //=====================视图获取方法=====================
    /**
     * 获取展示用的视图容器
     * @return 横向LinearLayout视图容器，用于添加到父容器中显示
     */
    public View GetShowView() {
        return mLayout;
    }

    //=====================点击事件处理=====================
    public interface OnRowClickListener {
        void onRowClick(int position, JSONObject zsInfo);
    }

    /**
     * This field holds at most one listener; each setClickListener call replaces it, and null
     * stops click reporting.
     */
    private OnRowClickListener clickListener;

    /**
     * 设置行点击事件监听器
     * 注册或取消点击事件监听器，当用户点击整个三列项时触发回调
     * @param listener 行点击事件监听器，为null时取消监听器
     */
    public void setClickListener(OnRowClickListener listener) {
        this.clickListener = listener;
    }

}
