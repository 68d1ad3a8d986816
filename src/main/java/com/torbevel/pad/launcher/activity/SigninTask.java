package com.torbevel.pad.launcher.activity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torbevel.pad.launcher.bean.Score;
import com.torbevel.pad.utils.HttpHelper;
import com.torbevel.pad.utils.LogUtils;

import org.apache.http.entity.StringEntity;

/**
 * The daily check-in of SigninActivity, run on its own thread: posts the user's id to the score
 * service and tells SigninHandler the outcome (0 = signed in, 1 = already today, 2 = not logged in,
 * 3 = failed).
 */
class SigninTask implements Runnable {
	private final SigninActivity activity;

	SigninTask(SigninActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String id = activity.loginUser.getId() + "";
		// The user's id goes both in the path and as the UTF-8 body.
		HttpHelper.HttpResult result = HttpHelper.post("http://mobile.padservice.example/v1/api/score/sign/" + id,
				new StringEntity(id, "UTF-8"));
		// No result, or any status but 200, is reported as failed (3).
		if (result == null || result.getCode() != 200) {
			activity.handler.sendEmptyMessage(3);
			return;
		}
		LogUtils.debug(activity.tag, result.getBody());
		try {
			Score score = new Gson().fromJson(result.getBody(), Score.class);
			// 150001 means signed in and 150002 means already signed today. Any other code is
			// reported as not logged in (2).
			if (score.getRet_code() == 150001) {
				activity.handler.obtainMessage(0, score.getScore()).sendToTarget();
			} else if (score.getRet_code() == 150002) {
				activity.handler.obtainMessage(1, score.getScore()).sendToTarget();
			} else {
				activity.handler.sendEmptyMessage(2);
			}
		} catch (JsonSyntaxException e) {
			LogUtils.error(e);
			activity.handler.sendEmptyMessage(3);
		}
	}
}
