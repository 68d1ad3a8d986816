/*
 * A horizontal bar of six tappable icons that marks one as selected by swapping its image from a
 * _dis to a _pre drawable, and reports taps to a listener. initItems builds the six items in a
 * fixed order. Each is a vertical container tagged with its Integer position, holding an ImageView
 * tagged with the string name that setIndicator looks up. items and currentIndex are static, so
 * every instance shares one selection and the views of the instance most recently built with the
 * attributes constructor. Item 0 is selected and reported at once; items 1 to 5 are selected when
 * the tap animation starts and reported when it ends.
 */
package com.torbevel.pad.magazine.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbevel.pad.R;
import com.torbevel.pad.utils.AnimationsUtils;
import com.torbevel.pad.utils.UIUtils;

public class DirectoryIndicator extends LinearLayout implements View.OnClickListener {
	/**
	 * These string tags go on the ImageViews and are matched in setIndicator through
	 * findViewWithTag. The Integer position tag goes on the enclosing container.
	 */
	private static final String TAG_BACK = "icon_tag_0";
	private static final String TAG_WRITE = "icon_tag_1";
	private static final String TAG_READ = "icon_tag_2";
	private static final String TAG_SHARE = "icon_tag_3";
	private static final String TAG_LIKE = "icon_tag_4";
	private static final String TAG_MORE = "icon_tag_5";

	/**
	 * Builds no items, so setIndicator relies on items created by another instance.
	 */
	public DirectoryIndicator(Context context) {
		super(context);
	}

	/**
	 * Static: shared by all instances and replaced by each initItems call.
	 */
	private static View[] items = null;

	/**
	 * Index of the highlighted item. It starts at 0 and is reset by the attributes constructor.
	 */
	private static int currentIndex = 0;
	private int initialIndex = 0;

