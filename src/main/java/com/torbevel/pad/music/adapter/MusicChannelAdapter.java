/*
 * Binds a list of MusicChannelBean to rows of the music_item_chanel layout, each showing the
 * program name and a logo. Logos are loaded asynchronously by the shared Universal Image Loader
 * instance using the options built in the constructor. Recycled rows reuse the ViewHolder kept in
 * their tag.
 */
package com.torbevel.pad.music.adapter;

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
import com.torbevel.pad.bean.MusicChannelBean;

import java.util.ArrayList;
import java.util.List;

public class MusicChannelAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial empty list with the caller's list, so the adapter
     * reads whatever that list holds when each row is bound.
     */
    List<MusicChannelBean> channels = new ArrayList<MusicChannelBean>();
    Context context;
    private DisplayImageOptions displayOptions;

    public MusicChannelAdapter(Context context, List<MusicChannelBean> channels) {
        this.context = context;
        this.channels = channels;
        // The logo options cache images in memory and on disk, downsample them by an integer
        // factor while decoding, and fade each image in over 50 ms.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new FadeInBitmapDisplayer(50))
                .build();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row, so a row is inflated and its logo and
        // name views are cached in a holder stored as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.music_item_chanel, null);
            holder = new ViewHolder();
            holder.logoView = (ImageView) convertView.findViewById(R.id.music_img_chanel);
            holder.nameView = (TextView) convertView.findViewById(R.id.music_channel_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(channels.get(position).getProgramname());
        // The logo URL is loaded into the row's ImageView. On a recycled row, the image loader
        // binds the new URL to the same view.
        ImageLoader.getInstance().displayImage(channels.get(position).getProgramlogo(), holder.logoView, displayOptions);

        return convertView;
    }

    static class ViewHolder {
        private ImageView logoView;
        private TextView nameView;
    }

}
