/*
 * Shows one user's page and keeps its views in step with up to three Volley requests sent through
 * the shared RequestManager queue: header info, follow status (only on another user's page) and
 * pages of that user's posts. onCreate decides whose page it is, wires the views and starts the
 * requests. The replies then arrive on listener callbacks that write the fields isAttention and
 * commentList and update views directly. The follow button, pull-to-refresh and load-more all
 * reuse these same request paths, and the two list gestures differ only in the start offset they
 * pass to requestTidings.
 */
package com.torbevel.pad.cricles.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.torbevel.pad.R;
import com.torbevel.pad.cricles.adapter.MyInfoAdapter;
import com.torbevel.pad.cricles.baseclass.AttentionStatu;
import com.torbevel.pad.cricles.baseclass.FriendDynamics;
import com.torbevel.pad.cricles.baseclass.FriendDynamicsData;
import com.torbevel.pad.cricles.netutils.NetUtils;
import com.torbevel.pad.launcher.utils.VUtils;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;
import com.torbevel.pad.ui.lisetView.XListView;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's page: avatar, name and gender, a follow button (not on the own page) and the user's
 * posts. Extras: userId, deviceid (whose page: the own one when it is this device), userIcon,
 * userNickName, sex.
 */
public class MyInfoActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {

    private static final String USER_INFO_URL = "http://mobile.appserver.example/v1/api/imusers/nickname";
    private static final String ATTENTION_ADD_URL = "http://api.contacts.example/v1/api/users/attention/add";
    private static final String ATTENTION_DELETE_URL = "http://api.contacts.example/v1/api/users/attention/delete";
    private static final String ATTENTION_STATUS_URL = "http://api.contacts.example/v1/api/users/attention/status";
    private static final String TIDINGS_URL = "http://mobile.circles.example/v1/api/tidings/user";

    View loadingView;
    View contentView;
    ImageView headImage;
    TextView nameText;
    ImageView genderImage;
    ImageView attentionImage;
    XListView listView;
    List<FriendDynamicsData> commentList;
    MyInfoAdapter adapter;
    ImageLoader imageLoader;
    SharedPreferences preferences;
    String nickname;
    String gender;
    /**
     * True only when the deviceid extra is present and equals this device's id; a missing extra
     * makes it false, so the page is treated as another user's.
     */
    boolean isMine;
    /**
     * Starts false and changes only on a status reply with res_code 200, so a click before that
     * reply arrives sends an add request.
     */
    boolean isAttention;
    private String userId;
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        preferences = getSharedPreferences("torbevel", Context.MODE_PRIVATE);
        imageLoader = VUtils.getImageLoader(this);

        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        deviceId = intent.getStringExtra("deviceid");
        String userNickName = intent.getStringExtra("userNickName");
        // The null check comes first so a missing extra does not throw.
        isMine = deviceId != null && deviceId.equals(SystemUtils.getDeviceId());

        findViewById(R.id.btn_back).setOnClickListener(this);
        loadingView = findViewById(R.id.loading_view);
        contentView = findViewById(R.id.content_view);
        headImage = (ImageView) findViewById(R.id.head_image);
        nameText = (TextView) findViewById(R.id.name_text);
        genderImage = (ImageView) findViewById(R.id.gender_image);
        attentionImage = (ImageView) findViewById(R.id.iv_attention);
        listView = (XListView) findViewById(R.id.list);
        // Without the extra the name text keeps whatever the layout gives it until the header info
        // arrives.
        if (userNickName != null) {
            nameText.setText(userNickName);
        }
        // On the own page the button is hidden and never gets the click listener, so the follow
        // branch of onClick can only run on another user's page.
        if (isMine) {
            attentionImage.setVisibility(View.GONE);
        } else {
            attentionImage.setOnClickListener(this);
        }

