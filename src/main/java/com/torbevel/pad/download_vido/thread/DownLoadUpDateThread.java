/*
 * Runs a ten-second countdown on a background thread before deleting the list entry at postion,
 * and posts every UI change through the activity's runOnUiThread. It first hides the holder's
 * delete view. Each second it re-reads the adapter's list, marks the entry as deleting and shows
 * the remaining seconds in textView. If the entry's delShow flag becomes true during the
 * countdown, it stops and refreshes the adapter. Otherwise it calls adapter.onDelete, resets the
 * entry's flags and shows the delete view again.
 */
package com.torbevel.pad.download_vido.thread;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.torbevel.pad.download_vido.adapter.DownLoadAdapter;
import com.torbevel.pad.download_vido.adapter.ViewHolder;
import com.torbevel.pad.download_vido.bean.VideoInfo;
import com.torbevel.pad.utils.LogUtils;

import java.util.List;

/**
 * @see 删除线程
 */
public class DownLoadUpDateThread extends Thread {
    DownLoadAdapter adapter;
    private FragmentActivity context;//上下文
    TextView textView;            //进度UI控件
    public int postion = 0;       //删除位置
    /**
     * Public so callers can poll it: it is false only while the countdown is running, and is set
     * back to true on cancel, on completion and on any exception.
     */
    public boolean isEnd = true;//状态开关
    ViewHolder holder;

    public DownLoadUpDateThread(DownLoadAdapter adapter, FragmentActivity context, int postion, ViewHolder holder, TextView textView) {
        this.adapter = adapter;
        this.context = context;
        this.postion = postion;
        this.textView = textView;
        this.holder = holder;
    }

    @Override
    public void run() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The delete view stays hidden for the whole countdown and is shown again only on
                // the completion path.
                holder.getDeletView().setVisibility(View.GONE);
            }
        });
        try {
            isEnd = false;
            //开始从10开始倒计时
            for (int i = 9; i >= 0; i--) {
                // Sleeping before each update means the first label appears one second after
                // start. With i running from 9 to 0 there are ten ticks, shown as 9 down to 0.
                SystemClock.sleep(1000);
                List<VideoInfo> listInfo = adapter.getListInfo();
                LogUtils.log("debug_downloadupdate", "postion:" + postion);
                //获取删除VideoInfo
                VideoInfo info = listInfo.get(postion);
                info.setIsdeleting(true);//设置为正在删除状态
                listInfo.set(postion, info);//并更新数据
                //判断是否点击重看
                if (info.isDelShow()) {
                    //取消倒计时
                    info.setIsdeleting(false);
                    listInfo.set(postion, info);
                    //并更新UI
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    isEnd = true;
                    return;
                }
                // An effectively final copy is needed for the anonymous Runnable to capture the
                // loop counter.
                final int time = i;//剩余秒数
                //倒计时进度显示UI更新
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText("已看完，" + time + "秒后删除视频");
                    }
                });
            }

            //线程结束状态
            isEnd = true;
            //删除操作，并更新UI
            final List<VideoInfo> listInfo = adapter.getListInfo();
            final VideoInfo info = listInfo.get(postion);
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // onDelete runs later on the UI thread, while the flag updates below run
                    // straight away on this thread. They can therefore happen before onDelete
                    // executes.
                    adapter.onDelete(postion, info,holder);
                }
            });
            info.setDelShow(true);//设置可以正式删除
            info.setIsdeleting(false);
            listInfo.set(postion, info);
            //更新选项可见
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    holder.getDeletView().setVisibility(View.VISIBLE);
                }
            });


        } catch (Exception e) {
            // Any failure, including an invalid position, ends the countdown without deleting and
            // marks the thread as ended.
            e.printStackTrace();
            LogUtils.log("debug_downloadupdate", e.toString());
            isEnd = true;
        }

    }
}
