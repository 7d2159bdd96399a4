/*
 * Carries two status strings, an operation state and an article state, both null until set;
 * ApplyHotBack holds one as data.
 */
package com.norrono.www.bean.main.ball;

public class ApplyHot {

    String operatState;
    String articleState;

    public String getOperatState() {
        return operatState;
    }

    public void setOperatState(String operatState) {
        this.operatState = operatState;
    }

    public String getArticleState() {
        return articleState;
    }

    public void setArticleState(String articleState) {
        this.articleState = articleState;
    }
}
