/*
 * Dialog that names an app and downloads its apk when the user agrees. setAppName and
 * setDownloadUrl must be called before show: onCreate writes the name into the text, and the click
 * uses the URL. The file lands at the download dir plus the app name plus .apk, and the progress
 * text updates while the download runs.
 */
package com.torbevel.pad.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.torbevel.pad.R;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.ToastUtil;

import java.io.File;

/**
 * Offers an app that is not installed for download: the app's name, 下载 fetches its apk into the
 * download folder (showing the progress), 取消 closes the dialog.
 */
public class DownloadAppDialog extends Dialog implements View.OnClickListener {
	private String appName;
	private String downloadUrl;
	private TextView progressView;
	private Button downloadButton;

	public DownloadAppDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_download_app);
		((TextView) findViewById(R.id.download_app_name)).setText("尚未安装" + appName + "，是否下载？");
		progressView = (TextView) findViewById(R.id.download_app_progress);
		downloadButton = (Button) findViewById(R.id.download_app_ok);
		downloadButton.setOnClickListener(this);
		findViewById(R.id.download_app_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.download_app_cancel) {
			dismiss();
			return;
		}
		// Any click other than cancel is the download button, which stays disabled while the
		// download runs.
		downloadButton.setEnabled(false);
		new HttpUtils().download(downloadUrl, FileUtils.getDownloadDir() + appName + ".apk",
				new RequestCallBack<File>() {
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// The percentage uses long arithmetic; for example current 500 of total
						// 2000 gives 25. When the total is not known it shows a waiting text
						// instead.
						progressView.setText(total > 0 ? "已下载" + 100L * current / total + "%" : "下载中…");
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						ToastUtil.showToast(getContext(), appName + "下载成功", Toast.LENGTH_SHORT);
						dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtil.showToast(getContext(), appName + "下载失败", Toast.LENGTH_SHORT);
						progressView.setText("");
						// On failure the progress text clears and the button works again, so the
						// user can retry.
						downloadButton.setEnabled(true);
					}
				});
	}
}
