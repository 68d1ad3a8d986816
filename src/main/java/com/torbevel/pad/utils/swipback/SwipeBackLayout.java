package com.torbevel.pad.utils.swipback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Swipe-back layout (a copy of an open-source widget): it takes the activity's window content, and
 * dragging that from the left edge past a third of the width slides the screen away and finishes
 * the activity.
 */
public class SwipeBackLayout extends FrameLayout {
	/**
	 * Fraction of the width: on a 1000 px wide layout, releasing past 300 px completes the swipe;
	 * otherwise the content springs back to 0.
	 */
	private static final float SCROLL_THRESHOLD = 0.3f;

	/** Switched off while a child view needs the drags itself (hold-to-talk button). */
	private static boolean canGetEvent = true;

	private Activity activity;
	private View contentView;
	private ViewDragHelper dragHelper;
	private int contentLeft;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	/**
	 * Static, so turning it off stops swiping on every screen until it is set true again.
	 */
	public static void setCanGetEvent(boolean canGet) {
		canGetEvent = canGet;
	}

	/**
	 * Moves the decor view's child (the whole window content) into this layout and puts this layout
	 * in its place.
	 */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// Must run after the content view is set, so that this child already holds it.
		View decorChild = decor.getChildAt(0);
		decor.removeView(decorChild);
		addView(decorChild);
		contentView = decorChild;
		decor.addView(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return canGetEvent && dragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!canGetEvent) {
			return false;
		}
		dragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (contentView != null) {
			// Re-applies the drag offset after each layout pass, else a relayout during a drag
			// would snap the content back to 0.
			contentView.offsetLeftAndRight(contentLeft);
		}
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only the content view, and only a drag that began at the left edge.
			return child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return getWidth();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps the content between 0 and the full width, so it can't be dragged off to the
			// left.
			return Math.min(getWidth(), Math.max(0, left));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			contentLeft = left;
			// Full width ends the activity. The isFinishing check stops a second finish, and no
			// exit animation runs because the content has already slid away.
			if (left >= getWidth() && activity != null && !activity.isFinishing()) {
				activity.finish();
				activity.overridePendingTransition(0, 0);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			int left = contentLeft > getWidth() * SCROLL_THRESHOLD ? getWidth() : 0;
			dragHelper.settleCapturedViewAt(left, 0);
			invalidate();
		}
	}
}
