/*
 * Describes one circle as a flat set of String fields covering its identity, images and text,
 * counts, rank, type and several flags. Each getter returns exactly what its setter stored, with
 * no parsing or checks, and an unset field reads as null. Counts and flags stay as text, so
 * callers convert or compare the strings themselves.
 */
package com.norrono.www.bean.main.circle;

public class Circle {

	String circleId;
	String circleName;
	String circleIcon;
	/**
	 * A count held as a String; no numeric form is derived here, so adding to it needs parsing
	 * first.
	 */
	String fansTotal;
	/**
	 * Flag kept as a String; the class never interprets its value.
	 */
	String isFollow;
	String backgroundImageUrl;
	String circleBrief;
	String articleTotal;
	String top1FansName;
	/**
	 * Held as text, so ordering circles by rank numerically needs the caller to parse it first.
	 */
	String circleRank;
	String circleTypeCode;
	String circleTypeName;

	/**
	 * Declared apart from the other fields but handled the same way: a String flag that is null
	 * until setIsTop runs.
	 */
	String isTop;

	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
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

	public String getCircleIcon() {
		return circleIcon;
	}

	public void setCircleIcon(String circleIcon) {
		this.circleIcon = circleIcon;
	}

	public String getFansTotal() {
		return fansTotal;
	}

	public void setFansTotal(String fansTotal) {
		this.fansTotal = fansTotal;
	}

	public String getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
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

	public String getArticleTotal() {
		return articleTotal;
	}

	public void setArticleTotal(String articleTotal) {
		this.articleTotal = articleTotal;
	}

	public String getTop1FansName() {
		return top1FansName;
	}

	public void setTop1FansName(String top1FansName) {
		this.top1FansName = top1FansName;
	}

	public String getCircleRank() {
		return circleRank;
	}

	public void setCircleRank(String circleRank) {
		this.circleRank = circleRank;
	}

	public String getCircleTypeCode() {
		return circleTypeCode;
	}

	public void setCircleTypeCode(String circleTypeCode) {
		this.circleTypeCode = circleTypeCode;
	}

	public String getCircleTypeName() {
		return circleTypeName;
	}

	public void setCircleTypeName(String circleTypeName) {
		this.circleTypeName = circleTypeName;
	}

}
