/*
 * Search results: a list of matching articles and the refreshTime string that comes with them.
 */
package com.norrono.www.bean.main.ball;

import java.util.ArrayList;

public class ArticleListBaseSearch {

    private ArrayList<Article> searchArticleList;
    private String refreshTime;

    public ArrayList<Article> getSearchArticleList() {
        return searchArticleList;
    }

    public String getRefreshTime() {
        return refreshTime;
    }
}
