/*
 * Single-method callback that receives each reported ConnectionState, Connected or Disconnected.
 */
package com.cloud.game.agent.sdk;

/**
 * 连接状态监听器
 */
interface StateListener {
    void onConnectionStateChanged(ConnectionState state);
}
