/*
 * Binds videos to list rows with a title, a description and a network cover image, and starts the
 * player when a row's play icon is tapped. Cover images go through a Volley ImageLoader backed by
 * the BitmapCache singleton, so bitmaps are cached across adapters while each adapter owns its own
 * request queue. The play URL is chosen from the first provider of the tapped video and written to
 * the playUrl field before being passed to the player.
 */
package com.torbevel.pad.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.torbevel.pad.R;
import com.torbevel.pad.bean.IqiyiVideo;
import com.torbevel.pad.utils.BitmapCache;
import com.torbevel.pad.video.activity.VideoPlayActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class VideosAdapter extends BaseAdapter {
    private static final String TAG = "VideosAdapter";
    private ImageLoader imageLoader;
    Context context;
    List<IqiyiVideo> videos;
    /**
     * Shared by all rows and overwritten on each tap, so it only holds the URL of the most recent
     * play; every branch of the click handler assigns it before it is used.
     */
    String playUrl = "";

    public VideosAdapter(Context context, List<IqiyiVideo> videos) {
        this.context = context;
        this.videos = videos;

        // Each adapter instance creates its own queue, and Volley.newRequestQueue starts its
        // dispatcher threads immediately.
        RequestQueue mQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(mQueue, BitmapCache.getInstance());

    }

    @Override
    public int getCount() {
        // A null list counts as empty, and ListView then never calls getItem or getView, since it
        // only asks for positions below the count.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {

        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder_1img holder;
        if (convertView == null) {
            holder = new ViewHolder_1img();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.video_item, null);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.news_title);
            holder.summaryView = (TextView) convertView
                    .findViewById(R.id.news_summary);
            holder.pubDateView = (TextView) convertView
                    .findViewById(R.id.news_pub_date_time);
            holder.sourceView = (TextView) convertView
                    .findViewById(R.id.news_source);
            holder.imageView = (NetworkImageView) convertView
                    .findViewById(R.id.newsimg);
            holder.playIconView = (ImageView) convertView.findViewById(R.id.img_play);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder_1img) convertView.getTag();
        }

        //对数据的处理
        holder.titleView.setText(videos.get(position).getVideoName());
        holder.summaryView.setText(videos.get(position).getDesc());
        // Set on every bind: the default image shows while setImageUrl loads through the shared
        // loader, and the error image shows if that load fails.
        holder.imageView.setDefaultImageResId(R.drawable.img_news_default);
        holder.imageView.setErrorImageResId(R.drawable.img_news_default);
        holder.imageView.setImageUrl(videos.get(position).getVideoImage(),
                imageLoader);
        final IqiyiVideo video = videos.get(position);
        // The listener captures the row's current video as a final and is replaced on each bind,
        // so a recycled row plays the item it now shows.
        holder.playIconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context,
                        VideoPlayActivity.class);
                intent.putExtra("mTitle",
                        videos.get(position).getVideoName());

                // Only the first provider is consulted. For the first literal name, the code tries
                // the HTML5 play URL, the HTML5 URL and the provider play URL in turn before the
                // video's own URL. Other providers use their play URL, and the second literal name
                // adds a source extra. With no providers, the video URL is used.
                if (video != null
                        && video.getProviders() != null
                        && video.getProviders().size() > 0 && video.getProviders().get(0) != null) {
                    if (video.getProviders().get(0).getName()
                            .equals("qiyi")) {
                        if (video.getProviders().get(0)
                                .getHtml5PlayUrl() != null) {
                            playUrl = video.getProviders().get(0)
                                    .getHtml5PlayUrl();
                        } else if (video.getProviders().get(0)
                                .getHtml5Url() != null) {
                            playUrl = video.getProviders().get(0)
                                    .getHtml5Url();
                        } else if (video.getProviders().get(0)
                                .getVideoPlayUrl() != null) {
                            playUrl = video.getProviders().get(0)
                                    .getVideoPlayUrl();
                        } else {
                            playUrl = video.getVideoURL();
                        }
                    } else {
                        playUrl = video.getProviders().get(0)
                                .getVideoPlayUrl();
                        if (video.getProviders().get(0).getName()
                                .equals("sohu")) {
                            intent.putExtra(
                                    "source",
                                    "sohu");
                        }
                    }
                } else {
                    playUrl = video.getVideoURL();
                }
                intent.putExtra("videoUrl", playUrl);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Formats epoch milliseconds as month-day plus hour:minute:second in the default time zone and
     * locale, with no year.
     */
    @SuppressLint("SimpleDateFormat")
    private String formatTime(long time) {
        // 新建一个格式化类，格式为xx-xx xx:xx:xx形式
        DateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss");
        // 新建一个日历
        Calendar c = Calendar.getInstance();
        // 设置将时间为从毫秒数为开始
        c.setTimeInMillis(time);
        return df.format(c.getTime());
    }

    // 一张图片的布局控件
    class ViewHolder_1img {

        TextView titleView;
        TextView summaryView;
        TextView pubDateView;
        TextView sourceView;
        NetworkImageView imageView;
        ImageView playIconView;
    }

}
