/*
 * Pairs a channel string with an image URL string as a plain mutable holder, and both read null
 * until set.
 */
package com.torbevel.pad.launcher.bean;

public class RecommendationImage {
	private String channel;
	private String imageUrl;
	public String getChannel() {
		return channel;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	
}
