package com.syvitix.tdxZdyFrameTool;

/*
 * Use:用于菜单处理消息
 */
public interface ToolMessageHandler {
    /**
     * 统一处理消息
     * @param szMsg  消息类型
     * @param szParam 消息内容
     * @return message
     */
    String handleMsg(String szMsg, String szParam);
}
