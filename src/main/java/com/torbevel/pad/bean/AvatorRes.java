package com.torbevel.pad.bean;

import com.torbevel.pad.R;

/**
 * The built-in avatars; a user's icon "0".."9" indexes them. C1, C2 and C3 are the sizes the
 * screens show them at (small, medium, large); all three hold the same pictures.
 */
public class AvatorRes {
	public static final int[] avatorC1 = { R.drawable.avatar_0, R.drawable.avatar_1, R.drawable.avatar_2,
			R.drawable.avatar_3, R.drawable.avatar_4, R.drawable.avatar_5, R.drawable.avatar_6, R.drawable.avatar_7,
			R.drawable.avatar_8, R.drawable.avatar_9 };
	public static final int[] avatorC2 = avatorC1;
	public static final int[] avatorC3 = avatorC1;
}
