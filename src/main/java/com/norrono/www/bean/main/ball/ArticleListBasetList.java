/*
 * Back subclass carrying an ArticleListBase payload in data, which is null until setData stores
 * one.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.Back;

public class ArticleListBasetList extends Back {

	ArticleListBase data;

	public ArticleListBase getData() {
		return data;
	}

	public void setData(ArticleListBase data) {
		this.data = data;
	}

}
