/*
 * Holds six string properties of one magazine entry, each with a plain getter and setter. Nothing
 * is parsed or checked, so values are kept exactly as supplied and unset ones remain null.
 */
package com.torbevel.pad.magazine.bean;

public class Magazine {

	private String brandId;
	private String coverImage;
	private String id;
	private String name;
	private String periodical;
	private String wap;

	public String getBrandId() {
		return brandId;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPeriodical() {
		return periodical;
	}

	public String getWap() {
		return wap;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPeriodical(String periodical) {
		this.periodical = periodical;
	}

	public void setWap(String wap) {
		this.wap = wap;
	}

	/**
	 * Prints the fields in a different order from their declaration, starting with brandId, id and
	 * wap, and null fields show as null.
	 */
	@Override
	public String toString() {
		return "Magazine [brandId=" + brandId + ", id=" + id + ", wap=" + wap
				+ ", name=" + name + ", periodical=" + periodical
				+ ", coverImage=" + coverImage + "]";
	}
}
