/*
 * Feeds a list with rows built from FriendDynamicsData, choosing between two layouts by each
 * item's item_type: "second" rows use a one-image layout and every other type uses a three-image
 * layout. getItemViewType and getViewTypeCount tell the list which kind each row is, so getView
 * can reuse a recycled row of the same kind and read its cached holder from the view tag. getView
 * fills in the title, images, time and an end-of-list footer, and wires a click that opens
 * FrindsTrandsInfoActivity with the row's type and data. setMyUserId affects only the footer text.
 * requestLike posts a like and writes the returned count back into the list and a given TextView.
 */
package com.torbevel.pad.cricles.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.easemob.chatuidemo.utils.DateUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.R;
import com.torbevel.pad.cricles.activity.FrindsTrandsInfoActivity;
import com.torbevel.pad.cricles.baseclass.FriendDynamicsData;
import com.torbevel.pad.cricles.baseclass.ZanClass;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.utils.BitmapCache;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.volleyUtils.CDNGetImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoAdapter extends BaseAdapter {
	Context context = null;
	/**
	 * Kept by reference, so the dataList.set in requestLike changes the caller's list too.
	 */
	List<FriendDynamicsData> dataList = null;

	private BitmapCache bitmapCache;

	private ImageLoader imageLoader;
	
	/**
	 * Compared with each item's userId to pick the footer text; while null, the footer shows the
	 * other-user message.
	 */
	private String myUserId;
	
	public void setMyUserId(String myUserId) {
		this.myUserId = myUserId;
	}

	/**
	 * The images in getView go through CDNGetImage, so imageLoader and bitmapCache are set up here
	 * but not read by any method shown.
	 */
	public MyInfoAdapter(Context context, List<FriendDynamicsData> dataList) {
		this.context = context;
		this.dataList = dataList;

		// The bitmap cache is a shared singleton, and imageLoader uses the shared request queue.
		bitmapCache = BitmapCache.getInstance();
		RequestQueue requestQueue = RequestManager.getRequestQueue();
		imageLoader = new ImageLoader(requestQueue, bitmapCache);
	}

	/**
	 * "second" maps to 1 and every other value to 0, the same split getView makes with its
	 * "second" test. For example, "frist" gives 0, "second" gives 1 and "third" gives 0. This
	 * keeps a recycled convertView of the other layout out of the wrong branch.
	 */
	@Override
	public int getItemViewType(int position) {
		int viewTypeCount = 0;
		if (dataList != null) {
			String type = dataList.get(position).getItem_type();
			if (type.equals("frist")) {
				viewTypeCount = 0;
			} else if (type.equals("second")) {
				viewTypeCount = 1;
			} else {
				viewTypeCount = 0;
			}
			LogUtils.debug("Debug_adapter", "getItemViewType:" + viewTypeCount);
		}

		return viewTypeCount;
	}

	/**
	 * Must be greater than the largest value getItemViewType returns, which is 1.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list draws no rows.
		int count = 0;
		if (dataList != null) {
			count = dataList.size();
		}
		LogUtils.debug("Debug_adapter", "getCount:" + count);
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		if (dataList != null) {
			object = dataList.get(position);
		}
		LogUtils.debug("Debug_adapter", "getItem:" + object);
		return object;
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id names a different item once the list is reordered.
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoder myCicleViewHoder = null;
		ViewHoder2 myCicleViewHoder2 = null;

		if (dataList != null) {
			final FriendDynamicsData cricleInfoFinal = dataList.get(position);	
			final String type = cricleInfoFinal.getItem_type();
			
			String userId = cricleInfoFinal.getUserId();
			String end_Bottom = null;
			
			// When the row belongs to the current user (userId equals myUserId), it gets the first
			// message. If either id is null or they differ, it gets the second.
			if (userId != null && myUserId != null) {
				if (userId.equals(myUserId)) {
					end_Bottom = "到底了哦，再多发几条吧~";
				} else {
					end_Bottom = "到底了哦，不如聊起来吧~";
				}
			} else {
				end_Bottom = "到底了哦，不如聊起来吧~";
			}

			LogUtils.debug("Debug_MyInfAdapter", "positon:" + position
					+ "|size:" + getCount()
					+ "|myUserId:" + myUserId
					+ "|end_Bottom:" + end_Bottom);
			LogUtils.debug("Debug_MyInfAdapter", "cricleInfoFinal:" + String.valueOf(dataList.get(position)));

			final FriendDynamicsData data = cricleInfoFinal;

			// True only for the final row. With 5 items, only position 4 shows the footer.
			final boolean flag = position == getCount() - 1 ? true : false;
			if (!"second".equals(type)) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.my_cicleinfo_item1, parent, false);
					myCicleViewHoder = null;
				} else {
					// The list only returns a view made for the same view type, so this tag is a
					// ViewHoder set below.
					myCicleViewHoder = (ViewHoder) convertView.getTag();
				}

				if (myCicleViewHoder == null) {
					myCicleViewHoder = new ViewHoder();
					myCicleViewHoder.endText = (TextView) convertView
							.findViewById(R.id.end_text);
					myCicleViewHoder.endBottom = (LinearLayout) convertView
							.findViewById(R.id.end_bottom);
					myCicleViewHoder.userName = (TextView) convertView.findViewById(R.id.userName);
					myCicleViewHoder.image1 = (ImageView) convertView.findViewById(R.id.cicle_second_image1);
					myCicleViewHoder.image2 = (ImageView) convertView.findViewById(R.id.cicle_second_image2);
					myCicleViewHoder.image3 = (ImageView) convertView.findViewById(R.id.cicle_second_image3);
					myCicleViewHoder.timeText = (TextView) convertView.findViewById(R.id.text_time);
					myCicleViewHoder.clickLayout = (LinearLayout) convertView.findViewById(R.id.whileclick);

					convertView.setTag(myCicleViewHoder);
				}

				// Placeholders are reset on every bind so a recycled row does not briefly show the
				// previous item's pictures.
				myCicleViewHoder.image1.setImageResource(R.drawable.img_circle_fause);
				myCicleViewHoder.image2.setImageResource(R.drawable.img_circle_fause);
				myCicleViewHoder.image3.setImageResource(R.drawable.img_circle_fause);

				myCicleViewHoder.endBottom.setVisibility(View.GONE);
				myCicleViewHoder.endText.setText(end_Bottom);

				// The footer is shown only on the last row and hidden on all others, because a
				// recycled view may have been the last row before.
				if (flag) {
					myCicleViewHoder.endBottom.setVisibility(View.VISIBLE);
				} else {
					myCicleViewHoder.endBottom.setVisibility(View.GONE);
				}

				// The listener is replaced on every bind so a click always opens the item now at
				// this position. NEW_TASK is added because the adapter's context need not be an
				// Activity.
				myCicleViewHoder.clickLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent2 = new Intent(context,FrindsTrandsInfoActivity.class);
						intent2.putExtra("type", "frist");
						intent2.putExtra("content", data);
						intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);
					}
				});
				
				TextView extraText = myCicleViewHoder.extraText;
				List<String> imgss = data.getImgs();
				String userNickName = data.getTitle();

				// A null title hides the name line. The text is also cleared so a reused row keeps
				// no old name.
				if (userNickName != null) {
					myCicleViewHoder.userName.setVisibility(View.VISIBLE);
					myCicleViewHoder.userName.setText(userNickName);
				} else {
					myCicleViewHoder.userName.setVisibility(View.GONE);
					myCicleViewHoder.userName.setText("");
				}
				
				// The first image is shown when there is at least 1 path. INVISIBLE keeps the row
				// height fixed.
				if (imgss != null && imgss.size() >= 1) {
					myCicleViewHoder.image1.setVisibility(View.VISIBLE);
					myCicleViewHoder.image1.setImageResource(R.drawable.img_news_default);
					myCicleViewHoder.image1.setTag("/" + (String)imgss.get(0));
					CDNGetImage.loadImage(context, "/" + (String)imgss.get(0), myCicleViewHoder.image1, R.drawable.img_news_default);
				} else {
					myCicleViewHoder.image1.setVisibility(View.INVISIBLE);
				}
				
				// With two paths, image1 and image2 load and image3 stays INVISIBLE. Each path
				// gets a "/" prefix, which is also stored as the view's tag.
				if (imgss != null && imgss.size() >= 2) {
					myCicleViewHoder.image2.setVisibility(View.VISIBLE);
					myCicleViewHoder.image2.setImageResource(R.drawable.img_circle_fause);
					myCicleViewHoder.image2.setTag("/" + (String)imgss.get(1));
					CDNGetImage.loadImage(context, "/" + (String)imgss.get(1), myCicleViewHoder.image2, R.drawable.img_news_default);
				} else {
					myCicleViewHoder.image2.setVisibility(View.INVISIBLE);
				}
		
				if (imgss != null && imgss.size() >= 3) {
					myCicleViewHoder.image3.setVisibility(View.VISIBLE);
					myCicleViewHoder.image3.setImageResource(R.drawable.img_circle_fause);
					myCicleViewHoder.image3.setTag("/" + (String)imgss.get(2));
					CDNGetImage.loadImage(context, "/" + (String)imgss.get(2), myCicleViewHoder.image3, R.drawable.img_news_default);
				} else {
					myCicleViewHoder.image3.setVisibility(View.INVISIBLE);
				}
				
				// createTime is turned into a date and then formatted. When the formatter returns
				// null, the time text is left as it was.
				String currentTime = DateUtils.getTimestampString(DateUtils.longToData(data.getCreateTime()));
				if (currentTime != null) {
					myCicleViewHoder.timeText.setText(currentTime);
				}
			} else if ("second".equals(type)) {
				// The second layout has one image slot, so only the first path in imgs is used.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.my_cicleinfo_item2, parent, false);
					myCicleViewHoder2 = null;
				} else {
					myCicleViewHoder2 = (ViewHoder2) convertView.getTag();
				}

				if (myCicleViewHoder2 == null) {
					myCicleViewHoder2 = new ViewHoder2();
					myCicleViewHoder2.endText = (TextView) convertView
							.findViewById(R.id.end_text);
					myCicleViewHoder2.endBottom = (LinearLayout) convertView
							.findViewById(R.id.end_bottom);
					myCicleViewHoder2.userName = (TextView) convertView.findViewById(R.id.userName);
					myCicleViewHoder2.image1 = (ImageView) convertView.findViewById(R.id.cicle_second_image1);
					myCicleViewHoder2.timeText = (TextView) convertView.findViewById(R.id.text_time);
					myCicleViewHoder2.clickLayout = (LinearLayout) convertView.findViewById(R.id.whileclick);

					convertView.setTag(myCicleViewHoder2);
				}

				// Reset to the placeholder so a recycled row does not show the old picture while
				// the new one loads.
				myCicleViewHoder2.image1.setImageResource(R.drawable.img_circle_fause);

				myCicleViewHoder2.endBottom.setVisibility(View.GONE);
				myCicleViewHoder2.endText.setText(end_Bottom);

				if (flag) {
					myCicleViewHoder2.endBottom.setVisibility(View.VISIBLE);
				} else {
					myCicleViewHoder2.endBottom.setVisibility(View.GONE);
				}

				myCicleViewHoder2.clickLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent2 = new Intent(context, FrindsTrandsInfoActivity.class);
						intent2.putExtra("type", "second");
						intent2.putExtra("content", data);
						intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);
					}
				});

	
				String currentTime = DateUtils.getTimestampString(DateUtils.longToData(data.getCreateTime()));
				if (currentTime != null) {
					myCicleViewHoder2.timeText.setText(currentTime);
				}
				
				List<String> imgss = data.getImgs();
				String userNickName = data.getTitle();
				
				if (userNickName != null) {
					myCicleViewHoder2.userName.setVisibility(View.VISIBLE);
					myCicleViewHoder2.userName.setText(userNickName);
				} else {
					myCicleViewHoder2.userName.setVisibility(View.GONE);
					myCicleViewHoder2.userName.setText("");
				}
				
				if (imgss != null && imgss.size() >= 1) {
					myCicleViewHoder2.image1.setVisibility(View.VISIBLE);
					myCicleViewHoder2.image1.setTag("/" + (String)imgss.get(0));
					CDNGetImage.loadImage(context, "/" + (String)imgss.get(0), myCicleViewHoder2.image1, R.drawable.img_news_default);
				} else {
					// Unlike the first layout, a missing image here is GONE, so it takes no space.
					myCicleViewHoder2.image1.setVisibility(View.GONE);
				}

			} else {
				// Not reached: any type other than "second" uses the first kind.
				convertView = null;
			}
		} else {
			// With no list, no row view is produced.
			convertView = null;
		}
		return convertView;
	}

	/**
	 * Sends a POST with userId, type "ugc", resourceId, and the item's deviceId and nickName,
	 * through the shared queue. A successful reply is parsed as ZanClass. Its likeCount is stored
	 * on the item and shown in textView. Errors are only logged.
	 */
	private void requestLike(String url, final FriendDynamicsData data, final int position, final TextView textView, String resourceId, String userId) {
		String postUrl = url;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("type", "ugc");
			jsonObject.put("resourceId", resourceId);
			jsonObject.put("deviceId", data.getDeviceid());
			jsonObject.put("nickName", data.getUserNickName());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		LogUtils.debug("Debug_Cricle", postUrl + "|" + jsonObject + "|" + resourceId + "|" + userId + "|" + data.getUserNickName() + "|" + data.getDeviceid());
		JsonObjectRequest mRequest = new JsonObjectRequest(Request.Method.POST,
				postUrl, jsonObject, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						updateLikes(response);
					}
					public void updateLikes(JSONObject response) {
				        LogUtils.debug("Debug_Cricle", "onResponse -> |" + response.toString());
				        Gson gson = new Gson();
				        ZanClass cricleMessageZanClass = gson.fromJson(response.toString(),
				                new TypeToken<ZanClass>() {}.getType());
				        FriendDynamicsData friendCricleInfoClass = data;
				        // likeCount arrives as a string. For example, "12" sets likesCount to 12
				        // and puts "12" in textView.
				        if (cricleMessageZanClass.getLikeCount() != null) {
				            friendCricleInfoClass.setLikesCount(Integer.valueOf(cricleMessageZanClass.getLikeCount()));
				        }
				        // Uses the position captured when the request was made, so it points at
				        // whatever item holds that index when the reply arrives.
				        dataList.set(position, friendCricleInfoClass);
				        textView.setText(cricleMessageZanClass.getLikeCount());
				    }},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						LogUtils.debug("Debug_Cricle", "onErrorResponse -> " + volleyError.getMessage() + "|" + volleyError.toString());
						Log.e("Debug_Cricle", volleyError.getMessage(),
								volleyError);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
				return headers;
			}
		};

		if (mRequest != null) {
			RequestManager.getRequestQueue().add(mRequest);
		}
		LogUtils.debug("Debug_Cricle", "end");
	}

	/**
	 * Holds the views looked up in my_cicleinfo_item1, stored as the row's tag so reuse skips
	 * findViewById. Only the fields assigned in getView hold views.
	 */
	class ViewHoder {

		CircleImageView avatarImage;

		CircleImageView avatar;

		LinearLayout headerLayout;

		LinearLayout commentLayout;

		LinearLayout footerLayout;

		LinearLayout actionLayout;

		TextView infoText;

		TextView countText;

		TextView timeText;

		TextView userName;

		LinearLayout endBottom;

		TextView endText;

		LinearLayout extraLayout;

		TextView extraText;

		ImageView image1;

		ImageView image2;

		ImageView image3;

		LinearLayout clickLayout;
	}

	/**
	 * Same role as ViewHoder for my_cicleinfo_item2, whose single image fills image1.
	 */
	class ViewHoder2 {

		CircleImageView avatarImage;

		CircleImageView avatar;

		LinearLayout headerLayout;

		LinearLayout commentLayout;

		LinearLayout footerLayout;

		LinearLayout actionLayout;

		TextView infoText;

		TextView countText;

		TextView timeText;

		TextView nickNameText;

		TextView userName;

		LinearLayout endBottom;

		TextView endText;

		LinearLayout extraLayout;

		ImageView image1;

		LinearLayout clickLayout;
	}
}
