package com.torbevel.pad.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Ready-made view animations.
 */
public class AnimationsUtils {

	/**
	 * A full turn about the view's centre, for loading icons.
	 */
	public static Animation createAnimation(long duration) {
		// Pivot at half the view's own size, so it turns about the centre. One turn with no
		// repeat; callers set repeat counts.
		RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(duration);
		return animation;
	}

	/**
	 * Without fillAfter, the view returns to its own alpha when the animation ends.
	 */
	public static Animation createAlphaAnimation(float fromAlpha, float toAlpha, long duration) {
		AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
		animation.setDuration(duration);
		return animation;
	}

	/**
	 * Turns the view about its centre and leaves it turned (the channel arrow stays pointing up
	 * while the channel panel is open).
	 */
	public static Animation createRotateAnimation(float fromDegrees, float toDegrees, long duration) {
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(duration);
		// fillAfter keeps the end angle. To turn back, call again with fromDegrees equal to this
		// end angle.
		animation.setFillAfter(true);
		return animation;
	}

	/**
	 * Moves the view by pixel deltas from (fromX, fromY) to (toX, toY).
	 */
	public static Animation createTranslateAnimation(float fromX, float toX, float fromY, float toY,
			long duration) {
		// These are absolute pixel offsets from the view's position, and the view jumps back when
		// the animation ends.
		TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		animation.setDuration(duration);
		return animation;
	}
}
