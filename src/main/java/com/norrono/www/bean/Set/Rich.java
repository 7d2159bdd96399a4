/*
 * Holds account totals for gold balance, purchased articles, recharge and profit, all as Strings
 * with plain accessors and no validation.
 */
package com.norrono.www.bean.Set;

/**
 * Counts and currency amounts share the String type, so a value such as buyArticleTotal must be
 * parsed before comparing or summing, and one that was never set is null.
 */
public class Rich {

    /**
     * 账户余额(金币)
     */
    private String goldBalance;

    /**
     * 已购文章累计(篇)
     */
    private String buyArticleTotal;

    /**
     * 充值累计(人民币)
     */
    private String rmbRecharge;

    /**
     * 收益累计(人民币)
     */
    private String rmbProfit;

    public String getBuyArticleTotal() {
        return buyArticleTotal;
    }

    public void setBuyArticleTotal(String buyArticleTotal) {
        this.buyArticleTotal = buyArticleTotal;
    }

    public String getGoldBalance() {
        return goldBalance;
    }

    public void setGoldBalance(String goldBalance) {
        this.goldBalance = goldBalance;
    }

    public String getRmbProfit() {
        return rmbProfit;
    }

    public void setRmbProfit(String rmbProfit) {
        this.rmbProfit = rmbProfit;
    }

    public String getRmbRecharge() {
        return rmbRecharge;
    }

    public void setRmbRecharge(String rmbRecharge) {
        this.rmbRecharge = rmbRecharge;
    }

}
