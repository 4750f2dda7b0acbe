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
     * 重新加载数据
     */
    void reloadData();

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
     * 设置代码筛选
     * @param code 要筛选的代码
     */
    void setCodeFilter(String code);
    
    /**
     * 设置点击监听器
     * @param clickListener 高度回调监听器
     */
    void setClickListener(ZxgListView.HeightCallback clickListener);

    /**
     * 释放资源
     */
    void releaseResources();

    // 单元格相关方法
    /**
     * 设置当前选中行
     * @param rowIndex 行索引
     */
    void setCurrentRow(int rowIndex);

    /**
     * 设置单元格文本
     * @param columnType 列类型
     * @param text 文本内容
     */
    void setCellText(int columnType, String text);

    /**
     * 设置单元格样式
     * @param type 样式类型
     * @param color 颜色
     * @param value 样式值
     */
    void setCellStyle(int type, int color, int value);

    // 列表相关方法
    /**
     * 设置列宽比例
     * @param widthPercent 列宽百分比
     */
    void setColumnWidth(int widthPercent);

    /**
     * 刷新列表
     */
    void refresh();
    
    /**
     * 设置标题
     * @param title 标题文本
     */
    void setTitle(String title);
    
    /**
     * 设置数据回调接口
     * @param callback 数据回调接口
     */
    void setDataCallback(ZxgDataCallback callback);
}
