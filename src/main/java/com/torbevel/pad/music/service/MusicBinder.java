package com.torbevel.pad.music.service;

import android.os.Binder;

/**
 * MusicService's binder: hands the service to a bound client.
 */
public class MusicBinder extends Binder {
	/**
	 * The one service instance handed to every client that binds.
	 */
	private final MusicService service;

	public MusicBinder(MusicService service) {
		this.service = service;
	}

	public MusicService getService() {
		return service;
	}
}
