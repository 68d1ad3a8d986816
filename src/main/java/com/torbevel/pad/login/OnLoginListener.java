package com.torbevel.pad.login;

import java.util.HashMap;

/**
 * 登录步骤监听接口
 */
public interface OnLoginListener {

	/**
	 * 用户名、密码登录时的监听接口
	 */
	boolean onUserLogin(UserInfo user);

	/**
	 * 第三方登录时的监听接口
	 * @param name 第三方平台名称
	 * @param info 第三方平台返回的用户信息
	 */
	boolean onThirdPartyLogin(String name, HashMap<String, Object> info);
	
}
