/*
 * Holds the fields of one banner entry as Strings, each with a getter and setter that store and
 * return the value unchanged. There is no parsing or validation, so every field is null until its
 * setter runs.
 */
package com.norrono.www.bean.main.ball;

public class Banner {
	private String bannerName;
	private String imageUrl;
	private String jumpTypeCode;
	/**
	 * Kept as a String rather than a boolean, so callers work with its text; the class gives the
	 * value no meaning.
	 */
	private String isNeedUserInfo;
	private String jumpInfo;
	private String smallBannerTitle;

	public String getBannerName() {
		return bannerName;
	}

	public void setBannerName(String bannerName) {
		this.bannerName = bannerName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getJumpTypeCode() {
		return jumpTypeCode;
	}

	public void setJumpTypeCode(String jumpTypeCode) {
		this.jumpTypeCode = jumpTypeCode;
	}

	public String getIsNeedUserInfo() {
		return isNeedUserInfo;
	}

	public void setIsNeedUserInfo(String isNeedUserInfo) {
		this.isNeedUserInfo = isNeedUserInfo;
	}

	public String getJumpInfo() {
		return jumpInfo;
	}

	public void setJumpInfo(String jumpInfo) {
		this.jumpInfo = jumpInfo;
	}

	public String getSmallBannerTitle() {
		return smallBannerTitle;
	}

	public void setSmallBannerTitle(String smallBannerTitle) {
		this.smallBannerTitle = smallBannerTitle;
	}
}
