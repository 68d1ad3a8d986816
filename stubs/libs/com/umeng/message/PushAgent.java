// Stand-in for Umeng Push's PushAgent (the push SDK is not served by any registry):
// starts no push service, records nothing, and only logs onAppStart.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
        Log.i("PushAgent", "onAppStart: push stand-in, no push service is started");
    }
}
