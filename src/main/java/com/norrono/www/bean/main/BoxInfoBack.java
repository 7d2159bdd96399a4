/*
 * Wraps a single BoxInfo as data on a Back subclass; null until setData is called.
 */
package com.norrono.www.bean.main;

import com.norrono.www.bean.Back;

public class BoxInfoBack extends Back {
    BoxInfo data;

    public BoxInfo getData() {
        return data;
    }

    public void setData(BoxInfo data) {
        this.data = data;
    }
}
