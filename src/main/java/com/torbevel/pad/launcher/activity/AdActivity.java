/*
 * Shows a web page named by the launching intent in a WebView, with a progress bar and a share
 * action. onCreate reads the target URL, share URL, title, content id and user id extras, wires
 * the back and share images, and configures the WebView before loading the URL. Link clicks stay
 * inside the same WebView. The back key steps back through its history before closing the screen.
 */
package com.torbevel.pad.launcher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torbevel.pad.R;
import com.torbevel.pad.utils.ShareUtils;
import com.torbevel.pad.utils.swipback.SwipeBackActivity;

/**
 * 通用广告界面
 * 
 * 
 */
public class AdActivity extends SwipeBackActivity implements View.OnClickListener {
	
	private String shareUrl;
	private String title;
	private String contentId;
	private long userId;
	private WebView webView;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ad);
		Intent intent = getIntent();
		String url = intent.getStringExtra("targetURL");
		shareUrl = intent.getStringExtra("shareURL");
		title = intent.getStringExtra("title");
		contentId = intent.getStringExtra("contentId");
		// A missing userId extra becomes 0.
		userId = intent.getLongExtra("userId", 0);
		ImageView back = (ImageView) findViewById(R.id.common_back);
		back.setOnClickListener(this);
		TextView textTitle = (TextView) findViewById(R.id.actionbar_title);
		// Without a title extra, the layout's own title text stays.
		if(title != null){
			textTitle.setText(title);
		}
		ImageView share = (ImageView) findViewById(R.id.img_share);
		share.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.ad_webView);
		progressBar = (ProgressBar) findViewById(R.id.ad_webview_progressbar);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (progressBar != null) {
					// Receives the page load progress from 0 to 100 and mirrors it on the bar.
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
				// Loading the new URL here and returning true keeps every link inside this WebView
				// instead of handing it to another app.
				view.loadUrl(newUrl);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (progressBar != null) {
					// The bar is shown when a page starts and hidden again in onPageFinished.
					progressBar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				super.onPageFinished(view, url);
			}
		});

		settings.setBuiltInZoomControls(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		settings.setPluginState(WebSettings.PluginState.ON);

		settings.setBlockNetworkImage(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		// With no targetURL extra, the WebView stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		webView.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			this.finish();
			break;
		case R.id.img_share:
			// Sharing needs all three strings; if any extra was missing, the tap does nothing.
			if(title != null && shareUrl != null && contentId != null){
				ShareUtils.shareLink(this, title, shareUrl, userId, contentId);
			}
			break;
		default:

			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back walks the WebView's history first, and only finishes when there is nothing left to
		// go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
}
