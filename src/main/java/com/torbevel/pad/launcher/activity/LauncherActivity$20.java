/*
 * Turns a score response into handler messages. Return code 150001 posts message 10 with the
 * score, 150002 posts message 11 with the score, and any other code posts message 12. Malformed
 * JSON shows a retry toast instead and sends nothing.
 */
package com.torbevel.pad.launcher.activity;

import android.os.Message;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.launcher.bean.Score;
import com.torbevel.pad.utils.ToastUtil;

class LauncherActivity$20 implements Response.Listener<String> {
    final LauncherActivity activity;

    LauncherActivity$20(LauncherActivity activity) {
        this.activity = activity;
    }

    public void onResponse(String response) {
        handleScoreResponse(response);
    }

    public void handleScoreResponse(String response) {
        try {
            Score score = this.activity.gson.fromJson(response, new TypeToken<Score>() {
            }.getType());
            // The return code is compared with long literals, and each branch sends exactly one
            // message.
            if (score.getRet_code() == 150001L) {
                // obtainMessage returns a Message already targeted at this handler, and
                // sendMessage queues it there.
                Message msg = this.activity.handler.obtainMessage();
                msg.what = 10;
                msg.obj = score.getScore();
                this.activity.handler.sendMessage(msg);
            } else if (score.getRet_code() == 150002L) {
                Message msg = this.activity.handler.obtainMessage();
                msg.what = 11;
                msg.obj = score.getScore();
                this.activity.handler.sendMessage(msg);
            } else {
                this.activity.handler.sendEmptyMessage(12);
            }
        } catch (JsonSyntaxException e) {
            ToastUtil.showToast(this.activity, "失败了，请稍后重试", Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
    }
}
