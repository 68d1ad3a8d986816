/*
 * Opens a URL inside another installed app by launching an explicit component with a custom action
 * and the URL as intent data. If the launch fails for any reason, including the app not being
 * installed, a short toast is shown instead.
 */
package com.torbevel.pad.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 塔读文学相关功能封装工具类
 */
public class TaduTools {
	// 塔读包名
	public static final String PACKAGE_NAME = "com.tadu.android";
	
	// 塔读主页入口
	public static final String LOADING_ACTIVITY_CLASS = "com.tadu.android.view.LoadingActivity";
	
	// 在塔读打开浏览器(带链接)
	public static final String ACTION_OPEN_BROWSER = "com.tadu.android.OPEN_BROWSER";
	
	/**
	 * 在塔读打开特定链接
	 */
	public static void openInTadu(Context context, String url) {
		try {
			Intent i = new Intent();
			i.setComponent(new ComponentName(
					PACKAGE_NAME, LOADING_ACTIVITY_CLASS));
			i.setAction(ACTION_OPEN_BROWSER);
			i.setData(Uri.parse(url));
			// A missing target app or a null url makes this throw; both are caught below.
			context.startActivity(i);
		} catch (Exception e) {
			Toast.makeText(context, "未安装塔读", Toast.LENGTH_SHORT).show(); 
		}
	}
}
