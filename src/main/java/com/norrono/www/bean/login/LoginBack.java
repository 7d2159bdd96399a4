/*
 * Adds a Login payload to Back's members; data stays null until set.
 */
package com.norrono.www.bean.login;

import com.norrono.www.bean.Back;

public class LoginBack extends Back{
	Login data;

	public Login getData() {
		return data;
	}

	public void setData(Login data) {
		this.data = data;
	}
}
