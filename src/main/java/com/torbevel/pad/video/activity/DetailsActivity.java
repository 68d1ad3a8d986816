/*
 * Shows one video's details screen: it reads the video passed in the starting Intent, fills text,
 * poster, source buttons and a related-video grid, and routes clicks to playing, sharing,
 * commenting and collecting. initData must run loadVideoData before initViews reads the fields it
 * fills, such as sources and imageUrl. Network calls go through the shared request queue, and
 * background work goes through TaskExecutor. The listener and task objects are each built with
 * this activity. A broadcast receiver is registered in initData and unregistered in onDestroy, and
 * loginUser is refreshed on every onResume before the click handlers read it.
 */
package com.torbevel.pad.video.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.CommentsBean;
import com.torbevel.pad.bean.Episode;
import com.torbevel.pad.bean.IqiyiVideo;
import com.torbevel.pad.bean.IqiyiVideoGson;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.task.TaskExecutor;
import com.torbevel.pad.ui.base.BaseActivity2;
import com.torbevel.pad.ui.dialog.LoginDialog;
import com.torbevel.pad.ui.views.CustomListView;
import com.torbevel.pad.ui.views.MyGridView;
import com.torbevel.pad.ui.views.SourceRadioButton;
import com.torbevel.pad.utils.DebugLogUtil;
import com.torbevel.pad.utils.DimenUtil;
import com.torbevel.pad.utils.LogUtil;
import com.torbevel.pad.utils.NetworkUtil;
import com.torbevel.pad.utils.RequestQueueHolder;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.video.adapter.CommentsAdapter;
import com.torbevel.pad.video.adapter.VideoGridAdapter;
import com.torbevel.pad.video.view.CommentsDialog;
import com.torbevel.pad.video.view.EpisodeButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频详情界面
 */
public class DetailsActivity extends BaseActivity2 implements View.OnClickListener {

		ArrayList<IqiyiVideo> aboutVideos;
		private MyGridView aboutGridView;
		VideoGridAdapter aboutAdapter;
	    private ImageView videoImage;
	    private TextView videoNameView;
	    private TextView starringView;
	    private TextView yearsView;
	    private TextView typeView;
	    private TextView durationView;
	    TextView introductionView;

	    private LoginUser loginUser;
	    private LinearLayout playButtonLayout;
	    private ImageButton shareButton;
	    ImageButton collectButton;
	    private ImageButton commentReadButton;
	    private ImageButton homeButton;

	    /** 状态 **/
	    boolean liked;

	    RadioGroup tabGroup;
	    RelativeLayout recommendedLayout;
	    RelativeLayout hotCommentsLayout;
	    ProgressBar progressBar;
	    ImageView noCommentsImage;
	    private CustomListView hotCommentsList;
	    CommentsAdapter commentsAdapter;
	    List<CommentsBean> hotComments;
	    /**
	     * Holds one SourceRadioButton per entry of sources, with ids 0, 1, 2 and so on, so
	     * getCheckedRadioButtonId is used directly as an index into the source list.
	     */
	    private RadioGroup playFromGroup;
	    /**
	     * Total comment count, forwarded as comment_sum when the comments screen opens.
	     */
	    int commentSum;
	    private int durationMinutes;//视频时长（分钟）
	    private DisplayImageOptions displayOptions; //视频图片加载设置
	    private List<String> sources;//视频源组


	    /**
	     * Same value as videoUrl; the share dialog uses it for every link field.
	     */
	    private String shareUrl;
	    String videoId;
	    IqiyiVideo video;
	    String unusedText;
	    LinearLayout episodesLayout;

	    /**
	     * Opened in initData from the TAG_LOGIN_MAP preferences file, and its editor is created
	     * there too.
	     */
	    private SharedPreferences loginPrefs;
	    private SharedPreferences.Editor loginPrefsEditor;
	    private View actionBarSearchView;
	    private android.support.v7.a.a_2 actionBar;
	    /**
	     * Play URL chosen by the last play click; as a field it keeps the value from an earlier
	     * click when no provider matches the checked source, and it is null on the first click.
	     */
	    private String selectedPlayUrl;

