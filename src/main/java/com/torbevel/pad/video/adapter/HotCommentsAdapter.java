/*
 * Binds comments into rows that show avatar, user name, creation time, text and up/down counts,
 * and lets the user cast one up or down vote per comment. Vote state lives in two
 * SparseBooleanArrays keyed by list position, and getView reads them to choose button icons and
 * whether the buttons are enabled. A click goes through OnYesOrNoCilckListener. After a network
 * check it works on a background pool: it asks the server whether this user already voted, and if
 * not it calls upvoteComment or downvoteComment, which PUT the vote and return the new count
 * parsed from JSON. Results are posted back to the main thread and written into the CommentsBean
 * so that later rebinds show them.
 */
package com.torbevel.pad.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.CommentsBean;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.manager.ThreadManager;
import com.torbevel.pad.parse.DataServiceFactory;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HotCommentsAdapter extends BaseAdapter {
	/**
	 * Held by reference. getView and the listeners index into it by position, so positions must
	 * stay stable while a vote is in flight.
	 */
	List<CommentsBean> comments;
	private Context context;
	/**
	 * A true in yesSelected marks an up vote made through this adapter, and a true in noSelected
	 * marks a down vote. getView renders the case where both are true like the case where neither
	 * is.
	 */
	SparseBooleanArray yesSelected, noSelected;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public HotCommentsAdapter(Context context, List<CommentsBean> comments) {
		this.context = context;
		this.comments = comments;
		yesSelected = new SparseBooleanArray();
		noSelected = new SparseBooleanArray();
		// Seeds false for each initial position. Positions added later also read as false, because
		// SparseBooleanArray.get defaults to false.
		for (int i = 0; i < comments.size(); ++i) {
			yesSelected.put(i, false);
			noSelected.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView through the ViewHolder tag, then rebinds every field and attaches fresh
	 * listeners for this position, so a recycled row never keeps the previous row's listener or
	 * button state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_comments, null);
			holder.userHead = (ImageView) convertView
					.findViewById(R.id.user_head);
			holder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.commentInfo = (TextView) convertView
					.findViewById(R.id.comment_info);
			holder.commentContent = (TextView) convertView
					.findViewById(R.id.comment_content);
			holder.yesButton = (ImageButton) convertView
					.findViewById(R.id.btn_yes);
			holder.noButton = (ImageButton) convertView
					.findViewById(R.id.btn_no);
			holder.yesText = (TextView) convertView.findViewById(R.id.text_yes);
			holder.noText = (TextView) convertView.findViewById(R.id.text_no);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The avatar URL is the service base plus the bean's icon path. The options show the
		// default news image for an empty URI and fade the image in over 50 ms.
		String imageView = "http://mobile.videoapp.example/"
				+ comments.get(position).getUserIcon();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.img_news_default)
				.cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new FadeInBitmapDisplayer(50)).build();
		ImageLoader.getInstance().displayImage(imageView, holder.userHead,
				options);

		holder.userName.setText(comments.get(position).getUserName());

		holder.commentInfo.setText(formatCreateTime(position));

		holder.commentContent.setText(comments.get(position)
				.getCommentContent());

		holder.yesText.setText(comments.get(position).getFavorites() + ""); // 赞
		holder.noText.setText(comments.get(position).getOppopsition() + ""); // 踩

		// Each listener gets its own count view and the opposite button. onClick disables that
		// opposite button so the other vote cannot be sent while this one is pending.
		holder.yesButton.setOnClickListener(new OnYesOrNoCilckListener(
				position, true, holder.yesText, holder.noButton));
		holder.noButton.setOnClickListener(new OnYesOrNoCilckListener(position,
				false, holder.noText, holder.yesButton));

		// If only yes is set, the yes icon is highlighted, and if only no is set, the no icon is
		// highlighted; in both cases both buttons are disabled. Otherwise both icons are dim and
		// both buttons stay enabled.
		if (yesSelected.get(position) && !noSelected.get(position)) {
			holder.yesButton.setImageResource(R.drawable.icon_yes_pre);
			holder.noButton.setImageResource(R.drawable.icon_no_dis);
			holder.yesButton.setEnabled(false);
			holder.noButton.setEnabled(false);
		} else if (!yesSelected.get(position) && noSelected.get(position)) {
			holder.yesButton.setImageResource(R.drawable.icon_yes_dis);
			holder.noButton.setImageResource(R.drawable.icon_no_pre);
			holder.yesButton.setEnabled(false);
			holder.noButton.setEnabled(false);
		} else {
			holder.yesButton.setImageResource(R.drawable.icon_yes_dis);
			holder.noButton.setImageResource(R.drawable.icon_no_dis);
			holder.yesButton.setEnabled(true);
			holder.noButton.setEnabled(true);
		}

		return convertView;
	}

	/**
	 * Treats getCreateTime as epoch milliseconds in the default time zone. The pattern has no
	 * year, a 12-hour hour and no AM/PM marker, so 15:04:05 on 2 March becomes 03-02 03:04:05.
	 */
	@SuppressLint("SimpleDateFormat")
	private String formatCreateTime(int position) {
		DateFormat df = new SimpleDateFormat("MM-dd hh:mm:ss");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(comments.get(position).getCreateTime());
		return df.format(calendar.getTime());
	}

	public final class ViewHolder {
		public ImageView userHead;
		public TextView userName;
		public TextView commentInfo;
		public TextView commentContent;
		public ImageButton yesButton;
		public ImageButton noButton;
		public TextView yesText;
		public TextView noText;
	}

	/**
	 * Captures position, direction and target views when getView binds the row. The comment id and
	 * user id are also read then, not at click time.
	 */
	public class OnYesOrNoCilckListener implements OnClickListener {
		private ImageButton button;
		int position;
		boolean isYes;
		String commentId, userId;
		TextView countView;

		public OnYesOrNoCilckListener(int position, boolean isYes,
				TextView countView, ImageButton button) {
			this.position = position;
			this.isYes = isYes;
			this.countView = countView;
			this.button = button;
			this.commentId = comments.get(position).getId();
			this.userId = TorbeVelApp.getInstance().getLoginUser().getUserId() + "";
		}

		/**
		 * Runs on the main thread. With no network it only shows the connection toast. Otherwise
		 * it queues the check-and-vote task and disables the opposite button at once, before the
		 * server answers.
		 */
		@Override
		public void onClick(final View view) {
			if (NetWorkHelper.isNetworkAvailable(context)) { // 连网
				ThreadManager.getThreeThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						// The vote is sent only when the check returns 70020; any other code shows
						// the already-voted toast and sends nothing.
						String url = "http://mobile.videoapp.example/v1/api/comments/existedUpDownComment"
								+ "?userId=" + userId + "&commentId="
								+ comments.get(position).getId();
						// 返回70020表示未评价过
						int code = DataServiceFactory.getDataService()
								.getRetCode(url);
						Log.d("HotCommentsAdapter", "检测是否已经评价过："
								+ code);
						// 赞or踩
						if (code == 70020) {
							if (isYes) {
								try {
									// Blocks this pool thread on the PUT. On success the count is
									// posted to the count view and stored in the bean; a parse or
									// IO failure is only logged and leaves the bean unchanged.
									final int favorites = upvoteComment(
											commentId, userId);
									UIUtils.runOnMainThread(new Runnable() {
										@Override
										public void run() {
											countView.setText(favorites
													+ "");
										}
									});
									// 设置本地数据
									comments.get(position).setFavorites(
											(long) favorites);
								} catch (ParseException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							} else {
								try {
									final int opposition = downvoteComment(
											commentId, userId);
									UIUtils.runOnMainThread(new Runnable() {
										@Override
										public void run() {
											countView.setText(opposition
													+ "");
										}
									});
									// 设置本地数据
									comments.get(position).setOppopsition(
											(long) opposition);
								} catch (ParseException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							// Posted after the vote attempt whether or not it succeeded. It marks
							// the position as voted, highlights the clicked button and shows the
							// count now held in the bean, which after a failure is the old value.
							UIUtils.runOnMainThread(new Runnable() {
								@Override
								public void run() {
									if (isYes) {
										yesSelected.put(position, true);
										((ImageButton) view)
												.setImageResource(R.drawable.icon_yes_pre);
										countView.setText(comments
												.get(position).getFavorites()
												+ "");
									} else {
										noSelected.put(position, true);
										((ImageButton) view)
												.setImageResource(R.drawable.icon_no_pre);
										countView.setText(comments
												.get(position)
												.getOppopsition() + "");
									}
								}
							});
						} else {
							UIUtils.showToast("您已评价过该评论");
						}
					}
				});
				button.setEnabled(false);
			} else
				ToastUtil.showToastResource(context,
						R.string.check_connection, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 赞，以PUT请求上传，返回赞的数量
	 * 
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 */
	final Integer upvoteComment(String commentId, String userId)
			throws ParseException, IOException {
		// Sends the up vote as a PUT with the user id as a query parameter and a bearer token from
		// CloudToken, on a new DefaultHttpClient for each call.
		String url = "http://mobile.videoapp.example/v1/api/analysis/videos/comments/"
				+ commentId + "/up?userId=" + userId;
		Log.d("HotCommentsAdapter", url);
		// 发送请求
		HttpClient httpClient = new DefaultHttpClient();
		HttpPut httpPut = new HttpPut(url);
		httpPut.setHeader("Authorization",
				" Bearer " + CloudToken.getAccessToken());
		// Parses the body whatever the HTTP status. Malformed JSON, a reply that is not an object,
		// or a missing favorites field throws a RuntimeException, which is rethrown as
		// ClientProtocolException so the caller catches it as an IOException.
		ResponseHandler<Integer> responseHandler = new ResponseHandler<Integer>() {
			@Override
			public Integer handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException {
				HttpEntity entity = response.getEntity();
				String responseJson = EntityUtils
						.toString(entity, HTTP.UTF_8);
				Log.d("HotCommentsAdapter", responseJson);

				try {
					JsonParser jsonParser = new JsonParser();
					JsonObject jsonObject = jsonParser.parse(responseJson)
							.getAsJsonObject();
					return jsonObject.get("favorites").getAsInt();
				} catch (RuntimeException e) {
					throw new ClientProtocolException("Unexpected response", e);
				}
			}
		};

		// execute blocks until the handler returns, so this method must not run on the main
		// thread.
		return httpClient.execute(httpPut, responseHandler);

	}

	/**
	 * 踩
	 * 
	 * @param commentId
	 * @param userId
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 */
	final Integer downvoteComment(String commentId, String userId)
			throws ParseException, IOException {
		// Mirrors upvoteComment against the down endpoint and reads opposition instead of
		// favorites; failures surface the same way, as IOException.
		String url = "http://mobile.videoapp.example/v1/api/analysis/videos/comments/"
				+ commentId + "/down?userId=" + userId;

		Log.d("HotCommentsAdapter", url + "--------!!!!!");
		// 发送请求
		HttpClient httpClient = new DefaultHttpClient();
		HttpPut httpPut = new HttpPut(url);
		httpPut.setHeader("Authorization",
				" Bearer " + CloudToken.getAccessToken());
		ResponseHandler<Integer> responseHandler = new ResponseHandler<Integer>() {
			@Override
			public Integer handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException {
				HttpEntity entity = response.getEntity();
				String responseJson = EntityUtils
						.toString(entity, HTTP.UTF_8);

				Log.d("HotCommentsAdapter", "Json:" + responseJson);
				try {
					JsonParser jsonParser = new JsonParser();
					JsonObject jsonObject = jsonParser.parse(responseJson)
							.getAsJsonObject();
					return jsonObject.get("opposition").getAsInt();
				} catch (RuntimeException e) {
					throw new ClientProtocolException("Unexpected response", e);
				}
			}
		};
		return httpClient.execute(httpPut, responseHandler);

	}

}
