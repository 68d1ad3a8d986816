/*
 * Draws a pill-shaped switch with a white knob and turns touches into on/off changes. onTouchEvent
 * records where a press starts and decides the new state on release. setState stores the state,
 * redraws, and calls the listener's open or close. A call from code notifies the listener even
 * when the value is unchanged.
 */
package com.torbevel.pad.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Two-state slide switch (a copy of an open-source widget). A tap toggles it, a sideways slide sets
 * it on (right) or off (left); setState reports the new state to the SlideListener.
 */
public class SlideSwitch extends View {
	private boolean isOpen;
	private SlideListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private float downX;

	public interface SlideListener {
		void open();

		void close();
	}

	public SlideSwitch(Context context) {
		super(context);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	public void setState(boolean isOpen) {
		this.isOpen = isOpen;
		invalidate();
		if (listener != null) {
			if (isOpen) {
				listener.open();
			} else {
				listener.close();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 50 by 28 dp, which resolveSize fits to the parent's specs; at a density of 2.0
		// that is 100 by 56 px.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = getHeight();
		float radius = height / 2;
		rect.set(0, 0, getWidth(), height);
		paint.setColor(isOpen ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0xBD, 0xBD, 0xBD));
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(Color.WHITE);
		// The knob has the track's half height as its radius, less 3 px. It sits at the left end
		// when off and at the right end when on.
		float centerX = isOpen ? getWidth() - radius : radius;
		canvas.drawCircle(centerX, radius, radius - 3, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			// A move beyond the touch slop picks the side, right for on and left for off, and a
			// shorter move toggles. With a slop of 16 px, a release 40 px left gives off, and one
			// 5 px away flips the state.
			boolean state = Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() ? dx > 0 : !isOpen;
			// Only a real change reaches setState, so a slide towards the side already shown does
			// not notify the listener.
			if (state != isOpen) {
				setState(state);
			}
			break;
		}
		// Returning true for every event keeps the gesture, so ACTION_UP arrives here.
		return true;
	}
}
