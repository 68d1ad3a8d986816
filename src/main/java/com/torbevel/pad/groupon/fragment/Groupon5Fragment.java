/*
 * Shows five group-buying entry images and hands each tap to an external app. loadData() gates the
 * page on connectivity. onClick() starts the matching app by explicit package and activity name in
 * a new task. When the platform reports that activity missing, it falls back to a
 * DownloadAppDialog carrying that app's display name and download link. onResume and onPause
 * bracket the page for MobclickAgent analytics under one page name.
 */
package com.torbevel.pad.groupon.fragment;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.umeng.analytics.MobclickAgent;
import com.torbevel.pad.R;
import com.torbevel.pad.ui.dialog.DownloadAppDialog;
import com.torbevel.pad.ui.fragment.BaseFragment;
import com.torbevel.pad.ui.widget.LoadingPage;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.UIUtils;

/**
 *  团购-5个团购网站界面
 * 
 */
public class Groupon5Fragment extends BaseFragment implements View.OnClickListener, BaseSliderView.OnSliderClickListener {
	/**
	 * Holds the page inflated in createLoadedView(); it is null until that runs.
	 */
	private View rootView;
	private ImageView enterQidian,enter3gbook,enterReading,enterTencent,enter58Tuan;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This page name must match the one passed in onPause, so each start is paired with an
		// end.
		MobclickAgent.onPageStart("Groupon5Fragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		// Ends the page started in onResume, using the same name string.
		MobclickAgent.onPageEnd("Groupon5Fragment");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Slider clicks are accepted but ignored; the body is empty.
	 */
	@Override
	public void onSliderClick(BaseSliderView slider) {
	}
	
	/**
	 * This builds the page shown after loadData() returns SUCCEED, and routes all five entry images to
	 * onClick. The shared layout's toggle bar is hidden on this page.
	 */
	@Override
	protected View createLoadedView() {
		// Inflated with no parent, so no parent layout params apply until BaseFragment places the
		// view.
		rootView = View.inflate(getActivity(), R.layout.activity_groupon_main, null);
		enterQidian = (ImageView) rootView.findViewById(R.id.novel_enter_qidian);
		enter3gbook = (ImageView) rootView.findViewById(R.id.novel_enter_3gbook);
		enterReading = (ImageView) rootView.findViewById(R.id.novel_enter_reading);
		enterTencent = (ImageView) rootView.findViewById(R.id.novel_enter_tencent);
		enter58Tuan = (ImageView) rootView.findViewById(R.id.groupon_58tuan);
		enterQidian.setOnClickListener(this);
		enter3gbook.setOnClickListener(this);
		enterReading.setOnClickListener(this);
		enterTencent.setOnClickListener(this);
		enter58Tuan.setOnClickListener(this);
		LinearLayout rg = ((LinearLayout)rootView.findViewById(R.id.toggle_bar_rg));
		rg.setVisibility(View.GONE);
		return rootView;
	}
	
	@Override
	protected LoadingPage.LoadResult loadData() {
		// Uses the application context, so the check does not depend on the fragment still being
		// attached to an activity.
		Context context = UIUtils.getAppContext();
		boolean networkConnected = NetWorkHelper.isNetworkConnected(context);

		// Offline gives ERROR. Otherwise SUCCEED is returned without fetching anything, because
		// the page holds only fixed images.
		if (!networkConnected) {
			return LoadingPage.LoadResult.ERROR;
		}

		return LoadingPage.LoadResult.SUCCEED;
	}
	
	@Override
	public void onClick(View v) {
		// Each of the five image cases follows the same try/catch pattern; only the component and
		// the dialog's name and URL differ.
		switch (v.getId()) {
		case R.id.novel_enter_qidian:
			try {
				Intent it=new Intent();
				// An explicit component names both the package and the activity class, so only
				// that exact activity in that app can be started.
				it.setComponent(new ComponentName("www.manzuo.com", "www.manzuo.com.Main"));
				// NEW_TASK starts the other app in its own task rather than on this app's back
				// stack.
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
			} catch (ActivityNotFoundException e) {
				// Reached when no installed activity matches the component. Instead of launching,
				// the dialog offers that app's APK for download.
				DownloadAppDialog dlgDownload = new DownloadAppDialog(getActivity(),R.style.CommentsDialogStyleBottom);
				dlgDownload.setAppName("满座团购");
				dlgDownload.setDownloadUrl("http://mobile.apphost.example/download/apps/groupon/1103/manzuotuan.apk");
				dlgDownload.show();
			}
			break;
		// Same pattern as the case above, with a different target package, activity and download
		// entry.
		case R.id.novel_enter_3gbook:
			try {
				Intent it=new Intent();
				it.setComponent(new ComponentName("com.lashou.groupurchasing", "com.lashou.groupurchasing.activity.StartActivity"));
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
			} catch (ActivityNotFoundException e) {
				DownloadAppDialog dlgDownload = new DownloadAppDialog(getActivity(),R.style.CommentsDialogStyleBottom);
				dlgDownload.setAppName("拉手团购");
				dlgDownload.setDownloadUrl("http://mobile.apphost.example/download/apps/groupon/1103/lashoutuan.apk");
				dlgDownload.show();
			}
			break;
		case R.id.novel_enter_reading:
			try {
				Intent it=new Intent();
				it.setComponent(new ComponentName("com.sankuai.meituan", "com.sankuai.meituan.activity.Welcome"));
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
			} catch (ActivityNotFoundException e) {
				DownloadAppDialog dlgDownload = new DownloadAppDialog(getActivity(),R.style.CommentsDialogStyleBottom);
				dlgDownload.setAppName("美团团购");
				dlgDownload.setDownloadUrl("http://mobile.apphost.example/download/apps/groupon/1103/meituan.apk");
				dlgDownload.show();
			}
			break;
		case R.id.novel_enter_tencent:
			try {
				Intent it=new Intent();
				it.setComponent(new ComponentName("com.wowotuan", "com.wowotuan.LoadingActivity"));
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
			} catch (ActivityNotFoundException e) {
				DownloadAppDialog dlgDownload = new DownloadAppDialog(getActivity(),R.style.CommentsDialogStyleBottom);
				dlgDownload.setAppName("窝窝团");
				dlgDownload.setDownloadUrl("http://mobile.apphost.example/download/apps/groupon/1103/wowotuan.apk");
				dlgDownload.show();
			}
			break;
		case R.id.groupon_58tuan:
			try {
				Intent it=new Intent();
				it.setComponent(new ComponentName("com.fanwe.tuan", "com.fanwe.activity.InitActivity"));
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
			} catch (ActivityNotFoundException e) {
				DownloadAppDialog dlgDownload = new DownloadAppDialog(getActivity(),R.style.CommentsDialogStyleBottom);
				dlgDownload.setAppName("58校园团");
				dlgDownload.setDownloadUrl("http://mobile.apphost.example/download/apps/groupon/1103/58xiaoyuantuan.apk");
				dlgDownload.show();
			}
			break;
		case R.id.common_back:
			getActivity().finish();
			break;
		}
	}
}
