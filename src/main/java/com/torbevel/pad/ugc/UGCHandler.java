/*
 * Runs UGCActivity's entry and exit animations on the thread the handler was created on, the
 * activity's main thread. Messages 0, 1 and 2 show the word button, camera button and title
 * layout. Messages 4, 5 and 6 hide them in the same order, and any other value, including 3, is
 * ignored.
 */
package com.torbevel.pad.ugc;

import android.os.Handler;
import android.os.Message;

class UGCHandler extends Handler{
    final UGCActivity activity;

    UGCHandler(UGCActivity activity1) {
        activity=activity1;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.showWithAnimation(activity.wordButton);
                break;
            case 1:
                activity.showWithAnimation(activity.cameraButton);
                break;
            case 2:
                activity.showWithAnimation(activity.titleLayout);
                break;
            case 4:
                activity.hideWithAnimation(activity.wordButton);
                break;
            case 5:
                activity.hideWithAnimation(activity.cameraButton);
                break;
            case 6:
                activity.hideWithAnimation(activity.titleLayout);
                break;
            default:
                break;
        }
    }
}
