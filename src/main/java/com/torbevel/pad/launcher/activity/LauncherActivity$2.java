/*
 * Countdown thread that posts message 21 once a second for up to five ticks, with seconds left 5,
 * 4, 3, 2, 1. It stops early when adOpened becomes true, then posts message 20 one second later.
 */
package com.torbevel.pad.launcher.activity;

import android.os.Message;

class LauncherActivity$2 extends Thread {
    final LauncherActivity activity;

    LauncherActivity$2(LauncherActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // adOpened is checked before each tick, so an early open skips the remaining ticks but
        // still sends message 20.
        for (int i = 0; (i < 5) && (!this.activity.adOpened); i++) {
            try {
                Thread.sleep(1000L);
                Message message = new Message();
                message.what = 21;
                message.arg1 = (5 - i);
                this.activity.handler.sendMessage(message);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.activity.handler.sendEmptyMessageDelayed(20, 1000L);
    }
}
