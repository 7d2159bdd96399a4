/*
 * Pairs a total count, kept as a String, with a list of Circle entries.
 */
package com.norrono.www.bean.main.circle;

import java.util.ArrayList;

public class UpCircle {

	/**
	 * Stored separately and never derived from the size of memberCircleVos.
	 */
	String totalCircle;
	
	/**
	 * Starts empty, so the getter returns a non-null list unless the setter stores null.
	 */
	ArrayList<Circle> memberCircleVos=new ArrayList<Circle>();

	public String getTotalCircle() {
		return totalCircle;
	}

	public void setTotalCircle(String totalCircle) {
		this.totalCircle = totalCircle;
	}

	public ArrayList<Circle> getMemberCircleVos() {
		return memberCircleVos;
	}

	public void setMemberCircleVos(ArrayList<Circle> memberCircleVos) {
		this.memberCircleVos = memberCircleVos;
	}

}
