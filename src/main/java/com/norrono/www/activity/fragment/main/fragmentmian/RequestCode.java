/*
 * Pairs each request kind with a fixed integer code.
 */
package com.norrono.www.activity.fragment.main.fragmentmian;

public enum RequestCode {
	// 请求码
	CIRCLE(1),
	GAME(2),
	LEAGUE(3),
	RC_TAKE_PHOTO(0);
	
	private int code;
	private RequestCode(int code){
		this.code = code;
	} 
	/**
	 * Linear search over all constants; returns null when no constant has the given code.
	 */
	static RequestCode valueOf(int code) {
		for (RequestCode rc : RequestCode.values()) {
			if (rc.code == code) {
				return rc;
			}
		}
		return null;
	}
	public int getCode() {
		return code;
	}  
}
