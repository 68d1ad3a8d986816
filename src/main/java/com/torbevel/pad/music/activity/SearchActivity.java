/*
 * Shows a search screen that sends a typed keyword to a fixed web search page and renders the
 * results in an embedded WebView. The click handler builds the query URL and creates a loading
 * dialog. The nested WebViewClient keeps navigation inside the view and hides that dialog once a
 * page finishes loading.
 */
package com.torbevel.pad.music.activity;

import android.app.Activity;
import android.app.Dialog;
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
import com.torbevel.pad.ui.dialog.LoadingDialog;

public class SearchActivity extends Activity implements View.OnClickListener{

	private ImageView backButton;
	private WebView resultView;
	private EditText keywordInput;
	private Button searchButton;
	private InputMethodManager inputMethodManager;
	Dialog dialog;
	
	private void initViews(){
		keywordInput = (EditText) findViewById(R.id.keyword);
		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.search_back);
		backButton.setOnClickListener(this);
		resultView = (WebView) findViewById(R.id.search_result);
		//打开js支持
		WebSettings webSettings = resultView.getSettings();
		webSettings.setJavaScriptEnabled(true);
        //添加支持缩放
        webSettings.setSupportZoom(true);
        //将图片调整到适合webview大小
        webSettings.setUseWideViewPort(true);
        //支持内容自适应大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);     
        // 支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setBlockNetworkImage(false);
        resultView.setWebViewClient(new WebViewClientDemo());
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_search:
			// Only a non-empty keyword triggers a load. The text is appended to the URL as typed,
			// so the input jazz requests the page with key=jazz.
			if(keywordInput.getText().toString()!=null && !"".equals(keywordInput.getText().toString())){
				resultView.loadUrl("http://music.baidu.com/search?key="+keywordInput.getText().toString());
				dialog = new LoadingDialog(this);
				// Hides the soft keyboard using the clicked button's window token.
				// inputMethodManager is assigned in onCreate, which runs before any click arrives.
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			break;
		case R.id.search_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must come before setContentView, because Android rejects window features
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_webview);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView's resources after the activity itself is torn down.
		resultView.destroy();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back steps to the previous page while the WebView has history. It falls through to the
        // default handling, which closes the screen, only when there is no history left.
        if((keyCode == KeyEvent.KEYCODE_BACK)&&resultView.canGoBack()){    
        	resultView.goBack(); // goBack()表示返回WebView的上一页面  
            return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    }  
	
	// 在当前WebView中打开链接，页面加载完成后关闭对话框
	class WebViewClientDemo extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps clicked links inside this WebView
			// instead of leaving them to default handling.
			view.loadUrl(url);
			return true;
		}
		
    	@Override
    	public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dialog.hide();
    	}
	}
}
