/*
 * Shows a magazine table of contents as a pull-to-refresh list with a directory indicator above
 * it. initViews fills a shared title list from built-in sample titles. loadData reports whether
 * there is anything to show. createContentView inflates the layout and wires up the list and the
 * indicator. Pulling down starts a GetDataTask that refills that same list in place and refreshes
 * the adapter, and onStop cancels any running task.
 */
package com.torbevel.pad.magazine.activity;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;
import com.torbevel.pad.R;
import com.torbevel.pad.magazine.adapter.MagazineDistoryAdapter;
import com.torbevel.pad.magazine.widget.DirectoryIndicator;
import com.torbevel.pad.ui.widget.LoadingPage;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MagazineDistoryActivity extends ProgressActivity {

	private View rootView;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private MagazineDistoryAdapter adapter;
	private DirectoryIndicator indicator;
	private String sampleTitles[] = { "封面", "不离婚的理由，一亿美元够不够?", "本土导演们,看看人家.",
			"贝家公子配得上?" };
	private ArrayList<String> titles;

	@Override
	public void initViews() {
		// Copies the seed titles into a new list, so the clear() in addTitles never touches
		// sampleTitles.
		titles = new ArrayList<String>();
		for (int i = 0; i < sampleTitles.length; i++) {
			titles.add(sampleTitles[i]);
		}
	}

	@Override
	protected LoadingPage.LoadResult loadData() {
		SystemClock.sleep(1000);
		// A non-empty list succeeds whatever the network state; only an empty list reaches the
		// network check that picks ERROR or EMPTY.
		if (titles != null && titles.size() > 0) {
			return LoadingPage.LoadResult.SUCCEED;
		} else if (!NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
			return LoadingPage.LoadResult.ERROR;
		} else if (titles != null && titles.size() > 0) {
			return LoadingPage.LoadResult.SUCCEED;
		} else {
			return LoadingPage.LoadResult.EMPTY;
		}
	}

	@Override
	protected View createContentView() {
		rootView = UIUtils.inflateView(R.layout.activity_magazine_distory);
		initListView();
		initIndicator();
		return rootView;
	}

	public void initListView() {
		refreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.mag_dis_listview);
		listView = refreshListView.getRefreshableView();
		refreshListView.setPullToRefreshOverScrollEnabled(false);
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new MagazineDistoryAdapter();
		// The adapter is given the titles list that addTitles later rewrites before calling
		// notifyDataSetChanged.
		adapter.setData(titles);
		listView.setAdapter(adapter);
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Stamps the header with the time of this pull, for example "01-03 14:07".
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(getCurrentTime());
						// An AsyncTask instance can execute only once, so each pull creates a new
						// one; the field keeps the latest so onStop can cancel it.
						dataTask = new GetDataTask();
						dataTask.execute();
					}
				});
		// 设置下拉刷新的声音
		SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(
				UIUtils.getAppContext());
		refreshListView.setOnPullEventListener(soundListener);
		// Every row opens the same detail screen; the position is ignored.
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UIUtils.startActivityByClass(MagazineDetailActivity.class);
				MagazineDistoryActivity.this.overridePendingTransition(
						R.anim.left_in, R.anim.left_out);
			}
		});
	}

	public String getCurrentTime() {
		String label = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date(System.currentTimeMillis()));
		return label;
	}

	public void initIndicator() {
		indicator = (DirectoryIndicator) rootView
				.findViewById(R.id.distory_indicator);
		indicator
				.setOnIndicateListener(new DirectoryIndicator.OnDirectoryIndicateListener() {
					@Override
					public void onIndicate(View view, int index) {
						// Only index 0 is handled: it closes this screen with the right-slide
						// animation, and other indices do nothing.
						switch (index) {
						case 0:
							finish();
							MagazineDistoryActivity.this
									.overridePendingTransition(
											R.anim.right_in,
											R.anim.right_out);
							break;
						}
					}
				});
	}

	GetDataTask dataTask;

	class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return loadTitles(params);
		}

		/**
		 * Runs on the UI thread after doInBackground has returned on a worker thread, so list and
		 * view updates happen here.
		 */
		protected void onPostExecute(String[] result) {
			addTitles(result);
		}

		protected String[] loadTitles(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			// Returns the same seed array, so a refresh restores the original four titles.
			return sampleTitles;
		}

		protected void addTitles(String[] result) {
			titles.clear();
			for (int i = 0; i < result.length; i++) {
				titles.add(result[i]);
			}
			adapter.notifyDataSetChanged();
			// Hides the pull header once the new data is in place.
			refreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (dataTask != null && !dataTask.isCancelled()) {
			// cancel(true) interrupts the sleep in loadTitles, and a cancelled AsyncTask skips
			// onPostExecute, so the list is left unchanged.
			dataTask.cancel(true);
		}
	}

}
