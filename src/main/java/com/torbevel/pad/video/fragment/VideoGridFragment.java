/*
 * Shows a pull-to-refresh grid of videos for one catalog, with a header of ranking tabs and a
 * filter popup. loadData fills the shared videos list from a per-catalog cache file when one
 * exists and a cache load is still pending, then requests the first page through requestVideos.
 * createLoadedView wires pull-down refresh and last-item paging to that same request. Tab and
 * filter changes replace the list through CartoonAsyncTask or loadRunnable. Every path writes into
 * the one videos list the adapter shows, so each change is followed by notifyDataSetChanged. The
 * offset, loadFromCache, needCache and isScreening flags decide whether a result appends to or
 * replaces the list.
 */
package com.torbevel.pad.video.fragment;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.AdBean;
import com.torbevel.pad.bean.IqiyiVideo;
import com.torbevel.pad.bean.VideoMsg;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.manager.ThreadManager;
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
import com.torbevel.pad.video.adapter.VideoNewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the slider click callback with an empty body; content is supplied through the
 * BaseFragment overrides loadData and createLoadedView.
 */
public class VideoGridFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener {
    
    
    private SliderLayout sliderLayout;
    private List<AdBean> adList;
    
    /** fragment 根view */
    private View rootView;
    
    /** 视频gridview */
    PullToRefreshGridView pullToRefreshGrid;
    /**
     * The inner GridView taken from pullToRefreshGrid in initGridAdapter; the adapter is set on it
     * rather than on the wrapper.
     */
    private PullToRefreshGridView.InternalGridView internalGridView;
    /** 适配器 */
    VideoNewAdapter adapter;
    /**
     * Holds only the most recent Volley request; each requestVideos call replaces it.
     */
    private StringRequest request;
    /** 是否是热门推荐 */
    boolean hotRecommend = true;
    /**
     * Set by a tab or filter change and cleared by pull-down refresh; while true, last-item paging
     * is skipped and CartoonAsyncTask results replace the list instead of extending it.
     */
    boolean isScreening;
    
    /**
     * Points at the cache directory path plus the catalog name, the same name loadData checks with
     * fileExists.
     */
    File cacheFile;
    
    /**
     * Start index for the next paged request; it grows by pageSize only after a non-empty page, so
     * requests go 0, 24, 48, and pull-down resets it to 0.
     */
    int offset = 0;
    int pageSize = 24;
    
    //筛选参数
    String typeFilter = ""; 
    String areaFilter = ""; 
    String yearFrom = "";
    String yearTo = "";
    String catalog = "";
    
    private TorbeVelApp app = TorbeVelApp.instance;
    
    /**
     * Only the first successful non-empty page is written to the cache file; it is never set back
     * to true, so later pages and refreshes leave the cache as it was.
     */
    boolean needCache = true;//是否缓存
    /**
     * True while the list may hold cached or stale items: the next successful non-empty response
     * clears the list before appending and then drops this flag. Pull-down sets it again so a
     * refresh replaces rather than duplicates.
     */
    boolean loadFromCache = true;
    VideoMsg videoMsg;
    
    /**
     * Scratch holder for the most recently parsed batch, from either the cache or the network.
     */
    List<IqiyiVideo> fetchedVideos = new ArrayList<>();
    //适配器需要的 集合
    List<IqiyiVideo> videos = new ArrayList<>();

