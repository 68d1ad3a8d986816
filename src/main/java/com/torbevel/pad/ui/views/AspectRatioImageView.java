package com.torbevel.pad.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Poster image whose height follows its width (3:4, a film poster).
 */
public class AspectRatioImageView extends ImageView {

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height spec is ignored and integer division rounds down: width 300 gives height 400,
		// width 301 gives 401.
		setMeasuredDimension(width, width * 4 / 3);
	}
}
