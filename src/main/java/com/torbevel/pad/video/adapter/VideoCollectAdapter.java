/*
 * Binds a list of collected video records to ListView rows, each showing a thumbnail, the video
 * name and the day it was collected. The list is handed in through setCollectList after
 * construction and must be set before the adapter is attached, since getCount and getView read it
 * without a null check. Rows are recycled through a ViewHolder stored as the view tag. The
 * thumbnail is fetched asynchronously by the shared Universal Image Loader instance.
 */
package com.torbevel.pad.video.adapter;

import android.annotation.SuppressLint;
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
import com.torbevel.pad.bean.VideoCollectBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * ClassName：VideoCollectAdapter <br/>
 * Function:视频收藏适配器<br/>
 */

public class VideoCollectAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference rather than copied, so changes the caller makes to this list appear on the
     * next redraw once notifyDataSetChanged is called.
     */
    private List<VideoCollectBean> collectList;

    public VideoCollectAdapter(Context context) {
        this.context = context;
    }

    public void setCollectList(List<VideoCollectBean> collectList) {
        this.collectList = collectList;
    }

    @Override
    public int getCount() {
        return collectList.size();
    }

    @Override
    public Object getItem(int postion) {
        return collectList.get(postion);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are looked up once and cached in the holder; a recycled row gets that holder
        // back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listview_mine_collect_item, null);
            holder.thumbView = (ImageView) convertView
                    .findViewById(R.id.video_mine_collect_iv);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.video_mine_collect_videoname);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.video_mine_collect_creatTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 名字
        holder.titleView.setText(collectList.get(position).getResourceName());
        String url = collectList.get(position).getResourceImage();
        // The options are rebuilt on every bind. An empty URL shows the default news image, and
        // decoded bitmaps are cached in memory and on disc and faded in over 50 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_news_default)
                .cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new FadeInBitmapDisplayer(50)).build();
        ImageLoader.getInstance().displayImage(url, holder.thumbView, options);
        // 收藏时间
        holder.timeView.setText(formatCreateTime(position) + "");
        return convertView;
    }

    public class ViewHolder {
        // 缩略图
        private ImageView thumbView;
        // 视频标题
        private TextView titleView;
        // 视频收藏的时间
        private TextView timeView;
    }

    /**
     * Reads the stored createTime as epoch milliseconds and formats it as year-month-day in the
     * device's default time zone and locale.
     */
    @SuppressLint("SimpleDateFormat")
    private String formatCreateTime(int position) {
        // 新建一个格式化类，格式为xxxx-xx-xx形式
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // 新建一个日历
        Calendar c = Calendar.getInstance();
        // 设置将时间为从毫秒数为开始
        c.setTimeInMillis(collectList.get(position).getCreateTime());
        return df.format(c.getTime());
    }

}
