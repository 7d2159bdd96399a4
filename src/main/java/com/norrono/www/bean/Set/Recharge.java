/*
 * Holds recharge data: the login phone number, the remaining gold as text, the gold packages on
 * offer and the payment ways. Both lists start empty, so their getters return null only after a
 * null is set.
 */
package com.norrono.www.bean.Set;

import com.norrono.www.bean.PayWay;

import java.util.ArrayList;

/**
 * 充值返回
 */
public class Recharge {

    /**
     * 当前登录手机号
     */
    String loginPhoneNumber;

    /**
     * 剩余金币
     */
    String remainGold;

    /**
     * 购买金币对象信息
     */
    ArrayList<RechargeBean> buyGolds = new ArrayList<>();

    /**
     * 支付方式
     */

    ArrayList<PayWay> payTypes = new ArrayList<>();

    public String getLoginPhoneNumber() {
        return loginPhoneNumber;
    }

    public void setLoginPhoneNumber(String loginPhoneNumber) {
        this.loginPhoneNumber = loginPhoneNumber;
    }

    public String getRemainGold() {
        return remainGold;
    }

    public void setRemainGold(String remainGold) {
        this.remainGold = remainGold;
    }

    public ArrayList<RechargeBean> getBuyGolds() {
        return buyGolds;
    }

    public void setBuyGolds(ArrayList<RechargeBean> buyGolds) {
        this.buyGolds = buyGolds;
    }

    /**
     * The accessors are named getPayWays and setPayWays, but they read and write the payTypes
     * field, so the property name and the field name differ.
     */
    public ArrayList<PayWay> getPayWays() {
        return payTypes;
    }

    public void setPayWays(ArrayList<PayWay> payTypes) {
        this.payTypes = payTypes;
    }
}
