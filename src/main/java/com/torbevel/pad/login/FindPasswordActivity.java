/*
 * Screen for resetting a password by phone number in two steps: request a verification code, then
 * submit the code with a new password. Both clicks go through onClick, which validates the input
 * and then calls sendVerifyCode or resetPassword. Each of these posts a form through the shared
 * Volley queue and decodes the reply into MsgGetCode with the activity's Gson. The code request
 * also starts a 119-second countdown on timerHandler that keeps the request button disabled. A
 * successful reset saves the name and password in the "torbevel" preferences, opens LoginActivity
 * and finishes this screen.
 */
package com.torbevel.pad.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.LayoutParams;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.login.bean.MsgGetCode;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswordActivity extends BaseActivity implements
        OnClickListener {

    protected static final String TAG = "CloudFindPassword";
    private Button resetButton;
    private ActionBar actionBar;
    private Context context = this;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private String password;
    private EditText verifyPasswordEdit;
    private String rePassword;
    private Boolean busy = false;
    private EditText emailEdit;
    Button findpasswordButton;
    private TextView titleText;
    private TorbeVelApp app;
    Gson gson;
    private String tempText;
    private String phone;
    private String str_code;


    /**
     * Accepts exactly eleven characters: a 1 followed by ten digits. Anything shorter, longer or
     * non-numeric fails, and an empty string also fails.
     */
    private boolean isPhoneValid(String phoneStr) {

        String regEx = "^1\\d{10}$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(phoneStr);
        return m.matches();
    }


    @Override
    public void initViews() {
        setContentView(R.layout.cloud_find_password);
        app = TorbeVelApp.instance;
        gson = new Gson();
    }

    @Override
    public void initData() {
        findpasswordButton = (Button) findViewById(R.id.findpassword_button);

        usernameEdit = (EditText) findViewById(R.id.findpassword_et_username);
        // Caps the phone field at eleven characters, the same length isPhoneValid requires.
        usernameEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
        resetButton = (Button) findViewById(R.id.findpassword_button_sure);
        passwordEdit = (EditText) findViewById(R.id.resetpwd_et_pwd);
        verifyPasswordEdit = (EditText) findViewById(R.id.resetpwd_et_verifypwd);
        emailEdit = (EditText) findViewById(R.id.findpassword_et_email);
        resetButton.setOnClickListener(this);
        findpasswordButton.setOnClickListener(this);
    }

    @Override
    public void initActionBar() {
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        //自定义标题栏
        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.actionbar, null);
        LayoutParams params = new LayoutParams
                (LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        actionBar.setCustomView(view, params);

        actionBar.setDisplayShowCustomEnabled(true);
        titleText = (TextView) findViewById(R.id.actionbar_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("修改密码");
        ImageView back = (ImageView) findViewById(R.id.common_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FindPasswordActivity.this.finish();
            }
        });
    }


    /**
     * Posts loginName and phoneNumber as form parameters; the reply arrives on the main thread and
     * is handled in parseCodeResponse. On a network error the failure is only logged, the
     * countdown keeps running, and the button stays disabled until it reaches 0.
     */
    private void sendVerifyCode(final String loginName, final String phoneNumber) {
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://api.tabletcloud.example/v1/api/verifycode/send", new Response.Listener() {

            @Override
            public void onResponse(Object response) {

                parseCodeResponse((String) response);
            }


            public void parseCodeResponse(String response) {
                LogUtils.logInfo(TAG, "verifycode    " + response);
                Type type = new TypeToken<MsgGetCode>() {
                }.getType();
                MsgGetCode msgGetCode = gson.fromJson(response, type);
                LogUtils.logDebug(TAG, "ret_code    " + msgGetCode.getRet_code());
                // Only the 120002 and 120006 branches re-enable the button and stop the countdown.
                // The 120001 and 120005 branches and the fallback branch leave the countdown
                // running.
                if (msgGetCode.getRet_code() == 120001) {
                    ToastUtil.showToast(FindPasswordActivity.this, "请求成功", Toast.LENGTH_SHORT);
                } else if (msgGetCode.getRet_code() == 120002) {
                    ToastUtil.showToast(FindPasswordActivity.this, "请求失败,未能获取验证码信息", Toast.LENGTH_SHORT);
                    findpasswordButton.setEnabled(true);
                    // Pending countdown messages carry what values from 0 to 118 once the first
                    // tick has run. Removing what values 1 to 118 cancels the next tick, so the
                    // chain of delayed messages ends here.
                    for (int i = 1; i < 119; i++) {
                        timerHandler.removeMessages(i);
                    }
                    findpasswordButton.setText("重新获取");
                } else if (msgGetCode.getRet_code() == 120005) {
                    ToastUtil.showToast(FindPasswordActivity.this, "请2分钟后重试", Toast.LENGTH_SHORT);
                } else if (msgGetCode.getRet_code() == 120006) {
                    ToastUtil.showToast(FindPasswordActivity.this, "用户不存在", Toast.LENGTH_SHORT);
                    findpasswordButton.setEnabled(true);
                    for (int i = 1; i < 119; i++) {
                        timerHandler.removeMessages(i);
                    }
                    findpasswordButton.setText("获取验证码");
                } else if (msgGetCode.getRet_code() == 513) {
                    ToastUtil.showToast(FindPasswordActivity.this, "参数错误", Toast.LENGTH_SHORT);
                    // This loop cancels only ticks with what values 20 and above and does not
                    // re-enable the button. If the countdown is already below 20, the tick keeps
                    // going down to 0, and the 0 case re-enables the button.
                    for (int i = 20; i < 119; i++) {
                        timerHandler.removeMessages(i);
                    }
                } else {
                    ToastUtil.showToast(FindPasswordActivity.this, "获取验证码失败", Toast.LENGTH_SHORT);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logInfo(TAG, error + "");
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("loginName", loginName);
                map.put("phoneNumber", phoneNumber);
                LogUtils.logInfo(TAG, map.toString());
                return map;
            }
        };
        RequestManager.getRequestQueue().add(request);

    }

    // 倒计时：每秒发送 what-1，到 0 时恢复按钮
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message shows its what value and schedules what minus 1 one second later.
            // Starting from 119, the sequence runs 119, 118, …, 1, 0, and the 0 case re-enables
            // the button after about 119 seconds.
            switch (msg.what) {
                case 0:
                    findpasswordButton.setEnabled(true);
                    findpasswordButton.setText("重新获取");
                    break;
                default:
                    findpasswordButton.setText("" + msg.what);
                    timerHandler.sendEmptyMessageDelayed(msg.what - 1, 1000);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The phone is read before the switch, so the reset branch validates whatever is in the
        // field at the time of that click, not the number used to request the code.
        phone = usernameEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.findpassword_button:
                if (NetWorkHelper.isNetworkConnected(FindPasswordActivity.this)) {
                    if (isPhoneValid(phone)) {
                        findpasswordButton.setEnabled(false);

                        // The phone number is sent as both loginName and phoneNumber.
                        sendVerifyCode(phone, phone);
                        // Starts the countdown almost at once with 119. The button was disabled
                        // just above, so a second tap cannot start a second chain while this one
                        // runs.
                        timerHandler.sendEmptyMessageDelayed(119, 1);
                    } else {
                        ToastUtil.showToast(FindPasswordActivity.this, "手机格式不正确", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.showToastResource(this, R.string.check_connection, Toast.LENGTH_SHORT);
                }
                break;
            case R.id.findpassword_button_sure:
                if (NetWorkHelper.isNetworkConnected(FindPasswordActivity.this)) {
                    password = passwordEdit.getText().toString().trim();
                    rePassword = verifyPasswordEdit.getText().toString().trim();
                    str_code = emailEdit.getText().toString().trim();
                    // Checks run in a fixed order: phone, code, password format, then match. Only
                    // the first failing check shows a toast.
                    if (isPhoneValid(phone)) {
                        // The code is taken from emailEdit and must be exactly six word characters
                        // (letters, digits or underscore).
                        if (str_code.matches("^\\w{6}$")) {
                            // The password must be 6 to 32 word characters; for example, "abc12"
                            // fails for being five characters long.
                            if (password.matches("^\\w{6,32}$")) {
                                if (password.equals(rePassword)) {
                                    resetPassword(phone, phone, password, str_code);
                                } else {
                                    ToastUtil.showToast(FindPasswordActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT);
                                }
                            } else {
                                ToastUtil.showToast(FindPasswordActivity.this, "密码格式不正确", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtil.showToast(FindPasswordActivity.this, "验证码格式不正确", Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastUtil.showToast(FindPasswordActivity.this, "手机格式不正确", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.showToastResource(FindPasswordActivity.this, R.string
                            .check_connection, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the code, login name, phone and new password as a form. Network errors are only
     * logged, and nothing on screen changes.
     */
    private void resetPassword(final String loginName, final String phoneNumber, final String
            password, final String str_code) {
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://api.tabletcloud.example/v1/api/users/password/reset", new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                parseResetResponse((String) response);
            }

            public void parseResetResponse(String response) {
                LogUtils.logInfo(TAG, "password/reset respose  " + response);
                Type type = new TypeToken<MsgGetCode>() {
                }.getType();
                MsgGetCode msgGetCode = gson.fromJson(response, type);
                long ret_code = msgGetCode.getRet_code();
                // Each known ret_code shows its own toast. A code not listed here produces no
                // feedback at all.
                if (ret_code == 513) {
                    ToastUtil.showToast(FindPasswordActivity.this, "重置密码失败", Toast.LENGTH_SHORT);
                } else if (ret_code == 120003) {
                    ToastUtil.showToast(FindPasswordActivity.this, "无效的验证码", Toast.LENGTH_SHORT);
                } else if (ret_code == 120004) {
                    ToastUtil.showToast(FindPasswordActivity.this, "验证码错误", Toast.LENGTH_SHORT);
                } else if (ret_code == 20005) {
                    ToastUtil.showToast(FindPasswordActivity.this, "恭喜您,密码已经重置", Toast.LENGTH_SHORT);
                    // Saves the login name and the new password as plain strings under "name" and
                    // "pwd". commit() writes them synchronously before LoginActivity starts.
                    SharedPreferences mySharedPreferences = getSharedPreferences
                            ("torbevel", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                    editor.putString("name", loginName);
                    editor.putString("pwd", password);
                    editor.commit();
                    Intent intent = new Intent(FindPasswordActivity.this, LoginActivity.class);
                    FindPasswordActivity.this.startActivity(intent);
                    FindPasswordActivity.this.finish();
                } else if (ret_code == 22012) {
                    ToastUtil.showToast(FindPasswordActivity.this, "修改密码失败", Toast.LENGTH_SHORT);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logInfo(TAG, error + "");
                error.printStackTrace();
            }
        }) {
            // Volley calls this when it builds the request body, so the values captured when
            // resetPassword was called are the ones sent.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("verifyCode", str_code);
                map.put("loginName", loginName);
                map.put("phoneNumber", phoneNumber);
                map.put("password", password);
                return map;
            }
        };
        RequestManager.getRequestQueue().add(request);

    }
}
