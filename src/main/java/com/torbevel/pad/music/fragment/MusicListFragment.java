/*
 * Hosts the music home layout and puts one MusicFragment, built with "hot" and an empty second
 * argument, in its music_home_frame.
 */
package com.torbevel.pad.music.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbevel.pad.R;

/**
 * The music home page: the channel list (MusicFragment, sorted by heat, all categories).
 */
public class MusicListFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_music_home, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// After re-creation, the child manager has already restored the earlier MusicFragment, so
		// adding only when the frame is empty avoids stacking a second one.
		if (getChildFragmentManager().findFragmentById(R.id.music_home_frame) == null) {
			getChildFragmentManager().beginTransaction()
					.add(R.id.music_home_frame, MusicFragment.newInstance("hot", "")).commit();
		}
	}
}
