/*
 * Adds a pull-past-the-edge effect to a ScrollView. When the content is scrolled to its top or
 * bottom, handleTouch moves the first child by half of each finger movement and records its
 * original bounds in originalRect. On release, resetPosition animates the child back and lays it
 * out at those bounds. Normal scrolling still runs, because onTouchEvent always passes the event
 * to ScrollView.
 */
package com.torbevel.pad.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {
   
    private View contentView;

    /**
     * False until the first move of a gesture, and set back to false on release.
     */
    private boolean moved = false;

    private float lastY;

    /**
     * Empty means the content is at its laid-out position; hasOffset depends on this.
     */
    private Rect originalRect = new Rect();

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void resetPosition() {
        // The animation is created before the layout call below moves the child back, so it runs
        // from the pulled position to the original top.
        TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
        anim.setDuration(200);
        contentView.startAnimation(anim);

        contentView.layout(originalRect.left, originalRect.top,
                originalRect.right, originalRect.bottom);
        // Emptying the rect ends the offset, so the next pull records fresh bounds.
        originalRect.setEmpty();
    }

    public void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_UP:
            if (hasOffset()) {
                resetPosition();
            }
            moved = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float y = ev.getY();
            int offset = (int) (lastY - y);
            // The first move event has no valid previous position
            if (!moved)
                offset = 0;
            lastY = y;
            if (isAtEdge()) {
                if (originalRect.isEmpty())
                    originalRect.set(contentView.getLeft(),
                            contentView.getTop(), contentView.getRight(),
                            contentView.getBottom());
                // Halving damps the pull. A finger moving from y 100 to 140 gives offset -40,
                // which moves the child down 20 px.
                contentView.layout(contentView.getLeft(), contentView.getTop()
                        - offset / 2, contentView.getRight(), contentView
                        .getBottom()
                        - offset / 2);
            }
            moved = true;
            break;
        }
    }

    public boolean hasOffset() {
        return !originalRect.isEmpty();
    }

    public boolean isAtEdge() {
        // The largest scrollY is the child height minus this view's height, e.g. 1500 - 1000 =
        // 500.
        int offset = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        if (scrollY == 0 || scrollY == offset)
            return true;
        return false;
    }


    @Override
    protected void onFinishInflate() {
        // Only the first child moves; with no child, contentView stays null and onTouchEvent skips
        // handleTouch.
        if (getChildCount() > 0)
            contentView = getChildAt(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView != null) {
            handleTouch(ev);
        }
        return super.onTouchEvent(ev);
    }
}
