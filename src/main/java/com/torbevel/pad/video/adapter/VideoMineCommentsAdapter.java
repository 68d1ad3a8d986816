/*
 * Binds the user's own comments to list rows showing the video name, the comment text prefixed by
 * the commenter's name in orange, and the day it was posted. setComments swaps a null or empty
 * input for a new empty list, so after that call the adapter holds a usable list. It must still be
 * called before the first getCount. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.torbevel.pad.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbevel.pad.R;
import com.torbevel.pad.bean.SearchCommentsBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * ClassName：VideoMineCommentsAdapter <br/>
 * Function:我的评论适配器<br/>
 */

public class VideoMineCommentsAdapter extends BaseAdapter {
    private Context context;
    private List<SearchCommentsBean> comments;

    public VideoMineCommentsAdapter(Context context) {
        this.context = context;
    }

    public List<SearchCommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<SearchCommentsBean> comments) {
        // Null and empty input are treated alike, so getCount then returns zero instead of reading
        // a null list.
        if(comments==null||comments.isEmpty()){
            this.comments = new ArrayList<SearchCommentsBean>();
        }else{
            this.comments = comments;
        }
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the bean's id string as the row id. It must parse as a long, otherwise
        // Long.parseLong throws NumberFormatException whenever the list asks for this id.
        return Long.parseLong(comments.get(position).getId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listview_video_mine_comments_item, null);
            holder.videoNameView = (TextView) convertView.findViewById(R.id.video_mine_comments_video_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.video_mine_comments_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.video_mine_comments_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //填充数据
        holder.videoNameView.setText(comments.get(position).getVideoName());
        // Builds the text as name, colon, content; the span set below depends on this order.
        SpannableStringBuilder style=new SpannableStringBuilder(comments.get(position).getUserName()+":"+comments.get(position).getCommentContent());
      //设置指定位置textView的前景色为橘黄色
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5c00")),0,comments.get(position).getUserName().length()+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.contentView.setText(style);
        holder.timeView.setText(formatCreateTime(position)+"");
        return convertView;
    }

    public class ViewHolder {
        private TextView videoNameView;//视频名称
        private TextView contentView;//评论信息
        private TextView timeView;//最后评论发表时间
    }

    /**
     * Reads getCreateTime as epoch milliseconds and formats it as year-month-day in the default
     * time zone.
     */
    @SuppressLint("SimpleDateFormat")
	private String formatCreateTime(int position){
        // 新建一个格式化类，格式为xxxx-xx-xx形式
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // 新建一个日历
        Calendar c = Calendar.getInstance();
        // 设置将时间为从毫秒数为开始
        c.setTimeInMillis(comments.get(position).getCreateTime());
        return df.format(c.getTime());
    }
}
