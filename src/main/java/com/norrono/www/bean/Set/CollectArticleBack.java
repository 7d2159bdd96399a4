/*
 * Adds a CollectArticle payload to what Back holds; data stays null until setData runs.
 */
package com.norrono.www.bean.Set;

import com.norrono.www.bean.Back;

/**
 * 文章收藏列表返回对象
 *
 */
public class CollectArticleBack extends Back {
    CollectArticle data;

    public CollectArticle getData() {
        return data;
    }

    public void setData(CollectArticle data) {
        this.data = data;
    }
}
