/*
 * Adds a Rich payload to Back's members; data stays null until setData runs.
 */
package com.norrono.www.bean.Set;

import com.norrono.www.bean.Back;

/**
 * 土豪榜
 */
public class RichBack extends Back {
    Rich data;

    public Rich getData() {
        return data;
    }

    public void setData(Rich data) {
        this.data = data;
    }
}
