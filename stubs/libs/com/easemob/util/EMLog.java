package com.easemob.util;

import android.util.Log;

/**
 * Stand-in for the Easemob chat SDK 2.x (com.easemob.util.EMLog): the SDK's log, written to the
 * Android log.
 */
public class EMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
