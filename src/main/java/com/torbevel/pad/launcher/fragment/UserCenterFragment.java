/*
 * Shows the signed-in user's usage time, invite code, count of valid invites and sign-in score,
 * and turns taps on its tiles into position codes for the host activity. initViews reads the login
 * user and a private preferences file, then loadData sends Volley GET requests whose callbacks
 * write the parsed Gson beans into the text views. Sign-in posts on a worker thread and passes the
 * result to a Handler, which updates the score and caches it in the same preferences. The invite
 * code and score are kept in preferences across launches, and share builds a ShareSDK message from
 * whatever text the invite-code view holds.
 */
package com.torbevel.pad.launcher.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.launcher.bean.InviteCode;
import com.torbevel.pad.launcher.bean.InviteNum;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.launcher.bean.MsgOnLine;
import com.torbevel.pad.launcher.bean.Score;
import com.torbevel.pad.launcher.activity.RecommandActivity;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.login.LoginActivity;
import com.torbevel.pad.utils.HttpHelper;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;
import com.torbevel.pad.utils.UserHeadUtil;

import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 用户中心Fragment
 */
public class UserCenterFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "UserCenterFragment";
    /**
     * 接口 Activity必须实现这个接口
     */
    public interface OnItemSelectedListener {
        /**
         * Position codes sent by onClick are 1 to 8 for the content tiles, 100 for the user info
         * row or head image, and 101 for the about row.
         */
        public void onItemSelected(int position);
    }

    /**
     * Inflated in onCreateView; initViews and every findViewById call depend on it being set
     * first.
     */
    private View rootView;
    // 用户文本信息
    Gson gson = new Gson();
    TextView tvInviteNum;
    TextView tvInviteCode;
    TextView tvOnlineTime;
    TextView tvScore;
    /**
     * An empty string means no code has been cached yet, and in that case loadData asks the server
     * instead.
     */
    private String cachedInviteCode;
    /**
     * Holds the keys "inviteCode" and "score"; prefsEditor is created once in initViews and is
     * shared by the network callbacks and the Handler.
     */
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private LinearLayout unusedLayoutI;
    private LinearLayout unusedLayoutJ;
    private LinearLayout userInfoLayout;
    private LinearLayout useTimeLayout;
    private LinearLayout recommandLayout;
    private LinearLayout signInLayout;
    private LinearLayout aboutLayout;
    LoginUser loginUser;
    private LinearLayout filmLayout;
    private LinearLayout gameLayout;
    private LinearLayout newsLayout;
    private LinearLayout grouponLayout;
    private LinearLayout shoppingLayout;
    private LinearLayout lotteryLayout;
    private LinearLayout tripLayout;
    private LinearLayout musicLayout;
    private LinearLayout inviteCodeLayout;
    private TextView tvUnused;
    private Button inviteButton;
    Button refreshButton;
    Button signInButton;
    /**
     * Set in onAttach from the host activity; onClick calls it without a null check, so clicks
     * assume the fragment is attached.
     */
    private OnItemSelectedListener listener;
    private ImageView userHeadView;
    private boolean initialized;
    /**
     * Static, so it is shared by every instance; it is set in onCreate, which runs before
     * onCreateView and so before initViews reads the login user from it.
     */
    private static TorbeVelApp app;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = TorbeVelApp.instance;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page statistics: onPageStart here is paired with onPageEnd in onPause under the
        // same page name.
        MobclickAgent.onPageStart("UserCenterFragment"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserCenterFragment");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root view.
        rootView = inflater.inflate(R.layout.fragment_usercenter, null);
        initViews();
        return rootView;
    }

    /**
     * Finds the views, shows cached values, registers this fragment as the click listener and
     * starts loading data only when a user with an id is present.
     */
    private void initViews() {
        loginUser = app.getLoginUser();
        prefs = getActivity().getSharedPreferences("torbevel",
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        userInfoLayout = (LinearLayout) rootView
                .findViewById(R.id.linear_userinfo);
        useTimeLayout = (LinearLayout) rootView
                .findViewById(R.id.linear_usetime);
        recommandLayout = (LinearLayout) rootView
                .findViewById(R.id.linear_recommand);
        signInLayout = (LinearLayout) rootView
                .findViewById(R.id.linear_signin);
        aboutLayout = (LinearLayout) rootView.findViewById(R.id.linear_about);
        filmLayout = (LinearLayout) rootView.findViewById(R.id.linear_film);
        gameLayout = (LinearLayout) rootView.findViewById(R.id.linear_game);
        newsLayout = (LinearLayout) rootView.findViewById(R.id.linear_news);
        grouponLayout = (LinearLayout) rootView
                .findViewById(R.id.linear_groupon);
        musicLayout = (LinearLayout) rootView.findViewById(R.id.linear_music);
        tripLayout = (LinearLayout) rootView.findViewById(R.id.linear_trip);
        shoppingLayout = (LinearLayout) rootView
                .findViewById(R.id.linear_shopping);
        lotteryLayout = (LinearLayout) rootView
                .findViewById(R.id.linear_lottery);
        userHeadView = (ImageView) rootView.findViewById(R.id.usercenter_frag_userhead);
        inviteCodeLayout = (LinearLayout) rootView.findViewById(R.id.linear_inviteCode);
        // 加载用户的头像
        UserHeadUtil.loadUserHead(userHeadView, false);
        tvOnlineTime = (TextView) rootView.findViewById(R.id.tv_onlinetime);
        tvInviteCode = (TextView) rootView.findViewById(R.id.inviteCode);
        tvInviteNum = (TextView) rootView.findViewById(R.id.inviteNum);
        tvScore = (TextView) rootView.findViewById(R.id.tv_score);//积分

        // A cached score of 0, which is also the default when nothing is stored, leaves the text
        // empty instead of showing "0.0".
        float f = prefs.getFloat("score", 0);
        tvScore.setText(f != 0 ? f + "" : "");
        // 设置点击
        userInfoLayout.setOnClickListener(this);
        recommandLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        filmLayout.setOnClickListener(this);
        gameLayout.setOnClickListener(this);
        newsLayout.setOnClickListener(this);
        grouponLayout.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        tripLayout.setOnClickListener(this);
        shoppingLayout.setOnClickListener(this);
        lotteryLayout.setOnClickListener(this);
        inviteCodeLayout.setOnClickListener(this);
        userHeadView.setOnClickListener(this);
        inviteButton = (Button) rootView.findViewById(R.id.usercenter_btn_invite);
        refreshButton = (Button) rootView.findViewById(R.id.usercenter_refresh);
        signInButton = (Button) rootView.findViewById(R.id.btn_signin);
        inviteButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        // Every request URL embeds loginUser.getId(), so loading is skipped when the id is
        // missing; otherwise a toast asks the user to check the login state.
        if (loginUser != null && loginUser.getId() != null) {
            loadData();
        } else {
            if (getActivity() != null)
                ToastUtil.showToast(getActivity(), "请检查您的登录状态", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Sends up to three independent requests: online time, invite code (only when none is cached)
     * and valid invite count. Their callbacks run on the main thread in any order, and each one
     * writes to its own text view.
     */
    private void loadData() {
        LogUtils.info(TAG, "loadData");
        // 获取上网时长
        StringRequest getUserOnline = new StringRequest(
                "http://mobile.padservice.example/v1/api/analysis/stat/online?userId="
                        + loginUser.getId(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        parseOnline(response);
                    }

                    // An empty or null body leaves the online-time text unchanged; a body Gson
                    // cannot parse is not caught here.
                    private void parseOnline(String response) {
                        if (response == null || "".equals(response)) {
                            return;
                        }
                        // 解析
                        LogUtils.info(TAG, "getuseronlin " + response);
                        MsgOnLine msg = gson.fromJson(response,
                                new TypeToken<MsgOnLine>() {
                                }.getType());
                        // For example, an online value of 5,400,000 ms is shown as "已使用  1 小时 30 分
                        // ".
                        tvOnlineTime
                                .setText("已使用  " + formatDuration(msg.getOnline()));
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {

            // Volley calls this when the request is performed, so the header uses the access token
            // current at send time rather than at construction.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization",
                        " " + "Bearer" + " " + CloudToken.getAccessToken());
                return headers;
            }
        };

        // The request is only queued here; the result arrives later through parseOnline.
        RequestManager.getRequestQueue().add(getUserOnline);
        // A cached code is shown as stored, with no leading spaces, while a freshly fetched one is
        // shown with two leading spaces; share copies whichever text is on screen.
        cachedInviteCode = prefs.getString("inviteCode", "");
        if (!cachedInviteCode.equals("")) {
            tvInviteCode.setText(cachedInviteCode);
        } else {
            // 从服务器获取
            StringRequest getInviteCode = new StringRequest(
                    "http://mobile.padservice.example/v1/api/invite/code?userId="
                            + loginUser.getId(), new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    parseInviteCode(response);
                }

                // On success the code is both displayed and written to preferences, so later calls
                // to loadData skip this request.
                private void parseInviteCode(String response) {
                    try {
                        if (response == null || "".equals(response)) {
                            return;
                        }
                        // 解析
                        InviteCode msg = gson.fromJson(response,
                                new TypeToken<InviteCode>() {
                                }.getType());
                        tvInviteCode.setText("  " + msg.getInviteCode());
                        // commit writes synchronously on the main thread and returns before the
                        // next request callback is handled.
                        prefsEditor.putString("inviteCode", msg.getInviteCode());
                        prefsEditor.commit();
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                        // A parse failure shows an error text in the invite-code view itself, and
                        // nothing is cached, so the fetch is tried again on the next load.
                        tvInviteCode.setText("获取邀请码出错");
                        return;
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // Network errors only raise a toast; the invite-code view keeps its previous
                    // text.
                    if (getActivity() != null)
                        ToastUtil.showToast(getActivity(), "获取邀请码出错, 请检查你的网络或者稍后重试",
                                Toast.LENGTH_SHORT);
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", " " + "Bearer" + " "
                            + CloudToken.getAccessToken());
                    return headers;
                }
            };
            RequestManager.getRequestQueue().add(getInviteCode);
        }


        // Runs whether or not the invite code was cached, because the invite count is never
        // cached.
        loadInviteNum();

    }

    /**
     * 读取当前有效邀请数
     */
    private void loadInviteNum() {
        // Also called from the refresh button, so each call queues a new request; parse errors are
        // logged and leave the count unchanged.
        StringRequest getValidInvite = new StringRequest(
                "http://mobile.padservice.example/v1/api/invite/valid?userId="
                        + loginUser.getId(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                parseInviteNum(response);
            }

            private void parseInviteNum(String response) {

                if (response == null || "".equals(response)) {
                    return;
                }
                // 解析
                try {
                    InviteNum msg = gson.fromJson(response,
                            new TypeToken<InviteNum>() {
                            }.getType());
                    // getNum is turned into text by string concatenation, so whatever numeric form
                    // the bean holds is shown directly.
                    tvInviteNum.setText(msg.getNum() + "");
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    return;
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", " " + "Bearer" + " "
                        + CloudToken.getAccessToken());
                return headers;
            }
        };
        RequestManager.getRequestQueue().add(getValidInvite);
    }

    // 将毫秒转换成小时:分
    final String formatDuration(long milliseconds) {
        // Integer division drops leftovers at each step: 3,725,000 ms gives 3725 s, 1 hour, and
        // 3725/60 − 60 = 62 − 60 = 2 minutes, so the remaining 5 seconds are not shown.
        int seconds = (int) (milliseconds / 1000);
        int hours = seconds / 60 / 60;
        return hours + " 小时 " + (seconds / 60 - hours * 60) + " 分 ";
    }

    @Override
    public void onClick(View v) {
        // The ids for the invite-code row and the sign-in row have empty cases, so tapping them
        // does nothing.
        switch (v.getId()) {
            case R.id.linear_userinfo:
            case R.id.usercenter_frag_userhead:
                // The head image and the user info row share a case, so both send 100.
                listener.onItemSelected(100);
                break;
            case R.id.linear_about:
                listener.onItemSelected(101);
                break;
            case R.id.linear_inviteCode:
                break;
            case R.id.linear_film:
                listener.onItemSelected(1);
                break;
            case R.id.linear_game:
                listener.onItemSelected(2);
                break;
            case R.id.linear_news:
                listener.onItemSelected(3);
                break;
            case R.id.linear_groupon:
                listener.onItemSelected(4);
                break;
            case R.id.linear_shopping:
                listener.onItemSelected(5);
                break;
            case R.id.linear_lottery:
                listener.onItemSelected(6);
                break;
            case R.id.linear_trip:
                listener.onItemSelected(7);
                break;
            case R.id.linear_music:
                listener.onItemSelected(8);
                break;
            case R.id.linear_recommand:
                startActivity(new Intent(getActivity(), RecommandActivity.class));
                break;
            case R.id.usercenter_btn_invite:
                share();
                break;
            case R.id.usercenter_refresh:
                // Refreshes only the invite count; online time and invite code are not reloaded.
                loadInviteNum();
                if (getActivity() != null)
                    ToastUtil.showToast(getActivity(), "已刷新", Toast.LENGTH_SHORT);
                // The button stays disabled for 2000 ms, which limits how fast repeated taps can
                // queue new count requests.
                refreshButton.setEnabled(false);
                UIUtils.postDelayedToMainThread(new Runnable() {
                    public void run() {
                        refreshButton.setEnabled(true);
                    }
                }, 2000);
                break;
            case R.id.linear_signin:
                break;
            case R.id.btn_signin:
                // With no logged-in user, the host activity is finished after LoginActivity
                // starts, so the user returns to this screen only by logging in again.
                if (loginUser != null && loginUser.getId() != null) {
                    signIn();
                    signInButton.setEnabled(false);
                    UIUtils.postDelayedToMainThread(new Runnable() {
                        public void run() {
                            signInButton.setEnabled(true);
                        }
                    }, 2000);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Blocking HTTP runs on a new thread; the outcome reaches the UI only through handler messages
     * 0, 1 or 2, or through toasts on failure.
     */
    private void signIn() {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                // If the charset is rejected, entity stays null and that null is what gets posted.
                StringEntity entity = null;
                try {
                    entity = new StringEntity(loginUser.getId() + "", "UTF-8");
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
                // The user id appears both in the path and as the plain-text request body.
                HttpHelper.HttpResult result = HttpHelper
                        .post("http://mobile.padservice.example/v1/api/score/sign/"
                                + loginUser.getId(), entity);
                LogUtils.debug(TAG, result.getBody());
                // Any status other than 200 ends in the generic failure toast, and no Handler
                // message is sent.
                if (result.getCode() == 200) {
                    Gson gson = new Gson();
                    try {
                        Score score = gson.fromJson(result.getBody(),
                                new TypeToken<Score>() {
                                }.getType());
                        // Following the existing comments, 150001 is handled as a new sign-in and
                        // 150002 as an earlier sign-in on the same day; both forward the returned
                        // score.
                        if (score.getRet_code() == 150001) {
                            //积分成功
                            Message m = handler.obtainMessage();
                            m.what = 0;
                            m.obj = score.getScore();
                            handler.sendMessage(m);
                        } else if (score.getRet_code() == 150002) {
                            //已经签到过了
                            Message m = handler.obtainMessage();
                            m.what = 1;
                            m.obj = score.getScore();
                            handler.sendMessage(m);
                        } else {
                            // Every other return code becomes message 2, which the Handler shows
                            // as a prompt to log in.
                            handler.sendEmptyMessage(2);
                        }

                    } catch (JsonSyntaxException e) {
                        // Only JsonSyntaxException is caught here; other Gson parse exceptions are
                        // not handled on this thread.
                        if (getActivity() != null)
                            ToastUtil.showToast(getActivity(), "失败了，请稍后重试",  Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    }

                } else {
                    if (getActivity() != null)
                        ToastUtil.showToast(getActivity(), "失败了，请稍后重试", Toast.LENGTH_SHORT);
                }
            }
        });
        t.start();
    }

    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper, and
     * handleMessage runs there. This is how results from the sign-in thread reach the views.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0: //签到成功
                    // msg.obj holds the score sent by signIn and is unboxed to float. A score of 0
                    // clears the text, matching how initViews shows the cached score.
                    float f = (float) msg.obj;
                    tvScore.setText(f != 0 ? f + "" : "");
                    // Storing the score lets initViews show it on the next launch before any
                    // network call.
                    prefsEditor.putFloat("score", (float) msg.obj);
                    prefsEditor.commit();
                    if (getActivity() != null)
                        ToastUtil.showToast(getActivity(), "积分加10", Toast.LENGTH_SHORT);
                    break;
                case 1: //已经签到过了
                    float f1 = (float) msg.obj;
                    tvScore.setText(f1 != 0 ? f1 + "" : "");
                    prefsEditor.putFloat("score", (float) msg.obj);
                    prefsEditor.commit();
                    if (getActivity() != null)
                        ToastUtil.showToast(getActivity(), "今天已经签到过了哦", Toast.LENGTH_SHORT);
                    break;
                // Reached for any return code other than the two handled above.
                case 2:
                    if (getActivity() != null)
                        ToastUtil.showToast(getActivity(), "请登录", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Uses the Activity overload of onAttach; listener is assigned here, before any view exists to
     * be clicked.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtils.debug(TAG, "onAttach()");
        // Check that the container activity has implemented the callback
        // interface
        try {
            // A host that does not implement the interface makes attachment fail at once with a
            // descriptive ClassCastException, instead of failing later in onClick.
            listener = (OnItemSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnItemSelectedListener");
        }
    }

    /**
     * Builds a one-key share dialog with fixed title, links and image; only the invite code part
     * of the text changes between calls.
     */
    private void share() {
        // The SDK is initialised on every share tap.
        ShareSDK.initSDK(getActivity());
        final OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // The share text is built from tvInviteCode's current text, so it carries the cached code,
        // a fetched code with its two leading spaces, or the error text if the fetch failed.
        oks.setTitle(getString(R.string.app_name));
        oks.setTitleUrl("http://a.myapp.com/o/simple.jsp?pkgname=com.torbevel.pad");
        // 分享文本中带上邀请码和下载地址
        oks.setText("发现一个超级App，快来围观！用我的邀请码:"+"   "+tvInviteCode.getText().toString()+"    下载地址:" +"    "+  "http://a.myapp.com/o/simple.jsp?pkgname=com.torbevel.pad");
        oks.setImageUrl("http://mobile.padservice.example/m5/appdown/logo.png");
        oks.setUrl("http://a.myapp.com/o/simple.jsp?pkgname=com.torbevel.pad");
        oks.setComment("很不错呦");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://a.myapp.com/o/simple.jsp?pkgname=com.torbevel.pad");

        // 启动分享GUI
        oks.show(getActivity());
    }
}
