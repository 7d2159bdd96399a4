/*
 * Wraps one ActivityBase as data on a Back subclass, the same payload type as
 * ArticleDetailActivityBack; null until set.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.Back;

public class ActivityBaseBack extends Back {
    ActivityBase data;


    public ActivityBase getData() {
        return data;
    }

    public void setData(ActivityBase data) {
        this.data = data;
    }
}
