/*
 * Settings screen that shows the logged-in user's nickname and cached score, and turns taps into
 * login, daily sign-in, sharing, favourites, settings, about and logout. initData reads the user
 * that initViews stores, so initViews must run first. Sign-in sends a Volley PUT, parses the reply
 * with Gson into a Score, and posts a Message to the handler, which updates the score text and
 * caches it in SharedPreferences under "score". Logout clears the static CloudToken fields, resets
 * the app's login user, clears the "autoLogin" and "score" preferences, finishes the app's tracked
 * activities and opens LoginActivity, after either a server reply or an error.
 */
package com.torbevel.pad.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.launcher.bean.Score;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.login.LoginActivity;
import com.torbevel.pad.service.UserCountService;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class SetActivity extends BaseActivity implements View.OnClickListener{
    private ImageView avatarView;
    private LoginUser user;
    /**
     * Static, so every instance shares it; initViews assigns it from TorbeVelApp.instance, and the
     * logout error listener reads it as SetActivity.app.
     */
    static TorbeVelApp app;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private LinearLayout signinLayout;
    private LinearLayout shareLayout;
    private LinearLayout favouriteLayout;
    private LinearLayout reportLayout;
    private LinearLayout setLayout;
    private LinearLayout aboutLayout;
    private LinearLayout logoutLayout;
    private TextView nicknameText;
    private TextView loginText;
    private Button signinButton;
    /**
     * Reused to build the UserCenterActivity launch intents, with the "position" extra that picks
     * the page to show.
     */
    private Intent intent;

    private SharedPreferences prefs;
    /**
     * Created in initData; the handler and both logout callbacks write through this editor, so
     * they rely on initData having run.
     */
    SharedPreferences.Editor prefsEditor;
    Gson gson = new Gson();
   TextView scoreText;

    // what: 0 = signed in, 1 = already signed in today, 2 = not logged in
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For what 0 and 1, msg.obj must hold a Float, otherwise the cast throws
            // ClassCastException; for example 25f shows "25.0" and is stored, while 0 shows blank
            // text but is still stored as 0.
            float score;
            switch (msg.what) {
                case 0:
                    score = (float) msg.obj;
                    scoreText.setText(score == 0 ? "" : ""+score);
                    prefsEditor.putFloat("score", (float) msg.obj);
                    prefsEditor.commit();
                    ToastUtil.showToast(SetActivity.this, "积分加10", Toast.LENGTH_SHORT);
                    break;
                case 1:
                    score = (float) msg.obj;
                    scoreText.setText(score == 0 ? "" : ""+score);
                    prefsEditor.putFloat("score", (float) msg.obj);
                    prefsEditor.commit();
                    ToastUtil.showToast(SetActivity.this, "今天已经签到过了哦", Toast.LENGTH_SHORT);
                    break;
                // Posted for every ret code other than the two sign-in codes; the score text and
                // preferences are left as they are.
                case 2:
                    ToastUtil.showToast(SetActivity.this, "请登录", Toast.LENGTH_SHORT);
                    break;
            }

        }
    };

    @Override
    public void initViews() {
        setContentView(R.layout.activity_set);
        // Caches the app and its login user; user must be non-null, because initData and onClick
        // call user.getId() without a null check.
        app = TorbeVelApp.instance;
        user = app.getLoginUser();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AboutFragment");
        // Re-reads the login user each time the screen returns, so the sign-in and favourites
        // checks in onClick see a user who logged in while this screen was paused.
        user = app.getLoginUser();
        LogUtils.d(className, "user  " + user.toString());

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AboutFragment");
    }

    @Override
    public void initData() {
        // Private preferences file; the editor is kept in a field for the later writes from the
        // handler and logout.
        prefs = getSharedPreferences("torbevel", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        nicknameText = (TextView) findViewById(R.id.tv_pre);
        loginText = (TextView) findViewById(R.id.tv_login);
        // A null id counts as logged out: the nickname keeps its layout default and the login link
        // stays visible.
        if (user.getId() != null){
            nicknameText.setText(user.getNickname());
            loginText.setVisibility(View.GONE);
        }
        scoreText = (TextView) findViewById(R.id.tv_score);
        // The default of 0 covers a missing key; 0 shows as blank, any other value as its float
        // text, such as "12.0".
        scoreText.setText(prefs.getFloat("score", 0) == 0?"":(""+prefs.getFloat("score", 0)));
        signinButton = (Button) findViewById(R.id.btn_signin);
        signinLayout = (LinearLayout) findViewById(R.id.linear_signin);
        shareLayout = (LinearLayout) findViewById(R.id.linear_share);
        favouriteLayout = (LinearLayout) findViewById(R.id.linear_favourate);
        reportLayout = (LinearLayout) findViewById(R.id.linear_report);
        setLayout = (LinearLayout) findViewById(R.id.linear_set);
        aboutLayout = (LinearLayout) findViewById(R.id.linear_about);
        logoutLayout = (LinearLayout) findViewById(R.id.linear_logout);



        // Every listener is this activity, so each tap ends in onClick, which switches on the view
        // id.
        loginText.setOnClickListener(this);
        signinButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        favouriteLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        setLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);

    }

    @Override
    public void initActionBar() {
        getSupportActionBar().hide();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_login:
                startActivity(new Intent(SetActivity.this, LoginActivity.class));
                // Finishing here means that backing out of the login screen does not return to
                // this screen.
                finish();
                break;
            case R.id.btn_signin:
                // Sign-in and favourites both need a non-null user id; without one, only the
                // not_login toast appears.
                if(user.getId()!=null){
                    signIn();
                }else {
                    ToastUtil.showToastResource(SetActivity.this,R.string.not_login,Toast.LENGTH_SHORT);
                }
                break;
            case R.id.linear_share:
                share();
                break;
            case R.id.linear_favourate:
                if (user.getId() != null){
                    intent = new Intent(SetActivity.this, UserCenterActivity.class);
                    // Position 1 makes UserCenterActivity open its video page; position 101 below
                    // opens its about page.
                    intent.putExtra("position", 1);
                    startActivity(new Intent(intent));
                }else {
                    ToastUtil.showToastResource(SetActivity.this,R.string.not_login,Toast.LENGTH_SHORT);
                }
                break;
            case R.id.linear_set:
                startActivity(new Intent(SetActivity.this,UserSetActivity.class));
                break;
            case R.id.linear_about:
                intent = new Intent(SetActivity.this, UserCenterActivity.class);
                intent.putExtra("position", 101);
                startActivity(intent);
                break;
            case R.id.linear_logout:
                logout();
                break;
        }

    }


    private void share(){
        // The SDK is initialised before the OnekeyShare is built; the share sheet then gets the
        // app name, the promotional text, the image, the link and the comment before show opens
        // it.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(getString(R.string.app_name));
        oks.setTitleUrl("http://a.myapp.com/o/simple.jsp?pkgname=com.torbevel.pad");
        oks.setText("发现一个超级App，快来围观！    下载地址:    http://a.myapp.com/o/simple.jsp?pkgname=com.torbevel.pad");
        oks.setImageUrl("http://mobile.appserver.example/m5/appdown/logo.png");
        oks.setUrl("http://a.myapp.com/o/simple.jsp?pkgname=com.torbevel.pad");
        oks.setComment("很不错呦");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://a.myapp.com/o/simple.jsp?pkgname=com.torbevel.pad");

// 启动分享GUI
        oks.show(this);


    }

    private void signIn(){
        // PUT to the score sign endpoint with the user id appended to the path; Volley runs the
        // listeners below on the main thread.
        StringRequest stringRequest = new StringRequest(Request.Method.PUT,
                "http://mobile.appserver.example/v1/api/score/sign/"+user.getId(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }
                    private void handleResponse(String response) {
                        try {
                            // The ret code picks the message: 150001 posts what 0, 150002 posts
                            // what 1, and any other code posts an empty what 2; malformed JSON is
                            // caught and shows the retry toast.
                            Score score = gson.fromJson(response, new TypeToken<Score>(){}.getType());
                            if (score.getRet_code() == 150001) {

                                Message message = handler.obtainMessage();
                                message.what = 0;
                                message.obj = score.getScore();
                                handler.sendMessage(message);
                            }else if (score.getRet_code() == 150002){
                                Message message = handler.obtainMessage();
                                message.what = 1;
                                message.obj = score.getScore();
                                handler.sendMessage(message);
                            }else {
                                handler.sendEmptyMessage(2);
                            }

                        }catch(JsonSyntaxException e1){
                            ToastUtil.showToast(SetActivity.this,"失败了，请稍后重试",Toast.LENGTH_SHORT);
                            e1.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures show the same retry toast and leave the score
                        // and preferences unchanged.
                        ToastUtil.showToast(SetActivity.this,"失败了，请稍后重试",Toast.LENGTH_SHORT);
                    }
                }) {

            @Override
            protected String getParamsEncoding() {
                return "UTF-8";
            }
        };
        // Queues the request on the shared queue and returns at once; the result arrives later
        // through the listeners.
        RequestManager.getRequestQueue().add(stringRequest);
    }

    private void logout(){
        // This constructor takes no method argument, so Volley sends the request as a GET.
        StringRequest logoutPostRequest = new StringRequest(
                "http://mobile.appserver.example/logout",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onLogoutSuccess(response);
                    }

                    // The new LoginUser has a null id, which the rest of this screen treats as
                    // logged out; the autoLogin and score preferences are committed before the
                    // login screen opens.
                    public void onLogoutSuccess(String response) {
                        CloudToken.accessToken = null;
                        CloudToken.refreshToken = null;
                        CloudToken.tokenType = null;
                        app.setLoginUser(new LoginUser());
                        prefsEditor.putBoolean("autoLogin", false);
                        prefsEditor.putFloat("score",0);
                        prefsEditor.commit();
                        app.setLoginUser(new LoginUser());
                        for (Activity activity: app.getActivities()){
                            if (!activity.equals(this))
                                activity.finish();
                        }
                        Intent intent = new Intent(SetActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error path runs the same local logout, so the device ends up logged
                        // out even when the server call fails; only this path also stops
                        // UserCountService.
                        error.printStackTrace();
                        CloudToken.accessToken = null;
                        CloudToken.refreshToken = null;
                        CloudToken.tokenType = null;
                        SetActivity.app.setLoginUser(new LoginUser());
                        prefsEditor.putBoolean("autoLogin", false);
                        prefsEditor.putFloat("score",0);
                        prefsEditor.commit();
                        SetActivity.app.setLoginUser(new LoginUser());
                        for (Activity activity: SetActivity.app.getActivities()){
                            if (!activity.equals(this))
                                activity.finish();
                        }
                        startActivity(new Intent(SetActivity.this, LoginActivity.class));
                        stopService(new Intent(SetActivity.this, UserCountService.class));
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Concatenating "" and " Bearer " gives a header value with a leading space, for
                // example " Bearer abc"; the token is read when Volley sends the request, not when
                // it is built.
                headers.put("Authorization","" + " Bearer " + CloudToken.getAccessToken());
                return headers;
            }
        };
        RequestManager.getRequestQueue().add(logoutPostRequest);
    }

}
