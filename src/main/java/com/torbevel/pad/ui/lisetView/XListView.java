package com.torbevel.pad.ui.lisetView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView with pull-to-refresh (drag the list down at its top, the header row, position 0) and
 * load-more (the footer row, or startLoadMore()). The owner answers through IXListViewListener and
 * ends each load with stopRefresh / stopLoadMore / stopLoading.
 */
public class XListView extends ListView {

    /** Called when the user pulls to refresh, and when more rows are asked for. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Called while the header is being pulled. */
    public interface MoveListener {
        void onMove();
    }

    private XListViewHeader headerView;
    public XListViewFooter footerView;
    private IXListViewListener listViewListener;
    private MoveListener moveListener;
    /**
     * -1 means no gesture has started. It is set on DOWN and reset on UP or CANCEL, so a MOVE
     * arriving without a DOWN becomes the start.
     */
    private float lastY = -1;
    private boolean enablePullLoad;
    private boolean pullRefreshing;
    private boolean pullLoading;
    // pull distance past which releasing refreshes, and the most the header stretches
    private int readyHeight;
    private int maxHeaderHeight;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        setScreenSize(context.getResources().getDisplayMetrics().heightPixels, density);
        headerView = new XListViewHeader(context);
        addHeaderView(headerView);
        footerView = new XListViewFooter(context);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView);
        // The footer stays hidden until setPullLoadEnable(true).
        footerView.hide();
    }

    /**
     * Sizes the pull area from the screen: releasing refreshes once the header is pulled 60dp, and
     * it stretches to a third of the screen at most.
     */
    public void setScreenSize(int screenHeight, float density) {
        readyHeight = (int) (60 * density);
        // With density 2 and 1920 px, readyHeight is 120 and maxHeaderHeight 640. The max never
        // falls below readyHeight, so the ready state can always be reached.
        maxHeaderHeight = Math.max(readyHeight, screenHeight / 3);
    }

    public void setXListViewListener(IXListViewListener listener) {
        listViewListener = listener;
    }

    public void setMoveListener(MoveListener listener) {
        moveListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (enable) {
            footerView.show();
        } else {
            footerView.hide();
        }
    }

    public void setRefreshTime(String time) {
        headerView.setTime(time);
    }

    public void startLoadMore() {
        // Taps while disabled or while a load is running are ignored, so loads do not stack.
        if (!enablePullLoad || pullLoading) {
            return;
        }
        pullLoading = true;
        footerView.setState(XListViewFooter.STATE_LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    public void stopLoadMore() {
        pullLoading = false;
        footerView.setState(XListViewFooter.STATE_NORMAL);
    }

    /** Ends a refresh, and a load-more still running with it. */
    public void stopRefresh() {
        pullRefreshing = false;
        // A refresh also ends any load-more, so both can be stopped with one call.
        stopLoadMore();
        resetHeader();
    }

    /** Ends both a refresh and a load-more. */
    public void stopLoading() {
        stopRefresh();
    }

    /** Folds the header away, or back to its refreshing height while a refresh runs. */
    public void resetHeader() {
        if (pullRefreshing) {
            // While a refresh runs, the header is held at readyHeight.
            headerView.setVisibleHeight(readyHeight);
        } else {
            headerView.setVisibleHeight(0);
            headerView.setState(XListViewHeader.STATE_NORMAL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Pulling works only at the top when no refresh is running. Once the header shows,
                // upward moves shrink it too.
                if (!pullRefreshing && getFirstVisiblePosition() == 0
                        && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                    // The header grows slower than the finger: a 90 px move adds 50 px.
                    int height = (int) (headerView.getVisibleHeight() + deltaY / 1.8f);
                    headerView.setVisibleHeight(Math.max(0, Math.min(maxHeaderHeight, height)));
                    // The state uses the unclamped height, so pulls beyond the maximum still count
                    // as ready.
                    headerView.setState(height > readyHeight ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
                    if (moveListener != null) {
                        moveListener.onMove();
                    }
                    // Keeps the header row in view. Returning true stops the list from also
                    // scrolling.
                    setSelection(0);
                    return true;
                }
                break;
            // Covers UP, CANCEL and any other action that ends the gesture.
            default:
                lastY = -1;
                if (!pullRefreshing && getFirstVisiblePosition() == 0 && headerView.getVisibleHeight() > 0) {
                    ev.setAction(MotionEvent.ACTION_CANCEL); // a pull is no tap on a row
                    // Releasing past readyHeight starts a refresh; resetHeader then holds the
                    // header until stopRefresh.
                    if (headerView.getVisibleHeight() > readyHeight) {
                        pullRefreshing = true;
                        headerView.setState(XListViewHeader.STATE_REFRESHING);
                        resetHeader();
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