	public DirectoryIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Resets the shared selection to 0 before the items are rebuilt, all showing their _dis
		// images.
		currentIndex = initialIndex;
		setOrientation(HORIZONTAL);
		initItems();
	}

	/**
	 * Needs initItems to have run and position within 0..5. An out-of-range position skips the
	 * second switch but is still stored, and the next call then indexes past the six-element
	 * array. Passing the current index turns its icon to _dis and straight back to _pre.
	 */
	public static void setIndicator(int position) {
		// Color.alpha(0) is 0, a fully transparent colour, which clears any background on the old
		// item.
		items[currentIndex].setBackgroundColor(Color.alpha(0));
		switch (currentIndex) {
		case 0:
			ImageView iv_dis_0 = (ImageView) items[currentIndex].findViewWithTag(TAG_BACK);
			iv_dis_0.setImageResource(R.drawable.comments_back_dis);
			break;
		case 1:
			ImageView iv_dis_1 = (ImageView) items[currentIndex].findViewWithTag(TAG_WRITE);
			iv_dis_1.setImageResource(R.drawable.comments_write_dis);
			break;
		case 2:
			ImageView iv_dis_2 = (ImageView) items[currentIndex].findViewWithTag(TAG_READ);
			iv_dis_2.setImageResource(R.drawable.comments_read_dis);
			break;
		case 3:
			ImageView iv_dis_3 = (ImageView) items[currentIndex].findViewWithTag(TAG_SHARE);
			iv_dis_3.setImageResource(R.drawable.comments_share_dis);
			break;
		case 4:
			ImageView iv_dis_4 = (ImageView) items[currentIndex].findViewWithTag(TAG_LIKE);
			iv_dis_4.setImageResource(R.drawable.comments_like_dis);
			break;
		case 5:
			ImageView iv_dis_5 = (ImageView) items[currentIndex].findViewWithTag(TAG_MORE);
			iv_dis_5.setImageResource(R.drawable.comments_more_dis);
			break;
		default:
			break;
		}
		switch (position) {
		case 0:
			ImageView iv_pre_0 = (ImageView) items[position].findViewWithTag(TAG_BACK);
			iv_pre_0.setImageResource(R.drawable.comments_back_pre);
			break;
		case 1:
			ImageView iv_pre_1 = (ImageView) items[position].findViewWithTag(TAG_WRITE);
			iv_pre_1.setImageResource(R.drawable.comments_write_pre);
			break;
		case 2:
			ImageView iv_pre_2 = (ImageView) items[position].findViewWithTag(TAG_READ);
			iv_pre_2.setImageResource(R.drawable.comments_read_pre);
			break;
		case 3:
			ImageView iv_pre_3 = (ImageView) items[position].findViewWithTag(TAG_SHARE);
			iv_pre_3.setImageResource(R.drawable.comments_share_pre);
			break;
		case 4:
			ImageView iv_pre_4 = (ImageView) items[position].findViewWithTag(TAG_LIKE);
			iv_pre_4.setImageResource(R.drawable.comments_like_pre);
			break;
		case 5:
			ImageView iv_pre_5 = (ImageView) items[position].findViewWithTag(TAG_MORE);
			iv_pre_5.setImageResource(R.drawable.comments_more_pre);
			break;
		default:
			break;
		}

		// Stored last so the next call can find the item to dim.
		currentIndex = position;
	}

	/**
	 * Weight 1 on each container lets the six items split the bar's width equally. The ImageView
	 * gets 15 dp of padding above and below.
	 */
	private View createItem(int resId, String tag) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		layout.setGravity(Gravity.CENTER);
		ImageView item = new ImageView(getContext());
		item.setTag(tag);
		item.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		item.setImageResource(resId);
		item.setPadding(0, UIUtils.dpToPx(15), 0, UIUtils.dpToPx(15));
		layout.addView(item);
		return layout;
	}

	private void initItems() {
		// The order fixes the positions: back 0, write 1, read 2, share 3, like 4, more 5. These
		// match the switch cases in setIndicator.
		items = new View[6];
		items[0] = createItem(R.drawable.comments_back_dis, TAG_BACK);
		items[0].setTag(0);
		items[0].setOnClickListener(this);
		addView(items[0]);
		items[1] = createItem(R.drawable.comments_write_dis, TAG_WRITE);
		items[1].setTag(1);
		items[1].setOnClickListener(this);
		addView(items[1]);
		items[2] = createItem(R.drawable.comments_read_dis, TAG_READ);
		items[2].setTag(2);
		items[2].setOnClickListener(this);
		addView(items[2]);
		items[3] = createItem(R.drawable.comments_share_dis, TAG_SHARE);
		items[3].setTag(3);
		items[3].setOnClickListener(this);
		addView(items[3]);
		items[4] = createItem(R.drawable.comments_like_dis, TAG_LIKE);
		items[4].setTag(4);
		items[4].setOnClickListener(this);
		addView(items[4]);
		items[5] = createItem(R.drawable.comments_more_dis, TAG_MORE);
		items[5].setTag(5);
		items[5].setOnClickListener(this);
		addView(items[5]);
	}

	/**
	 * Receives the tapped container and its position, 0 to 5.
	 */
	public interface OnDirectoryIndicateListener {
		void onIndicate(View v, int position);
	}

	OnDirectoryIndicateListener listener;

	public void setOnIndicateListener(OnDirectoryIndicateListener l) {
		listener = l;
	}

	@Override
	public void onClick(final View v) {
		// A fresh animation is built per tap, so listeners from earlier taps are not carried over.
		Animation textAnimation = AnimationsUtils.createAnimation(500);
		// Without a listener, a tap neither animates nor changes the selection.
		if (listener != null) {
			// The cast holds because initItems tags each container with an Integer.
			switch ((Integer) v.getTag()) {
			case 0:
				// Item 0 is highlighted and reported immediately. The animation still plays, but
				// nothing waits for it.
				setIndicator(0);
				listener.onIndicate(v, 0);
				break;
			case 1:
				textAnimation
						.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								setIndicator(1);
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							@Override
							public void onAnimationEnd(Animation animation) {
								listener.onIndicate(v, 1);
							}
						});
				break;
			case 2:
				textAnimation
						.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								setIndicator(2);
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							@Override
							public void onAnimationEnd(Animation animation) {
								listener.onIndicate(v, 2);
							}
						});
				break;
			case 3:
				textAnimation
						.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								setIndicator(3);
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							@Override
							public void onAnimationEnd(Animation animation) {
								listener.onIndicate(v, 3);
							}
						});
				break;
			case 4:
				textAnimation
						.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								setIndicator(4);
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							@Override
							public void onAnimationEnd(Animation animation) {
								listener.onIndicate(v, 4);
							}
						});
				break;
			case 5:
				textAnimation
						.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								setIndicator(5);
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							@Override
							public void onAnimationEnd(Animation animation) {
								listener.onIndicate(v, 5);
							}
						});
				break;
			default:
				break;
			}
			// Starting the animation fires the onAnimationStart and onAnimationEnd callbacks set
			// above for items 1 to 5.
			v.startAnimation(textAnimation);
		}
	}
}
