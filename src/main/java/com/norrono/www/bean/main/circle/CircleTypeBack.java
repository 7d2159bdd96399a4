/*
 * Back subclass carrying a CircleType payload in data, null until setData stores one.
 */
package com.norrono.www.bean.main.circle;

import com.norrono.www.bean.Back;

public class CircleTypeBack extends Back {
	CircleType data;

	public CircleType getData() {
		return data;
	}

	public void setData(CircleType data) {
		this.data = data;
	}

}
