/*
 * Wraps one ArticleDetail as data on a Back subclass; null until setData is called.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.Back;

public class ArticleDetailBack extends Back {
    ArticleDetail data;

    public ArticleDetail getData() {
        return data;
    }

    public void setData(ArticleDetail data) {
        this.data = data;
    }
}
