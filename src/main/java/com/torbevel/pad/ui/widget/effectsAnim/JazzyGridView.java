package com.torbevel.pad.ui.widget.effectsAnim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView whose items come in with a transition effect as they appear: 0 none, 8 a helix
 * turn, 9 a fan swing, any other a fade. Only items not shown before animate when asked.
 */
public class JazzyGridView extends GridView {
	private int transitionEffect;
	private boolean onlyNewItems;
	/**
	 * The highest adapter position laid out so far, or -1 before the first layout.
	 */
	private int lastAnimated = -1;

	public JazzyGridView(Context context) {
		super(context);
	}

	public JazzyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(int transitionEffect) {
		this.transitionEffect = transitionEffect;
	}

	public void setShouldOnlyAnimateNewItems(boolean onlyNewItems) {
		this.onlyNewItems = onlyNewItems;
	}

	@Override
	protected void layoutChildren() {
		// Captured before layout, so the items of this pass are compared with the earlier highest
		// position.
		int before = lastAnimated;
		super.layoutChildren();
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			int position = first + i;
			// With onlyNewItems false, every child animates on every layout pass. With it true and
			// before at 11, scrolling to 12–15 animates only those.
			if (transitionEffect != 0 && (!onlyNewItems || position > before)) {
				animateIn(getChildAt(i));
			}
			// Updated even when the effect is 0, so enabling an effect later animates only unseen
			// positions.
			lastAnimated = Math.max(lastAnimated, position);
		}
	}

	private void animateIn(View item) {
		if (transitionEffect == 8) {
			item.setRotationY(180);
			item.animate().rotationY(0).setDuration(600);
		} else if (transitionEffect == 9) {
			item.setPivotX(0);
			item.setPivotY(0);
			item.setRotation(-70);
			item.animate().rotation(0).setDuration(600);
		} else {
			item.setAlpha(0);
			item.animate().alpha(1).setDuration(600);
		}
	}
}
