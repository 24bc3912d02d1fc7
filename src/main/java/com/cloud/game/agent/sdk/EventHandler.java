package com.cloud.game.agent.sdk;

/**
 * Agent 事件处理器
 */
public interface EventHandler {
    /**
     * 收到事件时回调, 在工作线程中执行
     *
     * @param data 事件数据 (JSON)
     */
    void onEvent(String data);
}
