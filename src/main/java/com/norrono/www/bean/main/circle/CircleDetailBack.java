/*
 * Back subclass carrying a CircleDetail payload in data, which is null until setData stores one.
 */
package com.norrono.www.bean.main.circle;

import com.norrono.www.bean.Back;

public class CircleDetailBack extends Back {
	CircleDetail data;

	public CircleDetail getData() {
		return data;
	}

	public void setData(CircleDetail data) {
		this.data = data;
	}

}
