/*
 * Records microphone audio to an AMR-NB file under the voice folder, named from the recipient and
 * the current time, and reports the input level to a Handler while recording. startRecording sets
 * up and starts a MediaRecorder, then spawns a thread that polls the amplitude as long as the
 * shared recording flag is true. Either stop method clears that flag. stopRecording discards the
 * file, while stopAndGetDuration keeps it and returns its length in seconds, or -1011 on failure.
 */
package com.torbevel.pad.launcher.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.Time;
import android.util.Log;

import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class VoiceRecoder {
	static final String VOICE_TAG = "voice";
	static final String FILE_EXTENSION = ".amr";
	
	MediaRecorder recorder;
	boolean recording = false;
	private File outputFile;
	private	long startTime;
	private String outputPath = null;
	private String fileBaseName = null;
	Handler handler ;
	public VoiceRecoder(Handler handler){
		this.handler = handler;
	}
	
	public String startRecording(String from, String to,Context context) {
		outputFile = null;

		
		try {
			if(recorder != null){
				recorder.release();
				recorder = null;
			}
			LogUtils.log("Debug_chat", "MediaRecordernew");
			// Overrides setOnErrorListener so that it only logs the listener, which is then not
			// passed on to MediaRecorder.
			recorder = new MediaRecorder(){
				@Override
				public void setOnErrorListener(final OnErrorListener listener) {
					LogUtils.log("Debug_chat", "MediaRecorderOnErrorListener");
					Log.e("Debug_chat", "MediaRecorderOnErrorListener"+listener.toString());
				}
			};
			// MediaRecorder needs this order: source, then output format, then encoder, then
			// output file, then prepare and start.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setAudioChannels(1);
			recorder.setAudioSamplingRate(8000);
			recorder.setAudioEncodingBitRate(64);
			
			// Must run before getOutputPath, which appends fileBaseName to the voice folder.
			fileBaseName = generateFileName(to);
			
			outputPath = getOutputPath();
			outputFile = new File(outputPath);
			recorder.setOutputFile(outputFile.getAbsolutePath());
			
			// prepare a recorder
			recorder.prepare();
			recording = true;
			recorder.start();
		} catch (IOException e) {
			Log.e(VOICE_TAG, "prepare() failed");
			LogUtils.log("Debug_chat","MediaRecorderprepare() failed");
		}
		
		// reports the amplitude level to the handler while recording
		new Thread(new Runnable() {
			public void run() {
				try {
					while (recording) {
						Message msg = new Message();
						msg.what = 221;
						// getMaxAmplitude gives the peak since the last call, from 0 to 32767, so
						// the level runs from 0 to 13. For example, a peak of 16384 gives 13 *
						// 16384 / 32767 = 6. Multiplying first keeps the int at most 425,971.
						msg.arg1 = (int) (13 * recorder.getMaxAmplitude()/32767);
						handler.sendMessage(msg);
						SystemClock.sleep(100);
					}
				} catch (Exception e) {
					Log.e(VOICE_TAG, e.toString());
				}
			}
		}).start();
		
		startTime = new Date().getTime();
		LogUtils.log(VOICE_TAG, "start voice recording to file:" + outputFile.getAbsolutePath());
		LogUtils.log("Debug_chat", "MediaRecorder|"+isRecording());
		return outputFile == null? null : outputFile.getAbsolutePath();
	}
	/**
	 * stop the recording and discard the recorded file
	 */
	public void stopRecording(){
		if(recorder != null){
			try {
				recorder.stop();
				recorder.release();
				recorder = null;
				if(outputFile != null && outputFile.exists() && !outputFile.isDirectory()){
					outputFile.delete();
				}
			} catch (IllegalStateException e) {
			} catch (RuntimeException e){
				
			}
			recording=false;
		}
	}
	/**
	 * stop the recording
	 * @return seconds of the voice recorded
	 */
	public int stopAndGetDuration(){
		int seconds = -1011;//error code
		if(recorder != null){
			// Cleared first so the polling thread leaves its loop. A poll that meets the released
			// or null recorder ends in that thread's catch.
			recording=false;
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				Log.e(VOICE_TAG, e.toString());
				recorder.release();
				recorder = null;
				if(outputFile != null && outputFile.exists() && outputFile.isFile()){
					outputFile.delete();
				}
				return -1011;
			}
			recorder.release();
			recorder = null;
			if(outputFile == null || !outputFile.exists() || !outputFile.isFile()){
				return -1011;
			}else if(outputFile.length()==0){
				outputFile.delete();
				return -1011;
			}
			// Counts from the start time to now and truncates, so 2,750 ms yields 2.
			seconds = (int) (new Date().getTime() - startTime)/1000;
			LogUtils.log(VOICE_TAG, "voice recording finished. seconds:" + seconds + " file length:" + outputFile.length());
		}else{
			seconds = 0;
		}
		return seconds;
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if(recorder != null)
			recorder.release();
	}
	
	public String generateFileName(String to){
		Time time = new Time();
		time.setToNow();
		// Keeps the first 15 characters of Time.toString(), which are the local date and time to
		// the second. Two recordings to one recipient within the same second therefore share a
		// name.
		return to + time.toString().substring(0, 15) + FILE_EXTENSION;
	}
	
	public boolean isRecording(){
		return recording;
	}
	
	public String getOutputPath(){
		return FileUtils.getVoiceDir() + fileBaseName;
	}
}
