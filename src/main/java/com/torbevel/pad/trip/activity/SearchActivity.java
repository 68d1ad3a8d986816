/*
 * Shows a keyword box and a WebView. Tapping the search button URL-encodes the typed keyword as
 * UTF-8 and loads a fixed search URL with it, and later link clicks stay inside the same WebView.
 * A waiting dialog is shown when a page starts loading and dismissed when it finishes. The back
 * key steps back through the WebView history before the screen closes, and the activity is in the
 * application's activity list from onCreate until onDestroy.
 */
package com.torbevel.pad.trip.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.ui.dialog.WaitingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchActivity extends Activity implements View.OnClickListener {
	private EditText keywordInput;
	private Button searchButton;
	private WebView resultWebView;
	private ImageView backButton;
	private InputMethodManager inputMethodManager;
	WaitingDialog waitingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because window features can't be requested once
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_webview);
		((TorbeVelApp) getApplication()).getActivityList().add(this);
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
		WebSettings webSettings = resultWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setBlockNetworkImage(false);
		webSettings.setUseWideViewPort(true);
		// The dialog is created before the client below is attached, because onPageStarted shows
		// it without a null check.
		waitingDialog = new WaitingDialog(this);
		resultWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps link clicks inside this WebView
				// instead of handing them to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				waitingDialog.show();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (waitingDialog != null) {
					waitingDialog.dismiss();
				}
				super.onPageFinished(view, url);
			}
		});
		resultWebView.setWebChromeClient(new WebChromeClient() {
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			// Empty input is ignored, so only a non-empty keyword triggers a load.
			if (keywordInput.getText().toString() != null
					&& !"".equals(keywordInput.getText().toString())) {
				try {
					// The keyword is percent-encoded as UTF-8, so spaces and non-ASCII characters
					// survive in the query string; for example, "a b" becomes "a+b".
					resultWebView.loadUrl("http://lvyou.baidu.com/search/webapp/scene?word="
							+ URLEncoder.encode(keywordInput.getText()
									.toString(), "utf-8") + "&fr=mainSearch");
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is a charset that every Java platform must support, so this branch is
					// not expected to run.
					e.printStackTrace();
				}
			}
			break;
		case R.id.search_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 监听back键事件 如果WebView里面还有上一层（没退到顶部） 则WebView里面执行返回 而不是直接主Activity结束
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && resultWebView.canGoBack()) {
			resultWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The removal below pairs with the add in onCreate.
		super.onDestroy();
		((TorbeVelApp) getApplication()).getActivityList().remove(this);
	}

}
