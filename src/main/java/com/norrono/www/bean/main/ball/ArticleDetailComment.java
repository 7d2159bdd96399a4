/*
 * Describes one comment under an article: its author, id, time, floor, like count and text, plus a
 * flag for the comment's author role and a flag for whether the viewer liked it. It also carries
 * three be-prefixed fields describing the earlier comment this one answers. Every value except
 * author is a String, and all are null until set. ArticleDetailCommentList holds these in its
 * comment list.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.main.vipmen.User;

public class ArticleDetailComment {


    /**
     * 是否是作者 0 不是 1是
     */
    String isLord;
    /**
     * 评论作者
     */
    User author;
    /**
     * 评论id
     */
    String commentId;
    /**
     * 创建时间
     */
    String createTime;
    /**
     * 楼层
     */
    String floor;
    /**
     * 点赞数量
     */
    String likeTotal;
    /**
     * 评论内容
     */
    String commentContent;
    /**
     * 被评论的楼层
     */
    String beFloor;
    /**
     * 被评论的人
     */
    String beNickName;
    /**
     * 被评论的内容
     */
    String beCommentContent;

    /**
     * 是否点赞该条评论
     */
    String isLikeUser;

    /**
     * isBeComment is a text flag that sits alongside beFloor, beNickName and beCommentContent. The
     * class does not keep these in step, so a caller can set the flag without the three quoted
     * values, or the reverse.
     */
    public String getIsBeComment() {
        return isBeComment;
    }

    public void setIsBeComment(String isBeComment) {
        this.isBeComment = isBeComment;
    }

    /**
     * 是否被评论过
     */
    String isBeComment;

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    /**
     * Per the field note, isLord is "0" or "1" as text, so test it with "1".equals(getIsLord()),
     * which also handles null.
     */
    public String getIsLord() {
        return isLord;
    }

    public void setIsLord(String isLord) {
        this.isLord = isLord;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The floor number is text. Sorting comments by this string puts "10" before "9", so parse it
     * to an int for numeric order.
     */
    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    /**
     * The like count is text. To add one after a like, parse it first, for example "7" becomes 8,
     * then store String.valueOf(8).
     */
    public String getLikeTotal() {
        return likeTotal;
    }

    public void setLikeTotal(String likeTotal) {
        this.likeTotal = likeTotal;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getBeFloor() {
        return beFloor;
    }

    public void setBeFloor(String beFloor) {
        this.beFloor = beFloor;
    }

    public String getBeNickName() {
        return beNickName;
    }

    public void setBeNickName(String beNickName) {
        this.beNickName = beNickName;
    }

    public String getBeCommentContent() {
        return beCommentContent;
    }

    public void setBeCommentContent(String beCommentContent) {
        this.beCommentContent = beCommentContent;
    }

    /**
     * isLikeUser is a text flag for this comment alone. It is unrelated to the isLike field in
     * ArticleDetail.
     */
    public String getIsLikeUser() {
        return isLikeUser;
    }

    public void setIsLikeUser(String isLikeUser) {
        this.isLikeUser = isLikeUser;
    }

}
