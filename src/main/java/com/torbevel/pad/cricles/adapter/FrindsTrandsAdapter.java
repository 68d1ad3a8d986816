/*
 * Binds a list of FrindsTrandsComments to rows showing avatar, name, comment text and a relative
 * time. The constructor builds its own Volley request queue and an ImageLoader backed by the
 * BitmapCache singleton. getView uses that loader for avatar paths. A numeric avatar value instead
 * picks a bundled picture from AvatorRes.avatorC1.
 */
package com.torbevel.pad.cricles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.easemob.chatuidemo.utils.DateUtils;
import com.torbevel.pad.R;
import com.torbevel.pad.bean.AvatorRes;
import com.torbevel.pad.cricles.baseclass.FrindsTrandsComments;
import com.torbevel.pad.utils.BitmapCache;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.number.NumberUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FrindsTrandsAdapter extends BaseAdapter {

	private Context context = null;
	private List<FrindsTrandsComments> comments;
	private BitmapCache bitmapCache;
	private ImageLoader imageLoader;

	public FrindsTrandsAdapter(Context context,
			List<FrindsTrandsComments> comment) {
		this.context = context;
		this.comments = comment;
		bitmapCache = BitmapCache.getInstance();
		// Each adapter instance creates a new Volley RequestQueue, while the bitmap cache behind
		// the loader is shared.
		RequestQueue queue = Volley.newRequestQueue(context);
		imageLoader = new ImageLoader(queue, bitmapCache);
	}

	@Override
	public int getCount() {
		// A null comment list counts as empty, so the list shows no rows instead of failing.
		int len = 0;
		if (comments != null) {
			len = comments.size();
		}
		return len;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		if (comments != null) {
			obj = comments.get(position);
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (null == contentView) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.item_frind_trends, parent, false);
		}
		// A recycled row may already carry a holder in its tag. Otherwise the child views are
		// looked up again from the row.
		ViewHolder holder = (ViewHolder) contentView.getTag();
		if (null == holder) {
			holder = new ViewHolder();
			holder.icon = (CircleImageView) contentView
					.findViewById(R.id.icon);
			holder.name = (TextView) contentView.findViewById(R.id.name);
			holder.comment = (TextView) contentView.findViewById(R.id.comment);
			holder.times = (TextView) contentView.findViewById(R.id.times);
		}
		FrindsTrandsComments fc = comments.get(position);
		// Both content and commentContent write to the same TextView. When both are present,
		// commentContent wins because it is set later.
		if (fc != null && fc.getContent() != null) {
			holder.comment.setText(fc.getContent());
		}
		if(fc!=null&&fc.getUserIcon()!=null){
			
		}
		if (fc != null && fc.getUserName() != null) {
			holder.name.setText(fc.getUserName());
		}
		if (fc != null && fc.getCommentContent() != null) {
			holder.comment.setText(fc.getCommentContent());
		}
		long fctime=fc.getCreateTime();
		long restime=fc.getRes_date();
		DateUtils.longToData(fctime);

		// header stays null if getTimeDiff throws, and the times view then keeps the text it
		// already had.
		String header = null;
		try {
			// The shown time is computed by DateUtils.getTimeDiff from the comment's creation time
			// and its res_date value.
			header = DateUtils.getTimeDiff(fctime,restime);
		} catch (Exception e) {
		}
		if (null != header) {
			holder.times.setText(header);
		}
		LogUtils.debug("Debug_FrindTrands", "frindsTrandsComments"+fc);
		if(fc!=null){
			String url = fc.getUserIcon();
			if(fc.getUserIcon()!=null){
				try {
					// A numeric icon string indexes AvatorRes.avatorC1. A value that fails to
					// parse or falls outside the table is swallowed by the catch below, and the
					// view keeps its previous image.
					if (NumberUtils.isNumber(url)) {
						int iconid = Integer.parseInt(url);
						holder.icon.setImageResource(AvatorRes.avatorC1[iconid]);
					} else {
						// A non-numeric icon is treated as a path on the image host and loaded at
						// most 200 by 80 pixels, with the default head as placeholder and error
						// image.
						imageLoader.get("http://mobile.imagehost.example" + url,
								ImageLoader.getImageListener(holder.icon,
										R.drawable.img_user_head,
										R.drawable.img_user_head), 200, 80);
					}
				} catch (Exception e) {}
			}else if(fc.getDefaultUserIcon()!=null&&!"null".equals(fc.getDefaultUserIcon())){
				// This branch is reached when userIcon is null but defaultUserIcon is set and is
				// not the literal text "null". The default head is shown until the request
				// completes.
				holder.icon.setImageResource(R.drawable.img_user_head);
				imageLoader.get("http://mobile.imagehost.example" +fc.getDefaultUserIcon(),
						ImageLoader.getImageListener(holder.icon,
								R.drawable.img_user_head,
								R.drawable.img_user_head), 200, 80);
			}else{
				// With neither icon available the row falls back to the bundled default head.
				holder.icon.setImageResource(R.drawable.img_user_head);
				
			}
		}
		return contentView;
	}

	class ViewHolder {
		CircleImageView icon;
		TextView name;
		TextView comment;
		TextView times;
	}
}
