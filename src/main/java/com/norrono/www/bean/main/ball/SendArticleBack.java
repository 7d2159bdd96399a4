/*
 * Back subclass carrying a SendArticle payload in data, which is null until setData stores one.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.Back;

public class SendArticleBack extends Back {
	SendArticle data;

	public SendArticle getData() {
		return data;
	}

	public void setData(SendArticle data) {
		this.data = data;
	}

}
