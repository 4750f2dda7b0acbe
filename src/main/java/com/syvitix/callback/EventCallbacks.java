package com.syvitix.callback;

/**
 * Holder only; listeners implement the nested EventCallback, not this type.
 */
public interface EventCallbacks {
    /**
     * 事件回调接口
     */
    public static interface EventCallback {

        /**
         * 事件回调
         * @param nEventType 事件类型
         * @param szTaskID 事件ID
         * @param nWParam 事件附加信息
         * @param szEventInfo 事件相关信息
         * @param szExtraInfo 事件额外相关信息
         */
        public void onEvent(int nEventType, String szTaskID, int nWParam, String szEventInfo, String szExtraInfo);
    }
}
