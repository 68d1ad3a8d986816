/*
 * Holds a string result code and message, with the recommendation carried as one string, and
 * prints them with toString.
 */
package com.torbevel.pad.launcher.bean;

public class MsgRecommendation {
	private String ret_code;
	private String ret_msg;
	private String recommendation;
	public String getRecommendation() {
		return recommendation;
	}
	public String getRet_code() {
		return ret_code;
	}
	public String getRet_msg() {
		return ret_msg;
	}
	public void setRecommendation(String recommendation) {
		this.recommendation = recommendation;
	}
	public void setRet_code(String ret_code) {
		this.ret_code = ret_code;
	}
	public void setRet_msg(String ret_msg) {
		this.ret_msg = ret_msg;
	}
	/**
	 * Output is labelled MsgModel, so a log search must use that label, and the fields print in
	 * declaration order with unset ones shown as null.
	 */
	@Override
	public String toString() {
		return "MsgModel [ret_code=" + ret_code + ", ret_msg=" + ret_msg
				+ ", recommendation=" + recommendation + "]";
	}
	
	
}
