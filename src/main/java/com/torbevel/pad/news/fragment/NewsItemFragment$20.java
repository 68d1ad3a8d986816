/*
 * Click listener bound to one Comment. It opens ChatActivity1 for that comment's device id, or
 * shows a toast when the chat is not opened.
 */
package com.torbevel.pad.news.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity1;
import com.torbevel.pad.launcher.activity.LauncherActivity;
import com.torbevel.pad.news.baseclass.response.Comment;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.SystemUtils;

class NewsItemFragment$20 implements View.OnClickListener {
    final Comment comment;
    final NewsItemFragment fragment;

    NewsItemFragment$20(NewsItemFragment fragment, Comment comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        LogUtils.c("Debug_RadioButton", "|" + this.fragment.newsBean);
        String userId = this.comment.getDeviceId();
        String tempDeviceId = SystemUtils.e();
        LogUtils.c("Debug_RadioButton", "RequestUsers2:addView" + userId + "|" + tempDeviceId + "|" + LauncherActivity.isConnected);
        // A comment with no device id always gets the last toast, whatever the connection state.
        if (userId != null) {
            // Chat opens only when LauncherActivity.isConnected is true, SystemUtils.e() is
            // non-null and the comment's id differs from it. The id is passed as the userId extra.
            if (LauncherActivity.isConnected && tempDeviceId != null && userId != null && !userId.equals(tempDeviceId)) {
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), ChatActivity1.class).putExtra("userId", userId));
            } else if (LauncherActivity.isConnected && tempDeviceId != null && userId != null && userId.equals(tempDeviceId)) {
                // Equal ids while connected give this toast, and no chat starts.
                Toast.makeText(this.fragment.getActivity(), "这是你自己噢", Toast.LENGTH_SHORT).show();
            } else {
                // Reached when not connected or when SystemUtils.e() returns null. For example, id
                // X with a null e() shows this toast even while connected.
                Toast.makeText(this.fragment.getActivity(), "当前网络不可用1", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this.fragment.getActivity(), "当前网络不可用2", Toast.LENGTH_SHORT).show();
        }
    }
}
