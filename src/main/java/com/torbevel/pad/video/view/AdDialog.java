/*
 * Full-screen advertisement dialog that counts down five seconds, showing the seconds remaining on
 * a label, and then dismisses itself. onCreate sets the layout and starts a TimeCount timer, whose
 * callbacks update countText and close the dialog.
 */
package com.torbevel.pad.video.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.torbevel.pad.R;

/**
 * 广告图dialog
 */
public class AdDialog extends Dialog {
    private static int waitingStyle = R.style.WaitingDialog;
    private Context context;
    private TimeCount timer;
    private TextView countText;


    public AdDialog(Context context) {
        super(context, waitingStyle);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ad_picture);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        countText = (TextView) findViewById(R.id.daojishi);
        // 5000 ms in total with a tick every 1000 ms. onTick shows whole seconds by integer
        // division, so 4999 ms remaining shows 4.
        timer = new TimeCount(5000, 1000);// 构造CountDownTimer对象
        timer.start();
    }


    /*
      * 定义一个倒计时的内部类
      */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Closes the dialog when the countdown ends, with no user action needed.
            dismiss();

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            countText.setText("还有" + millisUntilFinished / 1000 + "秒");

        }
    }

}
