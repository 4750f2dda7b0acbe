package com.syvitix.callback;

/**
 * 数据回调接口
 */
public interface DataCallback extends ResultCallback {
    /**
     * 基本数据回调
     * @param data 扩展数据
     * @param nErrorCode 错误码
     * @param szErrorInfo 错误信息
     * @param szResult 返回的结果字符串
     * @param szExtra 额外的信息
     */
    public void onResponse(Object data, int nErrorCode, String szErrorInfo, String szResult, String szExtra);
}
