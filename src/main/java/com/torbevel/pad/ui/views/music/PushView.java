/*
 * A TextSwitcher that cycles through a list of strings, sliding each new one up from below while
 * the old one slides out the top. setTextList stores the list, blanks the view and posts
 * rotateTask after 500 ms. The task shows the current string and, when there are at least two,
 * advances index cyclically and reposts itself every 5000 ms. Each child the switcher makes is a
 * TextView that always reports itself focused. The pending task is removed when the view leaves
 * its window.
 */
package com.torbevel.pad.ui.views.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class PushView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private AttributeSet attributeSet;
	int index;
	int count;
	ArrayList<String> texts;

	/**
	 * Runs on the view's message queue and shares index, count and texts with setTextList, which
	 * resets them before reposting.
	 */
	private Runnable rotateTask = new Runnable() {

		@Override
		public void run() {

			if (count == 0) {
				return;
			}
			setText(texts.get(index));

			// A single string is shown once and not reposted. With count 3, index goes 0, 1, 2, 0.
			if (count > 1) {
				index = ((index == count - 1) ? 0 : index + 1);
				postDelayed(this, 5000);
			}

		}

	};

	public PushView(Context context) {
		super(context);
		initView();
	}

	public PushView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.attributeSet = attributeSet;
		initView();
	}

	private void initView() {
		index = 0;
		texts = new ArrayList<String>();
		setFactory(this);
		Animation closeAnim = createInAnimation();
		setInAnimation(closeAnim);
		Animation openAnim = createOutAnimation();
		setOutAnimation(openAnim);
	}

	private Animation createInAnimation() {
		// Incoming text starts one full own height below and rises to rest over 1500 ms at
		// constant speed.
		TranslateAnimation transAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -0.0f);
		transAnim.setDuration(1500);
		transAnim.setInterpolator(new LinearInterpolator());
		return transAnim;
	}

	private Animation createOutAnimation() {
		// Outgoing text moves from rest to one full own height above over the same 1500 ms, in
		// step with the incoming one.
		TranslateAnimation transAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		transAnim.setDuration(1500);
		transAnim.setInterpolator(new LinearInterpolator());
		return transAnim;
	}

	@Override
	public View makeView() {
		// Children get the AttributeSet from layout inflation, which is null when the one-argument
		// constructor was used.
		TextView t = new MarqueeTextView(getContext(), attributeSet);
		t.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return t;
	}

	private class MarqueeTextView extends TextView {
		public MarqueeTextView(Context context) {
			super(context);
		}

		public MarqueeTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		/**
		 * Always reporting focus lets a marquee ellipsize setting scroll without the view holding
		 * real focus.
		 */
		@Override
		public boolean isFocused() {
			return true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			removeCallbacks(rotateTask);
			super.onDetachedFromWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTextList(ArrayList<String> textList) {
		// Removing any pending task first keeps two rotation loops from running at once.
		removeCallbacks(rotateTask);
		this.index = 0;
		this.count = textList.size();
		// If the same list is passed again, clearing would empty the new data, so only a different
		// previous list is emptied in place.
		if (this.texts != textList) {
			this.texts.clear();
		}
		this.texts = textList;
		setText(null);
		postDelayed(rotateTask, 500);
	}
}
