/*
 * Shows a search screen that looks up either videos or games, chosen by the "from" intent extra.
 * initData reads that extra, and then initViews uses it to decide whether the category spinner
 * appears, while onClick uses it to pick which search task to start. initData must run before
 * initViews, because initViews installs the categoryAdapter built there and branches on
 * searchSource. searchVideos and searchGames each POST the keyword with the login token to a
 * remote search endpoint, ask for the first 50 results and parse the "data" element with Gson.
 * showVideoResults and showGameResults bind a result list to the shared resultList together with a
 * matching item click handler.
 */
package com.torbevel.pad.video.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.GameBean;
import com.torbevel.pad.bean.IqiyiVideo;
import com.torbevel.pad.game.adapter.GameListAdapter;
import com.torbevel.pad.login.LoginManager;
import com.torbevel.pad.ui.base.BaseActivity;
import com.torbevel.pad.utils.DimenUtil;
import com.torbevel.pad.utils.HttpResult;
import com.torbevel.pad.utils.HttpUtil;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.video.adapter.VideoListAdapter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class SearchActivity<T> extends BaseActivity implements View.OnClickListener {
	private ActionBar actionBar;
	private ImageButton searchButton;
	private RelativeLayout searchLayout;
	private Button searchBtn;
	EditText keywordEdit;
	private Spinner categorySpinner;
	private ArrayAdapter<String> categoryAdapter;
	/**
	 * Filled once in initData with 16 labels and backs categoryAdapter, so the spinner shows them
	 * in insertion order.
	 */
	private List<String> categoryNames = new ArrayList<String>();
	private ListView resultList;
	ImageView emptyView;

	/**
	 * Copy of the "from" intent extra. Only "video" and "game" start a search in onClick, and only
	 * "video" shows the category spinner.
	 */
	private String searchSource;
	/**
	 * Starts as the first spinner label. searchVideos leaves out the category field only when this
	 * equals "all".
	 */
	String category = "全部";
	// Category keys in the same order as the spinner entries
	String[] categoryKeys = { "all", "movie", "tv", "show", "cartoon",
			"entertainment", "life", "finance", "information", "sport",
			"music", "children", "documentary", "travel", "game", "education" };
	InputMethodManager inputMethodManager;

	private TorbeVelApp app = TorbeVelApp.getInstance();

	/**
	 * Replaces whatever adapter resultList had, possibly the game one, and builds the click
	 * listener from the same videos list, so clicked positions index into that list.
	 */
	private void showVideoResults(List<IqiyiVideo> videos) {

		VideoListAdapter vlAdapter = new VideoListAdapter(this, videos);
		resultList.setAdapter(vlAdapter);
		resultList.setOnItemClickListener(new VideoItemClickListener(this,
				videos));

	}

	/**
	 * Performs blocking network I/O on the calling thread, so it must not run on the main thread.
	 * It returns null when the status is not 200, when data is absent or its b() equals "[]", or
	 * when an encoding, protocol or I/O exception is caught and printed.
	 */
	private List<IqiyiVideo> searchVideos(String keyword) {
		HttpPost hPost = new HttpPost(
				"http://api.mediahub.example/v1/api/videos/search2");
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("keyword", keyword));
		if (!category.equals("all")) {
			pairs.add(new BasicNameValuePair("category", category));
		}
		// Paging is fixed, so every search asks for the first 50 results, sent as form-encoded
		// strings.
		pairs.add(new BasicNameValuePair("start", "0"));
		pairs.add(new BasicNameValuePair("amount", "50"));
		List<IqiyiVideo> videos = null;
		try {
			hPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			// The token is read when each request is built, so a new login changes the header for
			// the next search.
			hPost.setHeader("Authorization", " Bearer " + LoginManager.getToken());
			HttpClient getClient = new DefaultHttpClient();
			// Only the connect timeout is set, at 6000 ms; no limit is set here for reading the
			// response.
			getClient.getParams().setParameter("http.connection.timeout", 6000);
			HttpResponse httpResponse = getClient.execute(hPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				String jsVideos = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(jsVideos).getAsJsonObject();
				object.get("ret_code");
				object.get("ret_msg");
				object.get("size");
				JsonElement dataJe = object.get("data");
				// A null or matching data element leaves videos null rather than an empty list, so
				// callers must check for null.
				if (dataJe != null && !dataJe.b().equals("[]")) {
					videos = gson.fromJson(dataJe.b(),
							new VideoTypeToken(this).getType());
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return videos;

	}

	/**
	 * Same binding pattern as showVideoResults, with GameListAdapter and a game click listener
	 * over the same games list.
	 */
	private void showGameResults(List<GameBean> games) {
		GameListAdapter gAdapter = new GameListAdapter(this, games);
		resultList.setAdapter(gAdapter);
		resultList.setOnItemClickListener(new GameItemClickListener(this, games));
	}

	/**
	 * Sends a JSON body through HttpUtil with an explicit Content-Type header, for example
	 * {"keyword":"abc","start":"0","amount":"50"}. No category is sent. Unlike searchVideos it
	 * catches nothing, so a malformed or non-object body makes the Gson parser throw to the
	 * caller.
	 */
	final List<GameBean> searchGames(String keyword) {
		JsonObject object = new JsonObject();
		object.addProperty("keyword", keyword);
		object.addProperty("start", "0");
		object.addProperty("amount", "50");
		Map<String, String> headParams = new HashMap<String, String>();
		headParams.put("Authorization", " Bearer " + LoginManager.getToken());
		headParams.put("Content-Type", "application/json");
		HttpResult result = HttpUtil.post(
				"http://api.mediahub.example/v1/api/games/search", object
						.toString().getBytes(), headParams);
		List<GameBean> games = null;
		if (result.getStatusCode() == 200) {
			Gson gson = new Gson();
			JsonObject jsonObject = new JsonParser().parse(result.getBody())
					.getAsJsonObject();
			jsonObject.get("code");
			jsonObject.get("name");
			jsonObject.get("size");
			JsonElement jsonElement = jsonObject.get("data");
			// Here b() is compared with an empty string, not "[]"; games stays null on non-200,
			// missing data or that match.
			if (jsonElement != null && !jsonElement.b().equals("")) {
				games = gson.fromJson(jsonElement.b(),
						new GameTypeToken(this).getType());
			}

		}
		return games;

	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_search);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Null when the extra is absent. Then the spinner is hidden and neither search branch in
		// onClick runs.
		searchSource = getIntent().getStringExtra("from");
		// Add activity to global var list
		((TorbeVelApp) getApplication()).getActivityList().add(this);

		// Initial category list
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
		// Closed spinner rows use R.layout.spinner_item, while the open dropdown uses the
		// platform's simple dropdown row.
		categoryAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, categoryNames);
		categoryAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public void initActionBar() {
		// set actionbar
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the MATCH_PARENT LayoutParams passed to setCustomView decide
		// its size.
		final View customNav = inflater.inflate(R.layout.actionbar_search, null);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(customNav, layout);
		actionBar.setDisplayShowCustomEnabled(true);
		// These ids live in the inflated action bar view, so the lookups only succeed after
		// setCustomView has attached it.
		searchButton = ((ImageButton) findViewById(R.id.actionbar_search));
		searchButton.setOnClickListener(this);
		((ImageView) findViewById(R.id.common_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.actionbar_title)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.actionbar_title)).setText("搜索");
	}

	@Override
	public void initViews() {
		keywordEdit = (EditText) findViewById(R.id.keyword);
		keywordEdit
				.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
		resultList = (ListView) findViewById(R.id.search_result);
		searchBtn = (Button) findViewById(R.id.btn_search);
		searchBtn.setOnClickListener(this);
		categorySpinner = (Spinner) findViewById(R.id.spinner_catalog);
		// Needs categoryAdapter from initData. For any other source the spinner is removed from
		// layout and the search box gets a 16dp left margin instead.
		if ("video".equals(searchSource)) {
			categorySpinner.setAdapter(categoryAdapter);
			categorySpinner.setOnItemSelectedListener(new CategorySelectedListener(this));
		} else {
			categorySpinner.setVisibility(View.GONE);
			((RelativeLayout.LayoutParams) searchLayout.getLayoutParams()).leftMargin = DimenUtil.dpToPx(16);
		}

		emptyView = (ImageView) findViewById(R.id.iv_empty);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_back:
			// The keyboard is toggled only when the input method reports active, and this happens
			// before the screen finishes.
			if (inputMethodManager.isActive())
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
						InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.btn_search:
			// Empty input shows a toast and returns without touching the keyboard or starting a
			// task.
			if (keywordEdit.getText().toString().equals("")) {
				ToastUtil.show(this, "搜索内容不能为空", Toast.LENGTH_SHORT);
				return;
			}
			if (inputMethodManager.isActive())
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
						InputMethodManager.HIDE_NOT_ALWAYS);
			String keyword = keywordEdit.getText().toString();
			if ("video".equals(searchSource)) {
				// Every plain space is removed before searching, so "star wars" is sent as
				// "starwars".
				new VideoSearchTask(this).execute(keyword.replace(" ", ""));
			} else if ("game".equals(searchSource)) {
				new GameSearchTask(this).execute(keyword.replace(" ", ""));
			}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// Push start-up is reported after super.onCreate, each time this screen is created.
		mPushAgent.onAppStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((TorbeVelApp) getApplication()).getActivityList().remove(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume, so the analytics session follows the
		// screen's visibility.
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}
}
