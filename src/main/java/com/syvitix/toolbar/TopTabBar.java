/*
 * Builds a two-tab bar whose tabs share the row equally. A tap restyles both tabs and the row
 * background through selectTab, then tells the listener which tab (1 or 2) was chosen. Colours are
 * read from the theme when a bar is constructed and held in static fields, so every bar uses
 * whichever colours the last-created bar loaded.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;

public class TopTabBar {
    private Context mContext;
    private LinearLayout mLayout;
    private ActionTextView firstTab;
    private ActionTextView secondTab;

    /**
     * Blue applies only until a bar is constructed, because the constructor overwrites both
     * fields.
     */
    protected static int selectedTextColor = Color.BLUE;
    protected static int normalTextColor = Color.BLUE;


    protected void  LoadXtColorSet(){
        TopTabBar.selectedTextColor = ThemeManager.getInstance().getTopBarColor("BtnTxtColor_Sel");
        TopTabBar.normalTextColor = ThemeManager.getInstance().getTopBarColor("BtnTxtColor");;
    }

    public TopTabBar(Context context) {
        mContext = context;

         // 加载主题中的颜色
        LoadXtColorSet();

        // 创建主布局
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);

        // 创建两个TabButton
        firstTab= new ActionTextView(context, 1);
        secondTab = new ActionTextView(context, 1);

        // 设置按钮布局参数
        LinearLayout.LayoutParams LP_btn = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
               LinearLayout.LayoutParams.MATCH_PARENT);
        // Both tabs share these params, so weight 1 splits the row width equally.
        LP_btn.weight=1;

        // 第一个Tab按钮
        firstTab.setBackgroundDisabled(true);
        // Labels pass through convertToTraditional before display.
        firstTab.setText(AppManager.getInstance().convertToTraditional("自选"));
        firstTab.setTextSize(AppManager.getInstance().scaleFontSize52Info(FontScaleManager.getInstance().getTopBarFontInfo("FontLabel")));
        firstTab.setLayoutParams(LP_btn);
        firstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
                // The listener is optional. selectTab runs either way, so a tap still updates the
                // look.
                if (tabSelectListener != null) {
                    tabSelectListener.onTabSelect(1);
                }
            }
        });


        // 第二个Tab按钮
        secondTab.setBackgroundDisabled(true);
        secondTab.setText(AppManager.getInstance().convertToTraditional("市场"));
        secondTab.setTextSize(AppManager.getInstance().scaleFontSize52Info(FontScaleManager.getInstance().getTopBarFontInfo("FontLabel")));
        secondTab.setLayoutParams(LP_btn);
        secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
                if (tabSelectListener != null) {
                    tabSelectListener.onTabSelect(2);
                }
            }
        });

        // 添加到布局
        mLayout.addView(firstTab);
        mLayout.addView(secondTab);
    }

    // 获取实际显示的主视图
    public View GetShowView() {
        return mLayout;
    }

    // 设置选中状态
    public void selectTab(int nStat) {
        if (nStat == 1) {
            firstTab.setTextColor(selectedTextColor);
            secondTab.setTextColor(normalTextColor);
            mLayout.setBackgroundDrawable( AppManager.getInstance().getDrawable("bkg_topbartab_left"));
        } else {
            secondTab.setTextColor(selectedTextColor);
            firstTab.setTextColor(normalTextColor);
            // 切换为右侧选中的背景
            mLayout.setBackgroundDrawable( AppManager.getInstance().getDrawable("bkg_tobartab_right"));
        }
    }

    // Tab切换监听器接口
    public interface TabSelectListener {
        void onTabSelect(int nTab);
    }

    private TabSelectListener tabSelectListener;

    // 设置Tab选择监听器
    public void setOnTabSelectListener(TabSelectListener listener) {
        // Replaces any earlier listener; null turns notifications off.
        this.tabSelectListener = listener;
    }

}
