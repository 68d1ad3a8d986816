/*
 * Builds the account page from the login user held by TorbeVelApp.instance. Each time the view is
 * created, it fills that user's login name, nickname and gender into their labels.
 */
package com.torbevel.pad.launcher.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.launcher.activity.UserCenterActivity;

/**
 * "个人信息" page of the user centre: the signed-in user's account details.
 */
public class UserInfoFragment extends Fragment {
	private UserCenterActivity.ItemListener itemListener;

	public static UserInfoFragment newInstance(UserCenterActivity.ItemListener itemListener) {
		UserInfoFragment fragment = new UserInfoFragment();
		fragment.itemListener = itemListener;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_info, container, false);
		// A login user must be set before this page opens, because the getters below are called on
		// it directly. The labels are read once per view creation, so later changes show only when
		// the view is rebuilt.
		LoginUser user = TorbeVelApp.instance.getLoginUser();
		((TextView) view.findViewById(R.id.txt_info_loginname)).setText(user.getLoginname());
		((TextView) view.findViewById(R.id.txt_info_nickname)).setText(user.getNickname());
		((TextView) view.findViewById(R.id.txt_info_gender)).setText(user.getGendar());
		return view;
	}
}
