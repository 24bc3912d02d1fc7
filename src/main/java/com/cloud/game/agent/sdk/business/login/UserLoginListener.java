package com.cloud.game.agent.sdk.business.login;

import androidx.annotation.NonNull;

/**
 * A listener will be called if user has logged in.
 *
 * <p>If the listener is set after user logged in, the listener will be called immediately.
 */
public interface UserLoginListener {
    /**
     * Called when user has logged in.
     *
     * @param userInfo the login user's information.
     */
    void onLogin(@NonNull UserInfo userInfo);
}
