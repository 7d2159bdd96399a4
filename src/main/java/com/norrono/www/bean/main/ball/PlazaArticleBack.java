/*
 * Back subclass holding a PlazaArticle in a private data field, which is null until setData is
 * called.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.Back;

public class PlazaArticleBack extends Back {
	private PlazaArticle data;

	public PlazaArticle getData() {
		return data;
	}

	public void setData(PlazaArticle data) {
		this.data = data;
	}

}
