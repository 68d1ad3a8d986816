/*
 * Holds a string result code and message with an integer count, and prints them with toString.
 */
package com.torbevel.pad.launcher.bean;

public class InviteNum {
	private String ret_code;
	private String ret_msg;
	private int num;
	public int getNum() {
		return num;
	}
	public String getRet_code() {
		return ret_code;
	}
	public String getRet_msg() {
		return ret_msg;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setRet_code(String ret_code) {
		this.ret_code = ret_code;
	}
	public void setRet_msg(String ret_msg) {
		this.ret_msg = ret_msg;
	}
	/**
	 * An object with only num set to 3 prints InviteNum [ret_code=null, ret_msg=null, num=3].
	 */
	@Override
	public String toString() {
		return "InviteNum [ret_code=" + ret_code + ", ret_msg=" + ret_msg
				+ ", num=" + num + "]";
	}
	
}
