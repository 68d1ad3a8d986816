/*
 * Draws one circle per item that the ViewFlow reports through getViewsCount. It fills the circle
 * at the position last passed to onSwitched.
 */
package com.torbevel.pad.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles under a ViewFlow, one per real item, the current one filled.
 */
public class CircleFlowIndicator extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	private int current;

	public CircleFlowIndicator(Context context) {
		super(context);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewFlow(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		invalidate();
	}

	public void onSwitched(View view, int position) {
		current = position;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = viewFlow == null ? 0 : viewFlow.getViewsCount();
		float radius = getHeight() / 4f;
		// Circles are three radii apart and centred as a row. With width 200, height 20 (radius 5)
		// and 4 circles, the row spans 60 px, so the first centre is at (200-60)/2+5 = 75.
		float left = (getWidth() - count * radius * 3) / 2 + radius;
		for (int i = 0; i < count; i++) {
			// The position is taken modulo the count, so position 7 among 4 items fills the circle
			// at index 3.
			paint.setStyle(i == current % count ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(left + i * radius * 3, getHeight() / 2f, radius, paint);
		}
	}
}
