/*
 * Parses pay-result events and hands each one to the registered callback on the main thread;
 * events that do not parse are dropped without a log.
 */
package com.cloud.game.agent.sdk.business.pay;

import androidx.annotation.RestrictTo;

import com.cloud.game.agent.sdk.EventHandler;
import com.cloud.game.agent.sdk.utils.GameLogger;
import com.cloud.game.agent.sdk.utils.JsonUtils;
import com.cloud.game.agent.sdk.utils.SDKExecutor;

/**
 * Game SDK protocol event handler for pay.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PayEventHandler implements EventHandler {
    private PayResultCallback mPayResultCallback;

    @Override
    public void onEvent(String data) {
        final PayResult payResult = JsonUtils.fromClass(data, PayResult.class);
        if (payResult == null) {
            return;
        }
        handlePayResult(payResult);
    }

    private void handlePayResult(PayResult payResult) {
        SDKExecutor.runOnMainThread(() -> {
            // Read inside the posted task, so a callback set after the event but before the task
            // runs still receives the result. The local copy keeps the null check and the call on
            // one reference.
            PayResultCallback payResultCallback = mPayResultCallback;
            if (payResultCallback == null) {
                GameLogger.w("no PayResultCallback registered.");
            } else {
                payResultCallback.onPayFinished(payResult);
            }
        });
    }

    /**
     * 设置支付结果的回调监听
     *
     * @param payResultCallback 回调监听
     */
    public void setPayResultCallback(PayResultCallback payResultCallback) {
        mPayResultCallback = payResultCallback;
    }
}
