/*
 * Carries the details of one video as a serializable mutable holder: identifiers, title, type,
 * description, genre, image and poster links, cast, score and play count. It can be filled field
 * by field through the no-argument constructor and the setters, or all at once through the full
 * constructor. Each getter returns whatever was stored last.
 */
package com.torbevel.pad.gson.model;

import java.io.Serializable;

public class IqiyiVideoGson implements Serializable
{
	/**
	 * A fixed serial version keeps earlier serialized instances readable while the fields stay
	 * compatible, and fields added later read back with default values.
	 */
	private static final long serialVersionUID = 1L;
	private String videoSource;
	private String tvId;
	private String albumId;
	private String videoName;
	private String videoType;
	private String desc;
	private String genre;
	private String videoImage;
	private String videoUrl;
	private String actors;
	private String directors;
	private String poster;
	/**
	 * The score is kept as text, so a caller that needs a number must parse it.
	 */
	private String score;
	/**
	 * A boxed Long, so an unset play count reads back as null rather than 0, and unboxing it
	 * without a check throws NullPointerException.
	 */
	private Long playcnt;
	
	/**
	 * Leaves every field null, for code that fills the object through setters.
	 */
	public IqiyiVideoGson()
	{
		
	}
	
	/**
	 * Assigns all fourteen arguments in parameter order, and a swapped pair of adjacent String
	 * arguments compiles without complaint.
	 */
	public IqiyiVideoGson(String videoSource, String tvId, String albumId,
			String videoName, String videoType, String desc, String genre,
			String videoImage, String videoUrl, String actors,
			String directors, String poster, String score, Long playcnt) 
	{
		this.videoSource = videoSource;
		this.tvId = tvId;
		this.albumId = albumId;
		this.videoName = videoName;
		this.videoType = videoType;
		this.desc = desc;
		this.genre = genre;
		this.videoImage = videoImage;
		this.videoUrl = videoUrl;
		this.actors = actors;
		this.directors = directors;
		this.poster = poster;
		this.score = score;
		this.playcnt = playcnt;
	}
	
	public String getActors() {
		return actors;
	}

	public String getAlbumId() {
		return albumId;
	}

	public String getDesc() {
		return desc;
	}

	public String getDirectors() {
		return directors;
	}

	public String getGenre() {
		return genre;
	}

	public Long getPlaycnt() {
		return playcnt;
	}

	public String getPoster() {
		return poster;
	}

	public String getScore() {
		return score;
	}

	public String getTvId() {
		return tvId;
	}

	public String getVideoImage() {
		return videoImage;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getVideoSource() {
		return videoSource;
	}

	public String getVideoType() {
		return videoType;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDirectors(String directors) {
		this.directors = directors;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public void setPlaycnt(Long playcnt) {
		this.playcnt = playcnt;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setTvId(String tvId) {
		this.tvId = tvId;
	}

	public void setVideoImage(String videoImage) {
		this.videoImage = videoImage;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public void setVideoSource(String videoSource) {
		this.videoSource = videoSource;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
}
