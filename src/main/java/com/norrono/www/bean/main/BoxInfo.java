/*
 * Carries one integer interval, which reads 0 until setIntervalTime is called.
 */
package com.norrono.www.bean.main;

public class BoxInfo {

    /**
     * 间隔时间
     */
    int intervalTime;

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }
}
