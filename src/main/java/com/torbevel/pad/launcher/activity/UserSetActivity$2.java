/*
 * Receives the result of the update check that the activity starts. Because automatic popups are
 * turned off before that check, this listener alone decides what the user sees. An available
 * update opens the update dialog; no update, no Wi-Fi and a timeout each show a short toast.
 */
package com.torbevel.pad.launcher.activity;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;
import com.torbevel.pad.utils.ToastUtil;

class UserSetActivity$2 implements UmengUpdateListener{

	final UserSetActivity activity;

	UserSetActivity$2(UserSetActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo)
	{
		// Any status other than these four cases is ignored silently. The toasts say, in order,
		// that the app is already the latest version, that mobile networks use more data, and that
		// the request timed out.
		switch (updateStatus)
            {
	            case UpdateStatus.Yes: // has update
		            UmengUpdateAgent.showUpdateDialog(activity,
				            updateInfo);
		            break;
	            case UpdateStatus.No: // has no update
		            ToastUtil.showToast(activity, "已是最新版本",
				            Toast.LENGTH_SHORT);
		            break;
	            case UpdateStatus.NoneWifi: // none wifi
		            ToastUtil.showToast(activity, "2/3/4G下会消耗较多流量",
				            Toast.LENGTH_LONG);
		            break;
	            case UpdateStatus.Timeout: // time out
		            ToastUtil.showToast(activity, "请求超时",
				            Toast.LENGTH_SHORT);
		            break;
            }
	}

}
