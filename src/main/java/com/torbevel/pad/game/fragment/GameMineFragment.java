/*
 * Shows a menu of three rows and forwards each tap, as an item number, to one of two
 * caller-supplied listeners. Each factory stores its listener in a field, and only the
 * MineListener factory also sets an empty arguments Bundle. onClick reads the "userCenter"
 * argument to choose which listener gets the number, so the arguments must match the factory used.
 */
package com.torbevel.pad.game.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torbevel.pad.R;
import com.torbevel.pad.game.activity.GameMainActivity;
import com.torbevel.pad.launcher.activity.UserCenterActivity;

public class GameMineFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	/**
	 * The empty Bundle carries no userCenter value, so every tap in onClick goes to mineListener.
	 */
	public static GameMineFragment newInstance(GameMainActivity.MineListener listener){
		GameMineFragment fragment = new GameMineFragment();
		fragment.mineListener = listener;
		fragment.setArguments(new Bundle());
		return fragment;
	}
	/**
	 * Only the item listener is stored and no arguments are set, so onClick routes to it only if a
	 * Bundle with userCenter set to "userCenter" is supplied.
	 */
	public static GameMineFragment newInstance(UserCenterActivity.OnItemClickListener listener){
		GameMineFragment fragment = new GameMineFragment();
		fragment.itemClickListener = listener;
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_video_mine,null);
		initViews();
		return rootView;
	}
	/**
	 * Runs after inflation in onCreateView, since it looks up the three rows in rootView.
	 */
	private void initViews(){
		mineTwo = (RelativeLayout) rootView.findViewById(R.id.video_mine_two);
		mineThree = (RelativeLayout) rootView.findViewById(R.id.video_mine_three);
		mineFour = (RelativeLayout) rootView.findViewById(R.id.video_mine_four);
		mineTwo.setOnClickListener(this);
		mineThree.setOnClickListener(this);
		mineFour.setOnClickListener(this);
	}
	private GameMainActivity.MineListener mineListener;
	private UserCenterActivity.OnItemClickListener itemClickListener;
	private RelativeLayout mineTwo;
	private RelativeLayout mineThree;
	private RelativeLayout mineFour;
	private static final String TAG = "VideoMineFragment";

	@Override
	public void onClick(View v) {
		Bundle bundle = getArguments();
		// The rows map to the fixed numbers 3, 4 and 5; for example, a tap on video_mine_three
		// without the flag calls mineListener.onMineItemClick(4).
		switch (v.getId()){
			case R.id.video_mine_two:
				// The empty default turns a missing key into an empty string, which fails the
				// equals test and routes to mineListener.
				if (bundle.getString("userCenter","").equals("userCenter")){
					itemClickListener.onItemClick(3);
				}else {
					mineListener.onMineItemClick(3);
				}
				break;
			case R.id.video_mine_three:
				if (bundle.getString("userCenter","").equals("userCenter")){
					itemClickListener.onItemClick(4);
				}else {
					mineListener.onMineItemClick(4);
				}
				break;
			case R.id.video_mine_four:
				if (bundle.getString("userCenter","").equals("userCenter")){
					itemClickListener.onItemClick(5);
				}else {
					mineListener.onMineItemClick(5);
				}
				break;
		}
	}
}
