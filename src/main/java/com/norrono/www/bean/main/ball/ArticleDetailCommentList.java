/*
 * Carries one page of ArticleDetailComment entries together with three text values: an author
 * flag, a ban flag and a refresh countdown. The comment list starts empty, while the three strings
 * are null until set.
 */
package com.norrono.www.bean.main.ball;

import java.util.ArrayList;

public class ArticleDetailCommentList {
        /**
         * 是否是作者 0 不是 1是
         */
        String isAuthor;

    /**
     * 是否被禁言 0 不是 1是
     */
    String isBan;

    /**
     * 评论刷新倒计时
     */
    String refreshTime;

    /**
     * 评论集合
     */
    ArrayList<ArticleDetailComment> comment=new ArrayList<>();

    /**
     * The refresh countdown is text. It must be parsed before use as a timer length, and parsing a
     * null value throws NumberFormatException.
     */
    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }
        public String getIsAuthor() {
            return isAuthor;
        }

        public void setIsAuthor(String isAuthor) {
            this.isAuthor = isAuthor;
        }

    /**
     * Returns the live list rather than a copy, so appending to it adds comments to this object.
     * The getter is null only after setComment(null).
     */
    public ArrayList<ArticleDetailComment> getComment() {
        return comment;
    }

    public void setComment(ArrayList<ArticleDetailComment> comment) {
        this.comment = comment;
    }

    public String getIsBan() {
        return isBan;
    }

    public void setIsBan(String isBan) {
        this.isBan = isBan;
    }
}
