/*
 * Wraps one ExpertFocus as data on a Back subclass; getData returns null until setData is called.
 */
package com.norrono.www.bean.main;

import com.norrono.www.bean.Back;

public class ExpertFocusBack extends Back{

    private ExpertFocus data;


    public ExpertFocus getData() {
        return data;
    }

    public void setData(ExpertFocus data) {
        this.data = data;
    }
}
