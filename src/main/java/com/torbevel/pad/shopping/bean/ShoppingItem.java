/*
 * Holds one shopping record as plain string fields, with a getter and setter for each. Values that
 * read as numbers, such as prices, volume, like and repertory, are kept as text, so callers must
 * parse them and handle null or non-numeric input. No field is checked or converted on set.
 */
package com.torbevel.pad.shopping.bean;

public class ShoppingItem {
	
	
	private String shop_name;
	private String url;
	private String wap_url;
	private String wap_pic_url;
	private String title;
	/**
	 * Stored as text; comparing two prices as strings orders them by characters, so "9" sorts
	 * after "10".
	 */
	private String oriprice;
	private String discountprice;
	private String volume;
	private String like;
	private String repertory;
	private String goods_on_shelf;
	/**
	 * Every field starts as null until its setter runs, and each getter returns exactly what was
	 * set.
	 */
	private String type;
	
	public String getDiscountprice() {
		return discountprice;
	}
	public String getGoods_on_shelf() {
		return goods_on_shelf;
	}
	public String getLike() {
		return like;
	}
	public String getOriprice() {
		return oriprice;
	}
	public String getRepertory() {
		return repertory;
	}
	public String getShop_name() {
		return shop_name;
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public String getVolume() {
		return volume;
	}
	public String getWap_pic_url() {
		return wap_pic_url;
	}
	public String getWap_url() {
		return wap_url;
	}
	public void setDiscountprice(String discountprice) {
		this.discountprice = discountprice;
	}
	public void setGoods_on_shelf(String goods_on_shelf) {
		this.goods_on_shelf = goods_on_shelf;
	}
	public void setLike(String like) {
		this.like = like;
	}
	public void setOriprice(String oriprice) {
		this.oriprice = oriprice;
	}
	public void setRepertory(String repertory) {
		this.repertory = repertory;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	public void setWap_pic_url(String wap_pic_url) {
		this.wap_pic_url = wap_pic_url;
	}
	public void setWap_url(String wap_url) {
		this.wap_url = wap_url;
	}
	@Override
	public String toString() {
		// Lists every field in declaration order, with null fields printed as "null".
		return "ShoppingItem [shop_name=" + shop_name + ", url=" + url
				+ ", wap_url=" + wap_url + ", wap_pic_url=" + wap_pic_url
				+ ", title=" + title + ", oriprice=" + oriprice
				+ ", discountprice=" + discountprice + ", volume=" + volume
				+ ", like=" + like + ", repertory=" + repertory
				+ ", goods_on_shelf=" + goods_on_shelf + ", type=" + type + "]";
	}
	
	

}