        // requestTidings clears and appends to this list and then calls notifyDataSetChanged on
        // the adapter built from it.
        commentList = new ArrayList<FriendDynamicsData>();
        adapter = new MyInfoAdapter(this, commentList);
        if (isMine) {
            adapter.setMyUserId(userId);
        }
        listView.setPullLoadEnable(true);
        // This listener receives the list's onRefresh and onLoadMore calls below.
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);

        // The network is checked only here; offline, no request is sent, and only the toast and
        // the delayed MyInfoActivity$2 runnable follow.
        if (NetWorkHelper.isNetworkAvailable(this)) {
            loadUserInfo();
            if (!isMine) {
                requestAttentionStatus();
            }
            // Start 0 makes the first reply clear the still empty list before filling it.
            requestTidings(0);
            // the page shows after 2 s at the latest, even if the posts have not come
            UIUtils.postDelayedToMainThread(new MyInfoActivity$5(this), 2000);
        } else {
            ToastUtil.showToastResource(this, R.string.check_connection, Toast.LENGTH_SHORT);
            UIUtils.postDelayedToMainThread(new MyInfoActivity$2(this), 2000);
        }
    }

    /**
     * Fills the header: the own account through the device registration, another user's through
     * the user info request.
     */
    private void loadUserInfo() {
        // One callback object serves both paths: the registration on the own page, and the reply
        // or error of the POST on another user's page.
        final MyInfoActivity$4 refreshView = new MyInfoActivity$4(this);
        if (isMine) {
            NetUtils.getInstance().registerUser(refreshView);
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, USER_INFO_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.debug("Debug_MyInfoActivity", "userInfo:" + response);
                try {
                    // The MyInfoActivity$3 token gives Gson the target type. A null result skips
                    // the callback, and a parse exception is only logged, so in that case neither
                    // onSuccess nor onError runs.
                    NickResponse nickResponse = new Gson().fromJson(response, new MyInfoActivity$3(MyInfoActivity.this).getType());
                    if (nickResponse != null) {
                        refreshView.onSuccess(nickResponse.getDatas());
                    }
                } catch (Exception e) {
                    LogUtils.debug("Debug_MyInfoActivity", "userInfo:error" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures reach the same callback through onError.
                refreshView.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these params as the form-encoded POST body; the value is the page
                // user's deviceid extra.
                Map<String, String> params = new HashMap<String, String>();
                params.put("deviceId", deviceId);
                return params;
            }
        };
        RequestManager.getRequestQueue().add(request);
    }

    private void requestAttentionStatus() {
        // Both ids are device ids: this device is the follower and the page's deviceid extra is
        // the user being followed.
        String url = ATTENTION_STATUS_URL + "?fromUserId=" + SystemUtils.getDeviceId() + "&toUserId=" + deviceId + "&type=device";
        RequestManager.getRequestQueue().add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.debug("Debug_MyInfoActivity", "GetAttention:onResponse" + response);
                try {
                    AttentionStatu statu = new Gson().fromJson(response, AttentionStatu.class);
                    // Only a reply with res_code 200 changes the state; datas 1 means following
                    // and any other value means not following. The button then shows cancel when
                    // following and add otherwise.
                    if (statu != null && statu.getRes_code() == 200L) {
                        isAttention = statu.getDatas() == 1L;
                        attentionImage.setImageResource(isAttention ? R.drawable.btn_nav_attent_cancel1 : R.drawable.btn_nav_attent_add1);
                    }
                } catch (Exception e) {
                    LogUtils.debug("Debug_MyInfoActivity", "GetAttention:error" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.debug("Debug_MyInfoActivity", "GetAttention:volleyError" + error);
            }
        }));
    }

    /** The user's posts from start on; start 0 replaces the list. */
    private void requestTidings(final int start) {
        // The page size is fixed at 15, and start is an item offset: after two full pages,
        // load-more sends start=30.
        String url = TIDINGS_URL + "?start=" + start + "&amount=15&userId=" + userId;
        RequestManager.getRequestQueue().add(new MyInfoActivity$17(this, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.debug("Debug_MyInfoActivity", "tidings:" + response);
                try {
                    FriendDynamics dynamics = new Gson().fromJson(response, FriendDynamics.class);
                    // Clearing here, inside the reply, keeps the old rows on screen until new data
                    // arrives. A null parse result still clears the list, while a thrown parse
                    // error leaves it untouched.
                    if (start == 0) {
                        commentList.clear();
                    }
                    if (dynamics != null && dynamics.getDatas() != null) {
                        for (FriendDynamicsData data : dynamics.getDatas()) {
                            // Each post takes the reply's server time, so every row from one reply
                            // carries the same res_date.
                            data.setRes_date(dynamics.getRes_date());
                            List<String> imgs = data.getImgs();
                            // Posts with two or more images get "frist", and all others (null,
                            // zero or one image) get "second"; for example, 3 images gives "frist"
                            // and 1 gives "second".
                            data.setItem_type(imgs != null && imgs.size() >= 2 ? "frist" : "second");
                            commentList.add(data);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtils.debug("Debug_MyInfoActivity", "tidings:error" + e);
                }
                // This call and the next sit outside the try, so the list's loading state ends
                // even when parsing fails.
                listView.stopLoading();
                // Volley delivers replies on the main thread, so the runnable runs here directly;
                // onCreate also posts it after 2 s, so it can run more than once.
                new MyInfoActivity$5(MyInfoActivity.this).run();
            }
        }, new MyInfoActivity$16(this)));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.iv_attention) {
            String fromUserId = SystemUtils.getDeviceId();
            // isAttention alone picks delete or add. Both branches build MyInfoActivity$8 with the
            // same method and ids and differ only in URL and listeners.
            if (isAttention) {
                RequestManager.getRequestQueue().add(new MyInfoActivity$8(this, Request.Method.POST, ATTENTION_DELETE_URL,
                        new MyInfoActivity$9(this), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.debug("Debug_ChatActivity", "Del GetAttention:volleyError" + error);
                    }
                }, fromUserId, deviceId));
            } else {
                RequestManager.getRequestQueue().add(new MyInfoActivity$8(this, Request.Method.POST, ATTENTION_ADD_URL,
                        new MyInfoActivity$6(this), new MyInfoActivity$7(this), fromUserId, deviceId));
            }
        }
    }

    @Override
    public void onRefresh() {
        if (NetWorkHelper.isNetworkAvailable(this)) {
            // Reloading from 0 replaces the whole list once the reply arrives.
            requestTidings(0);
        } else {
            // Offline, no request is sent and MyInfoActivity$18 runs after 1 s.
            listView.postDelayed(new MyInfoActivity$18(this), 1000);
        }
    }

    @Override
    public void onLoadMore() {
        if (NetWorkHelper.isNetworkAvailable(this)) {
            // The offset is the number of posts already held; with 15 rows loaded, the next
            // request asks from start=15.
            requestTidings(commentList.size());
        } else {
            listView.postDelayed(new MyInfoActivity$19(this), 1000);
        }
    }
}
