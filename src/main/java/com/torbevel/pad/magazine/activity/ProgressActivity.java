/*
 * A base class for screens whose content is shown through a LoadingPage. Each subclass supplies
 * two things: loadData, which returns a LoadingPage.LoadResult, and createContentView, which
 * builds the view shown once loading succeeds. initData creates the LoadingPage once, wires it to
 * those two methods and makes it the whole content view. showLoading, hideLoading and showError
 * pass calls on to that page and do nothing until initData has run.
 */
package com.torbevel.pad.magazine.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.torbevel.pad.ui.activity.VolleyRequestBaseActivity;
import com.torbevel.pad.ui.widget.LoadingPage;
import com.torbevel.pad.utils.L;
import com.torbevel.pad.utils.UIUtils;
import com.torbevel.pad.utils.ViewUtils;

/**
 * * 1、当界面数据加载前显示加载图片 2、数据加载为空时显示空图片 3、数据可以展示在界面上时；显示该界面的内容
 */
public abstract class ProgressActivity extends VolleyRequestBaseActivity {
	private static final String TAG = ProgressActivity.class.getName();
	/**
	 * Stays null until the first initData call and is reused on later calls.
	 */
	protected LoadingPage loadingPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		L.debug(TAG + " onCreateView()");
		return super.onCreateView(name, context, attrs);
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void showLoading() {
		if (loadingPage != null) {
			loadingPage.show();
		}
	}

	public void hideLoading() {
		if (loadingPage != null) {
			loadingPage.hideLoading();
		}
	}

	public void showError() {
		if (loadingPage != null) {
			loadingPage.showError();
		}
	}

	
	@Override
	public void initViews() {
		super.initViews();
	}

	@Override
	public void initData() {
		if (loadingPage == null) {
			L.debug(TAG + " mContentView 创建...");
			// Created with the application context rather than this activity.
			loadingPage = new LoadingPage(UIUtils.getAppContext()) {
				@Override
				public LoadResult load() {
					return ProgressActivity.this.loadData();
				}

				@Override
				public View createLoadedView() {
					return ProgressActivity.this.createContentView();
				}
			};
		} else {
			// A reused page is detached first, because setContentView throws IllegalStateException
			// for a view that still has a parent.
			ViewUtils.removeFromParent(loadingPage);
		}

		loadingPage.hideLoading();
		loadingPage.show();
		setContentView(loadingPage);
	}

	@Override
	public void initActionBar() {
		super.initActionBar();
	}
	/**
	 * 加载数据
	 */
	protected abstract LoadingPage.LoadResult loadData();

	/**
	 * 创建正确状态的视图
	 * 
	 * @return
	 */
	protected abstract View createContentView();

	

}
