/*
 * Touch listener that shows or hides hsFriends according to the vertical drag direction. Down
 * (action 0) starts tracking and stores the Y position in scrollSpeed. Move (2) compares the new Y
 * with that stored value, and up (1) stops tracking. Every event returns false, so the view still
 * handles it itself.
 */
package com.torbevel.pad.news.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torbevel.pad.R;

class NewsItemFragment$8 implements View.OnTouchListener {

    final NewsItemFragment owner;

    NewsItemFragment$8(NewsItemFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {

        int flag = motionevent.getAction();
        switch (flag) {
            case 0:
                //重置手指拖动
                owner.isRunning = true;

                owner.scrollSpeed = motionevent.getY();
                break;
            case 2:
                // Moves that arrive after an up, or before any down, are ignored.
                if (!owner.isRunning) {
                    return false;
                }

                float y = motionevent.getY();
                Log.d("debut_newsItemframent", "rawY:" + owner.scrollSpeed + "__rawY1:" + y);
                // Y grows downward on screen, so a non-negative change means the finger moved down
                // or stayed put. For example, going from 200 to 230 attaches the up_down_dis
                // animation and shows hsFriends if it was hidden.
                if (y - owner.scrollSpeed >= 0) {
                    //向上拖动
                    if (owner.hsFriends.getVisibility() != View.VISIBLE) {
                        owner.hsFriends.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(owner.viewContext,
                                R.anim.up_down_dis);
                        owner.hsFriends.setAnimation(animation);
                    }
                    // The reference Y is updated after each move, so every move is compared with
                    // the previous one rather than with the down point.
                    owner.scrollSpeed = y;
                    break;
                }
                // A move toward smaller Y, such as 230 to 210, attaches the up_down_down_dis
                // animation. The nested listener sets INVISIBLE when it ends, so hsFriends stays
                // VISIBLE until then.
                if (owner.hsFriends.getVisibility() == View.VISIBLE) {
                    Animation animation1 = AnimationUtils.loadAnimation(owner.viewContext,
                            R.anim.up_down_down_dis);
                    animation1.setAnimationListener(new NewsItemFragment$8$1(this));
                    owner.hsFriends.setAnimation(animation1);
                }
                owner.scrollSpeed = y;
                break;
            case 1:
                owner.isRunning = false;
                break;
            default:
                break;
        }
        return false;
    }

}
