/*
 * Holds the text and settings tied to applying for membership of a circle, all as String fields
 * with plain accessors. Nothing is parsed, so numeric-looking values such as the cost and post
 * total stay as text.
 */
package com.norrono.www.bean.main.circle;

public class CircleMemberNotice {

	String circleApplyDesc;
	String circleApplyInterests;
	/**
	 * The accessors are getCreateTimel and setCreateTimel, matching this field name exactly, so
	 * code reading the property must use that name.
	 */
	String createTimel;
	String id;
	/**
	 * Flag stored as a String and never interpreted here.
	 */
	String isDelete;
	String postTotal;
	String validateCost;

	public String getValidateCost() {
		return validateCost;
	}

	public void setValidateCost(String validateCost) {
		this.validateCost = validateCost;
	}

	public String getCircleApplyDesc() {
		return circleApplyDesc;
	}

	public void setCircleApplyDesc(String circleApplyDesc) {
		this.circleApplyDesc = circleApplyDesc;
	}

	public String getCircleApplyInterests() {
		return circleApplyInterests;
	}

	public void setCircleApplyInterests(String circleApplyInterests) {
		this.circleApplyInterests = circleApplyInterests;
	}

	public String getCreateTimel() {
		return createTimel;
	}

	public void setCreateTimel(String createTimel) {
		this.createTimel = createTimel;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getPostTotal() {
		return postTotal;
	}

	public void setPostTotal(String postTotal) {
		this.postTotal = postTotal;
	}

}
