/*
 * A TextView that draws two strings from a list itself, scrolling the current one upward while the
 * next rises into its place, then pausing before the next pair. A ScrollHandler drives it.
 * MSG_START (after 5000 ms) and MSG_SCROLL (every 10 ms) call scrollStep, which moves both
 * baselines up by speed and redraws. When onDraw sees the incoming line reach baseY, it cancels
 * scrolling and schedules MSG_NEXT, which advances index, resets positions and resumes stepping.
 * Rotation starts on setTextList or on becoming visible and stops when invisible or detached.
 */
package com.torbevel.pad.ui.views.music;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ScrollTextView extends TextView {
	private static final int MSG_START = 0;
	private static final int MSG_NEXT = 1;
	private static final int MSG_SCROLL = 2;
	private static final int DELAY_TEXT = 5000;
	private static final int SCROLL_DELAY = 10;
	private int index;
	private int count;
	private float x, y;
	private float baseY, nextY;
	private float nextScrollY;
	private ArrayList<String> texts;
	private float speed;
	/**
	 * Gates drawing in onDraw; set when a start or next message is queued, cleared by stopScroll.
	 */
	private boolean running = false;
	/**
	 * The handler holds only a weak reference, so delayed messages do not keep a detached view
	 * reachable.
	 */
	private ScrollHandler handler;

	public ScrollTextView(Context context) {
		super(context);
		initView();
	}

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		index = 0;
		speed = 3f;
		texts = new ArrayList<String>();
		handler = new ScrollHandler(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// super.onDraw still draws the TextView's own text; the scrolling pair is drawn only with
		// a non-empty list while running.
		if (count == 0 || !running) {
			return;
		}
		// The incoming line has reached the resting baseline. The hasMessages guard in
		// scheduleNextText stops repeated redraws during the pause from queuing more MSG_NEXT
		// messages.
		if (nextScrollY <= baseY) {
			restartRotation();
		}

		TextPaint paint = getPaint();
		canvas.drawText(texts.get(index), x, y, paint);
		// The next index wraps to 0, so a single string is drawn as both current and next.
		canvas.drawText(texts.get(index == count - 1 ? 0 : index + 1), x,
				nextScrollY, paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		// A quarter line height is added below the vertical centre to place the baseline. With
		// padding 0, h 100 and line height 40, baseY is 60 and nextY 150, so at speed 3 the new
		// line needs 30 steps to arrive.
		baseY = getPaddingTop() + h / 2f + getLineHeight() / 4f;
		nextY = baseY * (1 + 1.5f);

		resetPositions();
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			stopScroll();
			super.onDetachedFromWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		switch (visibility) {
		case View.VISIBLE:
			// Restarts from the first string only when there is something to show; GONE goes to
			// the default branch and changes nothing.
			if (count > 0) {
				startScroll();
			}
			break;

		case View.INVISIBLE:
			stopScroll();
			break;

		default:
			break;
		}

	}

	/**
	 * Clears every pending message, returns to the first string and redraws; the first scroll step
	 * follows after DELAY_TEXT.
	 */
	private void startScroll() {
		stopScroll();
		index = 0;
		invalidate();
		if (handler != null && !handler.hasMessages(MSG_START)) {
			handler.sendEmptyMessageDelayed(MSG_START, DELAY_TEXT);
			running = true;
		}
	}

	private void scheduleNextText() {
		if (handler != null && !handler.hasMessages(MSG_NEXT)) {
			handler.sendEmptyMessageDelayed(MSG_NEXT, DELAY_TEXT);
			running = true;
		}
	}

	private void cancelScroll() {
		if (handler != null && handler.hasMessages(MSG_SCROLL)) {
			handler.removeMessages(MSG_SCROLL);
		}
	}

	private void stopScroll() {
		if (handler != null) {
			if (handler.hasMessages(MSG_START)) {
				handler.removeMessages(MSG_START);
			}
			if (handler.hasMessages(MSG_NEXT)) {
				handler.removeMessages(MSG_NEXT);
			}
			if (handler.hasMessages(MSG_SCROLL)) {
				handler.removeMessages(MSG_SCROLL);
			}
		}
		running = false;
	}

	private void showNext() {
		index = index == count - 1 ? 0 : index + 1;
		resetPositions();
		scrollStep();
	}

	private void resetPositions() {
		x = getPaddingLeft();
		y = baseY;
		nextScrollY = nextY;
	}

	/**
	 * Each step queues the next one, so stepping continues until onDraw's restartRotation removes
	 * MSG_SCROLL.
	 */
	private void scrollStep() {
		y -= speed;
		nextScrollY -= speed;
		invalidate();
		handler.sendEmptyMessageDelayed(MSG_SCROLL, SCROLL_DELAY);
	}

	private void restartRotation() {
		cancelScroll();
		scheduleNextText();
	}

	public void setTextList(ArrayList<String> textList) {
		texts.clear();
		this.texts = textList;
		// count is cached here, so later changes to the passed list are not seen until setTextList
		// is called again.
		this.count = texts.size();
		startScroll();
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	private static class ScrollHandler extends Handler {
		private WeakReference<ScrollTextView> reference;

		public ScrollHandler(ScrollTextView view) {
			reference = new WeakReference<ScrollTextView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the view has been collected, the message is ignored.
			if (reference.get() != null) {
				ScrollTextView view = reference.get();
				switch (msg.what) {
				// MSG_START gets its own code so startScroll and stopScroll can find and cancel
				// the initial delayed message separately from later steps.
				case MSG_START:
					view.scrollStep();
					break;

				case MSG_NEXT:
					view.showNext();
					break;

				case MSG_SCROLL:
					view.scrollStep();
					break;

				default:
					break;
				}
			}
		}
	}
}
