/*
 * Adds a Pay payload to Back's members; data stays null until setData runs.
 */
package com.norrono.www.bean.Set;

import com.norrono.www.bean.Back;

/**
 * 看文收费金额设置
 */
public class PayBack extends Back {

    Pay data;

    public Pay getData() {
        return data;
    }

    public void setData(Pay data) {
        this.data = data;
    }
}
