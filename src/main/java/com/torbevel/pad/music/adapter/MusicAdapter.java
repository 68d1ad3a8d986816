/*
 * Binds a list of MusicInfo to rows of the music_item layout, each showing a 1-based index, the
 * title and a minutes:seconds duration. getView reuses recycled rows through a ViewHolder kept in
 * the row's tag, so findViewById runs only when a row is first inflated. The adapter keeps the
 * caller's list reference, so items are read from that list each time a row is bound.
 */
package com.torbevel.pad.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torbevel.pad.R;
import com.torbevel.pad.bean.MusicInfo;

import java.util.List;

public class MusicAdapter extends BaseAdapter {
    List<MusicInfo> musics;
    private DisplayImageOptions displayOptions;
    Context context;

    public MusicAdapter(Context context, List<MusicInfo> musics) {
        this.context = context;
        this.musics = musics;
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new FadeInBitmapDisplayer(50))
                .build();

    }

    @Override
    public int getCount() {
        return musics.size();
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
        // A null convertView means the list has no recycled row to reuse, so a row is inflated and
        // its three TextViews are looked up once and cached in a holder set as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.music_item, null);
            holder = new ViewHolder();
            holder.positionView = (TextView) convertView.findViewById(R.id.music_postion);
            holder.nameView = (TextView) convertView.findViewById(R.id.music_name);
            holder.durationView = (TextView) convertView.findViewById(R.id.music_duration);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder created when it was inflated, so its views
            // are reused without another lookup.
            holder = (ViewHolder) convertView.getTag();
        }

        // The numbers are added before the string is joined, so position 0 shows "1. " and
        // position 4 shows "5. ".
        holder.positionView.setText(position + 1 + ". ");
        holder.nameView.setText(musics.get(position).getTitle());
        holder.durationView.setText(formatDuration(musics.get(position).getDuration()));

        return convertView;
    }

    /**
     * Treats duration as whole seconds. For example, 125 gives min 2 and second 5, producing
     * "2:5", because the seconds are not zero-padded.
     */
    private String formatDuration(int duration) {
        int min = duration /  60;
        int second = duration - min * 60;

        return min + ":" + second;
    }

    /**
     * Caches a row's child views so that rebinding a recycled row skips the view lookups.
     */
    static class ViewHolder {
        private TextView positionView;
        private TextView nameView;
        private TextView durationView;
    }
}
