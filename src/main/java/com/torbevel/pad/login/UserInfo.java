/*
 * Plain mutable record of a user's name, account, gender and icon, with a getter and setter for
 * each field and no validation, so any field stays null until set.
 */
package com.torbevel.pad.login;

/**
 * 用户信息类
 */
public class UserInfo {

	public static enum Gender {BOY, GIRL};
	
	private String name;
	
	private String account;
	
	/**
	 * Null until setGender is called, since the enum offers only BOY and GIRL.
	 */
	private Gender gender;
	
	private String icon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
	
}
