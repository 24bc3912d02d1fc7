package com.cloud.game.agent.sdk.business.logout;

/**
 * A listener will be called if user has logged out.
 */
public interface UserLogoutListener {
    /**
     * Called when user has logged out.
     */
    void onLogout();
}
