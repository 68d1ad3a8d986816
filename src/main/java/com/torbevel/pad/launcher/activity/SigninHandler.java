/*
 * Bound to the looper of the thread that creates it, where the default constructor takes that
 * thread's looper, so SigninTask can post from its own thread. Each code it receives becomes a UI
 * update and a toast.
 */
package com.torbevel.pad.launcher.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torbevel.pad.utils.ToastUtil;

/**
 * Shows SigninTask's outcome on SigninActivity: the score (also kept in the "score" pref) and a
 * toast.
 */
class SigninHandler extends Handler {
	private final SigninActivity activity;

	SigninHandler(SigninActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		case 1:
			// Codes 0 and 1 carry the score as a Float in obj. A score of 0 clears the text rather
			// than showing "0.0".
			float score = (Float) msg.obj;
			activity.scoreText.setText(score == 0 ? "" : "" + score);
			activity.getSharedPreferences("torbevel", Context.MODE_PRIVATE).edit().putFloat("score", score).commit();
			ToastUtil.showToast(activity, msg.what == 0 ? "积分加10" : "今天已经签到过了哦", Toast.LENGTH_SHORT);
			break;
		case 2:
			ToastUtil.showToast(activity, "请登录", Toast.LENGTH_SHORT);
			break;
		// Code 3 and any code not handled above share this failure toast.
		default:
			ToastUtil.showToast(activity, "失败了，请稍后重试", Toast.LENGTH_SHORT);
			break;
		}
	}
}
