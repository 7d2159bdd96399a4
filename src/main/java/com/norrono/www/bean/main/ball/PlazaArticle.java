/*
 * A list of articles, an integer advertInterval and a refreshTime string, all read-only.
 */
package com.norrono.www.bean.main.ball;

import java.util.ArrayList;

public class PlazaArticle {

    private ArrayList<Article> articleList;
    private int advertInterval;
    private String refreshTime;

    public ArrayList<Article> getArticleList() {
        return articleList;
    }

    public int getAdvertInterval() {
        return advertInterval;
    }

    public String getRefreshTime() {
        return refreshTime;
    }
}
