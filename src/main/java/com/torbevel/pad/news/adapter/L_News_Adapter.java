/*
 * Binds a list of NewsBean to recycled list rows. The constructor keeps the news list and the
 * read-id list by reference, so the owner changes them in place. getView inflates a row only when
 * none is recycled and keeps its four views in a ViewHolder tag. Each bind rewrites the title, its
 * colour, the time, the comment count and the picture, so a recycled row keeps nothing from its
 * earlier item.
 */
package com.torbevel.pad.news.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbevel.pad.R;
import com.torbevel.pad.bean.NewsBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of a news list: title, first picture, publish time and comment count. News whose id is in
 * readIds (the ones opened before) have a grey title.
 */
public class L_News_Adapter extends BaseAdapter {
	private final Context context;
	private final List<NewsBean> newsList;
	private final LinkedList<String> readIds;
	/**
	 * Month-day and hour:minute with no year: a publish time of 09:05 on 3 March shows as "03-03
	 * 09:05". There is one instance per adapter, used from getView.
	 */
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
	/**
	 * The default drawable is shown while an image loads and when it fails, and decoded images are
	 * kept in the memory cache.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_news_default)
			.showImageOnFail(R.drawable.img_news_default)
			.cacheInMemory(true).build();

	public L_News_Adapter(Context context, List<NewsBean> newsList, LinkedList<String> readIds) {
		this.context = context;
		this.newsList = newsList;
		this.readIds = readIds;
	}

	@Override
	public int getCount() {
		// A null list counts as an empty one.
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The news id doubles as the row id.
		return newsList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
			holder.image = (ImageView) convertView.findViewById(R.id.news_item_image);
			holder.time = (TextView) convertView.findViewById(R.id.news_item_time);
			holder.comments = (TextView) convertView.findViewById(R.id.news_item_comments);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsBean news = newsList.get(position);
		holder.title.setText(news.getTitle());
		// Ids are compared as strings, so news id 123 matches the entry "123". contains walks the
		// linked list once for each bound row.
		boolean read = readIds != null && readIds.contains(String.valueOf(news.getId()));
		holder.title.setTextColor(ContextCompat.getColor(context, read ? R.color.text_gray : R.color.text_dark));
		// Date reads getPublishTime as milliseconds since the epoch.
		holder.time.setText(timeFormat.format(new Date(news.getPublishTime())));
		holder.comments.setText(news.getCommentsCount() + "评论");
		List<String> images = news.getImages();
		// Only the first picture is shown. A row with no pictures hides the image view; VISIBLE is
		// set again because a recycled row may have been hidden earlier.
		if (images != null && images.size() > 0) {
			holder.image.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(images.get(0), holder.image, options);
		} else {
			holder.image.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Filled once per inflated row and stored as that row's tag.
	 */
	static class ViewHolder {
		TextView title;
		ImageView image;
		TextView time;
		TextView comments;
	}
}
