/*
 * Shows the magazine home screen inside BaseFragment's loading page. loadData picks SUCCEED, ERROR
 * or EMPTY from the data list and the network state, and createLoadedView then builds a
 * pull-to-refresh scroll view, an auto-scrolling ad ViewFlow and an animated grid, in that order.
 * A pull down or up stores a mode in refreshMode and starts a GetDataTask, whose onPostExecute
 * either refreshes the grid or appends to it and then ends the pull indicator. The grid's
 * transition effect is saved and restored through the instance-state bundle.
 */
package com.torbevel.pad.magazine.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torbevel.pad.R;
import com.torbevel.pad.magazine.activity.MagazineDistoryActivity;
import com.torbevel.pad.magazine.adapter.MagazineHomeAdapter;
import com.torbevel.pad.ui.fragment.BaseFragment;
import com.torbevel.pad.ui.widget.CircleFlowIndicator;
import com.torbevel.pad.ui.widget.LoadingPage;
import com.torbevel.pad.ui.widget.ViewFlow;
import com.torbevel.pad.ui.widget.effectsAnim.JazzyGridView;
import com.torbevel.pad.utils.L;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.UIUtils;
import com.torbevel.pad.video.adapter.AdavImgAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Magazine home page fragment
 * 
 */
public class MagazineHomeFragment extends BaseFragment {
    /**
     * Used as a prefix in the debug messages each lifecycle callback logs.
     */
    private static final String TAG = MagazineHomeFragment.class.getName();

    private View rootView;

    private AdavImgAdapter adImgAdapter;

    private MagazineHomeAdapter homeAdapter;

    private JazzyGridView gridView;

    ViewFlow viewFlow;

    private CircleFlowIndicator flowIndicator;

    private PullToRefreshScrollView pullRefresh;

    ScrollView scrollView;

    // 模式： 刷新/加载更多
    int refreshMode = 1;
    // 刷新
    private static final int MODE_REFRESH = 1;
    // 加载更多
    private static final int MODE_LOAD_MORE = 2;

    /**
     * loadData reports SUCCEED only while this holds entries. initGridView gives it to the grid
     * adapter, and refreshList clears it.
     */
    private ArrayList<String> dataList = new ArrayList<String>();

    /**
     * Created empty in onCreate; initAdFlow passes it to the ad adapter, whose data size sets the
     * flow's side buffer and start position.
     */
    private ArrayList<String> adUrls;
    /** Key in the bundle for the transition effect. */
    private static final String TRANSITION_EFFECT_KEY = "transition_effect";
    /**
     * Passed to ViewFlow.setTimeSpan before auto scrolling starts.
     */
    private int adTimeSpan = 2000;

