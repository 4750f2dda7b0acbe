package com.syvitix.callback;

/**
 * 消息回调接口
 */
public interface MessageCallback extends ResultCallback {

    /**
     * 消息回调
     * @param data 扩展数据
     * @param szMessage 消息内容
     */
    public void onMessage(Object data, String szMessage);
}
