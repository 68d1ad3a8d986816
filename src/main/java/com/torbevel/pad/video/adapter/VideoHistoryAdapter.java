/*
 * Binds watch-history records to list rows showing the video name and the day it was last watched.
 * The list is supplied at construction and kept by reference, so it must be non-null, and the
 * owner must call notifyDataSetChanged after changing it. Row views are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.torbevel.pad.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.bean.VideoHistoryBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * ClassName：VideoHistoryAdapter <br/>
 * Function:观看记录适配器<br/>
 */

public class VideoHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<VideoHistoryBean> histories;

    public VideoHistoryAdapter(Context context,List<VideoHistoryBean> histories) {
        super();
        this.context = context;
        this.histories = histories;
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public Object getItem(int postion) {
        return histories.get(postion);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row pays for inflation and the findViewById lookups; a recycled row gets
        // its cached holder back from the tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_video_history, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.video_history_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.video_history_lasttime);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(histories.get(position).getVideoName());
        holder.timeView.setText(formatLastWatchTime(position)+"");
        return convertView;
    }

    class ViewHolder{
        TextView nameView;
        TextView timeView;
    }
    /**
     * Reads getLastWatchTime as epoch milliseconds and formats it as year-month-day in the default
     * time zone, so the same value can show a different day on a device set to another zone.
     */
    @SuppressLint("SimpleDateFormat")
	private String formatLastWatchTime(int position){
        // 新建一个格式化类，格式为xxxx-xx-xx形式
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // 新建一个日历
        Calendar c = Calendar.getInstance();
        // 设置将时间为从毫秒数为开始
        c.setTimeInMillis(histories.get(position).getLastWatchTime());
        return df.format(c.getTime());
    }

}
