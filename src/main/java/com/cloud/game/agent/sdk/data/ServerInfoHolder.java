/*
 * Listens for the cloud-side init event and parses its JSON into ServerInfo. On success it
 * notifies the user info syncer, sends back a receipt event carrying the same data, and then
 * passes the result to its listener. A payload that parses to null is ignored, with no receipt and
 * no callback.
 */
package com.cloud.game.agent.sdk.data;

import androidx.annotation.NonNull;

import com.cloud.game.agent.sdk.ClientDataProtocol;
import com.cloud.game.agent.sdk.GameSDK;
import com.cloud.game.agent.sdk.utils.JsonUtils;

class ServerInfoHolder {

    private static final String SERVER_INFO_EVENT = "cloud_game_init";
    /**
     * Name of the receipt event sent back after each init payload is parsed.
     */
    private static final String SERVER_INFO_EVENT_REPLAY = "cloud_game_init_received";

    @NonNull
    private final ServerInfoListener mServerInfoListener;

    ServerInfoHolder(@NonNull ServerInfoListener serverInfoListener) {
        mServerInfoListener = serverInfoListener;
        // Registration happens in the constructor, so creating the holder is enough to start
        // receiving init events.
        GameSDK.registerEventHandler(SERVER_INFO_EVENT, this::parseServerInfo);
    }

    /**
     * 解析服务端信息
     *
     * @param data 服务端消息体
     */
    private void parseServerInfo(String data) {
        ServerInfo serverInfo = JsonUtils.fromClass(data, ServerInfo.class);
        if (serverInfo != null) {
            // 通知用户信息同步器已收到 Init 信息
            GameSDK.getUserInfoSyncer().onInitInfoReceived();
            // The receipt goes out before the listener runs, so the sender sees it even if the
            // listener's work is slow.
            replayInitInfo(serverInfo);
            mServerInfoListener.onServerInfo(serverInfo);
        }
    }

    /**
     * 将收到的 Init 信息以接收确认事件的形式再发送出去。
     *
     * @param serverInfo 从云端下发的初始化数据
     */
    private void replayInitInfo(ServerInfo serverInfo) {
        GameSDK.sendMessage(ClientDataProtocol.buildEvent(SERVER_INFO_EVENT_REPLAY, serverInfo));
    }

    interface ServerInfoListener {
        void onServerInfo(ServerInfo serverInfo);
    }

}
