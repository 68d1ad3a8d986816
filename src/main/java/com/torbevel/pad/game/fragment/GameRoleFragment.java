/*
 * Sets categoryIndex to 0 for the inherited list code and passes each download start to the
 * adapter, dropping any start that arrives before the adapter exists.
 */
package com.torbevel.pad.game.fragment;

import com.torbevel.pad.game.activity.GameDetailsActivity;

/**
 * 角色扮演: the classified list for this category.
 */
public class GameRoleFragment extends GameMoreClassifyFragment implements GameDetailsActivity.NoticeUpdate {

	public GameRoleFragment() {
		categoryIndex = 0;
	}

	@Override
	public void onDownloadStart(int position, String packName) {
		if (adapter != null) {
			adapter.updateDownloadState(position, packName);
		}
	}
}
