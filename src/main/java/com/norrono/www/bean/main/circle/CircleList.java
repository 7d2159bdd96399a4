/*
 * Back subclass whose data is a list of Circle, created empty so getData returns a non-null list
 * until setData passes null.
 */
package com.norrono.www.bean.main.circle;

import com.norrono.www.bean.Back;

import java.util.ArrayList;

public class CircleList extends Back {
	ArrayList<Circle> data = new ArrayList<Circle>();

	public ArrayList<Circle> getData() {
		return data;
	}

	public void setData(ArrayList<Circle> data) {
		this.data = data;
	}
}
