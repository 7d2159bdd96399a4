/*
 * Wraps one RewardList as data on a Back subclass; null until set.
 */
package com.norrono.www.bean.main;

import com.norrono.www.bean.Back;

public class RewardListBack extends Back{
    RewardList data;

    public RewardList getData() {
        return data;
    }

    public void setData(RewardList data) {
        this.data = data;
    }
}
