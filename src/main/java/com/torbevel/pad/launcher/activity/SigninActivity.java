/*
 * Shows a screen with a sign-in image and a score text; tapping the image reads the current login
 * user from the app singleton and starts SigninTask on a new thread. initViews looks up views in
 * the layout that initContent sets, so setContentView must already have run. scoreText, loginUser
 * and handler are package-visible, and SigninTask and SigninHandler are both built with this
 * activity.
 */
package com.torbevel.pad.launcher.activity;

import android.content.Context;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.ui.base.BaseActivity;

public class SigninActivity extends BaseActivity implements OnClickListener {

	private ImageView signinImage;
	TextView scoreText;
	private ActionBar actionBar;
	String tag = "SigninActivity";
	LoginUser loginUser;
	/**
	 * SigninHandler is built with this activity, so work started from here can post messages back
	 * to it.
	 */
	Handler handler = new SigninHandler(this);

	@Override
	public void initContent() {
		// Reports the app start to the push agent before the layout is set.
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		setContentView(R.layout.activity_signin);

	}

	@SuppressWarnings("deprecation")
	@Override
	public void initActionBar() {
		// getSupportActionBar returns null when the theme has no action bar, and the calls below
		// would then throw.
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		actionBar.setDisplayShowTitleEnabled(false);
		// the action bar shows a custom layout that fills its whole area
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.actionbar_search, null);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		actionBar.setCustomView(view, layoutParams);

		actionBar.setDisplayShowCustomEnabled(true);

		// This lookup works only after setCustomView has attached the inflated layout, so the
		// order of these steps matters.
		TextView actionbar_title = (TextView) findViewById(R.id.actionbar_title);
		actionbar_title.setVisibility(View.VISIBLE);
		actionbar_title.setText("积分签到");
		ImageView imageView = (ImageView) findViewById(R.id.common_back);
		imageView.setOnClickListener(new SigninBackListener(this));

	}

	@Override
	public void initViews() {

		signinImage = (ImageView) findViewById(R.id.iv_signin);
		scoreText = (TextView) findViewById(R.id.tv_score);

		signinImage.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Re-read on every click, so the task started below sees whoever is logged in at tap time.
		loginUser = TorbeVelApp.instance.getLoginUser();
		switch (v.getId()) {
		case R.id.iv_signin:

			// Each tap starts its own thread, so network work stays off the UI thread; nothing
			// here stops a second tap while one runs.
			new Thread(new SigninTask(this)).start();
			break;

		default:
			break;
		}
	}
}