    /**
     * The catalog is stored straight into the field; it names the cache file, the request
     * parameter and the analytics page.
     */
    public static VideoGridFragment newInstance(String catalog ) {
        VideoGridFragment f = new VideoGridFragment();
        f.catalog=catalog;

        return f;

    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
    }
    @Override
    public void onResume() {
        super.onResume();
        // The page name includes the catalog, so each catalog's fragment is tracked as its own
        // page between onResume and onPause.
        MobclickAgent.onPageStart("视频-frg-" + catalog);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("视频-frg-" + catalog);
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	 // rootView is inflated without a parent and kept for createLoadedView, which fills and
    	 // returns it; this method returns the base class view.
    	 rootView = LayoutInflater.from(getActivity()).inflate(
                 R.layout.fragment_video_grid, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
  /**
    * 创建 gridview 的 headview
    */
   private View createHeaderView() {
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.header_sliderlayout, null);
        // The header's tab group; it is also the anchor the filter popup drops down from.
        final RadioGroup group=(RadioGroup) view.findViewById(R.id.radioGroup);
        group.setVisibility(View.VISIBLE);
       //筛选
      RadioButton screeningRadioButton= (RadioButton) view.findViewById(R.id.rbtn_Screening);
      screeningRadioButton.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // A fresh popup view is inflated on every click and kept in the popupView field,
            // because SreeningChangeListener looks up the checked button inside it.
            popupView= inflater.inflate(R.layout.popup_video_screening, null);
            RadioGroup rg_type=(RadioGroup) popupView.findViewById(R.id.rg_video_type);
            RadioGroup rg_area=(RadioGroup) popupView.findViewById(R.id.rg_video_area);
            RadioGroup rg_years=(RadioGroup) popupView.findViewById(R.id.rg_video_years);

            rg_type.setVisibility(View.VISIBLE);
            rg_area.setVisibility(View.VISIBLE);
            rg_years.setVisibility(View.VISIBLE);
            
            String[] type = getResources().getStringArray(R.array.video_cartoon_type);
            String[] area = getResources().getStringArray(R.array.video_cartoon_area);
            String[] years = getResources().getStringArray(R.array.video_film_years);
             
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            // One shared LayoutParams instance is used for every generated button in all three
            // groups.
            params.setMargins(20, 0, 20, 0);
            for (int i = 0; i < type.length; i++) {
                RadioButton radioButton = new RadioButton(popupView.getContext());    
                // Ids are offset per group (type i+100, area i+200, year i+300), so the third area
                // button gets 202 and a lookup by id across the whole popup finds the button of
                // the right group.
                radioButton.setId(i+100);
                radioButton.setText(type[i]);
                radioButton.setTextColor(Color.WHITE);
                radioButton.setTextSize(16);
                radioButton.setLayoutParams(params);
                radioButton.setPadding(20, 20, 20, 20);
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setBackgroundResource(R.drawable.screening_color_bg);
                 rg_type.addView(radioButton);
                 // Preselects the button matching the current filter, or the first button when no
                 // filter is set; listeners are attached only after all three loops, so these
                 // checks do not trigger a filtered load.
                 if (typeFilter.equals(type[i])) {
                       radioButton.setChecked(true);  
                       }else if(typeFilter.equals("")&&i==0) {
                       radioButton.setChecked(true);
                       }
            }
            for (int i = 0; i < area.length; i++) {
                RadioButton radioButton = new RadioButton(popupView.getContext());
                radioButton.setId(i+200);
                radioButton.setText(area[i]);
                radioButton.setTextColor(Color.WHITE);
                radioButton.setTextSize(16);
                radioButton.setLayoutParams(params);
                radioButton.setPadding(20, 20, 20, 20);
                radioButton.setButtonDrawable(android.R.color.transparent);  
                radioButton.setBackgroundResource(R.drawable.screening_color_bg);
                   rg_area.addView(radioButton);
                   if (areaFilter.equals(area[i])) {
                       radioButton.setChecked(true);    
                   }else if(areaFilter.equals("")&&i==0) {
                       radioButton.setChecked(true);
                   }
            }
            for (int i = 0; i < years.length; i++) {
                RadioButton radioButton = new RadioButton(popupView.getContext());   
                radioButton.setId(i+300);
                radioButton.setText(years[i]);   
                radioButton.setTextColor(Color.WHITE);      
                radioButton.setTextSize(16);
                radioButton.setLayoutParams(params);
                radioButton.setPadding(20, 20, 20, 20);
                radioButton.setButtonDrawable(android.R.color.transparent);
               radioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.screening_color_bg));
                rg_years.addView(radioButton);
                 // Years are matched on yearLabel, the shown text, since yearFrom and yearTo hold
                 // derived bounds rather than the label.
                 if (yearLabel.equals(years[i])) {
                   radioButton.setChecked(true);  
                 }else if(yearLabel.equals("")&&i==0){
                   radioButton.setChecked(true);
                 }
            } 
            
