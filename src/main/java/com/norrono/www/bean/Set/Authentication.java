/*
 * Holds a user's certification status as plain mutable fields, with one getter and one setter
 * each; nothing here is computed or checked.
 */
package com.norrono.www.bean.Set;

/**
 * 认证信息
 */
public class Authentication {

    /**
     * 是否实名认证：0 未认证，1 已认证
     */
    String isRealNameAuth;

    /**
     * 是否绑定银行卡：0 未绑定，1 已绑定
     */
    String isBindBankCard;

    /**
     * 已发布文章总量
     */
    int publishTotal;

    /**
     * 已达成认证需要文章总量
     */
    int needPublishTotal;

    /**
     * 粉丝总量
     */
    int fansTotal;

    /**
     * 已达成认证需要粉丝总量
     */
    int needFansTotal;

    /**
     * 是否达成认证：0 未达成，1 已达成
     */
    String isAchieve;

    /**
     * The flags are Strings rather than booleans, so callers compare text such as "1", and an
     * unset flag reads as null rather than "0".
     */
    public String getIsRealNameAuth() {
        return isRealNameAuth;
    }

    public void setIsRealNameAuth(String isRealNameAuth) {
        this.isRealNameAuth = isRealNameAuth;
    }

    public String getIsBindBankCard() {
        return isBindBankCard;
    }

    public void setIsBindBankCard(String isBindBankCard) {
        this.isBindBankCard = isBindBankCard;
    }

    /**
     * Unset counts read as 0, which cannot be told apart from a real zero.
     */
    public int getPublishTotal() {
        return publishTotal;
    }

    public void setPublishTotal(int publishTotal) {
        this.publishTotal = publishTotal;
    }

    public int getNeedPublishTotal() {
        return needPublishTotal;
    }

    public void setNeedPublishTotal(int needPublishTotal) {
        this.needPublishTotal = needPublishTotal;
    }

    public int getFansTotal() {
        return fansTotal;
    }

    public void setFansTotal(int fansTotal) {
        this.fansTotal = fansTotal;
    }

    public int getNeedFansTotal() {
        return needFansTotal;
    }

    public void setNeedFansTotal(int needFansTotal) {
        this.needFansTotal = needFansTotal;
    }

    /**
     * isAchieve is stored exactly as given and is never derived from the totals, so the counts,
     * targets and this flag can disagree.
     */
    public String getIsAchieve() {
        return isAchieve;
    }

    public void setIsAchieve(String isAchieve) {
        this.isAchieve = isAchieve;
    }
}
