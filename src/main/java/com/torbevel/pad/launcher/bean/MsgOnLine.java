/*
 * Holds a string result code and message with a long online value, and prints them with toString.
 */
package com.torbevel.pad.launcher.bean;

public class MsgOnLine {
	private String ret_code;
	private String ret_msg;
	/**
	 * Reads 0 until set, so a stored 0 cannot be told apart from a value that was never set.
	 */
	private long online;
	public String getRet_code() {
		return ret_code;
	}
	public String getRet_msg() {
		return ret_msg;
	}
	public long getOnline() {
		return online;
	}
	public void setRet_code(String ret_code) {
		this.ret_code = ret_code;
	}
	public void setRet_msg(String ret_msg) {
		this.ret_msg = ret_msg;
	}
	public void setOnline(long online) {
		this.online = online;
	}
	@Override
	public String toString() {
		return "MsgOnLine [ret_code=" + ret_code + ", ret_msg=" + ret_msg
				+ ", online=" + online + "]";
	}

		
}