            // The index passed in (0 type, 1 area, 2 year) tells the listener which filter field
            // to update.
            rg_type.setOnCheckedChangeListener(new SreeningChangeListener(0));
            rg_area.setOnCheckedChangeListener(new SreeningChangeListener(1));
            rg_years.setOnCheckedChangeListener(new SreeningChangeListener(2));
            
            PopupWindow  popupWindow = new PopupWindow(popupView, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // 点其他地方消失这行代码很关键
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 点其他地方消失
            popupWindow.setOutsideTouchable(true);
            // A focusable popup takes input focus, so the back key dismisses it as well as an
            // outside touch.
            popupWindow.setFocusable(true);
            
            // 相对某个控件的位置（正左下方）
            popupWindow.showAsDropDown(group);
           
        
        }
    });
     
      
        
        // Either tab marks the list as a tab or filter result and starts a task for the first 24
        // items of the chosen ranking period; the task replaces the current list.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
               
                isScreening = true;
                // Only the two known tab ids start a load; any other checked id does nothing.
                switch (id) {
                case R.id.rbtn_hotRecommend:
                    hotRecommend = true;
                    new CartoonAsyncTask().execute(catalog, "week", "0", "24");
                    break;
                case R.id.rbtn_guessLike:
                   
                    hotRecommend = false;
                    new CartoonAsyncTask().execute(catalog, "month", "0", "24");
                    break;

                default:
                    break;
                }
            }
        });
        
        return view;
   }
   
    /** 初始化 gridview ,适配器，其他 */
    private void initGridAdapter() {
        internalGridView = (PullToRefreshGridView.InternalGridView) pullToRefreshGrid.getRefreshableView();
        // The adapter shares the videos list by reference, which is why every list change below is
        // followed by notifyDataSetChanged.
        adapter = new VideoNewAdapter(rootView.getContext(), videos);
        internalGridView.setAdapter(adapter); 
    }

    
    
    
    @Override
    public void onSliderClick(BaseSliderView slider) {
    }
	    
	    /**
	     * Builds a GET for one page of the catalog with a bearer token header. The body is parsed
	     * in two steps: first the VideoMsg envelope, then its data string as a list of videos. On
	     * the main thread the list is updated, the spinner stopped and the offset advanced.
	     */
	    final void requestVideos(final String type,final String start,final String amount) {
	        request = new StringRequest("http://media-service.example/v1/api/videos/top?catalog=" + type +
	                        "&topType=week" +
	                        "&start=" + start +
	                        "&amount=" + amount,
	                        new Response.Listener<String>() {
	                            @Override
	                            public void onResponse(String response) {
	                                handleResponse(response);
	                            }

	                            public void handleResponse(String response) {
	                                LogUtils.info(TAG,start+"    -"+amount+"  -"+response);
	                                
	                                try {
	                                    videoMsg = gson.fromJson(response, new TypeToken<VideoMsg>() {}.getType());
	                                    // Gson yields null for an empty body; only the refresh
	                                    // spinner is stopped and the list is left unchanged.
	                                    if (videoMsg == null) {
	                                        if (pullToRefreshGrid != null) pullToRefreshGrid.onRefreshComplete();
	                                        return;
	                                    }
	                                    // The data field is itself a JSON string, so it is parsed
	                                    // a second time into the item list.
	                                    fetchedVideos = gson.fromJson(videoMsg.getData(), new TypeToken<List<IqiyiVideo>>(){}.getType());
	                                    //非常有必要判空
	                                    if (fetchedVideos != null && fetchedVideos.size() > 0) {
	                                    	// The first success after a cache load or a pull-down
	                                    	// clears the list, so cached items are replaced by
	                                    	// fresh ones rather than shown twice.
	                                    	if (loadFromCache) {
	                                    		videos.clear();
	                                    		loadFromCache = false;
	                                    	}
	                                        videos.addAll(fetchedVideos);
	                                        pullToRefreshGrid.onRefreshComplete();
	                                        adapter.notifyDataSetChanged();
	                                        
	                                        // The offset advances only here, so an empty, failed
	                                        // or malformed page is asked for again at the same
	                                        // start the next time.
	                                        offset += pageSize;
	                                      //缓存文件
	                                        if (needCache) {
	                                            // Requests are always made with the catalog as type,
	                                            // so this path matches the one loadData reads.
	                                            cacheFile = new File(FileUtils.getVideoCacheDir() + type);
	                                            // Only the inner data string is stored, passed
	                                            // through encryptWithDefaultKey; loadData reverses
	                                            // this with decryptWithDefaultKey and parses it
	                                            // straight as a list.
	                                            FileUtils.writeStringToFile(StringUtils.encryptWithDefaultKey(videoMsg.getData()), cacheFile.getAbsolutePath(), false);
	                                        
	                                        needCache = false;	
	                                        }
	                                      
	                                    } else if (pullToRefreshGrid != null) {
	                                        pullToRefreshGrid.onRefreshComplete();
	                                    }
	                                } catch (JsonSyntaxException e) {
	                                    e.printStackTrace();
	                                    pullToRefreshGrid.onRefreshComplete();
	                                }
	                           } }, new Response.ErrorListener() {
	                               @Override
	                               public void onErrorResponse(VolleyError error) {
	                                   // On a network or HTTP error only the spinner is stopped;
	                                   // offset and list stay as they were.
	                                   error.printStackTrace();
	                                   pullToRefreshGrid.onRefreshComplete();
	                                   Log.d(TAG,"error");
	                                   
	                               }
	                           }) {
	                               @Override
	                               public Map<String, String> getHeaders()
	                                       throws AuthFailureError {
	                                   Map<String, String> headers = new HashMap<String, String>();
	                                   // The token is read each time headers are built, so every
	                                   // send uses the current access token.
	                                   headers.put("Authorization"," Bearer "+CloudToken.getAccessToken());
	                                   return headers;
	                               }
	                           };
	                           
	         
	        // The request runs asynchronously; Volley delivers both listeners on the main thread,
	        // which lets them touch the adapter directly.
	        RequestManager.getRequestQueue().add(request);

	    }
    
    /**
     * Returns before any network reply arrives. Example: a first open with a cache file shows the
     * cached items at once and asks for offset 0; the reply then clears them and shows the fresh
     * page. Without a cache and without network it returns ERROR.
     */
    @Override
    protected LoadResult loadData() {
    	// When items are already loaded, for instance after the view is rebuilt, nothing is read
    	// or requested.
    	if (videos.size() > 0) return LoadResult.SUCCEED;
    	
        if (FileUtils.fileExists(FileUtils.getVideoCacheDir(), catalog)) {
        	if (loadFromCache) {
        		cacheFile = new File(FileUtils.getVideoCacheDir() + catalog);
                String dataLocal = FileUtils.readFileToString(cacheFile.getAbsolutePath());
                LogUtils.debug(TAG, "dataLocal    " + StringUtils.decryptWithDefaultKey(dataLocal));
                // An empty cache file skips parsing, but the network request below is still made.
                if (!dataLocal.equals("")) {
                    try {
                        fetchedVideos = gson.fromJson(StringUtils.decryptWithDefaultKey(dataLocal), new TypeToken<List<IqiyiVideo>>() {
                        }.getType());
                    	} catch(Exception e){
                    		//出现数据非json串之时，删除缓存文件
                    		if (cacheFile.exists()) {
                    			cacheFile.delete();
                    		}
                    	}
                }
                LogUtils.debug(TAG, "items ---    " + fetchedVideos);
                
                if (fetchedVideos != null && fetchedVideos.size() > 0) videos.addAll(fetchedVideos);
                requestVideos(catalog, offset+"", pageSize+"");
                return LoadResult.SUCCEED;
        	} else {
        		return LoadResult.SUCCEED;
        	}
           
        } else {
    		// With no cache, network is required; ERROR lets the base class show its error state.
    		if (!NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
    			return LoadResult.ERROR;
    		}
    		LogUtils.info(TAG, "onLoad  ");
    		requestVideos(catalog, offset+"", pageSize+"");
    		return LoadResult.SUCCEED;
        }
    }

    @Override
    protected View createLoadedView(){
    	// Depends on rootView having been inflated in onCreateView.
    	pullToRefreshGrid = (PullToRefreshGridView) rootView.findViewById(R.id.pull_refresh_grid);
        // Only pull-down is enabled; further pages are loaded through the last-item listener
        // instead of pull-up.
        pullToRefreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>(){
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Offline refresh stops the spinner at once and leaves the list as it is.
				if (!NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
					pullToRefreshGrid.onRefreshComplete();
					if (getActivity() != null) {
						ToastUtil.showToast(getActivity(), "刷新失败，请检查网络状态", Toast.LENGTH_SHORT);
					}
					return;
				}
				// Resets to the first page; loadFromCache makes the next successful reply replace
				// the whole list.
				loadFromCache = true;
				offset = 0;
				isScreening = false;
				requestVideos(catalog, offset+"", pageSize+"");
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) { 
				//unused
			}
        	
        });
        pullToRefreshGrid.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				//对网络没有连接做了处理
				if (!NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
					pullToRefreshGrid.onRefreshComplete();
					if (getActivity() != null) {
						ToastUtil.showToast(getActivity(), "刷新失败，请检查网络状态", Toast.LENGTH_SHORT);
					}
					return;
				}
				// While a tab or filter result is shown, the list does not follow the offset
				// sequence, so paging is skipped until a pull-down clears isScreening.
				if (isScreening) {
					pullToRefreshGrid.onRefreshComplete();
					return;
				}
				// Asks for the next page at the current offset; repeated triggers before a reply
				// arrives send the same offset again.
				requestVideos(catalog, offset+"", pageSize +"");
			}
		});   
        // Must run after pullToRefreshGrid is assigned, since it reads the inner grid from it.
        initGridAdapter();
        ((ViewGroup) rootView).addView(createHeaderView(), 0);
        return rootView;
    }

 
