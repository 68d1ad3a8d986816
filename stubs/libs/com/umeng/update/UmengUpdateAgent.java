// Stand-in for Umeng Update's UmengUpdateAgent (the update SDK is not served by any registry):
// every update check answers "no update" (UpdateStatus.No) to the listener on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UmengUpdateAgent {
    private static UmengUpdateListener updateListener;

    private UmengUpdateAgent() {
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void update(Context context) {
        final UmengUpdateListener listener = updateListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(UpdateStatus.No, new UpdateResponse());
            }
        });
    }

    /**
     * Only logs here; Umeng's agent shows an update dialog for the response.
     */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
        Log.i("UmengUpdate", "showUpdateDialog: no update to show");
    }
}
