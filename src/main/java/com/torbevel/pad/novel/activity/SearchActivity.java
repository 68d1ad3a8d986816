/*
 * Search screen: typing a keyword and pressing the button builds a search URL with the keyword
 * encoded in GB2312 and loads it in an embedded WebView. A waiting dialog is shown while each page
 * loads. Links followed in the results stay in the same WebView, and the back key steps back
 * through its history before leaving. The activity adds itself to the application's activity
 * collection on create and removes itself on destroy.
 */
package com.torbevel.pad.novel.activity;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.Toast;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.ui.dialog.WaitingDialog;
import com.torbevel.pad.utils.ToastUtil;

import java.net.URLEncoder;

public class SearchActivity extends Activity implements View.OnClickListener {

	private EditText keywordInput;
	private Button searchButton;
	private ImageView backButton;
	private InputMethodManager inputMethodManager;
	private WebView resultView;
	/**
	 * Replaced with a new WaitingDialog on each search click, after loadUrl is issued; the page
	 * callbacks show and dismiss whichever instance the field holds at that moment.
	 */
	Dialog waitingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_webview);
		// 加入Activity栈集
		((TorbeVelApp) getApplication()).getActivities().add(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initViews();

	}

	private void initViews() {
		keywordInput = (EditText) findViewById(R.id.keyword);
		resultView = (WebView) findViewById(R.id.search_result);
		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.search_back);
		backButton.setOnClickListener(this);

		WebSettings settings = resultView.getSettings();
		// JavaScript, zoom, wide viewport and overview mode let the result pages run their scripts
		// and scale to fit the screen.
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setBlockNetworkImage(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		resultView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				waitingDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				waitingDialog.dismiss();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			finish();

			break;
		case R.id.btn_search:
			// Only non-empty text is searched; an empty field makes the button do nothing.
			String keyward = keywordInput.getText().toString();
			if (keyward != null) {
				if (!(new String("")).equals(keywordInput.getText().toString())) {
					try {
						// URLEncoder encodes the keyword as GB2312 bytes, and a space becomes '+';
						// the result is appended between fixed query parameters.
						resultView
								.loadUrl("http://t.xs.cn/web/search.php?searchconditions=1&keywords="
										+ URLEncoder.encode(keywordInput
												.getText().toString(), "gb2312")
										+ "&search-bton=%CB%D1%CB%F7");
						waitingDialog = new WaitingDialog(this);
						// Uses the button's window token to hide the soft keyboard once the search
						// starts.
						inputMethodManager.hideSoftInputFromWindow(
								v.getWindowToken(), 0);
					} catch (Exception e) {
						// encode throws UnsupportedEncodingException if the charset is
						// unavailable; the toast then reports that nothing was found.
						ToastUtil.showToast(this, "未找到相关内容",
								Toast.LENGTH_SHORT);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((TorbeVelApp) getApplication()).getActivities().remove(this);
		// Destroying the WebView releases its resources once the activity ends.
		resultView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while history exists; only with no history does the key
		// fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && resultView.canGoBack()) {
			resultView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
