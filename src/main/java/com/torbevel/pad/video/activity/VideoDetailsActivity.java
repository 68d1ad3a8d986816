/*
 * Runs the detail screen for a single video that arrives as a serialized extra. It fills a header,
 * a source picker, four tabs (introduction, episodes, recommendations, hot comments) and like,
 * favorite, comment and share controls. initViews reads the video into fields and registers a
 * receiver. initData builds the views from those fields, so it must run after initViews. onResume
 * reloads comments, like state and comment count. Slow lookups run on a pool thread and post
 * results to the main thread; Volley requests carry a Bearer token and update views in their
 * listeners.
 */
package com.torbevel.pad.video.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.Comment_news;
import com.torbevel.pad.bean.CommentsBean;
import com.torbevel.pad.bean.EpisodeMsg;
import com.torbevel.pad.bean.Episode;
import com.torbevel.pad.bean.IqiyiVideo;
import com.torbevel.pad.gson.model.IqiyiVideoGson;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.bean.MSG_comment;
import com.torbevel.pad.bean.VideoBean;
import com.torbevel.pad.bean.VideoCommentsBean;
import com.torbevel.pad.launcher.activity.LauncherActivity;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.login.LoginActivity;
import com.torbevel.pad.manager.ThreadManager;
import com.torbevel.pad.news.activity.NewsCommnetActivity;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;
import com.torbevel.pad.news.baseclass.nick_response.NickResponseData;
import com.torbevel.pad.parse.DataServiceFactory;
import com.torbevel.pad.ui.activity.VolleyErrorListener;
import com.torbevel.pad.ui.activity.VolleyRequestBaseActivity;
import com.torbevel.pad.ui.views.CustomListView;
import com.torbevel.pad.ui.views.MyGridView;
import com.torbevel.pad.ui.views.SourseRadioButton;
import com.torbevel.pad.utils.L;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.RoundImageView;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;
import com.torbevel.pad.video.adapter.HotCommentsAdapter;
import com.torbevel.pad.video.adapter.VideoNewAdapter;
import com.torbevel.pad.video.view.EpisodeRadioButton;
import com.torbevel.pad.video.view.WriteDialog;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every tappable view, dispatched by view id in onClick, and as
 * the text watcher that restyles the send button as the comment box fills or empties.
 */
