package com.cloud.game.agent.sdk;

/**
 * 与 Agent 的连接状态
 */
enum ConnectionState {
    Connected,
    Disconnected
}
