/*
 * Shows one game-list page in a WebView with JavaScript enabled. The URL is
 * GameListFragment.listUrls at the position that newInstance put in the arguments.
 */
package com.torbevel.pad.game.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A game list tab: a WebView over the tab's page in GameListFragment.listUrls.
 */
public class GameWebFragment extends Fragment {

	public static GameWebFragment newInstance(String title, int position) {
		GameWebFragment fragment = new GameWebFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		// The position argument is read with no fallback, so this fragment must be created through
		// newInstance.
		webView.loadUrl(GameListFragment.listUrls[getArguments().getInt("position")]);
		return webView;
	}
}
