/*
 * Draws a vertical index bar of 28 labels ("?", "#", then A to Z) and reports which label a finger
 * is over. dispatchTouchEvent maps the touch height to an index, stores it in selectedIndex and
 * calls the listener; onDraw reads selectedIndex to highlight that label. A touch outside the bar,
 * or lifting the finger, clears the selection and notifies the listener.
 */
package com.torbevel.pad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class AssortView extends Button {

	private AssortListener listener;
	/**
	 * The array's length sets both the row height in onDraw and the index mapping in
	 * dispatchTouchEvent, so adding a label changes both.
	 */
	private String[] letters = new String[]{"?","#","A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	private Paint paint = new Paint();
	/**
	 * -1 means no label is highlighted.
	 */
	private int selectedIndex = -1;

	public AssortView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AssortView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AssortView(Context context) {
		super(context);
	}

	public void setOnTouchAssortListener(AssortListener l) {
		listener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();

		 // Integer division gives each label an equal row. With height 560 each row is 20 px, and
		 // label i has its baseline at 20 * (i + 1).
		 int singleHeight = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(Color.WHITE);
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
				paint.setTextSize(30);
			}
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			canvas.drawText(letters[i], xPos, singleHeight * i + singleHeight,
					paint);
			// Clears the highlight colour and size so they do not carry over to the next label.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelect = selectedIndex;
		// Scales y to the label count. With height 560 and y 100 this gives (int)(100 / 560 * 28)
		// = 5, which is "D". The cast truncates toward zero, so a y just above the top still gives
		// 0.
		final int touchedIndex = (int) (y / getHeight() * letters.length);

		if(touchedIndex>=0 && touchedIndex<letters.length){
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				selectedIndex = touchedIndex;
				if (listener != null) {
					listener.onLetterSelected(letters[selectedIndex]);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (listener != null) {
					listener.onSelectionCleared();
				}
				selectedIndex = -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// During a drag the listener fires only when the finger crosses into a different
				// label.
				if (oldSelect != touchedIndex) {
					selectedIndex = touchedIndex;
					if (listener != null) {
						listener.onLetterSelected(letters[selectedIndex]);
					}
				}
				break;
			default:
				break;
			}
		}else{
			selectedIndex = -1;
			if (listener != null) {
				listener.onSelectionCleared();
			}
		}
		invalidate();
		// Returning true consumes every event, so the whole gesture keeps coming to this view.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
