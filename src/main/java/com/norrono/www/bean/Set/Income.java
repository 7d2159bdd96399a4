/*
 * Holds three money amounts, pending, settled and frozen, as Strings with plain accessors.
 */
package com.norrono.www.bean.Set;

/**
 * 我的收益返回
 */
public class Income {

    /**
     * 待结算
     */
    String settlement;

    /**
     * 已结算
     */
    String settled;

    /**
     * 冻结中
     */
    String freeze;

    /**
     * Amounts are kept as text exactly as set, so any arithmetic needs parsing first; an amount
     * that was never set is null.
     */
    public String getSettlement() {
        return settlement;
    }

    public void setSettlement(String settlement) {
        this.settlement = settlement;
    }

    public String getSettled() {
        return settled;
    }

    public void setSettled(String settled) {
        this.settled = settled;
    }

    public String getFreeze() {
        return freeze;
    }

    public void setFreeze(String freeze) {
        this.freeze = freeze;
    }
}
