/*
 * Back subclass carrying a CircleMemberNotice payload in data, null until setData stores one.
 */
package com.norrono.www.bean.main.circle;

import com.norrono.www.bean.Back;

public class CircleMemberNoticeBack extends Back {

	CircleMemberNotice data;

	public CircleMemberNotice getData() {
		return data;
	}

	public void setData(CircleMemberNotice data) {
		this.data = data;
	}

}
