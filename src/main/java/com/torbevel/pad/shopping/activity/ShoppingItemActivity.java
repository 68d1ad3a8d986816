/*
 * Shows one web page, whose address comes from the launching Intent's "URL" extra, in a WebView
 * that fills the screen with the action bar hidden. initData looks up views in the layout that
 * initViews sets, so initViews must run first. Links the page follows load in the same WebView. A
 * progress bar is shown while a page loads. Back steps through the WebView's history before the
 * activity closes.
 */
package com.torbevel.pad.shopping.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.utils.LogUtils;

public class ShoppingItemActivity extends BaseActivity {
    /**
     * Intent extra key for the page address; if the caller leaves it out, getStringExtra yields
     * null and that null is what loadUrl receives.
     */
    private static final String URL_EXTRA = "URL";
    private WebView webView;
    private String url;
    ProgressBar progressBar;
    
    @Override
    public void initViews() {
        getSupportActionBar().hide();
        // Must come before initData, whose findViewById calls only find views once this layout is
        // set.
        setContentView(R.layout.webview);
        ((TorbeVelApp)getApplication()).getActivityList().add(this);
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
        ((RelativeLayout)findViewById(R.id.webview_loading)).setVisibility(android.view.View.GONE);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        url = getIntent().getStringExtra(URL_EXTRA);
        WebSettings webSettings = webView.getSettings();
        // SINGLE_COLUMN lays page content out in one column to fit the view width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl(url);
        // Returning true after loading the link in this same view keeps followed links inside this
        // WebView; a null url is only logged and nothing loads.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url != null){
                    view.loadUrl(url);
                }else{
                    LogUtils.log(className, "url is null");
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar is visible only between a page's start and finish callbacks.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and is copied straight into the bar.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
    
    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first; only when there is no earlier page does the
        // activity itself handle back and close.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onDestroy() {
        // Undoes the registration made in initViews.
        super.onDestroy();
        ((TorbeVelApp)getApplication()).getActivityList().remove(this);
    }
    @Override
    public void initActionBar() {
        
    }
}
