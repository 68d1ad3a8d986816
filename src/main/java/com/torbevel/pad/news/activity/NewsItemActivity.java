/*
 * Shows a web page whose address comes from the "URL" intent extra in a WebView with the action
 * bar hidden. The activity sits in the application's activity list from initViews until onDestroy.
 * initData looks up the WebView in the layout set by initViews, so initViews must run first.
 */
package com.torbevel.pad.news.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.utils.LogUtils;

/**
 * 新闻展示
 */
public class NewsItemActivity extends BaseActivity {

    private static final String URL_KEY = "URL";
    private WebView webView;
    private String url;


    @Override
    public void initViews() {
        getSupportActionBar().hide();
        setContentView(R.layout.activity_browser);
        ((TorbeVelApp) getApplication()).getActivityList().add(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        webView = (WebView) findViewById(R.id.webview_browser);
        url = getIntent().getStringExtra(URL_KEY);
        // SINGLE_COLUMN reflows the page to the screen width; JavaScript and built-in zoom are
        // turned on before the first load.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (null != url) {
                    view.loadUrl(url);
                } else {
                    LogUtils.error(className, "url is null");
                }
                return true;
            }
        });
    }

    @Override
    public void initActionBar() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((TorbeVelApp) getApplication()).getActivityList().remove(this);
    }
}
