/*
 * Validates the phone number and both password fields when the register button is tapped. It then
 * posts form fields through the shared Volley queue: the phone as both loginName and phoneNumber,
 * plus the password. The reply is parsed with gson into MsgRegist, and its ret_code chooses the
 * toast; only the success code closes the screen. initData binds the views after initViews has set
 * the layout.
 */
package com.torbevel.pad.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torbevel.pad.R;
import com.torbevel.pad.login.bean.MsgRegist;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册: a new account with a mobile number as login name and a password; back to login when done.
 */
public class RegisterActivity extends BaseActivity {
	private static final String TAG = "RegisterActivity";
	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText verifyPasswordEdit;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_register);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		titleView.setText("注册");
	}

	@Override
	protected void initData() {
		phoneEdit = (EditText) findViewById(R.id.register_et_phone);
		passwordEdit = (EditText) findViewById(R.id.register_et_pwd);
		verifyPasswordEdit = (EditText) findViewById(R.id.register_et_verifypwd);
		((Button) findViewById(R.id.register_button)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks on any other view stop after super.onClick.
		if (v.getId() != R.id.register_button) {
			return;
		}
		String phone = phoneEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		// The checks run in order and stop at the first failure, so only one toast shows per tap.
		if (!NetWorkHelper.isNetworkConnected(this)) {
			ToastUtil.showToastResource(this, R.string.check_connection, Toast.LENGTH_SHORT);
		} else if (!phone.matches("^1\\d{10}$")) {
			ToastUtil.showToast(this, "手机格式不正确", Toast.LENGTH_SHORT);
		} else if (!password.matches("^\\w{6,32}$")) {
			ToastUtil.showToast(this, "密码格式不正确", Toast.LENGTH_SHORT);
		} else if (!password.equals(verifyPasswordEdit.getText().toString().trim())) {
			ToastUtil.showToast(this, "两次输入的密码不一致", Toast.LENGTH_SHORT);
		} else {
			register(phone, password);
		}
	}

	private void register(final String phone, final String password) {
		StringRequest request = new StringRequest(Request.Method.POST,
				"http://api.tabletcloud.example/v1/api/users/register", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MsgRegist msg = gson.fromJson(response, MsgRegist.class);
						// 20002 is handled as success: a toast, then finish back to the previous
						// screen. 20004 reports the number as taken, and any other code gets the
						// generic failure text.
						if (msg.getRet_code() == 20002) {
							ToastUtil.showToast(RegisterActivity.this, "注册成功,请登录", Toast.LENGTH_SHORT);
							finish();
						} else if (msg.getRet_code() == 20004) {
							ToastUtil.showToast(RegisterActivity.this, "该手机号已注册", Toast.LENGTH_SHORT);
						} else {
							ToastUtil.showToast(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.logInfo(TAG, error + "");
						ToastUtil.showToast(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("loginName", phone);
				map.put("phoneNumber", phone);
				map.put("password", password);
				return map;
			}
		};
		RequestManager.getRequestQueue().add(request);
	}
}
