package com.torbevel.pad.utils;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * Ready-made view animations.
 */
public class AnimationsUtils {

	/**
	 * A full turn about the view's centre, for loading icons.
	 */
	public static Animation createAnimation(long duration) {
		RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(duration);
		return animation;
	}
}
