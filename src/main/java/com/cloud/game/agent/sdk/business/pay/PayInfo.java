package com.cloud.game.agent.sdk.business.pay;

import androidx.annotation.NonNull;

/**
 * 游戏支付时的透传数据。
 *
 * <p>不同游戏填充信息不一样，可根据自己游戏的需求填充。
 */
public class PayInfo {

    /**
     * 游戏订单的id
     */
    private String cpOrderId;
    /**
     * 游戏的大区id
     */
    private String serverId;
    /**
     * 支付金额
     */
    private String amount;
    /**
     * cp额外支付回调信息
     */
    private String extInfo;
    /**
     * 游戏角色id
     */
    private String charId;

    /**
     * 发送订单人的id
     */
    private String uid;

    /**
     * 游戏ID
     */
    private String appId;

    /**
     * 设置游戏订单号
     *
     * @param cpOrderId 游戏订单号
     * @return the PayInfo itself
     */
    public PayInfo setCpOrderId(String cpOrderId) {
        // Every setter returns this so a PayInfo can be built in one chained call, e.g. new
        // PayInfo().setCpOrderId(id).setAmount("6"). No setter checks its value, so null and empty
        // strings are stored as given.
        this.cpOrderId = cpOrderId;
        return this;
    }

    /**
     * 设置游戏服务器 id
     *
     * @param serverId game server's id
     * @return the PayInfo itself
     */
    public PayInfo setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    /**
     * 设置支付金额
     *
     * @param amount 支付金额
     * @return the PayInfo itself
     */
    public PayInfo setAmount(String amount) {
        // The amount stays a string, and no format, currency or range is checked here.
        this.amount = amount;
        return this;
    }

    /**
     * 设置透传的额外信息，一般是游戏自定义内容
     *
     * @param extInfo 透传的额外信息
     * @return the PayInfo itself
     */
    public PayInfo setExtInfo(String extInfo) {
        this.extInfo = extInfo;
        return this;
    }

    /**
     * 设置透传的角色的id，一般是游戏自定义内容
     *
     * @param charId 游戏角色id
     * @return the PayInfo itself
     */
    public PayInfo setCharId(String charId) {
        this.charId = charId;
        return this;
    }

    /**
     * 设置区分用户的唯一标识
     *
     * @param uid 用户id
     * @return the PayInfo itself
     */
    public PayInfo setUid(String uid) {
        this.uid = uid;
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

    /**
     * 获取游戏订单号
     *
     * @return 游戏订单号
     */
    public String getCpOrderId() {
        return cpOrderId;
    }

    /**
     * 获取游戏服务器ID
     *
     * @return 游戏服务器ID
     */
    public String getServerId() {
        return serverId;
    }

    /**
     * 获取支付金额
     *
     * @return 支付金额
     */
    public String getAmount() {
        return amount;
    }

    /**
     * 获取透传的额外信息
     *
     * @return 透传的额外信息
     */
    public String getExtInfo() {
        return extInfo;
    }

    /**
     * 获取透传的角色id
     *
     * @return 透传的角色id
     */
    public String getCharId() {
        return charId;
    }

    /**
     * 设置透传游戏的appid
     *
     * @param appId appId
     * @return the PayInfo itself
     */
    public PayInfo setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    /**
     * 获取游戏appid
     *
     * @return 游戏appid
     */
    public String getAppId() {
        return appId;
    }

    @NonNull
    @Override
    public String toString() {
        // Every field is printed, including uid and extInfo. Unset fields appear as null, e.g.
        // "PayInfo{cpOrderId='null', ...}".
        return "PayInfo{" +
                "cpOrderId='" + cpOrderId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", amount='" + amount + '\'' +
                ", extInfo='" + extInfo + '\'' +
                ", charId='" + charId + '\'' +
                ", uid='" + uid + '\'' +
                ", appId='" + appId + '\'' +
                '}';
    }
}