//--------------------------------------data handle---------------------------------------------//  
    class CartoonAsyncTask extends AsyncTask<String, Void, List<IqiyiVideo>>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancelling here means doInBackground never runs and onCancelled shows the toast in
            // place of onPostExecute.
            if (!NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
                this.cancel(false);
            }
        }
        @Override
        protected void onCancelled() {
        	super.onCancelled();
        	if (getActivity() != null) {
        		ToastUtil.showToast(getActivity(), "网络连接异常", Toast.LENGTH_SHORT);
        	}
        }
        @Override
        protected List<IqiyiVideo> doInBackground(String... params) {
            // Runs on a background thread; the parameters are catalog, ranking period, start and
            // amount, in that order.
            return  fetchVideos(params);
        }
        @Override
        protected void onPostExecute(List<IqiyiVideo> items) {
            showVideos(items);
        }
        
        protected List<IqiyiVideo> fetchVideos(String... params){	
        	 String typefilter = null;
             // The filter argument is the catalog only for a tab or filter load and null
             // otherwise.
             if (isScreening) typefilter = params[0];
             String uri = "http://media-service.example/v1/api/videos/top?catalog=" + params[0] + "&topType="+params[1] +
                     "&start=" + params[2] + "&amount=" + params[3];
             return  DataServiceFactory.getDataService().getVideoListCached(uri, typefilter);
        }
        protected void showVideos(List<IqiyiVideo> items){
            // A null result only shows a toast; the refresh spinner is not stopped on this path.
            if (items == null) {
            	ToastUtil.showToast(rootView.getContext(), "网络请求错误，加载失败", Toast.LENGTH_LONG);
            } else {
            	pullToRefreshGrid.onRefreshComplete();
            	// A tab or filter result replaces the whole list, while any other result is
            	// appended after the existing items.
            	if (isScreening) {//筛选后重新加载
            		pageSize = 24;
            		videos.clear();
            		videos.addAll((ArrayList<IqiyiVideo>) items);
            		adapter.notifyDataSetChanged();
            	} else {
            		videos.addAll((ArrayList<IqiyiVideo>) items);
            		adapter.notifyDataSetChanged();
            	}
            }
        }
    	
    }
 
    /**
     * 视频筛选
     */
    class SreeningChangeListener implements RadioGroup.OnCheckedChangeListener {

        /**
         * Selects which filter field the checked button sets: 0 type, 1 area, 2 year range.
         */
        private int type;//0,1,2
       
        public SreeningChangeListener(int type) {
            this.type = type;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // Looks the button up across the whole popup, relying on the per-group id offsets to
            // keep ids distinct.
            RadioButton radioButton = (RadioButton) popupView.findViewById(checkedId);
            switch (type) {
                case 0:
                    typeFilter = radioButton.getText().toString();
                    break;
                case 1:
                    areaFilter = radioButton.getText().toString();
                    break;
                case 2:           
                    // Each year label maps to a range, for example the 2013 to 2011 label gives
                    // yearFrom 2011 and yearTo 2013, and the single year 2014 leaves yearTo empty;
                    // a label that matches none keeps the previous values.
                    String label=radioButton.getText().toString();
                    if (label.equals("全部")) {
                        yearFrom = "";
                        yearTo = "";
                        yearLabel="全部";
                    } else if (label.equals("2014")) {
                        yearFrom = "2014";
                        yearTo = "";
                        yearLabel="2014";
                       
                    } else if (label.equals("2013\u20132011")) {
                        yearFrom = "2011";
                        yearTo = "2013";
                        yearLabel="2013\u20132011";
                       
                    }
                    else if (label.equals("2010\u20132000")) {
                        yearFrom = "2000";
                        yearTo = "2010";
                        yearLabel="2010\u20132000";
                       
                    }else if (label.equals("90年代")) {
                        yearFrom = "1990";
                        yearTo = "1999";
                        yearLabel="90年代";
                       
                    }else if (label.equals("80年代")) {
                        yearFrom = "1980";
                        yearTo = "1989";
                        yearLabel="80年代";
                        
                    }else if (label.equals("更早")) {
                        yearFrom = "1950";
                        yearTo = "1979";
                        yearLabel="更早";
                    }
                    break;

                default:
                    break;
            }
            
            
            // Any change in any of the three groups starts a new filtered load on the pool and
            // disables paging until the next pull-down.
            isScreening = true;
            ThreadManager.getThreeThreadPool().execute(loadRunnable);


        }
    }
    /**
     * Reassigned each time the popup opens; SreeningChangeListener reads the current one.
     */
    View popupView;
    //筛选动画所需的标签
    String yearLabel = "";
    private boolean isFirst = true;
    /**
     * Runs on a pool thread and asks for up to 80 filtered items from offset 0. List and adapter
     * changes are posted to the main thread. A non-null result, even an empty one, replaces the
     * list; null clears it and shows the not-found toast.
     */
    Runnable loadRunnable = new Runnable() {

        @Override
        public void run() {


          final List<IqiyiVideo> items = DataServiceFactory.getDataService().filterVideos(catalog,
                  typeFilter, areaFilter, yearFrom, yearTo, 0, 80);
          if (items != null) {
              UIUtils.runOnMainThread(new Runnable() {
                  @Override
                  public void run() {
                      videos.clear();
                      videos.addAll(items);
                      adapter.notifyDataSetChanged();
                  }
              });

          }else {
        	  UIUtils.runOnMainThread(new Runnable() {
        		 public void run() {
        			 videos.clear();
                     adapter.notifyDataSetChanged();
                     if (getActivity() != null) {
                    	 ToastUtil.showToast(getActivity(), "抱歉，未找到相关视频", Toast.LENGTH_SHORT);
                     }
        		 }  
        	  });
          }
        }
    };
}
