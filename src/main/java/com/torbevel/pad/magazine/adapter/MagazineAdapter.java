/*
 * Binds a list of Magazine objects to rows of a list-style view, showing each one's name,
 * periodical and cover image. getView inflates magazine_item only when no recycled row is offered,
 * keeps its three child views in a ViewHolder stored as the row's tag, then fills them for the
 * requested position. Covers load asynchronously through the shared ImageLoader with options built
 * once in the constructor, and a null or empty URL falls back to a local default drawable. The
 * list passed to the constructor is held as given, not copied.
 */
package com.torbevel.pad.magazine.adapter;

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
import com.torbevel.pad.magazine.bean.Magazine;

import java.util.ArrayList;
import java.util.List;

public class MagazineAdapter extends BaseAdapter {
	/**
	 * The empty list is replaced by the constructor argument, so a null list passed in makes
	 * getCount() throw.
	 */
	private List<Magazine> magazines = new ArrayList<Magazine>();
	private Context context;
	private DisplayImageOptions displayOptions;
	public MagazineAdapter(Context context, List<Magazine> magazines) {
		this.context = context;
		this.magazines = magazines;
		
				// Memory and disc caching let a row scrolled back into view reuse the cover
				// without refetching, IN_SAMPLE_INT downsamples large images by an integer factor,
				// and the displayer fades each image in over 50 ms.
				displayOptions = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new FadeInBitmapDisplayer(50)).build();
	}

	@Override
	public int getCount() {
		
		return magazines.size();
	}

	@Override
	public Object getItem(int position) {
		
		return magazines.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Ids are plain positions, so an item's id changes whenever items before it are inserted
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row to reuse, so a new one is inflated and
		// its holder created.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.magazine_item, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.magazine_name);
			holder.periodicalView = (TextView) convertView.findViewById(R.id.magazine_periodical);
			holder.coverView = (ImageView) convertView.findViewById(R.id.magazine_img);
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups in
			// the else branch.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameView.setText(magazines.get(position).getName());
		holder.periodicalView.setText(magazines.get(position).getPeriodical());
		holder.nameView.setText(magazines.get(position).getName());

		String photoUrl = magazines.get(position).getCoverImage();
		// The else branch is needed because a recycled row would otherwise keep showing the cover
		// of the item it last displayed.
		if (photoUrl != null && !photoUrl.equals("")) {
			ImageLoader.getInstance().displayImage(photoUrl, holder.coverView,displayOptions);
			
		} else {
			holder.coverView.setImageResource(R.drawable.img_news_default);
		}

		holder.nameView.setText(magazines.get(position).getName());
		holder.periodicalView.setText(magazines.get(position).getPeriodical());
		return convertView;
	}

	class ViewHolder{
		TextView nameView;
		TextView periodicalView;
		ImageView coverView;
		
	}
}
