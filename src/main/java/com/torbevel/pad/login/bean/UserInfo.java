/*
 * Holds seven string fields that describe a user account. Each field has a plain getter and setter
 * pair with no validation or conversion, so any field stays null until it is set. Values are
 * stored and returned exactly as given.
 */
package com.torbevel.pad.login.bean;

public class UserInfo {
	private String mobile;
	private String password;
	private String email;
	private String check_code;
	private String invite_code;
	
	private String account_type;

	private String status;

	public String getAccount_type() {
		return account_type;
	}

	public String getCheck_code() {
		return check_code;
	}

	public String getEmail() {
		return email;
	}

	public String getInvite_code() {
		return invite_code;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPassword() {
		return password;
	}

	public String getStatus() {
		return status;
	}

	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}

	public void setCheck_code(String check_code) {
		this.check_code = check_code;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setInvite_code(String invite_code) {
		this.invite_code = invite_code;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Renders all seven fields in their declaration order, and any field that is still unset
	 * appears as the text null.
	 */
	@Override
	public String toString() {
		return "UserInfo [mobile=" + mobile + ", password=" + password
				+ ", email=" + email + ", check_code=" + check_code
				+ ", invite_code=" + invite_code + ", account_type="
				+ account_type + ", status=" + status + "]";
	}

}
