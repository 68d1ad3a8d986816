/*
 * Shows the signed-in user's video watch history in a list and opens a video's detail screen when
 * an entry is tapped. The base fragment's loading flow calls loadData to fill historyList and
 * choose an EMPTY, ERROR or SUCCEED result, then createLoadedView builds the list, whose adapter
 * reads that same list. Tapping a row calls loadVideo, which queues a Volley request for that
 * video's details. The loading flag and progressDialog are shared between the click handler and
 * both request callbacks: taps are ignored while a fetch is pending, and each callback dismisses
 * the dialog and clears the flag.
 */
package com.torbevel.pad.video.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.IqiyiVideo;
import com.torbevel.pad.launcher.bean.MsgVideo;
import com.torbevel.pad.bean.VideoHistoryBean;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.parse.DataServiceFactory;
import com.torbevel.pad.ui.fragment.BaseFragment;
import com.torbevel.pad.ui.widget.LoadingPage;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;
import com.torbevel.pad.video.activity.VideoDetailsActivity;
import com.torbevel.pad.video.adapter.VideoHistoryAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频观看历史
 */
public class VideoMineHistoryFragment extends BaseFragment {

    /**
     * Application singleton, read for the current login user whose id keys the history query.
     */
    private TorbeVelApp app = TorbeVelApp.instance;
    /**
     * Filled by loadData and handed to the adapter as the same instance, so a click position
     * indexes straight into it.
     */
    List<VideoHistoryBean> historyList;
    private VideoHistoryAdapter adapter;
    private ListView listView;
    private View rootView;
    /**
     * Set when a row tap starts a detail fetch and cleared by either Volley callback; while it is
     * true, further taps do nothing.
     */
    boolean loading;
    /**
     * A new dialog is created for each accepted tap; the callbacks dismiss it only when it is
     * non-null.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list must exist before loadData runs, because loadData appends to it rather than
        // assigning it.
        historyList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 返回数据相应状态码，用于相应的处理
     */
    @Override
    protected LoadingPage.LoadResult loadData() {
        LoadingPage.LoadResult state = null;
        // With no user id there is nothing to query, so EMPTY is returned without checking the
        // network.
        if (app.getLoginUser().getId() == null) {
            state = LoadingPage.LoadResult.EMPTY;
            return state;
        } else {
            final String url = "http://mobile.video-service.example/v1/api/analysis/videoHistorys?userId=" + app.getLoginUser().getId();
            // An offline device yields ERROR before any request is attempted.
            if (!NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
                state = LoadingPage.LoadResult.ERROR;// 显示错误
                return state;
            } else {
                LogUtils.d(TAG, "url   " + url);
                try {
                    LogUtils.d(TAG, "url   " + url);
                    // Blocking fetch through the data service. Any exception is only printed, so a
                    // failed fetch leaves the list unchanged and the result is decided by its size
                    // below.
                    historyList.addAll(DataServiceFactory.getDataService().getVideoHistory(url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For example, 3 fetched entries give SUCCEED and 0 give EMPTY, including after a
                // swallowed exception.
                if (historyList == null||historyList.size()<=0) {
                    state = LoadingPage.LoadResult.EMPTY;// 显示空
                } else {
                    state = LoadingPage.LoadResult.SUCCEED;// 显示成功
                }
            }
        }
        return state;
    }

    /**
     * 视图
     */
    @Override
    protected View createLoadedView() {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_video_mine_history, null);
        // The adapter shares historyList, so the rows show exactly what loadData appended.
        adapter = new VideoHistoryAdapter(rootView.getContext(), historyList);
        listView = (ListView) rootView.findViewById(R.id.lv_mine_history);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!loading) {
                    loading = true;
                    // Starts the asynchronous fetch before the dialog is shown; the callbacks run
                    // later and dismiss the dialog.
                    loadVideo(historyList.get(position).getVideoId());//获取影片信息
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("加载中");
                    progressDialog.show();

                }

            }
        });

        return rootView;
    }

    /**
     * 点击子条目获取影片信息
     *
     * @param id
     */
    private void loadVideo(String id) { //根据url加载视频
        // Builds a GET request for one video id, attaches an Authorization header through
        // getHeaders, and adds it to the shared request queue; the result arrives in one of the
        // two listeners below.
        LogUtils.info(TAG, "getFilm");
        StringRequest stringRequest = new StringRequest("http://mobile.video-service.example/v1/api/videos/" + id,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        LogUtils.info(TAG, "video respose  " + s);
                        Gson gson = new Gson();
                        try {

                            Type type = new TypeToken<MsgVideo>() {
                            }.getType();
                            // The response is parsed in two steps: first as a MsgVideo envelope,
                            // then its getVideo() content is parsed again into the detail bean.
                            MsgVideo videoMsg = gson.fromJson(s, type);
                            Type type2 = new TypeToken<IqiyiVideo>() {
                            }.getType();
                            IqiyiVideo videoBean = gson.fromJson(videoMsg.getVideo(), type2);
                            // The fragment may have been detached while the request was pending.
                            // Returning here still runs the finally block, so the dialog and the
                            // flag are reset.
                            if (getActivity() == null) {
                                return;
                            }
                            Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); //不重复创建Activity
                            Bundle bundle = new Bundle();
                            // The detail activity receives the bean as a Serializable extra under
                            // the key "VideoBean".
                            bundle.putSerializable("VideoBean", videoBean);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } catch (JsonSyntaxException e) {
                            ToastUtil.showToast(getActivity(),"获取影片数据失败",Toast.LENGTH_SHORT);
                            e.printStackTrace();
                        }finally {
                            // Runs after success, after a parse failure and after the early
                            // return, so the next tap is always accepted again.
                            if (progressDialog!=null){
                                progressDialog.dismiss();
                            }
                            loading=false;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The network or HTTP failure path resets the same shared state as the
                        // finally block above.
                        if (progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        loading=false;
                        LogUtils.info(TAG, "" + volleyError);
                        volleyError.printStackTrace();
                        ToastUtil.showToast(getActivity(),"获取影片数据失败",Toast.LENGTH_SHORT);
                    }
                }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token is read each time headers are built. The header value is " Bearer "
                // plus the token, leading space included.
                String token = " Bearer " + CloudToken.getAccessToken();
                headers.put("Authorization", token);
                return headers;
            }
        };
        RequestManager.getRequestQueue().add(stringRequest);

    }
}
