/*
 * Shows the signed-in user's friends in a list with a side index bar, fetched with Volley and
 * parsed with Gson. onCreateView builds the request body through loadUserInfo and starts a
 * 2-second timer. onActivityCreated wires the list, adapter and sidebar and sends the first
 * request, and onStart sends it again. Each response rebuilds friendsList, the list handed to the
 * adapter: it removes duplicate user ids, tags each entry with an uppercase initial, sorts by that
 * initial and notifies the adapter. Tapping an entry opens a chat only while
 * LauncherActivity.isConnected is true.
 */
package com.torbevel.pad.cricles.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.easemob.chatuidemo.activity.ChatActivity1;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.cricles.adapter.MyContactAdapter;
import com.torbevel.pad.cricles.baseclass.FrindsList;
import com.torbevel.pad.cricles.baseclass.FrindsListData;
import com.torbevel.pad.cricles.baseclass.MySidebar;
import com.torbevel.pad.cricles.baseclass.PinYin4j;
import com.torbevel.pad.launcher.activity.LauncherActivity;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.news.baseclass.RequestBody;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;
import com.torbevel.pad.news.baseclass.nick_response.NickResponseData;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈子好友列表fragment
 */
public class CicleContactlistFragment extends Fragment {

    /**
     * Set in onActivityCreated. If that method returns early, this stays null and requestFriends
     * fails inside its try block.
     */
    private RequestQueue requestQueue;
    private Context context;

    /**
     * Created in onCreateView before loadUserInfo writes into it. Its userId is appended to the
     * request URL.
     */
    private RequestBody requestBody;

    MyContactAdapter contactAdapter;
    private InputMethodManager inputMethodManager;
    private ListView listView;
    private MySidebar sidebar;

    /**
     * Starts false, so onResume refreshes the list the first time the fragment is shown.
     */
    private boolean hidden;


    /**
     * Handed to the adapter when it is built. The response handler changes this list in place,
     * with clear and add, and then notifies the adapter.
     */
    List<FrindsListData> friendsList;

    public static final String TAG = "CricleContactlistFragment";
    View rootView;

    /**
     * Sent as the chatFromWhat extra when a chat is opened from this list.
     */
    public static final int DEFAULT_FROM=0;

