/*
 * About screen with two actions. The back image closes the screen with a slide-right exit
 * animation, and the agreement button opens ClauseActivity. onResume reports the resume to
 * MobclickAgent analytics.
 */
package com.torbevel.pad.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.torbevel.pad.R;
import com.torbevel.pad.utils.swipback.SwipeBackActivity;

/**
 * "关于"界面
 * 
 * 
 */
public class AboutActivity extends SwipeBackActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ImageView back = (ImageView) findViewById(R.id.common_back);
		back.setOnClickListener(this);
		((Button)findViewById(R.id.btn_agreement)).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			AboutActivity.this.finish();
			// Called right after finish() so the exit uses base_slide_right_out; 0 means no enter
			// animation for the screen revealed underneath.
			AboutActivity.this.overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.btn_agreement:
			startActivity(new Intent(this,ClauseActivity.class));
			break;
		default:

			break;
		}
	}

}
