/*
 * Wraps one ArticleDetailActivityDetail as data on a Back subclass; getData returns null until
 * setData is called.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.Back;

/**
 * 参与状态
 */

public class ArticleDetailActivityDetailBack extends Back{
    ArticleDetailActivityDetail data;

    public ArticleDetailActivityDetail getData() {
        return data;
    }

    public void setData(ArticleDetailActivityDetail data) {
        this.data = data;
    }
}
