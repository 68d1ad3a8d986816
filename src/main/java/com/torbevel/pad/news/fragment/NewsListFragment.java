/*
 * Shows news in tabs, one tab per channel the user has chosen, and hosts a drop-down panel for
 * managing those channels. The chosen and unchosen channel lists are loaded from the local
 * database into two grids. They are merged with the server's channel list when the view is
 * created. Each tap in the panel moves a channel between the grids with a short animation. Closing
 * the panel saves the lists and rebuilds the tab pages, which the pager adapter reads straight
 * from userChannels.
 */
package com.torbevel.pad.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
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
import java.util.LinkedList;
import java.util.List;

// News List
public class NewsListFragment extends BaseCatogoryFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Minimum gap in milliseconds between two accepted grid taps. For example, taps at 1000 ms and
	 * 1150 ms differ by 150, so the second is ignored.
	 */
	public static final int CLICK_INTERVAL = 200;
	private static final String TAG = "NewsListFragment";

	private TextView myChannelText;
	ImageView moreImage;
	DragGrid userGrid;
	OtherGridView otherGrid;
	LinearLayout mainLayout;
	private Context context;

	private ImageView headerImage;

	/**
	 * Channels not shown as tabs; loaded from the database in initChannelGrids and backed by
	 * otherAdapter.
	 */
	ArrayList<ChannelItem> otherChannels = new ArrayList<ChannelItem>();
	/**
	 * Channels shown as tabs, in tab order; the pager adapter reads this list directly, so it must
	 * be loaded before the adapter is set.
	 */
	ArrayList<ChannelItem> userChannels = new ArrayList<ChannelItem>();
	private Activity activity;

	ScrollView channelScrollView;
	private LinearLayout moreLayout;
	private View rootView;
	private ViewPager viewPager;

	TabPageIndicator tabIndicator;
	FragmentStatePagerAdapter pagerAdapter;

	/**
	 * Filled from the display metrics in onCreateView; if there is no activity at that point both
	 * stay 0, and the panel slide animations then move by 0 pixels.
	 */
	private int screenHeight;
	private int screenWidth;
	TorbeVelApp app;

	private static NewsListFragment instance;

	DragAdapter dragAdapter;
	OtherAdapter otherAdapter;

	/**
	 * True while the channel panel is open; showOrHideChannel flips it and getState reports it.
	 */
	boolean channelExpanded;
	/**
	 * Set for the length of a move animation so onItemClick ignores taps until the moved item has
	 * landed.
	 */
	boolean isMoving = false;
	private long lastClickTime = 0;
	private int newsIndex;

	/**
	 * Returns one shared instance; every call overwrites newsIndex on it, so the last caller's
	 * index wins.
	 */
	public static NewsListFragment getInstance(int index) {
		if (instance == null)
			instance = new NewsListFragment();
		instance.newsIndex = index;
		return instance;
	}

	@Override
	public void onAttach(Activity mactivity) {
		super.onAttach(mactivity);
		activity = mactivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Sets the support Fragment's private mChildFragmentManager field to null by reflection;
		// if the field is missing or cannot be written, the error is rethrown and detaching fails.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup arg1,
			Bundle arg2) {

		// The layout is inflated without a parent, so its root layout params come only from the
		// inflated XML.
		rootView = mInflater.inflate(R.layout.fragment_all_list, null);
		app = TorbeVelApp.instance;

		DisplayMetrics dm = new DisplayMetrics();
		if (getActivity() != null)
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;

		moreLayout = (LinearLayout) rootView.findViewById(R.id.layout_more);
		moreLayout.setOnClickListener(this);

		channelScrollView = (ScrollView) rootView
				.findViewById(R.id.layout_channel); // 频道布局

		moreImage = (ImageView) rootView.findViewById(R.id.img_more); // 频道展开箭头
		myChannelText = (TextView) rootView.findViewById(R.id.tv_myChanel);

		userGrid = (DragGrid) rootView.findViewById(R.id.userGridView);
		otherGrid = (OtherGridView) rootView.findViewById(R.id.otherGridView);

		mainLayout = (LinearLayout) rootView.findViewById(R.id.ll_main);

		// Must run before the pager adapter is attached, because the adapter's getCount and
		// getItem read userChannels, which this loads.
		initChannelGrids();

		viewPager = (ViewPager) rootView.findViewById(R.id.all_pager);

		pagerAdapter = new TabPageIndicatorAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Keeps two pages on each side of the current one alive while swiping.
		viewPager.setOffscreenPageLimit(2);

		tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
		tabIndicator.setViewPager(viewPager);

		// Assigned before requestServiceChannels because that method reads context for the network
		// checks and package lookup.
		context = getActivity();

		requestServiceChannels();
		return rootView;
	}

	/**
	 * Fetches the server's channel list with a Volley GET and merges it into the local lists when
	 * the response arrives. Nothing is sent when no network is available. Any exception while
	 * building the request, such as a missing active network or a failed package lookup, is only
	 * logged, and no request is sent.
	 */
	public void requestServiceChannels() {
		boolean netStatus = NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext());
		try {
			if (netStatus) {
				boolean isWifiConn = NetWorkHelper.isWifiConnected(context);
				boolean isMobileConn = NetWorkHelper.isMobileConnected(context);
				String ac = null;
				// The access type is "wifi" only when both Wi-Fi and mobile report connected.
				// Otherwise it is the subtype name of the active network.
				if (isWifiConn && isMobileConn) {
					ac = "wifi";
				} else {
					NetworkInfo networkInfo = NetWorkHelper.getActiveNetworkInfo(context);
					ac = networkInfo.getSubtypeName();
				}
				LogUtils.info("Debug_getServiceChannelList", "ac:" + ac);
				String phoneModel = android.os.Build.PRODUCT;
				String packageName = context.getPackageName();
				String versionName;
				versionName = context.getPackageManager().getPackageInfo(
						packageName, 0).versionName;
				// Query parameters are the device id, the app version name, the Build.PRODUCT
				// value sent as os_version, and the access type, joined as they are.
				final String channelUrl = "http://203.0.113.10/yqsp/v1/api/news/get_categorys"
						+ "?device_id=" + SystemUtils.getDeviceId() + "&"
						+ "app_version=" + versionName + "&" + "os_version="
						+ phoneModel + "&" + "ac=" + ac;
				
				
				StringRequest request = new StringRequest(channelUrl,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								parseChannelResponse(response);
							}

							//将从服务端获取到的频道信息更新到本地
							private void parseChannelResponse(String response) {
								LogUtils.info("Debug_getServiceChannelList",
										"response:" + response);
								LogUtils.info("Debug_getServiceChannelList",
										"userChannelList:" + userChannels);

								try {
									ServiceChannel serviceChannelList = new Gson().fromJson(response, new TypeToken<ServiceChannel>() { }.getType());
									if (serviceChannelList != null) {
										List<ChannelItem> serviceChannelsDataList = serviceChannelList
												.getDatas();

										// Snapshot of both local lists, so the delete scan is not
										// affected by the additions made further down.
										List<ChannelItem> sameList = new LinkedList<ChannelItem>();
										List<ChannelItem> delList = new LinkedList<ChannelItem>();
										sameList.addAll(userChannels);
										sameList.addAll(otherChannels);

										// Any local channel with no server entry of the same
										// name_en goes to delList. For example, local user [a,b]
										// and other [c] against server [a,c,d] gives delList [b].
										for (int i = 0; i < sameList.size(); i++) {
											ChannelItem localItem = sameList.get(i);
											String localItemNameEn = localItem.getName_en();
											boolean isDelData = false;
											if (serviceChannelsDataList != null) {
												for (int ii = 0; ii < serviceChannelsDataList.size(); ii++) {
													ChannelItem serviceItem = serviceChannelsDataList.get(ii);
													String serviceItemNameEn = serviceItem.getName_en();
													if (localItemNameEn != null
															&& serviceItemNameEn != null
															&& localItemNameEn
																	.equals(serviceItemNameEn)) {
														isDelData = true;
													}
												}
											}
											if (!isDelData) {
												delList.add(localItem);
											}
										}
										LogUtils.info("Debug_getServiceChannelList",
												"delList:" + delList);
										

										// For each server channel, both local lists are searched
										// by name_en. On a match the local item's name may be
										// replaced by the server name, and nothing is added.
										if (serviceChannelsDataList != null) {
											for (int i = 0; i < serviceChannelsDataList
													.size(); i++) {
												ChannelItem serviceItem = serviceChannelsDataList.get(i);
												String serviceItemNameEn = serviceItem.getName_en();
												String serviceItemName = serviceItem.getName();
												Integer selected = serviceItem.getSelected();
												boolean isSameData = false;
												for (int ii = 0; ii < userChannels.size(); ii++) {
													ChannelItem csItem = userChannels.get(ii);
													String csNameEn = csItem.getName_en();
													String csName = csItem.getName();
													if (csNameEn != null
															&& serviceItemNameEn != null
															&& csNameEn.equals(serviceItemNameEn)) {
														isSameData = true;
														if (csName != null
																&& serviceItemName != null) {
															if (!serviceItemName
																	.equals(csNameEn)) {

																csItem.setName(serviceItemName);
																userChannels.set(ii, csItem);
															} else {
																isSameData = true;
															}
														}
													}
												}
												for (int ii = 0; ii < otherChannels.size(); ii++) {
													ChannelItem csItem = otherChannels.get(ii);
													String csNameEn = csItem.getName_en();
													String csName = csItem.getName();
													if (csNameEn != null
															&& serviceItemNameEn != null
															&& csNameEn.equals(serviceItemNameEn)) {
														isSameData = true;
														if (csName != null
																&& serviceItemName != null) {
															if (!serviceItemName
																	.equals(csNameEn)) {

																csItem.setName(serviceItemName);
																otherChannels.set(ii, csItem);
															} else {
																isSameData = true;
															}
														}
													}
												}
												// An unmatched server channel joins the user list
												// when its selected flag is 1, otherwise the other
												// list. Its id and orderId are the target list's
												// size before adding plus 2. For example, adding d
												// to a user list of size 2 gives id and orderId 4.
												if (!isSameData) {
													if (selected == 1) {
														serviceItem.setId(userChannels
																.size() + 2);
														serviceItem.setOrderId(userChannels
																.size() + 2);
														userChannels.add(serviceItem);
													} else {
														serviceItem.setId(otherChannels
																.size() + 2);
														serviceItem.setOrderId(otherChannels
																.size() + 2);
														otherChannels.add(serviceItem);
													}

												}
											}
										}
										// The list to delete from is chosen by the item's own
										// selected flag. Only the first entry with a matching
										// name_en is removed.
										for (int i = 0; i < delList.size(); i++) {
											ChannelItem delItem = delList.get(i);
											Integer selected = delItem.getSelected();
											String delItemNameEn = delItem.getName_en();

											if (selected == 1) {
												for (int iii = 0; iii < userChannels.size(); iii++) {
													ChannelItem csItem = userChannels.get(iii);
													String csNameEn = csItem.getName_en();
													if (csNameEn != null && delItemNameEn != null && csNameEn.equals(delItemNameEn)) {
														userChannels.remove(iii);
														break;
													}
												}
											} else {
												for (int iii = 0; iii < otherChannels.size(); iii++) {
													ChannelItem csItem = otherChannels.get(iii);
													String csNameEn = csItem.getName_en();
													if (csNameEn != null && delItemNameEn != null && csNameEn.equals(delItemNameEn)) {
														otherChannels.remove(iii);
														break;
													}
												}
											}
										}

										// Rewrites the stored channels from the adapters' lists
										// after clearing the stored user channels.
										ChannelManage.getInstance(app.getSQLHelper())
												.clearUserChannels(0);
										ChannelManage.getInstance(app.getSQLHelper()).saveUserChannels(dragAdapter.getChannelList(), 0);
										ChannelManage.getInstance(app.getSQLHelper()).saveOtherChannels(otherAdapter.getChannelList(), 0);

										otherAdapter.notifyDataSetChanged();
										dragAdapter.notifyDataSetChanged();

										// Refreshes the tabs so added, removed or renamed user
										// channels show up as pages.
										pagerAdapter.notifyDataSetChanged();
										tabIndicator.notifyDataSetChanged();

										sameList.clear();
									}
								} catch (Exception e) {
								}
							}

						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {
								LogUtils.info(
										"Debug_getServiceChannelList",
										"VolleyError:" + arg0);
							}
						});
				if (request != null) {
					RequestManager.getRequestQueue().add(request);

				}
			}
		} catch (Exception e) {
			LogUtils.info("Debug_getServiceChannelList", "Exception:"
					+ e);
		}
	}

	/**
	 * 初始化频道管理栏
	 */
	private void initChannelGrids() {
		// Both lists come from the database as ArrayList instances. Each adapter receives the list
		// object in place of a copy, so the merge in requestServiceChannels edits the same lists.
		userChannels = ((ArrayList<ChannelItem>) ChannelManage.getInstance(app.getSQLHelper())
				.getUserChannels(0));
		otherChannels = ((ArrayList<ChannelItem>) ChannelManage.getInstance(app.getSQLHelper())
				.getOtherChannels(0));

		dragAdapter = new DragAdapter(getActivity(), userChannels);
		userGrid.setAdapter(dragAdapter);

		otherAdapter = new OtherAdapter(getActivity(), otherChannels);
		otherGrid.setAdapter(otherAdapter);
		// 设置OnItemClickListener 监听器
		otherGrid.setOnItemClickListener(this);
		userGrid.setOnItemClickListener(this);
	}

	private boolean channelChanged;
	long currentClickTime;

	/**
	 * Moves the tapped channel to the other grid. The item is first added hidden to the target
	 * adapter. 50 ms later, once the target grid has laid it out, the snapshot flies from the
	 * tapped cell to the target grid's last visible cell, and the source position is marked for
	 * removal. animateItemMove finishes the move when the animation ends.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		LogUtils.debug(TAG, "isMove" + isMoving);
		currentClickTime = Calendar.getInstance().getTimeInMillis();
		// Rejects a tap that comes within CLICK_INTERVAL of the last accepted one, or any tap
		// while an item is still moving.
		if ((currentClickTime - lastClickTime) < CLICK_INTERVAL || isMoving) {
			return;
		}
		// Marks the lists as changed so saveChannel writes them the next time the panel closes.
		channelChanged = true;
		lastClickTime = currentClickTime;
		switch (parent.getId()) {
		case R.id.userGridView:
			// Positions 0 and 1 of the user grid are fixed and cannot be moved out.
			if (position != 0 && position != 1) {
				final ImageView moveImageView = createViewSnapshot(view);
				if (moveImageView != null) {
					TextView newTextView = (TextView) view
							.findViewById(R.id.text_item);
					final int[] startLocation = new int[2];
					newTextView.getLocationInWindow(startLocation);
					final ChannelItem channel = ((DragAdapter) parent
							.getAdapter()).getChannelItem(position);// 获取点击的频道内容
					// Clears the selected flag so the channel counts as unchosen once it sits in
					// the other list.
					channel.setSelected(0);
					otherAdapter.setVisible(false);

					otherAdapter.addItem(channel);

					// The delay gives the target grid time to create the view for the item just
					// added, which supplies the end point. If that view is missing, the exception
					// is swallowed and no animation runs.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								int[] endLocation = new int[2];
								otherGrid.getChildAt(
										otherGrid.getLastVisiblePosition())
										.getLocationInWindow(endLocation);
								animateItemMove(moveImageView, startLocation,
										endLocation, channel, userGrid);
								dragAdapter.setRemove(position);
								LogUtils.info("Debug_channelManage",
										"userAdapter.getCount();"
												+ dragAdapter.getCount()
												+ "||item.name:"
												+ dragAdapter.getChannelItem(
														dragAdapter.getCount() - 1)
														.getName());
							} catch (Exception localException) {
							}
						}
					}, 50L);
				}
			}

			break;
		case R.id.otherGridView:
			// Same flow in the other direction: the tapped unchosen channel is added hidden to the
			// user grid and animated there.
			final ImageView moveImageView = createViewSnapshot(view);
			if (moveImageView != null) {
				TextView newTextView = (TextView) view
						.findViewById(R.id.text_item);
				final int[] startLocation = new int[2];
				newTextView.getLocationInWindow(startLocation);
				final ChannelItem channel = ((OtherAdapter) parent.getAdapter())
						.getChannelItem(position);
				dragAdapter.setVisible(false);
				dragAdapter.addItem(channel);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						try {
							int[] endLocation = new int[2];
							userGrid.getChildAt(
									userGrid.getLastVisiblePosition())
									.getLocationInWindow(endLocation);
							animateItemMove(moveImageView, startLocation,
									endLocation, channel, otherGrid);
							otherAdapter.setRemove(position);
							LogUtils.info(
									"Debug_channelManage",
									"userAdapter.getCount();"
											+ otherAdapter.getCount()
											+ "||item.name:"
											+ otherAdapter.getChannelItem(
													otherAdapter.getCount() - 1)
													.getName());
						} catch (Exception localException) {
						}
					}
				}, 50L);
			}
			break;
		}
	}

	/**
	 * gridView中item的移动动画，从一个gridview到另外一个gridview
	 */
	final void animateItemMove(View moveView,
			final int[] startLocation, int[] endLocation,
			final ChannelItem moveChannel, final GridView clickGridView) {
		int[] lcoation = new int[2];
		moveView.getLocationInWindow(lcoation);
		final ViewGroup viewGroup = createOverlayLayer();
		final View customView = attachViewAt(viewGroup, moveView, lcoation);

		TranslateAnimation moveAnimation = new TranslateAnimation(
				startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		moveAnimation.setDuration(300L);
		AnimationSet moveAnimationSet = new AnimationSet(true);
		// No fill-after, so the snapshot snaps back before it is removed in onAnimationEnd, and
		// nothing stays on screen.
		moveAnimationSet.setFillAfter(false);
		moveAnimationSet.addAnimation(moveAnimation);
		customView.startAnimation(moveAnimationSet);

		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isMoving = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				viewGroup.removeView(customView);
				// Tapping in the DragGrid means the item went from the user grid to the other
				// grid, so the other grid is revealed and the user grid drops it. Any other grid
				// means the reverse.
				if (clickGridView instanceof DragGrid) {
					otherAdapter.setVisible(true);
					otherAdapter.notifyDataSetChanged();
					dragAdapter.remove();
				} else {
					dragAdapter.setVisible(true);
					dragAdapter.notifyDataSetChanged();
					otherAdapter.remove();
				}
				isMoving = false;
			}

		});
	}

	/**
	 * Adds the view to the overlay with its top-left placed by margins at the given window
	 * coordinates.
	 */
	private View attachViewAt(ViewGroup parentView, View moveView,
			int[] startLocatoin) {
		int x = startLocatoin[0];
		int y = startLocatoin[1];
		parentView.addView(moveView);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;

		lp.topMargin = y;
		moveView.setLayoutParams(lp);
		return moveView;
	}

	/**
	 * 创建一个绘制动画的
	 * */
	private ViewGroup createOverlayLayer() {
		// The layer fills the decor view (-1 is MATCH_PARENT) so the moving view can be drawn
		// above both grids.
		ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
		LinearLayout layout = new LinearLayout(getActivity());
		LinearLayout.LayoutParams overlayLayoutParams = new LinearLayout.LayoutParams(
				-1, -1);
		layout.setLayoutParams(overlayLayoutParams);
		decor.addView(layout);
		return layout;
	}

	/**
	 * 获取选择的Item的绘图 用于动画
	 */
	private ImageView createViewSnapshot(View moveView) {
		// The drawing cache is rebuilt and copied into a new Bitmap before caching is turned off.
		// The snapshot therefore keeps the pixels after the cache is released.
		moveView.destroyDrawingCache();
		moveView.setDrawingCacheEnabled(true);
		Bitmap moveBitmap = Bitmap.createBitmap(moveView.getDrawingCache());
		moveView.setDrawingCacheEnabled(false);
		ImageView moveImageView = new ImageView(getActivity());
		moveImageView.setImageBitmap(moveBitmap);
		return moveImageView;
	}

	/** 隐藏或者显示频道管理栏 */
	@Override
	public void showOrHideChannel() {
		// Closing path: fades the tab strip in, turns the arrow back, and slides the panel up by
		// one screen height over 500 ms. The stored lists are saved at once, before the slide
		// finishes. When it ends, the main layout is brought to front, the panel is hidden, and
		// the tabs are rebuilt from userChannels.
		if (channelExpanded) {
			myChannelText.setVisibility(View.INVISIBLE);
			tabIndicator.startAnimation(AnimationsUtils.createAlphaAnimation(0, 1, 300));

			moreImage.startAnimation(AnimationsUtils
					.createRotateAnimation(180, 0, 300));
			moreImage.setEnabled(false);

			Animation mTranslateUpAnimation = AnimationsUtils
					.createTranslateAnimation(0, 0,0, -screenHeight, 500);
			mTranslateUpAnimation
					.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mainLayout.bringToFront();
					channelScrollView.setVisibility(View.GONE);
					channelExpanded = false;
					moreImage.setEnabled(false);
					pagerAdapter.notifyDataSetChanged();
					tabIndicator.notifyDataSetChanged();
				}
			});
			tabIndicator.setVisibility(View.VISIBLE);
			channelScrollView.startAnimation(mTranslateUpAnimation);

			LogUtils.info("Debug_channelManage", "normal");
			saveChannel();
			return;
		}
		// Opening path: brings the panel to front, slides it down from one screen height above
		// over 500 ms, and fades the tab strip out. The arrow stays disabled until the "my
		// channels" label finishes fading in.
		channelScrollView.bringToFront();
		Animation mAlphaAnimation = AnimationsUtils
				.createAlphaAnimation(0, 1, 300);
		mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				moreImage.setEnabled(true);
			}
		});
		myChannelText.startAnimation(mAlphaAnimation);

		moreImage.startAnimation(AnimationsUtils
				.createRotateAnimation(0, 180, 300));
		myChannelText.setVisibility(View.VISIBLE);

		tabIndicator.setVisibility(View.INVISIBLE);
		tabIndicator.startAnimation(AnimationsUtils
				.createAlphaAnimation(1, 0, 300));

		channelScrollView.setVisibility(View.VISIBLE);
		channelScrollView.startAnimation(AnimationsUtils
				.createTranslateAnimation(0, 0,-screenHeight, 0, 500));
		LogUtils.info("Debug_channelManage", "xiala");

		channelExpanded = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Empties the shared fragment list in MainFragmentFactory, then releases the lists,
		// adapters and view references held by this fragment.
		MainFragmentFactory.fragments.clear();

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

		viewPager = null;

		mainLayout = null;
		rootView = null;
		tabIndicator = null;
		pagerAdapter = null;
		moreImage = null;
		myChannelText = null;
		channelScrollView = null;
		moreLayout = null;
		userGrid = null;
		otherGrid = null;
		dragAdapter = null;
		otherAdapter = null;

		System.gc();
	}

	@Override
	public boolean getState() {
		return channelExpanded;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void saveChannel() {
		// Writes to the database only if a grid tap changed the lists since the last save, then
		// clears the flag.
		if (channelChanged) {
			ChannelManage.getInstance(app.getSQLHelper())
					.clearUserChannels(0);
			ChannelManage.getInstance(app.getSQLHelper()).saveUserChannels(dragAdapter.getChannelList(), 0);
			ChannelManage.getInstance(app.getSQLHelper()).saveOtherChannels(otherAdapter.getChannelList(), 0);
			channelChanged = false;
		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// The back control only closes the panel; it does nothing when the panel is already
		// closed.
		case R.id.common_back:
			if (channelExpanded) {
				showOrHideChannel();
			}
			break;
		case R.id.layout_more:
			showOrHideChannel();
			break;
		}
	}

	/**
	 * Supplies one NewsFragment per user channel, keyed by name_en and titled by name, reading
	 * userChannels live on every call.
	 */
	class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return NewsFragment.newInstance(userChannels.get(position).getName_en());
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
			// Returning null keeps no saved page state, so pages are rebuilt from scratch after a
			// restore.
			return null;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Makes every page count as changed on notifyDataSetChanged, so the pager recreates
			// all pages after channels are added, removed or reordered.
			return PagerAdapter.POSITION_NONE;
		}
	}

}
