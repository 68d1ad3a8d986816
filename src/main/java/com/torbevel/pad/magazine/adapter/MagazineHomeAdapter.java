/*
 * Fills a grid with images from the items held by MyBaseAdapter, reusing the gridview_video_item
 * layout with its caption hidden. getView inflates that layout only when no recycled cell is
 * offered, keeps its two child views in a static ViewHolder stored as the tag, and then hands the
 * cell's URL to the shared ImageLoader. All instances share one static set of display options,
 * which show a default drawable when the URL is empty.
 */
package com.torbevel.pad.magazine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torbevel.pad.R;
import com.torbevel.pad.utils.UIUtils;
import com.torbevel.pad.video.adapter.MyBaseAdapter;

/**
 * Grid of cover images. Every entry in getItems() is taken as an image URL.
 */
public class MagazineHomeAdapter extends MyBaseAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // holder is assigned on both branches below, so the null start value is never used.
        ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(UIUtils.getAppContext())
                    .inflate(R.layout.gridview_video_item, null);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.tv_video_item);
            holder.imageView =  (ImageView) convertView
                    .findViewById(R.id.iv_video_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hiding the caption on every bind, not only at inflation, keeps recycled cells hidden as
        // well.
        holder.textView.setVisibility(View.GONE);

        // The cast throws ClassCastException if an item is not a String; a null URL is left to
        // showImageForEmptyUri in displayOptions.
        String url = (String) getItems().get(position);

        ImageLoader.getInstance().displayImage(url, holder.imageView,
                displayOptions);


        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter that created them.
     */
    private static class ViewHolder {
        public TextView textView;

        public ImageView imageView;

    }
    /**
     * Unlike MagazineAdapter, which checks the URL itself, the empty-URL fallback here lives in
     * the options; the rest matches its caching, downsampling and 50 ms fade-in.
     */
    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.img_news_default).cacheInMemory()
		.cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.displayer(new FadeInBitmapDisplayer(50)).build();
}
