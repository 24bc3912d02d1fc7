/*
 * Holds a user's uid and login token behind getters; nothing in the class assigns either field.
 */
package com.cloud.game.agent.sdk.business.login;

/**
 * 登录用户信息
 */
public class UserInfo {
    /**
     * 用户id
     */
    private String uid;
    /**
     * 登录凭证
     */
    private String token;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
