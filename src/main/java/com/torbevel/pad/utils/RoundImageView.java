package com.torbevel.pad.utils;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A round picture (the video's cover in its details).
 */
public class RoundImageView extends CircleImageView {

	/**
	 * Only the two-argument constructor is declared, the one XML inflation uses.
	 */
	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
