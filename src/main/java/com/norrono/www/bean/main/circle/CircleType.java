/*
 * Describes the type settings of a circle: identifiers, a type name, several String flags and a
 * price range held as two ints. Each accessor stores or returns its field unchanged, with no
 * checks between related values.
 */
package com.norrono.www.bean.main.circle;

public class CircleType {
	
	String circleId;
	String circleTypeCode;
	String circleTypeName;
	String isCompetition;
	String isFree;
	/**
	 * Unlike the other fields, both prices are primitive ints, so an unset price reads as 0
	 * instead of null.
	 */
	int maximumPrice;
	int minimumPrice;
	@Deprecated
	String menuCode;
	/**
	 * Flag kept as a String; the class gives its value no meaning.
	 */
	String isSetHot;
	String circleRank;
	
	public String getCircleId() {
		return circleId;
	}
	public void setCircleId(String circleId) {
		this.circleId = circleId;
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
	public String getIsCompetition() {
		return isCompetition;
	}
	public void setIsCompetition(String isCompetition) {
		this.isCompetition = isCompetition;
	}
	public String getIsFree() {
		return isFree;
	}
	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}
	public int getMaximumPrice() {
		return maximumPrice;
	}
	public void setMaximumPrice(int maximumPrice) {
		this.maximumPrice = maximumPrice;
	}
	public int getMinimumPrice() {
		return minimumPrice;
	}
	public void setMinimumPrice(int minimumPrice) {
		this.minimumPrice = minimumPrice;
	}
	public String getMenuCode() {
		return menuCode;
	}
	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}
	public String getIsSetHot() {
		return isSetHot;
	}
	public void setIsSetHot(String isSetHot) {
		this.isSetHot = isSetHot;
	}
	

}
