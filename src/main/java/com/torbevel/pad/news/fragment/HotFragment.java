/*
 * Loads the top 15 hot news and shows them in a plain ListView. loadData refills the shared
 * newsList only when a result came back, so a failed load keeps the previous items;
 * checkLoadResult then turns the raw result into the page state. createLoadedView binds that same
 * list, together with the ids of news opened before, so those titles show grey.
 */
package com.torbevel.pad.news.fragment;

import android.view.View;
import android.widget.ListView;

import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.NewsBean;
import com.torbevel.pad.news.adapter.L_News_Adapter;
import com.torbevel.pad.parse.DataServiceFactory;
import com.torbevel.pad.ui.fragment.BaseFragment;
import com.torbevel.pad.ui.widget.LoadingPage;
import com.torbevel.pad.utils.ChannelDao;
import com.torbevel.pad.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot news page: the news of the "hot" category in a list.
 */
public class HotFragment extends BaseFragment {
	/**
	 * Final and filled in place, so the adapter's reference stays valid across reloads.
	 */
	private final List<NewsBean> newsList = new ArrayList<NewsBean>();

	@Override
	protected LoadingPage.LoadResult loadData() {
		String url = "http://api.example/v1/api/news/top?category=hot&start=0&amount=15";
		// The app's suffix is worked out from the base URL and appended to it.
		List<NewsBean> news = DataServiceFactory.getDataService().getNews(
				url + TorbeVelApp.getInstance().getUrlSuffix(url), true, "hot");
		if (news != null) {
			newsList.clear();
			newsList.addAll(news);
		}
		return checkLoadResult(news);
	}

	@Override
	protected View createLoadedView() {
		ListView listView = new ListView(UIUtils.getAppContext());
		listView.setAdapter(new L_News_Adapter(UIUtils.getAppContext(), newsList,
				ChannelDao.getNewsClicked()));
		return listView;
	}
}
