/*
 * Sets categoryIndex to 1 for the inherited list code and passes each download start to the
 * adapter, dropping any start that arrives before the adapter exists.
 */
package com.torbevel.pad.game.fragment;

import com.torbevel.pad.game.activity.GameDetailsActivity;

/**
 * 射击冒险: the classified list for this category.
 */
public class GameShootFragment extends GameMoreClassifyFragment implements GameDetailsActivity.NoticeUpdate {

	public GameShootFragment() {
		categoryIndex = 1;
	}

	@Override
	public void onDownloadStart(int position, String packName) {
		if (adapter != null) {
			adapter.updateDownloadState(position, packName);
		}
	}
}
