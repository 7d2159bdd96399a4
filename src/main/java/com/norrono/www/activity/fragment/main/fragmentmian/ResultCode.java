/*
 * Pairs each result kind with a fixed integer code.
 */
package com.norrono.www.activity.fragment.main.fragmentmian;

public enum ResultCode {
	// 结果码
	CANCLE(403),
	OK(200),
	OK_CANMER(-1),
	CANCLE_CANMER(0);

	private int code;
	private ResultCode(int code){
		this.code = code;
	} 
	/**
	 * Linear search over all constants; returns null when no constant has the given code.
	 */
	static ResultCode valueOf(int code) {
		for (ResultCode rc : ResultCode.values()) {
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
