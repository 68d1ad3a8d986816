package com.torbevel.pad.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbevel.pad.manager.ThreadManager;
import com.torbevel.pad.utils.UIUtils;

/**
 * A page that loads its data off the main thread and then shows one of: a spinner while loading,
 * an error text (tap to retry), an empty text, or the loaded content.
 */
public abstract class LoadingPage extends FrameLayout {

	public enum LoadResult {
		ERROR, EMPTY, SUCCEED
	}

	private static final int STATE_UNLOADED = 0;
	private static final int STATE_LOADING = 1;
	private static final int STATE_ERROR = 2;
	private static final int STATE_EMPTY = 3;
	private static final int STATE_SUCCEED = 4;

	private int state = STATE_UNLOADED;
	private final View loadingView;
	private final TextView errorView;
	private final TextView emptyView;
	private View loadedView;

	public LoadingPage(Context context) {
		super(context);
		loadingView = new ProgressBar(context);
		// The spinner, error and empty views share one frame; showPage makes exactly one of them,
		// or the content, visible.
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		errorView = new TextView(context);
		errorView.setText("加载失败，点击重试");
		errorView.setGravity(Gravity.CENTER);
		errorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the error text reloads, because show() resets STATE_ERROR.
				show();
			}
		});
		addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		emptyView = new TextView(context);
		emptyView.setText("暂无数据");
		emptyView.setGravity(Gravity.CENTER);
		addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The initial state is STATE_UNLOADED, so the spinner shows until the first load ends.
		showPage();
	}

	/** Fetches the data; runs off the main thread. */
	public abstract LoadResult load();

	/** Builds the content once the data is loaded; runs on the main thread. */
	public abstract View createLoadedView();

	/**
	 * Starts loading unless a load is running or the content is already shown; after an error or
	 * an empty result it loads again.
	 */
	public synchronized void show() {
		// Error and empty results allow a new load; LOADING and SUCCEED start nothing.
		if (state == STATE_ERROR || state == STATE_EMPTY) {
			state = STATE_UNLOADED;
		}
		if (state == STATE_UNLOADED) {
			// The state is set before the task is queued, so another synchronized show() call will
			// not start a second load.
			state = STATE_LOADING;
			ThreadManager.getThreeThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					final LoadResult result = load();
					// The state change and the view updates happen only on the main thread.
					UIUtils.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							if (result == LoadResult.SUCCEED) {
								state = STATE_SUCCEED;
							} else if (result == LoadResult.EMPTY) {
								state = STATE_EMPTY;
							} else {
								state = STATE_ERROR;
							}
							showPage();
						}
					});
				}
			});
		}
		// Shows the spinner at once for a new load, or the current state's view otherwise.
		showPage();
	}

	/**
	 * Safe to call from any thread. It does not stop a running load, whose result later replaces
	 * this state.
	 */
	public void showError() {
		UIUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				state = STATE_ERROR;
				showPage();
			}
		});
	}

	/** Hides the spinner until the page is shown again. */
	public void hideLoading() {
		loadingView.setVisibility(GONE);
	}

	/** Drops the loaded content and loads again. */
	public void refresh() {
		if (loadedView != null) {
			removeView(loadedView);
			loadedView = null;
		}
		// Reset unconditionally, so show() starts a load even if one is already running.
		state = STATE_UNLOADED;
		show();
	}

	private void showPage() {
		loadingView.setVisibility(state == STATE_UNLOADED || state == STATE_LOADING ? VISIBLE : GONE);
		errorView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
		emptyView.setVisibility(state == STATE_EMPTY ? VISIBLE : GONE);
		// createLoadedView runs once per loaded content; if it returns null, no view is visible in
		// STATE_SUCCEED.
		if (state == STATE_SUCCEED && loadedView == null) {
			loadedView = createLoadedView();
			if (loadedView != null) {
				addView(loadedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		}
		if (loadedView != null) {
			// The content is hidden, not removed, when the state leaves STATE_SUCCEED; only
			// refresh() discards it.
			loadedView.setVisibility(state == STATE_SUCCEED ? VISIBLE : GONE);
		}
	}
}
