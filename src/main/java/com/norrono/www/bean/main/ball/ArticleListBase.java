/*
 * Holds one page of article listing data: a refresh time string, an advert interval and three
 * separate lists of Article. Each list starts as an empty ArrayList, so its getter returns a
 * usable list until a setter replaces it.
 */
package com.norrono.www.bean.main.ball;

import java.util.ArrayList;

public class ArticleListBase {

	String refreshTime;

	/**
	 * A primitive int, so it reads as 0 until set; the class puts no range on it.
	 */
	int advertInterval;

	/**
	 * The getters hand back these same list objects, so adding through them changes this instance.
	 */
	ArrayList<Article> articleList = new ArrayList<Article>();
	ArrayList<Article> advertList = new ArrayList<Article>();
	ArrayList<Article> menuTopList = new ArrayList<Article>();

	public ArrayList<Article> getArticleList() {
		return articleList;
	}

	public void setArticleList(ArrayList<Article> articleList) {
		this.articleList = articleList;
	}

	public String getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(String refreshTime) {
		this.refreshTime = refreshTime;
	}

	public int getAdvertInterval() {
		return advertInterval;
	}

	public void setAdvertInterval(int advertInterval) {
		this.advertInterval = advertInterval;
	}

	public ArrayList<Article> getAdvertList() {
		return advertList;
	}

	public void setAdvertList(ArrayList<Article> advertList) {
		this.advertList = advertList;
	}

	public ArrayList<Article> getMenuTopList() {
		return menuTopList;
	}

	public void setMenuTopList(ArrayList<Article> menuTopList) {
		this.menuTopList = menuTopList;
	}
}
