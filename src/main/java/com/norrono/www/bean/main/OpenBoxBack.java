/*
 * Wraps one OpenBox as data on a Back subclass; null until setData runs.
 */
package com.norrono.www.bean.main;

import com.norrono.www.bean.Back;

public class OpenBoxBack extends Back {
    OpenBox data;

    public OpenBox getData() {
        return data;
    }

    public void setData(OpenBox data) {
        this.data = data;
    }
}
