package com.syvitix.zxgListView;

import org.json.JSONObject;

/**
 * 自选股数据回调接口
 */
public interface ZxgDataCallback {
    /**
     * 当需要刷新数据时调用
     */
    void onRefresh();

    /**
     * 当接收到新数据时调用
     * @param jsonZxgData 接收到的自选股数据
     */
    void onDataReceived(JSONObject jsonZxgData);
}
