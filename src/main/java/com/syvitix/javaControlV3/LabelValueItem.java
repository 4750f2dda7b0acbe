/*
 * Builds one horizontal row. The left side is a label with a fixed scaled width, and the right
 * side is a DualTextPanel that takes the rest of the row. The constructor creates and themes every
 * child view up front. Callers then push text, colors and backgrounds through the setters and add
 * the view from GetShowView to their own parent. The value setters send "value" text to the
 * panel's left text and "sub" text to its right text. A click anywhere on the row reports the
 * row's view id together with the JSON object last stored by setZsInfo.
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
 * 标签值项 类
 * 左侧标签固定宽度，右侧值区域使用DualTextPanel显示左右两段文本
 */
public class LabelValueItem {
    
    private Context mContext = null;
    
    //布局元素
    private LinearLayout mLayout = null;              // LinearLayout容器
    private tdxZdyTextView mLabelText = null;         // 左侧标签
    private DualTextPanel valueRow;    // 右侧值区域
    /**
     * This payload is handed back unchanged on click and stays null until setZsInfo is called, so
     * listeners must accept a null object.
     */
    private JSONObject zsInfo;
    
    /**
     * 构造函数 - 初始化标签值项及其布局元素
     * @param context Android上下文
     */
    public LabelValueItem(Context context) {
        mContext = context;
        
        //=====================模块创建=====================
	    //当前视图LinearLayout
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        
        // 获取主题颜色
        int nBackColor = ThemeManager.getInstance().getHq5Color("PopBackColor");//背景色
        // Theme colors are read only once, here. A row that already exists keeps these colors
        // until setBackColor or setLabelTextColor overrides them.
        int nTxtColor = ThemeManager.getInstance().getHq5Color("PopTxtColor");//文本色

        //=====================布局参数=====================
        // 左侧标签布局参数：固定宽度22
        LinearLayout.LayoutParams LP_label = new LinearLayout.LayoutParams(
                AppManager.getInstance().toScaledPixel(22f),
                LinearLayout.LayoutParams.MATCH_PARENT);
        LP_label.setMargins(AppManager.getInstance().toScaledPixel(0f), 0,
                AppManager.getInstance().toScaledPixel(0f), 0);

        // 右侧值区域布局参数：填充剩余空间
        LinearLayout.LayoutParams LP_Right = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LP_Right.setMargins(0, 0, AppManager.getInstance().toScaledPixel(0f), 0);

        //=====================布局元素=====================
        //左侧标签
        mLabelText = new tdxZdyTextView(mContext);
        mLabelText.setPaddingSymmetric(AppManager.getInstance().toScaledPixel(2f), 0);
        mLabelText.setTextColor(nTxtColor);
        mLabelText.setText("");
        mLabelText.setTextSize(AppManager.getInstance().scaleFontSize43(27f));
        mLabelText.setTextAlign(272);
        //右侧值区域（使用DualTextPanel）
        valueRow = new DualTextPanel(context);
        // A transparent panel lets the row background, set here or by setBackColor and setBackPic,
        // show through the value area.
        valueRow.setPanelColor(Color.TRANSPARENT);
        mLabelText.setLayoutParams(LP_label);
        
        //=====================模块布局=====================
        mLayout.addView(mLabelText);//标签
        // The label is measured first at its fixed width. The panel's MATCH_PARENT width in this
        // horizontal layout then fills only the space the label leaves.
        mLayout.addView(valueRow.GetShowView(), LP_Right);//值区域
        
        //=====================模块修饰=====================
        mLayout.setBackgroundColor(nBackColor);
        
        // 设置点击监听
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The reported position is whatever id SetID gave the row, or View.NO_ID (-1)
                    // if SetID was never called. The listener field is read at click time, so
                    // setClickListener can be called at any point after construction.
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
        if (mLayout != null) mLayout.setId(nId);
    }

    /**
     * 设置联动信息对象
     * @param jsObjZsInfo 联动数据JSON对象
     */
    public void setZsInfo(JSONObject jsObjZsInfo) {
        zsInfo = jsObjZsInfo;
    }

    /**
     * 设置背景颜色
     * @param nColor 背景颜色值
     */
    public void setBackColor(int nColor) {
        if (mLayout != null) {
            mLayout.setBackgroundColor(nColor);
        }
    }

    /**
     * 设置背景图片
     * @param szPic 背景图片路径
     */
    public void setBackPic(String szPic) {
        if ((mLayout != null) && (szPic != null)) {
            // A null path is ignored. Otherwise the drawable replaces any background color set
            // earlier, and a later setBackColor replaces the drawable in turn.
            mLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable(szPic));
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
     * 设置左侧标签颜色
     * @param nColor 文本颜色值
     */
    public void setLabelTextColor(int nColor) {
        if (mLabelText != null) {
            mLabelText.setTextColor(nColor);
        }
    }

    //=====================右侧值区域方法=====================
    /**
     * 设置值区域主要文本（左侧）
     * @param szText 数值文本
     */
    public void setValueText(String szText) {
        if (valueRow != null) valueRow.setLeftText(szText);
    }

    /**
     * 设置值区域主要文本颜色（左侧）
     * @param nColor 文本颜色值
     */
    public void setValueTextColor(int nColor) {
        if (valueRow != null)  valueRow.setLeftTextColor(nColor);
    }
    /**
     * 设置值区域次要文本（右侧）
     * @param szText 次要文本
     */
    public void setValueSubText(String szText) {
        if (valueRow != null) valueRow.setRightText(szText);
    }

    /**
     * 设置值区域次要文本颜色（右侧）
     * @param nColor 文本颜色值
     */
    public void setValueSubTextColor(int nColor) {
        if (valueRow != null)  valueRow.setRightTextColor(nColor);
    }
    //=====================视图获取方法=====================
    public View GetShowView() {
        return mLayout;
    }
    //=====================点击事件处理=====================
    public interface OnRowClickListener {
        void onRowClick(int position, JSONObject zsInfo);
    }

    /**
     * This field holds at most one listener; each call to setClickListener replaces it, and null
     * turns click reporting off.
     */
    private OnRowClickListener clickListener;

    public void setClickListener(OnRowClickListener listener) {
        this.clickListener = listener;
    }

}
