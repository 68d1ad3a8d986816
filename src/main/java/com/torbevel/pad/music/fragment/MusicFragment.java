/*
 * Shows the music channels of one category and sort type, and opens the song list of a tapped
 * channel. loadData fills channels from memory first, then from an encrypted cache file named
 * after the sort type, then from the network, and reports SUCCEED, EMPTY or ERROR. onCreateView
 * inflates the layout into view, and createLoadedView later uses it to disable pull-to-refresh and
 * bind the channel adapter. Tapping a row sends a Volley request for that channel's songs, and a
 * reply with ret_code 60005 starts MusicListActivity with the raw response text. gson is created
 * in onCreateView, so both loadData and requestSongs depend on that call having run.
 */
package com.torbevel.pad.music.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.torbevel.pad.R;
import com.torbevel.pad.bean.MusicChannelBean;
import com.torbevel.pad.bean.MusicInfo;
import com.torbevel.pad.bean.MusicMsg;
import com.torbevel.pad.music.activity.MusicListActivity;
import com.torbevel.pad.music.adapter.MusicChannelAdapter;
import com.torbevel.pad.parse.DataServiceFactory;
import com.torbevel.pad.ui.fragment.BaseFragment;
import com.torbevel.pad.ui.widget.LoadingPage;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.StringUtils;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicFragment extends BaseFragment implements
        BaseSliderView.OnSliderClickListener {
    private View view;

    private StringRequest request;
    private ListView listView;
    PullToRefreshListView refreshListView;

    List<MusicChannelBean> channels = new ArrayList<MusicChannelBean>();
    Gson gson;
    private MusicChannelAdapter channelAdapter;
    private List<MusicInfo> musics = new ArrayList<MusicInfo>();

    /**
     * 是否应用缓存
     */
    private boolean cacheEnabled = true;

    /**
     * 缓存文件
     */
    private File cacheFile;

    private int pageIndex = 0;
    private String pageSize = "15";

    /**
     * 排序类型,默认是热度
     */
    private String sortType = "hot";
    String logTag = "MusicRecommendFragment";

    private String serverUrl = "http://mobile.media-service.example/v1/api";

    /**
     * sorttype also names the cache file that loadData reads, and categoryId is appended to the
     * program list URL.
     */
    public static MusicFragment newInstance(String sorttype, String categoryId) {
        MusicFragment listFagment = new MusicFragment();
        listFagment.sortType = sorttype;
        listFagment.categoryId = categoryId;
        return listFagment;
    }

    /**
     * 强制刷新
     */
    private boolean forceRefresh = true;
    MusicMsg musicMsg;

    /**
     * 请求类别Id
     */
    private String categoryId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so analytics measures the time this page is visible.
        MobclickAgent.onPageStart("音乐");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("音乐");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // loadData and requestSongs both parse with this instance, so it must exist before either
        // of them runs.
        gson = new Gson();
        // The layout is inflated without a parent and kept in view for createLoadedView, while the
        // view returned to the system comes from BaseFragment.
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_music_list, null);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests queued by requestSongs with this fragment as the tag, so their
        // callbacks do not run after the fragment is destroyed.
        RequestManager.cancelAll(this);
    }

    /**
     * 获取列表界面
     */
    private void initListView() {
        // The pull-to-refresh widget wraps a plain ListView, and the adapter and click listener
        // are attached to that inner view.
        listView = refreshListView.getRefreshableView();

        channelAdapter = new MusicChannelAdapter(getActivity(), channels);
        listView.setAdapter(channelAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts the pull-to-refresh header row, so subtracting one
                // maps it to an index in channels. For example, tapping the first channel gives
                // position 1, which becomes index 0.
                requestSongs(position - 1, "0", "0");
            }
        });
    }

    @Override
    // 扩展BaseFragment的虚方法
    protected View createLoadedView() {
        refreshListView = (PullToRefreshListView) view
                .findViewById(R.id.musicfresh);
        // With the mode DISABLED, no pull gesture starts a refresh, so the refresh listener below
        // runs only if the mode is changed.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(getActivity(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        // 更新上次刷新时间
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);

                        // When offline, a toast is shown if the fragment is still attached, and
                        // the refresh indicator is stopped. When online, the listener does nothing
                        // further.
                        if (!NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
                            if (getActivity() != null) {
                                ToastUtil.showToastResource(getActivity(), R.string.check_connection, Toast.LENGTH_SHORT);
                            }
                            refreshListView.onRefreshComplete();
                            return;
                        }
                    }
                });
        refreshListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                    }
                });
        initListView();
        return view;
    }

    @Override
    public void onSliderClick(BaseSliderView arg0) {

    }

    /**
     * 请求数据
     */
    final void requestSongs(final int position, final String orderType, final String userId) {
        // The channel's program id is read from channels, so position must be a valid index into
        // that list.
        String programs_url = "http://mobile.media-service.example"
                + "/v1/api/music/songs?" + "pid="
                + channels.get(position).getProgramid();
        request = new StringRequest(programs_url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object s) {
                        parseResponse((String) s);
                    }

                    public void parseResponse(String reponse) {
                        try {
                            // Volley delivers the body as a String, which is parsed here into a
                            // MusicMsg to read its ret_code.
                            musicMsg = gson.fromJson(reponse,
                                    new TypeToken<MusicMsg>() {
                                    }.getType());
                            // Only ret_code 60005 opens the song list; any other code, or an empty
                            // body, is ignored with no message to the user.
                            if (musicMsg != null && musicMsg.getRet_code() == 60005L) {
                                Intent intent = new Intent(getActivity(), MusicListActivity.class);
                                // The whole response text is passed as the music extra rather than
                                // the parsed object.
                                intent.putExtra("music", reponse);
                                intent.putExtra("title", channels.get(position).getProgramname());
                                startActivity(intent);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            // On malformed JSON, the refresh indicator is stopped and no screen is
                            // opened.
                            refreshListView.onRefreshComplete();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Network and HTTP failures only stop the refresh indicator and log the error,
                // with no message shown to the user.
                refreshListView.onRefreshComplete();
                Log.d(logTag, "error");
            }
        });

        RequestManager.addToRequestQueue(this.request, this);
    }

    @Override
    protected LoadingPage.LoadResult loadData() {
        LoadingPage.LoadResult state;
        // Channels already in memory skip both the cache file and the network.
        if (channels.size() > 0) {
            state = LoadingPage.LoadResult.SUCCEED;
        } else {
            /**
             * 判断缓存文件目录中是否有数据
             */
            if (FileUtils.fileExists(FileUtils.getMusicCacheDir(), sortType)) {
                // 如果不使用缓存
                if (!cacheEnabled) {
                    return LoadingPage.LoadResult.SUCCEED;
                }
                // The path is formed by joining the cache directory string directly with sortType,
                // for example the directory followed by "hot".
                cacheFile = new File(FileUtils.getMusicCacheDir() + sortType);
                // 读取缓存文件
                String json = FileUtils.readFileToString(cacheFile
                        .getAbsolutePath());
                if (!json.equals("")) {
                    try {
                        // The cache text is decrypted and then parsed. Any exception from either
                        // step deletes the file, so the next load goes to the network.
                        channels = gson.fromJson(
                                StringUtils.decryptWithDefaultKey(json),
                                new TypeToken<List<MusicChannelBean>>() {
                                }.getType());
                    } catch (Exception e) {
                        // 如果解析失败，则删除缓存文件
                        if (cacheFile.exists()) {
                            cacheFile.delete();
                        }
                    }
                }

                // A cache that was empty, unreadable or parsed to no channels falls through to the
                // network path below.
                if (channels == null || channels.size() <= 0) {

                } else {
                    return LoadingPage.LoadResult.SUCCEED;
                }

            }
            // With no usable cache and no network, the loading page is given ERROR.
            if (!NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
                state = LoadingPage.LoadResult.ERROR;
            } else {
                // 加载数据
                try {
                    // forceRefresh and sortType are passed through to the data service. Any
                    // exception is only printed, leaving channels with whatever value it held
                    // before this call.
                    channels = (ArrayList<MusicChannelBean>) DataServiceFactory
                            .getDataService()
                            .getMusicChannels("http://mobile.media-service.example"
                                            + "/v1/api/music/programs?categoryId="
                                            + categoryId, forceRefresh,
                                    sortType);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A null or empty result from the network is reported as EMPTY, and any non-empty
                // list as SUCCEED.
                if (channels == null || channels.size() <= 0) {
                    state = LoadingPage.LoadResult.EMPTY;
                } else {
                    state = LoadingPage.LoadResult.SUCCEED;
                }
            }
        }
        return state;
    }

}
