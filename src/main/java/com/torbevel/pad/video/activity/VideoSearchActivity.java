/*
 * Runs a keyword search for either videos or games, chosen by the "from" intent extra, and lists
 * the results. initViews reads that extra and builds the category spinner adapter, and initData
 * then wires the keyword box, search button and spinner using them. A search started by the
 * keyboard search key or the button runs on an AsyncTask that shows a waiting dialog, makes the
 * network request in the background, then fills the shared result list and points item clicks at a
 * details screen. The activity adds itself to the application's activity list when its views are
 * set up and removes itself in onDestroy.
 */
package com.torbevel.pad.video.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.GameBean;
import com.torbevel.pad.bean.IqiyiVideo;
import com.torbevel.pad.game.adapter.GameListAdapter;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.ui.dialog.WaitingDialog;
import com.torbevel.pad.utils.HttpHelper;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;
import com.torbevel.pad.video.adapter.SearchListAdapter;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Both search types share one ListView, so whichever search finishes last replaces the adapter and
 * the item click handler.
 */
public class VideoSearchActivity<T> extends BaseActivity implements View.OnClickListener {

	private ImageButton actionBarSearchButton;
	private RelativeLayout searchLayout;
	private android.support.v7.app.ActionBar actionBar;

	private ListView resultList;

	private Button searchButton;

	private ImageView emptyView;

	/**
	 * Holds the "from" extra; only "video" and "game" start a search, and any other value makes
	 * both search triggers do nothing.
	 */
	private String from;
	private TorbeVelApp app = TorbeVelApp.getInstance();

	EditText keywordEdit;
	InputMethodManager inputMethodManager;

	/**
	 * Display labels for the spinner, kept index-aligned with categoryValues.
	 */
	private List<String> categoryNames = new ArrayList<String>();
	private Spinner catalogSpinner;
	private ArrayAdapter<String> spinnerAdapter;

