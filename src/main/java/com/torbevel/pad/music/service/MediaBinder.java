/*
 * Relays playback events from the music service to whichever listener registered for them, with at
 * most one listener per event type. Each notify method forwards to its listener only when one is
 * set, so events fired before registration are dropped, not queued. Each setter replaces the
 * previous listener, and passing null switches that event off. The service-side listener, its
 * setter and its interface are protected, so only code in this package or in subclasses can wire
 * the service callbacks.
 */
package com.torbevel.pad.music.service;

import android.os.Binder;

import com.torbevel.pad.bean.MusicInfo;
import com.torbevel.pad.ui.views.music.LyricView;

/**
 * 音乐播放服务绑定器
 */
public class MediaBinder extends Binder {

	/**
	 * One slot per event type: a later setter call overwrites the earlier listener instead of
	 * adding a second one.
	 */
	private OnPlayStartListener startListener;
	private OnPlayingListener playingListener;
	private OnPlayPauseListener pauseListener;
	private OnPlayCompleteListener completeListener;
	private OnPlayErrorListener errorListener;
	private OnModeChangeListener modeChangeListener;
	/**
	 * Receives the service callbacks (ready, index, lyric, mode) and can only be set through the
	 * protected setter below.
	 */
	private OnServiceBinderListener serviceBinderListener;

	// 以下函数通知渠道供外部调用，服务绑定器基本不做操作
	// 通知开始播放，并传递对应的音乐信息
	protected void notifyPlayStart(MusicInfo music) {
		if (startListener != null) {
			startListener.onPlayStart(music);
		}
	}

	// 通知播放中，并传递播放当前位置
	protected void notifyPlaying(int position) {
		if (playingListener != null)
			playingListener.onPlaying(position);
	}

	// 通知播放暂停
	protected void notifyPlayPause() {
		if (pauseListener != null) {
			pauseListener.onPlayPause();
		}
	}

	// 通知播放完成
	protected void notifyPlayComplete() {
		if (completeListener != null) {
			completeListener.onPlayComplete();
		}
	}

	// 通知播放出错
	protected void notifyPlayError() {
		if (errorListener != null)
			errorListener.onPlayError();
	}

	// 通知播放模式改变
	protected void notifyModeChange(int mode) {
		if (modeChangeListener != null)
			modeChangeListener.onModeChanged(mode);
	}

	/**
	 * Public, unlike the playback notifiers, so callers outside the package can fire the service
	 * callbacks; with no service listener set, the call does nothing.
	 */
	public void notifyServiceReady() {
		if (serviceBinderListener != null) {
			serviceBinderListener.onServiceReady();
		}
	}

	public void notifyServiceIndex(int index) {
		if (serviceBinderListener != null) {
			serviceBinderListener.onServiceIndex(index);
		}
	}

	/**
	 * Passes the lyric view and the hasLyric flag to the service listener unchanged.
	 */
	public void notifyServiceLyric(LyricView lyric, boolean hasLyric) {
		if (serviceBinderListener != null) {
			serviceBinderListener.onServiceLyric(lyric, hasLyric);
		}
	}

	public void notifyServiceMode(int mode) {
		if (serviceBinderListener != null) {
			serviceBinderListener.onServiceMode(mode);
		}
	}

	// 注册开始播放监听
	public void setOnPlayStartListener(OnPlayStartListener l) {
		startListener = l;
	}

	// 注册正在播放监听
	public void setOnPlayingListener(OnPlayingListener l) {
		playingListener = l;
	}

	// 注册暂停播放监听
	public void setOnPlayPauseListener(OnPlayPauseListener l) {
		pauseListener = l;
	}

	// 注册播放完成监听
	public void setOnPlayCompleteListener(OnPlayCompleteListener l) {
		completeListener = l;
	}

	// 注册播放出错监听
	public void setOnPlayErrorListener(OnPlayErrorListener l) {
		errorListener = l;
	}

	// 注册播放模式改变监听
	public void setOnModeChangeListener(OnModeChangeListener l) {
		modeChangeListener = l;
	}

	// 服务类绑定
	protected void setOnServiceBinderListener(OnServiceBinderListener l) {
		// Replaces any earlier service listener; passing null makes all four notifyService methods
		// do nothing.
		serviceBinderListener = l;
	}

	// 开始播放监听器
	public interface OnPlayStartListener {
		public void onPlayStart(MusicInfo music);
	}

	// 正在播放监听器
	public interface OnPlayingListener {
		public void onPlaying(int position);
	}

	// 暂停播放监听器
	public interface OnPlayPauseListener {
		public void onPlayPause();
	}

	// 播放完成监听器
	public interface OnPlayCompleteListener {
		public void onPlayComplete();
	}

	// 播放错误监听器
	public interface OnPlayErrorListener {
		public void onPlayError();
	}

	// 播放模式改变监听器
	public interface OnModeChangeListener {
		public void onModeChanged(int mode);
	}

	// 服务类绑定监听
	protected interface OnServiceBinderListener {
		public void onServiceReady();

		public void onServiceIndex(int index);

		public void onServiceLyric(LyricView lyric, boolean hasLyric);

		public void onServiceMode(int mode);
	}
}
