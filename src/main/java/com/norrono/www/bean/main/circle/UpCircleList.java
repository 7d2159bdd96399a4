/*
 * Back subclass carrying an UpCircle payload in data, null until set.
 */
package com.norrono.www.bean.main.circle;

import com.norrono.www.bean.Back;

public class UpCircleList extends Back {

	UpCircle data;

	public UpCircle getData() {
		return data;
	}

	public void setData(UpCircle data) {
		this.data = data;
	}

}
