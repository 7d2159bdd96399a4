/*
 * Describes one gold package: how much gold it buys and what it costs. Both values are kept as
 * text, so they pass through unchanged.
 */
package com.norrono.www.bean.Set;

/**
 * 购买金币对象信息
 */

public class RechargeBean {

    /**
     * 购买金币数
     */
    String buyGold;

    /**
     * 支付金额（元）
     */
    String paymentAmount;

    public String getBuyGold() {
        return buyGold;
    }

    public void setBuyGold(String buyGold) {
        this.buyGold = buyGold;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }
}
