/*
 * Back subclass carrying a BannerOtherList payload in data, which is null until setData stores
 * one.
 */
package com.norrono.www.bean.main.ball;

import com.norrono.www.bean.Back;

public class BannerOtherListBack extends Back {

	BannerOtherList data;

	public BannerOtherList getData() {
		return data;
	}

	public void setData(BannerOtherList data) {
		this.data = data;
	}

}
