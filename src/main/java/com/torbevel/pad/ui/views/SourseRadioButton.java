package com.torbevel.pad.ui.views;

import android.content.Context;
import android.widget.RadioButton;

/**
 * A play-source choice (qiyi, huashu, sohu...) in the video details; its background shows the source.
 */
public class SourseRadioButton extends RadioButton {

	/**
	 * There is no (Context, AttributeSet) constructor, so this view can only be created in code,
	 * not inflated from layout XML.
	 */
	public SourseRadioButton(Context context) {
		super(context);
	}
}
