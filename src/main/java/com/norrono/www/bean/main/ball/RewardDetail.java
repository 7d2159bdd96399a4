/*
 * Holds reward and payment summary figures plus a list of Reward entries. Every amount and total
 * is a String, so any arithmetic needs the caller to parse it; the class itself does no parsing or
 * checking.
 */
package com.norrono.www.bean.main.ball;

import java.util.ArrayList;

public class RewardDetail {
	/**
	 * Values are stored exactly as given, so text that is not numeric is kept unchanged.
	 */
	String rewardTotal;
	String rewardAmount;
	String chargeAmount;
	String payAmount;
	String payTotal;
	String refreshTime;

	/**
	 * Starts as an empty list, so getUser returns a non-null list unless setUser is passed null;
	 * the getter returns this live list rather than a copy.
	 */
	ArrayList<Reward> user = new ArrayList<Reward>();

	public String getPayTotal() {
		return payTotal;
	}

	public void setPayTotal(String payTotal) {
		this.payTotal = payTotal;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getChargeAmount() {
		return chargeAmount;
	}

	public void setChargeAmount(String chargeAmount) {
		this.chargeAmount = chargeAmount;
	}

	public String getRewardTotal() {
		return rewardTotal;
	}

	public void setRewardTotal(String rewardTotal) {
		this.rewardTotal = rewardTotal;
	}

	public String getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(String refreshTime) {
		this.refreshTime = refreshTime;
	}

	public String getRewardAmount() {
		return rewardAmount;
	}

	public void setRewardAmount(String rewardAmount) {
		this.rewardAmount = rewardAmount;
	}

	public ArrayList<Reward> getUser() {
		return user;
	}

	public void setUser(ArrayList<Reward> user) {
		this.user = user;
	}

}
