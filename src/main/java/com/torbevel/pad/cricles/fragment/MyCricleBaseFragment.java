/*
 * Shows a friend feed in a pull-to-refresh list, fetching pages of entries from a server through
 * Volley and merging them into a static list that the adapter displays. On view creation it fills
 * request parameters from cached login data, wires up the list view and starts a first load if the
 * network is up. Pull-down refresh and the reload image request offset 0 and replace the list,
 * while load-more requests from loadedCount and appends. Each response drops entries whose id is
 * already present, tags entries with a layout type by image count, sorts them newest first and may
 * put a recommendation header on top. The static list and adapter let updateCommentsCount change
 * an entry's comment count by position.
 */
package com.torbevel.pad.cricles.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.cricles.adapter.MyCricleBaseAdapter;
import com.torbevel.pad.cricles.baseclass.FriendDynamics;
import com.torbevel.pad.cricles.baseclass.FriendDynamicsData;
import com.torbevel.pad.launcher.activity.LauncherActivity;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.news.baseclass.RequestBody;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;
import com.torbevel.pad.news.baseclass.nick_response.NickResponseData;
import com.torbevel.pad.ui.lisetView.XListView;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;
import com.torbevel.pad.utils.xutils.helpers.cricle.MyCricleInfoHis;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @Description 朋友圈基类
 */
