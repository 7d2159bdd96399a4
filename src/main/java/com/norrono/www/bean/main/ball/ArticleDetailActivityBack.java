/*
 * Wraps one ActivityBase as data on a Back subclass, the same payload type as ActivityBaseBack;
 * null until set.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.Back;

/**
 * 活动 详情的  获取
 */

public class ArticleDetailActivityBack  extends Back{
    ActivityBase data;

    public ActivityBase getData() {
        return data;
    }

    public void setData(ActivityBase data) {
        this.data = data;
    }
}
