/*
 * Holds the appId, channelCode and serverUrl the agent sends, behind getters; the class never
 * assigns them, so they stay null unless filled from outside, as JsonUtils.fromClass does.
 */
package com.cloud.game.agent.sdk.data;

/**
 * Agent 下发的初始化信息
 */
public class ServerInfo {
    /**
     * 游戏ID
     */
    private String appId;
    /**
     * 渠道号
     */
    private String channelCode;
    /**
     * 服务端地址
     */
    private String serverUrl;

    public String getAppId() {
        return appId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
