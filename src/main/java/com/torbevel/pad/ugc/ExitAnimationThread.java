/*
 * Posts messages 4, 5 and 6 to the activity's handler 50 ms apart, waits 100 ms more and then
 * finishes the activity, about 250 ms after it starts.
 */
package com.torbevel.pad.ugc;

import android.os.SystemClock;

class ExitAnimationThread extends Thread{
    final UGCActivity activity;

    ExitAnimationThread(UGCActivity ugcActivity) {
        activity=ugcActivity;
    }

    @Override
    public void run() {
        for (int i = 4; i < 7; i++) {
            SystemClock.sleep(50);
            activity.handler.sendEmptyMessage(i);
        }
        SystemClock.sleep(100);
        activity.finish();
    }
}
