/*
 * Read-only record of one comment: the article and circle it belongs to, the comment text, a
 * beCommentContent string and a creation time.
 */
package com.norrono.www.bean.Set;

public class Comment {

    private String articleId;
    private String title;
    private String circleId;
    private String circleName;
    private String commentContent;
    private String beCommentContent;
    /**
     * createTime is kept as a string, so any ordering or date formatting is left to the caller.
     */
    private String createTime;

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getBeCommentContent() {
        return beCommentContent;
    }

    public String getCreateTime() {
        return createTime;
    }
}
