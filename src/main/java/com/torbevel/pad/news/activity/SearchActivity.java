/*
 * Lets the user type a keyword and shows Baidu News search results for it in an embedded WebView,
 * with a waiting dialog while each page loads. onCreate sets the layout without a title bar,
 * registers in the application's activity list and calls initViews, which wires the search and
 * back buttons and a WebViewClient. A search click encodes the keyword and loads the results URL,
 * and links inside the results stay in the same WebView.
 */
package com.torbevel.pad.news.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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

/**
 * Activity-搜索界面
 *
 */
public class SearchActivity extends Activity  implements View.OnClickListener{

    private EditText keywordInput;
    private Button searchButton;
    private WebView resultView;
    private InputMethodManager inputMethodManager;
    private ImageView backButton ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_webview);
        ((TorbeVelApp) this.getApplication()).getActivityList().add(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
    }

    WaitingDialog waitingDialog;
    private void initViews() {
        keywordInput = (EditText) findViewById(R.id.keyword);
        resultView = (WebView) findViewById(R.id.search_result);
        searchButton = (Button) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.search_back);
        backButton.setOnClickListener(this);
        // One dialog is created here and reused: onPageStarted shows it and onPageFinished
        // dismisses it.
        waitingDialog = new WaitingDialog(SearchActivity.this);
        resultView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                // Keeps navigation from result links inside this WebView; returning true tells
                // WebView that the load is handled here.
                view.loadUrl(s);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Shown on every page start, including redirects, and dismissed again on the
                // matching finish.
                waitingDialog.show();
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                if(waitingDialog != null){
                    waitingDialog.dismiss();
                }
                super.onPageFinished(webView, s);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_search:
                // Only a non-empty keyword starts a search; an empty field leaves the current page
                // as it is.
                if (keywordInput.getText().toString() != null && !"".equals(keywordInput.getText().toString())) {
                    try {
                        // The keyword is form-encoded in GB2312, so "ab c" becomes "ab+c" before
                        // it is placed into the query.
                        resultView.loadUrl("http://news.baidu.com/ns?word="
                                + URLEncoder.encode(keywordInput.getText().toString(), "gb2312") + "&tn=news&from=news&cl=2&rn=20&ct=1");
                    } catch (UnsupportedEncodingException e) {
                        // If the GB2312 charset is unavailable, the news home page is loaded
                        // instead of the results.
                        resultView.loadUrl("http://news.baidu.com");
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.search_back:
                // Back closes the activity, and onDestroy then removes it from the activity list.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((TorbeVelApp) this.getApplication()).getActivityList().remove(this);
    }
}
