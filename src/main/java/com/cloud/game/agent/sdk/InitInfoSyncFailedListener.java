package com.cloud.game.agent.sdk;

/**
 * 初始化信息同步服务端回调
 */
public interface InitInfoSyncFailedListener {
    /**
     * 同步信息失败回调
     */
    void onInitInfoSyncFailed();
}
