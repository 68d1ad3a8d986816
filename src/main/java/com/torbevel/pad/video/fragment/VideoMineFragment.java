/*
 * Shows three tappable tiles on a "mine" page and forwards each tap as a numeric item code to
 * whichever listener the constructor supplied. The "userCenter" argument, read once when the view
 * is built, chooses the code set: 11 to 13 go to the user-center listener, and 3 to 5 go to the
 * video listener.
 */
package com.torbevel.pad.video.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torbevel.pad.R;
import com.torbevel.pad.launcher.activity.UserCenterActivity;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.video.activity.VideoMainActivity;

/**
 * Suppresses lint's check on fragments with non-default constructors, which the two listener
 * constructors would trigger.
 */
@SuppressLint("ValidFragment")
public class VideoMineFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "VideoMineFragment";
	private View rootView;
	Bundle arguments;
	private RelativeLayout layoutTwo, layoutThree, layoutFour;
	private VideoMainActivity.MineListener mineListener;
	private UserCenterActivity.OnItemClickListener itemClickListener;

	public VideoMineFragment(VideoMainActivity.MineListener mineListener) {
		this.mineListener = mineListener;
	}

	/**
	 * Leaves both listeners null, so taps only log.
	 */
	public VideoMineFragment() {
	}

	public VideoMineFragment(UserCenterActivity.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_video_mine, null);
		initViews();
		return rootView;
	}

	private void initViews() {
		layoutTwo = (RelativeLayout) rootView.findViewById(R.id.video_mine_two);
		layoutThree = (RelativeLayout) rootView
				.findViewById(R.id.video_mine_three);
		layoutFour = (RelativeLayout) rootView
				.findViewById(R.id.video_mine_four);
		layoutTwo.setOnClickListener(this);
		layoutThree.setOnClickListener(this);
		layoutFour.setOnClickListener(this);
		// Arguments are read here, at view creation, and onClick uses this field rather than
		// calling getArguments again.
		arguments = getArguments();
	}

	@Override
	public void onClick(View v) {
		if (arguments == null) {
			LogUtils.log(TAG, "bundle id null");
		} else {
			LogUtils.log(TAG, arguments.getString("userCenter"));
		}
		// Example: with userCenter set to "userCenter", a tap on video_mine_three calls
		// itemClickListener.onItemClick(12); with no arguments or any other value it calls
		// mineListener.onMineItemClick(4). If the chosen listener is null, the tap does nothing.
		switch (v.getId()) {
		case R.id.video_mine_two:
			if (arguments != null
					&& "userCenter".equals(arguments
							.getString("userCenter", ""))) {
				if (itemClickListener != null) itemClickListener.onItemClick(11);
			} else {
				if (mineListener != null) mineListener.onMineItemClick(3);
			}
			break;
		case R.id.video_mine_three:
			if (arguments != null
					&& arguments.getString("userCenter", "").equals("userCenter")) {
				if (itemClickListener != null) itemClickListener.onItemClick(12);
			} else {
				if (mineListener != null) mineListener.onMineItemClick(4);
			}
			break;
		case R.id.video_mine_four:
			if (arguments != null
					&& arguments.getString("userCenter", "").equals("userCenter")) {
				if (itemClickListener != null) itemClickListener.onItemClick(13);
			} else {
				if (mineListener != null) mineListener.onMineItemClick(5);
			}
			break;
		}
	}
}
