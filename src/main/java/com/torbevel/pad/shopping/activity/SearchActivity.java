/*
 * Shows a keyword field and a WebView. Tapping search loads a search page for the typed keyword,
 * and the back button closes the screen. A waiting dialog is shown while each page loads and is
 * dismissed when loading finishes. The activity adds itself to the application's activity list in
 * onCreate and removes itself in onDestroy.
 */
package com.torbevel.pad.shopping.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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

public class SearchActivity extends Activity implements View.OnClickListener {
    
    private EditText   keywordInput;
    private WebView   resultView;
    private InputMethodManager inputMethodManager;
    private Button      searchButton;
    private ImageView   backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features have to be requested
        // before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_webview);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ((TorbeVelApp)getApplication()).getActivities().add(this);
        bindViews();
    }

    private void bindViews() {
        keywordInput = (EditText) findViewById(R.id.keyword);
        resultView = (WebView) findViewById(R.id.search_result);
        searchButton = (Button) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.search_back);
        backButton.setOnClickListener(this);
        // The dialog is created before the WebViewClient is attached, so onPageStarted always
        // finds a dialog to show.
        waitingDialog = new WaitingDialog(this);
        //WebView设置
        resultView.setWebViewClient(new WebViewClient() {
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                
                // Loading the link in this same WebView and returning true keeps every followed
                // link inside this screen instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //WebView开始载入
                waitingDialog.show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //WebView载入完毕
                if(waitingDialog != null){
                    // A page that finishes loading hides the dialog that onPageStarted showed.
                    waitingDialog.dismiss();
                }
                super.onPageFinished(view, url);
            }
    
        });
    }
    WaitingDialog waitingDialog;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_search: {
                // An empty keyword does nothing.
                if(keywordInput.getText().toString() != null && !("".equals(keywordInput.getText().toString()))){
                    try {
                        // Uri.encode percent-escapes the keyword, so "red shoes" becomes
                        // "red%20shoes". If loadUrl throws, a long toast is shown instead.
                        resultView.loadUrl("http://weigou.baidu.com/search?f=sug&q=" + Uri.encode(keywordInput.getText().toString()));
                       } catch (Exception e) {
                            ToastUtil.showToast(SearchActivity.this, "未找到相关应用", Toast.LENGTH_LONG);
                       }
                }
               break;
            }
            case R.id.search_back: {
                // finish also leads to onDestroy, which takes this activity off the application's
                // list.
                finish();
                break;
            }
            default:
                break;
        }
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		((TorbeVelApp)getApplication()).getActivities().remove(this);
	}
    
}
