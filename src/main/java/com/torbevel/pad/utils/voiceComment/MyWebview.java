package com.torbevel.pad.utils.voiceComment;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * The news page's web view. Links open inside it; while a page loads the progress bar follows the
 * progress and the second bar spins, and a page that fails to load shows the reload button.
 */
public class MyWebview extends WebView {
	private ProgressBar progressBar;
	private ProgressBar loadingBar;
	private ImageView reloadView;

	public MyWebview(Context context) {
		super(context);
	}

	public MyWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Hands over the views that show the loading state; reloadListener runs when the reload
	 * button is tapped.
	 */
	public void setupLoadingViews(ProgressBar progressBar, ProgressBar loadingBar, ImageView reloadView,
			View.OnClickListener reloadListener) {
		// Must be called before a page loads: the clients below use these fields without null
		// checks.
		this.progressBar = progressBar;
		this.loadingBar = loadingBar;
		this.reloadView = reloadView;
		reloadView.setOnClickListener(reloadListener);
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps links inside this view instead of handing them to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				MyWebview.this.loadingBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Nothing here hides the reload button again; that is left to reloadListener.
				MyWebview.this.progressBar.setVisibility(View.GONE);
				MyWebview.this.loadingBar.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				MyWebview.this.reloadView.setVisibility(View.VISIBLE);
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				MyWebview.this.progressBar.setProgress(newProgress);
				// The bar stays visible until progress reaches 100.
				MyWebview.this.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
	}
}
