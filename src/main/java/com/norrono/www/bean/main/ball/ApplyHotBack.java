/*
 * Wraps one ApplyHot as data on a Back subclass; null until set.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.Back;

public class ApplyHotBack extends Back{
    ApplyHot data;

    public ApplyHot getData() {
        return data;
    }

    public void setData(ApplyHot data) {
        this.data = data;
    }
}
