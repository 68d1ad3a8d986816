/*
 * Receives share results for the given activity. On success it shows a fixed toast, sets result
 * code 8 and finishes the activity. On error it toasts the throwable's text, and a cancel does
 * nothing.
 */
package com.torbevel.pad.ugc;

import android.app.Activity;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.torbevel.pad.utils.ToastUtil;

import java.util.HashMap;

public class MyPlatformActionListener implements PlatformActionListener {
	private Activity activity;

	public MyPlatformActionListener(Activity sharedActivity) {
		activity = sharedActivity;
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		ToastUtil.showToast(activity, "分享成功", Toast.LENGTH_SHORT);
		// Result 8 is the code UGCActivity.onActivityResult forwards when one of its child screens
		// returns it.
		activity.setResult(8);
		activity.finish();
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		ToastUtil.showToast(activity, throwable.toString(), Toast.LENGTH_SHORT);
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}

}
