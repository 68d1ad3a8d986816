/*
 * A WebView that applies fixed browsing settings and turns quick horizontal swipes into page turns
 * of an attached ViewFlipper. onTouchEvent first lets WebView handle each event, then feeds it to
 * a lazily obtained VelocityTracker. It records the start point on DOWN and samples velocity on
 * MOVE. On UP it estimates swipe distance from the last sampled velocity and the gesture's
 * duration. A rightward swipe shows the previous flipper child and a leftward one the next. The
 * flipper comes from the (Context, ViewFlipper) constructor or setFlipper, and releaseTracker
 * hands the tracker back.
 */
package com.torbevel.pad.magazine.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import com.torbevel.pad.R;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.UIUtils;

public class MagazineBrowser extends WebView {

	/**
	 * Created on the first touch and reused across gestures until releaseTracker.
	 */
	private VelocityTracker velocityTracker;
	/**
	 * The last velocity in px/s sampled on MOVE. It is reset to 0 on DOWN, so a tap with no MOVE
	 * gives distance 0 and never flips.
	 */
	private float velocityX;
	private float velocityY;
	private float downY;
	private float downX;
	float touchStartX;
	long touchStartTime;
	private ViewFlipper flipper;

	private boolean moved = false;

	public MagazineBrowser(Context context, ViewFlipper flipper) {
		super(context);
		this.flipper = flipper;
		applySettings();
	}

	public MagazineBrowser(Context context, AttributeSet attrs) {
		// Only the base constructor runs here: no settings are applied and flipper stays null.
		super(context, attrs);
	}

	public MagazineBrowser(Context context, AttributeSet attrs, int defStyle, boolean isPrivateBrowsing) {
		super(context, attrs, defStyle, isPrivateBrowsing);
		applySettings();
	}

	public MagazineBrowser(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applySettings();
	}

	public MagazineBrowser(Context context) {
		super(context);
		applySettings();
	}

	public void applySettings() {
		// 基本的设置
		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// 网页缓存
		getSettings().setAllowFileAccess(true); // 设置可以访问文件
		getSettings().setAllowFileAccessFromFileURLs(false);
		getSettings().setAllowContentAccess(true);
		getSettings().setAppCacheEnabled(true);// 应用程序缓存API的使用
		getSettings().setAppCachePath(FileUtils.getWebviewDir());
		// 8 * 1024 * 1024 = 8,388,608 bytes.
		getSettings().setAppCacheMaxSize(8 * 1024 * 1024); // 设置缓存大小
		// Serves cached resources even when stale and goes to the network only when nothing is
		// cached.
		getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存

		setHorizontalScrollBarEnabled(false);// 滚动条水平方向是否可见
		setHorizontalScrollbarOverlay(false);// 用另一层面板覆盖webview上的水平滚动条是否可见
		setHorizontalFadingEdgeEnabled(false);
		setVerticalScrollBarEnabled(false);
		setVerticalScrollbarOverlay(false);
		setVerticalFadingEdgeEnabled(false);

		getSettings().setBuiltInZoomControls(true);
		getSettings().setSupportZoom(true);
		// 70 means the page starts at 70% of its full size.
		setInitialScale(70);

		// 优先加载可视页面
		getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 不加载图片
		getSettings().setBlockNetworkImage(true);

		requestFocus(); // 使页面获得焦点
		setOverScrollMode(OVER_SCROLL_NEVER);

		// Densities are matched exactly: only HIGH picks FAR and only MEDIUM picks MEDIUM. Any
		// other density, higher or lower, falls through to CLOSE.
		int density = UIUtils.getAppContext().getResources().getDisplayMetrics().densityDpi;
		if (density == DisplayMetrics.DENSITY_HIGH) {
			getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (density == DisplayMetrics.DENSITY_MEDIUM) {
			getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else {
			getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
		
	}

	// 触摸效果
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super runs first so WebView still scrolls and zooms. Its result is kept for the return
		// value.
		boolean handle = super.onTouchEvent(event);
		trackVelocity(event);
		if (this.isClickable()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();

				touchStartX = event.getX();
				// Uses event time rather than the wall clock, so touchDuration measures the
				// gesture itself.
				touchStartTime = event.getEventTime();
				velocityX = 0;
				velocityY = 0;

				moved = false;
				break;
			case MotionEvent.ACTION_UP:
				float touchEndX = event.getX();
				long touchDuration = event.getEventTime() - touchStartTime;
				// velocityX is in px/s, taken at the last MOVE, so the distance over the
				// touch's milliseconds is divided by 1000.
				float touchVelocityX = velocityX * touchDuration / 1000;
				float dp = Math.abs(touchVelocityX);
				LogUtils.d("Touch Event:", "Distance: " + dp
						+ "px Time: " + touchDuration + "ms");
				// Both branches need a distance over 100 px and a duration under 220 ms. At 800
				// px/s, 200 ms gives 160 px and flips, while 100 ms gives 80 px and does not.
				// Start left of end means a rightward swipe, which shows the previous child.
				if (touchStartX < touchEndX && dp > 100 && touchDuration < 220) {
					flipper.setInAnimation(AnimationUtils.loadAnimation(
							getContext(), R.anim.brower_push_right_in)); // 动画需要修改
					flipper.setOutAnimation(AnimationUtils.loadAnimation(
							getContext(), R.anim.brower_push_right_out));// 动画需要修改
					flipper.showPrevious();
				}
				// A leftward swipe shows the next child. Equal start and end X matches neither
				// branch.
				if (touchStartX > touchEndX && dp > 100 && touchDuration < 220) {
					flipper.setInAnimation(AnimationUtils.loadAnimation(
							getContext(), R.anim.brower_push_left_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(
							getContext(), R.anim.brower_push_left_out));
					flipper.showNext();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				this.computeVerticalScrollRange();
				this.computeHorizontalScrollRange();
				// The argument 1000 sets the units to pixels per second.
				velocityTracker.computeCurrentVelocity(1000);
				velocityX = velocityTracker.getXVelocity();
				velocityY = velocityTracker.getYVelocity();
				moved = isDragged(event);
				break;
			}
		}
		// Returning true while clickable keeps this view receiving the rest of the gesture even
		// when WebView declined the event.
		return handle || this.isClickable();
	}

	private boolean isDragged(MotionEvent event) {
		// Sticky: once the touch is more than 10 px from the DOWN point on either axis, it stays
		// true until the next DOWN resets it.
		return moved || Math.abs(event.getX() - downX) > 10
				|| Math.abs(event.getY() - downY) > 10;
	}

	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	/**
	 * Returns the tracker to the system pool. The next touch obtains a fresh one through
	 * trackVelocity.
	 */
	public void releaseTracker() {
		if (velocityTracker != null) {
			velocityTracker.clear();
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	public ViewFlipper getFlipper() {
		return flipper;
	}
	public void setFlipper(ViewFlipper flipper) {
		this.flipper = flipper;
	}

}
