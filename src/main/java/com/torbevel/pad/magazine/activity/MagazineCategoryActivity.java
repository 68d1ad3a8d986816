/*
 * Shows the magazines of one category, taken from the "category" intent extra, in a
 * pull-to-refresh list, and opens a tapped magazine in MagazineDetailActivity. Each load runs on a
 * pool thread: it posts the category name, parses the reply and hands the outcome to the UI thread
 * through the handler. The worker replaces the shared magazines field, so the handler's message 0
 * builds a fresh adapter over the new list, while message 1 only stops the refresh indicator. The
 * activity adds itself to the application's activity list on creation and removes itself on
 * destroy.
 */
package com.torbevel.pad.magazine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.magazine.adapter.MagazineAdapter;
import com.torbevel.pad.magazine.bean.Magazine;
import com.torbevel.pad.magazine.bean.MsgMagazine;
import com.torbevel.pad.manager.ThreadManager;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.utils.HttpHelper;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MagazineCategoryActivity extends BaseActivity implements View.OnClickListener,
		BaseSliderView.OnSliderClickListener {

	private ActionBar actionBar;
	private ImageButton searchButton;
	private TextView titleView;

	private Button button;
	private GridView gridView;
	PullToRefreshListView refreshListView;
	MagazineAdapter adapter;

	Gson gson = new Gson();
	List<Magazine> magazines = new ArrayList<Magazine>();
	/**
	 * Runs on the UI thread, so the list view is only touched here and never by the worker; "what"
	 * 0 means a non-empty list was loaded, 1 means no usable data.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A new adapter is needed because the worker reassigned magazines to a new list,
				// and the old adapter still holds the previous one.
				adapter = new MagazineAdapter(MagazineCategoryActivity.this, magazines);
				refreshListView.setAdapter(adapter);
				refreshListView.onRefreshComplete();
				break;

			case 1:
				refreshListView.onRefreshComplete();
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void initViews() {
		setContentView(R.layout.activity_magazine_catogory);
		((TorbeVelApp) getApplication()).getActivities().add(this);
		// Sets the field that setupList passes to loadMagazines, so it must be set before initData
		// loads anything.
		category = getIntent().getStringExtra("category");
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
		refreshListView = (PullToRefreshListView) this.findViewById(R.id.magazine_refresh);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the pull header with the current time before the reload starts.
				String label = DateUtils.formatDateTime(MagazineCategoryActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (NetWorkHelper.isNetworkAvailable(MagazineCategoryActivity.this)) {

					loadMagazines(category);
				} else {
					ToastUtil.showToastResource(MagazineCategoryActivity.this, R.string.check_connection, Toast.LENGTH_SHORT);
					// Without a network no load runs and no handler message comes, so the refresh
					// indicator has to be stopped here.
					refreshListView.onRefreshComplete();
				}
			}
		});
		refreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}
		});

		setupList();
	}

	/**
	 * 从服务器加载文章列表
	 */
	private void setupList() {
		// Starts with an adapter over the current, initially empty, list so the view has an
		// adapter before the first load finishes.
		adapter = new MagazineAdapter(MagazineCategoryActivity.this, magazines);
		refreshListView.setAdapter(adapter);
		loadMagazines(category);

		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(view.getContext(), MagazineDetailActivity.class);
				// The clicked position is reduced by one to index magazines, so position 1 opens
				// the first magazine; the magazine's getWap value becomes the "URL" extra the
				// detail screen loads.
				i.putExtra("URL", magazines.get(position - 1).getWap());
				startActivity(i);
			}
		});
	}

	private int pageIndex = 0;

	String category = "";

	/**
	 * The parameter is final so the Runnable can capture it, and it shadows the field of the same
	 * name.
	 */
	private void loadMagazines(final String category) {
		ThreadManager.getThreeThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("categoryName", category));
				try {
					HttpHelper.HttpResult httpResult = HttpHelper
							.postForm("http://api.magreader.example/v1/api/magzines/category",
									params);
					if (httpResult.getCode() == 200) {
						Type type = new TypeToken<MsgMagazine>() {
						}.getType();
						MsgMagazine msgMagazine = gson
								.fromJson(httpResult.getBody(), type);
						type = new TypeToken<List<Magazine>>() {
						}.getType();
						// The envelope's getMagzines value is parsed a second time into the
						// magazine list, and the result replaces the shared field.
						magazines = gson.fromJson(
								msgMagazine.getMagzines(), type);
						// Only a non-empty list reports success; a non-200 code, a null result or
						// an empty list all fall through to message 1.
						if (magazines != null && magazines.size() > 0) {
							handler.sendEmptyMessage(0);
							return;
						}
					}
					handler.sendEmptyMessage(1);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		// The inflated layout replaces the default action bar title and home views, which are
		// switched off above.
		LayoutInflater inflate = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View custom_view = inflate.inflate(R.layout.actionbar, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(custom_view, params);
		actionBar.setDisplayShowCustomEnabled(true);
		searchButton = (ImageButton) this.findViewById(R.id.actionbar_search);
		// The search button shares this listener, but onClick acts only on the back view.
		searchButton.setOnClickListener(this);
		titleView = (TextView) this.findViewById(R.id.actionbar_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("阅杂志");
		ImageView back = (ImageView) findViewById(R.id.common_back);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((TorbeVelApp) getApplication()).getActivities().remove(this);
	}
}
