/*
 * Turns user-info events from the agent into a login callback and an echo reply. Each parsed event
 * is stored, reported to the user-info syncer, delivered to the listener on the main thread once
 * per login cycle, and sent back as a login-result event. A logout re-arms the one-time delivery,
 * and setting a listener replays the stored info to it straight away.
 */
package com.cloud.game.agent.sdk.business.login;

import androidx.annotation.RestrictTo;

import com.cloud.game.agent.sdk.ClientDataProtocol;
import com.cloud.game.agent.sdk.EventHandler;
import com.cloud.game.agent.sdk.GameSDK;
import com.cloud.game.agent.sdk.utils.GameLogger;
import com.cloud.game.agent.sdk.utils.JsonUtils;
import com.cloud.game.agent.sdk.utils.SDKExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Game SDK protocol event handler for login.
 * 处理游戏用户信息和登录事件响应
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LoginEventHandler implements EventHandler {
    /**
     * 登入结果
     */
    private static final String LOGIN_EVENT_RESULT = "cloud_game_login_received";
    public UserLoginListener mUserLoginListener;

    private volatile UserInfo mUserInfo;
    /**
     * Reset only by onLogout; otherwise it stays true across events.
     */
    private final AtomicBoolean userInfoDelivered = new AtomicBoolean(false);

    @Override
    public void onEvent(String data) {
        // When the parser returns null the handler stops here, with no syncer notice, callback or
        // echo, and the stored info is replaced by null.
        mUserInfo = JsonUtils.fromClass(data, UserInfo.class);
        if (mUserInfo == null) {
            return;
        }
        GameSDK.getUserInfoSyncer().onUserInfoReceived();
        // Only the first user info after start or logout reaches the listener here. Later ones
        // only replace mUserInfo and are echoed back.
        if (userInfoDelivered.compareAndSet(false, true)) {
            handleUserInfo(mUserInfo);
        }
        replayLoginEvent(mUserInfo);
    }

    private void replayLoginEvent(UserInfo userInfo) {
        GameSDK.sendMessage(ClientDataProtocol.buildEvent(LOGIN_EVENT_RESULT, userInfo));
    }


    private void handleUserInfo(final UserInfo userInfo) {
        SDKExecutor.runOnMainThread(() -> {
            // The listener is read when the posted task runs, not when the event arrived.
            if (mUserLoginListener == null) {
                GameLogger.w("no LoginListener registered.");
            } else {
                notifyLoginInfo(userInfo);
            }
        });
    }

    /**
     * 设置响应登录信息的回调监听
     *
     * @param loginListener 回调监听
     */
    public void setUserLoginListener(UserLoginListener loginListener) {
        mUserLoginListener = loginListener;
        // Runs on the caller's thread with whatever info is stored. A logout does not clear that
        // info, so a new listener can receive the last user at once.
        notifyLoginInfo(mUserInfo);
    }

    /**
     * 用户信息为null时不调用登录回调。
     *
     * @param userInfo 登入用户信息
     */
    private void notifyLoginInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        if (mUserLoginListener != null) {
            mUserLoginListener.onLogin(userInfo);
        }
    }

    /**
     * 退出登录后，下一次登录信息重新回调给登录监听
     */
    public void onLogout() {
        userInfoDelivered.set(false);
    }
}
