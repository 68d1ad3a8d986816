package com.torbevel.pad.bean;

import com.torbevel.pad.R;

/**
 * The built-in avatars; a user's icon "0".."9" indexes them. C1, C2 and C3 are the sizes the
 * screens show them at (small, medium, large); all three hold the same pictures.
 */
public class AvatorRes {
	/**
	 * Only indices 0 to 9 exist; any other icon number throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] avatorC1 = { R.drawable.avatar_0, R.drawable.avatar_1, R.drawable.avatar_2,
			R.drawable.avatar_3, R.drawable.avatar_4, R.drawable.avatar_5, R.drawable.avatar_6, R.drawable.avatar_7,
			R.drawable.avatar_8, R.drawable.avatar_9 };
	/**
	 * The same array object as avatorC1, not a copy, so changing an element changes all three.
	 */
	public static final int[] avatorC2 = avatorC1;
	public static final int[] avatorC3 = avatorC1;
	/**
	 * The microphone level while a voice comment is recorded, from quiet (0) to loud (13).
	 */
	public static final int[] RECORDINGIMGS = { R.drawable.recording_level_0, R.drawable.recording_level_1,
			R.drawable.recording_level_2, R.drawable.recording_level_3, R.drawable.recording_level_4,
			R.drawable.recording_level_5, R.drawable.recording_level_6, R.drawable.recording_level_7,
			R.drawable.recording_level_8, R.drawable.recording_level_9, R.drawable.recording_level_10,
			R.drawable.recording_level_11, R.drawable.recording_level_12, R.drawable.recording_level_13 };
}