public class MyCricleBaseFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemLongClickListener,XListView.IXListViewListener{
    public static final int FIRST_START = 0;
    private SharedPreferences preferences;
    private String channelNewsUrl = "http://appserver.haiwainet.cn/MServer/getChannelNews?info=%7B\"pageSize\"%3A20%2C\"anchorNewsID\"%3A0%2C\"channelID\"%3A3001%7D&auth=%7B\"imei\"%3A\"000000000000000\"%2C\"imsi\"%3A\"000000000000000\"%2C\"phoneNumber\"%3A\"00000000000\"%2C\"os\"%3A\"android\"%2C\"os_version\"%3A\"4.4.4\"%2C\"app_version\"%3A\"15\"%2C\"tokenKey\"%3A\"YOUR_TOKEN_KEY\"%2C\"ScreenW\"%3A\"720\"%2C\"ScreenH\"%3A\"1280\"%2C\"locale\"%3A\"zh\"%7D";
    private RequestBody requestBody;
    private boolean dataLoaded = false;
    boolean requesting = false;
    Activity activity;
    ImageView reloadImage;
    ProgressBar progressBar;
    /**
     * Static so that updateCommentsCount can reach it; onCreateView creates it and onDestroy sets
     * it to null, so it is null before the first view and after destruction.
     */
    public static List<FriendDynamicsData> dataList;
    Gson gson;
    private int pendingCount = 0;
    /**
     * Static for the same reason as dataList; initViews builds it over dataList and onDestroy sets
     * it to null.
     */
    public static MyCricleBaseAdapter adapter;
    XListView listView;
    /**
     * Starts at 0, so a load-more before any response arrives asks from the beginning.
     */
    int loadedCount = 0;
    /**
     * Set by onLoadMore and cleared by a response, a request error or the offline timeout in
     * onLoadMore; onScroll starts no load-more while it is true.
     */
    boolean loadingMore;
    /**
     * Size of dataList after the last response; a load-more redraws only if the list grew past it,
     * so a page of 15 duplicates on a list of 15 redraws nothing.
     */
    int previousCount = 0;
    /**
     * The header entry now in dataList, or null; it is kept by reference so that the next response
     * can remove that exact object before merging.
     */
    private FriendDynamicsData recommendTitle;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_cricle_base,container, false);
        // requestBody must exist before initRequestParams fills it, and dataList before initViews
        // builds the adapter over it and may start the first request.
        requestBody = new RequestBody();
        initRequestParams();
        gson = new Gson();
        dataList = new LinkedList<FriendDynamicsData>();
        initViews(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for initViews, which reads screen metrics from it, and for the offline toasts.
        this.activity = activity;
    }

    @Override
    public void onResume() {
         super.onResume();
        // Redraws in case the shared list changed while the fragment was paused, for example
        // through updateCommentsCount; it relies on onCreateView having set the adapter.
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化请求参数
     */
    public void initRequestParams(){
        // Fields that cannot be resolved stay null and are passed to requestBody as null.
        String userIdStr = null, userName = null, userIcon = null;
        String deviceId = null;
        long userId;
        // When connected, the user fields come from the "NickResponse" JSON cached in the
        // "torbevel" preferences, unless autoLogin is set, in which case they stay null. When
        // offline, they come from the app's login user.
        if(LauncherActivity.isConnected){
            preferences = getActivity().getSharedPreferences("torbevel", Context.MODE_PRIVATE);
            String nickResponse = preferences.getString("NickResponse", "");
            LogUtils.debug("Debug_Cricle","nickResponse"+nickResponse);
            boolean autoLogin = preferences.getBoolean("autoLogin", false);
            // The default empty string passes this check; Gson then parses it to null, which
            // leaves every field null.
            if(nickResponse != null && !autoLogin){
                // Fields assigned before a parse failure keep their values; the catch resets only
                // userIcon.
                try{
                    // 定义NickName类型
                    Type nickNameResponse = new TypeToken<NickResponse>(){}.getType();
                    Gson gson = new Gson();
                    // 使用gson解析
                    NickResponse nick_response = gson.fromJson(nickResponse,nickNameResponse);
                    if(nick_response != null){
                        NickResponseData nick_response_data = nick_response.getDatas();
                        if(nick_response_data != null){
                            userName = nick_response_data.getNickname();
                            LogUtils.debug("Debug_Cricle","NickResponseData"+nick_response_data);
                            userId = nick_response_data.getUserId();
                            // A non-positive id counts as missing: id 0 leaves userIdStr null,
                            // while id 42 gives "42".
                            userIdStr = userId > 0 ? String.valueOf(nick_response_data.getUserId()) : null;
                            userIcon = nick_response_data.getIcon();
                        }
                    }
                } catch (Exception e){
                    // 解析失败时不设置头像
                    userIcon = null;
                }
            }
        }else{//未联网
            LoginUser userInfo = TorbeVelApp.instance.getLoginUser();
            LogUtils.debug("Debug_Cricle",""+userInfo);
            // A missing id leaves userIdStr null; nickname and icon are copied as they are.
            if(userInfo.getUserId() != null){
                userIdStr = String.valueOf(userInfo.getUserId());
            }
            userName = userInfo.getNickname();
            userIcon = userInfo.getIcon();
            deviceId = userInfo.getDeviceId();
        }
        requestBody.setUserId(userIdStr);
        requestBody.setUserName(userName);
        String deviceIdSystem = SystemUtils.getDeviceId();
        // A device id from the login user, which is set only offline, takes priority; otherwise
        // the system id is used, and if both are null, null is stored.
        if(deviceId== null && deviceIdSystem != null){
            requestBody.setDeviceId(deviceIdSystem);
        }else{
            requestBody.setDeviceId(deviceId);
        }
        requestBody.setUserIcon(userIcon);

    }
    /**
     * Position indexes dataList directly, and that index counts the recommendation header at 0
     * when one is shown. It does nothing while the list or adapter is null.
     */
    public static void updateCommentsCount(int position,int count){
        if(dataList != null && adapter != null){
            dataList.get(position).setCommentsCount(count);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * 初始化views
     * @param view
     */
    private void initViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar_circle_base);
        reloadImage = (ImageView) view.findViewById(R.id.bitmap_circle_base);
        reloadImage.setOnClickListener(this);
        // Shows the spinner now; the delayed check hides it and offers the reload image if the
        // network is still down.
        showLoadingTimeout();

        listView = (XListView) view.findViewById(R.id.crclePullToRef);
        listView.setPullLoadEnable(true);
        listView.footerView.hide();
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        float density = activity.getApplicationContext().getResources().getDisplayMetrics().density;
        listView.setScreenSize(screenHeight,density);
        listView.setOnScrollListener(this);
        listView.setXListViewListener(this);
        // The adapter holds the same list object, so later in-place changes to dataList only need
        // notifyDataSetChanged.
        adapter = new MyCricleBaseAdapter(getActivity(),dataList);
        listView.setAdapter(adapter);

        listView.setOnItemLongClickListener(this);
        if(NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())){
            // First load: offset 0 in refresh mode, so the list is cleared before merging.
            requestDynamics("", "0", "15", -1);
        }

    }
    /**
     * 显示data timeout 加载
     */
    private void showLoadingTimeout() {
        progressBar.setVisibility(View.VISIBLE);
        // After 2000 ms the spinner is hidden whatever the state, and the reload image appears
        // only when there is still no network; a response that arrives earlier hides both itself.
        UIUtils.postDelayedToMainThread(new Runnable() {

            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                if (!NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
                    reloadImage.setVisibility(View.VISIBLE);
                    reloadImage.bringToFront();
                }
            }
        }, 2000);
    }

    private void loadData(String channelId, String startPage, String pageSize) {
    }

    /**
     * 获取好友动态
     * @param channelUrl
     * @param start
     * @param amount
     * @param mode 1 加载更多，-1 初始化加载和下拉刷新
     */
    private void requestDynamics(String channelUrl, String start, String amount, final int mode) {
        // The page size in the URL is fixed at 15 and start is the offset, "0" for refresh or
        // loadedCount for load-more. A null user id is joined into the URL as the text null.
        String url = "https://mobile.circles.example/v1/api/tidings/friends?start="+start+"&amount=15"+"&userId="+requestBody.getUserId();
        LogUtils.debug("Debug_loadDataFromNet",""+url);
        StringRequest stringRequest = new StringRequest(
                url, new com.android.volley.Response.Listener() {

            @Override
            public void onResponse(Object response) {
                String data = (String) response;
                // Clearing loadingMore here lets onScroll start another load-more once the user
                // reaches the bottom again. The error path clears it too.
                loadingMore = false;
                progressBar.setVisibility(View.GONE);
                reloadImage.setVisibility(View.GONE);
                // Refresh mode drops the current entries so that only this response's entries
                // remain; load-more keeps them and appends. If parsing then fails, a refreshed
                // list stays empty.
                if(mode==-1 && dataList != null){
                    if(dataList == null){

                    }else{
                        dataList.clear();
                    }

                }
                requesting = false;
                LogUtils.debug("Debug_loadDataFromNet","response"+data);
                try {
                    // Parse errors, including a null result, land in the catch below, which
                    // redraws and stops the loading indicator.
                    FriendDynamics simpleFriendDynamics = gson.fromJson(data,new TypeToken<FriendDynamics>(){}.getType());

                    long resDate = simpleFriendDynamics.getRes_date();
                    List<FriendDynamicsData> nl = simpleFriendDynamics.getDatas();
                    // A recommendation header already in the list is taken out while items are
                    // merged, tagged and sorted, and is put back at the top afterwards.
                    boolean hadTitle = recommendTitle != null && dataList.remove(recommendTitle);
                    recommendTitle = null;
                    if (nl != null) {
                        // An entry is added only if no current entry has the same id: with a, b
                        // already listed and a page of b, c, only c is added. A null id never
                        // counts as a match, and the check scans the whole list for each new
                        // entry.
                        for(int i=0; i<nl.size(); i++){
                            FriendDynamicsData nd = nl.get(i);
                            nd.setRes_date(resDate);
                            String id = null;
                            if(nd != null){
                                id = nd.getId();
                            }

                            boolean hasSameId = false;
                            if(dataList != null){
                                for(int j=0;j<dataList.size();j++){
                                    FriendDynamicsData friendDynamicsData = dataList.get(j);
                                    if(friendDynamicsData != null){
                                        String idnd = friendDynamicsData.getId();
                                        if(idnd != null && idnd.equals(id)){
                                            hasSameId = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if(!hasSameId)
                                dataList.add(nd);
                        }
                    }

                    if(dataList != null){

                        // Tags every entry in the list, old pages included, for the adapter's
                        // layout choice: two or more images give "frist", one image or none gives
                        // "second".
                        for(int i = 0 ; i < dataList.size() ; i++){
                            FriendDynamicsData tempData = dataList.get(i);
                            List<String> imgs = tempData.getImgs();
                            if(imgs != null && imgs.size() >= 2){
                                tempData.setItem_type("frist");
                                LogUtils.debug("Debug_loadDataFromNet","news:frist:"+tempData);
                            } else if(imgs != null && imgs.size() == 1){
                                tempData.setItem_type("second");
                                LogUtils.debug("Debug_loadDataFromNet","news:second:"+tempData);
                            } else{
                                tempData.setItem_type("second");
                                LogUtils.debug("Debug_loadDataFromNet","news:second:"+tempData);
                            }
                            dataList.set(i,tempData);
                        }
                    }
                    // Long.compare with the arguments swapped sorts by createTime in descending
                    // order, so times 300, 100, 200 end up as 300, 200, 100. The header was
                    // removed above, so it cannot be sorted into the middle.
                    Collections.sort(dataList, new Comparator() {
                        public int compare(Object a, Object b) {
                            return compareItems((FriendDynamicsData)a, (FriendDynamicsData)b);
                        }
                        //在这里执行排序逻辑
                        public int compareItems(FriendDynamicsData item1, FriendDynamicsData item2) {
                            return Long.compare(item2.getCreateTime(), item1.getCreateTime());
                        }
                    });
                    //如果是推荐信息，添加title，表明是推荐信息
                    if(simpleFriendDynamics != null){
                        // A header is added when the server marks the source as recommendations,
                        // or kept when one was shown before, so a load-more page without that
                        // source does not drop it.
                        if(hadTitle || (simpleFriendDynamics.getSource() != null &&simpleFriendDynamics.getSource().equals("tidings_recommend"))){
                            FriendDynamicsData friendDynamicsDataTitle = new FriendDynamicsData();
                            friendDynamicsDataTitle.setItem_type("title_intent");
                            // Index 0 puts it above every sorted entry; the header has no id and
                            // no createTime.
                            dataList.add(0,friendDynamicsDataTitle);
                            recommendTitle = friendDynamicsDataTitle;
                        }
                    }
                    //mode=1 load more
                    //mode = -1  初始化加载和下拉刷新
                    if(mode == 1 && dataList.size() > previousCount){
                        adapter.notifyDataSetChanged();
                    }else if(mode == -1){
                        adapter.notifyDataSetChanged();
                    }
                    previousCount = dataList.size();
                    // loadedCount is the offset for the next load-more request. It counts the
                    // entries in dataList, leaving out a recommendation header if one was added.
                    loadedCount = recommendTitle != null ? dataList.size() - 1 : dataList.size();

                } catch (Exception e) {
                    LogUtils.debug("Debug_loadDataFromNet","error"+e);
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                    if(listView != null){
                        listView.stopLoading();
                    }
                }
                // Ends the pull-down or pull-up indicator whether or not parsing succeeded.
                if(listView != null){
                    listView.stopLoading();
                }

                if(dataList != null){
                    for(int i= 0 ;i<dataList.size();i++){
                        LogUtils.debug("Debug_mynewslist",dataList.get(i).toString());
                    }
                }
            }
        }
                ,
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // The list is left as it was; clearing the flag lets a later scroll to the
                        // bottom try the load-more again.
                        loadingMore = false;
                        if(listView != null){
                            listView.stopLoading();
                        }
                    }
                }
        ){
            /**
             * 设置请求头必须添加"Authorization"参数
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> map = new HashMap<String,String>();
                // The token is read from CloudToken each time Volley asks for headers, not when
                // the request object is built.
                map.put("Authorization", " Bearer "+ CloudToken.getAccessToken());
                return map;
            }
        };
        if(stringRequest != null){
            RequestManager.getRequestQueue().add(stringRequest);
        }

    }
    @Override
    public void onDestroy() {
        // Because dataList and adapter are static, setting them to null here makes
        // updateCommentsCount do nothing until a new view is created; clear also empties the list
        // object that the adapter holds.
        super.onDestroy();
        channelNewsUrl = null;
        requestBody = null;
        preferences = null;
        listView = null;
        adapter = null;
        gson = null;
        if(dataList != null){
            dataList.clear();
            dataList = null;
        }
        System.gc();
    }


    private void bindHistory(List<MyCricleInfoHis> mMyNewsInfoHisList) {
    }
    private List<MyCricleInfoHis> findHistory(String string) {
        return null;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
        LogUtils.debug("Debug_onItemLongClick",""+position);
        // The position is shifted down by one before indexing dataList; returning false leaves the
        // long press unconsumed.
        FriendDynamicsData data = dataList.get(position-1);
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bitmap_circle_base:
                LogUtils.debug("Debug_onReload","reload");
                reloadImage.setVisibility(View.GONE);
                // Restarts the spinner and its 2000 ms check, then requests offset 0 in refresh
                // mode if online; offline, only the timeout runs, and it shows the reload image
                // again.
                showLoadingTimeout();

                if (NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
                    requestDynamics(channelNewsUrl, "0", "15", -1);
                }
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row is visible and no load-more is pending: first visible 10 plus 5
        // visible equals a total of 15. An empty list also matches, as 0 + 0 == 0.
        if(firstVisibleItem+visibleItemCount==totalItemCount && loadingMore==false){
            listView.startLoadMore();
        }

    }
    @Override
    public void onRefresh() {
        if (NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
            requestDynamics(channelNewsUrl, "0", "15", -1);
        } else {
            // Offline, the indicator is stopped after one second together with a connection toast;
            // listView is checked because onDestroy may have set it to null by then.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug("Debug_circleRun","onRefresh");
                    ToastUtil.showToastResource(activity, R.string.check_connection, Toast.LENGTH_SHORT);
                    if (listView != null) {
                        listView.stopLoading();
                        listView.footerView.hide();
                    }
                }
            }, 1 * 1000);
        }
    }

    @Override
    public void onLoadMore() {
        // Set before the network check so that onScroll starts no second load-more; offline, the
        // delayed task clears it. The offset is loadedCount, which is 30 after two full pages
        // without a header.
        loadingMore = true;
        if (NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
            requestDynamics("", (loadedCount+"" ), "15", 1);
        } else {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug("Debug_circleRun","onLoadMore");
                    loadingMore = false;
                    ToastUtil.showToastResource(activity, R.string.check_connection, Toast.LENGTH_SHORT);
                    if (listView != null) {
                        listView.stopLoading();
                    }
                }
            }, 1 * 1000);
        }

    }
}