	/**
	 * Request values matched to the spinner by position, so both arrays must keep 16 entries in
	 * the same order; for example, position 1 maps to "movie".
	 */
	String[] categoryValues = { "all", "movie", "tv", "show", "cartoon",
			"entertainment", "life", "finance", "information", "sport", "music",
			"children", "documentary", "travel", "game", "education" };
	/**
	 * Overwritten with a categoryValues entry whenever the spinner reports a selection.
	 */
	String category = "全部";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
	public void initViews() {
		// initData reads from, inputMethodManager and spinnerAdapter, so this method must run
		// before it.
		setContentView(R.layout.activity_search);
		inputMethodManager = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		from = getIntent().getStringExtra("from");
		((TorbeVelApp) getApplication()).getActivities().add(this);

		// Adding these labels in the same order as categoryValues keeps the spinner position a
		// valid index into that array.
		categoryNames.add("全部");
		categoryNames.add("电影");
		categoryNames.add("电视剧");
		categoryNames.add("综艺");
		categoryNames.add("动漫");
		categoryNames.add("娱乐");
		categoryNames.add("生活");
		categoryNames.add("财经");
		categoryNames.add("咨询");
		categoryNames.add("体育");
		categoryNames.add("音乐");
		categoryNames.add("少儿");
		categoryNames.add("纪录");
		categoryNames.add("旅行");
		categoryNames.add("游戏");
		categoryNames.add("教育");
		spinnerAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, categoryNames);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	}

	@Override
	public void initData() {

		keywordEdit = (EditText) findViewById(R.id.keyword);
		// Handles the keyboard search action, and also an Enter key event on keyboards that send
		// one instead.
		keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(
								v.getWindowToken(), 0);
					}
					// The keyword is checked for emptiness before spaces are stripped, and the
					// stripped form is what gets sent.
					String keyword = keywordEdit.getText().toString();
					if (keyword.equals("")) {
						ToastUtil.showToast(VideoSearchActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT);
						return false;
					}
					if ("video".equals(from)) {
						new SearchVideoAsync().execute(keyword.replace(" ", ""));
					} else if ("game".equals(from)) {
						new SearchGameAsync().execute(keyword.replace(" ", ""));
					}
				}
				// Returning false in every branch leaves the editor's own handling of the action
				// in place.
				return false;
			}
		});

		searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
		resultList = (ListView) findViewById(R.id.search_result);
		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this);

		catalogSpinner = (Spinner) findViewById(R.id.spinner_catalog);
		// The spinner gets an adapter and listener only for video searches, so for games category
		// keeps its initial value.
		if ("video".equals(from)) {
			catalogSpinner.setAdapter(spinnerAdapter);
			catalogSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							category = categoryValues[position];
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
		} else {
			// 如果是搜索游戏，需隐藏分类
			catalogSpinner.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchLayout
					.getLayoutParams();
			// With the spinner gone, this margin keeps the search box 16 dp in from the left edge
			// instead of flush against it.
			params.leftMargin = UIUtils.dpToPx(16);
		}

		emptyView = (ImageView) findViewById(R.id.iv_empty);

	}

	@Override
	public void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		// The custom action bar layout supplies the back button, search button and title looked up
		// below, so it must be set before those findViewById calls.
		View cv = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.actionbar, null);
		actionBar.setCustomView(cv, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
		actionBar.setDisplayShowCustomEnabled(true);

		actionBarSearchButton = (ImageButton) findViewById(R.id.actionbar_search);
		actionBarSearchButton.setOnClickListener(this);

		((ImageView) findViewById(R.id.common_back)).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.actionbar_title);
		title.setVisibility(View.VISIBLE);
		title.setText("搜索");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			// Toggling rather than hiding the keyboard closes it if it is open while leaving the
			// screen.
			if (inputMethodManager.isActive()) {
				inputMethodManager.toggleSoftInput(
						InputMethodManager.SHOW_IMPLICIT,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			VideoSearchActivity.this.finish();
			break;

		case R.id.btn_search:
			LogUtils.d(className, "search   " + searchButton);
			// Mirrors the editor-action path: empty text shows a toast and stops, otherwise the
			// keyboard is toggled and the space-stripped keyword goes to the task matching from.
			if (keywordEdit.getText().toString().equals("")) {
				ToastUtil.showToast(this, "搜索内容不能为空", Toast.LENGTH_SHORT);
				return;
			}
			if (inputMethodManager.isActive()) {
				inputMethodManager.toggleSoftInput(
						InputMethodManager.SHOW_IMPLICIT,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			String keyword = keywordEdit.getText().toString();

			if ("video".equals(from)) {
				new SearchVideoAsync().execute(keyword.replace(" ", ""));
			} else if ("game".equals(from)) {
				new SearchGameAsync().execute(keyword.replace(" ", ""));
			}
			break;
		}
	}

	/**
	 * 展现搜索结果
	 * 
	 * @param videos
	 *            视频列表
	 */
	private void showVideoResults(final List<IqiyiVideo> videos) {
		// A new adapter per search replaces the previous results outright rather than appending to
		// them.
		SearchListAdapter adapter = new SearchListAdapter(this, videos);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intents = new Intent(VideoSearchActivity.this,
						VideoDetailsActivity.class);
				Bundle bundle = new Bundle();
				// The clicked video is handed to the details screen as a Serializable extra,
				// together with a fixed from marker.
				bundle.putSerializable("VideoBean", (Serializable) videos.get(position));
				intents.putExtras(bundle);
				intents.putExtra("from", "iqiyi");
				startActivity(intents);
			}

		});
	}

	/**
	 * 展示游戏搜索结果
	 * @param games
	 *            游戏列表
	 */
	private void showGameResults(final List<GameBean> games) {
		GameListAdapter gameListAdapter = new GameListAdapter(this, games);
		resultList.setAdapter(gameListAdapter);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The details activity is named by class-name string, so renaming that class
				// breaks this click without a compile error.
				Intent intent = new Intent().setClassName(VideoSearchActivity.this,
						"com.torbevel.pad.game.activity.GameDetailsActivity");
				intent.putExtra("game", (Serializable) games.get(position));
				startActivity(intent);
			}
		});
	}

	/**
	 * 请求视频搜索
	 * 
	 * @param keyword
	 *            查询的关键字
	 */
	private List<IqiyiVideo> searchVideos(String keyword) {
		List<IqiyiVideo> videos = null;
		// Sends a form-encoded POST asking for the first 50 hits (start 0, amount 50), with the
		// category field added only when category is not "all".
		HttpPost httpRequest = new HttpPost("http://api.service.example/v1/api/videos/search2");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("keyword", keyword));
		if (!category.equals("all")) {
			params.add(new BasicNameValuePair("category", category));
		}
		params.add(new BasicNameValuePair("start", "0"));
		params.add(new BasicNameValuePair("amount", "50"));
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// The header is built from the stored access token on every request, so a new token
			// takes effect on the next search.
			httpRequest.setHeader("Authorization", " Bearer "
					+ CloudToken.getAccessToken());
			HttpClient httpClient = new DefaultHttpClient();
			// Sets a 6000 ms connection timeout; failing to connect then raises an IOException,
			// which returns null.
			httpClient.getParams().setParameter(
					"http.connection.timeout", 6000);
			HttpResponse response = httpClient.execute(httpRequest);
			int reponseCode = response.getStatusLine().getStatusCode();
			// A non-200 status falls through to the final return null, which the task shows as the
			// empty-results image.
			if (reponseCode == 200) {
				String result = EntityUtils.toString(response.getEntity(),
						"UTF-8");
				Gson gson = new Gson();
				JsonParser jsonParser = new JsonParser();
				JsonObject jsonRet = (JsonObject) jsonParser.parse(result)
						.getAsJsonObject();
				JsonElement retCode = jsonRet.get("ret_code");
				JsonElement retMsg = jsonRet.get("ret_msg");
				JsonElement size = jsonRet.get("size");
				JsonElement data = jsonRet.get("data");
				// A list comes back only when data is present and not the string "[]"; in every
				// other case the method returns null.
				if (data != null && !data.getAsString().equals("[]")) {
					videos = gson.fromJson(data.getAsString(),
							new TypeToken<List<IqiyiVideo>>() {
							}.getType());
					return videos;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return null;

	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread while doInBackground runs on a worker
	 * thread, so the network call stays off the UI thread and the views are touched only
	 * afterwards.
	 */
	class SearchVideoAsync extends AsyncTask<String, String, List<IqiyiVideo>> {

		Dialog dialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created here and dismissed in showResult, so each task owns its own
			// dialog.
			dialog = new WaitingDialog(VideoSearchActivity.this);
			dialog.show();
		}

		@Override
		protected List<IqiyiVideo> doInBackground(String... arg0) {
			return searchInBackground(arg0);
		}

		@Override
		protected void onPostExecute(List<IqiyiVideo> result) {
			showResult(result);
		}

		protected List<IqiyiVideo> searchInBackground(String... arg0) {
			return searchVideos(arg0[0]);
		}

		/**
		 * A null result shows the empty image; a list hides it if shown and fills the list.
		 */
		protected void showResult(List<IqiyiVideo> result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result != null) {
				if (emptyView.getVisibility() == View.VISIBLE) {
					emptyView.setVisibility(View.GONE);
				}
				showVideoResults(result);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 请求游戏搜索
	 * 
	 * @param keyword
	 *            查询的关键字
	 */
	private List<GameBean> searchGames(String keyword) {
		// Starting from an empty list means a non-200 reply or empty data returns an empty list,
		// not null, so the caller shows an empty list rather than its not-found toast.
		List<GameBean> games = new ArrayList<GameBean>();

		// Unlike the video search, the body is a JSON object with a JSON content type and no
		// category field, still limited to the first 50 hits.
		JsonObject paramJSON = new JsonObject();
		paramJSON.addProperty("keyword", keyword);
		paramJSON.addProperty("start", "0");
		paramJSON.addProperty("amount", "50");
		Map<String, String> header = new HashMap<String, String>();
		header.put("Authorization", " Bearer " + CloudToken.getAccessToken());
		header.put("Content-Type", "application/json");
		HttpHelper.HttpResult result = HttpHelper.post("https://api.service.example/v1/api/games/search",
				paramJSON.toString().getBytes(), header);
		if (result.getCode() == 200) {
			Gson gson = new Gson();
			JsonParser jsonParser = new JsonParser();
			JsonObject jsonRet = (JsonObject) jsonParser.parse(result.getBody()).getAsJsonObject();
			JsonElement code = jsonRet.get("code");
			JsonElement name = jsonRet.get("name");
			JsonElement size = jsonRet.get("size");
			JsonElement data = jsonRet.get("data");
			// The data text is parsed as a list of games only when it is present and non-empty.
			if (data != null && !data.getAsString().equals("")) {
				games = gson.fromJson(data.getAsString(),
						new TypeToken<List<GameBean>>() {
						}.getType());
			}
		}
		return games;
	}

	private class SearchGameAsync extends
			AsyncTask<String, String, List<GameBean>> {

		Dialog dialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new WaitingDialog(VideoSearchActivity.this);
			dialog.show();
		}

		@Override
		protected List<GameBean> doInBackground(String... arg0) {
			return searchInBackground(arg0);
		}

		@Override
		protected void onPostExecute(List<GameBean> result) {
			showResult(result);
		}

		protected List<GameBean> searchInBackground(String... arg0) {
			return searchGames(arg0[0]);
		}

		/**
		 * Dismisses the dialog first, then shows the games or, for a null result, a long not-found
		 * toast.
		 */
		protected void showResult(List<GameBean> result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result != null) {
				showGameResults(result);
			} else {
				ToastUtil.showToast(VideoSearchActivity.this, "抱歉，未找到结果！",
						Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the entry added in initViews so the application list no longer references the
		// finished activity.
		super.onDestroy();
		((TorbeVelApp) getApplication()).getActivities().remove(this);
	}
}
