/*
 * Back subclass carrying a TuiGuang payload in data, null until set.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.Back;

public class TuiGuangBack extends Back {

	TuiGuang data;

	public TuiGuang getData() {
		return data;
	}

	public void setData(TuiGuang data) {
		this.data = data;
	}

}
