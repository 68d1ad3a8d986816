/*
 * Abstract list adapter backed by a raw ArrayList, with helpers built on the activity field for
 * connectivity checks, toasts and progress dialogs. Subclasses supply getView and must set
 * activity and items before the list is queried, since getCount and every helper dereference them.
 */
package com.torbevel.pad.video.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.torbevel.pad.utils.ToastUtil;

import java.util.ArrayList;

public abstract class MyBaseAdapter extends BaseAdapter {

	protected Activity activity;

	protected ArrayList items;

	protected ProgressDialog progressDialog;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Appends in place without calling notifyDataSetChanged, unlike resetItems, which also ignores
	 * a null list.
	 */
	public void addItems(ArrayList items) {
		this.items.addAll(items);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获得数据集合
	 * 
	 * @return ArrayList集合
	 */
	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	/**
	 * 重新设置items
	 */
	public void resetItems(ArrayList ls) {
		if (ls != null) {
			items = ls;
			notifyDataSetChanged();
		}
	}
	/**
	 * 判断是否联网
	 * 
	 * @return 若已经联网返回true,否则false
	 */
	protected boolean isNetworkAvailable() {
		// Any active NetworkInfo counts as online; its connected state is not checked.
		ConnectivityManager conn = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo widiInfo = conn.getActiveNetworkInfo();
		if (widiInfo == null) {
			return false;
		}
		return true;
	}

	/**
	 * 显示string.xml中的字符串
	 */
	protected void showResourceToast(int resId) {
		String text = activity.getResources().getString(resId);
		ToastUtil.showToast(activity,text, Toast.LENGTH_LONG);
	}

	/**
	 * 创建数据加载对话框：<br/>
	 * 点击back键dialog消失
	 * 
	 * @return ProgressDialog
	 */
	public ProgressDialog createProgressDialog(int msg) {
		// The dialog is returned unshown, so the caller must call show().
		ProgressDialog dialog = new ProgressDialog(activity);
		String text = activity.getResources().getString(msg);
		dialog.setMessage(text);
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);
		return dialog;
	}
	
	/**
	 * Despite the parameter name, this shows the given text itself rather than looking up a
	 * resource.
	 */
	protected void showToast(String resId){
		Toast.makeText(activity, resId, Toast.LENGTH_LONG).show();
	}
}
