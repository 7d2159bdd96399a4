/*
 * Holds the data of one match: the two teams and their images, the league, playing date and time,
 * a state and a group of Sp-suffixed values. It implements Serializable, so instances can be
 * written with Java object serialization; every field is a String, which serializes with no extra
 * work.
 */
package com.norrono.www.bean.main.circle;

import java.io.Serializable;

public class Match implements Serializable{
	/**
	 * Fixed so that serialization keeps matching streams written with this class; changing the
	 * number makes earlier serialized Match objects fail to read with InvalidClassException, while
	 * adding a field under the same number leaves it null on older data.
	 */
	private static final long serialVersionUID = -5053412967314724078L;
	/**
	 * The Sp values are kept as text exactly as set; none are parsed or compared here, so any
	 * numeric use needs the caller to convert them.
	 */
	private String awaySp;
	private String competitionId;
	private String drawSp;
	private String homeImage;
	private String homeSp;
	private String homeTeam;
	private String league;
	/**
	 * Date and time live in two separate Strings; combining them into one moment is left to
	 * callers.
	 */
	private String playingDate;
	private String playingTime;
	private String resultSp;
	/**
	 * A free String; this class defines no allowed values for it.
	 */
	private String state;
	private String systemSp;
	private String userSp;
	private String visitingImage;
	private String visitingTeam;
	public String getAwaySp() {
		return awaySp;
	}
	public void setAwaySp(String awaySp) {
		this.awaySp = awaySp;
	}
	public String getCompetitionId() {
		return competitionId;
	}
	public void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}
	public String getDrawSp() {
		return drawSp;
	}
	public void setDrawSp(String drawSp) {
		this.drawSp = drawSp;
	}
	public String getHomeImage() {
		return homeImage;
	}
	public void setHomeImage(String homeImage) {
		this.homeImage = homeImage;
	}
	public String getHomeSp() {
		return homeSp;
	}
	public void setHomeSp(String homeSp) {
		this.homeSp = homeSp;
	}
	public String getHomeTeam() {
		return homeTeam;
	}
	public void setHomeTeam(String homeTeam) {
		this.homeTeam = homeTeam;
	}
	public String getLeague() {
		return league;
	}
	public void setLeague(String league) {
		this.league = league;
	}
	public String getPlayingDate() {
		return playingDate;
	}
	public void setPlayingDate(String playingDate) {
		this.playingDate = playingDate;
	}
	public String getPlayingTime() {
		return playingTime;
	}
	public void setPlayingTime(String playingTime) {
		this.playingTime = playingTime;
	}
	public String getResultSp() {
		return resultSp;
	}
	public void setResultSp(String resultSp) {
		this.resultSp = resultSp;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getSystemSp() {
		return systemSp;
	}
	public void setSystemSp(String systemSp) {
		this.systemSp = systemSp;
	}
	public String getUserSp() {
		return userSp;
	}
	public void setUserSp(String userSp) {
		this.userSp = userSp;
	}
	public String getVisitingImage() {
		return visitingImage;
	}
	public void setVisitingImage(String visitingImage) {
		this.visitingImage = visitingImage;
	}
	public String getVisitingTeam() {
		return visitingTeam;
	}
	public void setVisitingTeam(String visitingTeam) {
		this.visitingTeam = visitingTeam;
	}
	
}
