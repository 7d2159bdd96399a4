/*
 * Pairs the inherited Back members with an ArticleDetailCommentList payload held in data, which is
 * null until setData is called.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.Back;

public class ArticleDetailCommentListBack extends Back {
	ArticleDetailCommentList data;

	public ArticleDetailCommentList getData() {
		return data;
	}

	public void setData(ArticleDetailCommentList data) {
		this.data = data;
	}
}
