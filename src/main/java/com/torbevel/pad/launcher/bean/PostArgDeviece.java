/*
 * Collects the values that describe one device and its client in one mutable object: device
 * identifiers, device type and system version, network id, coordinates, country, province and
 * city, app id and key, client id, MAC address and a numeric user id. It can be built empty and
 * filled through the setters, or filled at once through the full constructor. toString lists every
 * field.
 */
package com.torbevel.pad.launcher.bean;

public class PostArgDeviece {
	private String device_id;
	private String imeid;
	private String device_type;
	private String system_version;
	private String net_id;
	/**
	 * Both coordinates are kept as strings, so no range or number format is checked here.
	 */
	private String longtitude;
	private String latitude;
	private String country;
	private String province;
	private String city;
	private String app_id;
	private String app_key;
	private String client_id;
	private String mac;
	/**
	 * The only primitive field, so it reads 0 until set, while every String field reads null.
	 */
	private int user_id;
	
	
	
	/**
	 * Leaves every String null and user_id at 0, for filling through setters.
	 */
	public PostArgDeviece() {
	}
	
	/**
	 * Assigns fifteen arguments in parameter order. Fourteen of them are Strings side by side, and
	 * longtitude comes before latitude, so a swapped pair such as those two compiles without
	 * warning and the values end up in the wrong fields.
	 */
	public PostArgDeviece(String device_id, String imeid, String device_type,
			String system_version, String net_id, String longtitude,
			String latitude, String country, String province, String city,
			String app_id, String app_key, String client_id, String mac, int user_id) {
		this.device_id = device_id;
		this.imeid = imeid;
		this.device_type = device_type;
		this.system_version = system_version;
		this.net_id = net_id;
		this.longtitude = longtitude;
		this.latitude = latitude;
		this.country = country;
		this.province = province;
		this.city = city;
		this.app_id = app_id;
		this.app_key = app_key;
		this.client_id = client_id;
		this.mac = mac;
		this.user_id = user_id;
	}
	public String getApp_id() {
		return app_id;
	}
	public String getApp_key() {
		return app_key;
	}
	public String getCity() {
		return city;
	}
	public String getClient_id() {
		return client_id;
	}
	public String getCountry() {
		return country;
	}
	public String getDevice_id() {
		return device_id;
	}
	public String getDevice_type() {
		return device_type;
	}
	public String getImeid() {
		return imeid;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongtitude() {
		return longtitude;
	}
	public String getMac() {
		return mac;
	}
	public String getNet_id() {
		return net_id;
	}
	public String getProvince() {
		return province;
	}
	public String getSystem_version() {
		return system_version;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}
	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}
	public void setImeid(String imeid) {
		this.imeid = imeid;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public void setNet_id(String net_id) {
		this.net_id = net_id;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setSystem_version(String system_version) {
		this.system_version = system_version;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	/**
	 * Output is labelled PostArgs and lists all fifteen fields in declaration order. A field left
	 * unset prints as null, except user_id, which prints as 0.
	 */
	@Override
	public String toString() {
		return "PostArgs [device_id=" + device_id + ", imeid=" + imeid
				+ ", device_type=" + device_type + ", system_version="
				+ system_version + ", net_id=" + net_id + ", longtitude="
				+ longtitude + ", latitude=" + latitude + ", country="
				+ country + ", province=" + province + ", city=" + city
				+ ", app_id=" + app_id + ", app_key=" + app_key
				+ ", client_id=" + client_id + ", mac=" + mac + ", user_id="
				+ user_id + "]";
	}
	
}
