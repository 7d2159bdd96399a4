/*
 * Back subclass carrying a Match payload in data, null until set.
 */
package com.norrono.www.bean.main.circle;

import com.norrono.www.bean.Back;

public class MatchBack extends Back {
	Match data;

	public Match getData() {
		return data;
	}

	public void setData(Match data) {
		this.data = data;
	}

}