	    /**
	     * Snapshot of the video's fields, built in loadVideoData and logged in serialized form.
	     */
	    private IqiyiVideoGson videoGson;

		private String videoName;
		private String imageUrl;
		private String actors;
		private String years;
		private String genre;
		private String type;
		private String desc;
		private String videoUrl; //网页视频地址
		private String albumId;
		private String tvId;
		private String duration;

		/**
	     * 当前选择集数索引
	     */
	    int episodeIndex;

	    CompoundButton.OnCheckedChangeListener checkedChangeListener = new DetailsCheckedChangeListener(this);

	    /**
	     * Application singleton captured at field initialization; its getLoginUser result gates
	     * play records and collecting.
	     */
	    TorbeVelApp app = TorbeVelApp.instance;

	    /**
	     * Registered for the action named after this class in initData and unregistered in
	     * onDestroy, so the two calls must stay paired.
	     */
	    private BroadcastReceiver receiver = new DetailsReceiver(this);

	    com.a.a.j gson = new com.a.a.j();



		/**
		 * Replaces the standard action bar content with the actionbar_search layout at full size
		 * and hides home and title. It then shows the 详情 title view and wires the back image to
		 * onClick, where common_back finishes the activity.
		 */
		@Override
		public void initActionBar() {
			actionBar = f();
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);

			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			actionBarSearchView = layoutInflater.inflate(R.layout.actionbar_search, null);
			android.support.v7.a.c_2 actionBarLayoutParams = new android.support.v7.a.c_2(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			actionBar.a(actionBarSearchView, actionBarLayoutParams);
			actionBar.setDisplayShowCustomEnabled(true);

			TextView aTextView = (TextView) findViewById(R.id.actionbar_title);
			aTextView.setVisibility(View.VISIBLE);
			aTextView.setText("详情");

			ImageView commonBackView = (ImageView) findViewById(R.id.common_back);
			commonBackView.setOnClickListener(this);
		}

		/**
		 * Null until showEpisodes runs; a non-null value takes priority over provider URLs when
		 * play is clicked.
		 */
		String videoPlayUrl = null;
		/**
		 * Read by showEpisodes, which needs at least one entry because it ends by reading the
		 * episode at episodeIndex.
		 */
		List<Episode> episodes = new ArrayList<Episode>();



