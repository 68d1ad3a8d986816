/*
 * Holds a result code, a message and an invite code, all as strings, and prints them with
 * toString.
 */
package com.torbevel.pad.launcher.bean;

public class InviteCode {
	private String ret_code;
	private String ret_msg;
	private String inviteCode;
	public String getInviteCode() {
		return inviteCode;
	}
	public String getRet_code() {
		return ret_code;
	}
	public String getRet_msg() {
		return ret_msg;
	}
	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}
	public void setRet_code(String ret_code) {
		this.ret_code = ret_code;
	}
	public void setRet_msg(String ret_msg) {
		this.ret_msg = ret_msg;
	}
	
	
	/**
	 * Prints the fields in declaration order, and unset fields appear as null, e.g. InviteCode
	 * [ret_code=null, ret_msg=null, inviteCode=null].
	 */
	@Override
	public String toString() {
		return "InviteCode [ret_code=" + ret_code + ", ret_msg=" + ret_msg
				+ ", inviteCode=" + inviteCode + "]";
	}
	
}
