package com.torbevel.pad.login;

import android.os.Handler;
import android.os.Message;

import com.torbevel.pad.utils.HttpHelper;
import com.torbevel.pad.utils.LogUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Logs a user in with name and password (the OAuth password grant). Blocking: call it off the
 * main thread.
 */
public class CloudUserDataHelper {
	private static final String TAG = "CloudUserDataHelper";
	/** The login's error text goes to the caller's handler with this code. */
	public static final int MSG_LOGIN_ERROR = 99999;

	/** The token reply of the last successful login: access_token, token_type, refresh_token, expires_in. */
	public JSONObject loginInfo;

	/**
	 * Only an HTTP 200 with a JSON body sets loginInfo and returns true. Every other outcome sends
	 * MSG_LOGIN_ERROR to handler, which must not be null, and returns false.
	 */
	public boolean login(Handler handler, String userName, String password) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("grant_type", "password"));
		params.add(new BasicNameValuePair("client_id", "YOUR_CLIENT_ID"));
		params.add(new BasicNameValuePair("client_secret", "YOUR_CLIENT_SECRET"));
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("password", password));
		// This text covers a null result and the caught exceptions; any reply other than 200
		// replaces it with the wrong-name-or-password text.
		String error = "网络连接失败";
		try {
			HttpHelper.HttpResult result = HttpHelper.postForm("https://api.service.example/oauth/token", params);
			if (result != null && result.getCode() == 200) {
				// A 200 whose body is not JSON goes to the JSONException branch and reports the
				// network error.
				loginInfo = new JSONObject(result.getBody());
				return true;
			}
			if (result != null) {
				LogUtils.log(TAG, "login: " + result.getCode() + " " + result.getBody());
				error = "用户名或密码错误";
			}
		} catch (UnsupportedEncodingException e) {
			LogUtils.error(e);
		} catch (JSONException e) {
			LogUtils.error(e);
		}
		Message msg = handler.obtainMessage(MSG_LOGIN_ERROR, error);
		handler.sendMessage(msg);
		return false;
	}
}
