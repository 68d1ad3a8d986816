/*
 * Dispatches messages posted from background work onto the launcher's UI by their what code: a
 * countdown tick, the end of the countdown, score results and several toast-only outcomes. Score
 * messages also save the score through the activity's shared preferences editor, and code 0 sends
 * the user to LoginActivity. Codes not listed fall to the default case and are ignored.
 */
package com.torbevel.pad.launcher.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.torbevel.pad.R;
import com.torbevel.pad.login.LoginActivity;
import com.torbevel.pad.utils.ToastUtil;

class LauncherActivity$1 extends Handler {
    final LauncherActivity activity;

    LauncherActivity$1(LauncherActivity activity) {
        this.activity = activity;
    }

    /**
     * Codes come from the activity's worker threads and request listeners, for example 21 with
     * arg1 holding the seconds left, and 10 or 11 with a Float score in obj.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
            case 21:
                // arg1 is shown as text, so a tick with arg1 equal to 5 displays 5.
                this.activity.countDownView.setText(msg.arg1 + "");
                return;
            // Code 20 hides the restart and ad layers and then moves on to the change-user-icon
            // setup.
            case 20:
                this.activity.restartContainer.setVisibility(View.GONE);
                this.activity.adContentLayout.setVisibility(View.GONE);
                this.activity.initChangeUserIcon();
                return;
            case 10:
                float score = ((Float) msg.obj).floatValue();
                String text = "";
                // A score of exactly 0 leaves the status text empty; a score of 12.5 shows as
                // 12.5.
                if (score != 0) {
                    text = score + "";
                }
                this.activity.statusView.setText(text);
                // commit writes synchronously, so the stored score is saved before the toast
                // appears.
                this.activity.prefsEditor.putFloat("score", ((Float) msg.obj).floatValue());
                this.activity.prefsEditor.commit();
                ToastUtil.showToast(this.activity, "积分加10", Toast.LENGTH_SHORT);
                return;
            // Code 11 shows and stores the score the same way as code 10, but shows a different
            // toast.
            case 11:
                float sc = ((Float) msg.obj).floatValue();
                String textc = "";
                if (sc != 0) {
                    textc = sc + "";
                }
                this.activity.statusView.setText(textc);
                this.activity.prefsEditor.putFloat("score", ((Float) msg.obj).floatValue());
                this.activity.prefsEditor.commit();
                ToastUtil.showToast(this.activity, "今天已经签到过了哦", Toast.LENGTH_SHORT);
                return;
            case 3:
                ToastUtil.showToast(this.activity, "恭喜您,修改头像成功", Toast.LENGTH_SHORT);
                return;
            case 9999:
                ToastUtil.showToast(this.activity, "登陆失败,请重新登陆.", Toast.LENGTH_SHORT);
                return;
            // Code 0 uses the localized login_failed string and then opens the login screen.
            case 0:
                ToastUtil.showToast(this.activity, this.activity.getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT);
                this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
                return;
            case 12:
                ToastUtil.showToast(this.activity, "请登录", Toast.LENGTH_SHORT);
                return;
            case 10101:
                String postResult1 = (String) msg.obj;
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
                return;
            case 10102:
                String postResult2 = (String) msg.obj;
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
                return;
        }
    }
}
