/*
 * Back subclass whose data is a List of CircleMenu; unlike the list beans that create an empty
 * list, it starts null.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.Back;

import java.util.List;

public class CircleBack extends Back {

	List<CircleMenu> data;

	public List<CircleMenu> getData() {
		return data;
	}

	public void setData(List<CircleMenu> data) {
		this.data = data;
	}

}
