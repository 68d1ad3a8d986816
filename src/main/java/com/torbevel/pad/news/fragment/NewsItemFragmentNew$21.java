/*
 * Click handler for one user's view, built with that user's Comment. It compares the comment's
 * device id with this device's id. When LauncherActivity.isConnected is true and the two ids
 * differ, it opens ChatActivity1 for the other device. When they match, a toast tells the user it
 * is them. Every other case shows a network-unavailable toast.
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
import com.torbevel.pad.utils.ToastUtil;

class NewsItemFragmentNew$21 implements View.OnClickListener {
  final NewsItemFragmentNew fragment;
  final Comment comment;

  NewsItemFragmentNew$21(NewsItemFragmentNew newsItemFragment, Comment userComment) {
    fragment = newsItemFragment;
    comment = userComment;
  }

  @Override
  public void onClick(View view) {
    LogUtils.log("Debug_RadioButton", "|" + String.valueOf(fragment.radioButton));
    String deviceId = comment.getDeviceId();
    String localDeviceId = SystemUtils.getDeviceId();
    LogUtils.log("Debug_RadioButton", "RequestUsers2:addView" + deviceId + "|" + localDeviceId + "|" + LauncherActivity.isConnected);
    if (deviceId != null) {
      // For example, with comment id X, local id Y and a connection, the chat opens; with local id
      // X, the self toast shows; and with isConnected false, the network toast shows.
      if ((LauncherActivity.isConnected) && (localDeviceId != null) && (deviceId != null) && (!deviceId.equals(localDeviceId))) {
        Intent intent = new Intent(fragment.getActivity(), ChatActivity1.class);
        // Extras: chatFromWhat is set to 1, chatFromWhatString to the requestBody's resource
        // title, and userId to the other device id. requestBody must be non-null, or
        // getResourceTitle throws.
        intent.putExtra("chatFromWhat", 1);
        intent.putExtra("chatFromWhatString", fragment.requestBody.getResourceTitle());
        LogUtils.log("Debug_NewsFragment", "Body:" + String.valueOf(fragment.requestBody));
        fragment.startActivity(intent.putExtra("userId", deviceId));
      }
      else if ((LauncherActivity.isConnected) && (localDeviceId != null) && (deviceId != null) && (deviceId.equals(localDeviceId)))
      {
        ToastUtil.showToast(fragment.appContext, "这是你自己噢", Toast.LENGTH_SHORT);
      }
      else
      {
        // Reached when there is no connection or the local device id is null.
        ToastUtil.showToast(fragment.appContext, "当前网络不可用", Toast.LENGTH_SHORT);
      }
    } else {
      // A comment without a device id shows the same network toast as a lost connection.
      ToastUtil.showToast(fragment.appContext, "当前网络不可用", Toast.LENGTH_SHORT);
    }
  }
}
