/*
 * Holds only an articleId string, null until setArticleId stores one.
 */
package com.norrono.www.bean.main.ball;

public class SendArticle {

	String articleId;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

}
