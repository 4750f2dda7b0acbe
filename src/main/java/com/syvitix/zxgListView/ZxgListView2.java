package com.syvitix.zxgListView;

import android.view.View;

import org.json.JSONArray;

/**
 * 自选股列表控件接口定义
 */
public interface ZxgListView2 {
    /**
     * 设置自选股数据
     * @param data JSONArray格式的自选股数据
     */
    void setData(JSONArray data);

    /**
     * 重置排序
     */
    void resetSort();

    /**
     * 更新同步时间的显示
     */
    void updateSyncTime();

    /**
     * 获取显示视图
     * @return 控件的视图
     */
    View GetShowView();

    /**
     * 清除选择
     */
    void clearSelection();

    /**
     * 设置列信息
     * @param szColInfo 列信息(JSON)
     */
    void setColumnInfo(String szColInfo);
    
    /**
     * 设置点击监听器
     * @param clickListener 高度回调监听器
     */
    void setClickListener(ZxgListView.HeightCallback clickListener);

    /**
     * 列表滚回顶部
     */
    void scrollToTop();

    // 单元格相关方法
    /**
     * 设置行高
     * @param nHeight 行高(像素)
     */
    void setRowHeight(int nHeight);

    /**
     * 设置顶部指数的行情
     * @param nNo 指数位置(0-2)
     * @param szJson 指数行情(JSON数组)
     */
    void setIndexQuote(int nNo, String szJson);

    /**
     * 设置新股日历的个数
     * @param nSggs 申购个数
     * @param nXggs 新股个数
     * @param nZqgs 中签个数
     */
    void setXgCounts(int nSggs, int nXggs, int nZqgs);

    // 列表相关方法
    /**
     * 设置列宽
     * @param nWidth 列宽(像素)
     */
    void setColumnWidth(int nWidth);

    /**
     * 刷新列表
     */
    void refresh();
    
    /**
     * 更新自选股的行情数据
     * @param szJson 行情数据(JSON数组)
     */
    void updateQuotes(String szJson);
    
    /**
     * 设置数据回调接口
     * @param callback 数据回调接口
     */
    void setDataCallback(ZxgDataCallback callback);
}
