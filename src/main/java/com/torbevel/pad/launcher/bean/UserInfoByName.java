/*
 * Holds a string result code and message, with the user carried as a single string, and prints
 * them with toString.
 */
package com.torbevel.pad.launcher.bean;

public class UserInfoByName
{
	private String ret_code;
	private String ret_msg;
	private String user;
	public String getRet_code() {
		return ret_code;
	}
	public String getRet_msg() {
		return ret_msg;
	}
	public String getUser() {
		return user;
	}
	public void setRet_code(String ret_code) {
		this.ret_code = ret_code;
	}
	public void setRet_msg(String ret_msg) {
		this.ret_msg = ret_msg;
	}
	public void setUser(String user) {
		this.user = user;
	}
	/**
	 * Fields print in declaration order, and unset ones appear as null.
	 */
	@Override
	public String toString() {
		return "UserInfoByName [ret_code=" + ret_code + ", ret_msg=" + ret_msg
				+ ", user=" + user + "]";
	}

}
