/*
 * Shows the static magazine settings layout with no logic of its own.
 */
package com.torbevel.pad.magazine.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbevel.pad.R;

public class MagazineSettingFragment extends Fragment {

	public MagazineSettingFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_magazine_setting, container, false);
	}

}
