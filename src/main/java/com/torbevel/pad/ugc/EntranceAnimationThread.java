/*
 * Staggers the entry animations by posting messages 0, 1 and then 2 to the activity's handler, 100
 * ms apart, about 300 ms in all.
 */
package com.torbevel.pad.ugc;

import android.os.SystemClock;

class EntranceAnimationThread extends Thread{
    final UGCActivity activity;

    EntranceAnimationThread(UGCActivity ugcActivity) {
        activity=ugcActivity;
    }

    @Override
    public void run() {
        for (int i = 0; i < 3; i++) {
            SystemClock.sleep(100);
            activity.handler.sendEmptyMessage(i);
        }
    }
}