	    /**
	     * Copies the Serializable VideoBean extra into fields with display fallbacks, builds
	     * videoGson, queues the video-id request and starts the shared request queue.
	     */
	    private void loadVideoData() {
	    	this.video = (IqiyiVideo) getIntent().getExtras().getSerializable("VideoBean");
	        LogUtil.printLog(TAG, video.toString());
	        this.videoId = video.getId();
	        this.videoName = video.getVideoName();
	        // 视频类型
			this.type = video.getType();
	        // Poster fallback chain: videoImage, then poster, then an empty string, so imageUrl is
	        // never null.
	        if (video.getVideoImage() != null) {
	            this.imageUrl = video.getVideoImage();
	        } else if (video.getPoster() != null) {
				this.imageUrl = video.getPoster();
			} else {
				this.imageUrl = "";
			}

	        // A null actors value is not equal to "", so actors becomes null and initViews shows
	        // 主演：暂缺; only an empty string gives 暂无.
	        if (!"".equals(video.getActors())) {
	        	this.actors = video.getActors();
			} else {
				this.actors = "暂无";
			}

			// The first four characters are taken as the year, e.g. "20150601" gives "2015年"; null
			// or "0" gives 暂无.
			if (video.getPubdate() != null && !"0".equals(video.getPubdate())) {
				this.years = video.getPubdate().substring(0, 4) + "年";
			} else {
				this.years = "暂无";
			}

	        this.genre = video.getGenre();
	        this.desc = video.getDesc();
	        this.videoUrl = video.getVideoURL();
	        this.shareUrl = video.getVideoURL();
	        this.sources = video.getSources();

	        if (video.getProviders() != null && video.getProviders().size() > 0) {
	        	this.albumId = video.getProviders().get(0).getAlbumId();
			}

	        // Any exception in this block, for example from null providers or an empty list, falls
	        // back to the video id as tvId.
	        try {
	        	List<String> tvIds = gson.a(video.getProviders().get(0).getTvIds(), new TvIdListType(this).b());
	        	this.tvId = tvIds.get(0);
			} catch (Exception e) {
				this.tvId = video.getId();
			}
	        this.duration = video.getDuration();

	        // Duration is divided by 60 into minutes, e.g. "5400" gives 90. A non-numeric string
	        // leaves durationMinutes unchanged, which is 0 on a fresh activity.
	        if (this.duration != null) {
	        	try {
					this.durationMinutes = Integer.parseInt(this.duration) / 60;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else {
				durationMinutes = 0;
			}


	        //请求videoId
	        //将视频json格式的字符串拼起来
	        this.videoGson = new IqiyiVideoGson();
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
	        // The object is wrapped under the key video before it is serialized for the log line.
	        Map<String, IqiyiVideoGson> map = new HashMap<String, IqiyiVideoGson>();
	        map.put("video", videoGson);
	        DebugLogUtil.log("获取videoId请求json格式:::" + gson.a(map));

	        sendRequest(new VideoIdRequest(this));

	        // Starts the shared queue; loadEpisodes only adds requests to it and does not start
	        // it.
	        RequestQueueHolder.getQueue().start();
	    }

	    /**
	     * 加载收藏视频状态
	     */
	    private void loadLikeState() {
	        // Hands LoadLikeStateTask to the shared TaskExecutor; this runs once from initData,
	        // while refreshCollectState runs again on each resume.
	        TaskExecutor.getInstance().execute(new LoadLikeStateTask(this));
	    }

	    /**
	     * 显示收藏视频状态
	     */
	    final void refreshCollectState() {
	        TaskExecutor.getInstance().execute(new RefreshCollectStateTask(this));
	    }

	    /**
	     * 向网络发出请求，取得数据
	     */
	    final void loadEpisodes() {
	        // The URL ends in the video id and ?type= with the source name at the checked button
	        // index. For example, id 123 and sources [qiyi, sohu] with button 0 checked end in
	        // episodes/123?type=qiyi. Responses go to EpisodesListener and failures to
	        // EpisodesErrorListener.
	        StringRequest request = new StringRequest(
	                "http://mobile.videoapp.example/v1/api/videos/episodes/" + video.getId() + "?type=" + video.getSources().get(playFromGroup.getCheckedRadioButtonId()),
	                new EpisodesListener(this),
	                new EpisodesErrorListener(this));
	        RequestQueueHolder.getQueue().add(request);
	    }

		/**
		 * Rebuilds the episode buttons in rows of five, marks the button at episodeIndex as
		 * checked, and records that episode's play URL in videoPlayUrl.
		 */
		final void showEpisodes() {
	        episodesLayout = (LinearLayout) findViewById(R.id.ll_episodes);
	        episodesLayout.removeAllViews();	//将剧集子项都移除

	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
	        LinearLayout parentLayout = null;

	        int index = 0;

	        List<View> episodesLayoutList = new ArrayList<View>();
	        // For example, index 9 with only 4 episodes becomes 0.
	        if (episodeIndex > episodes.size() - 1) {	//索引越界时重置为第一集
	            episodeIndex = 0;
	        }

	        for (int i = 0; i < episodes.size(); i++) {

	            // A new row starts at every multiple of five, so 12 episodes give rows of 5, 5 and
	            // 2. parentLayout is set before first use because 0 % 5 == 0.
	            if (i % 5 == 0) {
	                parentLayout = new LinearLayout(getApplicationContext());
	                parentLayout.setOrientation(LinearLayout.HORIZONTAL);
	                parentLayout.setLayoutParams(params);
	                episodesLayoutList.add(parentLayout);
	            }

	            index = i + 1;
	            EpisodeButton episodeButton = new EpisodeButton(getApplicationContext());
	            episodeButton.setText("" + index);
	            // Episode 7 (i = 6) gets id 1006, and the same id goes to its click listener. The
	            // offset keeps these ids apart from the source buttons' ids 0, 1, 2 and so on.
	            episodeButton.setId(i + 1000);	//添加集数按钮之1000起步
	            episodeButton.setCheck(false);
	            episodeButton.setOnClickListener(new EpisodeClickListener(this, episodesLayout, i + 1000));
	            parentLayout.addView(episodeButton);

	            if (i == episodeIndex) {
	                episodeButton.setCheck(true);
	            }

	        }

	        for (View view : episodesLayoutList) {
	            episodesLayout.addView(view);
	        }

	        //记录当前剧集Url
	        if (episodes.get(episodeIndex).getHtml5PlayUrl() != null && !"".equals(episodes.get(episodeIndex).getHtml5PlayUrl())) {
	            // The html5 URL is used whenever it is non-null and non-empty; otherwise the
	            // episode's getVideoUrl result is taken as is.
	            videoPlayUrl = episodes.get(episodeIndex).getHtml5PlayUrl();
	        } else {
	        	videoPlayUrl = episodes.get(episodeIndex).getVideoUrl();
	        }

	    }


	    /**
	     * 显示分享菜单
	     */
	    private void showShareDialog() {
	        // The share SDK is initialised on every call before the dialog is built; all link
	        // fields use shareUrl and the image uses imageUrl.
	        ShareSDK.initSDK(this);
	        OnekeyShare oks = new OnekeyShare();
	        oks.disableSSOWhenAuthorize();

	        // 分享时Notification的图标
	        oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
	        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ空间和开心网等使用
			oks.setTitle(videoName);
	        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
	        oks.setTitleUrl(shareUrl);
			// String concatenation turns a null videoName or shareUrl into the text null here.
			oks.setText("《" + videoName + "》很不错呦，一起来看吧，地址：" + shareUrl + "，更多精彩尽在IEQE，下载地址：http://mobile.videoapp.example/download/apps/yiqi/v1.0/IEQE.apk");
	        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间、Linked-In支持此字段
	        oks.setImageUrl(imageUrl);
	        // url仅在微信（包括好友和朋友圈）中使用
	        oks.setUrl(shareUrl);
	        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
	        oks.setComment("《" + videoName + "》很不错呦");
	        // site是分享此内容的网站名称，仅在QQ空间使用
	        oks.setSite(getString(R.string.app_name));
	        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
	        oks.setSiteUrl("http://www.videosite.example");

	        // 启动分享GUI
	        oks.show(this);
	    }

	    /**
	     * 切换收藏状态
	     */
	    private void toggleCollect() {
	        // Without a connection nothing changes, not even the icon. Otherwise liked flips
	        // first, then AddCollectTask runs when videoId and a login user exist, or
	        // RemoveCollectTask runs. The icon then shows the new value of liked.
	        if (NetworkUtil.isConnected(this)) {
	            if (liked == false) {
	                liked = true;
	                if (videoId != null && app.getLoginUser() != null) {
	                    TaskExecutor.getInstance().execute(new AddCollectTask(this));
	                } else {
	                    ToastUtil.show(this, "登录状态异常", Toast.LENGTH_SHORT);
	                }
	            } else {
	                liked = false;
	                TaskExecutor.getInstance().execute(new RemoveCollectTask(this));
	            }
	            collectButton.setImageResource(liked ? R.drawable.comments_like_pre
	                    : R.drawable.comments_like_dis);
	        }
	    }


		/**
		 * Sets the layout, fills fields from the Intent, opens the login preferences, registers
		 * the receiver and starts loading the like state; initViews relies on the fields filled
		 * here.
		 */
		@Override
		public void initData() {
			setContentView(R.layout.activity_video_details_s);
	        this.loadVideoData();

	        // 加载状态
	        loginPrefs = getSharedPreferences("TAG_LOGIN_MAP", Context.MODE_PRIVATE);
	        loginPrefsEditor = loginPrefs.edit();

	        // 注册广播
	        IntentFilter filter = new IntentFilter("com.torbevel.pad.video.activity.DetailsActivity");
	        // Must stay balanced by the unregisterReceiver call in onDestroy.
	        registerReceiver(receiver, filter);

	        loadLikeState();
		}

		/**
		 * Binds views and click listeners, builds one source button per entry of sources, selects
		 * the first source and first tab, and fills the text, poster and related-video grid from
		 * fields that loadVideoData set.
		 */
		@Override
		public void initViews() {
			homeButton = (ImageButton) findViewById(R.id.details_home);
	        homeButton.setOnClickListener(this);

	        playButtonLayout = (LinearLayout) findViewById(R.id.details_video_play);
	        playButtonLayout.setOnClickListener(this);

	        commentReadButton = (ImageButton) findViewById(R.id.details_comment_read);
	        commentReadButton.setOnClickListener(this);

	        shareButton = (ImageButton) findViewById(R.id.details_share);
	        shareButton.setOnClickListener(this);

	        collectButton = (ImageButton) findViewById(R.id.details_collect);
	        collectButton.setOnClickListener(this);
	        progressBar = (ProgressBar) findViewById(R.id.pb_gridview);
	        noCommentsImage = (ImageView) findViewById(R.id.im_no_comments);
	        introductionView = (TextView) findViewById(R.id.details_introduction_tv);
	        hotCommentsList = (CustomListView) findViewById(R.id.list_hot_comments);

	        recommendedLayout = (RelativeLayout) findViewById(R.id.rl_recommended);
	        hotCommentsLayout = (RelativeLayout) findViewById(R.id.rl_hot_comments);
	        episodesLayout = (LinearLayout) findViewById(R.id.ll_episodes);


	        // 播放来源
	        playFromGroup = (RadioGroup) findViewById(R.id.play_from);
	        // Each button's id is its index, and each is 44dp wide with an 8dp left gap except the
	        // first. Names other than qiyi, huashu and sohu get the internet background.
	        for (int i = 0; i < sources.size(); i++) {
	            SourceRadioButton radioButton = new SourceRadioButton(this);
	            radioButton.setId(i);
	            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DimenUtil.dpToPx(44), RadioGroup.LayoutParams.MATCH_PARENT);
	            if (i != 0) {
	                params.leftMargin = DimenUtil.dpToPx(8);
	            }
	            radioButton.setLayoutParams(params);

	            radioButton.setButtonDrawable(android.R.color.transparent);
	            if ("qiyi".equals(sources.get(i))) {
	            	radioButton.setBackgroundResource(R.drawable.qiyvideo);
				} else if ("huashu".equals(sources.get(i))) {
					radioButton.setBackgroundResource(R.drawable.huashutv);
				}else if ("sohu".equals(sources.get(i))) {
					radioButton.setBackgroundResource(R.drawable.sohu);
				}else {
					radioButton.setBackgroundResource(R.drawable.internet);
				}

	            playFromGroup.addView(radioButton);
	        }
	        // check(0) runs before the listener is set, so the initial selection does not reach
	        // SourceCheckedChangeListener.
	        playFromGroup.check(0);
	        playFromGroup.setOnCheckedChangeListener(new SourceCheckedChangeListener(this));

	        tabGroup = (RadioGroup) findViewById(R.id.video_details_tab);
	        // Unlike the source group, this listener is registered before the initial check call.
	        tabGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(this));
	        tabGroup.check(R.id.rb_tab1);

	        // 初始化评论列表
	        hotComments = new ArrayList<CommentsBean>();
	        commentsAdapter = new CommentsAdapter(this, hotComments);
	        hotCommentsList.setAdapter(commentsAdapter);

	        // 显示视频海报图片
	        videoImage = (ImageView) findViewById(R.id.video_image);
	        videoImage.setOnClickListener(this);
	        // Poster options: default_bg while loading, memory and disk caching, sampled decoding
	        // and a 50 ms fade-in.
	        displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_bg)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.displayer(new FadeInBitmapDisplayer(50))
					.build();
	        ImageLoader.getInstance().displayImage(this.imageUrl, videoImage, displayOptions);

