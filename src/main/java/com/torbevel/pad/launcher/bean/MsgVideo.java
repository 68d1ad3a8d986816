/*
 * Holds a string result code and message, with video and comments each carried as one string, and
 * prints them with toString.
 */
package com.torbevel.pad.launcher.bean;

public class MsgVideo {
	private String ret_code;
	private String ret_msg;
	private String video;
	private String comments;
	public String getComments() {
		return comments;
	}
	public String getRet_code() {
		return ret_code;
	}
	public String getRet_msg() {
		return ret_msg;
	}
	public String getVideo() {
		return video;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public void setRet_code(String ret_code) {
		this.ret_code = ret_code;
	}
	public void setRet_msg(String ret_msg) {
		this.ret_msg = ret_msg;
	}
	public void setVideo(String video) {
		this.video = video;
	}
	/**
	 * Output is labelled VideoMsgModel, so with only video set to v it prints VideoMsgModel
	 * [ret_code=null, ret_msg=null, video=v, comments=null].
	 */
	@Override
	public String toString() {
		return "VideoMsgModel [ret_code=" + ret_code + ", ret_msg=" + ret_msg
				+ ", video=" + video + ", comments=" + comments + "]";
	}
	
	
}
