/*
 * Plays one video file from the app's private download folder, reports a browse event for it to a
 * stats endpoint, and hands a position value back to the caller when it closes. Setup reads the
 * intent, wires the views and starts playback. From then on a one-second progressTask loop
 * refreshes the elapsed-time text and the progress bar. Taps toggle the top and bottom bars, and
 * horizontal drags seek in one-second steps. The fields duration and currentPosition are shared by
 * the prepare callback, the progress loop and the seek code. Cancel, the back key and the end of
 * the video all set result code 999 through finishWithResult.
 */
package com.torbevel.pad.vido_show.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torbevel.pad.R;
import com.torbevel.pad.cricles.netutils.NetUtils;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.news.baseclass.nick_response.NickResponseData;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen with a single video, filled in by getLayoutId, initView and initData from BaseActivity;
 * initView must run first because initData uses downloadDir and the views it looks up.
 */
public class VidoShowActivity extends BaseActivity {

	// 控制控件
	private ImageView lastButton; // 上一曲
	private ImageView startButton; // 开条播放，暂停
	private ImageView playButton; // 开条播放，暂停
	private ImageView nextButton; // 下一曲
	private ImageView fullScreenButton; // 放大缩小开关
	private ImageView voiceButton; // 音量开关
	private VideoListAdapter listAdapter;

	// 视听展示区域
	private ArrayList<VideoListBean> videoList; // 视频数组
	private ImageView coverImage; // 做封面的图片
	private ImageView centerImage; // 播放时音量和亮度显示
	private ImageView presFrontImage;
	private RelativeLayout bottomLayout; // 底部时间轴和控制按钮layout
	private RelativeLayout topLayout; // 顶部层
	private TextView titleView; // 标题
	private ImageView cancelButton; // 取消按钮

	// 视听编辑部分
	private View frameView; // 播放时区域边框遮挡

	FullVideoView videoView;
	private TextView currentTimeView; // 进度显示
	TextView maxTimeView; // 时长显示
	private ImageView progressFront; // 进度前层
	private ImageView progressBackground; // 进度背景层
	private ImageView speedImage;

	// 音量和亮度的控制
	private AudioManager audioManager; // 系统声音
	private int maxVolume; // 系统最大音量
	private int initialValue = -1; // 当前声音值
	private float brightness = -1; // 当前的亮度值

	// 记录屏幕分辨率
	private int screenWidth;
	private int screenHeight;
	private GestureDetector gestureDetector; // 手势检测
	// 手势操作相关
	private float downX = 0; // 手指按下的坐标X
	private float downY = 0;

	private float moveY = 0;
	private float moveX = 0;
	private float lastX = 0; // 播放进度时，手指持续滑动前最后的横坐标
	private float lastY = 0;

	private int unusedCounter = 0; // 未使用计时器
	/**
	 * Set to true by toggleFullScreen when it shows the bars; the next toggleFullScreen call hides
	 * them and restores the fullscreen window flags.
	 */
	private boolean controlsHidden = false; // 隐藏底部和顶部
	/**
	 * At most one of these three modes is set during a drag, because each onScroll branch checks
	 * that the other two are false; endGesture clears all three.
	 */
	private boolean horizontalScrolling = false; // 进度调节模式
	private boolean rightScrolling = false; // 音量调节模式
	private boolean leftScrolling = false; // 亮度调节模式

	// 播放相关
	private boolean prepared = false; // 影片是否被初期加载
	/**
	 * Both in milliseconds; duration stays 0 until onPrepared runs, and currentPosition is also
	 * where startPlay seeks to when playback resumes.
	 */
	long duration;
	long currentPosition;

	private static final int REQUEST_CODE = 123;
	int loadPosition = 0;

	/**
	 * Read at start and returned unchanged under the "position" extra by finishWithResult.
	 */
	private int startPosition = 0;

