/*
 * Groups one set of recommendations: nine RecommendationOtherItem slots, each named by section,
 * and one RecommendationVideo. Each slot is set on its own and starts as null, so a reader must
 * check each getter's result before use.
 */
package com.torbevel.pad.launcher.bean;

public class DetailRecommendation
{
	private RecommendationOtherItem game;
	private RecommendationOtherItem groupon;
	private RecommendationOtherItem lottery;
	private RecommendationOtherItem main1;
	private RecommendationOtherItem main2;
	private RecommendationOtherItem music;
	private RecommendationOtherItem news;
	private RecommendationOtherItem shop;
	private RecommendationOtherItem trip;
	/**
	 * Only this slot holds a RecommendationVideo, which carries its own image list and links
	 * instead of an item.
	 */
	private RecommendationVideo video;
	public RecommendationOtherItem getGame() {
		return game;
	}
	public RecommendationOtherItem getGroupon() {
		return groupon;
	}
	public RecommendationOtherItem getLottery() {
		return lottery;
	}
	public RecommendationOtherItem getMain1() {
		return main1;
	}
	public RecommendationOtherItem getMain2() {
		return main2;
	}
	public RecommendationOtherItem getMusic() {
		return music;
	}
	public RecommendationOtherItem getNews() {
		return news;
	}
	public RecommendationOtherItem getShop() {
		return shop;
	}
	public RecommendationOtherItem getTrip() {
		return trip;
	}
	public RecommendationVideo getVideo() {
		return video;
	}
	public void setGame(RecommendationOtherItem game) {
		this.game = game;
	}
	public void setGroupon(RecommendationOtherItem groupon) {
		this.groupon = groupon;
	}
	public void setLottery(RecommendationOtherItem lottery) {
		this.lottery = lottery;
	}
	public void setMain1(RecommendationOtherItem main1) {
		this.main1 = main1;
	}
	public void setMain2(RecommendationOtherItem main2) {
		this.main2 = main2;
	}
	public void setMusic(RecommendationOtherItem music) {
		this.music = music;
	}
	public void setNews(RecommendationOtherItem news) {
		this.news = news;
	}
	public void setShop(RecommendationOtherItem shop) {
		this.shop = shop;
	}
	public void setTrip(RecommendationOtherItem trip) {
		this.trip = trip;
	}
	/**
	 * Writes the same video field as setVideo, so the two setters are interchangeable and
	 * whichever runs last decides the stored value.
	 */
	public void setVedio(RecommendationVideo video) {
		this.video = video;
	}
	/**
	 * Stores the reference as given, so later changes to that RecommendationVideo show through
	 * getVideo.
	 */
	public void setVideo(RecommendationVideo video) {
		this.video = video;
	}
	
}
