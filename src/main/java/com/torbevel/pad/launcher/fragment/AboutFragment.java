/*
 * Inflates the about page and puts the text from SystemUtils.getUserInfoUpdateText in the version
 * label. Tapping the agreement button opens ClauseActivity. The fragment is its own click
 * listener, and only the agreement button is registered with it.
 */
package com.torbevel.pad.launcher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.launcher.activity.ClauseActivity;
import com.torbevel.pad.launcher.activity.UserCenterActivity;
import com.torbevel.pad.utils.SystemUtils;

/**
 * "关于" page of the user centre: the app's name and version, and the user agreement.
 */
public class AboutFragment extends Fragment implements View.OnClickListener {
	private UserCenterActivity.ItemListener itemListener;

	public static AboutFragment newInstance(UserCenterActivity.ItemListener itemListener) {
		AboutFragment fragment = new AboutFragment();
		// newInstance is the only place itemListener is set; the no-argument constructor leaves it
		// null.
		fragment.itemListener = itemListener;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about, container, false);
		((TextView) view.findViewById(R.id.txt_about_version)).setText(SystemUtils.getUserInfoUpdateText());
		view.findViewById(R.id.btn_agreement).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Any click opens the agreement, since btn_agreement is the only view this listener is set
		// on.
		startActivity(new Intent(getActivity(), ClauseActivity.class));
	}
}
