/*
 * A Serializable bean for one magazine issue, covering its identity, naming, release details,
 * pricing, authorship, language, tags, cover image and download source. Every field has a plain
 * getter and setter with no checks or conversion, so any of them may be null unless the code
 * filling them sets it. fileSize and price are boxed, so they can also be null, and callers that
 * unbox them, such as MagazineDownLoadInfo.fromMagazineInfo for the file size, fail on null. The
 * tags array is stored and returned as the same array object.
 */
package com.torbevel.pad.magazine.entity;

import java.io.Serializable;

public class Magazineinfo implements Serializable {
	/**
	 * A fixed value keeps previously serialized instances readable after compatible changes to the
	 * class; changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = -5365882850646568504L;
	private int id;// 期刊的唯一标识符
	private String periodical;// -- NIA March/April.
	private String issue;// 期刊的发行日期
	private String downloadUrl;// 下载url
	/**
	 * Boxed, so it stays null until set; fromMagazineInfo unboxes it and then throws
	 * NullPointerException.
	 */
	private Long fileSize;// 文件大小 (bytes)
	private String description;// 期刊描述
	private String coverImage;// === splash image
	private String name;// 期刊名称：National Geographic
	private String date;// 期刊日期：2014.3
	/**
	 * Boxed, so an issue without a price has null here rather than 0.
	 */
	private Double price;// 期刊价格
	private String author;// 作者
	private String publisher;// 发布者
	private String language;// eg: ENG
	/**
	 * The array is not copied by the getter or setter, so changes a caller makes to it show up in
	 * this object.
	 */
	private String[] tags; // String: HD, FREE, LOCKED, etc.

	/**
	 * Static, and it only returns the constant; serialization reads the field, not this method.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPeriodical() {
		return periodical;
	}

	public void setPeriodical(String periodical) {
		this.periodical = periodical;
	}

	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

}
