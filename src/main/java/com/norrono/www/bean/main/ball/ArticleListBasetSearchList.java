/*
 * Back subclass whose data holds an ArticleListBaseSearch payload; it stays null until setData is
 * called.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.Back;

public class ArticleListBasetSearchList extends Back {

	ArticleListBaseSearch data;

	public ArticleListBaseSearch getData() {
		return data;
	}

	public void setData(ArticleListBaseSearch data) {
		this.data = data;
	}
}
