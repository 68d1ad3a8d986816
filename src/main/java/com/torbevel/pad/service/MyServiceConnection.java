/*
 * Holds the bound DownloadService, taken from its LocalBinder while connected, and clears it on
 * disconnect. A binder from any other service fails the cast.
 */
package com.torbevel.pad.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class MyServiceConnection implements ServiceConnection {

	private DownloadService service;

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = ((DownloadService.LocalBinder) binder).getService();

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}
}
