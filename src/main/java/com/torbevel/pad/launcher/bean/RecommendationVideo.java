/*
 * Describes one recommended video: identifiers, name, description, type, a recommendation time,
 * several links and a list of RecommendationImage entries. Every field except the list is a
 * string, and each is set and read on its own through plain accessors.
 */
package com.torbevel.pad.launcher.bean;

import java.util.List;

public class RecommendationVideo
{
	private String albumId;

	private String desc;

	private String id;
	
	/**
	 * Null until set, so a missing list and an empty list are different states and a reader has to
	 * test for both.
	 */
	private List<RecommendationImage> images;

	private String name;

	private String pictureUrl;

	/**
	 * Kept as a string, so no date format is parsed or checked here.
	 */
	private String recommendationTime;

	private String tvId;

	private String type;

	private String url;

	private String videoSource;

	private String videoUrl;

	public String getAlbumId() {
		return albumId;
	}

	public String getDesc() {
		return desc;
	}

	public String getId() {
		return id;
	}

	/**
	 * Returns the stored list itself, so changes made through the result also change this object.
	 */
	public List<RecommendationImage> getImages() {
		return images;
	}

	public String getName() {
		return name;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getRecommendationTime() {
		return recommendationTime;
	}

	public String getTvId() {
		return tvId;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getVideoSource() {
		return videoSource;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Keeps the caller's list reference, so later edits by the caller show through getImages.
	 */
	public void setImages(List<RecommendationImage> images) {
		this.images = images;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public void setRecommendationTime(String recommendationTime) {
		this.recommendationTime = recommendationTime;
	}

	public void setTvId(String tvId) {
		this.tvId = tvId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVideoSource(String videoSource) {
		this.videoSource = videoSource;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
	
	
}
