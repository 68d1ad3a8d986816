/*
 * Polling loop for TorbeVelService. It checks needsTokenRefresh once at start, then sends a token
 * request whenever the last check said so, sleeps 15 seconds (1000*15 ms) and checks again, until
 * running is cleared.
 */
package com.torbevel.pad.service;

import android.os.SystemClock;

import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.SystemUtils;

class TokenThread extends Thread{
    final TorbeVelService service;

    TokenThread(TorbeVelService torbeVelService) {
        service=torbeVelService;
    }

    /**
     * TorbeVelService.onDestroy clears this from the main thread, and volatile lets this thread
     * see the change. The flag is only read between iterations, so the loop can run up to one more
     * 15-second sleep afterwards.
     */
    public volatile boolean running = true;
    @Override
    public void run() {
        boolean needsTokenRefresh = service.needsTokenRefresh();
        LogUtils.log("Debug_Service","run");
        while (running) {
            if(needsTokenRefresh){
                service.requestToken("", SystemUtils.getDeviceId());
                LogUtils.log("Debug_Service","getTokenThread：getToken");
            }
            SystemClock.sleep(1000*15);
            LogUtils.log("Debug_Service","getTokenThread：NotgetToken");
            needsTokenRefresh = service.needsTokenRefresh();

        }
        LogUtils.log("Debug_Service","runEnd");
    }
}
