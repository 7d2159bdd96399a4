/*
 * Describes one feed item that combines an article's own values with a block of advert values. The
 * article values are id, sport kind, author, circle, counts, charge and flag values, images and
 * matches; the advert values are id, title, content, advertiser and centreUrl. Apart from the int
 * adOrAc, every count and flag is stored as a String, so callers must compare or parse these
 * values instead of testing numbers. Only images starts as an empty list. author, competition and
 * competitions are null until they are set.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.main.circle.Match;
import com.norrono.www.bean.main.vipmen.User;

import java.util.ArrayList;
import java.util.List;

public class Article {

    /**
     * Starts at 0 rather than null because it is a primitive int, so reading it on an object that
     * was never filled still gives a number.
     */
    int adOrAc=0;

    public int getAdOrAc() {
        return adOrAc;
    }

    public void setAdOrAc(int adOrAc) {
        this.adOrAc = adOrAc;
    }

    public String getAdvertContent() {
        return advertContent;
    }

    public void setAdvertContent(String advertContent) {
        this.advertContent = advertContent;
    }


    /**
     * The advert values (advertId, advertContent, advertTitle, advertiser) are independent of
     * articleId. Filling one group leaves the other group null.
     */
    String advertId;

    public String getAdvertId() {
        return advertId;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }


    /**
     * 广告内容
     */
    String advertContent;

    /**
     * 广告标题
     */
    String advertTitle;

    public String getAdvertTitle() {
        return advertTitle;
    }

    public void setAdvertTitle(String advertTitle) {
        this.advertTitle = advertTitle;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    /**
     * 广告主
     */
    String advertiser;
    String centreUrl;

    public String getCentreUrl() {
        return centreUrl;
    }

    public void setCentreUrl(String centreUrl) {
        this.centreUrl = centreUrl;
    }


    /**
     * 文章id
     */
    String articleId;
    /**
     * 文章体育种类，1足球，2篮球
     */
    String articleSp;
    /**
     * 文章作者
     */
    User author;
    /**
     * 跳转链接
     */
    String jumpUrl;
    /**
     * 文章锁定状态 0解锁1锁定
     */
    String lockState;
    /**
     * 圈子id
     */
    String circleId;
    /**
     * 圈子名称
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
     * 文章创建时间
     */
    String createTime;




    /**
     * 文章内比赛
     */
    Match competition;
    /**
     * The single competition and this list are separate fields. Setting one never changes the
     * other, and this list is null until set, unlike images.
     */
    List<Match> competitions;
    /**
     * 金额
     */
    String chargeAmount;
    /**
     * 是否收费 0不收费 1收费
     */
    String isCharge;
    /**
     * 是否加精 0 不加精 1加精
     */
    String isPromotion;


    /**
     * 是否置顶
     */
    String isTop;
    /**
     * Starts empty, so getImages never returns null unless setImages(null) is called. The getter
     * hands out the live list, so adding to it changes this article.
     */
    ArrayList<String> images=new ArrayList<>();

    /**
     * readTotal and payTotal are numeric counts kept as text. Integer.parseInt on them throws
     * NumberFormatException when the value is null or non-numeric, so parse with a fallback.
     */
    String readTotal;
    String payTotal;
    String title;


    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleSp() {
        return articleSp;
    }

    public void setArticleSp(String articleSp) {
        this.articleSp = articleSp;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * Per the field note, lockState is "0" or "1" as text. "1".equals(getLockState()) tests it
     * without risking a null dereference.
     */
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

    public Match getCompetition() {
        return competition;
    }

    public void setCompetition(Match competition) {
        this.competition = competition;
    }

    public List<Match> getCompetitions() {
        return competitions;
    }

    public void setCompetitions(List<Match> competitions) {
        this.competitions = competitions;
    }

    public String getChargeAmount() {
        return chargeAmount;
    }

    public void setChargeAmount(String chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    /**
     * isCharge, isPromotion and isTop are text flags like lockState. Comparing a string constant
     * against the getter result handles a null value, while calling equals on the result would
     * throw NullPointerException when the value is null.
     */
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

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getReadTotal() {
        return readTotal;
    }

    public void setReadTotal(String readTotal) {
        this.readTotal = readTotal;
    }

    public String getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(String payTotal) {
        this.payTotal = payTotal;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A single image address kept apart from the images list. Neither field is derived from the
     * other.
     */
    String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
