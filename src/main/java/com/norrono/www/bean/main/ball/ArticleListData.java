/*
 * A list of articles together with a timeline string.
 */
package com.norrono.www.bean.main.ball;

import java.util.ArrayList;

public class ArticleListData {

    private ArrayList<Article> articleList;
    private String timeline;

    public ArrayList<Article> getArticleList() {
        return articleList;
    }

    public String getTimeline() {
        return timeline;
    }
}
