/*
 * Adds a pull-past-the-edge effect to a ScrollView that can be switched off. While the content is
 * at its top or bottom, a drag moves the first child by half the finger movement and records its
 * original bounds in originalRect. On release, resetPosition starts a return animation whose
 * ElasticAnimationListener receives the end of the move. Fields without a modifier are
 * package-private, so other classes in this package can read and change them.
 */
package com.torbevel.pad.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class ElasticScrollView extends ScrollView {

    View contentView;
    /**
     * Empty means no pull is in progress, and hasOffset reports that.
     */
    Rect originalRect = new Rect();
    private float lastY;
    
    /**
     * When false, handleTouch ignores events, but onTouchEvent still passes them to ScrollView.
     */
    boolean enabled = true;

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElasticScrollView(Context context) {
    	super(context);
    }
    public void resetPosition() {
        // Moves from the current position by the distance back to the original top. This method
        // neither lays out the child nor clears originalRect.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, originalRect.top - contentView.getTop());
        anim.setDuration(200);
        anim.setAnimationListener(new ElasticAnimationListener(this));
        contentView.startAnimation(anim);
    }

    public void handleTouch(MotionEvent ev) {
    	if(enabled){
    		 switch (ev.getAction()) {
    		 case MotionEvent.ACTION_DOWN:
    			lastY = ev.getY();
    			super.onTouchEvent(ev);
    			break;
    		 case MotionEvent.ACTION_UP:
    			// 0 marks that no previous position is known, so the next move computes offset 0.
    			lastY = 0;
 				if (hasOffset()) {
                     resetPosition();
 				}
 				super.onTouchEvent(ev);
    			break;
             case MotionEvent.ACTION_MOVE:
            	 float y;
            	 if(lastY == 0){
            		 y = ev.getY();
            	 }else{
            		 y = lastY;
            	 }
            	 float curY = ev.getY();
                 int offset = (int) (y - curY);
                 lastY = curY;
                 if (isAtEdge()) {
                     if (originalRect.isEmpty())
                         originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                     // Halving damps the pull, so a 40 px finger move shifts the child 20 px.
                     contentView.layout(contentView.getLeft(), contentView.getTop() -offset / 2, contentView.getRight(), contentView.getBottom() - offset / 2);
                 }else{
     				// Away from the edges, events go to normal ScrollView scrolling.
     				super.onTouchEvent(ev);
                 }
                 break;
    		 default:
                 break;
    		 }
    	}
        
    }
    
    public boolean hasOffset() {
        return !originalRect.isEmpty();
    }

    public boolean isAtEdge() {
        View contentChildView = contentView;
        // The largest scrollY is the child height minus this view's height; being at either end
        // counts as an edge.
        int offset = contentChildView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        if (scrollY == 0 || scrollY == offset) {
            return true;
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.onTouchEvent(ev);
        }
        // handleTouch has already passed some events to ScrollView, and this line passes each
        // event once more.
        handleTouch(ev);
        return super.onTouchEvent(ev);
    }
}