	        // 视频名称
	        videoNameView = (TextView) findViewById(R.id.video_name);
	        videoNameView.setText(videoName);
	        // 视频演员
	        starringView = (TextView) findViewById(R.id.video_starring);
	        // Each label falls back to 暂缺 on null; loadVideoData always sets years, so its
	        // fallback shows 暂无 instead.
	        if (actors != null) {
	        	starringView.setText("主演：" + actors);
	        } else {
	        	starringView.setText("主演：暂缺");
			}

	        // 视频年代
	        yearsView = (TextView) findViewById(R.id.video_years);
	        if (years != null) {
	        	yearsView.setText("年代：" + years);
	        } else {
	        	yearsView.setText("年代：暂缺");
			}

	        // 视频类型
	        typeView = (TextView) findViewById(R.id.video_type);
	        if (genre != null) {
	        	typeView.setText("类型：" + genre);
	        } else {
	        	typeView.setText("类型：暂缺");
			}

	        // 视频简介
	        if (desc != null) {
	        	// Two full-width spaces are prefixed as a paragraph indent.
	        	introductionView.setText("　　" + desc);
	        } else {
	        	introductionView.setText("暂缺");
			}

	        //视频时长
	        durationView = (TextView) findViewById(R.id.video_duration);
	        // Zero hides the view; this comes from a null, non-numeric or short duration, e.g.
	        // "45" gives 45 / 60 = 0.
	        if (durationMinutes == 0) {
	        	durationView.setVisibility(View.GONE);
			} else {
				durationView.setText(durationMinutes + "分钟");
			}

