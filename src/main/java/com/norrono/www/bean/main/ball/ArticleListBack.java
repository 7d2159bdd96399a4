/*
 * Back subclass carrying an ArticleListData payload in data, which stays null until setData stores
 * one.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.Back;

public class ArticleListBack extends Back {

	ArticleListData data;

	public ArticleListData getData() {
		return data;
	}

	public void setData(ArticleListData data) {
		this.data = data;
	}
}
