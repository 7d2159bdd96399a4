/*
 * Holds a remaining gold value, a promotion description and a list of promotion fee strings, all
 * kept as text with no parsing.
 */
package com.norrono.www.bean.main.ball;

import java.util.ArrayList;

public class TuiGuang {
	String remainGold;
	String promotionDesc;
	/**
	 * Starts empty rather than null; the getter exposes this same list, so edits through it change
	 * this object.
	 */
	ArrayList<String> promotionFees = new ArrayList<String>();

	public String getRemainGold() {
		return remainGold;
	}

	public void setRemainGold(String remainGold) {
		this.remainGold = remainGold;
	}

	public String getPromotionDesc() {
		return promotionDesc;
	}

	public void setPromotionDesc(String promotionDesc) {
		this.promotionDesc = promotionDesc;
	}

	public ArrayList<String> getPromotionFees() {
		return promotionFees;
	}

	public void setPromotionFees(ArrayList<String> promotionFees) {
		this.promotionFees = promotionFees;
	}

}
