/*
 * Shows one adapter view at a time, the one at the selected position, filling this view.
 * setSelection rebuilds that child and then tells the CircleFlowIndicator and the switch listener.
 * An adapter data change also rebuilds the child. startAutoScroll posts a runnable that advances
 * the selection every timeSpan ms and reposts itself until the view is detached.
 */
package com.torbevel.pad.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A horizontal flow of the adapter's views showing one at a time (the selected one), switching to
 * the next every time span once auto scroll is started. The side buffer is the number of real
 * items behind an endless adapter; the flow indicator shows the position among them.
 */
public class ViewFlow extends AdapterView<Adapter> {

	public interface ViewSwitchListener {
		void onViewSwitched(View view, int position);
	}

	private Adapter adapter;
	private int selected;
	private int sideBuffer;
	/**
	 * The auto-scroll interval in ms: 3 seconds unless setTimeSpan changes it.
	 */
	private long timeSpan = 3000;
	private View current;
	private CircleFlowIndicator indicator;
	private ViewSwitchListener switchListener;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			showSelected();
		}
	};
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (adapter != null && adapter.getCount() > 0) {
				// Wraps past the end: with 5 items, selection 4 moves to 0.
				setSelection((selected + 1) % adapter.getCount());
			}
			// Reposts itself, so one start keeps the cycle going; startAutoScroll removes any
			// pending copy first, so two cycles never run.
			postDelayed(this, timeSpan);
		}
	};

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		showSelected();
	}

	@Override
	public View getSelectedView() {
		return current;
	}

	@Override
	public void setSelection(int position) {
		selected = position;
		showSelected();
		// Listeners hear only when the position gave a view; a position past the end leaves no
		// child and sends no notice.
		if (current != null) {
			if (indicator != null) {
				indicator.onSwitched(current, position);
			}
			if (switchListener != null) {
				switchListener.onViewSwitched(current, position);
			}
		}
	}

	@Override
	public long getSelectedItemId() {
		return adapter == null || selected >= adapter.getCount() ? INVALID_ROW_ID : adapter.getItemId(selected);
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		indicator.setViewFlow(this);
	}

	public void setmSideBuffer(int sideBuffer) {
		this.sideBuffer = sideBuffer;
	}

	/** The number of real items: what the indicator shows. */
	public int getViewsCount() {
		// 0 until setmSideBuffer is called; it does not depend on the adapter's count.
		return sideBuffer;
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void startAutoScroll() {
		removeCallbacks(next);
		postDelayed(next, timeSpan);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		this.switchListener = listener;
	}

	private void showSelected() {
		// Each rebuild asks the adapter for a new view with no convertView, so the old child is
		// dropped rather than reused.
		removeAllViewsInLayout();
		current = null;
		if (adapter != null && selected < adapter.getCount()) {
			current = adapter.getView(selected, null, this);
			// This adds the child without triggering a layout request; the explicit requestLayout
			// below then runs one.
			addViewInLayout(current, 0, generateDefaultLayoutParams(), true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (current != null) {
			// The child is measured to exactly this view's size, to match its MATCH_PARENT params.
			current.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (current != null) {
			current.layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the auto-scroll cycle so the posted runnable no longer fires after the view leaves
		// the window.
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
