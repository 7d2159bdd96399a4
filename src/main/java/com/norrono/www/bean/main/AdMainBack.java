/*
 * Wraps a single AdMain as data on a Back subclass; getData returns null until setData is called.
 */
package com.norrono.www.bean.main;

import com.norrono.www.bean.Back;

public class AdMainBack extends Back{
    AdMain data;

    public AdMain getData() {
        return data;
    }

    public void setData(AdMain data) {
        this.data = data;
    }
}
