/*
 * Holds the full view of one article. It carries separate free and paid lists of text and images,
 * a list of article matches, author and circle values, and text-valued counts and flags for
 * charging, promotion, rewarding, collecting, liking and pinning. ArticleDetailBack carries one as
 * data. Every list field starts empty, while every String and the author are null until set. Two
 * accessor pairs, getIsLike/setIsLike and getIsLikeUser/setIsLikeUser, read and write the same
 * isLike field.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.main.circle.Match;
import com.norrono.www.bean.main.vipmen.User;

import java.util.ArrayList;

public class ArticleDetail {



    /**
     * The four free and paid lists start empty, so their getters return an empty list rather than
     * null on an object that was never filled. Each getter returns the live list, not a copy.
     */
    ArrayList<String> freeArticleContents = new ArrayList<>();
    ArrayList<String> freeArticleImages = new ArrayList<>();
    ArrayList<String> paidArticleContents = new ArrayList<>();
    ArrayList<String> paidArticleImages = new ArrayList<>();
    public ArrayList<String> getFreeArticleContents() {
        return freeArticleContents;
    }

    public void setFreeArticleContents(ArrayList<String> freeArticleContents) {
        this.freeArticleContents = freeArticleContents;
    }

    public ArrayList<String> getFreeArticleImages() {
        return freeArticleImages;
    }

    public void setFreeArticleImages(ArrayList<String> freeArticleImages) {
        this.freeArticleImages = freeArticleImages;
    }


    public ArrayList<Match> getFreeArticlsCompetitions() {
        return freeArticlsCompetitions;
    }

    public void setFreeArticlsCompetitions(ArrayList<Match> freeArticlsCompetitions) {
        this.freeArticlsCompetitions = freeArticlsCompetitions;
    }

    public ArrayList<String> getPaidArticleContents() {
        return paidArticleContents;
    }

    public void setPaidArticleContents(ArrayList<String> paidArticleContents) {
        this.paidArticleContents = paidArticleContents;
    }

    public ArrayList<String> getPaidArticleImages() {
        return paidArticleImages;
    }



    public void setPaidArticleImages(ArrayList<String> paidArticleImages) {
        this.paidArticleImages = paidArticleImages;
    }

    public ArrayList<Match> getPaidArticlsCompetitions() {
        return paidArticlsCompetitions;
    }

    public void setPaidArticlsCompetitions(ArrayList<Match> paidArticlsCompetitions) {
        this.paidArticlsCompetitions = paidArticlsCompetitions;
    }

    /**
     * Reads the same isLike field as getIsLike. Both getters always return the same value.
     */
    public String getIsLikeUser() {  return isLike ; }

    /**
     * Writes isLike, the same field setIsLike writes. Whichever of the two setters runs last
     * decides the value both getters return.
     */
    public void setIsLikeUser(String isLike) { this.isLike = isLike;  }

    /**
     * 文章id
     */
    String articleId;
    String articleSp;
    /**
     * 文章作者
     */
    User author;

    String articleState;
    /**
     * 锁定状态
     */
    String lockState;
    /**
     * 圈子id
     */
    String circleId;

    /**
     * 圈子名字
     */
    String circleName;

    /**
     * 评论总数
     */
    String commentTotal;
    /**
     * 文章内容
     */
    String content;
    /**
     * 发表时间
     */
    String createTime;
    /**
     * 点击收费按钮， 后台返回需要支付的金额
     */
    String chargeAmount;
    /**
     * 是否收费
     */
    String isCharge;
    /**
     * 是否加精
     */
    String isPromotion;
    /**
     * 是否打赏
     */
    String isReward;

    /**
     * 是否收藏该文章
     */
    String isCollect;

    /**
     * The match list without a deprecation mark. It starts empty and is independent of the two
     * deprecated free and paid match lists, so filling one leaves the others empty.
     */
    ArrayList<Match> articleCompetitions = new ArrayList<>();

    @Deprecated
    ArrayList<Match> freeArticlsCompetitions = new ArrayList<>();

    @Deprecated
    ArrayList<Match> paidArticlsCompetitions = new ArrayList<>();

    public ArrayList<Match> getArticleCompetitions() {
        return articleCompetitions;
    }

    public void setArticleCompetitions(ArrayList<Match> articleCompetitions) {
        this.articleCompetitions = articleCompetitions;
    }

    /**
     * 是否置顶
     */
    String isTop;
    /**
     * 赞的总数
     */
    String likeTotal;

    /**
     * operatState holds text that this class never checks. Any value a caller sets is kept
     * unchanged.
     */
    String operatState;

    String isLike;

    /**
     * 付费内容赠送排序0表示无赠送 1表示第一段赠送（充值多少元赠送硬币） 2表示第二段赠送）
     */
    String paidContentSort;

    /**
     * 文章购买总数
     */
    String payTotal;
    /**
     * 文章阅读量
     */
    String readTotal;


    /**
     * 免费内容赠送排序，0表示无赠送 1,表示第一段赠送 （充值多金币赠送金币） 2表示第二段赠送）
     */
    String freeContentSort;


    /**
     * 点击了打赏按钮后返回
     */
    String rewardAmount;



    /**
     * 点击了打赏按钮后返回
     */
    String rewardTotal;


    /**
     * Per the field note, freeContentSort is "0", "1" or "2" as text. Code that branches on it
     * must compare strings, and null falls through every branch.
     */
    public String getFreeContentSort() {
        return freeContentSort;
    }

    public void setFreeContentSort(String freeContentSort) {
        this.freeContentSort = freeContentSort;
    }

    /**
     * payAmount, chargeAmount and rewardAmount are three separate text fields. Setting one never
     * updates the others, so a caller must read the specific field that holds the amount it needs.
     */
    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * 点击了收费按钮后返回，需要支付的金额
     */
    String payAmount;



    /**
     * rewardAmount and rewardTotal are plain text. To add an amount to a total, parse both first,
     * for example "5" and "20" give 25, whereas string + gives "520".
     */
    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getRewardTotal() {
        return rewardTotal;
    }

    public void setRewardTotal(String rewardTotal) {
        this.rewardTotal = rewardTotal;
    }



    /**
     * 文章中图片list
     */
    ArrayList<String> images = new ArrayList<>();
    /**
     * 文章标题
     */
    String title;

    public String getArticleSp() {
        return articleSp;
    }

    public void setArticleSp(String articleSp) {
        this.articleSp = articleSp;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public String getArticleState() {
        return articleState;
    }

    public void setArticleState(String articleState) {
        this.articleState = articleState;
    }

    public String getLockState() {
        return lockState;
    }

    public void setLockState(String lockState) {
        this.lockState = lockState;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(String commentTotal) {
        this.commentTotal = commentTotal;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * chargeAmount is text. Parsing "9.9" with Integer.parseInt throws NumberFormatException, so a
     * decimal amount needs Double.parseDouble or BigDecimal.
     */
    public String getChargeAmount() {
        return chargeAmount;
    }

    public void setChargeAmount(String chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public String getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(String isCharge) {
        this.isCharge = isCharge;
    }

    public String getIsPromotion() {
        return isPromotion;
    }

    public void setIsPromotion(String isPromotion) {
        this.isPromotion = isPromotion;
    }

    public String getIsReward() {
        return isReward;
    }

    public void setIsReward(String isReward) {
        this.isReward = isReward;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getLikeTotal() {
        return likeTotal;
    }

    public void setLikeTotal(String likeTotal) {
        this.likeTotal = likeTotal;
    }

    public String getOperatState() {
        return operatState;
    }

    public void setOperatState(String operatState) {
        this.operatState = operatState;
    }

    /**
     * Returns the same field as getIsLikeUser, so this getter and that one always agree.
     */
    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    /**
     * payTotal, readTotal, likeTotal and commentTotal are counts kept as text, so sorting by them
     * directly compares characters. For example, "100" sorts before "9".
     */
    public String getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(String payTotal) {
        this.payTotal = payTotal;
    }

    public String getReadTotal() {
        return readTotal;
    }

    public void setReadTotal(String readTotal) {
        this.readTotal = readTotal;
    }

    /**
     * Starts empty and is returned live. The getter is null only after setImages(null).
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Per the field note, paidContentSort takes the same "0", "1" or "2" text values as
     * freeContentSort. The two fields are set independently.
     */
    public String getPaidContentSort() {
        return paidContentSort;
    }

    public void setPaidContentSort(String paidContentSort) {
        this.paidContentSort = paidContentSort;
    }

}
