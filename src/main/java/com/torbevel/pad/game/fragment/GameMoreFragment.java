/*
 * Shows a grid of game entries from GameMoreAdapter, built directly in onCreateView.
 */
package com.torbevel.pad.game.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.umeng.analytics.MobclickAgent;
import com.torbevel.pad.R;
import com.torbevel.pad.game.adapter.GameMoreAdapter;
import com.torbevel.pad.ui.fragment.BaseFragment;
import com.torbevel.pad.ui.widget.LoadingPage;

public class GameMoreFragment extends BaseFragment {

	private GridView gridView;
	private View contentView;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GameMoreFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GameMoreFragment");
	}

	/**
	 * The view is built here without calling super.onCreateView, and the two loading hooks below
	 * return null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_game_more, null);
		gridView = (GridView) contentView.findViewById(R.id.game_more_gv);
		GameMoreAdapter adapter = new GameMoreAdapter(contentView.getContext());
		gridView.setAdapter(adapter);
		return contentView;
	}

	@Override
	protected LoadingPage.LoadResult loadData() {
		return null;
	}

	@Override
	protected View createLoadedView() {
		return null;
	}
}
