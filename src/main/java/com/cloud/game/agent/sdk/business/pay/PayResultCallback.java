package com.cloud.game.agent.sdk.business.pay;

import androidx.annotation.NonNull;

/**
 * 支付结果回调。
 */
public interface PayResultCallback {
    /**
     * 支付结束的回调。
     *
     * @param payResult 回调支付的结果
     */
    void onPayFinished(@NonNull PayResult payResult);
}
