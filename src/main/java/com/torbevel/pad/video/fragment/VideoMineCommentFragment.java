/*
 * Lists the comments the logged-in user has posted on videos and opens the commented video in the
 * detail screen when a row is tapped. loadData replaces comments with the data service's result
 * and reports EMPTY, ERROR or SUCCEED. createLoadedView hands the current list to the adapter and
 * wires row taps. A tap fetches the video by the comment's video id with an authorized Volley
 * request and starts VideoDetailsActivity with the parsed bean. The click handler and the request
 * callbacks share itemClicking and loadingDialog.
 */
package com.torbevel.pad.video.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.IqiyiVideo;
import com.torbevel.pad.launcher.bean.MsgVideo;
import com.torbevel.pad.bean.SearchCommentsBean;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.parse.DataServiceFactory;
import com.torbevel.pad.ui.fragment.BaseFragment;
import com.torbevel.pad.ui.widget.LoadingPage.LoadResult;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;
import com.torbevel.pad.video.activity.VideoDetailsActivity;
import com.torbevel.pad.video.adapter.VideoMineCommentsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoMineCommentFragment extends BaseFragment {

	private TorbeVelApp app = TorbeVelApp.instance;
	private ListView listView;
	private View rootView;

	/**
	 * Set to an empty list in onCreate, then replaced wholesale by loadData with whatever the
	 * service returns, which can be null.
	 */
	List<SearchCommentsBean> comments;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		comments = new ArrayList<SearchCommentsBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected LoadResult loadData() {
		LoadResult loadResult;
		// Without a user id the result is EMPTY and no request is made.
		if (app.getLoginUser().getId() == null) {
			loadResult = LoadResult.EMPTY;
		} else {
			// start=1 with amount 2147483647, the largest int, asks for all of the user's video
			// comments in a single page.
			String URL = "http://mobile.videoapp.example/v1/api/comments/user/search?"
					+ "userId=" + app.getLoginUser().getId()
					+ "&type=video&start=1&amount=2147483647";
			if (!NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {
				loadResult = LoadResult.ERROR;
			} else {
				comments = DataServiceFactory.getDataService().getSearchComments(URL);
				// Both a null result and an empty list give EMPTY, so SUCCEED only follows when at
				// least one comment came back.
				if (comments != null && comments.size() > 0) {
					loadResult = LoadResult.SUCCEED;
				} else {
					loadResult = LoadResult.EMPTY;
				}
			}
		}

		return loadResult;
	}

	@Override
	protected View createLoadedView() {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_video_mine_comment, null);
		listView = (ListView) rootView.findViewById(R.id.video_mine_comments);
		VideoMineCommentsAdapter commentsAdapter = new VideoMineCommentsAdapter(
				rootView.getContext());
		// The adapter and the click handler read the same list, so a row position maps directly to
		// a comment.
		commentsAdapter.setComments(comments);
		listView.setAdapter(commentsAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The flag drops repeat taps until a callback clears it. The dialog is shown after
				// queuing, which is why the callbacks null-check it.
				if (!itemClicking) {
					itemClicking = true;
					fetchVideo(comments.get(position).getVideoId());
					loadingDialog = new ProgressDialog(getActivity());
					loadingDialog.setMessage("加载中");
					loadingDialog.show();
				}
			}
		});
		return rootView;
	}

	ProgressDialog loadingDialog;
	// Set while a video request is pending, so repeated taps are ignored
	boolean itemClicking;

	/**
	 * The id passed in is the comment's video id, which goes into the videos endpoint path.
	 */
	private void fetchVideo(String resourceId) {
		LogUtils.log(TAG, "getFilm");
		StringRequest request = new StringRequest("http://mobile.videoapp.example/v1/api/"
				+ "videos/" + resourceId, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.log(TAG, "video respose  " + response);
				Gson gson = new Gson();

				try {
					MsgVideo msg = gson.fromJson(response,
							new TypeToken<MsgVideo>() {
							}.getType());

					// The video is nested inside the outer message, so it is parsed a second time
					// into the bean sent to the detail screen.
					IqiyiVideo iqiyiVideo = gson.fromJson(msg.getVideo(),
							new TypeToken<IqiyiVideo>() {
							}.getType());
					// Even when the fragment is detached and this returns early, the finally block
					// still dismisses the dialog and clears itemClicking.
					if (getActivity() == null) {
						return;
					}

					Intent intent = new Intent(getActivity(),
							VideoDetailsActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					Bundle bundle = new Bundle();
					bundle.putSerializable("VideoBean", iqiyiVideo);
					intent.putExtras(bundle);
					startActivity(intent);
				} catch (JsonSyntaxException e) {
					ToastUtil.showToast(getActivity(), "获取影片数据失败",
							Toast.LENGTH_SHORT);
					e.printStackTrace();
				} finally {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					// Clearing the flag here lets the next tap start a new request, whether
					// parsing succeeded or threw JsonSyntaxException.
					itemClicking = false;
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				itemClicking = false;
				LogUtils.log(TAG, "" + error);
				error.printStackTrace();
				ToastUtil
						.showToast(getActivity(), "获取影片数据失败", Toast.LENGTH_SHORT);
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Authorization", " Bearer " + CloudToken.getAccessToken());
				return params;
			};
		};
		RequestManager.getRequestQueue().add(request);

	}
}
