/*
 * Binds video search results into rows with poster, name, genre, actors and score, reusing row
 * views through a ViewHolder stored as the view tag. A null or empty text field and a zero score
 * show the 暂缺 placeholder instead of a blank.
 */
package com.torbevel.pad.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torbevel.pad.R;
import com.torbevel.pad.bean.IqiyiVideo;

import java.util.List;

public class SearchListAdapter extends BaseAdapter {
	private List<IqiyiVideo> videos;
	private Context context;
	private DisplayImageOptions displayOptions;

	public SearchListAdapter(Context context, List<IqiyiVideo> videos) {
		this.context = context;
		this.videos = videos;
		// Built once and shared by every row: memory and disk caching, integer-factor subsampling
		// on decode, a 50 ms fade-in, and no placeholder for an empty URI.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new FadeInBitmapDisplayer(50)).build();
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return videos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_search, null);
			holder.poster = (ImageView) convertView
					.findViewById(R.id.search_poster);
			holder.name = (TextView) convertView.findViewById(R.id.search_name);
			holder.tags = (TextView) convertView.findViewById(R.id.search_tags);
			holder.actors = (TextView) convertView
					.findViewById(R.id.search_actors);
			holder.score = (TextView) convertView
					.findViewById(R.id.search_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(
				videos.get(position).getVideoImage(), holder.poster,
				displayOptions);

		holder.name.setText(videos.get(position).getVideoName());
		
		// A null genre and an empty genre are treated alike. A genre of 剧情 renders as 类型：剧情, and a
		// null genre renders as 类型：暂缺.
		if ((videos.get(position).getGenre() == null)
				|| (videos.get(position).getGenre().equals(""))) {
			holder.tags.setText("类型：暂缺");
		} else {
			holder.tags.setText("类型：" + videos.get(position).getGenre());
		}
		
		if ((videos.get(position).getActors() == null || videos.get(position)
				.getActors().equals(""))) {
			holder.actors.setText("主演：暂缺");
		} else {
			holder.actors.setText("主演：" + videos.get(position).getActors());
		}
		
		// Exactly 0 counts as no score, so a real zero rating also shows 暂缺. Any other value is
		// appended as Java string conversion prints it.
		if (videos.get(position).getScore() == 0) {
			holder.score.setText("评分：暂缺");
		} else {
			holder.score.setText("评分：" + videos.get(position).getScore());
		}
		

		return convertView;
	}

	public final class ViewHolder {
		public ImageView poster;
		public TextView name;
		public TextView tags;
		public TextView actors;
		public TextView score;
	}
}
