/*
 * A keyword search screen. The typed keyword is appended to a fixed search URL, and the result
 * page loads inside a WebView. Each search creates a new WaitingDialog, which the WebViewClient
 * shows while a page loads and dismisses when it finishes. Links open in the same WebView, and the
 * back key steps back through its history before it leaves the screen. The activity adds itself to
 * the application's activity list on create and removes itself on destroy.
 */
package com.torbevel.pad.magazine.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

public class SearchActivity extends Activity implements OnClickListener  {
	private InputMethodManager imm;
	private EditText keywordInput;
	private WebView resultWebView;
	private Button searchButton;
	private ImageView backButton;
	/**
	 * Replaced with a new WaitingDialog on each accepted search, and read by the WebViewClient
	 * callbacks.
	 */
	Dialog waitingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_webview);
		((TorbeVelApp) getApplication()).getActivities().add(this);
		imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initViews();
	}
	private void initViews(){
		keywordInput=(EditText) findViewById(R.id.keyword);
		resultWebView=(WebView) findViewById(R.id.search_result);
		searchButton=(Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this);
		backButton=(ImageView) findViewById(R.id.search_back);
		backButton.setOnClickListener(this);
		WebSettings ws =resultWebView.getSettings();
		ws.setJavaScriptEnabled(true);  
        ws.setSupportZoom(true);  
        ws.setBuiltInZoomControls(true);  
        ws.setJavaScriptCanOpenWindowsAutomatically(true);  
        ws.setPluginState(WebSettings.PluginState.ON);//可设置使支持Flash   
        ws.setBlockNetworkImage(false);  
        ws.setUseWideViewPort(true);  
        ws.setLoadWithOverviewMode(true);  
		resultWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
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
				// Loading the URL here and returning true keeps link navigation inside this
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btn_search) {
			// Only a non-empty keyword starts a search; for example, "abc" loads the base search
			// URL followed by "abc".
			if (keywordInput.getText().toString()!=null&&!"".equals(keywordInput.getText().toString())){
				resultWebView.loadUrl("http://zazhi.114la.com/so_"+keywordInput.getText().toString());
				waitingDialog = new WaitingDialog(this);
				// Hides the soft keyboard using the clicked button's window token.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}

		} else if (viewId == R.id.search_back) {
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is used for WebView history only while there is a page to return to; otherwise the
		// default handling finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && resultWebView.canGoBack()) {
			resultWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((TorbeVelApp) getApplication()).getActivities().remove(this);
		// Releases the WebView's resources once the activity is torn down.
		resultWebView.destroy();
	}
}
