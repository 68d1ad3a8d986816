package com.torbevel.pad.launcher.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbevel.pad.R;

/**
 * The settings page inside a portal (VideoMainActivity's page 1): the settings screen's layout.
 */
public class UserSetFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This uses the settings activity's layout, but nothing here wires its views.
		return inflater.inflate(R.layout.activity_user_setting, container, false);
	}
}