	        aboutGridView = (MyGridView) findViewById(R.id.gv_about_video);
	        aboutVideos = new ArrayList<IqiyiVideo>();
	        aboutAdapter = new VideoGridAdapter(this, aboutVideos);
	        aboutGridView.setAdapter(aboutAdapter);

	        // The grid starts with an empty list; loading related videos is handed to
	        // TaskExecutor, and item clicks go to AboutVideoClickListener.
	        TaskExecutor.getInstance().execute(new LoadAboutVideosTask(this));

	        aboutGridView.setOnItemClickListener(new AboutVideoClickListener(this));

		}


		/**
		 * Dispatches on view id. The play, comment, collect and comment-writing branches read
		 * state prepared elsewhere: loginUser from onResume, videoPlayUrl from showEpisodes and
		 * the checked source index from playFromGroup.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.actionbar_search:
				Intent intent_search = new Intent(DetailsActivity.this, SearchActivity.class);
				intent_search.putExtra("from", "video");
				startActivity(intent_search);
				break;
			case R.id.actionbar_history:
				startActivity(new Intent(this, VideoHistoryActivity.class));
				break;
		        case R.id.common_back:
		    		finish();
		    		break;
			case R.id.details_video_play:
				// Offline, only a toast is shown. Online, a play record task runs when the
				// logged-in user has an id, then VideoPlayActivity starts with the title and the
				// chosen URL.
				if (NetworkUtil.isConnected(this)) {

		            if (app.getLoginUser() != null && app.getLoginUser().getId() != null) {
						TaskExecutor.getInstance().execute(new PlayRecordTask(this));
					}

		            Intent intentPlay = new Intent(DetailsActivity.this, VideoPlayActivity.class);
		            intentPlay.putExtra("title", videoName);
		            // The current episode URL wins if showEpisodes set one; otherwise the provider
		            // whose name equals the checked source is used. For qiyi the order is
		            // html5PlayUrl, html5Url, videoPlayUrl, then the page URL. Any other provider
		            // gives videoPlayUrl, and sohu also adds source=sohu.
		            if (videoPlayUrl != null) {
		            	selectedPlayUrl = videoPlayUrl;
			        } else {
				        // Null or empty providers fall back to the video page URL; the loop
				        // only runs over a non-null provider list.
				        if (video.getProviders() == null || video.getProviders().size() <= 0) {
				        	selectedPlayUrl = video.getVideoURL();
				        }
				        for (int i = 0; video.getProviders() != null && i < video.getProviders().size(); i++) {
					            if (video == null || video.getProviders() == null || video.getProviders().size() <= 0) {
					            	selectedPlayUrl = video.getVideoURL();
					            } else {
					            	if (video.getSources().get(playFromGroup.getCheckedRadioButtonId()).equals(video.getProviders().get(i).getName())) {
					            		if (video.getProviders().get(i).getName().equals("qiyi")) {
					            			if (video.getProviders().get(i).getHtml5PlayUrl() != null) {
					            				selectedPlayUrl = video.getProviders().get(i).getHtml5PlayUrl();
											} else {
												if (video.getProviders().get(i).getHtml5Url() != null) {
													selectedPlayUrl = video.getProviders().get(i).getHtml5Url();
												} else {
													if (video.getProviders().get(i).getVideoPlayUrl() != null) {
														selectedPlayUrl = video.getProviders().get(i).getVideoPlayUrl();
													} else {
														selectedPlayUrl = video.getVideoURL();
													}
												}
											}

										}else {
											selectedPlayUrl = video.getProviders().get(i).getVideoPlayUrl();
											if (video.getProviders().get(i).getName().equals("sohu")) {
												intentPlay.putExtra("source", "sohu");
											}

										}
								}
							}
				        }
		            }

		            intentPlay.putExtra("videoUrl", selectedPlayUrl);
					startActivity(intentPlay);
				} else {
					ToastUtil.show(DetailsActivity.this, R.string.check_connection, Toast.LENGTH_SHORT);
				}

				break;
			case R.id.details_home:
		        Intent homeActivity = new Intent(this, VideoMainActivity.class);
		        startActivity(homeActivity);
				break;
			case R.id.details_comment_read:
		        // loginUser comes from onResume. Without an id the login dialog opens with the
		        // video tag; otherwise the comments screen gets videoId and commentSum.
		        if (loginUser.getId() == null) {
		            LoginDialog logDial = new LoginDialog(this, "video");
		            logDial.show();
		        } else {
		            if (videoId != null) {
		                Intent intent = new Intent(this, VideoCommentsActivity.class);
		                intent.putExtra("videoId", videoId);
		                intent.putExtra("comment_sum", commentSum);
		                startActivity(intent);

		            } else {
		                DimenUtil.showMessage("登录状态异常，请稍后重试");
		            }
		        }
				break;
			case R.id.details_share:
		    	showShareDialog();
				break;
			case R.id.details_collect:
		        // Collecting also needs a user id; this branch uses the one-argument login dialog.
		        if (loginUser.getId() == null) {
		            LoginDialog logDial_c = new LoginDialog(this);
		            logDial_c.show();
		        } else {
		            toggleCollect();
		        }
				break;
			case R.id.details_comment_write:
		        if (loginUser.getId() == null) {
		            LoginDialog logDial_w = new LoginDialog(this);
		            logDial_w.show();
		        } else {
		            // The comment dialog is anchored to the bottom and stretched to the display
		            // width before it is shown, and it is given videoId.
		            Dialog dialog = new CommentsDialog(this, R.style.CommentsDialogStyleBottom);
		            Window window = dialog.getWindow();
		            WindowManager.LayoutParams lp = window.getAttributes();
		            window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
		            WindowManager m = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		            Display display = m.getDefaultDisplay();
		            lp.width = display.getWidth();
		            window.setAttributes(lp);
		            ((CommentsDialog) dialog).setVideoId(videoId);
		            dialog.show();
		        }
				break;
			default:
				break;
			}

		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Adds this activity to the application's activity list, from which onDestroy removes
			// it again, then reports app start to the push agent.
			super.onCreate(savedInstanceState);
			((TorbeVelApp) getApplication()).getActivities().add(this);
			PushAgent.getInstance(this).onAppStart();
		}


		@Override
		public void onDestroy() {
	        // The unregister call relies on initData having registered the receiver.
	        super.onDestroy();

	        // 注销广播
	        unregisterReceiver(receiver);
	        ((TorbeVelApp) getApplication()).getActivities().remove(this);
		}

		@Override
		protected void onPause() {
			super.onPause();
			// The analytics pause here pairs with the resume call in onResume.
			MobclickAgent.onPause(this);
		}

		@Override
		protected void onResume() {
			super.onResume();
			// loginUser is reread on every resume, so the click handlers see a login made in
			// another screen; the collect state is refreshed only when online.
			loginUser = app.getLoginUser();
	        if (NetworkUtil.isConnected(this)) {
	        	refreshCollectState();
	    	} else {
	    		ToastUtil.show(this, "无网络连接,请检查你的网络", Toast.LENGTH_SHORT);
	    	}
			MobclickAgent.onResume(this);
		}
}