public class VideoDetailsActivity extends VolleyRequestBaseActivity implements TextWatcher,
		View.OnClickListener {
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	private DisplayImageOptions imageOptions;
	/** 查看评论按钮 */
	private ImageButton commentReadButton;
	/** 收藏按钮 */
	ImageButton collectButton;
	private ImageButton shareButton;
	private RoundImageView videoImage;
	/** 当前视频 */
	IqiyiVideo video;
	/**
	 * Request-shaped copy of the video built in loadVideoFromIntent; it is wrapped under the key
	 * "video" and written to the log as JSON.
	 */
	private IqiyiVideoGson videoGson;
	ArrayList<IqiyiVideo> aboutVideos;
	/** 热门评论 */
	List<CommentsBean> hotComments;
	HotCommentsAdapter hotCommentsAdapter;
	/** 推荐视频 */
	VideoNewAdapter aboutVideoAdapter;
	/** 点击播放按钮 */
	private LinearLayout playLayout;
	private VideoBean videoBean;
	/** 视频名,年代,类型 */
	private TextView titleView, yearsView, typeView, timeView, subtitleView;
	/** 简介 */
	TextView introductionView;
	/** gridview视频 */
	private MyGridView aboutVideoGrid;
	/** 入库 */
	private Dao<IqiyiVideo, Integer> videoDao;
	/** 时长(分钟) */
	private int durationMinutes;
	/** 编辑评论 */
	private EditText commentEdit;
	/**
	 * Mirrors whether the current user has favorited this video; checkFavorite sets it from the
	 * server, and toggleCollect flips it before the server answers.
	 */
	boolean isCollected;
	/**
	 * Any broadcast whose action equals this class's full name reloads the hot comments; it is
	 * registered in initViews and unregistered in onDestroy.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadComments();
		}
	};
	/** 评论输入布局 */
	LinearLayout commentEditLayout;
	EditText commentEditText;
	
	private Button sendCommentButton;
	private ImageButton homeButton;
	/** 点赞按钮 */
	RadioButton likeButton;
	TextView likeCountText;
	/**
	 * Last known like state; loadLikeCount sets it from the server's 0/1 flag and a successful
	 * postLike inverts it.
	 */
	boolean isLiked;
	/**
	 * Favorite record id from the check or add call, empty when checkFavorite finds none;
	 * toggleCollect puts it in the delete path, so it must be set before an un-favorite runs.
	 */
	String favoriteId;
	/** 评论数量 */
	TextView commentCountText;
	private ActionBar actionBar;
	private ImageButton actionBarButton;
	// 视频id
	String videoId;
	// 视频名称，封面
	private String videoName, imageUrl, actors, year, genre, type,
			description, videoUrl, videoPageUrl, duration, albumId, tvId,commentsCount;
	/**
	 * Source keys from the video; the button ids made in initData equal their indexes, so the
	 * checked id of playFromGroup indexes straight into this list.
	 */
	private List<String> sources;
	/** tabgroup */
	RadioGroup tabGroup;
	/** 推荐视频布局 */
	RelativeLayout recommendedLayout;
	/** 热门评论布局 */
	RelativeLayout hotCommentsLayout;
	/** 选集布局 */
	LinearLayout episodesLayout;
	/** 播放源 */
	private RadioGroup playFromGroup;
	private View placeholderView;
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	private CustomListView hotCommentsList;
	ProgressBar loadingProgress;

	/**
	 * Read once when the activity object is created, so it holds whatever the static app instance
	 * was at that moment.
	 */
	TorbeVelApp app = TorbeVelApp.instance;

	/**
	 * Forces a redraw of the toggled button so custom-drawn check states repaint.
	 */
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			buttonView.invalidate();
		}
	};

	Gson gson = new Gson();
	private Long userId;
	private String loginName;
	private String nickname;
	AlertDialog loginDialog;

	private String playUrl;
	/** 选集 */
	private String episodeUrl = null;
	/**
	 * Episode list for the selected source; loadEpisodes replaces it, and showEpisodes and
	 * EpisodeOnClickListener index into it.
	 */
	List<Episode> episodes = new ArrayList<Episode>();
	/**
	 * Zero-based index of the chosen episode; showEpisodes resets it to 0 when a new list is
	 * shorter, e.g. index 14 with a 10-item list becomes 0.
	 */
	private int currentEpisode;

	/**
	 * Rating from the "score" extra, 0 when absent; initData picks one of five star images from
	 * it.
	 */
	private float score;
	private ImageView scoreImage;
	private TextView scoreText;
	private TextView titleText;

	/**
	 * Adds the activity to the app-wide activity list; onDestroy removes it again, so the two
	 * calls must stay paired.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TorbeVelApp app = (TorbeVelApp) getApplication();
		app.getActivities().add(this);
	}

	/**
	 * Copies the serialized "VideoBean" extra into plain fields that later setup reads. It derives
	 * the cover URL, actors, year, tvId and duration in minutes, then builds videoGson. Fields it
	 * leaves unset stay null, and initData substitutes placeholders for them.
	 */
	private void loadVideoFromIntent() {
		score = getIntent().getFloatExtra("score", 0);
		video = (IqiyiVideo) getIntent().getExtras().getSerializable(
				"VideoBean");
		if (video != null) {
			Log.d("video_iv", video.toString());
			videoId = video.getId();
			videoName = video.getVideoName();
			type = video.getType();
			commentsCount = video.getCommentsCount();
			// Cover falls back from video image to poster to an empty string, so the image loader
			// never receives null.
			if (video.getVideoImage() != null)
				imageUrl = video.getVideoImage();
			else if (video.getPoster() != null)
				imageUrl = video.getPoster();
			else {
				imageUrl = "";
			}
			// Only an exact empty string becomes the placeholder; a null actors value is copied as
			// null.
			if (!"".equals(video.getActors())) {
				actors = video.getActors();
			} else {
				actors = "暂无";
			}
			// Keeps the first four characters of the publish date plus the year suffix, e.g.
			// "2015-03-12" becomes "2015年"; null or "0" gives the placeholder.
			if (video.getPubdate() != null && !"0".equals(video.getPubdate())) {
				year = video.getPubdate().substring(0, 4) + "年";
			} else {
				year = "暂无";
			}
			genre = video.getGenre();
			description = video.getDesc();
			videoUrl = video.getVideoURL();
			videoPageUrl = video.getVideoURL();
			sources = video.getSources();
		}
		// The album id always comes from the first provider; later providers are not consulted.
		if (video.getProviders() != null && video.getProviders().size() > 0) {
			albumId = video.getProviders().get(0).getAlbumId();
		}

		// The first provider's tvIds is a JSON array string whose first element becomes tvId. Any
		// failure, such as no providers, bad JSON or an empty array, falls back to the video id.
		try {
			Type idTypeToken = new TypeToken<List<String>>() {
			}.getType();
			List<String> ids = gson.fromJson(video.getProviders().get(0)
					.getTvIds(), idTypeToken);
			tvId = ids.get(0);
		} catch (Exception e) {
			tvId = video.getId();
		}

		// Duration is in seconds and integer division truncates to minutes, e.g. "5430" gives 90.
		// A non-numeric value keeps the previous durationMinutes, which is 0 on a new activity.
		duration = video.getDuration();
		if (duration != null) {
			try {
				durationMinutes = Integer.parseInt(duration) / 60;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} else {
			durationMinutes = 0;
		}
		// The source key is fixed to "qiyi" whatever the video's own sources are.
		videoGson = new IqiyiVideoGson();
		
		videoGson.setVideoSource("qiyi");
		videoGson.setTvId(tvId);
		if (video.getProviders() != null && video.getProviders().size() > 0) {
			videoGson.setAlbumId(video.getProviders().get(0).getAlbumId());
		}
		videoGson.setVideoName(video.getVideoName());
		videoGson.setVideoType(video.getType());
		videoGson.setDesc(video.getDesc());
		videoGson.setGenre(video.getGenre());
		videoGson.setVideoImage(video.getVideoImage());
		videoGson.setVideoUrl(video.getVideoURL());
		videoGson.setActors(video.getActors());
		videoGson.setDirectors(video.getDirectors());
		videoGson.setPoster(video.getPoster());
		videoGson.setScore(String.valueOf(video.getScore()));
		videoGson.setPlaycnt(video.getPlaycnt());
		Map<String, IqiyiVideoGson> root = new HashMap<String, IqiyiVideoGson>();
		root.put("video", videoGson);
		L.log("获取videoId请求json格式:::" + gson.toJson(root));

		VolleyErrorListener errorListener = new VolleyErrorListener() {
			@Override
			public void onError(VolleyError error) {
				L.log("return error info>>>>>" + error.toString());
			}
		};

		// Installs an error listener on the base activity that only logs, and then starts the
		// shared Volley queue.
		setErrorListener(errorListener);
		RequestManager.getRequestQueue().start();
	}

	/**
	 * On a pool thread, asks the server whether the logged-in user already favorites this video
	 * and stores the returned id in favoriteId. A non-empty id marks the video collected and
	 * switches the icon on the main thread. With no login user it returns early, leaving
	 * isCollected false.
	 */
	private void checkFavorite() {
		ThreadManager.getThreeThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				LoginUser loginUser = TorbeVelApp.instance.getLoginUser();
				if (loginUser == null) {
					return;
				}
				String url = "http://mobile.videoportal.example/v1/api/favorite/check?userId="
						+ loginUser.getUserId() + "&type=video" + "&resourceId="
						+ videoId;
				favoriteId = DataServiceFactory.getDataService().addCollection(url);
				UIUtils.runOnMainThread(new Runnable() {
					
					@Override
					public void run() {
						// An empty id means no favorite exists, so isCollected and the icon keep
						// their defaults.
						if(!favoriteId.equals("")){
							isCollected = true;
							collectButton.setImageResource(R.drawable.comments_like_pre);
						}
					}
				});
			}
		});
	}

	/**
	 * Total comment count from the last loadComments response; it is stored but not read anywhere
	 * else in this class.
	 */
	int commentSum;

	/**
	 * Fetches at most the first four comments on a pool thread and parses the JSON string they
	 * arrive in. It sorts them by CommentsBean's natural order, then swaps them into the adapter's
	 * list on the main thread. It needs initData to have created hotComments, hotCommentsAdapter
	 * and noCommentsImage, or the posted runnable fails.
	 */
	final void loadComments() {
		ThreadManager.getThreeThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				String url = "http://mobile.videoportal.example/v1/api/analysis/videos/" + videoId
						+ "/comments/?start=0&amount=4";
				VideoCommentsBean videoComments = DataServiceFactory.getDataService().getVideoComments(url);
				if (videoComments == null) {
					return;
				}

				String str = videoComments.getComments();
				final List<CommentsBean> loadedComments;
				// A null comments string leaves loadedComments null; the posted code then keeps
				// the current list and only refreshes the empty-state image.
				if (str != null) {
					loadedComments = (List<CommentsBean>) gson.fromJson(str,
							new TypeToken<List<CommentsBean>>() {
							}.getType());
					Collections.sort(loadedComments);
				} else {
					loadedComments = null;
				}
				commentSum = videoComments.getComment_sum();
				UIUtils.getMainHandler().post(new Runnable() {

					@Override
					public void run() {
						// Clearing and refilling the same list object keeps the adapter bound to
						// it; assigning a new list would leave the adapter showing the old one.
						if (loadedComments != null) {
							hotComments.clear();
							hotComments.addAll(loadedComments);
							hotCommentsAdapter.notifyDataSetChanged();
						}
						if(hotComments.size() == 0){
							noCommentsImage.setVisibility(View.VISIBLE);
						}else{
							noCommentsImage.setVisibility(View.GONE);
							hotCommentsAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		});
	}

	ImageView noCommentsImage;

	/**
	 * Sets the layout, then calls loadVideoFromIntent before anything else, because the fields it
	 * fills are read by initData and onResume.
	 */
	@Override
	public void initViews() {
		setContentView(R.layout.activity_video_details_s);
		loadVideoFromIntent();
		preferences = getSharedPreferences("torbevel", MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		
		// Action string matches the one loginReceiver should react to; the registration lasts
		// until onDestroy.
		IntentFilter intentFilter = new IntentFilter(
				"com.torbevel.pad.video.activity.VideoDetailsActivity");
		registerReceiver(loginReceiver, intentFilter);
		
		// Runs in the background, so the favorite icon may update after the screen is already
		// shown.
		checkFavorite();
	}

	/** 在获取焦点时加载刷新数据 */
	@Override
	protected void onResume() {
		super.onResume();
		// Works out the current user each time the screen returns. With auto-login it reads the
		// app's LoginUser; otherwise it parses the saved "NickResponse" JSON, and if none is saved
		// the user fields keep their previous values. It then reloads comments, like state and
		// comment count if the network is up. It depends on initData having set titleText and on
		// initViews having set preferences.
		titleText.setText(videoName);
		// 判断当前登录方式
		boolean isAutologin = preferences.getBoolean("autoLogin", false);
		// 自动登录
		if (isAutologin) {
			LoginUser loginUser = TorbeVelApp.instance.getLoginUser();
			userId = loginUser.getId();
			nickname = loginUser.getNickname();
			loginName = loginUser.getLoginname();
		}
		// 手动登录
		else {
			// gson returns null for a null string, so a missing entry skips the user assignment.
			String jsonString = preferences.getString("NickResponse", null);
			NickResponse nickResponse = gson.fromJson(jsonString,
					new TypeToken<NickResponse>() {
					}.getType());
			if (nickResponse != null) {
				NickResponseData data = nickResponse.getDatas();
				userId = data.getUserId();
				nickname = data.getNickname();
				loginName = data.getLoginname();
			}
		}
		// The comment-count call parses videoId as a long, so this path needs a numeric id; it
		// fetches up to 300 comments starting at 0.
		if (NetWorkHelper.isNetworkAvailable(VideoDetailsActivity.this)) {
			// 加载热门评论列表;
			loadComments();
			// 查询点赞数量以及当前用户是否已点赞;
			loadLikeCount(videoId, "video");
			// 查询评论数量
			loadCommentCount(Long.parseLong(videoId), "0", "300");
		} else {
			ToastUtil.showToast(VideoDetailsActivity.this,
					"无网络连接,请检查你的网络", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void initActionBar() {
		super.initActionBar();
	}

	/**
	 * Finds the views, fills them from the fields that loadVideoFromIntent set, and wires their
	 * listeners. It creates the adapters for hot comments and recommendations and starts the
	 * recommendation fetch. tabGroup is assigned after playFromGroup, so the source listener can
	 * only run once setup is finished.
	 */
	@Override
	public void initData() {
		
		scoreImage = (ImageView) findViewById(R.id.img_score);
		scoreText = (TextView) findViewById(R.id.txt_score);
		
		LinearLayout commentToPopLL = (LinearLayout) findViewById(R.id.comment_to_pop_ll);
		titleText = (TextView) findViewById(R.id.video_title);
		commentToPopLL.setOnClickListener(this);
		
		scoreText.setText(score+"");
		// Maps the score to five star images by ranges: up to 2, up to 4, up to 6, up to 8, above
		// 8. For example 7.5 selects the fourth image and 0 selects the first.
		if(score<=2){
			scoreImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_star01));
		}else if(score<=4){
			scoreImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_star02));
		}else if(score<=6){
			scoreImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_star03));
		}else if(score<=8){
			scoreImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_star04));
		}else{
			scoreImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_star05));
		}
		
		findViewById(R.id.video_btn_send).setOnClickListener(this);
		
		
		commentEditLayout = (LinearLayout) findViewById(R.id.comment_edit_ll);
		commentEditText = (EditText) findViewById(R.id.et_comment_pop);
		commentEditText.addTextChangedListener(this);
		sendCommentButton = (Button) findViewById(R.id.send_comment_pop);
		sendCommentButton.setOnClickListener(this);

		likeButton = (RadioButton) findViewById(R.id.img_video_comment_tip);
		likeButton.setOnClickListener(this);

		likeCountText = (TextView) findViewById(R.id.video_tip_num);

		ImageView imageViewShare = (ImageView) findViewById(R.id.img_video_comment_share);
		imageViewShare.setOnClickListener(this);

		commentCountText = (TextView) findViewById(R.id.video_comment_num);
		if(commentsCount!=null && commentsCount.length()>0){
			commentCountText.setText(commentsCount);
		}else{
			commentCountText.setText("无");
		}
		
		
		homeButton = (ImageButton) findViewById(R.id.details_home);
		homeButton.setOnClickListener(this);
		
		playLayout = (LinearLayout) findViewById(R.id.details_video_play);
		playLayout.setOnClickListener(this);
		commentReadButton = (ImageButton) findViewById(R.id.details_comment_read);
		commentReadButton.setOnClickListener(this);
		shareButton = (ImageButton) findViewById(R.id.details_share);
		shareButton.setOnClickListener(this);
		collectButton = (ImageButton) findViewById(R.id.details_collect);
		collectButton.setOnClickListener(this);

		loadingProgress = (ProgressBar) findViewById(R.id.pb_gridview);
		noCommentsImage = (ImageView) findViewById(R.id.im_no_comments);
		
		introductionView = (TextView) findViewById(R.id.details_introduction_tv);

		hotCommentsList = (CustomListView) findViewById(R.id.list_hot_comments);
		recommendedLayout = (RelativeLayout) findViewById(R.id.rl_recommended);
		hotCommentsLayout = (RelativeLayout) findViewById(R.id.rl_hot_comments);
		episodesLayout = (LinearLayout) findViewById(R.id.ll_episodes);

		playFromGroup = (RadioGroup) findViewById(R.id.play_from);
		// One 44dp round button per source, with an 8dp left gap on all but the first; each id
		// equals the source index, and unknown keys get a generic background.
		for (int i = 0; i < sources.size(); i++) {
			SourseRadioButton sourceButton = new SourseRadioButton(this);
			sourceButton.setId(i);

			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
					UIUtils.dpToPx(44), -1);

			if (i != 0) {
				layoutParams.leftMargin = UIUtils.dpToPx(8);
			}
			sourceButton.setLayoutParams(layoutParams);

			sourceButton.setButtonDrawable(android.R.color.transparent);

			// Source keys are compared as exact literal strings.
			if ("qiyi".equals(sources.get(i))) {
				sourceButton.setBackgroundResource(R.drawable.qiyvideo);
			} else if ("huashu".equals(sources.get(i))) {
				sourceButton.setBackgroundResource(R.drawable.huashutv);
			} else if ("sohu".equals(sources.get(i))) {
				sourceButton.setBackgroundResource(R.drawable.sohu);
			} else {
				sourceButton.setBackgroundResource(R.drawable.internet);
			}
			playFromGroup.addView(sourceButton);
		}

		// Checking index 0 before the listener is attached avoids calling loadEpisodes while
		// tabGroup is still null.
		playFromGroup.check(0);
		playFromGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						if (tabGroup.getChildAt(1).getVisibility() == View.VISIBLE
								&& ((RadioButton) tabGroup.getChildAt(1))
										.isChecked()) {
							loadEpisodes();
						}
					}
				});

		tabGroup = (RadioGroup) findViewById(R.id.video_details_tab);
		// The episodes tab stays hidden unless the intent sets the "episode" extra to true; the
		// source listener checks that visibility before it reloads episodes.
		if (getIntent().getBooleanExtra("episode", false)) {
			tabGroup.getChildAt(1).setVisibility(View.VISIBLE);
		}
		// Each tab shows one panel and hides the other three; only the episodes tab triggers a
		// network load, and it does so every time it is selected.
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_tab1:
					introductionView.setVisibility(View.VISIBLE);
					recommendedLayout.setVisibility(View.GONE);
					hotCommentsLayout.setVisibility(View.GONE);
					episodesLayout.setVisibility(View.GONE);
					break;
				case R.id.rb_tab2:
					introductionView.setVisibility(View.GONE);
					recommendedLayout.setVisibility(View.GONE);
					hotCommentsLayout.setVisibility(View.GONE);
					episodesLayout.setVisibility(View.VISIBLE);
					loadEpisodes();
					break;
				case R.id.rb_tab3:
					introductionView.setVisibility(View.GONE);
					recommendedLayout.setVisibility(View.VISIBLE);
					hotCommentsLayout.setVisibility(View.GONE);
					episodesLayout.setVisibility(View.GONE);
					break;
				case R.id.rb_tab4:
					introductionView.setVisibility(View.GONE);
					recommendedLayout.setVisibility(View.GONE);
					hotCommentsLayout.setVisibility(View.VISIBLE);
					episodesLayout.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		});
		// Checking the first tab after the listener is set runs the listener, so the introduction
		// starts visible.
		tabGroup.check(R.id.rb_tab1);

		hotComments = new ArrayList<CommentsBean>();
		hotCommentsAdapter = new HotCommentsAdapter(this, hotComments);
		hotCommentsList.setAdapter(hotCommentsAdapter);

		videoImage = (RoundImageView) findViewById(R.id.video_image);
		videoImage.setOnClickListener(this);
		// Images are cached in memory and on disk, downsampled by integer factors, and faded in
		// over 50 ms.
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new FadeInBitmapDisplayer(50)).build();
		ImageLoader.getInstance().displayImage(imageUrl, videoImage,
				imageOptions);

		yearsView = (TextView) findViewById(R.id.video_years);
		if (year != null) {
			yearsView.setText("年代：" + year);
		} else {
			yearsView.setText("年代：暂缺");
		}
		
		typeView = (TextView) findViewById(R.id.video_type);
		if (genre != null) {
			typeView.setText("类型：" + genre);
		} else {
			typeView.setText("类型：暂缺");
		}

		if (description != null) {
			introductionView.setText("　　" + description);
		} else {
			introductionView.setText("暂缺");
		}

		aboutVideoGrid = (MyGridView) findViewById(R.id.gv_about_video);
		aboutVideos = new ArrayList<IqiyiVideo>();
		aboutVideoAdapter = new VideoNewAdapter(this, aboutVideos);
		aboutVideoGrid.setAdapter(aboutVideoAdapter);

		// Recommendations start at a random offset from 0 to 91 and fetch 7 videos of the same
		// type for the monthly top list; the progress bar is hidden only when a list comes back.
		ThreadManager.getThreeThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				// 推荐
				Random random = new Random();
				String url = "http://mobile.videoportal.example/v1/api/videos/top?catalog="
						+ video.getType() + "&topType=month&start="
						+ random.nextInt(92) + "&amount=7";
				if (DataServiceFactory.getDataService().getVideoList(url) != null) {
					aboutVideos.addAll(DataServiceFactory.getDataService().getVideoList(url));
					UIUtils.runOnMainThread(new Runnable() {

						@Override
						public void run() {
							loadingProgress.setVisibility(View.GONE);
							aboutVideoAdapter.notifyDataSetChanged();

						}
					});
				}
			}
		});

		// Opens a new instance of this screen with the tapped video under the same "VideoBean"
		// key; no "score" extra is set, so that screen shows a score of 0.
		aboutVideoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(VideoDetailsActivity.this,
						VideoDetailsActivity.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("VideoBean",
						(Serializable) aboutVideos.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Requests the episode list for the source whose button is checked, using the button id as the
	 * index into the video's sources. The response holds the episodes as a JSON string, so it is
	 * parsed twice before showEpisodes rebuilds the buttons.
	 */
	final void loadEpisodes() {
		int episodesType = playFromGroup.getCheckedRadioButtonId();
		StringRequest request = new StringRequest(
				"http://mobile.videoportal.example/v1/api/videos/episodes/" + video.getId() + "?type="
						+ video.getSources().get(episodesType),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.d(className, "response   " + response);
						try {
							EpisodeMsg episodeMsg = gson.fromJson(response,
									new TypeToken<EpisodeMsg>() {
									}.getType());
							// The inner episodes field is itself JSON text and is decoded into the
							// episode list.
							episodes = gson
									.fromJson(
											episodeMsg.getEpisodes(),
											new TypeToken<List<Episode>>() {
											}.getType());

							showEpisodes();
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							// After a parse failure the list is emptied but showEpisodes is not
							// called, so the buttons already on screen stay as they were.
							episodes = new ArrayList<Episode>();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						volleyError.printStackTrace();
					}
				});
		RequestManager.getRequestQueue().add(request);
	}

	/**
	 * Rebuilds the episode grid from the episodes list and chooses episodeUrl for the current
	 * episode. An empty or null list clears episodeUrl, so the play button falls back to the
	 * provider URLs.
	 */
	final void showEpisodes() {
		episodesLayout = (LinearLayout) findViewById(R.id.ll_episodes);
		episodesLayout.removeAllViews();
		if (episodes != null && episodes.size() > 0) {

			LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			List<LinearLayout> rowLayouts = new ArrayList<LinearLayout>();

			LinearLayout llRow = null;
			// Clamps the selection when a newly loaded list is shorter than the previous index.
			if (currentEpisode > episodes.size() - 1) {
				currentEpisode = 0;
			}

			// 每行五个选集按钮
			for (int i = 0; i < episodes.size(); i++) {
				// Starts a new row every fifth episode, e.g. 12 episodes give rows of 5, 5 and 2;
				// all rows are added to the layout after the loop.
				if (i % 5 == 0) {
					llRow = new LinearLayout(getApplicationContext());
					llRow.setOrientation(LinearLayout.HORIZONTAL);
					llRow.setLayoutParams(rowLp);
					rowLayouts.add(llRow);
				}

				EpisodeRadioButton button = new EpisodeRadioButton(
						getApplicationContext());
				button.setText(episodes.get(i).getPlayOrder() + "");
				// Button ids are the index plus 1000; EpisodeOnClickListener subtracts 1000 to get
				// the index back and scans that same id range to uncheck the others.
				button.setId(i + 1000);
				button.setCheck(false);
				button.setOnClickListener(new EpisodeOnClickListener(
						episodesLayout, i + 1000));
				llRow.addView(button);
				if (i == currentEpisode) {
					button.setCheck(true);
				}
			}
			for (LinearLayout child : rowLayouts) {
				episodesLayout.addView(child);
			}

			LogUtils.d(className, "epsisodeCurrent" + currentEpisode);
			LogUtils.d(className, "episodes" + episodes.size());

			// Prefers a non-empty HTML5 play URL and otherwise uses the episode's video URL.
			if (episodes.get(currentEpisode).getHtml5PlayUrl() != null
					&& !"".equals(episodes.get(currentEpisode)
							.getHtml5PlayUrl())) {
				episodeUrl = episodes.get(currentEpisode).getHtml5PlayUrl();
			} else {
				episodeUrl = episodes.get(currentEpisode).getVideoUrl();
			}

		} else {
			// Clearing episodeUrl makes the play handler choose a provider URL instead.
			episodeUrl = null;
		}
	}

	/**
	 * Volley error listener with an empty body, so failures routed to it are ignored.
	 */
	public class ErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
		}
	}

	/**
	 * Raw Volley listener that casts each response to String and forwards it to handleResponse,
	 * which does nothing here.
	 */
	public class Listener implements Response.Listener {
		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		public void handleResponse(String response) {
		}
	}

	/**
	 * Click handler for one episode button, created with that button's id and the layout that
	 * holds it. It selects the episode, points episodeUrl at it and unchecks the others.
	 */
	public class EpisodeOnClickListener implements View.OnClickListener {
		int index;
		View container;

		public EpisodeOnClickListener(View container, int index) {
			this.index = index;
			this.container = container;
		}

		@Override
		public void onClick(View v) {
			EpisodeRadioButton button = (EpisodeRadioButton) container
					.findViewById(index);
			// Tapping the already-selected episode does nothing, so one button always stays
			// checked.
			if (!button.isChecked()) {
				button.setCheck(!button.isChecked());

				currentEpisode = index - 1000;

				if (episodes.get(currentEpisode).getHtml5PlayUrl() != null
						&& !"".equals(episodes.get(currentEpisode)
								.getHtml5PlayUrl())) {
					episodeUrl = episodes.get(currentEpisode).getHtml5PlayUrl();
				} else {
					episodeUrl = episodes.get(currentEpisode).getVideoUrl();
				}

				// Scans every episode id from 1000 to 1000 plus the count minus one and unchecks
				// all but the tapped button.
				for (int i = 1000; i < episodes.size() + 1000; i++) {
					if (((EpisodeRadioButton) container.findViewById(i))
							.isChecked() && button.getId() != i) {
						((EpisodeRadioButton) container.findViewById(i))
								.setCheck(false);
					}
				}
			}
		}
	}

	/**
	 * Dispatches taps by view id; the three header ids handled first have no listener set in this
	 * class, so they fire only if the base class sets one.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 事件回退
		case R.id.common_back:
			finish();
			break;

		// 跳转到搜索页面
		case R.id.actionbar_search:
			Intent searchIntent = new Intent(VideoDetailsActivity.this,
					VideoSearchActivity.class);
			searchIntent.putExtra("from", "video");
			startActivity(searchIntent);
			break;

		case R.id.actionbar_history:
			Intent intent = new Intent(VideoDetailsActivity.this,
					VideoHistoryActivity.class);
			startActivity(intent);
			break;
			
		// Shows the inline comment bar, focuses its text box and toggles the soft keyboard open.
		case R.id.comment_to_pop_ll:
			commentEditLayout.setVisibility(View.VISIBLE);
			commentEditText.setFocusable(true);
			commentEditText.setFocusableInTouchMode(true);
			commentEditText.requestFocus();
			commentEditText.requestFocusFromTouch();
			InputMethodManager imm = (InputMethodManager) VideoDetailsActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;

		// 点击视频播放，跳转到播放页
		case R.id.details_video_play:
			// Requires a network connection. For a logged-in user it first posts a watch-history
			// record at position "0" on a pool thread. It then starts the player with the title
			// and the chosen play URL.
			if (NetWorkHelper.isNetworkAvailable(this)) {
				if (app.getLoginUser() != null && app.getLoginUser().getId() != null) {
					ThreadManager.getThreeThreadPool().execute(new Runnable() {

						@Override
						public void run() {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("userId", app.getLoginUser().getId());
								jsonObject.put("userName", app.getLoginUser()
										.getLoginname());
								jsonObject.put("videoId", videoId);
								jsonObject.put("videoName", video.getVideoName());
								jsonObject.put("position", "0");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							L.log(jsonObject.toString());
							Map<String, String> headParams = new HashMap<String, String>();
							headParams.put("Authorization",
									" Bearer " + CloudToken.getAccessToken());
							headParams.put("Content-Type", "application/json");
							DataServiceFactory.getDataService().addVideoHistory(jsonObject.toString(),
									headParams);
						}
					});
				}

				Intent intentVideo = new Intent(VideoDetailsActivity.this,
						VideoPlayActivity.class);
				intentVideo.putExtra("title",
						videoName);

				// URL choice order: the selected episode URL first, then the video URL when there
				// are no providers, else the provider whose name matches the checked source.
				if (episodeUrl != null) {
					playUrl = episodeUrl;
				} else if (video.getProviders() == null || video.getProviders().isEmpty()) {
					playUrl = video.getVideoURL();
				} else {
					// Each provider whose name equals the checked source key writes playUrl, so if
					// several match, the last one wins.
					for (int i = 0; i < video.getProviders().size(); i++) {
						if ((video != null) && (video.getProviders() != null)
								&& (video.getProviders().size() > 0)) {
							if (sources.get(playFromGroup
									.getCheckedRadioButtonId()).equals(
									video.getProviders().get(i).getName())) {
								// For the "qiyi" provider the first non-null of HTML5 play URL,
								// HTML5 URL and play URL is taken, falling back to the video URL;
								// other providers use their play URL, and "sohu" adds a source
								// extra for the player.
								if (video.getProviders().get(i).getName()
										.equals("qiyi")) {
									if (video.getProviders().get(i)
											.getHtml5PlayUrl() != null) {
										playUrl = video.getProviders().get(i)
												.getHtml5PlayUrl();
									} else if (video.getProviders().get(i)
											.getHtml5Url() != null) {
										playUrl = video.getProviders().get(i)
												.getHtml5Url();
									} else if (video.getProviders().get(i)
											.getVideoPlayUrl() != null) {
										playUrl = video.getProviders().get(i)
												.getVideoPlayUrl();
									} else {
										playUrl = video.getVideoURL();
									}
								} else {
									playUrl = video.getProviders().get(i)
											.getVideoPlayUrl();

									if (video.getProviders().get(i).getName()
											.equals("sohu")) {
										intentVideo.putExtra("source", "sohu");
									}
								}
							}
						} else {
							playUrl = video.getVideoURL();
						}
					}
				}
				intentVideo.putExtra("videoUrl", playUrl);
				startActivity(intentVideo);

			} else {
				ToastUtil.showToastResource(VideoDetailsActivity.this,
						R.string.check_connection, Toast.LENGTH_SHORT);
			}
			break;

		// 返回主页
		case R.id.details_home:
			Intent homeIntent = new Intent(VideoDetailsActivity.this,
					LauncherActivity.class);
			startActivity(homeIntent);
			break;

		// 点击评论按钮
		case R.id.details_comment_write:
			// 点击评论按钮,判断是否是登录状态，
			// 没登录则弹出提示，跳转到登录页面
			if (userId == null || userId == 0) {
				showLoginDialog();
			} else {
				// Bottom-anchored comment dialog stretched to the full display width and given the
				// video id to comment on.
				Dialog dialog2 = new WriteDialog(VideoDetailsActivity.this,
						R.style.CommentsDialogStyleBottom);
				Window window = dialog2.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
				WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				Display display = m.getDefaultDisplay();
				lp.width = display.getWidth();
				window.setAttributes(lp);
				((WriteDialog) dialog2).setVideoId(videoId);
				dialog2.show();
			}

			break;

		// 跳转阅读评论页面
		case R.id.details_comment_read:
			// A null or zero userId counts as logged out and shows the login prompt instead of
			// opening the comments screen.
			if (userId == null || userId == 0) {
				showLoginDialog();
			} else {
				if (videoId != null) {
					Intent intentComments = new Intent(VideoDetailsActivity.this,
							NewsCommnetActivity.class);
					intentComments.putExtra("userId", userId);
					intentComments.putExtra("nickname", nickname);
					intentComments.putExtra("loginName", loginName);
					intentComments.putExtra("type", "video");
					intentComments.putExtra("title",
							videoName);
					intentComments.putExtra("resourceId", videoId);
					startActivity(intentComments);
				} else {
					UIUtils.showToast("登录状态异常，请稍后重试");
				}
			}
			break;
		// 点击分享按钮，弹出分享dialog
		case R.id.details_share:
			showShareDialog();
			break;

		// 点击收藏按钮，收藏视频
		case R.id.details_collect:
			if (userId == null || userId == 0) {
				showLoginDialog();
			} else {
				toggleCollect();
			}
			break;

		// 点击评论下的赞
		case R.id.img_video_comment_tip:
			// The button is flipped at once for feedback and animated; postLike then sets the
			// final state from the server reply.
			boolean isChecked = likeButton.isChecked();
			likeButton.setChecked(!isChecked);
			Animation likeAnimation = AnimationUtils.loadAnimation(this,
					R.anim.tip_scall_anim);
			likeButton.startAnimation(likeAnimation);
			postLike();
			break;

		// 点击评论下的分享
		case R.id.img_video_comment_share:
			showShareDialog();
			break;
			
		case R.id.video_btn_send:
			if (userId == null || userId == 0) {
				showLoginDialog();
			} else {
				if (videoId != null) {
					Intent intentComment = new Intent(VideoDetailsActivity.this,
							NewsCommnetActivity.class);
					intentComment.putExtra("userId", userId);
					intentComment.putExtra("nickname", nickname);
					intentComment.putExtra("loginName", loginName);
					intentComment.putExtra("type", "video");
					intentComment.putExtra("title",
							videoName);
					intentComment.putExtra("resourceId", Long
							.parseLong((String) videoId));
					startActivity(intentComment);
				} else {
					UIUtils.showToast("登录状态异常，请稍后重试");
				}
			}
			break;
			
		case R.id.send_comment_pop:
			String sendComment = commentEditText.getText().toString().trim();
			// The text is trimmed, so input made only of spaces is rejected like empty input;
			// posting needs a positive userId.
			if ("".equals(commentEditText.getText().toString().trim())) {
				ToastUtil.showToast(VideoDetailsActivity.this, "评论内容不能为空",
						Toast.LENGTH_SHORT);
			} else {
				if (userId != null && userId > 0) {
					postComment(sendComment);
				} else {
					showLoginDialog();
				}
			}
			break;

		default:
			break;
		}
	}

	/** 获取点赞数量以及当前用户是否已点赞 */
	private void loadLikeCount(String newsId, String type) {

		// GET for this resource's like count and whether the current user has liked it; userId is
		// appended as is, so a missing id is sent as the text "null".
		StringRequest request = new StringRequest(Request.Method.GET,
				"http://mobile.videoportal.example/v1/api/like/count?resourceId=" + newsId + "&type="
						+ type + "&userId=" + userId,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response != null) {
							try {
								JSONObject object = new JSONObject(response);
								int likeCount = object.getInt("likeCount");
								// A negative count leaves the displayed number unchanged.
								if (likeCount >= 0) {
									likeCountText.setText(likeCount + "");
								}
								// Only 0 and 1 change the like state; any other value leaves
								// isLiked and the button as they were.
								int isLike = object.getInt("isliked");
								if (isLike >= 0) {
									if (isLike == 0) {
										isLiked = false;
										likeButton.setChecked(isLiked);
									} else if (isLike == 1) {
										isLiked = true;
										likeButton.setChecked(isLiked);
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtil.showToast(VideoDetailsActivity.this,
										e.toString(), Toast.LENGTH_SHORT);
							}
						}
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						volleyError.printStackTrace();
						ToastUtil.showToast(VideoDetailsActivity.this,
								volleyError.toString(), Toast.LENGTH_SHORT);
					}
				}) {
			// Each request adds the Bearer access token, read when Volley asks for the headers.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
				return headers;
			}
		};
		RequestManager.getRequestQueue().add(request);
	}

	/**
	 * POSTs a favorite for this resource with the user, login name and device id; the result is
	 * only reported by a toast, and favoriteId is not updated.
	 */
	private void addFavorite() {

		JSONObject param = new JSONObject();
		try {
			param.put("userId", userId);
			param.put("userName", loginName);
			param.put("type", "news");
			param.put("resourceId", videoId);
			param.put("deviceId", SystemUtils.getDeviceId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest addRequest = new JsonObjectRequest(Request.Method.POST,
				"http://mobile.videoportal.example/v1/api/favorite", param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						onFavoriteAdded(response);
					}

					public void onFavoriteAdded(JSONObject response) {
						ToastUtil.showToast(VideoDetailsActivity.this, "收藏成功",
								Toast.LENGTH_SHORT);
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastUtil.showToast(VideoDetailsActivity.this, "失败了，请稍后重试",
								Toast.LENGTH_SHORT);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
				return headers;
			}
		};
		RequestManager.getRequestQueue().add(addRequest);
	}

	/** 按下喜欢按钮，发送点赞的数据,后台服务器数据 */
	private void postLike() {

		// 按下喜欢按钮，发送点赞的数据,后台服务器数据
		JSONObject param = new JSONObject();
		try {
			param.put("userId", userId);
			param.put("userName", loginName);
			param.put("nickName", nickname);
			param.put("type", "video");
			param.put("resourceId", videoId);
			param.put("deviceId", SystemUtils.getDeviceId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// POSTs a like for this video; on success it inverts isLiked, sets the button to match and
		// shows the returned count. On failure only a toast appears, so the button keeps the state
		// it was flipped to on tap.
		JsonObjectRequest likeRequest = new JsonObjectRequest(Request.Method.POST,
				"http://mobile.videoportal.example/v1/api/like", param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						onLikeToggled(response);
					}

					public void onLikeToggled(JSONObject response) {
						try {
							isLiked = !isLiked;
							likeButton.setChecked(isLiked);
							int likeCount = response.getInt("likeCount");
							if (likeCount >= 0) {
								likeCountText.setText(likeCount + "");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastUtil.showToast(VideoDetailsActivity.this, "失败了，请稍后重试",
								Toast.LENGTH_SHORT);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
				return headers;
			}
		};
		RequestManager.getRequestQueue().add(likeRequest);
	}

	/** 提交评论到云服务器 */
	private void postComment(String comment) {

		// Sends the comment text with the user's ids and the device id as the JSON body of a POST.
		JSONObject param = new JSONObject();
		try {
			param.put("userId", userId);
			param.put("userName", loginName);
			param.put("nickName", nickname);
			param.put("type", "video");
			param.put("resourceId", videoId);
			param.put("deviceId", SystemUtils.getDeviceId());
			param.put("content", comment);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest postCommentRequest = new JsonObjectRequest(Request.Method.POST,
				"http://mobile.videoportal.example/v1/api/comments", param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						onCommentPosted(response);
					}

					public void onCommentPosted(JSONObject response) {
						try {
							// Only ret_code 70013 is treated as success. It then clears and
							// unfocuses the input, reloads the comment count, hides the comment
							// bar and keyboard; any other code shows a failure toast.
							int statusCode = response.getInt("ret_code");
							if (statusCode == 70013) {
								ToastUtil.showToast(VideoDetailsActivity.this, "评论成功",
										Toast.LENGTH_SHORT);
								commentEditText.setText("");
								commentEditText.setFocusable(false);
								loadCommentCount(Long.parseLong(videoId), "0",
										"300");
								commentEditLayout.setVisibility(View.GONE);
								hideKeyboard();
							} else {
								ToastUtil.showToast(VideoDetailsActivity.this, "评论失败",
										Toast.LENGTH_SHORT);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showToast(VideoDetailsActivity.this, "失败了，请稍后重试",
								Toast.LENGTH_SHORT);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
				return headers;
			}
		};
		RequestManager.getRequestQueue().add(postCommentRequest);
	}

	/** 查询评论数量 */
	private void loadCommentCount(long resourceId, String fromPoint,
			String amount) {
		// The count is the size of the returned page, so with amount "300" the display reaches at
		// most 300, e.g. 12 returned comments show "12".
		String url = "http://mobile.videoportal.example/v1/api/comments/search"
				+ "?resourceId="
				+ resourceId
				+ "&type=video"
				+ "&start="
				+ fromPoint
				+ "&amount="
				+ amount;

		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("Debug_loadData", "activity:" + response);
						MSG_comment msg_comment;
						try {
							msg_comment = gson.fromJson(response,
									new TypeToken<MSG_comment>() {
									}.getType());
							// Only ret_code 70017 updates the count, and an empty or null list
							// leaves the earlier text in place.
							if (msg_comment.getRet_code() == 70017) {
								List<Comment_news> comment_newsList = (List<Comment_news>) gson
										.fromJson(msg_comment.getComments(),
												new TypeToken<List<Comment_news>>() {
												}.getType());
								if (comment_newsList != null
										&& comment_newsList.size() > 0) {
									commentCountText
											.setText(comment_newsList.size()
													+ "");
								}
							}
						} catch (JsonSyntaxException e) {
							ToastUtil.showToast(VideoDetailsActivity.this, "失败了，请稍后重试",
									Toast.LENGTH_SHORT);
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						volleyError.printStackTrace();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
				return headers;
			}
		};
		RequestManager.getRequestQueue().add(request);
	}

	/** 弹出登录评论的dialog */
	private void showLoginDialog() {
		// Dismisses a dialog that is still showing before building a new one, so repeated taps
		// leave a single prompt on screen.
		if (loginDialog != null) {
			if (loginDialog.isShowing()) {
				loginDialog.dismiss();
			}
		}

		// The positive button opens the login screen with "from" set to "video"; both buttons
		// cancel the dialog first.
		loginDialog = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(getResources().getString(R.string.not_login))
				.setPositiveButton("登陆", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						loginDialog.cancel();
						Intent in = new Intent(VideoDetailsActivity.this,
								LoginActivity.class);
						in.putExtra("from", "video");
						startActivity(in);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						loginDialog.cancel();
					}
				}).create();

		// 设置图标
		loginDialog.setIcon(android.R.drawable.ic_dialog_info);

		// 让弹出框显示
		loginDialog.show();
	}

	/**
	 * Starts the share SDK and opens the one-key share sheet with the video's name, page URL and
	 * cover image; SSO authorization is turned off.
	 */
	private void showShareDialog() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// title标题
		oks.setTitle(videoName);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(videoPageUrl);
		// text是分享文本
		oks.setText("《"
				+ videoName
				+ "》很不错呦，一起来看吧，地址："
				+ videoPageUrl
				+ "，更多精彩尽在今日发现，下载地址：http://mobile.videoportal.example/download/apps/yiqi/v2.0/jinrifaxian.apk");
		oks.setImageUrl(imageUrl);
		oks.setUrl(videoPageUrl);
		// comment是我对这条分享的评论
		oks.setComment("《" + videoName + "》很不错呦");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.videoportal.example");
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Unregisters the receiver from initViews and removes the activity from the app list added in
	 * onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(loginReceiver);
		TorbeVelApp app = (TorbeVelApp) getApplication();
		app.getActivities().remove(this);
	}

	/**
	 * Flips the favorite state at once and updates the icon without waiting for the server. Adding
	 * stores the returned favorite id; removing sends a delete for the stored favoriteId and
	 * toasts when the result is "80000". Without a network nothing changes.
	 */
	private void toggleCollect() {

		if (NetWorkHelper.isNetworkAvailable(VideoDetailsActivity.this)) {
			if (!isCollected) {
				// The add request needs both a video id and a login user; without them only a
				// toast is shown, and isCollected has already been set to true.
				isCollected = true;
				if (videoId != null && app.getLoginUser() != null) {
					ThreadManager.getThreeThreadPool().execute(new Runnable() {

						@Override
						public void run() {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("userId", app.getLoginUser().getId());
								jsonObject.put("userName", app.getLoginUser()
										.getLoginname());
								jsonObject.put("resourceId", videoId);
								jsonObject.put("type", "video");
								jsonObject.put("deviceId",
										SystemUtils.getDeviceId());
								L.log(jsonObject.toString());
								Map<String, String> headParams = new HashMap<String, String>();
								headParams.put("Authorization",
										" Bearer " + CloudToken.getAccessToken());
								headParams.put("Content-Type", "application/json");
								// The id returned here is what a later un-favorite will delete, so
								// the add must finish before a removal can target it.
								favoriteId = DataServiceFactory.getDataService().addFavorite(jsonObject.toString(),headParams);
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
					});
				} else {
					ToastUtil.showToast(VideoDetailsActivity.this, "登录状态异常", Toast.LENGTH_SHORT);
				}
			} else {
				// The delete is built from whatever favoriteId currently holds, which comes from
				// checkFavorite or an earlier add.
				isCollected = false;
				ThreadManager.getThreeThreadPool().execute(new Runnable() {

					@Override
					public void run() {
						String url = "http://mobile.videoportal.example/v1/api/favorite/" + favoriteId;
						String result = DataServiceFactory.getDataService().deleteCollection(url);
						if (result.equals("80000")) {
							UIUtils.showToast("已取消该视频收藏");
						}
					}
				});
			}
			// The icon follows the flag just set, not the server result.
			collectButton
					.setImageResource(isCollected ? R.drawable.comments_like_pre
							: R.drawable.comments_like_dis);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Any text at all, spaces included, switches the send button to the active style with white
	 * text; empty text restores the grey style.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (commentEditText.getText() != null
				&& commentEditText.getText().toString().length() > 0) {
			sendCommentButton
					.setBackgroundResource(R.drawable.comment_send_pop_rec);
			sendCommentButton.setTextColor(Color.WHITE);
		} else {
			sendCommentButton.setBackgroundResource(R.drawable.comment_et_rec);
			sendCommentButton.setTextColor(Color.argb(255, 116, 116, 116));
		}
	}

	/**
	 * Sees every touch before child views. While the comment bar is visible, a touch whose raw
	 * screen Y is above the bar's top hides the bar and keyboard; the event is still passed on
	 * normally.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		float y = e.getRawY();
		e.getRawX();
		int[] location = new int[2];
		commentEditLayout.getLocationOnScreen(location);
		int top = commentEditLayout.getTop();
		// 点击评论输入框上方时收起输入框和键盘
		if (commentEditLayout.getVisibility() == View.VISIBLE) {
			if (y < top) {
				commentEditLayout.setVisibility(View.GONE);
				hideKeyboard();
			}
		}
		return super.dispatchTouchEvent(e);
	}

	/**
	 * When the input method is active it hides the keyboard for the comment box's window;
	 * otherwise it toggles the keyboard.
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive())
			imm.hideSoftInputFromWindow(commentEditText.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		else
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
