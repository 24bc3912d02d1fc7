/*
 * Handles a logout event from the agent by resetting the sync and login state, then calling the
 * registered logout listener on the main thread; the event's data is not read.
 */
package com.cloud.game.agent.sdk.business.logout;

import androidx.annotation.RestrictTo;

import com.cloud.game.agent.sdk.EventHandler;
import com.cloud.game.agent.sdk.GameSDK;
import com.cloud.game.agent.sdk.utils.SDKExecutor;

/**
 * Game SDK protocol event handler for logout.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LogoutEventHandler implements EventHandler {
    public UserLogoutListener mUserLogoutListener;

    @Override
    public void onEvent(String data) {
        GameSDK.getUserInfoSyncer().onLogout();
        // Copied once so that the posted task uses the listener that was set when the event came
        // in.
        UserLogoutListener logoutListener = mUserLogoutListener;
        if (logoutListener != null) {
            SDKExecutor.runOnMainThread(() -> logoutListener.onLogout());
        }
    }

    /**
     * 设置响应登出事件的回调监听
     *
     * @param logoutListener 回调监听
     */
    public void setUserLogoutListener(UserLogoutListener logoutListener) {
        mUserLogoutListener = logoutListener;
    }
}
