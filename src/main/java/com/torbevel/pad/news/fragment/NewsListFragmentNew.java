/*
 * Shows a tabbed pager of news pages plus a drop-down panel where channels are moved between a "my
 * channels" grid and an "other channels" grid. onCreateView loads both lists through ChannelManage
 * into the two grid adapters, builds the pager from userChannels, then asks the server for a
 * category list; a non-empty reply replaces userChannels, is written back through ChannelManage
 * and refreshes every adapter. A click on a grid item appends the channel to the opposite adapter,
 * slides a bitmap snapshot across the window, then removes the marked original when the animation
 * ends. showOrHideChannel slides the panel in or out, and closing it calls saveChannel, which
 * persists both lists only when channelChanged is set.
 */
package com.torbevel.pad.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.ChannelItem;
import com.torbevel.pad.launcher.adapter.DragAdapter;
import com.torbevel.pad.launcher.adapter.OtherAdapter;
import com.torbevel.pad.news.baseclass.ServiceChannel;
import com.torbevel.pad.ui.fragment.BaseCatogoryFragment;
import com.torbevel.pad.ui.fragment.MainFragmentFactory;
import com.torbevel.pad.ui.views.DragGrid;
import com.torbevel.pad.ui.views.OtherGridView;
import com.torbevel.pad.ui.widget.TabPageIndicator;
import com.torbevel.pad.utils.AnimationsUtils;
import com.torbevel.pad.utils.ChannelManage;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.UIUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewsListFragmentNew extends BaseCatogoryFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Minimum gap in milliseconds between accepted grid clicks, compared against lastClickTime in
	 * onItemClick.
	 */
	public static final int CLICK_INTERVAL = 200;
	/**
	 * Shared object returned by getInstance; it is held statically, so it outlives onDestroy and
	 * is reused by later getInstance calls.
	 */
	private static NewsListFragmentNew instance;// 单例对象
	private static final String TAG = "NewsListFragment";
	private View rootView;
	private Context context;
	/* 头部栏 */
	private LinearLayout moreLayout;
	ImageView moreImage;
	
	private ImageView navMoreImage;

	/* 菜单栏 */
	FragmentStatePagerAdapter pagerAdapter;
	private ViewPager pager;
	TabPageIndicator indicator;
	private Activity activity;
	private TextView myChannelText;
	ScrollView channelLayout;
	LinearLayout mainLayout;
	/**
	 * Both lists are replaced in initAdapters by lists loaded through ChannelManage with argument
	 * 0; the pager adapter reads userChannels directly for its count, titles and pages.
	 */
	ArrayList<ChannelItem> otherChannels = new ArrayList<ChannelItem>();
	ArrayList<ChannelItem> userChannels = new ArrayList<ChannelItem>();
	/**
	 * True from the start to the end of a move animation; onItemClick drops every click while it
	 * is set.
	 */
	boolean isMoving = false;
	long currentTime;
	private long lastClickTime = 0L;
	/**
	 * Panel state, flipped by showOrHideChannel and read by getState and onClick.
	 */
	boolean channelShown;
	/* GridView */
	DragGrid userGrid;
	OtherGridView otherGrid;
	DragAdapter userAdapter;
	OtherAdapter otherAdapter;

	private int screenHeight;
	private int screenWidth;
	/**
	 * Set by every accepted grid click and cleared only after saveChannel has written both lists.
	 */
	private boolean channelChanged;
	private int categoryIndex;

	TorbeVelApp app;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Lazily creates the single instance without synchronization; each call overwrites
	 * categoryIndex, so getInstance(2) followed by getInstance(5) leaves one fragment with
	 * categoryIndex 5.
	 */
	public static NewsListFragmentNew getInstance(int index) {
		if (instance == null) {
			instance = new NewsListFragmentNew();
		}
		instance.categoryIndex = index;
		return instance;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the support Fragment's private child manager field by reflection, so the next
		// attach has no old child manager to reuse; a renamed field or refused access is rethrown
		// as a RuntimeException.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_all_list_new, null);
		app = TorbeVelApp.instance;
		navMoreImage = (ImageView) rootView.findViewById(R.id.img_nav_more);
		// Without an activity the metrics stay zero, so screenHeight is 0 and the panel slide in
		// showOrHideChannel moves 0 px.
		DisplayMetrics dm = new DisplayMetrics();
		if (getActivity() != null) {
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		moreLayout = (LinearLayout) rootView.findViewById(R.id.layout_more);
		moreLayout.setOnClickListener(this);
		channelLayout = (ScrollView) rootView.findViewById(R.id.layout_channel);
		moreImage = (ImageView) rootView.findViewById(R.id.img_more);
		myChannelText = (TextView) rootView.findViewById(R.id.tv_myChanel);
		userGrid = (DragGrid) rootView.findViewById(R.id.userGridView);
		otherGrid = (OtherGridView) rootView.findViewById(R.id.otherGridView);
		mainLayout = (LinearLayout) rootView.findViewById(R.id.ll_main);
		// Runs before the pager adapter is set, so the pager's first count already sees the stored
		// user channels.
		initAdapters();

		pager = (ViewPager) rootView.findViewById(R.id.all_pager);
		pagerAdapter = new TabPageIndicatorAdapter(getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
		// ViewPager raises an offscreen limit below 1 to 1, so one neighbouring page on each side
		// is still kept alive.
		pager.setOffscreenPageLimit(0);

		indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setmNextView(navMoreImage);

		// context must be set here, before fetchServiceChannels reads it for the network checks
		// and the package lookup.
		context = getActivity();
		fetchServiceChannels();
		return rootView;
	}


	/**
	 * Does nothing when no network is reported; otherwise builds a GET URL from device id, app
	 * version name, Build.PRODUCT and a connection label, and queues it. Any exception while
	 * building the request is only logged and no request is sent.
	 */
	public void fetchServiceChannels() {
		boolean isNetworkAvailable = NetWorkHelper
				.isNetworkAvailable(UIUtils.getAppContext());
		try {
			if (isNetworkAvailable) {
				boolean isWifi = NetWorkHelper.isWifiConnected(context);
				boolean mobileUse = NetWorkHelper.isMobileConnected(context);
				String ac = "wifi";
				// ac stays "wifi" only when wifi and mobile both report connected; in every other
				// case it becomes the active network's subtype name, and a null network info here
				// throws into the outer catch, so no request is queued.
				if (isWifi && mobileUse) {
					ac = "wifi";
				} else {
					NetworkInfo networkInfo = NetWorkHelper.getActiveNetworkInfo(context);
					ac = networkInfo.getSubtypeName();
				}

				LogUtils.info("Debug_getServiceChannelList", "ac:" + ac);
				String os_version = Build.PRODUCT;
				String packageName = context.getPackageName();
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
				String version = packageInfo.versionName;

				String url = "http://mobile.newsapp.example/v1/api/news/get_categorys" +
						"?device_id=" + SystemUtils.getDeviceId()
						+ "&app_version=" + version
						+ "&os_version=" + os_version
						+ "&ac=" + ac;
				LogUtils.info("Debug_getServiceChannelList", "url:" + url);
				StringRequest request = new StringRequest(url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								LogUtils.info("Debug_getServiceChannelList", "response:" + response);

								LogUtils.info("Debug_getServiceChannelList", "userChannelList:" + userChannels);
								try {
									Gson gson = new Gson();
									ServiceChannel serviceChannel =
												gson.fromJson(response, new TypeToken<ServiceChannel>() {
												}
														.getType());
									// Only a parsed reply with a non-null, non-empty data list
									// changes anything; a null parse or empty list leaves the
									// lists and the store untouched, and parse errors are
									// swallowed by the empty catch.
									if (serviceChannel != null) {
										List<ChannelItem> serviceChannelList = serviceChannel.getDatas();
										if (serviceChannelList != null && serviceChannelList.size() > 0) {
											userChannels.clear();
											userChannels.addAll(serviceChannelList);

											// Stored user channels for key 0 are cleared before
											// saving so old rows do not mix with the new ones;
											// what is saved is each adapter's own channel list,
											// and channelChanged is not touched on this path.
											ChannelManage.getInstance(app
													.getDbHelper()).clearUserChannels(
													0);
											ChannelManage.getInstance(app
													.getDbHelper()).saveUserChannels(
													userAdapter.getChannelList(),
													0);
											ChannelManage.getInstance(app
													.getDbHelper()).saveOtherChannels(
													otherAdapter.getChannelList(),
													0);
											otherAdapter.notifyDataSetChanged();
											userAdapter.notifyDataSetChanged();
											// The pager is notified before the indicator so the
											// tab strip is rebuilt from the new page count.
											pagerAdapter.notifyDataSetChanged();
											indicator.notifyDataSetChanged();
										}
									}
								} catch (Exception e) {

								}
							}
						}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.info("Debug_getServiceChannelList", "VolleyError:" + error);
					}
				});
				if (request != null) {
					RequestManager.getRequestQueue().add(request);
				}
			}
		} catch (Exception e) {
			LogUtils.info("Debug_getServiceChannelList", "Exception:" + e);
		}
	}

	/**
	 * Reads both lists for key 0 and casts them to ArrayList, so ChannelManage must return that
	 * type; both grids share this fragment as item-click listener and onItemClick tells them apart
	 * by parent id.
	 */
	private void initAdapters() {
		userChannels = (ArrayList<ChannelItem>) ChannelManage.getInstance(
				app.getDbHelper()).getUserChannels(0);
		otherChannels = (ArrayList<ChannelItem>) ChannelManage.getInstance(
                app.getDbHelper()).getOtherChannels(0);
		
		userAdapter = new DragAdapter(getActivity(), userChannels);
		userGrid.setAdapter(userAdapter);
		otherAdapter = new OtherAdapter(getActivity(), otherChannels);
		otherGrid.setAdapter(otherAdapter);
		otherGrid.setOnItemClickListener(this);
		userGrid.setOnItemClickListener(this);
		
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
		// 如果点击时，の一个动画还没结束，那么就让这次点击无效
		LogUtils.debug(TAG, "isMove" + isMoving);
		// Example: accepted click at 1000 ms, next at 1150 ms gives 150 < 200 and is dropped;
		// lastClickTime stays 1000, so a click at 1210 ms (210) is accepted.
		currentTime = Calendar.getInstance().getTimeInMillis();
		if (currentTime - lastClickTime < CLICK_INTERVAL || isMoving) {
			return;
		}
		// Set before the switch, so even a click on a pinned position or an unknown grid marks the
		// channels as changed.
		channelChanged = true;
		lastClickTime = currentTime;
		final ImageView moveImageView;
		switch (parent.getId()) {
		case R.id.userGridView:
			// position为0，1的不可以进行任何操作
			if (position != 0 && position != 1) {
				moveImageView = captureView(view);
				if (moveImageView != null) {
					TextView newTextView = (TextView) view.findViewById(R.id.text_item);
					final int[] startLocation = new int[2];
					newTextView.getLocationInWindow(startLocation);// 获取点击の频道の位置相对于整个窗口の位置
					final ChannelItem channel = ((DragAdapter) parent.getAdapter()).getChannel(position);// 获取点击のの频道
					channel.setSelected(0);// 设置点击之后，此频道对应の其他栏界面显示为未选中状态
					// The target adapter is hidden before the channel is appended and is made
					// visible again only in animateItemMove's end listener.
					otherAdapter.setVisible(false);
					otherAdapter.addItem(channel);// 添加移动的频道
					// The 50 ms delay lets the other grid lay out the appended item so its last
					// visible child gives the destination; if anything in the runnable throws, the
					// catch drops it and neither the animation nor the removal mark happens.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								int[] endLocation = new int[2];
								int lastIndex = otherGrid.getLastVisiblePosition();
								otherGrid.getChildAt(lastIndex).getLocationInWindow(endLocation);// 获取移动的频道移动之后的位置
								animateItemMove(moveImageView, startLocation, endLocation, channel, userGrid);
								// Only marks the clicked entry; it is actually removed by
								// removeMarked when the animation ends.
								userAdapter.markForRemoval(position);// 删除刚刚点击の频道
								LogUtils.info("Debug_channelManage", "userAdapter.getCount();" + userAdapter.getCount()
										+ "||item.name:"
										+ userAdapter.getChannel(userAdapter.getCount() - 1).getName());
							} catch (Exception e) {

							}
						}
					}, 50L);
				}
			}
			break;
		// Moving from the other grid has no pinned positions and leaves the channel's selected
		// flag as it is.
		case R.id.otherGridView:
			moveImageView = captureView(view);// 获取点击频道の快照
			if (moveImageView != null) {
				TextView newTextView = (TextView) view.findViewById(R.id.text_item);
				final int[] startLocation = new int[2];
				newTextView.getLocationInWindow(startLocation);// 获取点击の频道の位置相对于整个窗口の位置
				final ChannelItem channel = ((OtherAdapter) parent.getAdapter()).getChannel(position);// 获取点击のの频道
				userAdapter.setVisible(false);
				userAdapter.addItem(channel);// 添加移动的频道
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							int[] endLocation = new int[2];
							int lastIndex = userGrid.getLastVisiblePosition();
							userGrid.getChildAt(lastIndex).getLocationInWindow(endLocation);// 获取移动的频道移动之后的位置
							animateItemMove(moveImageView, startLocation, endLocation, channel, otherGrid);
							otherAdapter.markForRemoval(position);// 删除刚刚点击の频道
							LogUtils.info("Debug_channelManage",
									"userAdapter.getCount();" + otherAdapter.getCount() + "||item.name:"
											+ otherAdapter.getChannel(otherAdapter.getCount() - 1).getName());
						} catch (Exception e) {

						}
					}
				}, 50L);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 点击ITEM移动动画
	 * 
	 * @param moveImageView
	 * @param startLocation
	 * @param endLocation
	 * @param moveChannel
	 * @param clickGridView
	 *            当点击ITEM时它所在の GridView
	 */
	final void animateItemMove(View moveImageView, int[] startLocation, int[] endLocation, ChannelItem moveChannel,
							   final GridView clickGridView) {
		// The snapshot is placed at initLocation, then translated by startLocation to endLocation
		// relative to that spot; start (100,400) and end (300,900) shift it 200 px right and 500
		// px down over 300 ms.
		int[] initLocation = new int[2];
		// 获取传递过来の图像的location(相对于窗口)
		moveImageView.getLocationInWindow(initLocation);
		// 得到要移动の图像
		final ViewGroup moveViewGroup = createAnimationLayer();
		final View mMoveView = placeViewAt(moveViewGroup, moveImageView, initLocation);
		// 创建移动动画
		TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		moveAnimation.setDuration(300L);// 动画时间
		// 创建动画集
		AnimationSet moveAnimationSet = new AnimationSet(true);
		// No fill-after, and the snapshot is removed at the end, so nothing stays drawn at the
		// destination.
		moveAnimationSet.setFillAfter(false);
		// 将创建の移动动画添加到动画集中
		moveAnimationSet.addAnimation(moveAnimation);
		// 为ImageView添加动画
		mMoveView.startAnimation(moveAnimationSet);
		// 为动画设置监听
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// 移动结束后，点击への频道状态改变
				moveViewGroup.removeView(mMoveView);
				// Branches on the grid the click came from: a move out of the DragGrid reveals the
				// other adapter and drops the marked user item, otherwise the reverse; isMoving is
				// cleared only after this.
				if (clickGridView instanceof DragGrid) {
					otherAdapter.setVisible(true);
					otherAdapter.notifyDataSetChanged();
					userAdapter.removeMarked();
				} else {
					userAdapter.setVisible(true);
					userAdapter.notifyDataSetChanged();
					otherAdapter.removeMarked();
				}
				isMoving = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
				isMoving = true;
			}
		});
	}

	/**
	 * 获取移动の图像View
	 * 
	 * @param view
	 * @param initLocation
	 * @return
	 */
	private View placeViewAt(ViewGroup parentView, View view, int[] initLocation) {

		// Margins equal the window coordinates, which works because the layer created by
		// createAnimationLayer fills the decor view starting at its origin.
		int x = initLocation[0];
		int y = initLocation[1];
		parentView.addView(view);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = x;
		params.topMargin = y;
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * 创建移动の动画层
	 * 
	 * @return
	 */
	private ViewGroup createAnimationLayer() {
		// Adds a new full-size (-1 is MATCH_PARENT) layer to the decor view on every call so the
		// snapshot draws above the fragment; it needs an attached activity.
		ViewGroup animationLayout = (ViewGroup) this.getActivity().getWindow()
				.getDecorView();
		LinearLayout animationLayer = new LinearLayout(getActivity());
		animationLayer.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		animationLayout.addView(animationLayer);
		return animationLayer;
	}

	/**
	 * 获取点击の频道ITEM的快照
	 * 
	 * @param view
	 * @return
	 */
	private ImageView captureView(View view) {
		// The old cache is destroyed first so a reused grid cell is captured as it looks now; the
		// bitmap is taken before caching is turned off. The method never returns null, so the
		// callers' null checks always pass.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(getActivity());
		iv.setImageBitmap(cache);
		return iv;
	}

	@Override
	public void showOrHideChannel() {
		// Closing: the panel slides up by screenHeight over 500 ms, and only at its end is the
		// main layout brought forward, the panel hidden, channelShown cleared and the pager
		// rebuilt; saveChannel runs immediately, before the slide finishes.
		if (channelShown) {

			myChannelText.setVisibility(View.INVISIBLE);// 将顶部的我的频道隐藏
			indicator.startAnimation(AnimationsUtils.alpha(
					0, 1, 300));// 将下面的TabView显示
			moreImage.startAnimation(AnimationsUtils.rotate(
					180.0f, 0.0f, 300));// 将展开按钮恢复原来の状态
			moreImage.setEnabled(false);
			// 频道隐藏
			Animation anim = AnimationsUtils.translate(0.0f, 0.0f, 0.0f,
					-this.screenHeight, 500);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mainLayout.bringToFront();
					channelLayout.setVisibility(View.GONE);
					channelShown = false;
					moreImage.setEnabled(false);
					pagerAdapter.notifyDataSetChanged();
					indicator.notifyDataSetChanged();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

			});
			indicator.setVisibility(View.VISIBLE);
			channelLayout.startAnimation(anim);
			LogUtils.info("Debug_channelManage", "normal");
			saveChannel();
		} else {
			// Opening: the panel is brought to the front, slid down from -screenHeight to 0, and
			// channelShown is set at once rather than at animation end.
			channelLayout.bringToFront();
			AnimationsUtils.alpha(0,
					1, 300).setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					moreImage.setEnabled(true);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			myChannelText.startAnimation(AnimationsUtils.alpha(0, 1, 300));// 将顶部的我的频道显示
			moreImage.startAnimation(AnimationsUtils.rotate(0.0f,
					180.0f, 300));// 将展开按钮旋转180度
			myChannelText.setVisibility(View.VISIBLE);
			indicator.setVisibility(View.INVISIBLE);// 将顶部的TabView隐藏
			indicator.startAnimation(AnimationsUtils.alpha(
					1, 0, 300));

			channelLayout.setVisibility(View.VISIBLE);
			Animation anim = AnimationsUtils.translate(0.0f, 0.0f,
					-this.screenHeight, 0.0f, 500);
			channelLayout.startAnimation(anim);
			LogUtils.info("Debug_channelManage", "xiala");
			channelShown = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the factory's fragment cache and drops lists and views; because the static
		// instance keeps this object, a later reuse works only after onCreateView assigns them
		// again.
		MainFragmentFactory.fragmentCache.clear();
		if (userChannels != null) {
			userChannels.clear();
			userChannels = null;
		}
		if (otherChannels != null) {
			otherChannels.clear();
			otherChannels = null;
		}
		if (pagerAdapter != null) {
			pagerAdapter = null;
		}
		pager = null;
		mainLayout = null;
		rootView = null;
		indicator = null;
		pagerAdapter = null;
		moreImage = null;
		myChannelText = null;
		channelLayout = null;
		moreLayout = null;
		userGrid = null;
		otherGrid = null;
		userAdapter = null;
		otherAdapter = null;
		System.gc();
	}

	@Override
	public boolean getState() {
		return channelShown;
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	/**
	 * 保存频道信息（调整状态）
	 */
	@Override
	public void saveChannel() {
		// Writes only when a grid click happened since the last save: clear user channels for key
		// 0, then save both adapters' lists, then reset the flag.
		if (channelChanged) {
			ChannelManage.getInstance(app.getDbHelper()).clearUserChannels(0);
			ChannelManage.getInstance(app.getDbHelper()).saveUserChannels(userAdapter.getChannelList(),0);
			ChannelManage.getInstance(app.getDbHelper()).saveOtherChannels(otherAdapter.getChannelList(),0);
			channelChanged = false;
		}
	}
	
	/**
	 * Pages are built on demand from userChannels by position: getName_en feeds
	 * NewsFragment.newInstance and getName is the tab title.
	 */
	class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			return NewsFragment.newInstance(userChannels.get(index).getName_en());
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return userChannels.get(position).getName();
		}

		@Override
		public int getCount() {
			return userChannels.size();
		}
		
		@Override
		public Parcelable saveState() {
			// Returning null keeps no page states for restore.
			return null; 
			}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages, so
			// reordered or replaced channels show up.
			return POSITION_NONE;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back only closes an open panel, while the more layout toggles it either way.
		case R.id.common_back:
			if(channelShown){
				showOrHideChannel();
			}
			break;
		case R.id.layout_more:
			showOrHideChannel();
			break;
		default:
			break;
		}
	}
}
