/*
 * Pairs a list of Favourite entries with a timeline string.
 */
package com.norrono.www.bean.Set;

import java.util.ArrayList;

/**
 * 文章收藏列表对象
 */
public class CollectArticle {
    /**
     * Has no initializer, so it is null until setArticleList runs; check for null before
     * iterating.
     */
    ArrayList<Favourite> articleList;
    /**
     * 最后一条收藏的文章对应的时间戳
     */
    String timeline;

    public ArrayList<Favourite> getArticleList() {
        return articleList;
    }

    public void setArticleList(ArrayList<Favourite> articleList) {
        this.articleList = articleList;
    }

    public String getTimeline() {
        return timeline;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }
}
