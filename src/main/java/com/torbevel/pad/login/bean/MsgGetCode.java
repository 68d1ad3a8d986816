/*
 * Holds a long result code and a message string behind plain getters and setters, and toString
 * joins both into one bracketed line.
 */
package com.torbevel.pad.login.bean;

public class MsgGetCode {
	 private long ret_code;
	 private String ret_msg;
	public long getRet_code() {
		return ret_code;
	}
	public String getRet_msg() {
		return ret_msg;
	}
	public void setRet_code(long ret_code) {
		this.ret_code = ret_code;
	}
	public void setRet_msg(String ret_msg) {
		this.ret_msg = ret_msg;
	}
	@Override
	public String toString() {
		return "MsgGetCode [ret_code=" + ret_code + ", ret_msg=" + ret_msg
				+ "]";
	}
}