	private String fileName = null;
	private String downloadDir = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_video_list;
	}

	@Override
	protected void initView() {

		downloadDir = FileUtils.getDownloadDir();
		// A missing "file" extra leaves fileName null, and loadVideo then skips its own
		// setVideoPath call.
		Intent intent = getIntent();
		String videofile = intent.getStringExtra("file");
		if (videofile != null) {

			fileName = videofile;
		}

		String videoTitle = intent.getStringExtra("title");
		// The key is read exactly as spelled here, unlike the "position" key written back in
		// finishWithResult.
		startPosition = intent.getIntExtra("positon", 0);

		final String resourceId = intent.getStringExtra("id");

		lastButton = (ImageView) findViewById(R.id.video_img_last);
		startButton = (ImageView) findViewById(R.id.video_img_start);
		playButton = (ImageView) findViewById(R.id.play);
		nextButton = (ImageView) findViewById(R.id.video_img_next);
		fullScreenButton = (ImageView) findViewById(R.id.video_img_full);
		voiceButton = (ImageView) findViewById(R.id.video_img_voice);
		coverImage = (ImageView) findViewById(R.id.video_img);
		centerImage = (ImageView) findViewById(R.id.video_img_center);
		presFrontImage = (ImageView) findViewById(R.id.video_img_pres_front);
		currentTimeView = (TextView) findViewById(R.id.video_txt_current_time);
		maxTimeView = (TextView) findViewById(R.id.video_txt_max_time);
		progressFront = (ImageView) findViewById(R.id.video_videoview_pres_front);
		progressBackground = (ImageView) findViewById(R.id.video_videoview_pres_bg);
		speedImage = (ImageView) findViewById(R.id.video_img_center_speed);
		videoView = (FullVideoView) findViewById(R.id.video_VideoView);
		frameView = findViewById(R.id.video_frame);

		// 记录屏幕的分辨率
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		// Taken once at creation; onScroll divides drag distances by these and uses the width to
		// mark the volume and brightness zones.
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();

		bottomLayout = (RelativeLayout) findViewById(R.id.video_relative_buttom);
		topLayout = (RelativeLayout) findViewById(R.id.video_relative_top);
		titleView = (TextView) findViewById(R.id.title);
		cancelButton = (ImageView) findViewById(R.id.cancle);

		// finishWithResult must come before finish so that the result is already set when the
		// activity closes.
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
				finish();
			}
		});

		if (videoTitle != null) {
			titleView.setText(videoTitle);
		}

		setListeners();
		LogUtils.log("Debug_Browse", "resourceId:" + resourceId + "titleX:"
				+ videoTitle);
		// A null id or title is passed through as given.
		reportBrowse("https://mobile.videoapp.example/v1/api/stat/browse", resourceId, videoTitle);
	}

	/**
	 * 上报浏览接口
	 * 
	 * @param url
	 *            上报接口
	 * @param id
	 *            资源ID
	 * @param srcTitle
	 *            资源标题
	 */
	public void reportBrowse(String url, String id, String srcTitle) {
		// Builds the body first, then queues the POST; only the response or error is logged, and
		// the screen does not wait for it.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("resourceId", id);
			jsonObject.put("title", srcTitle);
			LogUtils.log("Debug_Browse", "ReadNews:userMsg:");
			NickResponseData userMsg = NetUtils.getInstance()
					.getUserMsg(VidoShowActivity.this);
			LogUtils.log("Debug_Browse", "ReadNews:userMsg:" + userMsg);
			// Without user data the body carries only resourceId and title.
			if (userMsg != null) {
				jsonObject.put("userId", userMsg.getUserId());
				jsonObject.put("userName", userMsg.getNickname());
				jsonObject.put("deviceId", SystemUtils.getDeviceId());
				if (userMsg.getIcon() != null) {
					jsonObject.put("userIcon", userMsg.getIcon());
				}
				jsonObject.put("iconType", "0");
				jsonObject.put("resourceType", "shortvideo");
			}
		} catch (Exception e) {
			LogUtils.log("Debug_Browse", "ReadNews:Exception:" + e);
		}
		// An exception in put stops filling the body, but the request is still sent with whatever
		// fields were added before it.
		LogUtils.log("Debug_Browse", "ReadNews:jsonObject:" + jsonObject.toString());
		JsonObjectRequest post = new JsonObjectRequest(Request.Method.POST,
				url, jsonObject, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						logResponse(response);
					}

					private void logResponse(JSONObject response) {
						LogUtils.log("Debug_Browse", "ReadNews:onResponse:"
								+ response);
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.log("Debug_VideoShow", "ReadNews:onErrorResponse:"
								+ error);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// The token is read each time Volley asks for headers, so a refreshed token is
				// picked up by a request that is retried.
				String accessToken = CloudToken.getAccessToken();
				headers.put("Authorization", " Bearer " + accessToken);
				return headers;
			}
		};
		if (post != null) {
			RequestManager.getRequestQueue().add(post);
		}
	}

	@Override
	protected void initData() {
		LogUtils.log("Debug_VidoShowActivity", "init");
		// 音量调节相关
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Only ensures this folder exists; the video itself is loaded from getDownloadPath.
		File dir = new File(downloadDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// Must exist before the first touch, because onTouchEvent calls it unconditionally.
		gestureDetector = new GestureDetector(this, new MyGestureListener());

		loadVideo(0);
		videoView.setVideoPath(getDownloadPath() + "/" + fileName);
		LogUtils.log("Debug_VidoShowActivity", getDownloadPath() + "/"
				+ fileName);

		// Natural end of playback closes the screen with the same result as the cancel button.
		videoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finishWithResult();
				finish();
			}
		});
		
		// Runs togglePlay while nothing is playing, so this starts playback from position 0.
		startButton.performClick();
		fullScreenButton.performClick();
		// The first toggle shows the bars, the second hides them again: playback starts full
		// screen, and a tap on the video shows the top and bottom bars.
		fullScreenButton.performClick();
		
	}
	
	public String getDownloadPath() {
		// The folder is created on every call if it is missing, so callers can build file paths
		// from it directly.
		final String path = getFilesDir().getAbsolutePath();
		File dir = new File(path + "/" + "download");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	private void setListeners() {

		// 设置开始/暂停
		startButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlay();
			}
		});
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlay();
			}
		});
		// 设置全屏
		fullScreenButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFullScreen();
			}
		});
	}

	// 设置全屏
	@SuppressWarnings("deprecation")
	final void toggleFullScreen() {
		// Only the window flags and bar visibility change here; endGesture toggles the bars by
		// their visibility alone and does not update controlsHidden.
		if (controlsHidden) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(params);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			bottomLayout.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
			controlsHidden = false;
		} else {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(params);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			bottomLayout.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.VISIBLE);
			controlsHidden = true;
		}
	}

	// 播放影片
	final void togglePlay() {
		LogUtils.log("Debug_VidoShowActivity", "videoPlay");
		// Cover and play overlay are hidden first; pausing then brings the play overlay back so
		// the user can resume.
		coverImage.setVisibility(View.GONE);
		playButton.setVisibility(View.GONE);
		if (videoView.isPlaying()) {
			LogUtils.log("Debug_VidoShowActivity", "videoPlay:isPlaying");
			videoView.pause();
			playButton.setVisibility(View.VISIBLE);
			startButton.setImageResource(R.drawable.start_video_df);
		} else {
			playButton.setVisibility(View.GONE);
			LogUtils.log("Debug_VidoShowActivity", "videoPlay:!isPlaying");
			startPlay();
		}
	}

	private void startPlay() {
		LogUtils.log("Debug_VidoShowActivity", "setPlayItem:");
		// 加载影像
		videoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Runs once the file is ready, which is when duration becomes known; until then
				// the max-time text keeps its layout value.
				currentPosition = videoView.getCurrentPosition();
				duration = videoView.getDuration();
				LogUtils.log("Debug_VidoShowActivity", "onPrepared"
						+ currentPosition + "|" + duration);
				maxTimeView.setText(formatTime(duration));
			}
		});
		// Set right away, before onPrepared fires, so a horizontal drag is accepted as soon as
		// playback has been requested.
		prepared = true; // 标记影片已加载

		// On the first start this seeks to 0; after a pause it seeks to the last value stored by
		// updateProgress or adjustSpeed.
		videoView.seekTo((int) currentPosition);
		videoView.start();
		videoView.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				LogUtils.log("Debug_VidoShowActivity", "onError" + mp + "|\n"
						+ "what:" + what + "|\n" + "extra:" + extra);
				// These are the MediaPlayer error codes named in the log texts: 100 server died,
				// 200 not valid for progressive playback, 1 unknown.
				if (what == 100) {
					LogUtils.log("Debug_VidoShowActivity",
							"MEDIA_ERROR_SERVER_DIED");
					mp.reset();
				} else if (what == 200) {
					LogUtils.log("Debug_VidoShowActivity",
							"MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
				} else if (what == 1) {
					LogUtils.log("Debug_VidoShowActivity", "MEDIA_ERROR_UNKNOWN");
				}
				// False tells the player that this listener did not handle the error.
				return false;
			}
		});
		startButton.setImageResource(R.drawable.pause_video_df);
		// First progress tick comes one second after playback starts; progressTask then
		// reschedules itself.
		progressHandler.postDelayed(progressTask, 1000); // 开启自动触发定时器
		LogUtils.log("Debug_VidoShowActivity", "setPlayItem:" + duration + "|"
				+ currentPosition);

	}

	/**
	 * Bound to the main thread, so progressTask can touch views; posted Runnables are run directly
	 * rather than passed to handleMessage.
	 */
	@SuppressLint("HandlerLeak")
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtils.log("Debug_VidoShowActivity", "handleMessage:");
			loadVideo(loadPosition);
		}
	};

	/**
	 * Reposts before checking for the end, so the removeCallbacks below cancels that pending tick
	 * and the loop stops once the position reaches duration.
	 */
	Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			LogUtils.log("Debug_VidoShowActivity", "Runnable");

			updateProgress(); // 更新进度信息
			progressHandler.postDelayed(progressTask, 1000);

			// While duration is still 0, any position counts as the end, so a tick that comes
			// before onPrepared stops the loop.
			if (currentPosition >= duration) {
				progressHandler.removeCallbacks(progressTask);
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events the detector handles, such as a double tap, skip the release handling below.
		boolean result = true;
		if (gestureDetector.onTouchEvent(event)) {
			// 消费手势，不在有其他事件
		} else {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				endGesture();
				// 检测播放是否暂停
				if (!videoView.isPlaying()) {
					// Lifting a finger after a tap or drag also resumes a paused video.
					startButton.performClick();
				}
				break;
			}
			result = super.onTouchEvent(event);
		}
		return result;
	}

	private void endGesture() {
		LogUtils.log("Debug_VidoShowActivity", "endGesture:");
		// 隐藏调节的时候增加的显示浮層和缩略图
		if (!horizontalScrolling && !rightScrolling && !leftScrolling) {
			// Only a plain tap toggles the bars; releasing a drag that set one of the scroll modes
			// leaves them as they are.
			if (bottomLayout.isShown()) {
				bottomLayout.setVisibility(View.GONE);
				topLayout.setVisibility(View.GONE);
			} else {
				bottomLayout.setVisibility(View.VISIBLE);
				topLayout.setVisibility(View.VISIBLE);
			}
		}

		// lastX and lastY go back to 0 so that the next onScroll starts measuring from its own
		// down point.
		horizontalScrolling = false;
		rightScrolling = false;
		leftScrolling = false;
		lastX = 0;
		lastY = 0;
		centerImage.setVisibility(View.GONE);
		speedImage.setVisibility(View.GONE);
		frameView.setVisibility(View.GONE);

	}

	/**
	 * Sorts a drag into seeking, volume or brightness based on where it began and which direction
	 * dominates.
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) { // 双击事件
			// Returning true consumes the double tap, so it neither toggles the bars nor resumes
			// playback.
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {

			// e1 is the down event of the gesture and e2 the current position, so the direction is
			// judged from the start of the drag.
			downX = e1.getX();
			downY = e1.getY();
			moveX = e2.getX();
			moveY = e2.getY();

			// 0 marks the first onScroll of a gesture, since endGesture resets it.
			if (lastX == 0) {
				lastX = downX;
				lastY = downY;
			}

			// 检测调节方式
			if (Math.abs(moveY - downY) < Math.abs(moveX - downX)
					&& !rightScrolling && !leftScrolling && prepared) { // 进度调节
				// Moving the next tick one second further away keeps the timer from overwriting
				// the bar while the user is seeking.
				progressHandler.removeCallbacks(progressTask);
				progressHandler.postDelayed(progressTask, 1000);
				// Only the sign is used: a finger moving left gives a positive value and seeks
				// back one second, moving right seeks forward, whatever the distance.
				adjustSpeed((lastX - moveX) / screenWidth);
				lastX = moveX;
				horizontalScrolling = true;
			} else if (downX > screenWidth * 4 / 5 && !horizontalScrolling
					&& !leftScrolling) { // 音量调节
				// Right-fifth zone; with a width of 1000 this means downX above 800, and an upward
				// move gives a positive fraction of the screen height.
				adjustVolume((lastY - moveY) / screenHeight);
				lastY = moveY;
				rightScrolling = true;
			} else if (downX < screenWidth / 5 && !horizontalScrolling
					&& !rightScrolling) { // 亮度调节
				// Left-fifth zone; with a width of 1000 this means downX below 200.
				adjustBrightness((lastY - moveY) / screenHeight);
				lastY = moveY;
				leftScrolling = true;
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

	}

	private void adjustVolume(float f) { // 调节音量
	}

	private void adjustSpeed(float f) {
		LogUtils.log("Debug_VidoShowActivity", "onVideoSpeed");
		// Starts from the player's real position, so every call moves exactly 1000 ms from
		// wherever playback currently is.
		currentPosition = videoView.getCurrentPosition();
		if (f > 0) {
			speedImage.setVisibility(View.VISIBLE);
			speedImage
					.setImageResource(R.drawable.retreat_video);
			currentPosition -= 1000;
		} else if (f < 0) {
			speedImage.setVisibility(View.VISIBLE);
			speedImage
					.setImageResource(R.drawable.speed_video);
			currentPosition += 1000;
		}

		// Keeps the seek target inside 0..duration: at 500 ms a step back gives -500 and is
		// clamped to 0.
		if (currentPosition >= duration) {
			currentPosition = duration;
		} else if (currentPosition <= 0) {
			currentPosition = 0;
		}

		videoView.seekTo((int) currentPosition);
		updateProgress();

	}

	private void loadVideo(int position) {
		LogUtils.log("Debug_VidoShowActivity", "setVideo:");
		// The position argument is not used; the cover image is shown again until togglePlay hides
		// it.
		if (fileName != null) {
			videoView.setVideoPath(getDownloadPath() + "/" + fileName);
			LogUtils.log("Debug_VidoShowActivity", getDownloadPath() + "/"
					+ fileName);
		}
		videoView.requestFocus();
		coverImage.setVisibility(View.VISIBLE);
	}

	final void updateProgress() { // 更新进度信息
		LogUtils.log("Debug_VidoShowActivity", "setVidoProgress");
		// Clamping to duration keeps the bar from growing past the background width.
		currentPosition = videoView.getCurrentPosition();
		if (currentPosition >= duration) {
			currentPosition = duration;
		}
		currentTimeView.setText(formatTime(currentPosition));
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressFront
				.getLayoutParams();
		// Width is background width times the played share: 600 px, 30000 of 120000 ms gives 150
		// px; with duration 0 the division gives NaN and the cast yields 0.
		layoutParams.width = (int) ((float) progressBackground.getWidth() / duration * currentPosition);
		progressFront.setLayoutParams(layoutParams);
		LogUtils.log("Debug_VidoShowActivity", "setVidoProgress——进度:"
				+ layoutParams.width + "|时长:" + formatTime(currentPosition));
	}

	@SuppressLint("DefaultLocale")
	private String formatTime(long ms) { // 时间格式转换，将毫秒转换为时分秒
		// Example: 3725000 ms gives 3725 s, 62 min and 1 h, then 5 s and 2 min after the modulo,
		// so "01:02:05"; hours do not wrap.
		long seconds = ms / 1000;
		long minutes = seconds / 60;
		long hours = minutes / 60;
		seconds = seconds % 60;
		minutes = minutes % 60;
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}

	private void adjustBrightness(float f) { // 调节亮度
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only sets the result; super then handles the back key as usual, so the result is
			// already in place when the activity closes.
			finishWithResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending tick so that the loop does not keep running and touching views after
		// the screen is destroyed.
		progressHandler.removeCallbacks(progressTask);
		super.onDestroy();
	}

	final void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("position", startPosition);
		// Code 999 is sent whatever the reason for closing, and the caller gets back the start
		// position it passed in.
		setResult(999, intent);
	}
}
