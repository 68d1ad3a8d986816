/*
 * Loads the page named by the "URL" intent extra into a WebView with JavaScript and zoom on,
 * keeping link navigation inside the same view. A progress bar follows loading, and the page title
 * fills the title view when no TITLE_EXTRA was supplied. The left button steps back through the
 * WebView history and leaves the screen once the history is empty. On destroy the WebView is
 * detached and destroyed, and finish sets a result only when pendingResult is positive.
 */
package com.torbevel.pad.magazine.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;

public class MagazineDetailActivity extends Activity implements View.OnClickListener {
	public static final int requestCode = 15;
	public static final String IMG_URL_EXTRA = "com.tiantian.news.NewsBrowserActivity.URL_IMG";
	public static final String ITEM_ID_EXTRA = "com.tiantian.news.NewsBrowserActivity.ACTION_NEW_ITEM_ID";
	public static final String TITLE_EXTRA = "com.tiantian.news.NewsBrowserActivity.ACTION_TITLE";
	public static final String RESULT_EXTRA = "com.tiantian.news.NewsBrowserActivity.ACTION_RESULT";

	/**
	 * Same key that MagazineCategoryActivity uses for the magazine's address.
	 */
	private static final String URL_EXTRA = "URL";

	private ViewGroup webContainer;
	private WebView webView;
	ImageView backButton;
	ImageView forwardButton;
	private ImageView reloadButton;
	private ImageView closeButton;
	ProgressBar progressBar;
	private String url;
	private long pendingResult;
	private final String tag = "NewsBrowserActivity";
	TextView titleView;
	/**
	 * -1 equals Activity.RESULT_OK and is the value finish reports.
	 */
	private int resultCode = -1;
	private View leftButton;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		((TorbeVelApp) getApplication()).getActivities().add(this);
		leftButton = findViewById(R.id.imageview_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textview_title);
		progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
		webContainer = (ViewGroup) findViewById(R.id.web_frame_layout);
		webView = (WebView) findViewById(R.id.webview_browser);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL here keeps followed links in this WebView
				// instead of handing them to another app.
				view.removeAllViews();
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
				// the navigation buttons are not part of this layout and may be absent
				if (forwardButton != null) {
					forwardButton.setEnabled(view.canGoForward());
				}
				if (backButton != null) {
					backButton.setEnabled(view.canGoBack());
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
				if (forwardButton != null) {
					forwardButton.setEnabled(view.canGoForward());
				}
				if (backButton != null) {
					backButton.setEnabled(view.canGoBack());
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The progress value runs from 0 to 100 and moves the bar that onPageStarted shows
				// and onPageFinished hides.
				progressBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {

				// A caller-supplied title takes precedence; the page title is used only when
				// TITLE_EXTRA is missing or empty, as it is when launched with just the "URL"
				// extra.
				if (TextUtils
						.isEmpty(getIntent().getExtras().getString(TITLE_EXTRA))) {
					if (title != null) {
						setTitle(title);
						if (titleView != null) {
							titleView.setText(title);
						}
					}
				}
				super.onReceivedTitle(view, title);
			}
		});
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
			}
		});

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setBlockNetworkImage(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		String url = getIntent().getStringExtra(URL_EXTRA);
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_left:
			if (webView.canGoBack()) {
				// Steps back one page in the WebView history; with no history the press falls
				// through to the normal back behaviour, which closes the screen.
				webView.goBack();
			} else {
				super.onBackPressed();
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
		if (webView != null) {
			// The WebView is detached from its container before destroy, and the field is nulled
			// so a second pass skips this block.
			webContainer.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		finish();
	}

	public void finish() {
		// A result is attached only when pendingResult is positive; it carries resultCode both as
		// the result code and in RESULT_EXTRA.
		if (this.pendingResult > 0l) {
			this.setResult(this.resultCode,
					this.getIntent().putExtra(RESULT_EXTRA, this.resultCode));
		}

		super.finish();
	}

}
