/*
 * Main-thread handler that applies voice-recording updates to the fragment according to
 * message.what. Code 221 swaps the mic image, 222 shows a number, and 223 ends a recording and, if
 * allowed, sends it as a comment. Any other code is ignored.
 */
package com.torbevel.pad.news.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.torbevel.pad.bean.AvatorRes;
import com.torbevel.pad.utils.ToastUtil;

class NewsItemFragmentNew$1 extends Handler {
  final NewsItemFragmentNew fragment;

  NewsItemFragmentNew$1(NewsItemFragmentNew newsItemFragment) {
    fragment = newsItemFragment;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      return;
    case 221:
      // arg1 picks the drawable from AvatorRes.RECORDINGIMGS and must be a valid index into it,
      // otherwise an ArrayIndexOutOfBoundsException is thrown.
      fragment.micImage.setImageDrawable(fragment.getResources().getDrawable(AvatorRes.RECORDINGIMGS[message.arg1]));
      return;
    case 222:
      fragment.recordingNumText.setText("" + message.arg1);
      return;
    case 223:
      // INVISIBLE keeps the layout in place, so the layout does not shift.
      fragment.voiceCommentLayout.setVisibility(View.INVISIBLE);
      // Sets the record hint back to its fixed prompt string.
      fragment.recordHintText.setText("按住说话");
      // Released only while held, because releasing a WakeLock that is not held throws.
      if (fragment.wakeLock.isHeld())
        fragment.wakeLock.release();
      // Stops the recorder and keeps its duration in voiceLength before any decision to send.
      fragment.voiceLength = fragment.voiceRecoder.stopAndGetDuration();
      fragment.commentToPopLayout.setClickable(false);
      // Both the pop layout lock and speakDisabled are set before the send checks, so they hold
      // even when no comment is sent.
      fragment.speakDisabled = true;
      // With no user id, the recording is not sent and a login-failure toast is shown. With an id
      // but commentEnabled false, a different toast is shown instead.
      if (fragment.userIdString != null)
      {
        if (fragment.commentEnabled)
        {
          fragment.sendVoiceComment();
          return;
        }
        ToastUtil.showToast(fragment.appContext, "正在评论", Toast.LENGTH_SHORT);
        return;
      }
      ToastUtil.showToast(fragment.appContext, "由于网络原因无法获取您的登陆信息，评论失败", Toast.LENGTH_SHORT);
      return;
    }
  }
}
