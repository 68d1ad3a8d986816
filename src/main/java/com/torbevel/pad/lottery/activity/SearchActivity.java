/*
 * A keyword box, a search button and a WebView that shows results, with a waiting dialog showing
 * while each page loads. onCreate hides the title bar, sets the layout, adds the activity to the
 * application's list (onDestroy removes it), and then calls initViews to wire the views and
 * configure the WebView. Links stay inside the WebView, and the Back key steps through the WebView
 * history before it leaves the screen.
 */
package com.torbevel.pad.lottery.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.ui.dialog.WaitingDialog;

public class SearchActivity extends Activity implements View.OnClickListener {

	private EditText keywordInput;
	private WebView resultWebView;
	private Button searchButton;
	private ImageView backButton;

	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_webview);
		((TorbeVelApp) getApplication()).getActivities().add(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initViews();
	}

	private void initViews() {
		keywordInput = (EditText) findViewById(R.id.keyword);
		resultWebView = (WebView) findViewById(R.id.search_result);
		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.search_back);
		backButton.setOnClickListener(this);
		// JavaScript, zoom, script-opened windows and plugins are switched on. Wide viewport
		// together with overview mode scales pages to fit the view width.
		WebSettings setting = resultWebView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
		setting.setPluginState(WebSettings.PluginState.ON);// 启用插件
		setting.setBlockNetworkImage(false);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		// Created before the WebView client is set, since the client's page callbacks show and
		// dismiss this dialog.
		waitingDialog = new WaitingDialog(this);

		resultWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 设置加载进来的页面自由在WebView中响应,而不是打开浏览器
				view.loadUrl(url);
				// Returning true tells the WebView the URL was handled here, after loading it into
				// the same view.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Shown on every page start, including redirects and links followed inside the
				// view. The dismiss in onPageFinished hides it again.
				waitingDialog.show();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (waitingDialog != null)
					waitingDialog.dismiss();
				super.onPageFinished(view, url);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			// Loads only when the keyword field is non-empty; an empty field makes the button do
			// nothing.
			if (keywordInput.getText().toString() != null && !"".equals(keywordInput.getText().toString())) {
				resultWebView.loadUrl("http://m.lecai.com");
			}
			break;
		case R.id.search_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		boolean result = true;
		// While the WebView has history, Back steps back one page and the event is consumed by
		// returning true. Other keys, and Back on the first page, go to the default handling.
		if ((keyCoder == KeyEvent.KEYCODE_BACK) && resultWebView.canGoBack()) {
			resultWebView.goBack();
		} else {
			result = super.onKeyDown(keyCoder, event);
		}
		return result;
	}

	/**
	 * Shared by initViews and the anonymous WebViewClient callbacks.
	 */
	WaitingDialog waitingDialog;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((TorbeVelApp) getApplication()).getActivities().remove(this);
	}
}
