/*
 * Shows a pull-to-refresh staggered grid of news items for one category. loadData fills it first
 * from an encrypted per-category cache file or from a blocking data-service load, and Volley
 * requests then page it from the server. onCreateView inflates the layout and createView wires the
 * grid through initViews. The pull, load-more and response handlers share newsList, offset,
 * refresh and needsCache: a pull resets offset to 0 and sets refresh so the next non-empty page
 * replaces the list, while load-more appends to it. Tapping an item opens its source URL in
 * NewsBrowserActivity.
 */
package com.torbevel.pad.launcher.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.handmark.pulltorefresh.library.staggered.StaggeredGridView;
import com.umeng.analytics.MobclickAgent;
import com.torbevel.pad.R;
import com.torbevel.pad.bean.NewsBean;
import com.torbevel.pad.bean.NewsMsg;
import com.torbevel.pad.launcher.adapter.StaggeredAdapter;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.news.activity.NewsBrowserActivity;
import com.torbevel.pad.parse.DataServiceFactory;
import com.torbevel.pad.ui.fragment.BaseFragment;
import com.torbevel.pad.ui.widget.LoadingPage.LoadResult;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.StringUtils;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFragment extends BaseFragment implements
        BaseSliderView.OnSliderClickListener {

    PullToRefreshStaggeredGridView ptrGridView;
    private StringRequest stringRequest;

    StaggeredAdapter adapter;
    NewsMsg newsMsg;
    /**
     * Holds the most recently parsed page of items, whether from the server or from the cache
     * file, before it is appended to newsList.
     */
    List<NewsBean> remoteNews = new ArrayList<NewsBean>();
    /**
     * Accumulated list shown by the grid; item clicks index into it directly.
     */
    List<NewsBean> newsList = new ArrayList<NewsBean>();

    Gson gson;
    File localFile;

    /**
     * Start index sent with the next request; it grows by pageSize after each non-empty page.
     */
    int offset = 0;
    /**
     * Kept as a string because it is concatenated into the query, and parsed with Integer.parseInt
     * wherever offset is advanced.
     */
    String pageSize = "10";
    /**
     * Used both as the query's category and as the cache file name under the news cache directory.
     */
    String currentCategory = "hot";

    String TAG = "MainFragment";

    /**
     * True until the first successful page has been cached, so at most one page per category is
     * written for each instance.
     */
    boolean needsCache = true;
    /**
     * While true, the next non-empty response clears newsList before appending, turning the append
     * into a replace.
     */
    boolean refresh = true;
    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); // 友盟统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so the analytics page span covers the time the
        // fragment is visible.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both requestNews and loadData parse with this instance, so they rely on onCreateView
        // having run first.
        gson = new Gson();
        // Inflated without a parent and kept for createView; the view returned below comes from
        // the base class instead.
        contentView = LayoutInflater.from(this.getActivity()).inflate(
                R.layout.fragment_stgv_with_ptr, null);

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        // 下拉刷新
        ptrGridView = (PullToRefreshStaggeredGridView) contentView
                .findViewById(R.id.ptrstgv);

        // Built from newsList; each later change to newsList is followed by notifyDataSetChanged.
        adapter = new StaggeredAdapter(getActivity(), newsList);

        // Pulling works only from the top; further pages come through the load-more listener
        // below.
        ptrGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footView = inflater.inflate(R.layout.layout_loading_footer, null);

        // 设置底部自定义View
        ((StaggeredGridView) ptrGridView.getRefreshableView())
                .setFooterView(footView);

        ptrGridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // 下拉刷新监听
        ptrGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
            @Override
            public void a(PullToRefreshBase<StaggeredGridView> refreshView) {

                // Offline, no request is sent and the user is shown a connection message instead.
                if (NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
                    refresh = true;
                    // Restarting at 0 with refresh set means, for example, that after three pages
                    // (offset 30) a pull fetches start=0, and the response replaces the 30 items
                    // with the new 10.
                    offset = 0;
                    requestNews(currentCategory, offset + "", pageSize);
                } else {
                    ToastUtil.showToastResource(getActivity(), R.string.check_connection, Toast.LENGTH_SHORT);
                    // Makes the same f() call that ends every response and error path, because no
                    // request will reach those paths here.
                    ptrGridView.f();
                }
            }
        });

        // 上拉加载更多监听
        ptrGridView
                .setOnLoadmoreListener(new com.handmark.pulltorefresh.library.staggered.StaggeredGridView.OnLoadmoreListener() {
                    @Override
                    public void a() {
                        if (NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
                            // Leaves refresh and offset unchanged, so the page that comes back is
                            // appended after the existing items.
                            requestNews(currentCategory, offset + "", pageSize);
                        } else {
                            ToastUtil.showToastResource(getActivity(), R.string.check_connection, Toast.LENGTH_SHORT);
                            ptrGridView.f();
                        }

                    }
                });

        // 各大网站新闻ITEM点击事件
        ((StaggeredGridView) ptrGridView.getRefreshableView())
                .setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {
                    @Override
                    public void a(StaggeredGridView parent, View view,
                                     int position, long id) {
                        Intent intent = new Intent(view.getContext(),
                                NewsBrowserActivity.class);
                        // The click position is used as an index into newsList, so the grid and
                        // the list must stay in the same order.
                        intent.putExtra("URL", newsList.get(position)
                                .getSourceUrl());
                        startActivity(intent);

                    }
                });

    }

    /**
     * Slider clicks are accepted but nothing is done with them.
     */
    @Override
    public void a(BaseSliderView slider) {

    }

    @Override
    protected View createView() {
        // initViews reads contentView, which exists only after onCreateView has inflated it.
        this.initViews();
        return contentView;
    }

    /**
     * Volley库 请求网络新闻
     */
    final void requestNews(final String category, final String start,
                           final String amount) {
        // Parameters are joined into the query as given, with no encoding.
        stringRequest = new StringRequest("http://mobile.newsapp.example/v1/api/news/top?category=" + category
                + "&start=" + start + "&amount=" + amount,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseResponse(response);
                    }

                    public void parseResponse(String response) {

                        LogUtils.info(TAG, response);
                        try {
                            newsMsg = gson.fromJson(response,
                                    new TypeToken<NewsMsg>() {
                                    }.getType());
                            // The envelope's data field is itself a JSON string, so it is parsed a
                            // second time into the item list.
                            remoteNews = gson.fromJson(newsMsg.getData(),
                                    new TypeToken<List<NewsBean>>() {
                                    }.getType());
                            // An empty or missing page leaves the list, offset and cache
                            // untouched.
                            if (remoteNews != null && remoteNews.size() > 0) {

                                if (refresh) {
                                    newsList.clear();
                                    refresh = false;
                                }
                                newsList.addAll(remoteNews);
                                adapter.notifyDataSetChanged();
                                // With pageSize "10", offset moves 0 → 10 → 20 as pages arrive.
                                offset += Integer.parseInt(pageSize);
                                LogUtils.d(TAG, "items   " + remoteNews.toString());
                                LogUtils.d(TAG, "itemlist  " + newsList.size());
                                // Only the raw data string of the first successful page is
                                // encrypted and written, and that file is what loadData reads back
                                // for this category.
                                if (needsCache) {
                                    // 新闻分类缓存
                                    localFile = new File(
                                            FileUtils.getNewsCacheDir()
                                                    + category);
                                    FileUtils
                                            .writeStringToFile(
                                                    StringUtils
                                                            .encryptWithDefaultKey(newsMsg
                                                                    .getData()),
                                                    localFile.getAbsolutePath(),
                                                    false);
                                    needsCache = false;
                                }

                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs whether parsing succeeded, found nothing or threw a
                            // JsonSyntaxException.
                            ptrGridView.f();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // A network failure changes no state, so a later pull or load-more retries from
                // the same offset.
                ptrGridView.f();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The token is read when Volley asks for the headers, not when the request object
                // is built.
                headers.put("Authorization",
                        " Bearer " + CloudToken.getAccessToken());

                return headers;
            }
        };
        RequestManager.getRequestQueue().add(stringRequest);
    }

    @Override
    protected com.torbevel.pad.ui.widget.LoadingPage.LoadResult loadData() {
        // Once items are shown, reloading skips both the cache and the network.
        if (newsList.size() > 0) {
            return LoadResult.SUCCEED;
        }

        // A cache file for the category decides between the cache path and the blocking load
        // below.
        if (FileUtils.fileExists(FileUtils.getNewsCacheDir(), currentCategory)) {
            // With refresh already cleared, the cache is not read again and SUCCEED is returned
            // directly.
            if (refresh) {
                localFile = new File(FileUtils.getNewsCacheDir()
                        + currentCategory);
                String dataLocal = FileUtils.readFileToString(localFile
                        .getAbsolutePath());
                LogUtils.d(TAG,
                        "dataLocal    "
                                + StringUtils.decryptWithDefaultKey(dataLocal));
                // An empty file skips parsing, and any earlier value of remoteNews is kept.
                if (!dataLocal.equals("")) {

                    try {
                        remoteNews = gson.fromJson(StringUtils
                                        .decryptWithDefaultKey(dataLocal),
                                new TypeToken<List<NewsBean>>() {
                                }.getType());
                    } catch (Exception e) {
                        // 解析加密可能出错，删除缓存文件
                        if (this.localFile.exists()) {
                            // A file that fails to decrypt or parse is removed, so the next load
                            // falls through to the network path.
                            this.localFile.delete();
                        }

                    }
                }

                if (remoteNews != null && remoteNews.size() > 0) {
                    newsList.addAll(remoteNews);
                }
                // offset is still 0 and refresh is still true on the first load, so this response
                // replaces the cached items with fresh ones.
                requestNews(currentCategory, offset + "", pageSize);
            }
            // Reports success even if the cache yielded no items, leaving the grid to be filled by
            // the request above.
            return LoadResult.SUCCEED;
        } else {
            if (!NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
                // With neither cache nor network available, the page shows its error state.
                return LoadResult.ERROR;
            }

            // Blocking load of the first page; needsCache and the category are passed along with
            // the query.
            remoteNews = (ArrayList<NewsBean>) DataServiceFactory
                    .getDataService()
                    .loadNewsList("http://mobile.newsapp.example/v1/api/news/top?category=" + currentCategory
                                    + "&start=" + 1 + "&amount="
                                    + Integer.parseInt(pageSize), needsCache,
                            currentCategory);
            if (remoteNews != null) {
                newsList.addAll(remoteNews);
                // Cleared even when the page is empty, so the first Volley response will not write
                // the cache.
                needsCache = false;
                if (remoteNews.size() > 0) {
                    // Only a non-empty page advances offset and clears refresh, so a later
                    // response appends after it.
                    offset += Integer.parseInt(pageSize);
                    refresh = false;
                }
            }

            // EMPTY is returned only when nothing was loaded at all.
            if (newsList != null && newsList.size() > 0) {
                return LoadResult.SUCCEED;
            }
            return LoadResult.EMPTY;
        }

    }


}
