/*
 * Back subclass carrying a RewardDetail payload in data, which is null until setData stores one.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.Back;

public class RewardDetailList extends Back {

	RewardDetail data;

	public RewardDetail getData() {
		return data;
	}

	public void setData(RewardDetail data) {
		this.data = data;
	}

}
