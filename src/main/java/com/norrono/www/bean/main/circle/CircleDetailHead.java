/*
 * Carries the header details of a circle as seventeen String fields: identity and creation time,
 * display text and images, counts, type codes, a state and several is-prefixed flags. Each getter
 * returns exactly what its setter stored, so nothing is normalized or validated here, and any
 * field never set reads as null. Because counts and times stay as text, converting them is left to
 * the code that reads this object.
 */
package com.norrono.www.bean.main.circle;

public class CircleDetailHead {
	String id;
	/**
	 * Time kept as an unparsed String; its format is whatever the setter received.
	 */
	String createTime;
	String articleTotal;
	String backgroundImageUrl;
	String circleBrief;
	String circleIcon;
	String circleName;
	String fansTotal;
	String isHotCircle;
	/**
	 * Like the other is-prefixed fields, a String flag the class never interprets.
	 */
	String isWonderful;
	/**
	 * The comment and publish flags are independent fields; setting one leaves the other
	 * unchanged.
	 */
	String isProhibitionComment;
	String isProhibitionPublish;
	/**
	 * Stored independently of subTypeCode; the class keeps no link between the two codes.
	 */
	String mainTypeCode;
	String sendArticleTotal;
	/**
	 * An interval held as text with no unit attached; any arithmetic with it needs the caller to
	 * parse it.
	 */
	String sendInterval;
	/**
	 * A free String; no set of allowed states is defined in this class.
	 */
	String state;
	String subTypeCode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getArticleTotal() {
		return articleTotal;
	}

	public void setArticleTotal(String articleTotal) {
		this.articleTotal = articleTotal;
	}

	public String getBackgroundImageUrl() {
		return backgroundImageUrl;
	}

	public void setBackgroundImageUrl(String backgroundImageUrl) {
		this.backgroundImageUrl = backgroundImageUrl;
	}

	public String getCircleBrief() {
		return circleBrief;
	}

	public void setCircleBrief(String circleBrief) {
		this.circleBrief = circleBrief;
	}

	public String getCircleIcon() {
		return circleIcon;
	}

	public void setCircleIcon(String circleIcon) {
		this.circleIcon = circleIcon;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public String getFansTotal() {
		return fansTotal;
	}

	public void setFansTotal(String fansTotal) {
		this.fansTotal = fansTotal;
	}

	public String getIsHotCircle() {
		return isHotCircle;
	}

	public void setIsHotCircle(String isHotCircle) {
		this.isHotCircle = isHotCircle;
	}

	public String getIsWonderful() {
		return isWonderful;
	}

	public void setIsWonderful(String isWonderful) {
		this.isWonderful = isWonderful;
	}

	public String getIsProhibitionComment() {
		return isProhibitionComment;
	}

	public void setIsProhibitionComment(String isProhibitionComment) {
		this.isProhibitionComment = isProhibitionComment;
	}

	public String getIsProhibitionPublish() {
		return isProhibitionPublish;
	}

	public void setIsProhibitionPublish(String isProhibitionPublish) {
		this.isProhibitionPublish = isProhibitionPublish;
	}

	public String getMainTypeCode() {
		return mainTypeCode;
	}

	public void setMainTypeCode(String mainTypeCode) {
		this.mainTypeCode = mainTypeCode;
	}

	public String getSendArticleTotal() {
		return sendArticleTotal;
	}

	public void setSendArticleTotal(String sendArticleTotal) {
		this.sendArticleTotal = sendArticleTotal;
	}

	public String getSendInterval() {
		return sendInterval;
	}

	public void setSendInterval(String sendInterval) {
		this.sendInterval = sendInterval;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSubTypeCode() {
		return subTypeCode;
	}

	public void setSubTypeCode(String subTypeCode) {
		this.subTypeCode = subTypeCode;
	}

}