    /**
     * These lifecycle overrides only log through L.debug and defer to the superclass; state
     * handling is in onViewCreated and onSaveInstanceState.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.debug(TAG + ">>>onAttach()");
    }

    /**
     * Called from onCreate, before the ad flow is built, because initAdFlow calls size() on the
     * list returned by getData() after setData(adUrls).
     */
    public void initAdUrls() {
        adUrls = new ArrayList<String>();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.debug(TAG + ">>>onCreate");
        initAdUrls();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        L.debug(TAG + ">>>onCreateView()");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.debug(TAG + ">>>onViewCreated()");
        // Restores the grid effect saved by onSaveInstanceState(). It falls back to 8, the field's default, when the
        // key is absent.
        if (savedInstanceState != null) {
            transitionEffect = (savedInstanceState.getInt(TRANSITION_EFFECT_KEY,
            		8));
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here so onViewCreated can restore the effect after the fragment is recreated.
        outState.putInt(TRANSITION_EFFECT_KEY, transitionEffect);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.debug(TAG + ">>>onActivityCreated()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.debug(TAG + ">>>onDestoryView()");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        L.debug(TAG + ">>>onDetach()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.debug(TAG + ">>>onDestory()");
    }

    @Override
    protected LoadingPage.LoadResult loadData() {
    	// Blocks the calling thread for one second before checking. It returns SUCCEED when
    	// dataList has entries, otherwise ERROR without a network and EMPTY with one.
    	SystemClock.sleep(1000);
        if (dataList != null && dataList.size() > 0) {
            return LoadingPage.LoadResult.SUCCEED;
        } else {
            if (!NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {

                return LoadingPage.LoadResult.ERROR;
            } else {

                if (dataList != null && dataList.size() > 0) {
                    return LoadingPage.LoadResult.SUCCEED;
                } else {

                    return LoadingPage.LoadResult.EMPTY;
                }
            }
        }

    }

    @Override
    protected View createLoadedView() {
        // rootView must be assigned first, because all three init methods look up their views in
        // it.
        rootView = UIUtils.inflateView(R.layout.fragment_magazine_home);
        initPullToRefresh();
        initAdFlow();
        initGridView();
        return rootView;
    }

    // 初始化上拉刷新
    public void initPullToRefresh() {
        pullRefresh = (PullToRefreshScrollView) rootView
                .findViewById(R.id.magazineScrollView);
        // BOTH enables both pulls. Pulling down calls onPullDownToRefresh(), which refreshes, and pulling up calls
        // onPullUpToRefresh(), which loads more.
        pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);

        // Turns off triggering a refresh by overscrolling, so only the explicit pull gestures
        // start a GetDataTask.
        pullRefresh.setPullToRefreshOverScrollEnabled(false);
        pullRefresh.animate();
        // Kept so appendData can scroll it to the bottom.
        scrollView = pullRefresh.getRefreshableView();
        pullRefresh
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        L.debug("下拉刷新...");
                        // The mode is a field read later by onPostExecute, so a second pull before
                        // the first task finishes changes which branch the first task runs.
                        refreshMode = MODE_REFRESH;
                        new GetDataTask().execute();

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        L.debug("加载更多...");
                        refreshMode = MODE_LOAD_MORE;
                        new GetDataTask().execute();

                    }
                });
        pullRefresh.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ScrollView>() {

            @Override
            public void onPullEvent(
                    PullToRefreshBase<ScrollView> refreshView,
                    PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

            }
        });
    }

    /** 获取当前系统时间 */
    // get format timestamp
    public String getFormattedTime() {
        long timestamp = System.currentTimeMillis();
        // Gives month-day hour:minute with zero padding, and Locale.CHINA keeps the output
        // independent of the device locale.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        return sDateFormat.format(new Date(timestamp));
    }


    /** 下拉刷新 */
    public void refreshList() {
    	// Both the fragment's list and the adapter's own items are cleared before resetItems is
    	// given dataList.
    	dataList.clear();
        homeAdapter.getItems().clear();
        for (int i = 0; i < 12; i++) {
        }

        homeAdapter.resetItems(dataList);

    }

    /** 加载更多 */
    public void appendData() {
        for (int i = 0; i < 12; i++) {
        }
        homeAdapter.notifyDataSetChanged();
        // Scrolls the scroll view to its bottom after the grid is notified, so the appended cells
        // come into view.
        UIUtils.postToMainThread(new Runnable() {
            // 界面滚动至底
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);

            }
        });

    }

    /** 上拉刷新异步处理 */
    class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            // Waits one second off the main thread and returns null; onPostExecute ignores the
            // result and acts only on refreshMode.
            SystemClock.sleep(1000);
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // onPostExecute runs on the main thread, so changing the adapter and views here is
            // allowed.
            switch (refreshMode) {
                case MODE_REFRESH:
                    refreshList();
                    break;

                case MODE_LOAD_MORE:
                    appendData();
                    break;

                default:
                    break;
            }

            // Called after every branch, including the default, so the pull indicator always
            // finishes.
            pullRefresh.onRefreshComplete();

            super.onPostExecute(result);

        }
    }

    public void initAdFlow() {
        viewFlow = (ViewFlow) rootView.findViewById(R.id.viewFlowAd_one);
        flowIndicator = (CircleFlowIndicator) rootView
                .findViewById(R.id.viewFlowIndic);
        adImgAdapter = new AdavImgAdapter(getActivity(), viewFlow);
        adImgAdapter.setData(adUrls);
        viewFlow.setAdapter(adImgAdapter);
        viewFlow.setFlowIndicator(flowIndicator);
        // The side buffer and start position both depend on the ad count: 4 ads give a buffer of 4
        // and a start of 4000. With the empty list from initAdUrls both are 0.
        viewFlow.setmSideBuffer(adImgAdapter.getData().size());// 设置左右图片的个数便于左右循环
        viewFlow.setSelection(adImgAdapter.getData().size() * 1000); // 设置初始位置
        viewFlow.setTimeSpan(adTimeSpan);
        viewFlow.startAutoScroll();
        viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

            @Override
            public void onViewSwitched(View view, int position) {

                // Logs the selected item id each time the flow switches ads.
                L.debug(viewFlow.getSelectedItemId()
                        + ":收到下一个广告图片滑动通知信息");

            }
        });
    }

    /** 初始化GridView */
    public void initGridView() {
        gridView = (JazzyGridView) rootView
                .findViewById(android.R.id.list);

        homeAdapter = new MagazineHomeAdapter();
        homeAdapter.setItems(dataList);
        gridView.setAdapter(homeAdapter);
        gridView.setShouldOnlyAnimateNewItems(true);
        // This overwrites transitionEffect, the value that onSaveInstanceState() saves and onViewCreated restores.
        setTransitionEffect(9);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
        		// The clicked position and id are ignored, so every cell opens the same activity.
        		// overridePendingTransition must come right after starting it for the slide
        		// animation to apply.
        		UIUtils.startActivityByClass(MagazineDistoryActivity.class);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

    }

    /**
     * Default effect; onViewCreated uses the same 8 as its fallback when the saved key is missing.
     */
    private int transitionEffect = 8;

    /**
     * Stores the value before applying it so onSaveInstanceState saves whichever effect the grid
     * last received; gridView must already be set.
     */
    private void setTransitionEffect(int position) {
        transitionEffect = position;

        gridView.setTransitionEffect(transitionEffect);
    }

	public void onFirstVisible() {}

	public void onLastVisible() {}
}
