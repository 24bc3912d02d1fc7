/*
 * Holds an order id and a result string filled from a pay event. The three is-methods compare the
 * string with fixed values by calling equals on the constant, so a null result gives false instead
 * of an exception.
 */
package com.cloud.game.agent.sdk.business.pay;

import androidx.annotation.NonNull;

/**
 * The result of a payment.
 */
public class PayResult {
    /**
     * 支付成功
     */
    private static final String RESULT_SUCCESS = "pay_success";

    /**
     * 支付取消
     */
    private static final String RESULT_CANCELED = "pay_cancel";

    /**
     * 支付失败
     */
    private static final String RESULT_FAILED = "pay_failed";

    /**
     * 游戏订单号 id
     */
    private String orderId;
    /**
     * pay_success: 支付成功 pay_failed: 支付失败 pay_cancel: 支付取消
     */
    private String payResult;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayResult() {
        return payResult;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }

    /**
     * Any value other than the three constants, null included, makes all three checks false, so
     * callers may see a result that matches none of them.
     */
    public boolean isSucceeded() {
        return RESULT_SUCCESS.equals(payResult);
    }

    public boolean isCanceled() {
        return RESULT_CANCELED.equals(payResult);
    }

    public boolean isFailed() {
        return RESULT_FAILED.equals(payResult);
    }

    @NonNull
    @Override
    public String toString() {
        return "PayResult{" +
                "orderId='" + orderId + '\'' +
                ", payResult='" + payResult + '\'' +
                '}';
    }
}
