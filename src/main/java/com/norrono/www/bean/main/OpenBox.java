/*
 * Pairs a gold amount with an interval time, both plain ints that read 0 when never set, so an
 * unset value cannot be told apart from a real zero. OpenBoxBack carries one as data.
 */
package com.norrono.www.bean.main;

public class OpenBox {

    /**
     * 领取金币
     */
    int goldAmount;
    /**
     * 间隔时间
     */
    int intervalTime;

    public int getGoldAmount() {
        return goldAmount;
    }

    public void setGoldAmount(int goldAmount) {
        this.goldAmount = goldAmount;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }
}
