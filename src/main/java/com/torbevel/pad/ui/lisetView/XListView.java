package com.torbevel.pad.ui.lisetView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView with a pull-down refresh header (row 0) and a load-more footer (the last row). Pulling
 * the list down at its top opens the header; let go past the header's full height, it calls
 * onRefresh until stopRefresh(). startLoadMore() (or a tap on the footer) calls onLoadMore until
 * stopLoadMore().
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** Told whenever the header moves under the finger. */
	public interface MoveListener {
		void onMove();
	}

	/** The finger moves this many pixels for each pixel the header opens. */
	private static final float OFFSET_RADIO = 1.8f;

	private final XListViewHeader headerView;
	public final XListViewFooter footerView;
	private IXListViewListener listViewListener;
	private MoveListener moveListener;
	private float lastY = -1;
	private boolean pullRefreshing;
	private boolean pullLoading;
	private boolean pullLoadEnabled;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new XListViewHeader(context);
		addHeaderView(headerView);
		footerView = new XListViewFooter(context);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pullLoadEnabled) {
					startLoadMore();
				}
			}
		});
		addFooterView(footerView);
	}

	public void setXListViewListener(IXListViewListener listener) {
		listViewListener = listener;
	}

	public void setMoveListener(MoveListener listener) {
		moveListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (enable) {
			footerView.show();
			footerView.setState(XListViewFooter.STATE_NORMAL);
		} else {
			footerView.hide();
		}
	}

	public void setRefreshTime(String time) {
		headerView.setTime(time);
	}

	/** Ends a refresh: the header closes. */
	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			resetHeader();
		}
	}

	/** Closes the header, whatever its state. */
	public void resetHeader() {
		if (!pullRefreshing) {
			headerView.setState(XListViewHeader.STATE_NORMAL);
			headerView.setVisibleHeight(0);
		}
	}

	public void startLoadMore() {
		if (pullLoading) {
			return;
		}
		pullLoading = true;
		footerView.setState(XListViewFooter.STATE_LOADING);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			footerView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (!pullRefreshing && getFirstVisiblePosition() == 0
					&& (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
				int height = Math.max(0, (int) (headerView.getVisibleHeight() + deltaY / OFFSET_RADIO));
				headerView.setVisibleHeight(height);
				headerView.setState(height > headerView.getContentHeight()
						? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
				setSelection(0);
				if (moveListener != null) {
					moveListener.onMove();
				}
				return true;
			}
			break;
		default:
			lastY = -1;
			if (!pullRefreshing && getFirstVisiblePosition() == 0 && headerView.getVisibleHeight() > 0) {
				if (headerView.getVisibleHeight() > headerView.getContentHeight()) {
					pullRefreshing = true;
					headerView.setState(XListViewHeader.STATE_REFRESHING);
					headerView.setVisibleHeight(headerView.getContentHeight());
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				} else {
					resetHeader();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