    LinearLayout emptyLayout;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_fragment_contact_list, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.circle_progress);

        //延时2s加载页面，当超过2s钟时还为获取到数据则显示默认图片
        UIUtils.postDelayedToMainThread(new Runnable() {
            @Override
            public void run() {
                // Runs 2000 ms after the view is created, whether or not a response has come.
                // emptyLayout is null-checked because it is only set in onActivityCreated and is
                // cleared in onDestroy.
                progressBar.setVisibility(View.GONE);

                if((friendsList==null||friendsList.size()==0)&&emptyLayout!=null){
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        },2000);

        // requestBody must exist before loadUserInfo runs, because loadUserInfo calls its setters.
        context = getActivity();
        requestBody = new RequestBody();

        loadUserInfo();
        // Kept in a static field, but getHeaders reads CloudToken.getAccessToken() again each time
        // a request is sent.
        cloudToken = CloudToken.getAccessToken();
        LogUtils.log("Debug_contactList", "onCreateView");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.log("Debug_contactList", "onStart");
        // Sent on every start, in addition to the request from onActivityCreated. Each response
        // clears the list first, so the last response to arrive decides what is shown.
        requestFriends("http://api.contacts.example/v1/api/users/friends/", requestBody.getUserId());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A response that arrives after this point finds friendsList null and skips the merge.
        // Later steps that touch cleared fields throw inside parseFriends' try block, where the
        // exception is caught and logged.
        contactAdapter = null;
        if (friendsList != null) {
            friendsList.clear();
            friendsList = null;
        }
        listView = null;
        sidebar = null;
        inputMethodManager = null;
        rootView = null;
        context = null;
        requestBody = null;
        emptyLayout=null;
        requestQueue = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag is written by onSaveInstanceState. Returning here leaves the list, adapter,
        // friendsList and requestQueue unset.
        if (savedInstanceState != null
                && savedInstanceState.getBoolean("isConflict", false)) {
            return;
        }

        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        listView = (ListView) getView().findViewById(R.id.list);
        sidebar = (MySidebar) getView().findViewById(R.id.sidebar);
        sidebar.setListView(listView);

        //实例化列表数据
        friendsList = new ArrayList<>();

        emptyLayout = (LinearLayout) getView().findViewById(R.id.framet);
        // 设置adapter
        contactAdapter = new MyContactAdapter(getActivity(), friendsList);
        listView.setAdapter(contactAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // The static connection flag is read at tap time. When it is false, only a toast
                // is shown.
                if(LauncherActivity.isConnected) {
                    String userName = contactAdapter.getContact(position).getUsername();
                    // 进入聊天页面
                    Intent intent = new Intent(getActivity(), ChatActivity1.class);
                    // The userId extra is filled with the contact's deviceId.
                    intent.putExtra("userId", contactAdapter.getContact(position).getDeviceId());

                    intent.putExtra("nickName", contactAdapter.getContact(position).getNickname());
                    intent.putExtra("chatFromWhat",DEFAULT_FROM);
                    startActivityForResult(intent, 110);
                }else{
                    Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
                }

            }
        });

        if (requestBody != null) {
           requestBody.getUserId();
        }

        LogUtils.log("Debug_contactList", "onActivityCreated");
        // The queue must be set before requestFriends, which adds the request to it.
        requestQueue = RequestManager.getRequestQueue();
        requestFriends("http://api.contacts.example/v1/api/users/friends/", requestBody.getUserId());


    }


    /**
     * 设置userId,nickName,deviceId,userIcon
     */
    public void loadUserInfo(){
        // Chooses its source by LauncherActivity.isConnected. When connected, it parses the JSON
        // stored under "NickResponse" in the "torbevel" preferences, but only when autoLogin is
        // false; deviceId then stays null. When not connected, it copies the fields of the app's
        // login user. Any value that is not found stays null.
        String userId;
        String nickName;
        String deviceId;
        String userIcon;

        if(LauncherActivity.isConnected) {
            preferences = getActivity().getSharedPreferences("torbevel", Context.MODE_PRIVATE);
            String nickResponse = preferences.getString("NickResponse", "");
            LogUtils.log("Debug_Cricle", "nickResponse" + nickResponse);

            userId = null;
            nickName = null;
            deviceId = null;
            userIcon = null;
            boolean autoLogin = preferences.getBoolean("autoLogin", false);

            // The stored string defaults to empty and the parsed object is null-checked. Any parse
            // exception is swallowed, so fields set before the failure are kept and the rest stay
            // null.
            if (nickResponse != null && !autoLogin) {
                try {
                    Gson gson = new Gson();
                    NickResponse nickResponse1 = gson.fromJson(nickResponse, new TypeToken<NickResponse>() {
                    }.getType());
                    if (nickResponse1 != null) {
                        NickResponseData nickResponseData = nickResponse1.getDatas();
                        if (nickResponseData != null) {
                            nickName = nickResponseData.getNickname();
                            LogUtils.log("Debug_Cricle", "NickResponseData" + nickResponseData);
                            // A userId of 0 or less is treated as absent and leaves userId null.
                            if (nickResponseData.getUserId() > 0) {
                                userId = nickResponseData.getUserId() + "";
                            }
                            userIcon = nickResponseData.getIcon();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }else{
            LoginUser loginUser = TorbeVelApp.instance.getLoginUser();
            LogUtils.log("Debug_Cricle", ""+loginUser);

            userId = null;
            if (loginUser.getUserId() != null) {
                userId = loginUser.getUserId()+"";
            }
            nickName = loginUser.getNickname();
            deviceId = loginUser.getDeviceId();//当前设备
            userIcon = loginUser.getIcon();
        }

        requestBody.setUserId(userId);
        requestBody.setUserName(nickName);
        //设备id
        String deviceId1 = SystemUtils.getDeviceId();
        // The system device id is used only when no deviceId came from the login user. If both are
        // null, null is stored.
        if(deviceId==null&&deviceId1!=null){//所有设备获取不到deviceID的情况下
            requestBody.setDeviceId(deviceId1);
        }else{
            requestBody.setDeviceId(deviceId);
        }

        requestBody.setUserIcon(userIcon);
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Refreshes each time the fragment is shown again, not when it is hidden.
        if (!hidden) {
            refreshList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            refreshList();
        }
    }

    /**
     * 刷新适配器
     */
    public void refreshList() {
        // The try catches a failure to reach the activity, for example when getActivity() is null
        // after detach. The Runnable runs later on the UI thread.
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    contactAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除
     */
    private void clearFriends() {
        friendsList.clear();
    }

    private SharedPreferences preferences;

    static String cloudToken;
    /**
     * 请求好友数据
     */
    private void requestFriends(String url, String userId) {

        // The URL is the base plus userId, so a userId of "42" gives ".../friends/42" and a null
        // userId is appended as the text "null".
        LogUtils.log("Debug_contactList", "getContansts:" + url + userId);

        StringRequest request = new StringRequest(Request.Method.GET, url + userId, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                parseFriends(s);

            }

            public void parseFriends(String s) {
                // Hidden before parsing, so it disappears even if parsing fails.
                progressBar.setVisibility(View.GONE);
                // The list is rebuilt on each response. If datas is null or empty, it stays
                // cleared, and the emptyLayout update and adapter notification below are skipped.
                if (friendsList != null) {
                    friendsList.clear();
                }
                LogUtils.log("Debug_contactList", "getContansts" + s);

                try {
                    Gson gson = new Gson();
                    FrindsList frindsList = gson.fromJson(s, new TypeToken<FrindsList>() {
                    }.getType());

                    if (frindsList != null) {
                        List<FrindsListData> frindsListDatas = frindsList.getDatas();
                        if (frindsListDatas != null && frindsListDatas.size() > 0) {

                            // currentThreadTimeMillis counts this thread's CPU time. The logged
                            // value is cumulative from the start of the loop.
                            long time = SystemClock.currentThreadTimeMillis();
                            for (int i = 0; i < frindsListDatas.size(); i++) {
                                FrindsListData data = frindsListDatas.get(i);
                                String mark_name = null;

                                // 汉字转换成拼音

                                String pinyin = null;
                                // The name source is the first non-null of nickname, username and
                                // deviceId, falling back to "游客". For example, "张三" gives head
                                // chars "zs", uppercased to "ZS".
                                if (data.getNickname() != null) {
                                    pinyin = PinYin4j.getPinYinHeadChar(data.getNickname()).toUpperCase();
                                } else if (data.getUsername() != null) {
                                    pinyin = PinYin4j.getPinYinHeadChar(data.getUsername()).toUpperCase();
                                } else if (data.getDeviceId() != null) {
                                    pinyin = PinYin4j.getPinYinHeadChar(data.getDeviceId()).toUpperCase();
                                } else {
                                    pinyin = PinYin4j.getPinYinHeadChar("游客").toUpperCase();
                                }

                                if (pinyin != null) {
                                    // Takes the first char, so "ZS" gives "Z" and "abc" gives "A".
                                    // Math.min turns an empty name into an empty mark instead of
                                    // throwing.
                                    mark_name = pinyin.substring(0, Math.min(1, pinyin.length())).toUpperCase();
                                }
                                LogUtils.log("Debug_cricleContactlistFragment","time_long"+(SystemClock.currentThreadTimeMillis()-time));
                                data.setMark_name(mark_name);

                                // The header follows the same priority order as the initial.
                                if (data.getNickname() != null) {
                                    data.setHeader(data.getNickname());
                                } else if (data.getUsername() != null) {
                                    data.setHeader(data.getUsername());
                                } else if (data.getDeviceId() != null) {
                                    data.setHeader(data.getDeviceId());
                                } else {
                                    data.setHeader("游客");
                                }
                                frindsListDatas.set(i, data);
                            }

                            // Keeps the first entry for each userId with a linear scan of the list
                            // built so far. Because the list was just cleared, this removes
                            // duplicates within one response only. For example, ids 5, 7, 5 keep
                            // the first 5 and then 7.
                            if (friendsList != null) {
                                for (int i = 0; i < frindsListDatas.size(); i++) {
                                    FrindsListData list = frindsListDatas.get(i);
                                    long userId = list.getUserId();
                                    boolean isAlreadyExist = false;
                                    for (int j = 0; j < friendsList.size(); j++) {
                                        long friendUserId = friendsList.get(j).getUserId();
                                        if (userId == friendUserId) {
                                            isAlreadyExist = true;
                                            break;
                                        }
                                    }
                                    if (!isAlreadyExist) {
                                        friendsList.add(list);
                                    }
                                }
                            }


                            //对集合进行排序
                            Collections.sort(friendsList, new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    return compareMarkName((FrindsListData) o1, (FrindsListData) o2);
                                }

                                public int compareMarkName(FrindsListData usersEntity1, FrindsListData usersEntity2) {
                                    return usersEntity1.getMark_name().compareTo(usersEntity2.getMark_name());
                                }

                            });

                            if (friendsList.size() > 0) {
                                emptyLayout.setVisibility(View.GONE);
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                            contactAdapter.notifyDataSetChanged();

                        }
                    }

                } catch (Exception e) {
                    LogUtils.log("Debug_contactList", "Exception" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The progress bar is not changed here. The 2-second timer hides it.
                LogUtils.log("Debug_contactList", "VolleyError" + volleyError);

                if(contactAdapter!=null){
                    contactAdapter.notifyDataSetChanged();
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                // The token is read at send time, so a token refreshed since onCreateView is used.
                headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());

                LogUtils.log("Debug_contactList", "Authorization");
                return headers;
            }
        };

        if (request != null) {
            LogUtils.log("Debug_contactList", "RequestManager:" + RequestManager.getRequestQueue());
            try {
                // Catches the failure when requestQueue was never set.
                requestQueue.add(request);
            } catch (Exception e) {
                LogUtils.log("Debug_contactList", "Exception:" + e.toString());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LauncherActivity launcher = (LauncherActivity) getActivity();
        // isConflict takes precedence, and account_removed is written only when isConflict is
        // false. The cast assumes the host activity is a LauncherActivity.
        if (LauncherActivity.isConflict) {
            outState.putBoolean("isConflict", true);
        } else if (((LauncherActivity) getActivity()).isAccountRemoved()) {
            outState.putBoolean("account_removed", true);
        }
    }
}
