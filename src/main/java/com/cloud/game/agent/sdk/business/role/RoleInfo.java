package com.cloud.game.agent.sdk.business.role;

import androidx.annotation.NonNull;

/**
 * 上报的游戏角色信息。
 */
public class RoleInfo {

    /**
     * 角色名称
     */
    private String roleName;
    /**
     * 游戏的大区id
     */
    private String serverId;
    /**
     * 角色等级
     */
    private String level;
    /**
     * 游戏的大区名称
     */
    private String serverName;
    /**
     * 游戏角色id
     */
    private String charId;
    /**
     * 用户id
     */
    private String uid;
    /**
     * 角色战力
     */
    private String power;

    /**
     * 设置角色名称
     *
     * @param roleName 角色名称
     * @return the RoleInfo itself
     */
    public RoleInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    /**
     * 设置游戏服务器 id
     *
     * @param serverId game server's id
     * @return the RoleInfo itself
     */
    public RoleInfo setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    /**
     * 设置角色等级
     *
     * @param level 角色等级
     * @return the RoleInfo itself
     */
    public RoleInfo setLevel(String level) {
        this.level = level;
        return this;
    }

    /**
     * 设置游戏服务器名称
     *
     * @param serverName 游戏服务器名称
     * @return the RoleInfo itself
     */
    public RoleInfo setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    /**
     * 设置游戏角色id
     *
     * @param charId 游戏角色id
     * @return the RoleInfo itself
     */
    public RoleInfo setCharId(String charId) {
        this.charId = charId;
        return this;
    }

    /**
     * 设置区分用户的唯一标识
     *
     * @param uid 用户id
     * @return the RoleInfo itself
     */
    public RoleInfo setUid(String uid) {
        this.uid = uid;
        return this;
    }

    /**
     * 设置角色战力
     *
     * @param power 角色战力
     * @return the RoleInfo itself
     */
    public RoleInfo setPower(String power) {
        this.power = power;
        return this;
    }

    /**
     * 获取用户id
     *
     * @return 用户id
     */
    public String getUid() {
        return uid;
    }

    @NonNull
    @Override
    public String toString() {
        return "RoleInfo{" +
                "roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", level='" + level + '\'' +
                ", serverName='" + serverName + '\'' +
                ", charId='" + charId + '\'' +
                ", uid='" + uid + '\'' +
                ", power='" + power + '\'' +
                '}';
    }
}
