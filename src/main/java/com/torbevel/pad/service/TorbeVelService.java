/*
 * Service that keeps an access token in the "torbevel" preferences. onCreate builds a Volley
 * queue, sends one token request and starts TokenThread, which asks needsTokenRefresh every 15
 * seconds and requests again whenever it returns true. Each request is a TokenRequest: its
 * TokenResponseListener stamps the reply and stores it under "token", the key needsTokenRefresh
 * reads, and its TokenErrorListener only logs failures. onDestroy stops the thread's loop and the
 * queue, and the other callbacks just log.
 */
package com.torbevel.pad.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.IBinder;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.torbevel.pad.launcher.base_class.TokenS;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.SystemUtils;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * @Description 获token
 */
public class TorbeVelService extends Service {
	/**
	 * Holds the TokenThread started in onCreate. onDestroy casts it back to reach the running
	 * flag.
	 */
	private Thread tokenThread=null;
	/**
	 * Set in onCreate. requestToken adds to this queue, so it must not run before onCreate.
	 */
	private RequestQueue requestQueue=null;

	public TorbeVelService() {
		LogUtils.log("Debug_Service","TorbeVelService");
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtils.log("Debug_Service","onBind");
			// Bound clients get a plain Binder with no methods of its own.
			return new Binder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.log("Debug_Service","onCreate");
		requestQueue = Volley.newRequestQueue(getApplication());
		// The first request goes out at once instead of waiting for the thread's first check.
		requestToken("", SystemUtils.getDeviceId());
		tokenThread=new TokenThread(this);
		tokenThread.start();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogUtils.log("Debug_Service", "onStart");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.log("Debug_Service","onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}



	/**
	 * True when no stored token exists, or when a stored token has expired or can't be checked.
	 */
	final boolean needsTokenRefresh() {
		// Reads the same file and key that TokenResponseListener.saveToken writes.
		SharedPreferences userSharedPreferences = getSharedPreferences("torbevel", Context.MODE_PRIVATE);
		SharedPreferences.Editor userEditor = userSharedPreferences.edit();
		String token = userSharedPreferences.getString("token", null);
		Gson gson = new Gson();
		// Gson returns null for a null string, so a missing token takes the else branch and forces
		// a request.
		TokenS tokenS = gson.fromJson(token, new ServiceTokenType(this).getType());
		boolean toGetToken=false;
		if (tokenS != null) {
            long createTime =tokenS.getCurrentTime();
			String expires_in=tokenS.getExpires_in();
            long currentTime=System.currentTimeMillis();
			LogUtils.log("Debug_Service","getTokenThread:createTime:"+createTime+"|currentTime:"+currentTime+"|expires_in:"+expires_in+"|currentTime-createTime="+(currentTime-createTime));
			// A non-positive clock reading forces a refresh.
			if(currentTime<=0){
				toGetToken=true;
				LogUtils.log("Debug_Service","toGetToken:currentTime"+toGetToken);
			}else {
				if(expires_in!=null){
					// Integer.valueOf throws for a non-numeric value such as "abc", and the catch
					// turns that into a refresh. For example, expires_in "7200" gives 7,200,000
					// ms: a token stored 7,200,001 ms ago is refreshed, but one exactly 7,200,000
					// ms old is not, because the test is strict.
					try{
						// The age is in milliseconds, expires_in in seconds.
						if((currentTime-createTime)>Integer.valueOf(expires_in)*1000L){
							toGetToken=true;
							LogUtils.log("Debug_Service","toGetToken:currentTime-createTime"+toGetToken);
						}
					}catch (Exception e){
						toGetToken=true;
						LogUtils.log("Debug_Service","getTokenThread:Exception");
					}

				}else {
					toGetToken=true;
					LogUtils.log("Debug_Service","expires_in:null"+toGetToken);
				}
			}

        } else {
			toGetToken=true;
		}
		return toGetToken;
	}



	public void requestToken(String username, String password) {
		LogUtils.log("Debug_Service_getToken", "getToken");
		String url = "https://api.service.example/oauth/token";
		// The POST body comes from TokenRequest.getParams and the header from
		// TokenRequest.getHeaders. The reply reaches TokenResponseListener on the main thread,
		// where Volley delivers it.
		TokenRequest stringRequest = new TokenRequest(this,
				Method.POST, url,
				new TokenResponseListener(this),
				new TokenErrorListener(this));
		if (stringRequest != null) {
			// Each call reuses the service's request queue.
			requestQueue.add(stringRequest);
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.log("Debug_Service","onDestroy");
		((TokenThread) tokenThread).running = false;
		// Stopping the queue halts its dispatcher threads, so requests still queued are not sent.
		requestQueue.stop();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtils.log("Debug_Service","onConfigurationChanged");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		LogUtils.log("Debug_Service","onLowMemory");
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		LogUtils.log("Debug_Service","onTrimMemory");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtils.log("Debug_Service","onTrimMemory");
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		LogUtils.log("Debug_Service","onRebind");
		super.onRebind(intent);
	}



	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		LogUtils.log("Debug_Service","onTaskRemoved");
	}


	@Override
	protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
		super.dump(fd, writer, args);
		LogUtils.log("Debug_Service","dump");
	}
}
